package com.syrevel.module.upload;

import com.syrevel.retailplus.backupload.UploadControl;

/**
 * The background-upload queue; the same queue as retailplus.backupload.UploadControl, which does
 * the work.
 */
public class UploadManager {
    public static UploadControl getControl() {
        return UploadControl.getControl();
    }
}
