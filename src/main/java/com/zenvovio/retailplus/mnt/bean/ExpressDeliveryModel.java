/*
 * Holds a list of courier entries, each pairing a display name with a code, and stores values as
 * set, without checks.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

/**
 * A page of courier companies: name and code of each.
 */
public class ExpressDeliveryModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * The courier's code, kept as a string exactly as set.
         */
        private String no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }
}
