/*
 * Callback a member picker uses to report either the chosen users as an array or a cancellation.
 */
package com.zenvovio.widget.newChoosePerson;

import com.syrevel.bo.entitys.UserDetailInfo;

public interface CallBackChooseed {
    void choosedmember(UserDetailInfo[] userDetailInfos);
    void cancelback();
}
