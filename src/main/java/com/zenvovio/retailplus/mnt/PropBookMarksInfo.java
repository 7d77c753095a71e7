/*
 * Lazily created single instance holding one list of prop issue details. getInstance creates it
 * under a class lock on first use, and setPropList keeps the caller's list by reference, so later
 * changes to that list show through getPropList.
 */
package com.zenvovio.retailplus.mnt;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;

import java.util.List;

public class PropBookMarksInfo {
    private static PropBookMarksInfo propBookMarksInfo = null;
    private List<MTNPropIssueDetail> propList;

    private PropBookMarksInfo() {

    }

    public static PropBookMarksInfo getInstance() {
        if (propBookMarksInfo == null) {
            synchronized (PropBookMarksInfo.class) {
                if (propBookMarksInfo == null) {
                    propBookMarksInfo = new PropBookMarksInfo();
                }
            }
        }
        return propBookMarksInfo;
    }

    public List<MTNPropIssueDetail> getPropList() {
        return propList;
    }

    public void setPropList(List<MTNPropIssueDetail> propList) {
        this.propList = propList;
    }


}
