/*
 * Receives the result of uploading one attachment at a given index. On success, it adds the first
 * returned id as a file entry on statusChange. It then uploads the next index or, after the last,
 * dismisses the progress dialog and submits. A failure stops the chain and shows a retry message.
 * Entries already added stay until the next save clears them.
 */
package com.syrevel.retailplus.incomplete.activity;

import com.luck.picture.lib.tools.ToastManage;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.StatusChange;

import java.util.List;

class UploadResultListener implements PictureUpLoadUtils.OnUpLoadResults {
    final IncompleteMessageActivity activity;
    final int position;

    UploadResultListener(IncompleteMessageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onUpLoadStart() {

    }

    @Override
    public void onUpLoadSuccessful(String fileType, List<String> list) {
        // Only the first id is used, because each upload sends a single path.
        String thumbFileId = list.get(0);
        StatusChange.FilesBean filesBean = new StatusChange.FilesBean();
        filesBean.setThumbFileId(thumbFileId);
        activity.statusChange.getFiles().add(filesBean);
        // The index is compared with the last list index. For example, with 3 attachments, index 2
        // triggers the submit.
        if ((activity.mListMedias.size() - 1) == position) {
            activity.dismissDialog();
            activity.requestStatusChange();
        } else {
            activity.upload(position + 1);
        }
    }

    @Override
    public void onUpLoadFailure(String fileType) {
        activity.dismissDialog();
        ToastManage.s(activity, activity.getString(R.string.uploading_restart));
    }
}
