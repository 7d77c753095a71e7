package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 功能模块信息
 */
public class Model implements Serializable{

    /**
     * Field names keep their leading capital exactly as spelled. Java serialization records fields
     * by name, so renaming one breaks reading instances serialized before the rename.
     */
    private String ModuleCode;//功能模块编号
    private String ModuleName;//功能模块名称
    private int SortNo;//功能模块排序号
    /**
     * Defaults to false, so a Model whose flag was never set reads as unavailable; Tips holds the
     * reason text beside it.
     */
    private boolean Usable;//是否可用:true-可用,false-不可用
    private String Tips;//原因

    /**
     * @description: TODO 获取功能模块编号
     * @return
     */
    public String getModuleCode() {
        return ModuleCode;
    }

    /**
     * @description: TODO 设置功能模块编号
     * @param moduleCode
     */
    public void setModuleCode(String moduleCode) {
        ModuleCode = moduleCode;
    }

    /**
     * @description: TODO 获取功能模块名称
     * @return
     */
    public String getModuleName() {
        return ModuleName;
    }

    /**
     * @description: TODO 设置功能模块名称
     * @param moduleName
     */
    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    /**
     * @description: TODO 获取功能模块排序号
     * @return
     */
    public int getSortNo() {
        return SortNo;
    }

    /**
     * @description: TODO 设置功能模块排序号
     * @param sortNo
     */
    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    /**
     * @description: TODO 获取是否可用
     * @return
     */
    public boolean isUsable() {
        return Usable;
    }

    /**
     * @description: TODO 设置是否可用
     * @param usable
     */
    public void setUsable(boolean usable) {
        Usable = usable;
    }

    /**
     * @description: TODO 获取原因
     * @return
     */
    public String getTips() {
        return Tips;
    }

    /**
     * @description: TODO 设置原因
     * @param tips
     */
    public void setTips(String tips) {
        Tips = tips;
    }

}
