/*
 * Wraps the notice list found in the reply's data part. The list may be null, so MessageFragment
 * checks for that before iterating.
 */
package com.syrevel.im.fragment;

import java.util.List;

public class NoticeList {

    private List<NoticeModel> NoticeModelList;

    public List<NoticeModel> getNoticeModelList() {
        return NoticeModelList;
    }

    public void setNoticeModelList(List<NoticeModel> noticeModelList) {
        NoticeModelList = noticeModelList;
    }
}
