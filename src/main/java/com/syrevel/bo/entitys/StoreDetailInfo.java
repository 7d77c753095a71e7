/*
 * Holds one store's details as plain fields behind get/set pairs: identity and hierarchy ids,
 * contact and address text, sign-in settings, Blueprint and Coordinate arrays, and a list of the
 * inner CustomizeField type. No setter validates, parses or copies its argument, so the arrays and
 * the list are shared with callers by reference. Every field starts at its Java default except
 * DisTance (-1) and index (-2). getBrandName is the one getter that writes state, replacing a null
 * brand with an empty string, and toString prints only a subset of the fields.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * @description: TODO 门店详细信息实体
 */
public class StoreDetailInfo implements Serializable {
    /**
     * Opening hours are plain text; setStartTime and setEndTime accept any string, and nothing
     * here checks that the start comes before the end.
     */
    private String StartTime;
    private String EndTime;
    private String AreaSquare;//营业面积(平方米)
    private String WeatherCode;//对应门店的城市代码
    private String Phone;//电话号码
    private String Area;//经营面积
    /**
     * A primitive long, so a store whose BitMap was never set reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private long BitMap;//门店组织结构编号时间戳
    private String City;//市(编号)
    /**
     * Stays null until setBlueprints runs; toString passes it to Arrays.toString, which prints
     * null for a null array and otherwise each element's own toString.
     */
    private Blueprint[] Blueprints;//门店图纸信息
    private String ParentDomainId;//父节点全局ID
    private String DomainNo;//门店层级编号
    private String DomainId;//门店全局ID
    private String GPSAddress;//门店信息
    /**
     * Set and read as a whole array; getCoordinates and setCoordinates hand over the same
     * reference, so changing an element changes this store.
     */
    private Coordinate[] Coordinates;//门店坐标(包括经度，纬度)
    /**
     * Kept as text, so a caller comparing a measured distance with it must parse it first; nothing
     * here converts it or checks its format.
     */
    private String SignInKm;//门店的允许签到距离
    private String SignInLastDate;//门店的允许签到日期
    private String LastSignInDate;//租户上次成功签到日期
    /**
     * The field shares its name with the getter isCanSign, while the setter is setIsCanSign; it
     * defaults to false.
     */
    private boolean isCanSign;//当前登录的租户是否可以进行签到(0-不允许，1-允许)
    /**
     * Starts at -1 instead of 0, so getDisTance returns -1 for a store whose distance was never
     * set, and returns 0 only when 0 was stored.
     */
    private int DisTance = -1;//门店距离
    private boolean IsFocus;//是否关注

    private String pinyin;
    /**
     * selectedLevel starts at 0 explicitly; index below starts at -2, which getIndex returns until
     * setIndex is called.
     */
    private int selectedLevel = 0;
    private int index = -2;
    private String ParentDomain;//父节点名称
    private boolean IsEdit;//门店信息编辑控制
    private boolean IsTemporal;//是否为临时门店

    /**
     * Reads IsChangeGps, which is declared a few lines below; Java lets methods refer to fields
     * declared later in the class, so the order has no effect.
     */
    public boolean isChangeGps() {
        return IsChangeGps;
    }

    public void setChangeGps(boolean changeGps) {
        IsChangeGps = changeGps;
    }

    /**
     * Its accessors drop the Is prefix (isChangeGps, setChangeGps), as do isTemporal/setTemporal
     * and isFocus/setFocus; IsEdit instead pairs isEdit with setIsEdit.
     */
    private boolean IsChangeGps;//是否允许修改门店Gps

    public boolean isTemporal() {
        return IsTemporal;
    }

    public void setTemporal(boolean temporal) {
        IsTemporal = temporal;
    }

    private int CameraCount;//视频摄像头数量
    private String Contact;//联系人
    private String ContactPhone;//联系人电话
    private String Currency;//货币单位
    private String DistrictName;//区（->名称）领域名称
    private String ManageType;//管理类型MT02/MT03
    private String MntMallCertificate;
    private String MntTime;//上次设施维护时间
    private String OpenDate;//开店日期
    private String Remark;//备注
    private String StoreAbbName;//门店简称
    private String StoreLang;//经度
    /**
     * Holds instances of the inner CustomizeField class; each such instance carries a hidden
     * reference to its enclosing StoreDetailInfo, and Java serialization writes that enclosing
     * object along with it.
     */
    private List<CustomizeField> CustomizeFieldList;//门店自定义字段Desc

    public int getCameraCount() {
        return CameraCount;
    }

    public void setCameraCount(int cameraCount) {
        CameraCount = cameraCount;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getManageType() {
        return ManageType;
    }

    public void setManageType(String manageType) {
        ManageType = manageType;
    }

    public String getMntMallCertificate() {
        return MntMallCertificate;
    }

    public void setMntMallCertificate(String mntMallCertificate) {
        MntMallCertificate = mntMallCertificate;
    }

    public String getMntTime() {
        return MntTime;
    }

    public void setMntTime(String mntTime) {
        MntTime = mntTime;
    }

    public String getOpenDate() {
        return OpenDate;
    }

    public void setOpenDate(String openDate) {
        OpenDate = openDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStoreAbbName() {
        return StoreAbbName;
    }

    public void setStoreAbbName(String storeAbbName) {
        StoreAbbName = storeAbbName;
    }

    public String getStoreLang() {
        return StoreLang;
    }

    public void setStoreLang(String storeLang) {
        StoreLang = storeLang;
    }

    /**
     * @description: TODO
     * @return 父节点名称
     */
    public String getParentDomain() {
        return ParentDomain;
    }

    /**
     * @description: TODO
     * @param parentDomain 父节点名称
     */
    public void setParentDomain(String parentDomain) {
        ParentDomain = parentDomain;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // The parameter shadows the field, so this. is required; a bare index = index would assign
        // the parameter to itself and leave the field at -2.
        this.index = index;
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    /**
     * Returns the stored list itself, or null if none was set; adding or removing entries through
     * it changes this store.
     */
    public List<CustomizeField> getCustomizeFieldList() {
        return CustomizeFieldList;
    }

    public void setCustomizeFieldList(List<CustomizeField> customizeFieldList) {
        CustomizeFieldList = customizeFieldList;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Returns the stored array itself, not a copy; a caller that needs an independent array must
     * copy it.
     */
    public Blueprint[] getBlueprints() {
        return Blueprints;
    }

    public void setBlueprints(Blueprint[] blueprints) {
        Blueprints = blueprints;
    }

    /**
     * StoreId is a separate field from DomainId; each has its own accessors, and setting one never
     * updates the other.
     */
    private String StoreId;//门店ID
    private String StoreThumb;//门店图片地址
    private String StoreThumbBig;//原始图片URL
    private String BrandName;//经营品牌名称
    private String StoreName;//门店名称
    private String StoreAddress;//门店地址
    /**
     * An int with getIsOwn and setIsOwn, unlike the boolean flags, which use is-prefixed getters.
     */
    private int IsOwn;//暂不用
    private boolean IsPerfect;//暂不用
    private String StoreCode;//门店编号
    private String PostCode;//门店的邮编
    private String Organize;
    private String StoreType;//门店类型
    private String CityName;//市(名称)
    private String DealerName;//销售兑现人名称
    private String Market;//地铺地址
    private String ShopMap;//门店对应的分区信息(ZoneInfo->ZoneName)
    private String DecorationDate;//装修时间
    private String Email;//门店邮件
    private String Fax;//传真

    /**
     * The getter isEdit and the setter setIsEdit both read and write IsEdit, which defaults to
     * false.
     */
    public boolean isEdit() {
        return IsEdit;
    }

    public void setIsEdit(boolean isEdit) {
        IsEdit = isEdit;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreThumb() {
        return StoreThumb;
    }

    public void setStoreThumb(String storeThumb) {
        StoreThumb = storeThumb;
    }

    public String getStoreThumbBig() {
        return StoreThumbBig;
    }

    public void setStoreThumbBig(String storeThumbBig) {
        StoreThumbBig = storeThumbBig;
    }

    /**
     * Writes back as it reads: with BrandName null, the first call stores "" and returns it, after
     * which toString shows BrandName='' rather than BrandName='null'. setBrandName(null) can put
     * null back until the next call, so only this getter guarantees a non-null result.
     */
    public String getBrandName() {
        if (BrandName == null) BrandName = "";
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreAddress() {
        return StoreAddress;
    }

    public void setStoreAddress(String storeAddress) {
        StoreAddress = storeAddress;
    }

    public int getIsOwn() {
        return IsOwn;
    }

    public void setIsOwn(int own) {
        IsOwn = own;
    }

    /**
     * The getter keeps the doubled Is prefix (isIsPerfect), while the setter is setIsPerfect.
     */
    public boolean isIsPerfect() {
        return IsPerfect;
    }

    public void setIsPerfect(boolean perfect) {
        IsPerfect = perfect;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }


    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getMarket() {
        return Market;
    }

    public void setMarket(String market) {
        Market = market;
    }

    public String getShopMap() {
        return ShopMap;
    }

    public void setShopMap(String shopMap) {
        ShopMap = shopMap;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getDecorationDate() {
        return DecorationDate;
    }

    public void setDecorationDate(String decorationDate) {
        DecorationDate = decorationDate;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * AreaSquare and Area are independent strings; setting one leaves the other as it was.
     */
    public String getAreaSquare() {
        return AreaSquare;
    }

    public void setAreaSquare(String areaSquare) {
        AreaSquare = areaSquare;
    }

    public String getWeatherCode() {
        return WeatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        WeatherCode = weatherCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }


    public long getBitMap() {
        return BitMap;
    }

    public void setBitMap(long bitMap) {
        BitMap = bitMap;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getOrganize() {
        return Organize;
    }

    public void setOrganize(String organize) {
        Organize = organize;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Holds only the parent's id; the parent's name lives in ParentDomain, and the two are set
     * separately.
     */
    public String getParentDomainId() {
        return ParentDomainId;
    }

    public void setParentDomainId(String parentDomainId) {
        ParentDomainId = parentDomainId;
    }

    public String getDomainNo() {
        return DomainNo;
    }

    public void setDomainNo(String domainNo) {
        DomainNo = domainNo;
    }

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    public String getGPSAddress() {
        return GPSAddress;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field.
     */
    public void setGPSAddress(String GPSAddress) {
        this.GPSAddress = GPSAddress;
    }

    public Coordinate[] getCoordinates() {
        return Coordinates;
    }

    public void setCoordinates(Coordinate[] coordinates) {
        Coordinates = coordinates;
    }

    /**
     * Returns the raw text stored by setSignInKm, or null if none was set; no numeric conversion
     * happens.
     */
    public String getSignInKm() {
        return SignInKm;
    }

    public void setSignInKm(String signInKm) {
        SignInKm = signInKm;
    }

    public String getSignInLastDate() {
        return SignInLastDate;
    }

    public void setSignInLastDate(String signInLastDate) {
        SignInLastDate = signInLastDate;
    }

    /**
     * LastSignInDate and SignInLastDate are different fields with near-identical names, each with
     * its own getter and setter.
     */
    public String getLastSignInDate() {
        return LastSignInDate;
    }

    public void setLastSignInDate(String lastSignInDate) {
        LastSignInDate = lastSignInDate;
    }

    public boolean isCanSign() {
        return isCanSign;
    }

    public void setIsCanSign(boolean canSign) {
        isCanSign = canSign;
    }

    public int getDisTance() {
        return DisTance;
    }

    public void setDisTance(int disTance) {
        DisTance = disTance;
    }

    public boolean isFocus() {
        return IsFocus;
    }

    public void setFocus(boolean focus) {
        this.IsFocus = focus;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null string prints as null inside the
        // quotes, for example StoreName='null'. Only the listed fields appear: ParentDomain,
        // index, selectedLevel, IsTemporal, IsChangeGps and every field from CameraCount through
        // CustomizeFieldList are left out, so two stores that differ only there print the same.
        return "StoreDetailInfo{" +
                "StoreId='" + StoreId + '\'' +
                ", StoreThumb='" + StoreThumb + '\'' +
                ", StoreThumbBig='" + StoreThumbBig + '\'' +
                ", BrandName='" + BrandName + '\'' +
                ", StoreName='" + StoreName + '\'' +
                ", StoreAddress='" + StoreAddress + '\'' +
                ", IsOwn=" + IsOwn +
                ", IsPerfect=" + IsPerfect +
                ", StoreCode='" + StoreCode + '\'' +
                ", PostCode='" + PostCode + '\'' +
                ", Organize='" + Organize + '\'' +
                ", StoreType='" + StoreType + '\'' +
                ", CityName='" + CityName + '\'' +
                ", DealerName='" + DealerName + '\'' +
                ", Market='" + Market + '\'' +
                ", ShopMap='" + ShopMap + '\'' +
                ", Area='" + Area + '\'' +
                ", DecorationDate='" + DecorationDate + '\'' +
                ", Email='" + Email + '\'' +
                ", Fax='" + Fax + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", AreaSquare='" + AreaSquare + '\'' +
                ", WeatherCode='" + WeatherCode + '\'' +
                ", Phone='" + Phone + '\'' +
                ", BitMap=" + BitMap +
                ", City='" + City + '\'' +
                ", Blueprints=" + Arrays.toString(Blueprints) +
                ", ParentDomainId='" + ParentDomainId + '\'' +
                ", DomainNo='" + DomainNo + '\'' +
                ", DomainId='" + DomainId + '\'' +
                ", GPSAddress='" + GPSAddress + '\'' +
                ", Coordinates=" + Arrays.toString(Coordinates) +
                ", SignInKm='" + SignInKm + '\'' +
                ", SignInLastDate='" + SignInLastDate + '\'' +
                ", LastSignInDate='" + LastSignInDate + '\'' +
                ", isCanSign=" + isCanSign +
                ", DisTance=" + DisTance +
                ", pinyin='" + pinyin + '\'' +
                ", IsEdit=" + IsEdit +
                ", IsFocus=" + IsFocus +
                '}';
    }

    /**
     * @description: TODO 自定义字段信息
     */
    public class CustomizeField implements Serializable {
        /**
         * CustomizeField is a non-static inner class, so an instance can only be created through
         * an existing store, as in store.new CustomizeField(); its four string fields all start as
         * null.
         */
        private String ReservedFieldName;//字段名称
        private String ReservedFieldDisplayName;//字段中文描述
        /**
         * The class stores this text as given and never splits it; for "A,B,C", a caller splitting
         * on commas gets three options.
         */
        private String ReservedFieldDesc;//可选值，多个可选值使用逗号分割，如为空，则为输入框
        private String ReservedFieldValue;//字段值

        /**
         * @description: TODO 获取字段名称
         * @return
         */
        public String getReservedFieldName() {
            return ReservedFieldName;
        }

        /**
         * @description: TODO 设置字段名称
         * @param reservedFieldName
         */
        public void setReservedFieldName(String reservedFieldName) {
            ReservedFieldName = reservedFieldName;
        }

        /**
         * @description: TODO 获取字段中文描述
         * @return
         */
        public String getReservedFieldDisplayName() {
            return ReservedFieldDisplayName;
        }

        /**
         * @description: TODO 设置字段中文描述
         * @param reservedFieldDisplayName
         */
        public void setReservedFieldDisplayName(String reservedFieldDisplayName) {
            ReservedFieldDisplayName = reservedFieldDisplayName;
        }

        /**
         * @description: TODO 获取可选值，多个可选值使用逗号分割，如为空，则为输入框
         * @return
         */
        public String getReservedFieldDesc() {
            // Returns the raw option string; an empty or null value passes through unchanged for
            // the caller to interpret.
            return ReservedFieldDesc;
        }

        /**
         * @description: TODO 设置可选值，多个可选值使用逗号分割，如为空，则为输入框
         * @param reservedFieldDesc
         */
        public void setReservedFieldDesc(String reservedFieldDesc) {
            ReservedFieldDesc = reservedFieldDesc;
        }

        /**
         * @description: TODO 获取字段值
         * @return
         */
        public String getReservedFieldValue() {
            return ReservedFieldValue;
        }

        /**
         * @description: TODO 设置字段值
         * @param reservedFieldValue
         */
        public void setReservedFieldValue(String reservedFieldValue) {
            // Nothing here checks the value against the options in ReservedFieldDesc; any string,
            // including null, is stored.
            ReservedFieldValue = reservedFieldValue;
        }
    }
}
