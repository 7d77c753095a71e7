/*
 * Plain data holder for one banner: id, image and pop-up image URLs, title, link, content, and two
 * int codes for banner type and position. Each getter returns exactly what its setter stored, so
 * strings stay null and ints stay 0 until they are set.
 */
package com.syrevel.retailplus.main;

/**
 * banner实体类
 */
public class BannerBean {

    /**
     * Id
     */
    private String Id;

    /**
     * 图片地址
     */
    private String ImgUrl;

    /**
     * 标题
     */
    private String Title;

    /**
     * 链接地址
     */
    private String Link;

    /**
     * 内容
     */
    private String Content;

    /**
     * 广告类型
     */
    private int BannerType;

    /**
     * 位置标识
     */
    private int PositionType;

    /**
     * 弹窗图片地址
     */
    private String PopUpImgUrl;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * BannerType and PositionType are stored as raw ints; no value is checked or interpreted here.
     */
    public int getBannerType() {
        return BannerType;
    }

    public void setBannerType(int bannerType) {
        BannerType = bannerType;
    }

    public int getPositionType() {
        return PositionType;
    }

    public void setPositionType(int positionType) {
        PositionType = positionType;
    }

    public String getPopUpImgUrl() {
        return PopUpImgUrl;
    }

    public void setPopUpImgUrl(String popUpImgUrl) {
        PopUpImgUrl = popUpImgUrl;
    }
}
