/*
 * Answers the save prompt's buttons for CheckListAddLeaveNoteActivity: confirming saves the note
 * through saveLeaveNote, and cancelling closes the screen without saving.
 */
package com.module.retail;

import com.zenvovio.widget.HintDialog;

class CheckListAddLeaveNoteActivity$1 implements HintDialog.CallBackClickListener {
    final CheckListAddLeaveNoteActivity activity;

    CheckListAddLeaveNoteActivity$1(CheckListAddLeaveNoteActivity activity){
        this.activity=activity;
    }

    @Override
    public void setSureClickListener(String str) {
        activity.saveLeaveNote();
    }

    @Override
    public void setCancelClickListener() {
        activity.finish();
    }
}
