package com.zenvovio.widget.lookpicture;

/**
 * The picture viewer's name for the image helpers of com.zenvovio.widget.addissue.ImageHelpUtil.
 */
public class ImageHelpUtil extends com.zenvovio.widget.addissue.ImageHelpUtil {
}
