/*
 * Holds a new-message item for a display point: title, id, media array, status, user, type and
 * closed flag. getItem and getItemCount present it as one flat list where the message itself is
 * entry 0 and each media item follows it. A list view can ask for the count first and then fetch
 * items by position.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayNewMsg implements Serializable {


    private String Title;
    private String VisualDisplayId;
    private Media[] Medias;
    private int Status;
    private String UserId;
    private int EnumType;
    private boolean IsClosed;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getVisualDisplayId() {
        return VisualDisplayId;
    }

    public void setVisualDisplayId(String visualDisplayId) {
        VisualDisplayId = visualDisplayId;
    }

    public Media[] getMedias() {
        return Medias;
    }

    public void setMedias(Media[] medias) {
        Medias = medias;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getEnumType() {
        return EnumType;
    }

    public void setEnumType(int enumType) {
        EnumType = enumType;
    }

    public boolean isClosed() {
        return IsClosed;
    }

    public void setIsClosed(boolean closed) {
        IsClosed = closed;
    }

    /**
     * Position 0 returns this message itself, and position k ≥ 1 returns Medias[k-1]; with three
     * media, position 3 returns Medias[2]. Valid positions run from 0 to getItemCount()-1. A
     * position of 1 or more throws when Medias is null, and one past the last media throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getItem(int position){
        if(position==0){
            return this;
        }else{
            return Medias[position-1];
        }
    }

    /**
     * Counts the message as one entry plus one per media, so three media give 4. When Medias is
     * null it returns 0, which drops the message entry as well, while an empty array gives 1.
     */
    public int getItemCount(){
        return Medias==null?0:(Medias.length+1);
    }
}
