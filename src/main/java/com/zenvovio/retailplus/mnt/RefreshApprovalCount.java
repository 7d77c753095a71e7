/*
 * Single no-argument callback; the implementer works out the count itself, since none is passed.
 */
package com.zenvovio.retailplus.mnt;

public interface RefreshApprovalCount {
   //当选中的单据增减时要提交给上级界面count的值
   public void changeSelectCount();
}
