/*
 * Lets the user walk down a tree of domains and stores fetched from the data report service and
 * hands a picked item back to the caller. On create it shows a progress dialog and starts the
 * query. The handler stores the full response, takes its first entry as the root, and fills the
 * adapter with the root's children. Every later move goes through refreshList, which rebuilds the
 * breadcrumb tags and the current page from that stored response. A move can come from a row tap,
 * a breadcrumb tag or the previous arrow.
 */
package com.syrevel.widget.ChooseDomain;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.datareport.DomainObjectDataReport;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.Tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChooseDomainActivity extends BaseActivity implements
		ActivityInterface {

	private View rootView;

	private ClickAlfaTextView mClickTxtCancel;

	private LinearLayout mLinMiddleFunction;
	private RelativeLayout mLinlayoutTagBar;
	private ImageView mImgPrevious;
	private RelativeLayout mRelalayoutDomainTag;// 顶部domain tag标签位于其中
	private LinearLayout mLinlayoutDomain;
	private XListView mXListView;
	private ChooseDomainAdapter mAdapter;

	private int rightsType;
	private int mModel;
	private Intent mIntent;

	private int mIntDomainTagTotal;// tag区域可用的总宽度（屏幕宽度减去74dip）

	private List<DomainObjectDataReport> mDomainList; // 当前选中的各级对象集合
	private DomainObjectDataReport mRootDomain;// 顶层domain
	private String mCurrentOrgId;// 当前的orgId
	private String mRootOrgId;// 顶层的OrgId
	/**
	 * 已选中对象的id
	 */
	private String mChooseObjectId = "";

	/**
	 * Full query response; refreshList reads its data list on every navigation, so no navigation
	 * can happen before the success branch of the handler has set it.
	 */
	private ApiResultResponseObject<DomainObjectDataReport> mResponseObject;
	/**
	 * Starts as an empty list so it is non-null before the response arrives; after success it
	 * holds the root's direct children.
	 */
	private List<DomainObjectDataReport> mAllData;

	public ChooseDomainActivity() {
		mAllData = new ArrayList<DomainObjectDataReport>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.rootView = getLayoutInflater().inflate(R.layout.store_choose, null);
		setContentView(rootView);
		findView();
		initData();
		addAction();
	}

	@Override
	public void findView() {
		this.mClickTxtCancel = (ClickAlfaTextView) rootView
				.findViewById(R.id.store_choose_clicktxt_cancel);
		this.mLinMiddleFunction = (LinearLayout) rootView
				.findViewById(R.id.store_choose_middle_function);
		this.mLinlayoutTagBar = (RelativeLayout) rootView
				.findViewById(R.id.store_choose_relalayout_tag_bar);
		this.mLinlayoutDomain = (LinearLayout) rootView
				.findViewById(R.id.store_choose_linlayout_domain);
		this.mImgPrevious = (ImageView) rootView.findViewById(R.id.store_choose_imgview_previous);
		this.mRelalayoutDomainTag = (RelativeLayout) rootView
				.findViewById(R.id.store_choose_relalayout_domaintag);
		this.mXListView = (XListView) rootView
				.findViewById(R.id.store_choose_xlistview);
	}

	/**
	 * The progress dialog is shown under tag "sync_pg" so the handler can find and dismiss it
	 * whatever the outcome. getExtras() must be non-null here; a missing "model" or "rightsType"
	 * reads as 0. The tag area width is the screen width minus 74dip, e.g. a 1080px screen at
	 * density 3 gives 1080 - 222 = 858px.
	 */
	@Override
	public void initData() {

		CancelProgressFragment cpFragment = new CancelProgressFragment();
		cpFragment.show(getFragmentManager(), "sync_pg");

		mLinMiddleFunction.setVisibility(View.GONE);
		mLinlayoutTagBar.setVisibility(View.GONE);
		mLinlayoutDomain.setVisibility(View.VISIBLE);

		this.mIntent = getIntent();
		this.mModel = mIntent.getExtras().getInt("model");
		this.rightsType = mIntent.getExtras().getInt("rightsType", 0);
		this.mChooseObjectId = mIntent.getExtras().getString("objectId");
		this.mIntDomainTagTotal = this.getWindow().getWindowManager()
				.getDefaultDisplay().getWidth()
				- PxAndDip.dipTopx(this, 74);

		Control.getControl().getDataReportService()
				.queryDomainLists(ChooseDomainActivity.this, mHandlerQueryDomainLists);

		this.mXListView.setPullRefreshEnable(false);

	}

	@Override
	public void addAction() {
		this.mClickTxtCancel.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseDomainActivity.this.finish();
			}
		});

		this.mImgPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The last entry of mDomainList is the level on screen and the one before it is
				// its parent; at the root the path has one entry and the tap does nothing.
				if (mDomainList != null && mDomainList.size() > 1) {
					refreshList(mDomainList.get(mDomainList.size() - 2));
				}
			}
		});

	}

	/**
	 * Must run after mRootDomain and mResponseObject are set, because refreshList(mRootDomain)
	 * draws the root tag and replaces the adapter data with the root's page.
	 */
	public void setdata(List<DomainObjectDataReport> data) {
		this.mAdapter = new ChooseDomainAdapter(this, data, mChooseObjectId);
		this.mXListView.setAdapter(mAdapter);
		refreshList(mRootDomain);
		this.mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// List positions are one ahead of adapter positions, so position 1 maps to adapter
				// item 0.
				DomainObjectDataReport dataReport = (DomainObjectDataReport) mAdapter
						.getItem(position - 1);
				// Only a store with permission ends the screen; any other row is opened as a new
				// level and the previous arrow is switched to its active icon.
				if (dataReport.isStore() && dataReport.isPermission()) {

					Intent mIntent = new Intent();
					mIntent.putExtra("object", dataReport);
					// Result code 10 with the item under "object" is the same contract the
					// adapter's domain choose icon uses.
					setResult(10, mIntent);
					finish();

				} else {
					refreshList((DomainObjectDataReport) mAdapter
							.getItem(position - 1));
					mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
				}

			}
		});

	}

	/**
	 * Does nothing if setdata has not yet created the adapter.
	 */
	private void flushListview(List<DomainObjectDataReport> data) {
		if (mAdapter != null) {
			mAdapter.setmData(data);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds one tag per domain in path order. Each tag width is its text width plus 15dip, set in
	 * advance so addDomainTag can add up widths before any layout pass. Tapping a tag jumps
	 * straight to that level.
	 */
	private List<View> makeView(List<DomainObjectDataReport> data) {

		List<View> list = new LinkedList<View>();

		for (final DomainObjectDataReport domain : data) {

			// 为tag设置初始布局参数
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			View view = getLayoutInflater().inflate(R.layout.domain_tag, null);
			TextView txtName = (TextView) view
					.findViewById(R.id.domain_tag_txt_name);
			txtName.setText(domain.getOrgName());
			// tag宽度为文字宽度加15dip
			layoutParams.width = WidgetController.getWidth(txtName)
					+ PxAndDip.dipTopx(this, 15);
			view.setLayoutParams(layoutParams);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					refreshList(domain);
				}
			});

			list.add(view);

		}

		return list;
	}

	/**
	 * 计算每个tag的长度，总长度等
	 * 
	 * @param data
	 *            数据
	 */
	private void addDomainTag(List<DomainObjectDataReport> data) {

		List<View> list = makeView(data);
		int totalWidth = 0;
		for (View v : list) {
			totalWidth += v.getLayoutParams().width;
		}

		// When the tags fit, they are laid left to right with each left margin equal to the widths
		// before it, e.g. widths 100, 80, 120 give margins 0, 100, 180.
		if (totalWidth < mIntDomainTagTotal) {

			this.mRelalayoutDomainTag.removeAllViews();
			int w = 0;
			for (int i = 0; i < list.size(); i++) {

				View v = list.get(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				params.setMargins(w, 0, 0, 0);
				v.setLayoutParams(params);
				mRelalayoutDomainTag.addView(v);
				w = w + v.getLayoutParams().width;

			}

		} else {

			this.mRelalayoutDomainTag.removeAllViews();

			// 总长度除去右边和第一个就是中间的
			int w = list.size() > 2 ? (mIntDomainTagTotal - list.get(list.size() - 1)
					.getLayoutParams().width - list.get(0).getLayoutParams().width)
					/ (list.size() - 2) : 0;
			// When they do not fit, the first tag is pinned left and the rest are right-aligned.
			// The last tag gets right margin 0, and each tag to its left steps a further w, the
			// leftover space shared among the middle tags, so tags may overlap. E.g. area 858,
			// last 200, first 150, five tags: w = (858-200-150)/3 = 169, right margins 0, 200,
			// 369, 538.
			int w1 = 0;// 第一个设置的距离右边的距离
			for (int i = list.size() - 1; i >= 0; i--) {

				View v = list.get(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
						.getLayoutParams();

				if (i == 0) {

					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				} else {

					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.setMargins(0, 0, w1, 0);
				}
				v.setLayoutParams(params);
				mRelalayoutDomainTag.addView(v);
				if (i == (list.size() - 1)) {
					w1 = w1 + v.getLayoutParams().width;
				} else {
					w1 = w1 + w;
				}
			}
		}
	}

	// 从当前对象向上逐级查找父级domain，返回自顶层起的路径
	private List<DomainObjectDataReport> getDomainlist(
			DomainObjectDataReport dateil, List<DomainObjectDataReport> data) {

		// Walks upward by repeatedly prepending the non-store item whose orgId equals the current
		// head's parentId. It stops when no parent matches or the head's orgId is null. The result
		// runs from the topmost found ancestor down to the given item.
		boolean flag = true;
		LinkedList<DomainObjectDataReport> list = new LinkedList<DomainObjectDataReport>();
		list.addFirst(dateil);
		while (flag) {
			flag = false;
			if (list.get(0).getOrgId() != null) {
				for (DomainObjectDataReport domainObjectDataReport : data) {
					if (!domainObjectDataReport.isStore() && list.get(0).getParentId().equals(domainObjectDataReport.getOrgId())) {
						list.addFirst(domainObjectDataReport);
						flag = true;
						break;
					}
				}
			}
		}

		return list;
	}

	/**
	 * 将所有数据集合根据 id 过滤为当前页面的数据
	 * 
	 * @param data
	 *            数据集合
	 * @param id
	 *            当前页的id
	 * @return 先domain后门店的当前页数据
	 */
	private List<DomainObjectDataReport> getDataList(
			List<DomainObjectDataReport> data, String id) {
		LinkedList<DomainObjectDataReport> list = new LinkedList<DomainObjectDataReport>();
		LinkedList<DomainObjectDataReport> list1 = new LinkedList<DomainObjectDataReport>();
		Iterator<DomainObjectDataReport> iterator = data.iterator();
		while (iterator.hasNext()) {
			DomainObjectDataReport domainObjectDataReport = iterator
					.next();
			// Keeps only direct children of id, skipping the root item; domains and stores are
			// collected separately so they can be joined in order.
			if (domainObjectDataReport.getOrgId() != mRootOrgId
					&& domainObjectDataReport.getParentId() != null
					&& domainObjectDataReport.getParentId().equals(id)) {
				if (domainObjectDataReport.isStore()) {
					list1.add(domainObjectDataReport);
				} else {
					list.add(domainObjectDataReport);
				}
			}
		}
		// Domains come first, then stores, each group in the order of the response.
		list.addAll(list1);
		return list;
	}

	/**
	 * what 3 shows the error description, 2 shows the raw response text, 1 is success; the
	 * progress dialog is dismissed after every message, unknown codes included.
	 */
	private Handler mHandlerQueryDomainLists = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 3: {
					Tool.showToast(bundle.getString("errorDesc", ""));
					break;
				}
				case 2: {
					Tool.showToast(bundle.getString("response", ""));
					break;
				}
				case 1: {
					mResponseObject = (ApiResultResponseObject<DomainObjectDataReport>) msg
							.getData().get("responseObject");
					if (mResponseObject != null) {
						// The first response item is taken as the top level, so the response list
						// must hold at least one item.
						mRootDomain = ((List<DomainObjectDataReport>) mResponseObject.getData()).get(0);
						mRootOrgId = mRootDomain.getOrgId();
						mCurrentOrgId = mRootOrgId;
						mAllData = getDataList((List<DomainObjectDataReport>) mResponseObject.getData(), mCurrentOrgId);
						for (DomainObjectDataReport d : mAllData) {
							// Stores the first-letter spelling of each name on the item;
							// refreshList repeats this for every page it builds.
							d.setPinyin(PingYinUtil.converterToFirstSpell(d.getOrgName()));
						}
						setdata(mAllData);
					}
					break;
				}
				default:
					break;
			}
			DialogFragment pFragment = (DialogFragment) getFragmentManager()
					.findFragmentByTag("sync_pg");
			if (pFragment != null && pFragment.getDialog() != null
					&& pFragment.getDialog().isShowing()) {
				pFragment.dismiss();
			}
		}
	};

	/**
	 * Sets the current id, rebuilds the breadcrumb path and tags, then recomputes the page from
	 * the full response. It needs mAdapter, which setdata creates.
	 */
	@SuppressWarnings("unchecked")
	private void refreshList(DomainObjectDataReport domainObjectDataReport) {
		mCurrentOrgId = domainObjectDataReport.getOrgId();
		mDomainList = getDomainlist(domainObjectDataReport,
				(List<DomainObjectDataReport>) mResponseObject.getData());
		addDomainTag(mDomainList);

		List<DomainObjectDataReport> data = getDataList(
				(List<DomainObjectDataReport>) mResponseObject.getData(), mCurrentOrgId);
		for (DomainObjectDataReport d : data) {
			d.setPinyin(PingYinUtil.converterToFirstSpell(d.getOrgName()));
		}
		mAdapter.setmData(data);
		mAdapter.notifyDataSetChanged();
	}

}
