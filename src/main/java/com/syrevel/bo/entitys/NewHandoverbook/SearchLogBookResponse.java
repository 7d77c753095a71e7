/*
 * Holds one logbook search result: an id, a title, a description and a thumbnail reference, with
 * plain getters and setters.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class SearchLogBookResponse implements Serializable {
    private String LogBookId;
    private String Title;
    private String Desc;
    private String ThumbImg;

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String logBookId) {
        LogBookId = logBookId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }

    @Override
    public String toString() {
        // Each field is quoted as it is stored, and a null field prints as the text null, so a
        // result with LogBookId "7" and nothing else set gives
        // SearchLogBookResponse{LogBookId='7', Title='null', Desc='null', ThumbImg='null'}.
        return "SearchLogBookResponse{" +
                "LogBookId='" + LogBookId + '\'' +
                ", Title='" + Title + '\'' +
                ", Desc='" + Desc + '\'' +
                ", ThumbImg='" + ThumbImg + '\'' +
                '}';
    }
}
