package com.lanmerel.bean.pfc;

import java.util.List;

/**
 * One analytic result of /api/widget/data (the "analytic" part), shaped like YHPFCRBean.
 */
public class YHPFCABean {

    private String caption;
    private List<YHPFCRDataBean> data;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<YHPFCRDataBean> getData() {
        return data;
    }

    public void setData(List<YHPFCRDataBean> data) {
        this.data = data;
    }
}
