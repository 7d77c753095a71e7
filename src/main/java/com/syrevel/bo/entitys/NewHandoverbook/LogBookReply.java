/*
 * Holds one reply to a log entry: its Id, its text content, and two user references, LogBookUser
 * and ReplyUser, which are set separately. Nothing here links or checks the two users.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class LogBookReply implements Serializable {
    private String Content;

    /**
     * Read and written through getLogBookUser and setLogBookUser, separately from ReplyUser, so
     * the two fields may hold different users.
     */
    private com.syrevel.bo.entitys.NewHandoverbook.LogBookUser LogBookUser;

    public LogBookUser getReplyUser() {
        return ReplyUser;
    }

    public void setReplyUser(LogBookUser replyUser) {
        ReplyUser = replyUser;
    }

    private LogBookUser ReplyUser;
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public LogBookUser getLogBookUser() {
        return LogBookUser;
    }

    public void setLogBookUser(LogBookUser logBookUser) {
        LogBookUser = logBookUser;
    }


}
