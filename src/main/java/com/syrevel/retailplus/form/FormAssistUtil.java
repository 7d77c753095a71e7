/*
 * Helpers for filled-in forms: one flags each user form that still has an empty required item, the
 * other shows a notice that a named form is being filled out and cannot be edited.
 */
package com.syrevel.retailplus.form;

import android.content.Context;
import android.text.TextUtils;

import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.widget.HintDialog;
import com.syrevel.retailplus.R;

public class FormAssistUtil {

public void getFormTobeCount(TableUserDetail data) {
	if (data != null && data.getUserFromList() != null && data.getUserFromList().size() > 0) {
		for (TableUserDetail.UserFromListBean userFromBean : data.getUserFromList()) {
			boolean isRequired, isTobeAdd = false;
			for (TableUserDetail.UserFromListBean.UserFormItemsBean item : userFromBean.getUserFormItems()) {
				for (TableDetail.FormItemsBean formItem : data.getTableModel().getFormItems()) {
					isRequired = formItem.isIsRequired();
					// Example: an item with FormItemId 7 and content "" meets a field with id 7
					// marked required, so the flag is set and the rest of that user form is
					// skipped.
					if (item.getFormItemId() == formItem.getId() && isRequired &&
							TextUtils.isEmpty(item.getContent())) {
						isTobeAdd = true;
						break;
					}
				}
				if (isTobeAdd) {
					break;
				}
			}
			// Written for every user form: 1 if a required item is empty, otherwise 0.
			userFromBean.setTobeAdd(isTobeAdd ? 1 : 0);
		}
	}
}

public void showLockFormHint(Context context, String tableName) {
	String tips = Tool.format(context.getResources().getString(R.string.form_filling_out_cannot_edit), tableName);
	HintDialog hintDialog = new HintDialog(context, R.style.customer_dialog
			, "", tips, ""
			, context.getResources().getString(R.string.form_see), false, true
			, new HintDialog.CallBackClickListener() {
		@Override
		public void setCancelClickListener() {

		}

		@Override
		public void setSureClickListener(String sureValue) {

		}
	});
	hintDialog.show();
}
}
