/*
 * Callback reporting that a section user was removed, with two indexes.
 */
package com.module.retail;

import com.syrevel.bo.entitys.Reporter;

public interface DeleteListener {
    void onDeleted(int index ,int needViewIndex, Reporter.Section.User user);
}
