/*
 * Wraps reply results: next to Sign, Code and Desc, which have no accessors, its Data field holds
 * the inner Data object with a reply array and a like list.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetReplyListesponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    /**
     * The field and its type are both named Data; Java tells them apart by context, so getData
     * returns the inner class below.
     */
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing
     * response, and serializing it also writes that response.
     */
    public class Data implements Serializable{
        private VisualDisplayReply[] Replys;
        private LikeMedia[] LikeMedias;

        public VisualDisplayReply[] getReplys() {
            return Replys;
        }

        public void setReplys(VisualDisplayReply[] replys) {
            Replys = replys;
        }

        public LikeMedia[] getLikeMedias() {
            return LikeMedias;
        }

        public void setLikeMedias(LikeMedia[] likeMedias) {
            LikeMedias = likeMedias;
        }
    }
}
