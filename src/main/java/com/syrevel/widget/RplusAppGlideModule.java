package com.syrevel.widget;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Extends Glide's AppGlideModule without overriding anything, so Glide's defaults apply.
 */
public class RplusAppGlideModule extends AppGlideModule {

}
