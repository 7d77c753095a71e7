package com.syrevel.module.time;

import java.util.Date;

/**
 * use Explain: 滚动选择日期时选中的日期回调
 */
 public interface SelectDate {
    /**
     * Called on every wheel change with the date shown, before the user confirms.
     */
    void selectDate(Date date);
  }
