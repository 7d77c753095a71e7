/*
 * Handles a tap on one photo in the grid of VMProjectImgActivity by packaging the whole loaded
 * list and the current query for the photo viewer. It converts every VMAllImgBean in the
 * activity's allList into a Media, wraps that array in VisualDisplayLog objects, and rebuilds the
 * same VMAllImg request that the activity's requestList sends. All of these go into DataHolder
 * under fixed keys. It then starts LookProjectMediaActivity with request code 4, passing the
 * tapped position and fields of the tapped bean as extras. When that code returns, the activity's
 * onActivityResult reads "AllImg" and "vmAllImg" back from DataHolder.
 */
package com.syrevel.retailplus.vm.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.retailplus.vm.model.DataHolder;
import com.syrevel.retailplus.vm.model.VMAllImg;
import com.syrevel.retailplus.vm.model.VMAllImgBean;
import com.syrevel.util.RequestDateUtil;

import java.util.ArrayList;
import java.util.List;

class VMProjectImgActivity$2 implements BaseQuickAdapter.OnItemClickListener {
	/**
	 * The owning screen. Its package-private fields (allList, index, projectId, filters and paging
	 * values) are read here, and storeIds and TopicNames may also be written here.
	 */
	final VMProjectImgActivity activity;

	VMProjectImgActivity$2(final VMProjectImgActivity activity) {
		this.activity = activity;
	}

	@SingleClick 
	@Override
	public void onItemClick(final BaseQuickAdapter adapter, final View view,
			final int position) {
		// The tapped bean supplies the per-item extras at the end. position is used directly as an
		// index into allList, so the grid must show allList in the same order.
		final VMAllImgBean mImgBean = this.activity.allList.get(position);

		final VisualDisplayLog data = new VisualDisplayLog();
		// One Media per loaded item, in list order, so index i of the array matches position i in
		// the grid and the viewer can start at the tapped position.
		final Media[] medias = new Media[this.activity.allList.size()];
		Media media;
		for (int i = 0; i < this.activity.allList.size(); i++) {
			media = new Media();
			final VMAllImgBean mImgAllList = this.activity.allList.get(i);
			media.setUserName(mImgAllList.getUploaderName());
			media.setRank(mImgAllList.getRank());
			media.setAddDate(mImgAllList.getAddDate());
			media.setEnumPassStatus(mImgAllList.getEnumPassStatus());
			media.setFileSize(mImgAllList.getFileSize());
			media.setLikeCount(mImgAllList.getLikeCount());
			media.setReplyCount(mImgAllList.getReplyCount());
			media.setMediaId(mImgAllList.getImgId());
			media.setMyLike(mImgAllList.isIsMyLike());
			media.setRectImg(mImgAllList.isIsRectImg());
			media.setMidUrl(mImgAllList.getMidUrl());
			media.setClosed(mImgAllList.isClosed());
			media.setStoreName(mImgAllList.getStoreName());
			medias[i] = media;
		}
		data.setMedias(medias);
		final List<VisualDisplayLog> list = new ArrayList<>();
		final VisualDisplayLog data1 = new VisualDisplayLog();
		data1.setMedias(medias);
		list.add(data1);

		final VMAllImg vmAllImg = new VMAllImg();

		// Mirrors the activity's requestList field by field, so the viewer gets the same filters
		// and the current PageIndex. showType is index plus one: index 0 gives 1 and index 1 gives
		// 2.
		vmAllImg.setShowType(this.activity.index + 1);
		vmAllImg.setProjectId(this.activity.projectId);
		// A null filter list is replaced by an empty one and stored back on the activity, as
		// requestList does.
		if (this.activity.storeIds == null) {
			this.activity.storeIds = new ArrayList<>();
		}
		vmAllImg.setStoreIds(this.activity.storeIds);
		vmAllImg.setUploaderId(this.activity.UploaderId);
		final String startDate = RequestDateUtil.dateDefault(0, this.activity.UploadStartDate);
		final String endDate = RequestDateUtil.dateDefault(1, this.activity.UploadEndDate);
		vmAllImg.setUploadStartDate(startDate);
		vmAllImg.setUploadEndDate(endDate);
		if (this.activity.TopicNames == null) {
			this.activity.TopicNames = new ArrayList<>();
		}
		vmAllImg.setTopicNames(this.activity.TopicNames);
		vmAllImg.setEnumPassStatus(this.activity.Status);
		vmAllImg.setPageIndex(this.activity.PageIndex);
		vmAllImg.setPageSize(this.activity.PageSize);
		vmAllImg.setProjectTypes(this.activity.projectTypes);

		DataHolder.getInstance().setData("vmAllImg", vmAllImg);
		DataHolder.getInstance().setData("data", data);
		DataHolder.getInstance().setData("AllImg", this.activity.allList);
		DataHolder.getInstance().setData("visualDisplayLogs", list);

		final Intent mIntent = new Intent(this.activity, LookProjectMediaActivity.class);
		mIntent.putExtra("position", position);
		mIntent.putExtra("projectStatus", 1);
		mIntent.putExtra("IsClosed", mImgBean.isClosed());
		mIntent.putExtra("storeId", mImgBean.getStoreId());
		mIntent.putExtra("createVisualId", mImgBean.getAddUserId());
		mIntent.putExtra("visualDisplayId", mImgBean.getVisualDisplayId());
		mIntent.putExtra("isRectification", mImgBean.isIsRectImg());
		// Request code 4 is the one onActivityResult checks to restore the list and page index
		// from DataHolder.
		this.activity.startActivityForResult(mIntent, 4);
	}
}
