/*
 * Shows the records of one dynamic form, whose ID and name arrive as intent extras, as a
 * horizontally scrolling table with a user column, one column per listed field and a date column.
 * Loading takes two steps: a structure request returns a JSON form definition that is parsed into
 * mFormFields, and its handler then asks for the first page of records. The record handler appends
 * each page to mMapsList and rebuilds the header and the single-item adapter that draws every row.
 * Text search, advanced search and load-more all reuse the same record request and handler, and
 * mNowTag records which filter is active so later pages and resumes keep it. Rows open a detail
 * screen on tap and offer deletion on long press, and a successful delete restarts the two-step
 * load.
 */
package com.syrevel.retailplus.datareport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 子表
 */
@SuppressWarnings("unchecked")
public class DataListActivity extends BaseActivity implements ActivityInterface,
        XListView.IXListViewListener {

    private Searchbar mSearchbar; // 搜索框
    private TextView mTxtSearch; // 高级搜索
    private TextView mTxtTitle; // 标题
    private ImageView mImgLoading; // 等待进度条
    private ImageView mImgIsSearch; // 搜索返回键
    private ImageView mImgBack; // 返回按钮
    private ImageView mImgAdd; // 添加记录

    private HorizontalScrollView mHorScrollView; // 列表滚动
    private LinearLayout mLinLayoutScrollListTitle; // 横向滚动列表的标题
    private LinearLayout mLinLayoutScrollListContent; // 横向滚动列表的内容

    private XListView mXlistViewContent; // 列表
    private MyListAdapter mMyListAdapter; // 列表适配器

    /**
     * Header row container inside mListItemView; setTitle adds the column captions here, and the
     * record handler empties it before each rebuild.
     */
    private LinearLayout mLinLayoutListItem;

    private LinearLayout mLinLyoutItemContent; // item的内容

    /**
     * Inflated once in findView and attached to the title container again on every rebuild, so it
     * must first be removed from there, because a view can have only one parent.
     */
    private View mListItemView; // item布局
    private View mListItemViewContent; // item内容的布局

    private LinearLayout mLinLayoutSearchFragment; // 高级搜索布局

    private AnimationDrawable mAnimationDrawable; // 帧动画

    /**
     * Thumbnail options: images are cached in memory and on disc and decoded as RGB_565, which
     * takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions mOptions;

    /**
     * Advanced search panel declared in the layout; it receives the field definitions and builds
     * the filter string used in mode 2.
     */
    private AdvancedSearchFragment mSearchFragment;
    /**
     * Screen size, filled in onCreate and handed to ReminderDialog when the delete popup is built.
     */
    private DisplayMetrics metrics;
    private View mRootView;

    private PopupWindow mPopupWindow;

    /**
     * Field definitions parsed from the form definition JSON; null until the first structure
     * response, and the table is only built once it is set.
     */
    private FormField[] mFormFields;

    /**
     * 根据FormID返回的子表数据
     */
    private Map<String, Object>[] mMaps;
    /**
     * Every record loaded so far across pages. Fresh queries clear it first, while load-more and
     * each data response append to it, so the table always redraws from the accumulated list.
     */
    private List<Map<String, Object>> mMapsList = new ArrayList<Map<String, Object>>();

    private String FormID; // FormID
    private String FormName; // 动态表单名称

    /**
     * 模式 搜索 0默认 1文本框关键字搜索 2高级搜索
     */
    private int mNowTag = 0;
    /**
     * Keyword of the last text search, used by load-more in mode 1.
     */
    private String mSearchValue = "";
    /**
     * Lets onResume skip its reload on the first resume, because initData has already started the
     * first load.
     */
    private boolean isFirstCreate = true;

    /**
     * Hides the search-active marker, then on every resume after the first, such as returning from
     * the add or detail screen, reloads according to mNowTag. Mode 0 clears the rows and reloads
     * structure and then data, mode 1 leaves the keyword results as they are, and mode 2 reruns
     * the advanced search, which shows the marker again if its filter is still non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mImgIsSearch.setVisibility(View.GONE);

        if (isFirstCreate) {
            isFirstCreate = false;
        } else {
            switch (mNowTag) {
                case 0:
                    mImgLoading.setVisibility(View.VISIBLE);
                    mAnimationDrawable.start();
                    // Cleared before the request because the data handler appends to this list
                    // instead of replacing it.
                    mMapsList.clear();
                    Control.getControl().getDataReportService()
                            .getFormFields(this, mHandlerSubFormsField, FormID);
                    break;

                case 1:
                    break;

                case 2:
                    advanceSearch();
                    break;
            }
        }
    }

    /**
     * The root view is inflated by hand and kept in mRootView so the delete popup can be anchored
     * to it and the screen dimmed through it. findView must run before initData, which uses the
     * views, and addAction runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = getLayoutInflater().inflate(R.layout.data_report_datalist, null);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
    }

    /**
     * mListItemView is a separate, detached header layout; it is only attached to the title
     * container later, in the record handler.
     */
    @Override
    public void findView() {
        mListItemView = getLayoutInflater().inflate(R.layout.data_report_datalist_item, null);
        mLinLayoutListItem = (LinearLayout)
                mListItemView.findViewById(R.id.data_report_datalist_item_linlayout);

        mSearchbar = (Searchbar) mRootView.findViewById(R.id.task_search_searchbar);
        mTxtSearch = (TextView) mRootView.findViewById(R.id.data_report_datalist_txt_search);
        mTxtTitle = (TextView) mRootView.findViewById(R.id.data_report_datalist__txt_title);
        mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);
        mImgIsSearch = (ImageView) mRootView.findViewById(R.id.data_report_datalist_imgview_search);
        mImgBack = (ImageView) mRootView.findViewById(R.id.data_report_datalist__imgview_back);
        mImgAdd = (ImageView) mRootView.findViewById(R.id.data_report_datalist_img_set);
        mHorScrollView = (HorizontalScrollView)
                mRootView.findViewById(R.id.data_report_datalist_horizontalScrollView);
        mLinLayoutScrollListTitle = (LinearLayout)
                mRootView.findViewById(R.id.data_report_datalist_horizontalScrollView_linlayout_title);
        mLinLayoutScrollListContent = (LinearLayout)
                mRootView.findViewById(R.id.data_report_datalist_horizontalScrollView_linlayout_content);
        mXlistViewContent = (XListView) mRootView.findViewById(R.id.xlistview);

        mLinLayoutSearchFragment = (LinearLayout)
                mRootView.findViewById(R.id.data_report_datalist_linlayout_search_fragment);
        // The panel is a fragment declared in the layout, so it is looked up here rather than
        // created.
        mSearchFragment = (AdvancedSearchFragment) getFragmentManager().findFragmentById(
                R.id.data_report_datalist_fragment);
    }

    @Override
    public void initData() {
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mImgLoading.setImageResource(R.anim.load_anim);
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();
        // Only load-more is offered as a gesture; pull-down refresh stays off.
        mXlistViewContent.setPullRefreshEnable(false);
        mXlistViewContent.setPullLoadEnable(true);
        // mHandlerSearch treats what 1 as a keyword search with the text stored under search and
        // what 2 as a search with an empty keyword.
        mSearchbar.setmHandler(mHandlerSearch);
        mSearchbar.setImageSource(R.drawable.button_search_datareport);

        FormID = getIntent().getStringExtra("FormID");
        FormName = getIntent().getStringExtra("FormName");
        setFormID(FormID);

        mTxtTitle.setText(FormName);

        // Starts the spinner for the first structure request; the handlers stop it and hide the
        // image whatever the outcome.
        mAnimationDrawable.start();
        mMapsList.clear();
        // First step of the load chain; mHandlerSubFormsField follows up with the first page of
        // records.
        Control.getControl().getDataReportService().getFormFields(this, mHandlerSubFormsField,
                FormID);
    }

    @Override
    public void addAction() {
        // Registers this activity for the XListView load-more and refresh callbacks, then wires
        // the back, add and advanced-search clicks.
        mXlistViewContent.setXListViewListener(this);

        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImgAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the edit screen in add mode with a copied list of all field definitions,
                // which is Serializable as an ArrayList, and no Map of record values; if the
                // structure has not loaded yet, the list is empty.
                Intent intent = new Intent();
                intent.setClass(DataListActivity.this, AddOrLookChangeDataActivity.class);
                List<FormField> formField = new ArrayList<FormField>();
                if (mFormFields != null && mFormFields.length > 0) {
                    for (int i = 0; i < mFormFields.length; i++) {
                        formField.add(mFormFields[i]);
                    }
                }
                intent.putExtra("FormID", FormID);
                intent.putExtra("FormName", FormName);
                intent.putExtra("FormFields", (Serializable) formField);
                // The 来自 extra carries 添加新数据 here and 数据详情 from row taps, which is how the two
                // launches differ apart from the Map extra.
                intent.putExtra("来自", "添加新数据");
                startActivity(intent);
            }
        });
        mTxtSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the slide-in animation on the advanced search panel, then makes the panel
                // visible.
                mLinLayoutSearchFragment.startAnimation(AnimationUtils.loadAnimation(
                        DataListActivity.this, R.anim.in_frombottom_200ms));
                mLinLayoutSearchFragment.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // Builds the header: a user column, one column for each field whose isListView is true,
        // and a date column, each 200 by 50 dp so they line up with the cells setContent makes.
        // With two listed fields, for example, the header has four columns and is 800 dp wide.
        TextView txt = new TextView(this);
        txt.setGravity(Gravity.CENTER);
        txt.setTextColor(DataListActivity.this.getResources().getColor(
                R.color.white_percent_of_three));
        txt.setWidth(PxAndDip.dipTopx(this, 200));
        txt.setHeight(PxAndDip.dipTopx(this, 50));
        txt.setText(getString(R.string.Data_report_user));
        mLinLayoutListItem.addView(txt);
        for (int i = 0; i < mFormFields.length; i++) {
            if (mFormFields[i].isListView()) {
                txt = new TextView(this);
                txt.setWidth(PxAndDip.dipTopx(this, 200));
                txt.setHeight(PxAndDip.dipTopx(this, 50));
                txt.setGravity(Gravity.CENTER);
                txt.setTextColor(DataListActivity.this.getResources().getColor(
                        R.color.white_percent_of_three));
                // The field's ControlMemo is used as the column caption.
                txt.setText(mFormFields[i].getControlMemo());
                mLinLayoutListItem.addView(txt);
            }
        }

        txt = new TextView(this);
        txt.setGravity(Gravity.CENTER);
        txt.setTextColor(DataListActivity.this.getResources().getColor(
                R.color.white_percent_of_three));
        txt.setWidth(PxAndDip.dipTopx(this, 200));
        txt.setHeight(PxAndDip.dipTopx(this, 50));
        txt.setText(getString(R.string.Data_report_date));
        mLinLayoutListItem.addView(txt);
        // Attaches the filled header; the record handler detaches it from the title container
        // before it calls this again.
        mLinLayoutScrollListTitle.addView(mListItemView);
    }

    /**
     * Row colour toggle for setContent; it is reset at the start of each call so the first row is
     * always white.
     */
    private boolean isWhite = false;

    /**
     * 设置内容
     *
     * @param content
     */
    private void setContent(LinearLayout content) {

        // Draws each record in mMapsList, in list order, as one horizontal row in the given
        // container. Rows alternate in colour: row 0 is white, row 1 is white_percent_of_nine, row
        // 2 is white again, and so on.
        isWhite = false;
        for (int i = 0; i < mMapsList.size(); i++) {
            LinearLayout linLayoutItem = new LinearLayout(this);
            linLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
            linLayoutItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, PxAndDip.dipTopx(this, 50)));
            if (isWhite) {
                linLayoutItem.setBackgroundResource(R.color.white_percent_of_nine);
                isWhite = false;
            } else {
                linLayoutItem.setBackgroundResource(R.color.white);
                isWhite = true;
            }

            final TextView mTxtName = new TextView(this);
            mTxtName.setTextColor(DataListActivity.this.getResources().getColor(
                    R.color.white_percent_of_three));
            mTxtName.setGravity(Gravity.CENTER);
            mTxtName.setSingleLine();
            mTxtName.setEllipsize(TextUtils.TruncateAt.END);
            mTxtName.setWidth(PxAndDip.dipTopx(this, 200));
            mTxtName.setHeight(PxAndDip.dipTopx(this, 50));
            // Cells are read from the Gson-parsed map as String values. UserName fills the first
            // column and AddDate the last, matching the fixed columns of the header.
            mTxtName.setText((String) mMapsList.get(i).get("UserName"));
            linLayoutItem.addView(mTxtName);

            // Walks the fields in the same order as setTitle and skips the same unlisted ones, so
            // each cell falls under its own header.
            for (int j = 0; j < mFormFields.length; j++) {
                if (mFormFields[j].isListView()) {
                    // An ImageUpload field holds a file reference rather than display text and is
                    // shown as a thumbnail.
                    if (mFormFields[j].getControlType().equals("ImageUpload")) {
                        final ImageView img = new ImageView(this);
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        /**
                         * 设置图片宽高
                         */
                        img.setMaxWidth(PxAndDip.dipTopx(this, 200));
                        // The fixed width keeps the image column as wide as the text columns, and
                        // the 45 dp height stays inside the 50 dp row.
                        img.setMinimumWidth(PxAndDip.dipTopx(this, 200));
                        img.setMaxHeight(PxAndDip.dipTopx(this, 45));
                        img.setMinimumHeight(PxAndDip.dipTopx(this, 45));
                        // Padding here is given in pixels, not dp.
                        img.setPadding(10, 10, 10, 10);

                        String str = (String) mMapsList.get(i).get(mFormFields[j].getControlName());
                        if (str != null) {
                            /**
                             * 设置图片地址
                             */
                            final String imgUrl = String.format(Common.DOWNLOAD_URL, str, "thumb",
                                    "1", Control.getControl().getOwnerInfo().getOwnerCode());

                            // The loader writes the bitmap into the view, and the listener sets it
                            // again on completion; start and failure leave the cell empty.
                            ImageLoader.getInstance().displayImage(imgUrl, img, mOptions,
                                    new SimpleImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(String arg0, View arg1) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String arg0, View arg1,
                                                                    FailReason arg2) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String arg0, View arg1,
                                                                      Bitmap loadedImage) {
                                            img.setImageBitmap(loadedImage);
                                        }
                                    });
                        }
                        // The ImageView is added even when the field has no value, so the empty
                        // cell keeps the columns aligned.
                        linLayoutItem.addView(img);
                    } else {
                        final TextView txt = new TextView(this);
                        txt.setTextColor(DataListActivity.this.getResources().getColor(
                                R.color.white_percent_of_three));
                        txt.setSingleLine();
                        txt.setGravity(Gravity.CENTER);
                        txt.setEllipsize(TextUtils.TruncateAt.END);
                        txt.setWidth(PxAndDip.dipTopx(this, 200));
                        txt.setHeight(PxAndDip.dipTopx(this, 50));
                        txt.setText((String) mMapsList.get(i).get(mFormFields[j].getControlName()));
                        linLayoutItem.addView(txt);
                    }
                }
            }

            final TextView mTxtDate = new TextView(this);
            mTxtDate.setTextColor(DataListActivity.this.getResources().getColor(
                    R.color.white_percent_of_three));
            mTxtDate.setWidth(PxAndDip.dipTopx(this, 200));
            mTxtDate.setHeight(PxAndDip.dipTopx(this, 50));
            mTxtDate.setGravity(Gravity.CENTER);
            mTxtDate.setSingleLine();
            mTxtDate.setEllipsize(TextUtils.TruncateAt.END);
            mTxtDate.setText((String) mMapsList.get(i).get("AddDate"));
            linLayoutItem.addView(mTxtDate);
            content.addView(linLayoutItem);

            // Each row gets its own copy of all field definitions, listed or not, to pass to the
            // detail screen.
            final List<FormField> formField = new ArrayList<FormField>();
            for (int j = 0; j < mFormFields.length; j++) {
                formField.add(mFormFields[j]);
            }

            // Captured per row so each listener opens or deletes its own record.
            final Map map = mMapsList.get(i);
            linLayoutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the detail screen with the fields, this record's values and the form's
                    // ID and name.
                    Intent intent = new Intent();
                    intent.setClass(DataListActivity.this, AddOrLookChangeDataActivity.class);
                    intent.putExtra("FormFields", (Serializable) formField);
                    intent.putExtra("Map", (Serializable) map);
                    intent.putExtra("FormID", FormID);
                    intent.putExtra("FormName", FormName);
                    intent.putExtra("来自", "数据详情");
                    startActivity(intent);

                }
            });

            linLayoutItem.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Shows the delete confirmation for this row's record.
                    initRequestWindow(map);

                    // Returning true consumes the long press, so the release does not reach the
                    // click listener.
                    return true;
                }
            });
        }
    }

    /**
     * 数据长按删除
     *
     * @param map
     */
    @SuppressLint("NewApi")
    public void initRequestWindow(final Map<String, Object> map) {
        // Dims the whole screen to half opacity while the confirmation popup is open; the popup's
        // dismiss listener restores it.
        mRootView.setAlpha(0.5f);

        String text = getString(R.string.confirm_delete_data);

        // Button labels and listeners are matched by index: 0 confirms and 1 cancels.
        List<String> bottomBtn = new ArrayList<String>();
        bottomBtn.add(0, getResources().getString(R.string.done));
        bottomBtn.add(1, getResources().getString(R.string.CANCEL));

        List<View.OnClickListener> listener = new ArrayList<View.OnClickListener>();
        listener.add(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete handler clears the loaded rows on success, before it reloads structure
                // and then data, which appends.
                Control.getControl().getDataReportService()
                        .deleteSubFormData(DataListActivity.this,mHandlerDeleteFormData, FormID, (String) map.get("DataID"));
                // The popup closes at once; the table changes only when the delete response
                // arrives at mHandlerDeleteFormData.
                popupWindowClearDismiss();
            }
        });

        listener.add(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });

        // ReminderDialog builds the popup from the text, buttons, listeners and screen metrics; it
        // is kept in mPopupWindow so popupWindowClearDismiss can close it.
        mPopupWindow = new ReminderDialog(DataListActivity.this, text, bottomBtn, listener,
                metrics).initPopupView(this);

        mPopupWindow.setAnimationStyle(R.style.mystyle);
        // Shown at the bottom of the window, using the root view as the anchor.
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mRootView.setAlpha(1f);
            }
        });

    }

    /**
     * 消除弹出窗 并且 调控透明度 为1
     */
    public void popupWindowClearDismiss() {
        // Does nothing when no popup has been built or it is already closed; otherwise it closes
        // the popup and restores full opacity, as the dismiss listener also does.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mRootView.setAlpha(1f);
            }
        }
    }

    /********
     * 搜索
     *******/
    private void search(String searchValue) {
        // Switches to keyword mode and saves the keyword so onLoadMore can request later pages
        // with it. A null or empty keyword goes through the same request after the rows are
        // cleared. The spinner is not started here, because mHandlerSearch stops it right after
        // this returns.
        mImgIsSearch.setVisibility(View.GONE);
        mNowTag = 1;
        mSearchValue = searchValue;

        if (searchValue == null || searchValue.equals("")) {
            mMapsList.clear();

            // First page of 20 records with an empty cursor, in ASC order, with no advanced filter
            // string and the keyword as the last argument.
            Control.getControl().getDataReportService()
                    .getFormData(this, mHandlerFormData, FormID, "20", "", "", "ASC", "", searchValue);
        } else {
            mMapsList.clear();

            Control.getControl().getDataReportService()
                    .getFormData(this, mHandlerFormData, FormID, "20", "", "", "ASC", "", searchValue);
        }
    }

    /********
     * 高级搜索
     *******/
    public void advanceSearch() {
        // Reads the filter string from the panel. A non-empty string enters mode 2 and shows the
        // search-active marker, and an empty one returns to mode 0 and hides the marker. In both
        // cases the rows are cleared and the first page is requested with that string.
        String searchString = mSearchFragment.formDataMakeString();
        if (searchString != null && !searchString.equals("")) {
            mImgLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
            mMapsList.clear();

            Control.getControl().getDataReportService()
                    .getFormData(this, mHandlerFormData, FormID, "20", "", "", "ASC", searchString, "");

            mImgIsSearch.setVisibility(View.VISIBLE);
            mNowTag = 2;
        } else {
            mImgLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
            mMapsList.clear();

            Control.getControl().getDataReportService()
                    .getFormData(this, mHandlerFormData, FormID, "20", "", "", "ASC", mSearchFragment.formDataMakeString(), "");

            mImgIsSearch.setVisibility(View.GONE);
            mNowTag = 0;
        }
    }

    /***********
     * 下拉刷新
     **********/
    @Override
    public void onRefresh() {
        // Restarts the load chain from the structure request; the handler's stopRefresh call ends
        // the pull state.
        mImgLoading.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        Control.getControl().getDataReportService()
                .getFormFields(this, mHandlerSubFormsField, FormID);

    }

    /***********
     * 加载更多
     **********/
    @Override
    public void onLoadMore() {
        // Requests the 20 records after the last one held, using that record's DataID as the
        // cursor, and keeps the current filter: the panel's string in mode 2, the saved keyword in
        // mode 1 and neither in mode 0. With 40 rows loaded, for example, the cursor is the DataID
        // of row 39; with none loaded it is empty and the first page comes back. mHandlerFormData
        // appends the new rows.
        if (mMapsList != null) {
            mImgLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();

            // 列表为空时从头加载
            String lastDataID = mMapsList.isEmpty() ? ""
                    : (String) mMapsList.get(mMapsList.size() - 1).get("DataID");
            Control.getControl().getDataReportService().getFormData(this, mHandlerFormData, FormID, "20", lastDataID, "", "ASC",
                    mNowTag == 2 ? mSearchFragment.formDataMakeString() : "", mNowTag == 1 ? mSearchValue : "");
        }

    }

    /**
     * 根据FormID获取子表结构返回值
     */
    private Handler mHandlerSubFormsField = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ends any XListView refresh or load-more state first, whatever the message.
            stopRefresh();
            Bundle bundle = msg.getData();
            // what 1 carries a response object and an isSuccess flag, and a failed response shows
            // its response text. what 2 shows response and what 3 shows errorDesc.
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        QuerySubFormsContentResponseObject mQueryTaskListResponseObject = (QuerySubFormsContentResponseObject) msg
                                .getData().get("responseObject");
                        if (mQueryTaskListResponseObject != null
                                && mQueryTaskListResponseObject.getData() != null) {
                            String FormDefinition = mQueryTaskListResponseObject.getData()
                                    .getFormDefinition();

                            // FormDefinition is a JSON array with one object per field definition.
                            mFormFields = new Gson().fromJson(FormDefinition, FormField[].class);
                            setmFormFields(mFormFields);

                            // The panel is given the fields only while its getmFormFields returns
                            // null.
                            if(mSearchFragment.getmFormFields()==null){
                                mSearchFragment.setDataContent(mFormFields);
                            }
                            // Second step: requests the first page for the FormID in the response,
                            // with no cursor, keyword or filter.
                            Control.getControl()
                                    .getDataReportService()
                                    .getFormData(DataListActivity.this, mHandlerFormData,
                                            mQueryTaskListResponseObject.getData().getFormID(), "20",
                                            "", "", "ASC", "", "");
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;

                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;

                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
            // Runs for every message type, so the spinner also stops after errors.
            mImgLoading.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }

    };

    /**
     * Receives record pages for every load path. On success the JSON array is parsed into maps and
     * appended to mMapsList, then the header and adapter are rebuilt so the table redraws from the
     * whole list; a missing or empty data string skips the parse but still redraws. Errors while
     * parsing or building the header are caught and only logged, and any rows appended before the
     * error stay in the list.
     */
    private Handler mHandlerFormData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            stopRefresh();

            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {

                        QuerySubFormDataResponseObject mQuerySubFormDataResponseObject = (QuerySubFormDataResponseObject) msg
                                .getData().get("responseObject");
                        try {
                            if (mQuerySubFormDataResponseObject != null
                                    && mQuerySubFormDataResponseObject.getData() != null
                                    && !mQuerySubFormDataResponseObject.getData().equals("")) {

                                // Each element of the JSON array becomes one record map.
                                mMaps = new Gson().fromJson(
                                        mQuerySubFormDataResponseObject.getData(), Map[].class);
                                for (int i = 0; i < mMaps.length; i++) {
                                    mMapsList.add(mMaps[i]);
                                }

                            }
                            mLinLayoutListItem.removeAllViews();
                            mLinLayoutScrollListTitle.removeAllViews();
                            // Without field definitions there are no columns, so nothing is drawn
                            // until the structure has loaded.
                            if (mFormFields != null && mFormFields.length > 0) {
                                setTitle();
                                // A new adapter makes the list rebuild its single item, and with
                                // it every row, from mMapsList.
                                mMyListAdapter = new MyListAdapter();
                                mXlistViewContent.setAdapter(mMyListAdapter);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;

                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
            mImgLoading.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }
    };

    /**
     * Handles the delete response; on failure, and for what 2 or 3, a toast is shown and the table
     * stays as it is.
     */
    private Handler mHandlerDeleteFormData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        // After a delete, clear the list and reload the structure, which chains a
                        // fresh data request into the cleared list.
                        mMapsList.clear();
                        Control.getControl().getDataReportService().getFormFields(DataListActivity.this, mHandlerSubFormsField, FormID);
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;

                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;

                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }

            // Also stops the spinner for every outcome.
            mImgLoading.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }

    };
    /**
     * Receives Searchbar events: what 1 searches with the text under search, and what 2 searches
     * with an empty keyword. The spinner is stopped after either event.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // 搜索框回车事件 关闭软键盘
                    if (getCurrentFocus() != null){
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String searchValue = msg.getData().getString("search");
                    search(searchValue);
                    break;

                case 2:
                    search("");
                    break;
            }
            mImgLoading.setVisibility(View.GONE);
            mAnimationDrawable.stop();
        }
    };

    /**
     * Presents the whole table as one list item: getCount returns 1 and getView draws every record
     * into that item's container, so the XListView supplies vertical scrolling and the load-more
     * footer.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.data_report_datalist_listview_item, null);
                holder = new Holder();
                holder.mLinLyoutItem = (LinearLayout) convertView
                        .findViewById(R.id.data_report_datalist_horizontalScrollView_linlayout_content);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            // Clears the container before refilling it, so a recycled item never keeps rows from
            // an earlier draw.
            holder.mLinLyoutItem.removeAllViews();
            setContent(holder.mLinLyoutItem);

            return convertView;
        }

        class Holder {
            LinearLayout mLinLyoutItem;
        }

    }

    /**
     * Exposes the advanced search panel that mTxtSearch opens.
     */
    public LinearLayout getmLinLayoutSearchFragment() {
        return mLinLayoutSearchFragment;
    }

    /**
     * Replaces the field definitions that the header, the rows and the add screen read.
     */
    public void setmFormFields(FormField[] fields) {
        this.mFormFields = fields;
    }

    public FormField[] getmFormFields() {
        return mFormFields;
    }

    public void setFormID(String formID) {
        FormID = formID;
    }

    public String getFormID() {
        return FormID;
    }

    /**
     * 获取ImgIsSearch
     *
     * @return the mImgIsSearch
     */
    public ImageView getmImgIsSearch() {
        // The marker is shown in mode 2 and hidden otherwise; this getter exposes it to other
        // code.
        return mImgIsSearch;
    }

    /**
     * Resets both XListView indicators, since the handlers do not track which gesture started a
     * request, and clears the refresh time text.
     */
    private void stopRefresh() {
        mXlistViewContent.stopRefresh();
        mXlistViewContent.stopLoadMore();
        mXlistViewContent.setRefreshTime("");
    }

    /**
     * The root view, which is also the one dimmed while the delete popup is open.
     */
    public View getmRootView() {
        return mRootView;
    }

}
