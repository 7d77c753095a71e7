/*
 * Static, process-wide slot for one MTNProp list; while none is set, the getter returns a new
 * empty list, so reads never yield null.
 */
package com.zenvovio.retailplus.mnt.bean;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;

import java.util.ArrayList;
import java.util.List;

public class PropStoreInfo {
    private static List<MTNProp> props;

    public static List<MTNProp> getProps() {
        return props == null ? new ArrayList<>() : props;
    }

    public static void setProps(List<MTNProp> props) {
        PropStoreInfo.props = props;
    }
}
