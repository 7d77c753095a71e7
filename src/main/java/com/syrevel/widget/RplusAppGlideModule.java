package com.syrevel.widget;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Extends Glide's AppGlideModule without overriding anything, so Glide's defaults apply. Glide's
 * annotation processor makes {@code GlideApp} in this package from it.
 */
@GlideModule
public class RplusAppGlideModule extends AppGlideModule {

}
