/*
 * Shows an editable form for one maintenance issue and hands the result back to the hosting
 * activity. The form holds a description, up to three photos, a vendor category and a blueprint
 * location. A getInstance factory stores the issue and its context. onCreateView then inflates the
 * layouts once and runs findView, initData and addAction in that order, and onActivityCreated
 * re-applies saved state each time the view is attached. Picking or editing a photo replaces this
 * fragment with CreateRectFragment on the back stack; saveProblem reports through
 * PassIssueCallBack and the delete dialog through IsDeleteIssueCallBack.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.adpters.UserlProfileAdapter;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Maintenance;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.Vendor;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.CreateRectFragment;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.util.WidgetUtil;
import com.syrevel.widget.ListviewDialog;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.TextViewDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnTouchListener so the fragment itself can be registered on the photo views,
 * delete icons and blueprint list to mark the form as changed.
 */
public class NewProblemFragment extends Fragment implements ActivityInterface, View.OnTouchListener {
    private View mRootView;
    private EditText store_maintenance_title_et_context, store_maintenance_description_et_context;
    private TextView store_maintenance_new_problem_category_et_context, store_maintenance_new_problem_tv_show;
    private ImageView new_problem_one_photo, new_problem_two_photo, new_problem_three_photo;
    private ImageView new_problem_one_photo_delete, new_problem_two_photo_delete, new_problem_three_photo_delete;
    private PopupWindow popupWindowTakePhotos, popupWindowDeleteIssues, popupWindowDeletePhotos;
    private ImageView store_maintenance_iv_to_next, store_maintenance_iv_to_delete;
    private ListviewDialog listviewDialog;
    private XListView store_maintenance_xlv;
    //总的数据
    private Maintenance mData;
    //总的Maintenance的Issue对象
    private Issue issue;
    /**
     * Set to true only just before the deletion callback fires in initDeleteIssue.
     */
    private boolean mIsDeleteIssue = false;
    /**
     * Image array read from the issue in initData; its first three entries seed issueImgOne to
     * issueImgThree and drive the image loading loop.
     */
    private IssueImg[] issueImgses;
    /**
     * Location copied from the issue when no point was handed in through setmPoint; saveProblem
     * scales it by ratio and adopts it as mPoint.
     */
    private Point point;
    private DisplayMetrics metrics;
    private List<String> stringList;
    private String mDescription, mCategory;
    private boolean flag;//用来判断是否是新增,true是
    private RelativeLayout mRlyIsRetailShow;
    /**
     * The map width and height are multiplied by a handed-in point's ratios in saveProblem to get
     * its map coordinates.
     */
    private int widthPix, mShopMapWidth, mShopMapHeight;
    private AbImageDownloader mAbImageDownloader = null;
    private boolean isRetail = false;
    /**
     * Bitmaps decoded through ImageHelpUtil.readBitmapAutoSize with 640 by 640 as size arguments
     * in onActivityCreated, for the slot named by whichOne.
     */
    private Bitmap mBmOne, mBmTwo, mBmThree;
    /**
     * Form layout inflated separately from mRootView; every input widget except the buttons,
     * retail panel and XListView is looked up in this view rather than in the root.
     */
    private View issueView;
    private TextView mTxtPosition, mTvLocation;
    /**
     * Point supplied through setmPoint; when non-null, initData skips filling fields from the
     * issue and saveProblem stores it as the issue's location.
     */
    private Point mPoint;
    private ListView mLvLocation;
    private Blueprint[] blueprints;
    /**
     * mBlueprintId is written by MyLocationAdapter when it draws the marked row; whichOne is the
     * photo slot label, "1" to "3", handed in through setWhichOne.
     */
    private String mBlueprintId, whichOne;
    /**
     * Scale factor applied to the copied point's x and y in saveProblem, e.g. ratio 1.5 turns x
     * 100 into 150.
     */
    private float ratio;
    private UserlProfileAdapter adapter;
    /**
     * Photo slot label remembered when the user picks camera or library, so onActivityResult knows
     * which slot the chosen picture belongs to.
     */
    private String which;
    /**
     * Current image of each photo slot; null means the slot is empty, so clicking it offers to
     * take a photo instead of opening the editor.
     */
    private IssueImg issueImgOne, issueImgTwo, issueImgThree;
    /**
     * Becomes true on any touch or focus change registered in this class and is read through
     * isChange().
     */
    private boolean isChange = false;
    /**
     * position is sent back with a deletion, oldPosition (-1 when unused) is reported at the start
     * of saveProblem, and passPosition is the blueprint row to mark, -1 meaning none.
     */
    private int position = 0, oldPosition = -1, passPosition = -1;

    public boolean isChange() {
        return isChange;
    }

    public Point getPoint() {
        return point;
    }

    public void setWhichOne(String whichOne) {
        this.whichOne = whichOne;
    }

    public void setIssueImgOne(IssueImg issueImgOne) {
        this.issueImgOne = issueImgOne;
    }

    public void setIssueImgTwo(IssueImg issueImgTwo) {
        this.issueImgTwo = issueImgTwo;
    }

    public void setIssueImgThree(IssueImg issueImgThree) {
        this.issueImgThree = issueImgThree;
    }

    /**
     * Read by initData and saveProblem; a point set before initData runs stops the form from being
     * filled from the issue.
     */
    public void setmPoint(Point mPoint) {
        this.mPoint = mPoint;
    }

    /**
     * Lists the blueprints by name and marks the row at showPosition with the plan-view icon.
     */
    private class MyLocationAdapter extends BaseAdapter {
        private Blueprint[] blueprints;
        private int showPosition;

        /**
         * Row index to mark; -1 or any index outside the array marks no row.
         */
        private void setPosition(int position) {
            this.showPosition = position;
        }

        private MyLocationAdapter(Blueprint[] blueprints) {
            this.blueprints = blueprints;
        }

        @Override
        public int getCount() {
            return blueprints.length;
        }

        @Override
        public Object getItem(int position) {
            return blueprints[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.retail_location_show_item, null);
                holder = new ViewHolder();
                holder.retail_location_show_iv = convertView
                        .findViewById(R.id.retail_location_show_iv);

                holder.retail_location_show_invisible = convertView.findViewById(R.id.
                        retail_location_show_invisible);

                holder.retail_location_show_tv_name = convertView
                        .findViewById(R.id.retail_location_show_tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (blueprints != null && blueprints.length > 0) {
                Blueprint blueprint = blueprints[position];
                if (blueprint != null) {
                    holder.retail_location_show_tv_name.setText(blueprint.getName());
                    mAbImageDownloader.display(holder.retail_location_show_invisible, blueprint.getUrl());
                    holder.retail_location_show_invisible.setVisibility(View.GONE);
                    if (position == showPosition) {
                        holder.retail_location_show_iv.setImageResource(R.drawable.icon_planview_mark);
                        mBlueprintId = blueprint.getId();
                    }
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView retail_location_show_iv, retail_location_show_invisible;
        TextView retail_location_show_tv_name;
    }

    /**
     * Marks the form as changed and returns false so the touched view still gets its click and
     * other touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isChange = true;
        return false;
    }

    /**
     * Set from the hosting activity in onAttach.
     */
    IsDeleteIssueCallBack isDeleteIssueCallBack;

    /**
     * Called when the user confirms deletion, with the fragment's position from getInstance.
     */
    public interface IsDeleteIssueCallBack {
        void passIsDeleteIssue(boolean isDeleteIssue, int Position);
    }

    PassIssueCallBack passIssueCallBack;

    /**
     * passIssue receives the filled-in issue on a successful save; passOldPosition receives
     * oldPosition first, when it is not -1.
     */
    public interface PassIssueCallBack {
        void passIssue(Issue issue);

        void passOldPosition(int oldPosition);
    }

    /**
     * Builds the fragment with a list position used by the deletion callback. flag true marks a
     * new issue, and mData is stored only when flag is false.
     */
    public static NewProblemFragment getInstance(int postion, boolean flag, Issue issue, Blueprint[] blueprints, Maintenance mData, boolean isRetail) {
        NewProblemFragment npf = new NewProblemFragment();
        npf.isRetail = isRetail;
        npf.flag = flag;
        npf.issue = issue;
        npf.blueprints = blueprints;
        npf.position = postion;
        if (!flag) {
            npf.mData = mData;
        }
        return npf;
    }

    /**
     * Same as the position variant but leaves position at 0 and oldPosition at -1.
     */
    public static NewProblemFragment getInstance(boolean flag, Issue issue, Blueprint[] blueprints, Maintenance mData, boolean isRetail) {
        NewProblemFragment npf = new NewProblemFragment();
        npf.isRetail = isRetail;
        npf.flag = flag;
        npf.issue = issue;
        npf.blueprints = blueprints;
        if (!flag) {
            npf.mData = mData;
        }
        return npf;
    }

    /**
     * Variant that records oldPosition, which saveProblem reports through passOldPosition before
     * anything else.
     */
    public static NewProblemFragment getInstance(boolean flag, Issue issue, Blueprint[] blueprints, Maintenance mData, boolean isRetail, int oldPosition) {
        NewProblemFragment npf = new NewProblemFragment();
        npf.isRetail = isRetail;
        npf.flag = flag;
        npf.issue = issue;
        npf.blueprints = blueprints;
        npf.oldPosition = oldPosition;
        if (!flag) {
            npf.mData = mData;
        }
        return npf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.store_maintenance_new_problem, container, false);
            issueView = inflater.inflate(R.layout.retail_new_problem_item, null);
            // A new issue hides the category row, so only existing issues are asked for a
            // category.
            if (flag) {
                (issueView.findViewById(R.id.store_maintenance_new_problem_ll_category)).setVisibility(View.GONE);
            }
            findView();
            initData();
            addAction();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (whichOne != null) {
            if (whichOne.equals("1")) {
                if (issueImgOne != null) {
                    mBmOne = ImageHelpUtil.readBitmapAutoSize(issueImgOne.getLocalFileName(), 640, 640);
                    new_problem_one_photo.setImageBitmap(mBmOne);
                    new_problem_one_photo_delete
                            .setVisibility(View.VISIBLE);
                }
            }
            if (whichOne.equals("2")) {
                if (issueImgTwo != null) {
                    mBmTwo = ImageHelpUtil.readBitmapAutoSize(issueImgTwo.getLocalFileName(), 640, 640);
                    new_problem_two_photo.setImageBitmap(mBmTwo);
                    new_problem_two_photo_delete
                            .setVisibility(View.VISIBLE);
                }
            }
            if (whichOne.equals("3")) {
                if (issueImgThree != null) {
                    mBmThree = ImageHelpUtil.readBitmapAutoSize(issueImgThree.getLocalFileName(), 640, 640);
                    new_problem_three_photo.setImageBitmap(mBmThree);
                    new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mDescription != null && !mDescription.equals("")) {
            store_maintenance_description_et_context.setText(mDescription);
        }
        if (mCategory != null && !mCategory.equals("")) {
            store_maintenance_new_problem_category_et_context.setText(mCategory);
        }
    }

    @Override
    public void findView() {
        store_maintenance_iv_to_next = mRootView.findViewById(R.id.store_maintenance_iv_to_next);
        store_maintenance_iv_to_delete = mRootView.findViewById(R.id.store_maintenance_iv_to_delete);
        mRlyIsRetailShow = mRootView.findViewById(R.id.store_maintenance_new_problem_rly_is_show);
        new_problem_one_photo = (ImageView) issueView.findViewById(R.id.new_problem_one_photo);
        new_problem_two_photo = (ImageView) issueView.findViewById(R.id.new_problem_two_photo);
        new_problem_three_photo = (ImageView) issueView.findViewById(R.id.new_problem_three_photo);
        new_problem_one_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_one_photo_delete);
        new_problem_two_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_two_photo_delete);
        new_problem_three_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_three_photo_delete);
        store_maintenance_new_problem_tv_show = (TextView) issueView.findViewById(R.id.store_maintenance_new_problem_tv_show);
        store_maintenance_new_problem_category_et_context = (TextView)
                issueView.findViewById(R.id.store_maintenance_new_problem_category_et_context);
        mTxtPosition = (TextView) issueView.findViewById(R.id.retail_new_problem_item_txt_position);
        mLvLocation = (ListView) issueView.findViewById(R.id.retail_new_problem_lv_location);
        // Delete icons start invisible but keep their space; initData or onActivityCreated reveal
        // them only for slots that hold an image.
        new_problem_one_photo_delete.setVisibility(View.INVISIBLE);
        new_problem_two_photo_delete.setVisibility(View.INVISIBLE);
        new_problem_three_photo_delete.setVisibility(View.INVISIBLE);
        new_problem_one_photo_delete.setOnClickListener(new MyClickListener());
        new_problem_two_photo_delete.setOnClickListener(new MyClickListener());
        new_problem_three_photo_delete.setOnClickListener(new MyClickListener());
        store_maintenance_title_et_context = (EditText) issueView.findViewById(R.id
                .store_maintenance_title_et_context);
        mTvLocation = (TextView) issueView.findViewById(R.id
                .retail_new_problem_tv_location);

        store_maintenance_description_et_context = (EditText) issueView.findViewById(R.id.store_maintenance_description_et_context);
        // Caps the description at 150 characters by truncating in MaxLengthWatcher.
        store_maintenance_description_et_context.addTextChangedListener(new MaxLengthWatcher(
                150, store_maintenance_description_et_context));

        store_maintenance_xlv = (XListView) mRootView.findViewById(R.id.store_maintenance_xlv);
        store_maintenance_xlv.setPullRefreshEnable(false);

        store_maintenance_xlv.setDividerHeight(0);
        store_maintenance_xlv.setDivider(null);
        // The form layout is handed to UserlProfileAdapter, and the XListView uses that adapter
        // with pull refresh and dividers turned off.
        adapter = new UserlProfileAdapter(issueView);
        store_maintenance_xlv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mAbImageDownloader = new AbImageDownloader(getActivity());
        if (isRetail) {
            mRlyIsRetailShow.setVisibility(View.VISIBLE);
        } else {
            mRlyIsRetailShow.setVisibility(View.GONE);
        }
        // With no point handed in, location, images, description and category are all taken from
        // the issue.
        if (mPoint == null) {
            if (issue != null) {
                point = issue.getLocation();
                issueImgses = issue.getIssueImgs();
                if (issueImgses != null && issueImgses.length > 0) {
                    // Each of the first three array entries fills the matching slot. Null entries
                    // leave the slot empty, and entries past index 2 match no case and are
                    // ignored.
                    for (int i = 0; i < issueImgses.length; i++) {
                        switch (i) {
                            case 0:
                                if (issueImgses[i] != null) {
                                    issueImgOne = issueImgses[i];
                                }
                                break;
                            case 1:
                                if (issueImgses[i] != null) {
                                    issueImgTwo = issueImgses[i];
                                }
                                break;
                            case 2:
                                if (issueImgses[i] != null) {
                                    issueImgThree = issueImgses[i];
                                }
                                break;
                        }
                    }
                }
                if (issue.getIssueDesc() != null && !issue.getIssueDesc().equals("")) {
                    mDescription = issue.getIssueDesc();
                }
                // The category text has the form asset type, colon, vendor name, e.g.
                // "Door:North"; the first vendor whose id equals the issue's vendor id supplies
                // it. This reads mData, which getInstance stores only when flag is false.
                if (issue.getVendorID() != null && !issue.getVendorID().equals("")) {
                    Vendor[] vn = mData.getVendors();
                    for (Vendor iv : vn) {
                        if (issue.getVendorID().equals(iv.getVendorId())) {
                            mCategory = iv.getAssetTypeName() + ":" + iv.getVendorName();
                            break;
                        }
                    }
                }
            }
        }

        // Retail mode labels the text box as a comment. Otherwise it is labelled as a description,
        // and focusing the title field marks the form as changed.
        if (isRetail) {
            store_maintenance_new_problem_tv_show.setText(getText(R.string.store_maintenance_comment));
        } else {
            store_maintenance_new_problem_tv_show.setText(getText(R.string.store_maintenance_description));
            store_maintenance_title_et_context.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    isChange = true;
                    EditText edt = (EditText) view;
                }
            });
        }
        // Touching or focusing the category field copies its trimmed text into mCategory, and the
        // focus listener also marks the form as changed.
        store_maintenance_new_problem_category_et_context.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isChange = true;
                mCategory = ((EditText) view).getText().toString().trim();
            }
        });
        store_maintenance_new_problem_category_et_context.setOnTouchListener(new View.OnTouchListener
                () {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCategory = ((TextView) v).getText().toString().trim();
                return false;
            }
        });

        // Screen metrics are passed to every ReminderDialog popup built later.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fills the description from the issue and the category from the issue's vendor name;
        // onActivityCreated may later replace both with mDescription and mCategory.
        if (issue != null) {
            store_maintenance_description_et_context.setText(issue.getIssueDesc());
            store_maintenance_new_problem_category_et_context.setText(issue.getVendorName());
            if (issueImgses != null) {
                for (int i = 0; i < issueImgses.length; i++) {
                    if (issueImgses[i] != null) {
                        String path = issueImgses[i].getLocalFileName();//IO文件
                        String url = issueImgses[i].getUrl();
                        // A slot with a local file is decoded from it and shown cropped to fill
                        // the view. Otherwise a non-empty URL is shown through the downloader, the
                        // view's drawable is saved to a local file via ImageHelpUtil.save1, and
                        // that file name is written into the slot's IssueImg so later edits and
                        // saves use a local path.
                        switch (i) {
                            case 0:
                                if (path != null && !path.equals("")) {
                                    new_problem_one_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize
                                            (path, 640, 640));
                                    new_problem_one_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_one_photo_delete.setVisibility(View.VISIBLE);
                                } else {
                                    if (url != null && !"".equals(url)) {
                                        mAbImageDownloader.display(new_problem_one_photo, url);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) new_problem_one_photo.getDrawable();
                                        new_problem_one_photo_delete.setVisibility(View.VISIBLE);
                                        String localFileName = new ImageHelpUtil().save1(bitmapDrawable
                                                .getBitmap(), getActivity());
                                        issueImgOne.setLocalFileName(localFileName);
                                    }
                                }

                                break;
                            case 1:
                                if (path != null && !path.equals("")) {
                                    new_problem_two_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize
                                            (path, 640, 640));
                                    new_problem_two_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_two_photo_delete.setVisibility(View.VISIBLE);
                                } else {
                                    if (url != null && !"".equals(url)) {
                                        mAbImageDownloader.display(new_problem_two_photo, url);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) new_problem_two_photo.getDrawable();
                                        new_problem_two_photo_delete.setVisibility(View.VISIBLE);
                                        String localFileName = new ImageHelpUtil().save1(bitmapDrawable
                                                .getBitmap(), getActivity());
                                        issueImgTwo.setLocalFileName(localFileName);
                                    }
                                }
                                break;
                            case 2:
                                if (path != null && !path.equals("")) {
                                    new_problem_three_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize
                                            (path, 640, 640));
                                    new_problem_three_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                                } else {
                                    if (url != null && !"".equals(url)) {
                                        mAbImageDownloader.display(new_problem_three_photo, url);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) new_problem_three_photo.getDrawable();
                                        new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                                        String localFileName = new ImageHelpUtil().save1(bitmapDrawable
                                                .getBitmap(), getActivity());
                                        issueImgThree.setLocalFileName(localFileName);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        // The blueprint list is set up only when blueprints exist; otherwise the plain location
        // text is chosen instead.
        if (blueprints != null && blueprints.length > 0) {
            MyLocationAdapter myLocationAdapter = new MyLocationAdapter(blueprints);
            // A handed-in point with a known row keeps that row. Otherwise the row whose blueprint
            // id matches the issue's is chosen, e.g. ids a, b, c with the issue on b gives
            // passPosition 1. With no match passPosition stays -1 and no row is marked.
            if (mPoint != null && passPosition != -1) {
                myLocationAdapter.setPosition(passPosition);
            } else {
                if (issue != null && issue.getBlueprintId() != null) {
                    if (blueprints != null && blueprints.length > 0) {
                        for (int i = 0; i < blueprints.length; i++) {
                            if (blueprints[i].getId().equals(issue.getBlueprintId())) {
                                passPosition = i;
                                break;
                            }
                        }
                    }
                    myLocationAdapter.setPosition(passPosition);
                } else {
                    myLocationAdapter.setPosition(passPosition);
                }
            }
            mLvLocation.setAdapter(myLocationAdapter);
            // Height is recomputed through WidgetUtil from the rows, so it must follow setAdapter.
            WidgetUtil.setListViewHeightBasedOnChildren(mLvLocation);
            mTvLocation.setVisibility(View.GONE);
            mLvLocation.setVisibility(View.VISIBLE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mLvLocation.setVisibility(View.GONE);
        }
        // These calls run after the branch above, so the position label, blueprint list and
        // location text end hidden in every case.
        mTxtPosition.setVisibility(View.GONE);
        mLvLocation.setVisibility(View.GONE);
        mTvLocation.setVisibility(View.GONE);
    }

    @Override
    public void addAction() {
        mLvLocation.setOnTouchListener(this);
        new_problem_one_photo.setOnTouchListener(this);
        new_problem_two_photo.setOnTouchListener(this);
        new_problem_three_photo.setOnTouchListener(this);
        new_problem_one_photo_delete.setOnTouchListener(this);
        new_problem_two_photo_delete.setOnTouchListener(this);
        new_problem_three_photo_delete.setOnTouchListener(this);
        store_maintenance_description_et_context.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isChange = true;
            }
        });

        // Tapping the category builds one "asset type:vendor name" entry per vendor in mData and
        // shows them in a TextViewDialog anchored to the bottom of the screen. The category field
        // itself is handed to that dialog.
        store_maintenance_new_problem_category_et_context.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                isChange = true;
                Vendor[] vendors = mData.getVendors();
                stringList = new ArrayList<>();
                for (Vendor vendor : vendors) {
                    String assetTypeName = vendor.getAssetTypeName();
                    String vendorName = vendor.getVendorName();
                    String str = assetTypeName + ":" + vendorName;
                    stringList.add(str);
                }
                PopupWindow pp = new TextViewDialog(getActivity(), stringList,
                        getString(R.string.CATEGORY), store_maintenance_new_problem_category_et_context)
                        .initPopupView(getActivity());
                // 动画效果
                pp.setAnimationStyle(R.style.mystyle);
                pp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        store_maintenance_iv_to_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProblem();
            }
        });

        mLvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // The delete popup is rebuilt on every tap before it is shown, so popupWindowDeleteIssues
        // is set by the time showAtLocation runs.
        store_maintenance_iv_to_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDeleteIssue();
                popupWindowDeleteIssues.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });

        // Photo views share MyClickListener with the delete icons wired in findView; the listener
        // routes by view id.
        new_problem_one_photo.setOnClickListener(new MyClickListener());
        new_problem_two_photo.setOnClickListener(new MyClickListener());
        new_problem_three_photo.setOnClickListener(new MyClickListener());
    }

    /**
     * Collects the form into issue, creating one if none was passed in. It then either hands the
     * issue to passIssue and leaves the fragment, or shows a toast naming what is missing. A new
     * issue (flag true) needs a description or at least one photo; an existing one needs both a
     * description and a category.
     */
    public void saveProblem() {
        // oldPosition is reported first, even when validation later fails.
        if (oldPosition != -1) {
            passIssueCallBack.passOldPosition(oldPosition);
        }
        if (issue == null) {
            issue = new Issue();
        }
        mDescription = store_maintenance_description_et_context.getText().toString();
        mCategory = store_maintenance_new_problem_category_et_context.getText().toString();

        issue.setIssueDesc(mDescription);
        // A handed-in point gets map coordinates from its ratios, e.g. ratioX 0.25 on map width
        // 800 gives mapX 200. Otherwise the issue's own point is scaled by ratio in place and
        // adopted. mPoint stays null only when neither point exists.
        if (mPoint != null) {
            mPoint.setMapX((int) (mPoint.getRatioX() * mShopMapWidth));
            mPoint.setMapY((int) (mPoint.getRatioY() * mShopMapHeight));
        } else {
            if (point != null) {
                point.setX((int) (point.getX() * ratio));
                point.setY((int) (point.getY() * ratio));
                mPoint = point;
            }
        }
        issue.setLocation(mPoint);
        if (mBlueprintId != null) {
            issue.setBlueprintId(mBlueprintId);
        }
        // Always three slots, with null for an empty slot, so each photo keeps its index; e.g.
        // only slot 2 filled gives null, image, null.
        IssueImg con[] = new IssueImg[3];
        if (issueImgOne != null) {
            con[0] = issueImgOne;
        }
        if (issueImgTwo != null) {
            con[1] = issueImgTwo;
        }
        if (issueImgThree != null) {
            con[2] = issueImgThree;
        }
        issue.setIssueImgs(con);
        // For a new issue, an empty description together with three empty slots counts as nothing
        // to save.
        if (flag) {
            if ((mDescription == null || mDescription.equals("")) && issueImgOne == null && issueImgTwo == null &&
                    issueImgThree == null) {
                Tool.showToast(R.string.Please_add_description_or_picture);
            } else {
                passIssueCallBack.passIssue(issue);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } else {
            // The vendor id from listviewDialog, when one exists, is overwritten below by any
            // vendor whose combined label equals the category text.
            if (listviewDialog != null) {
                issue.setVendorID(listviewDialog.getmVendorId());
            }
            if (mCategory != null && !mCategory.equals("")) {
                // The stored vendor name is the text before the first colon, e.g. "Door:North"
                // gives "Door"; text without a colon is stored whole.
                String category = mCategory.indexOf(":") != -1 ? mCategory.substring(0, mCategory.indexOf(":")) : mCategory;
                issue.setVendorName(category);

                Vendor[] vendors = mData.getVendors();

                // The loop has no break, so when several vendors share the same label, the last
                // match's id is kept.
                for (Vendor vendor : vendors) {
                    if (mCategory.equals(vendor.getAssetTypeName() + ":" + vendor.getVendorName())) {
                        issue.setVendorID(vendor.getVendorId());
                    }
                }
            }
            if (mDescription != null && !mDescription.equals("") && mCategory != null &&
                    !mCategory.equals("")) {
                passIssueCallBack.passIssue(issue);
                getActivity().onBackPressed();
            } else if (mCategory == null || mCategory.equals("")) {
                Tool.showToast(R.string.function_new_problem_no_category);
            } else if (mDescription == null || mDescription.equals("")) {
                Tool.showToast(R.string.function_new_problem_no_description);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        popupWindowTakePhotosDismiss();
    }

    /**
     * Saves the description and category into fields before anything can replace this fragment, so
     * onActivityCreated can restore them. A filled photo slot opens CreateRectFragment with its
     * rect, local file and slot label on the back stack. An empty slot shows the camera-or-library
     * popup, and a delete icon shows the delete confirmation for its slot.
     */
    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mDescription = store_maintenance_description_et_context.getText().toString();
            mCategory = store_maintenance_new_problem_category_et_context.getText().toString();
            switch (view.getId()) {
                case R.id.new_problem_one_photo:
                    if (issueImgOne != null) {
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment fragment = CreateRectFragment.getInstance(issueImgOne.getRectCanvas(), issueImgOne.getLocalFileName(), "1");
                        ft.replace(R.id.function_main_linlayout, fragment);
                        ft.addToBackStack(null);
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, at the cost of losing it if that state is later
                        // restored.
                        ft.commitAllowingStateLoss();
                    } else {
                        initTakePhotoWindow("1");
                        popupWindowTakePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_two_photo:
                    if (issueImgTwo != null) {
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment fragment = CreateRectFragment.getInstance(issueImgTwo.getRectCanvas(),
                                issueImgTwo.getLocalFileName(), "2");
                        ft.replace(R.id.function_main_linlayout, fragment);
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    } else {
                        initTakePhotoWindow("2");
                        popupWindowTakePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_three_photo:
                    if (issueImgThree != null) {
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        Fragment fragment = CreateRectFragment.getInstance(issueImgThree.getRectCanvas(),
                                issueImgThree.getLocalFileName(), "3");
                        ft.replace(R.id.function_main_linlayout, fragment);
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    } else {
                        initTakePhotoWindow("3");
                        popupWindowTakePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_one_photo_delete:
                    initDeleteWindow("1");
                    popupWindowDeletePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.new_problem_two_photo_delete:
                    initDeleteWindow("2");
                    popupWindowDeletePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.new_problem_three_photo_delete:
                    initDeleteWindow("3");
                    popupWindowDeletePhotos.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }

    // 拍照或从相册选择的弹出框
    private void initTakePhotoWindow(final String which) {
        // Dims the root to half opacity while the popup is open. Labels and listeners are added at
        // matching indexes 0 to 2: camera, library, then cancel.
        mRootView.setAlpha((float) 0.5);
        String string = getResources().getString(R.string.take_photo_dialog_message);
        List<String> list = new ArrayList<>();
        list.add(0, getResources().getString(R.string.take_photo_dialog_camera));
        list.add(1, getResources().getString(R.string.take_photo_dialog_photo_library));
        list.add(2, getResources().getString(R.string.quit_enterprise_cancel));

        List<android.view.View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot label is stored only when the user picks a source, so onActivityResult
                // sees the slot of the latest choice.
                NewProblemFragment.this.which = which;
                PhotoSelectorUtils.camera(NewProblemFragment.this);
            }
        });

        listener.add(1, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewProblemFragment.this.which = which;
                PhotoSelectorUtils.photo(NewProblemFragment.this);
            }
        });

        listener.add(2, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowTakePhotosDismiss();
            }
        });
        // A new popup is built on each call, replacing the field, and closing it by any means
        // resets the root's opacity.
        popupWindowTakePhotos = new ReminderDialog(getActivity(), string, list,
                listener, metrics).initPopupView(getActivity());
        // 窗口关闭时恢复透明度

        popupWindowTakePhotos.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1);
            }
        });
    }

    /**
     * Builds the confirm-delete popup for the whole issue. OK reports the deletion only when the
     * issue holds content: for a new issue a description or any image, for an existing one a
     * non-null title, description and vendor name. Either way OK closes the popup and leaves
     * through onBackPressed.
     */
    public void initDeleteIssue() {
        mRootView.setAlpha((float) 0.5);
        String string = getResources().getString(R.string.confirm_to_delete_this_issue);
        List<String> list = new ArrayList<>();
        list.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<android.view.View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) {
                    if (issue != null && ((issue.getIssueDesc() != null &&
                            !issue.getIssueDesc().equals("")) || (issue.getIssueImgs() != null &&
                            issue.getIssueImgs().length > 0))) {
                        issue = null;
                        mIsDeleteIssue = true;
                        // position comes from getInstance and tells the activity which issue to
                        // drop.
                        isDeleteIssueCallBack.passIsDeleteIssue(mIsDeleteIssue, position);
                    }
                } else {
                    if (issue != null && (issue.getIssueTitle() != null && issue.getIssueDesc() != null && issue.getVendorName() != null)) {
                        issue = null;
                        mIsDeleteIssue = true;
                        isDeleteIssueCallBack.passIsDeleteIssue(mIsDeleteIssue, position);
                    }
                }
                popupWindowDeleteIssuesDismiss();
                getActivity().onBackPressed();
            }
        });


        listener.add(1, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDeleteIssuesDismiss();
            }
        });
        popupWindowDeleteIssues = new ReminderDialog(getActivity(), string, list,
                listener, metrics).initPopupView(getActivity());
        // 窗口关闭时恢复透明度
        popupWindowDeleteIssues.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1);
            }
        });
    }

    public void initDeleteWindow(final String which) {
        // OK empties the slot named by which, restores the add-picture icon with CENTER_INSIDE
        // scaling and hides that slot's delete icon. A label other than "1", "2" or "3" changes
        // nothing and leaves the popup open.
        mRootView.setAlpha((float) 0.5);
        List<String> list2 = new ArrayList<>();
        String string = getResources().getString(R.string.confirm_to_delete_this_picture);
        list2.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list2.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        List<android.view.View.OnClickListener> listener = new ArrayList<>();
        listener.add(0, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which != null) {
                    if (which.equals("1")) {
                        issueImgOne = null;
                        new_problem_one_photo.setImageResource(R.drawable.icon_addpicture);
                        new_problem_one_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        new_problem_one_photo_delete.setVisibility(android.view.View.INVISIBLE);
                        popupWindowDeletePhotosDismiss();
                    }
                    if (which.equals("2")) {
                        issueImgTwo = null;
                        new_problem_two_photo.setImageResource(R.drawable.icon_addpicture);
                        new_problem_two_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        new_problem_two_photo_delete.setVisibility(android.view.View.INVISIBLE);
                        popupWindowDeletePhotosDismiss();
                    }
                    if (which.equals("3")) {
                        issueImgThree = null;
                        new_problem_three_photo.setImageResource(R.drawable.icon_addpicture);
                        new_problem_three_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        new_problem_three_photo_delete.setVisibility(android.view.View.INVISIBLE);
                        popupWindowDeletePhotosDismiss();
                    }
                }
            }
        });


        listener.add(1, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDeletePhotosDismiss();
            }
        });
        popupWindowDeletePhotos = new ReminderDialog(getActivity(), string,
                list2, listener, metrics).initPopupView(getActivity());
        // 窗口关闭时恢复透明度
        popupWindowDeletePhotos.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRootView.setAlpha(1);
            }
        });
    }

    /**
     * Needs initDeleteIssue to have built the popup first; the opacity reset repeats what the
     * dismiss listener also does.
     */
    public void popupWindowDeleteIssuesDismiss() {
        if (popupWindowDeleteIssues.isShowing()) {
            popupWindowDeleteIssues.dismiss();
            mRootView.setAlpha(1);
        }
    }

    /**
     * Needs initDeleteWindow to have built the popup first; the opacity reset repeats what the
     * dismiss listener also does.
     */
    public void popupWindowDeletePhotosDismiss() {
        if (popupWindowDeletePhotos.isShowing()) {
            popupWindowDeletePhotos.dismiss();
            mRootView.setAlpha(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<LocalMedia> result;
        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case 909:
                    case 188:
                        result = PictureSelector.obtainMultipleResult(data);
                        String path = null;
                        for (LocalMedia media : result) {
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else if (media.isCut()) {
                                path = media.getCutPath();
                            } else {
                                path = media.getPath();
                            }
                        }
                        if (path != null) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            Fragment fragment = CreateRectFragment.getInstance(which, path);
                            ft.replace(R.id.function_main_linlayout, fragment);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                        } else {
                            Tool.showToast(R.string.There_is_no_picture);
                        }
                        break;
                }

                break;
            case 0:
                // 用户取消拍照或者选择照片
                popupWindowTakePhotosDismiss();
                break;
        }
    }

    /**
     * Null-checked because onPause can call this before any photo popup has been built.
     */
    public void popupWindowTakePhotosDismiss() {
        if (popupWindowTakePhotos != null && popupWindowTakePhotos.isShowing()) {
            popupWindowTakePhotos.dismiss();
            mRootView.setAlpha(1);
        }
    }

    /**
     * Truncates the field to maxLen characters after every change and keeps the cursor in range.
     * For example, with maxLen 150, pasting text that makes 160 characters with the cursor at 160
     * sets the text to the first 150 and moves the cursor to 150. setText fires onTextChanged
     * again, but the length is then within maxLen, so the recursion stops.
     */
    class MaxLengthWatcher implements TextWatcher {

        //总字符数
        private int maxLen = 0;
        private EditText editText = null;

        //构造方法
        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            if (len > maxLen) {
                // The cursor end is read before setText, because setText replaces both the text
                // and its selection.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * The hosting activity must implement both PassIssueCallBack and IsDeleteIssueCallBack;
     * otherwise these casts throw ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        passIssueCallBack = (PassIssueCallBack) activity;
        isDeleteIssueCallBack = (IsDeleteIssueCallBack) activity;
    }
}
