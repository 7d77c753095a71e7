/*
 * Request holding a document id and two recipient arrays. Each RecvUser wraps one user id, and
 * each RecvEmail wraps one email address. The arrays are stored and returned by reference, so
 * changes made to them after setting are visible through the getters.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class ForwardDocumentRequestObject implements Serializable {

    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in request.new
     * RecvUser(). Serializing it also serializes that enclosing request.
     */
    public class RecvUser implements Serializable {
        private String UserId;
        
        public String getUserId() {
            return UserId;
        }
        
        public void setUserId(String value) {
            this.UserId = value;
        }

    }

    public class RecvEmail implements Serializable {
        private String Email;

        public String getEmail() {
            return Email;
        }

        public void setEmail(String value) {
            this.Email = value;
        }
    }
        private String DocId;
        private RecvUser[] RecvUsers;
        private RecvEmail[] RecvEmails;

        public String getDocId() {
            return DocId;
        }
    
        public void setDocId(String value) {
            this.DocId = value;
        }
    

        public RecvUser[] getRecvUsers() {
            return RecvUsers;
        }
    
        public void setRecvUsers(RecvUser[] value) {
            this.RecvUsers = value;
        }

    public RecvEmail[] getRecvEmails() {
        return RecvEmails;
    }

    public void setRecvEmails(RecvEmail[] recvEmails) {
        RecvEmails = recvEmails;
    }
}
