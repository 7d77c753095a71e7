/*
 * Holds one popup list entry: its label text, an image resource id, and a flag that decides
 * whether the row's icon is shown.
 */
package com.zenvovio.widget.popwindow;

public class DataObject {

  private String string;
  private int imgId;
  private boolean isShowImg;

  public String getString() {
    return string;
  }

  public void setString(String string) {
    this.string = string;
  }

  public boolean isShowImg() {
    return isShowImg;
  }

  public void setIsShowImg(boolean isShowImg) {
    this.isShowImg = isShowImg;
  }

  public DataObject(String str, int id, boolean isShow) {
    this.string = str;
    this.imgId = id;
    this.isShowImg = isShow;
  }
}
