/*
 * Carries one tree node as plain fields with getters and setters; nothing is computed or checked,
 * so each value is exactly what was last set. Every field is a String or a primitive, so the whole
 * node can be passed as one Serializable value, for example as an Intent extra.
 */
package com.syrevel.retailplus.trainingcourseware;

import java.io.Serializable;

/**
 * A node of the public-file tree from PublicFile/SearchPublicFile: a folder, or a file when NodeType is 1.
 */
public class TrainingDto implements Serializable {

    private String FileTreeId;
    private String NodeName;
    /**
     * A plain int, so any value is accepted; nothing here limits it to the folder and file kinds.
     */
    private int NodeType;
    private String FileInfoId;
    private String FileName;
    private String FileExtension;
    /**
     * A long, so sizes above 2,147,483,647 fit without overflow.
     */
    private long FileSize;
    private String FileDownloadPath;
    private String UserName;
    /**
     * Reads 0 until set; the class keeps no ordering by it.
     */
    private int Rank;
    /**
     * Kept as text; nothing here parses or checks its format, so callers that compare dates must
     * parse it themselves.
     */
    private String AddDate;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean Secrecy;

    public String getFileTreeId() {
        return FileTreeId;
    }

    public void setFileTreeId(String FileTreeId) {
        this.FileTreeId = FileTreeId;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    public int getNodeType() {
        return NodeType;
    }

    public void setNodeType(int NodeType) {
        this.NodeType = NodeType;
    }

    public String getFileInfoId() {
        return FileInfoId;
    }

    public void setFileInfoId(String FileInfoId) {
        this.FileInfoId = FileInfoId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String FileExtension) {
        this.FileExtension = FileExtension;
    }

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long FileSize) {
        this.FileSize = FileSize;
    }

    public String getFileDownloadPath() {
        return FileDownloadPath;
    }

    public void setFileDownloadPath(String FileDownloadPath) {
        this.FileDownloadPath = FileDownloadPath;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public boolean isSecrecy() {
        return Secrecy;
    }

    public void setSecrecy(boolean Secrecy) {
        this.Secrecy = Secrecy;
    }
}
