/*
 * Serializable bean carrying one task comment: the task it belongs to, an optional reply target,
 * text, an action status, a voice attachment with its length, and arrays of links and media. It
 * only stores values and has no logic.
 */
package com.syrevel.retailplus.backupload;

import com.syrevel.bo.entitys.newtask.TaskLink;
import com.syrevel.bo.entitys.newtask.TaskMedia;

import java.io.Serializable;

public class AddTaskCommentRequestObject implements Serializable {

    private String taskId;
    private String replyCommentId;
    private String text;
    /**
     * Primitive int, so it is 0 until set and can never be null.
     */
    private  int actionStatus;
    private String voiceId;//语音附件Id
    /**
     * The array is stored and returned by reference, so a caller that changes it afterwards also
     * changes this object's contents.
     */
    private TaskLink[] taskLink;
    /**
     * The length is held as a String, not as a number.
     */
    private String voiceLen;
    private TaskMedia[] taskMedias;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public TaskLink[] getTaskLink() {
        return taskLink;
    }

    public void setTaskLink(TaskLink[] taskLink) {
        this.taskLink = taskLink;
    }

    public String getVoiceLen() {
        return voiceLen;
    }

    public void setVoiceLen(String voiceLen) {
        this.voiceLen = voiceLen;
    }

    public TaskMedia[] getTaskMedias() {
        return taskMedias;
    }

    public void setTaskMedias(TaskMedia[] taskMedias) {
        this.taskMedias = taskMedias;
    }
}
