package com.lanmerel.bean.hot;

public class LanmeRelStoreHotBean {
}
