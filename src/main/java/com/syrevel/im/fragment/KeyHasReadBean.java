/*
 * Request body for the mark-all-read call, carrying the source codes of notices that still have
 * unread messages.
 */
package com.syrevel.im.fragment;

import java.util.List;

public class KeyHasReadBean {
    private List<Integer> SourceList;

    public List<Integer> getSourceList() {
        return SourceList;
    }

    public void setSourceList(List<Integer> sourceList) {
        SourceList = sourceList;
    }
}
