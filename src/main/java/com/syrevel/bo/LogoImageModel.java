/*
 * Serializable holder for a logo's image URL and its int height and width; values are kept exactly
 * as set, with no validation, so unset ones stay null or 0.
 */
package com.syrevel.bo;

import java.io.Serializable;

public class LogoImageModel implements Serializable{
    private String ImageUrl;
    private int LogoHeight;
    private int LogoWidth;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getLogoHeight() {
        return LogoHeight;
    }

    public void setLogoHeight(int logoHeight) {
        LogoHeight = logoHeight;
    }

    public int getLogoWidth() {
        return LogoWidth;
    }

    public void setLogoWidth(int logoWidth) {
        LogoWidth = logoWidth;
    }
}
