/*
 * List adapter that binds each maintenance issue detail to a row. Repair details show their
 * category, joined problem names, rework flag and first media image. Prop details show category,
 * name, editable apply count, reason and thumbnail, plus unit price and subtotal when the user has
 * that right. The listeners built on each bind write edits into the detail, persist it with
 * MaintenanceService.saveIssue and, while isCheck is on, repaint the row border through
 * checkMsgAll. mStoreIssueIds is read with the same position as mMTNIssueDetails, so the two lists
 * must stay index-aligned.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.service.MaintenanceService;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropReason;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairIssueDetail;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNRepairProblem;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.mnt.bean.PropReplaceModel;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.StateDialog;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ApplyListSubAdapter extends BaseAdapter {

	private List<MTNIssueDetail> mMTNIssueDetails;
	/**
	 * Store issue ids are read by row position. ItemClickListener passes one to the edit screen
	 * and DeleteClickListener deletes by it.
	 */
	List<String> mStoreIssueIds;
	Context mContext;
	/**
	 * When true, prop rows get a red border if checkMsgAll finds them incomplete. When false,
	 * every row keeps the plain grey background.
	 */
	boolean isCheck;
	/**
	 * Called after every change to a row's count text. It may be null, and the watcher checks for
	 * that.
	 */
	private ChangePropApplyCount listener;

	public ApplyListSubAdapter(Context context,
			List<MTNIssueDetail> mMTNIssueDetails, List<String> storeIssueIds, boolean isCheck,
			ChangePropApplyCount l) {
		this.mContext = context;
		this.mMTNIssueDetails = mMTNIssueDetails;
		this.mStoreIssueIds = storeIssueIds;
		this.isCheck = isCheck;
		this.listener=l;
	}

	/**
	 * Redraws every visible row so the new check mode is applied to the borders.
	 */
	public void setCheck(boolean check) {
		this.isCheck = check;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMTNIssueDetails.size();
	}

	@Override
	public MTNIssueDetail getItem(int i) {
		return mMTNIssueDetails.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches a row's views for recycling, and keeps the row's current text watcher so the next
	 * bind can detach it.
	 */
	class Holder {
		private TextView tvCategory;
		private TextView tvRework;
		private TextView tvPart;
		private TextView tvProbableRepeat;
		private ImageView ivHeader;

		View root_view;
		private View prop_num_view;
		private ImageView remove_num_iv;
		EditText num_et;
		private ImageView add_num_iv;
		private TextWatcher numWatcher;

		private View prop_reason_view;
		private TextView reason_tv;
		
		private TextView prop_price_title_tv;
		private TextView prop_price_tv;
		
		private TextView total_price_title_tv;
		private TextView total_price_tv;
		private View prop_price_view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final MTNIssueDetail detail = getItem(position);
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mnt_act_applylist_lv_item_sub_item, null);
			holder.tvCategory = (TextView) convertView
					.findViewById(R.id.mnt_act_applylist_lv_item_tv_category);
			holder.tvPart = (TextView) convertView
					.findViewById(R.id.mnt_act_applylist_lv_item_tv_issuename);
			holder.tvRework = (TextView) convertView
					.findViewById(R.id.mnt_act_applylist_lv_item_tv_fix);
			holder.tvProbableRepeat = (TextView) convertView
					.findViewById(R.id.mnt_act_applylist_lv_item_tv_probable_repeat);
			
			holder.ivHeader = (ImageView) convertView
					.findViewById(R.id.mnt_act_applylist_lv_item_iv_photo);
			
			holder.prop_num_view=convertView.findViewById(R.id.prop_num_view);
			holder.remove_num_iv=convertView.findViewById(R.id.remove_num_iv);
			holder.num_et=convertView.findViewById(R.id.num_et);
			holder.add_num_iv=convertView.findViewById(R.id.add_num_iv);
			
			holder.prop_reason_view=convertView.findViewById(R.id.prop_reason_view);
			holder.reason_tv=convertView.findViewById(R.id.reason_tv);
			
			holder.root_view=convertView.findViewById(R.id.root_view);
			
			holder.prop_price_title_tv = convertView.findViewById(R.id.prop_price_title_tv);
			holder.prop_price_tv = convertView.findViewById(R.id.prop_price_tv);
			holder.total_price_title_tv = convertView.findViewById(R.id.total_price_title_tv);
			holder.total_price_tv = convertView.findViewById(R.id.total_price_tv);
			holder.prop_price_view = convertView.findViewById(R.id.prop_price_view);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Nine digits keep the typed count within int range: 999999999 parses, while ten digits
		// could overflow Integer.parseInt.
		holder.num_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		// 复用的视图先移除旧的监听，避免修改写入其他条目
		if (holder.numWatcher != null) {
			holder.num_et.removeTextChangedListener(holder.numWatcher);
		}
		// Because this watcher is attached before the count text is filled in further down,
		// binding a prop row also runs it once. That bind-time run saves the issue and notifies
		// the listener.
		holder.numWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable editable) {
				MTNPropIssueDetail propIssueDetail = (MTNPropIssueDetail) detail;
				// An empty field counts as zero rather than failing to parse.
				if(editable!= null && !editable.toString().equals("")) {
					propIssueDetail.setApplyCount(Integer.parseInt(editable.toString()));
				}else {
					propIssueDetail.setApplyCount(0);
				}

				if (propIssueDetail.getMtnProp() != null){
					String sprice = propIssueDetail.getMtnProp().getUnitPrice();
					try {
						// The subtotal is unit price times count, rounded half-up to two decimals.
						// For example, a price of 12.345 and a count of 3 gives 37.035, which
						// shows as 37.04. If the price string does not parse, the subtotal shows
						// 0.
						BigDecimal price = new BigDecimal(sprice);
						BigDecimal num = new BigDecimal(propIssueDetail.getApplyCount());
						sprice = price.multiply(num).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
						holder.total_price_tv.setText(DivideUtil.replace(sprice));
					}catch (Exception e){
						holder.total_price_tv.setText("0");
					}
				}
				// Every keystroke persists the whole detail, so the stored count follows the field
				// exactly.
				MaintenanceService service=new MaintenanceService();
				service.saveIssue(mContext,detail,0,null);
				if(isCheck){
					checkMsgAll(propIssueDetail,holder.root_view);
				}
				if(listener!=null){
					listener.changePropApplyCountListener();
				}
			}
		};
		holder.num_et.addTextChangedListener(holder.numWatcher);

		boolean isPropDetail = detail instanceof MTNPropIssueDetail;
		if (isPropDetail) {
			MTNPropIssueDetail propIssueDetail = (MTNPropIssueDetail)detail;
			// In check mode the border reflects validation; otherwise the grey background is
			// reset, since a recycled view may still carry a red border.
			if (isCheck){
				checkMsgAll(propIssueDetail, holder.root_view);
			} else {
				holder.root_view.setBackgroundResource(com.syrevel.rpsdk.R.color.f2f2f2);
			}
			if (propIssueDetail.getMtnProp() != null && !SDKUtil.isNull(propIssueDetail.getMtnProp().getThumb())){
				// A thumb that already starts with http is loaded as is. Otherwise a download URL
				// is built from the thumb, the "thumb" type, 3 and the owner code.
				String url = (propIssueDetail.getMtnProp().getThumb().startsWith("http"))?
						propIssueDetail.getMtnProp().getThumb():String.format(Urls.fileDownload,propIssueDetail.getMtnProp().getThumb(),"thumb",3,
								HttpUtil.getOwnerCode(mContext));
				Picasso.get()
						.load(url)
						.placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
						.error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
						.into(holder.ivHeader);
			}else {
				holder.ivHeader.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
			}

			// 物品申请卡片 有权限时显示单价
			boolean isMnt0022 = Tool.haveAuth(Control.getControl().getMntRights(), MTNInts.RIGHTS_MNT0022);
			MTNProp mtnProp = propIssueDetail.getMtnProp();
			if (isMnt0022 && mtnProp != null) {
				// Prices are shown as price/unit, for example "5.00/pcs". The subtotal title is
				// set here, while the subtotal value itself is only filled in by the text watcher.
				holder.prop_price_view.setVisibility(View.VISIBLE);
				holder.prop_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.unit_price) + "：");
				holder.prop_price_tv.setText(DivideUtil.replace(mtnProp.getUnitPrice()) + "/" + mtnProp.getUnit());
				holder.total_price_title_tv.setText(mContext.getString(com.syrevel.rpsdk.R.string.mnt_subtotal_price_tv) + "：");
			}else {
				holder.prop_price_view.setVisibility(View.GONE);
			}
		}else if (detail instanceof MTNRepairIssueDetail) {

			// Repair rows never show price info, and the grey background is reset because the view
			// may be recycled from a prop row.
			holder.prop_price_view.setVisibility(View.GONE);

			holder.root_view.setBackgroundResource(com.syrevel.rpsdk.R.color.f2f2f2);

			List<Media> medias = detail.getMedias();
			if (medias != null && medias.size() > 0) {
				// Only the first media item is previewed. A local doodle file takes priority, then
				// an http URL, then a video icon for .mp4 paths. Any other URL is loaded as a
				// plain path.
				Media media = medias.get(0);
				if (!TextUtils.isEmpty(media.getDoodlePath())){
					File file = new File(media.getDoodlePath());
					Picasso.get().load(file).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(holder.ivHeader);
				}else if (!SDKUtil.isNull(media.getUrl()) && media.getUrl().startsWith("http")) {
					Picasso.get().load(media.getUrl()).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
							.error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(holder.ivHeader);
				} else {//用path
					if (media.getUrl() != null && media.getUrl().endsWith(".mp4")){
						Picasso.get()
								.load(com.syrevel.rpsdk.R.drawable.icon_video_image).into(holder.ivHeader);
					}else {
						Picasso.get().load(detail.getMedias().get(0).getUrl()).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(holder.ivHeader);
					}
				}
			}else {
				holder.ivHeader.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
			}
		}

		boolean isRepairDetail = detail instanceof MTNRepairIssueDetail;
		if (isRepairDetail) {
			if (((MTNRepairIssueDetail) detail).getRevertIssue() != null) {
				holder.tvRework.setVisibility(View.VISIBLE);
			} else {
				holder.tvRework.setVisibility(View.GONE);
			}
			// Problem names are joined with commas and the trailing comma is cut off: problems A
			// and B give "A,B", and no problems give an empty string.
			StringBuffer sb = new StringBuffer();
			for (MTNRepairProblem problem : ((MTNRepairIssueDetail) (detail))
					.getProblems()) {
				sb.append(problem.getName() + ",");
			}
			String problemStr = "";
			if (!SDKUtil.isNull(sb.toString())) {
				problemStr = sb.toString().substring(0, sb.toString().length() - 1);
			}
			if (((MTNRepairIssueDetail) detail).getCategory() != null
					&& !SDKUtil.isNull(((MTNRepairIssueDetail) (detail))
							.getCategory().getFullName())) {
				holder.tvCategory.setText(""
						+ ((MTNRepairIssueDetail) detail).getCategory()
								.getFullName());
			} else {
				holder.tvCategory.setText("");
			}
			holder.tvPart.setText("" + problemStr);
			holder.prop_num_view.setVisibility(View.GONE);
			holder.prop_reason_view.setVisibility(View.GONE);
		} else if (isPropDetail) {
			
			holder.tvRework.setVisibility(View.GONE);
			MTNPropIssueDetail detail2 = (MTNPropIssueDetail) detail;
			if (detail2.getMtnProp() != null) {
				if (detail2.getMtnProp().getCategory() != null) {
					holder.tvCategory.setText(""
							+ detail2.getMtnProp().getCategory()
									.getFullName());
				} else {
					holder.tvCategory.setText("");
				}
				holder.tvPart.setText("" + detail2.getMtnProp().getName());
			}
			holder.prop_num_view.setVisibility(View.VISIBLE);
			holder.prop_reason_view.setVisibility(View.VISIBLE);
			
			// A null apply count would throw here, so prop details are expected to carry a count.
			holder.num_et.setText(detail2.getApplyCount().toString());
			if (detail2.getPropReason() != null) {
				holder.reason_tv.setText(detail2.getPropReason().getReason());
			} else {
				holder.reason_tv.setText("");
			}
		}
		
		// A repeat warning is only considered when the detail has a category with an id.
		boolean isProbableRepeat = false;
		if (detail.getCategory() != null
				&& !SDKUtil.isNull(detail.getCategory().getId())) {
			if(isRepairDetail) {//维修
				MaintenanceService mMaintenanceService = new MaintenanceService();
				// For repairs, the service decides whether the same category was already reported
				// for this store.
				isProbableRepeat = mMaintenanceService.isDuplicateCategory(
						mContext, detail.getCategory().getId(),
						detail.getStore().getStoreID());
			}else {//物品
				MTNPropIssueDetail detail2 = (MTNPropIssueDetail) detail;
				if (!SDKUtil.isNull(detail2.getMtnProp().getLastApplyDate())){
					Date lasttime = DateUtil.StringToDate(detail2.getMtnProp().getLastApplyDate(), "yyyy-MM-dd HH:mm:ss");
					long spacetime = System.currentTimeMillis() - lasttime.getTime();
					// Whole days since the last application, truncated by integer division: 29.9
					// days gives 29 and shows the warning, while 30 days or more hides it.
					Long day = spacetime / 24 / 60 / 60 / 1000;
					if (day.intValue() >= 30){
						isProbableRepeat = false;
					}else{
						isProbableRepeat = true;
					}
				}
			}
		}

		if(isProbableRepeat){
			holder.tvProbableRepeat.setVisibility(View.VISIBLE);
		}else{
			holder.tvProbableRepeat.setVisibility(View.GONE);
		}
		
		// Listeners are replaced on every bind so that a recycled view acts on the detail and
		// position it currently shows.
		convertView.setOnClickListener(new ItemClickListener(this,detail,position));
		convertView.setOnLongClickListener(new ItemLongClickListener(this,position));
		
		//添加物品数量
		holder.add_num_iv.setOnClickListener(new AddNumClickListener(this,detail,holder));

		
		//减少物品数量 
		holder.remove_num_iv.setOnClickListener(new RemoveNumClickListener(this,detail,holder));
		
		holder.prop_reason_view.setOnClickListener((View v) -> {
					MTNPropIssueDetail proIssueDetail = (MTNPropIssueDetail)detail;
					MaintenanceService maintenanceService=new MaintenanceService();
					// Reasons of type "PropertyApplyReason" are loaded for the store's owner each
					// time the picker opens. Names and click handlers are built as parallel lists
					// with the same index.
					List<MTNPropReason> reasons=maintenanceService.getPropReason(mContext, proIssueDetail.getStore().getOwnerID(), "PropertyApplyReason", null);
					ArrayList<String> nameList=new ArrayList<String>();
					ArrayList<View.OnClickListener> list=new ArrayList<View.OnClickListener>();
					for(int i=0;i<reasons.size();i++){
						final MTNPropReason pr=reasons.get(i);
						nameList.add(pr.getReason());
						list.add(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Choosing a reason updates the label and the detail, saves the
								// issue and re-checks the row in check mode.
								holder.reason_tv.setText(pr.getReason());
								proIssueDetail.setPropReason(pr);
								new MaintenanceService().saveIssue(mContext,proIssueDetail,0,null);
								if(isCheck){
									checkMsgAll(proIssueDetail,holder.root_view);
								}
							}
						});
					}
					StateDialog s=new StateDialog(mContext, R.style.customer_dialog, nameList, list,com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
					// The entry whose name matches the reason currently shown is preselected. If
					// nothing matches, no position is set.
					for(String str:nameList){
						if(holder.reason_tv.getText().toString().equals(str)){
							s.setmIntPosition(nameList.indexOf(str));
							break;
						}
					}
					s.show();
		});
		
		return convertView;
	}

	/**
	 * Implemented by the screen that owns the list, so it can react after any row's apply count
	 * text changes.
	 */
	public interface ChangePropApplyCount {
		void changePropApplyCountListener();
	}

	/**
	 * Paints vdet grey only when all of these hold: the required image count is met, a non-empty
	 * reason is chosen, mandatory content is not blank, the count is non-null and non-zero, and,
	 * when a replace model exists, the count does not exceed its acceptance count. For example,
	 * with two images required and one attached, the border turns red.
	 */
	final void checkMsgAll(MTNPropIssueDetail pi,View vdet){
		//最小需要多少图片
		int img=Control.getControl().getPropRequestImgCount();
		//申请单内容是否必填
		boolean content=Control.getControl().isMustPropContent();
		
		boolean isImg=true;
		if(img>0){
			//需要图片
			if(pi.getMedias()==null||pi.getMedias().size()<img){
				//图片没达标
				isImg=false;
			}
		}
		boolean isR=true;
		if(pi.getPropReason()==null||pi.getPropReason().getReason()==null||pi.getPropReason().getReason().equals("")){
			isR=false;
		}
		boolean isContent=true;
		if(content){
			if(pi.getContent()==null||pi.getContent().trim().equals("")){
				isContent=false;
			}
		}
		
		boolean isAcceptanceCount=true;

		PropReplaceModel model=pi.getReplaceModel();
		if( model != null){
			int acceptanceCount = model.getAcceptanceCount();
			if(pi.getApplyCount()!=null&&pi.getApplyCount()>acceptanceCount){
				isAcceptanceCount=false;
			}
		}

		if(isImg&&isR&&isContent&&pi.getApplyCount()!=null&&pi.getApplyCount()!=0&&isAcceptanceCount){
			//符合要求
			vdet.setBackgroundResource(com.syrevel.rpsdk.R.color.f2f2f2);
		}else{
			//不符合要求
			vdet.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers6_white_boder_red);
		}
	}
}
