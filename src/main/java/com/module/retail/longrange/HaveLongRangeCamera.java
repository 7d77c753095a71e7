/*
 * Callback that receives a list of LongRangeModel through haveCamera.
 */
package com.module.retail.longrange;

import com.module.retail.bean.LongRangeModel;

import java.util.List;

public interface HaveLongRangeCamera {
    /**
     *有长距离摄像头
     */
    void haveCamera(List<LongRangeModel> data);

}
