/*
 * Shows the annex manuals in an expandable list and carries out the downloads its adapter asks
 * for. onCreateView runs findView, initData and addAction in that order, because initData needs
 * the list view that findView finds. initData builds one category per entry from AnnexData,
 * attaches the adapter and expands every group. Messages the adapter posts to mHandlerDownload
 * come back through handleMessage. mHandlerDownload(Message) then either downloads the file with a
 * progress dialog and opens it through the adapter, or shows a failure toast.
 */
package com.module.retail.annex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.syrevel.bo.entitys.NewVisual.GuideManualList;
import com.syrevel.bo.entitys.NewVisual.ManualCategory;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VMAnnexFragment extends Fragment implements ActivityInterface,
		Handler.Callback {
	private VMAnnexAdapter mAdapter;
	private ExpandableListView mEliv;
	private View mView;
	/**
	 * The handler given to the adapter; handleMessage compares each message's target against it.
	 */
	private final Handler mHandlerDownload = new HandlerHolder(this);
	private FinalHttp mFinalHttp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_vm_annex, container, false);
		findView();
		initData();
		addAction();
		return mView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages addressed to the download handler are acted on, yet every message is
		// reported as handled.
		if (msg.getTarget().equals(mHandlerDownload)) {
			this.mHandlerDownload(msg);
		}
		return true;
	}

	@Override
	public void findView() {
		mEliv = (ExpandableListView) mView.findViewById(R.id.vm_guide_lvi);
	}

	@Override
	public void initData() {
		GuideManualList[] vmAnnexList = AnnexData.getVmAnnexList();
		// With no annex data no adapter is set and the list stays empty.
		if (vmAnnexList == null || vmAnnexList.length == 0) {
			return;
		}
		List<ManualCategory> mManualCategories = new ArrayList<>();
		ManualCategory manualCategory;
		for (GuideManualList vmAnnex : vmAnnexList) {
			manualCategory = new ManualCategory();
			manualCategory.setName(vmAnnex.getTypeName());
			manualCategory.setManuals(vmAnnex.getvMGiudeModels());
			mManualCategories.add(manualCategory);
		}
		mAdapter = new VMAnnexAdapter(getActivity(), mManualCategories, mHandlerDownload);
		mEliv.setAdapter(mAdapter);
		if (mManualCategories != null && mManualCategories.size() > 0) {
			// Every group starts expanded, which also sets each category's isExpand flag through
			// the adapter's onGroupExpanded.
			for (int i = 0; i < mManualCategories.size(); i++) {
				mEliv.expandGroup(i);
			}
		}
	}
	@Override
	public void addAction() {

	}
	private void mHandlerDownload(Message msg) {
		switch (msg.what) {
		case VMAnnexAdapter.DOWNLOAD_ING:
			final String path = msg.getData().getString("param");
			String str = msg.getData().getString("url");
			// A single FinalHttp client is created on the first download and reused, with a
			// 60-second timeout.
			if (mFinalHttp == null) {
				mFinalHttp = new FinalHttp();
				mFinalHttp.configTimeout(60 * 1000);
			}
			final DownloadProgressDialog progressDialog = new DownloadProgressDialog(
					getActivity(), R.style.download_progressbar);
			// The file is written to path + '.tmp' and only renamed to path on success, so the
			// adapter's exists check never opens a partial download. The handle returned by
			// download is handed to the dialog.
			progressDialog.setmHandler(mFinalHttp.download(str, path + ".tmp", true, new AjaxCallBack<File>() {
								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
									progressDialog.setProgress(current, count);
								}
								@Override
								public void onSuccess(File file) {
									super.onSuccess(file);
									progressDialog.dismiss();
									new File(path + ".tmp").renameTo(new File(path));
									mAdapter.watchCourseWare(path);
								}
								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									progressDialog.dismiss();
									Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
								}
							}));
			progressDialog.setName(msg.getData().getString("name"));
			progressDialog.show();
			break;
		// Preparation failed in the adapter; only a toast is shown, and the manual sent with the
		// message goes unused.
		case VMAnnexAdapter.DOWNLOAD_ERROR:
			Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
			break;

		default:
			break;
		}
	}

}
