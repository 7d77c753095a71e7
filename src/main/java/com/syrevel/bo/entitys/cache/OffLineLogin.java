/*
 * Keeps the signed-in user's session state so it can be saved and restored as one serialized
 * object: two tokens, three long right values, a model array, user and owner details, display
 * sizes, URLs and an authority list. Java serialization of this object succeeds only if Model,
 * UserDetailInfo, OwnerInfo and the runtime List in authorities are serializable too, because all
 * of them are non-transient fields. The class only stores these values; it neither checks nor
 * derives any of them.
 */
package com.syrevel.bo.entitys.cache;

import com.syrevel.bo.entitys.Model;
import com.syrevel.bo.entitys.OwnerInfo;
import com.syrevel.bo.entitys.UserDetailInfo;

import java.io.Serializable;

/**
 * User缓存在本地的信息
 */
public class OffLineLogin implements Serializable {
    private boolean    isVoip;
    private boolean    isExpandCourse;
    private boolean    CanExportAddressBook;
    private double     signInKm;
    private int        width;
    private int        height;
    /**
     * Three independent long values; each setter replaces its value whole, and nothing in this
     * class combines them.
     */
    private long       rights;
    private long       moduleRights;
    private long       mntRights;
    /**
     * Kept apart from JwtToken, so setting one never changes the other.
     */
    private String     token;
    private String     JwtToken; //jwt token
    private Model[]    models;
    private String     logoUrl;
    private String     logoThoumbUrl;
    private String     url;
    private UserDetailInfo userDetailInfo;
    private OwnerInfo      ownerInfo;
    /**
     * Kept as a double exactly as set; this class performs no date conversion.
     */
    private double         MaxDate;
    /**
     * Declared as the List interface, so serialization writes whichever List implementation was
     * set; null stays null.
     */
    private java.util.List<String> authorities;

    public java.util.List<String> getAuthorities() {
        return authorities;
    }
    public void setAuthorities(java.util.List<String> authorities) {
        this.authorities = authorities;
    }

    public String getJwtToken() {
        return JwtToken;
    }
    public void setJwtToken(String jwtToken) {
        JwtToken = jwtToken;
    }
    public UserDetailInfo getUserDetailInfo() {
        return userDetailInfo;
    }
    public void setUserDetailInfo(UserDetailInfo userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
    }
    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }
    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public long getRights() {
        return rights;
    }
    public void setRights(long rights) {
        this.rights = rights;
    }
    public long getModuleRights() {
        return moduleRights;
    }
    public void setModuleRights(long moduleRights) {
        this.moduleRights = moduleRights;
    }
    public boolean isVoip() {
        return isVoip;
    }
    public void setVoip(boolean voip) {
        isVoip = voip;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public String getLogoThoumbUrl() {
        return logoThoumbUrl;
    }
    public void setLogoThoumbUrl(String logoThoumbUrl) {
        this.logoThoumbUrl = logoThoumbUrl;
    }
    /**
     * Returns the stored array, not a copy, so edits to its elements change the cached state.
     */
    public Model[] getModels() {
        return models;
    }
    public void setModels(Model[] models) {
        this.models = models;
    }
    /**
     * Has the same effect as setVoip, because both write isVoip; whichever runs last decides the
     * value.
     */
    public void setIsVoip(boolean isVoip) {
        this.isVoip = isVoip;
    }

    public double getSignInKm() {
        return signInKm;
    }

    public void setSignInKm(double signInKm) {
        this.signInKm = signInKm;
    }

    public boolean isCanExportAddressBook() {
        return CanExportAddressBook;
    }

    public void setCanExportAddressBook(boolean canExportAddressBook) {
        CanExportAddressBook = canExportAddressBook;
    }

    public boolean isExpandCourse() {
        return isExpandCourse;
    }

    public void setIsExpandCourse(boolean isExpandCourse) {
        this.isExpandCourse = isExpandCourse;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getMntRights() {
        return mntRights;
    }

    public void setMntRights(long mntRights) {
        this.mntRights = mntRights;
    }

    public double getMaxDate() {
        return MaxDate;
    }

    public void setMaxDate(double maxDate) {
        MaxDate = maxDate;
    }

}
