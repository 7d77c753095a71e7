/*
 * Keeps one issue image in several forms: an in-memory Bitmap, two Rect regions, a local file
 * name, display and upload URLs, an image id, a source path and a list of ShapeVo drawings. Only
 * the Bitmap is transient, so Java serialization carries the paths, URLs, rectangles and shapes
 * but drops the pixels. After reading back, getImgIssue returns null until setImgIssue is called
 * again.
 */
package com.syrevel.bo.entitys;

import android.graphics.Bitmap;

import com.zenvovio.retailplus.net.doodle.ShapeVo;

import java.io.Serializable;
import java.util.ArrayList;

public class IssueImg implements Serializable {
    private transient Bitmap imgIssue;

    /**
     * If a Rect or any ShapeVo is non-null when the object is serialized, its type must be
     * Serializable, or writing throws NotSerializableException.
     */
    private Rect reIssue;
    private Rect rectCanvas;
    private String localFileName;
    private String url;

    private String uploadUrl;
    private String imgId;
    /**
     * The list is stored and returned by reference, so edits made through the getter change this
     * object's shapes.
     */
    private ArrayList<ShapeVo> shapeVoList;
    private String mImageSourcePath;

    public ArrayList<ShapeVo> getShapeVoList() {
        return shapeVoList;
    }

    public void setShapeVoList(ArrayList<ShapeVo> shapeVoList) {
        this.shapeVoList = shapeVoList;
    }

    public String getmImageSourcePath() {
        return mImageSourcePath;
    }

    public void setmImageSourcePath(String mImageSourcePath) {
        this.mImageSourcePath = mImageSourcePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public Bitmap getImgIssue() {
        return imgIssue;
    }

    public void setImgIssue(Bitmap imgIssue) {
        this.imgIssue = imgIssue;
    }

    public Rect getReIssue() {
        return reIssue;
    }

    public void setReIssue(Rect reIssue) {
        this.reIssue = reIssue;
    }

    public Rect getRectCanvas() {
        return rectCanvas;
    }

    public void setRectCanvas(Rect rectCanvas) {
        this.rectCanvas = rectCanvas;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
