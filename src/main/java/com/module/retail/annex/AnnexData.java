/*
 * Static holder for two attachment lists shared across screens: a merchandising guide array and a
 * checklist attachment list. A flag gates access to the guide array. Setters store references and
 * getters return them; clear resets both lists to null but leaves the flag unchanged.
 */
package com.module.retail.annex;

import com.syrevel.bo.entitys.NewVisual.GuideManualList;

import java.util.List;

/**
 * 附件设置
 */

public class AnnexData {

    private static boolean isOpenVMAttachment = false;

    public static boolean isIsOpenVMAttachment() {
        return isOpenVMAttachment;
    }

    public static void setIsOpenVMAttachment(boolean isOpenVMAttachment) {
        AnnexData.isOpenVMAttachment = isOpenVMAttachment;
    }

    public static GuideManualList[] getVmAnnexList() {
        // While the flag is off, an empty array is returned instead of the stored one. While it is
        // on, the stored value is returned as is, including null.
        if (isOpenVMAttachment) {
            return vmAnnexList;
        }
        return new GuideManualList[0];
    }

    public static void setVmAnnexList(GuideManualList[] vmAnnexList) {
        AnnexData.vmAnnexList = vmAnnexList;
    }

    public static List<ChecklistAnnex> getChecklistAnnexList() {
        return checklistAnnexList;
    }

    public static void setChecklistAnnexList(List<ChecklistAnnex> checklistAnnexList) {
        AnnexData.checklistAnnexList = checklistAnnexList;
    }

    private static GuideManualList[] vmAnnexList = null;

    private static List<ChecklistAnnex> checklistAnnexList = null;

    /**
     * After this call, getChecklistAnnexList returns null and getVmAnnexList returns null when the
     * flag is on.
     */
    public static void clear(){
        vmAnnexList = null;
        checklistAnnexList = null;
    }
}
