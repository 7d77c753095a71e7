/*
 * Edits one issue: a description of up to 150 characters, a vendor category, up to three photos
 * with their doodle shapes, and a location marked on one of several blueprint images. A
 * getInstance factory sets fields before the fragment is attached. onCreateView builds the views
 * once through findView, initData and addAction, and onActivityCreated then calls onActivityUpData
 * to copy fields set by the host back into the views. saveProblem builds the Issue from the views
 * and hands it to the host activity, which must implement PassIssueCallBack and
 * IsDeleteIssueCallBack. The flag field picks between a mode with no category row and a looser
 * save rule, and a mode that needs both a description and a category.
 */
package com.syrevel.retailplus.retail;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lorvilix.LorvilixActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.doodle.ShapeVo;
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
import com.syrevel.util.CreatePositionFragment;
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
 * Fragment for new Problem
 */
public class RetailNewProblemFragment extends Fragment implements ActivityInterface, View.OnTouchListener {

    /**
     * mRootView holds the scrolling container and is reused on later onCreateView calls, so view
     * state survives a return from the back stack; issueView holds the form itself and is handed
     * to UserlProfileAdapter.
     */
    private View mRootView, issueView;
    private EditText store_maintenance_description_et_context;
    private TextView store_maintenance_new_problem_category_et_context;
    private TextView store_maintenance_new_problem_tv_show;

    private UserlProfileAdapter adapter;
    /**
     * Both callbacks are cast from the host activity in onAttach; saveProblem and the delete
     * confirmation report through them.
     */
    PassIssueCallBack passIssueCallBack;
    IsDeleteIssueCallBack isDeleteIssueCallBack;

    /**
     * Each popup is rebuilt by its init method right before it is shown, and its dismiss listener
     * sets the root alpha back to 1.
     */
    private PopupWindow popupWindowTakePhotos,
            popupWindowdeleteIssues;
    private PopupWindow popupWindowDeletePhotos;
    /**
     * Filled from the default display in initData and passed to every ReminderDialog.
     */
    private DisplayMetrics metrics;

    private ImageView new_problem_one_photo;
    private ImageView new_problem_two_photo;
    private ImageView new_problem_three_photo;
    private ImageView store_maintenance_iv_to_next;
    private ImageView mIvDelete;
    private ListView mLvLocation;
    private TextView mTvLocation;

    /**
     * Assigned only when flag is false; its vendors supply the category choices and the vendor id
     * lookups in initData, addAction and saveProblem.
     */
    private Maintenance mData;
    /**
     * Request code passed to LorvilixActivity.start when a photo is opened or handed over after
     * picking.
     */
    public static final int REQ_CODE_DOODLE = 101;
    /**
     * Location picked on a blueprint, set by the host through setmPoint; when it is null,
     * saveProblem falls back to point.
     */
    private Point mPoint;

    /**
     * When true, the category row is hidden and a description or any photo is enough to save; set
     * only by getInstance.
     */
    private boolean flag;
    /**
     * Set as a side effect when MyLocationAdapter draws its marked row; saveProblem copies it into
     * the issue only when it is non-null.
     */
    private String mBlueprintId;
    private Blueprint[] blueprints;
    /**
     * Snapshots of the two text fields, taken before leaving for another screen and written back
     * into the views by onActivityUpData.
     */
    private String mDescription, mCategory;
    private boolean mIsDeleteIssue = false;

    private XListView store_maintenance_xlv;
    private RelativeLayout mRlyIsRetailShow;
    /**
     * Rebuilt on each category click as one "assetType:vendorName" label per vendor.
     */
    private List<String> stringList;
    private ListviewDialog listviewDialog;
    private boolean isStartStop = false;
    private ImageView new_problem_one_photo_delete;
    private ImageView new_problem_two_photo_delete;
    private ImageView new_problem_three_photo_delete;
    /**
     * The three photo slots; a null slot shows the add-picture icon and has its delete icon
     * hidden.
     */
    private IssueImg issueImgOne;
    private IssueImg issueImgTwo;
    private IssueImg issueImgThree;
    private Issue issue;
    /**
     * The issue's image array as read in initData; indexes 0 to 2 map to slots one to three.
     */
    private IssueImg[] issueImgses;
    /**
     * Slot name "1", "2" or "3", stored when camera or gallery is chosen so onActivityResult can
     * pass it to LorvilixActivity.
     */
    private String which;
    private AbImageDownloader mAbImageDownloader = null;
    private boolean isRetail = false;
    /**
     * saveProblem multiplies these by mPoint's ratios, so ratioX 0.5 with width 800 gives mapX
     * 400.
     */
    private int mShopMapHeight;
    private int mShopMapWidth;
    /**
     * The issue's stored location, read in initData only when mPoint was null; saveProblem scales
     * it by ratio when no new point was picked.
     */
    private Point point;
    private float ratio;
    /**
     * Index of this issue in the host's list, reported back when the issue is deleted.
     */
    private int position = 0;
    /**
     * Set by any touch or focus on the form's inputs and read by the host through isChange().
     */
    private boolean isChange = false;
    /**
     * -1 means none; any other value is reported through passOldPosition at the start of
     * saveProblem.
     */
    private int oldPosition = -1;
    /**
     * Index of the blueprint row to mark, -1 for none; it also decides whether a tapped row reuses
     * mPoint.
     */
    private int passPosition = -1;
    /**
     * Doodle shapes per slot, passed to LorvilixActivity when a filled slot is reopened; set to
     * null when the photo is deleted or rebuilt from a url.
     */
    public ArrayList<ShapeVo> iDoodleItemOne = new ArrayList<>();
    public ArrayList<ShapeVo> iDoodleItemTwo = new ArrayList<>();
    public ArrayList<ShapeVo> iDoodleItemThree = new ArrayList<>();

    /**
     * The host sets this together with setmPoint after a location is picked; onActivityUpData then
     * marks that row only if mPoint is also non-null.
     */
    public void setPassPosition(int passPosition) {
        this.passPosition = passPosition;
    }

    public boolean isChange() {
        return isChange;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Chooses which single slot onActivityUpData reloads from the matching setIssueImg value.
     */
    public void setWhichOne(String whichOne) {
        this.whichOne = whichOne;
    }

    private String whichOne;

    /**
     * The new image appears on the next onActivityUpData only if whichOne is "1".
     */
    public void setIssueImgOne(IssueImg issueImgOne) {
        this.issueImgOne = issueImgOne;
    }

    public void setIssueImgTwo(IssueImg issueImgTwo) {
        this.issueImgTwo = issueImgTwo;
    }

    public void setIssueImgThree(IssueImg issueImgThree) {
        this.issueImgThree = issueImgThree;
    }

    public void setDoodleDataOne(ArrayList<ShapeVo> listShape) {
        this.iDoodleItemOne = listShape;
    }

    public void setDoodleDataTwo(ArrayList<ShapeVo> listShape) {
        this.iDoodleItemTwo = listShape;
    }

    public void setDoodleDataThree(ArrayList<ShapeVo> listShape) {
        this.iDoodleItemThree = listShape;
    }

    /**
     * A null argument is ignored, so an earlier point is kept.
     */
    public void setmPoint(Point mPoint) {
        if (mPoint != null) {
            this.mPoint = mPoint;
        }
    }

    /**
     * Fields are set directly on the instance; maintenance is kept only when flag is false. This
     * overload also records the list position used by the delete callback.
     */
    public static RetailNewProblemFragment getInstance(int position, boolean flag, Issue issue, Blueprint[] blueprints, Maintenance maintenance, boolean isRetail) {
        RetailNewProblemFragment retailNewProblemFragment = new RetailNewProblemFragment();
        retailNewProblemFragment.isRetail = isRetail;
        retailNewProblemFragment.flag = flag;
        retailNewProblemFragment.issue = issue;
        retailNewProblemFragment.blueprints = blueprints;
        retailNewProblemFragment.position = position;
        if (!flag) {
            retailNewProblemFragment.mData = maintenance;
        }
        return retailNewProblemFragment;
    }

    /**
     * Leaves position at 0 and oldPosition at -1, so no old position is reported on save.
     */
    public static RetailNewProblemFragment getInstance(boolean flag, Issue issue, Blueprint[] blueprints, Maintenance maintenance, boolean isRetail) {
        RetailNewProblemFragment retailNewProblemFragment = new RetailNewProblemFragment();
        retailNewProblemFragment.isRetail = isRetail;
        retailNewProblemFragment.flag = flag;
        retailNewProblemFragment.issue = issue;
        retailNewProblemFragment.blueprints = blueprints;
        if (!flag) {
            retailNewProblemFragment.mData = maintenance;
        }
        return retailNewProblemFragment;
    }

    /**
     * Records oldPosition, which saveProblem reports through passOldPosition before saving.
     */
    public static RetailNewProblemFragment getInstance(boolean flag, Issue issue, Blueprint[] blueprints, Maintenance maintenance, boolean isRetail, int oldPosition) {
        RetailNewProblemFragment retailNewProblemFragment = new RetailNewProblemFragment();
        retailNewProblemFragment.isRetail = isRetail;
        retailNewProblemFragment.flag = flag;
        retailNewProblemFragment.issue = issue;
        retailNewProblemFragment.blueprints = blueprints;
        retailNewProblemFragment.oldPosition = oldPosition;
        if (!flag) {
            retailNewProblemFragment.mData = maintenance;
        }
        return retailNewProblemFragment;
    }

    /**
     * Shared touch handler for the photo, delete and location views; it returns false so their
     * click and item handlers still run.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        isChange = true;
        return false;
    }

    /**
     * Inflates and wires the views only on the first call; findView must run first because
     * initData and addAction use the fields it binds. setRetainInstance keeps this instance, and
     * so all its fields, when the activity is recreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.store_maintenance_new_problem, container, false);
            // Inflated with no parent because it becomes the content shown by the adapter, not a
            // direct child of the root.
            issueView = inflater.inflate(R.layout.retail_new_problem_item, null);
            if (flag) {
                View view = issueView.findViewById(R.id.store_maintenance_new_problem_ll_category);
                view.setVisibility(View.GONE);
            }
            findView();
            initData();
            addAction();
        }
        this.setRetainInstance(true);
        return mRootView;
    }

    /**
     * Pushes fields back into the views: the one photo slot named by whichOne, the saved texts,
     * and the location list with its marked row.
     */
    public void onActivityUpData() {

        // Only the slot named by whichOne is reloaded, decoded from its local file to fit 640 by
        // 640.
        if (whichOne != null) {
            if (whichOne.equals("1")) {
                if (issueImgOne != null) {
                    Bitmap bm = ImageHelpUtil.readBitmapAutoSize(issueImgOne.getLocalFileName(), 640, 640);
                    new_problem_one_photo.setImageBitmap(bm);
                    new_problem_one_photo_delete.setVisibility(View.VISIBLE);
                }
            }
            if (whichOne.equals("2")) {
                if (issueImgTwo != null) {
                    Bitmap bm = ImageHelpUtil.readBitmapAutoSize(issueImgTwo.getLocalFileName(), 640, 640);
                    new_problem_two_photo.setImageBitmap(bm);
                    new_problem_two_photo_delete.setVisibility(View.VISIBLE);
                }
            }
            if (whichOne.equals("3")) {
                if (issueImgThree != null) {
                    Bitmap bm = ImageHelpUtil.readBitmapAutoSize(issueImgThree.getLocalFileName(), 640, 640);
                    new_problem_three_photo.setImageBitmap(bm);
                    new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                }
            }

        }

        // Restores text captured before the user left for the picker, doodle or position screen;
        // empty snapshots leave the fields alone.
        if (mDescription != null && !mDescription.equals("")) {
            store_maintenance_description_et_context.setText(mDescription);
        }
        if (mCategory != null && !mCategory.equals("")) {
            store_maintenance_new_problem_category_et_context.setText(mCategory);
        }

        // The marked row comes from passPosition when the host also gave a point; otherwise from
        // the blueprint whose id equals the issue's blueprintId; otherwise passPosition stays as
        // it is (-1 marks none). With blueprint ids a, b, c and an issue blueprintId of b,
        // passPosition becomes 1.
        if (blueprints != null && blueprints.length > 0) {
            MyLocationAdapter adapter = new MyLocationAdapter(blueprints);
            if (mPoint != null && passPosition != -1) {
                adapter.setPosition(passPosition);
            } else if (issue != null && issue.getBlueprintId() != null) {
                if (blueprints != null && blueprints.length > 0) {
                    for (int i = 0; i < blueprints.length; i++) {
                        if (blueprints[i].getId().equals(issue.getBlueprintId())) {
                            passPosition = i;
                            // The issue's stored ratios and picture coordinates seed mPoint only
                            // when no point is set, so a point picked this session is not
                            // replaced.
                            if (mPoint == null) {
                                mPoint = new Point();
                                mPoint.setRatioX(issue.getLocation().getRatioX());
                                mPoint.setRatioY(issue.getLocation().getRatioY());
                                mPoint.setPictureX(issue.getLocation().getPictureX());
                                mPoint.setPictureY(issue.getLocation().getPictureY());
                            }
                            break;
                        }
                    }
                }
                adapter.setPosition(passPosition);
            } else {
                adapter.setPosition(passPosition);
            }
            mLvLocation.setAdapter(adapter);
            // The ListView sits inside a scrolling list, so its height is set from all its
            // children.
            WidgetUtil.setListViewHeightBasedOnChildren(mLvLocation);
            mTvLocation.setVisibility(View.GONE);
            mLvLocation.setVisibility(View.VISIBLE);
        } else {
            mTvLocation.setVisibility(View.VISIBLE);
            mLvLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so fields set by initData or by host setters reach the views.
        onActivityUpData();
    }

    /**
     * Binds views from both layouts; the photo, delete, text and location views live in issueView,
     * while the next, delete-issue and retail views live in mRootView.
     */
    public void findView() {
        store_maintenance_iv_to_next = (ImageView) mRootView.findViewById(R.id.store_maintenance_iv_to_next);
        mIvDelete = (ImageView) mRootView.findViewById(R.id.store_maintenance_iv_to_delete);
        mRlyIsRetailShow = (RelativeLayout) mRootView.findViewById(R.id.store_maintenance_new_problem_rly_is_show);
        new_problem_one_photo = (ImageView) issueView.findViewById(R.id.new_problem_one_photo);
        new_problem_two_photo = (ImageView) issueView.findViewById(R.id.new_problem_two_photo);
        new_problem_three_photo = (ImageView) issueView.findViewById(R.id.new_problem_three_photo);
        new_problem_one_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_one_photo_delete);
        new_problem_two_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_two_photo_delete);
        new_problem_three_photo_delete = (ImageView) issueView.findViewById(R.id.new_problem_three_photo_delete);

        store_maintenance_new_problem_tv_show = (TextView) issueView.findViewById(R.id.store_maintenance_new_problem_tv_show);
        store_maintenance_new_problem_category_et_context = (TextView) issueView.findViewById(R.id.store_maintenance_new_problem_category_et_context);
        mLvLocation = (ListView) issueView.findViewById(R.id.retail_new_problem_lv_location);

        // Delete icons start hidden and are shown only once a slot holds a picture.
        new_problem_one_photo_delete.setVisibility(View.INVISIBLE);
        new_problem_two_photo_delete.setVisibility(View.INVISIBLE);
        new_problem_three_photo_delete.setVisibility(View.INVISIBLE);


        // Photo and delete views all use MyClickListener, which picks its action by view id.
        new_problem_one_photo_delete.setOnClickListener(new MyClickListener());
        new_problem_two_photo_delete.setOnClickListener(new MyClickListener());
        new_problem_three_photo_delete.setOnClickListener(new MyClickListener());


        mTvLocation = (TextView) issueView.findViewById(R.id.retail_new_problem_tv_location);
        store_maintenance_description_et_context = (EditText) issueView.findViewById(R.id.store_maintenance_description_et_context);
        // Keeps the description at 150 characters or fewer.
        store_maintenance_description_et_context.addTextChangedListener(new MaxLengthWatcher(150, store_maintenance_description_et_context));
        store_maintenance_xlv = (XListView) mRootView.findViewById(R.id.store_maintenance_xlv);
        store_maintenance_xlv.setPullRefreshEnable(false);
        store_maintenance_xlv.setDividerHeight(0);
        store_maintenance_xlv.setDivider(null);
        // The form is shown as the content of store_maintenance_xlv, with pull refresh and
        // dividers turned off.
        adapter = new UserlProfileAdapter(issueView);
        store_maintenance_xlv.setAdapter(adapter);

        // make the photo slots square once the first one has been measured
        new Handler().postDelayed(() -> {
            // After a 2 ms delay the first slot has usually been measured; if its width is still 0
            // nothing changes. The same LayoutParams object goes to all three slots, so a measured
            // width of 200 makes each one 200 by 200.
            if (new_problem_one_photo.getMeasuredWidth() != 0) {
                ViewGroup.LayoutParams layoutParams = new_problem_one_photo.getLayoutParams();
                layoutParams.width = new_problem_one_photo.getMeasuredWidth();
                layoutParams.height = new_problem_one_photo.getMeasuredWidth();
                new_problem_one_photo.setLayoutParams(layoutParams);
                new_problem_two_photo.setLayoutParams(layoutParams);
                new_problem_three_photo.setLayoutParams(layoutParams);
            }
        }, 2);
    }

    /**
     * Seeds the fields from the issue when no point was given yet, wires the category listeners,
     * fills metrics, then loads the issue's texts and up to three images into the views.
     */
    public void initData() {
        mAbImageDownloader = new AbImageDownloader(getActivity());
        if (isRetail) {
            mRlyIsRetailShow.setVisibility(View.VISIBLE);
        } else {
            mRlyIsRetailShow.setVisibility(View.GONE);
        }
        // Skipped when the host already supplied a point, so the fields keep what the host set.
        if (mPoint == null) {

            if (issue != null) {
                point = issue.getLocation();
                issueImgses = issue.getIssueImgs();
                if (issueImgses != null && issueImgses.length > 0) {
                    // Only indexes 0 to 2 have cases; later images fall through the switch and are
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
                // The category becomes "assetType:vendorName" of the first vendor whose id
                // matches; a vendor with asset type Door and name North gives "Door:North".
                if (issue.getVendorID() != null && !issue.getVendorID().equals("")) {
                    Vendor[] vendors = mData.getVendors();
                    for (Vendor v : vendors) {
                        if (issue.getVendorID().equals(v.getVendorId())) {
                            mCategory = v.getAssetTypeName() + ":" + v.getVendorName();
                            break;
                        }
                    }
                }
            }
        }
        store_maintenance_new_problem_tv_show.setText(getText(R.string.store_maintenance_comment));


        // On any focus change, marks the form edited and copies the trimmed category text into
        // mCategory.
        store_maintenance_new_problem_category_et_context.setOnFocusChangeListener((view, b) -> {
            isChange = true;
            mCategory = ((EditText) view).getText().toString().trim();


        });

        // Snapshots the category text on touch and returns false so the click listener from
        // addAction still opens the chooser.
        store_maintenance_new_problem_category_et_context.setOnTouchListener((view, motionEvent) -> {
            mCategory = ((TextView) view).getText().toString().trim();
            return false;
        });

        metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The view texts come straight from the issue; the category view gets the issue's vendor
        // name, not the "assetType:vendorName" form built above.
        if (issue != null) {
            store_maintenance_description_et_context.setText(issue.getIssueDesc());
            store_maintenance_new_problem_category_et_context.setText(issue.getVendorName());
            if (issueImgses != null) {
                for (int i = 0; i < issueImgses.length; i++) {
                    if (issueImgses[i] != null) {
                        String localFileName = issueImgses[i].getLocalFileName();
                        String url = issueImgses[i].getUrl();
                        ArrayList<ShapeVo> shapeVoList = issueImgses[i].getShapeVoList();
                        switch (i) {
                            case 0:
                                // A local file wins over a url: it is decoded to fit 640 by 640,
                                // center-cropped, its delete icon shown, and its saved doodle
                                // shapes restored.
                                if (!TextUtils.isEmpty(localFileName)) {
                                    new_problem_one_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(localFileName, 640, 640));
                                    new_problem_one_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_one_photo_delete.setVisibility(View.VISIBLE);
                                    iDoodleItemOne = shapeVoList;
                                } else {
                                    // With only a url, the downloader displays it, and the
                                    // drawable read from the view right after is saved through
                                    // save1; the returned name becomes the slot's local file and
                                    // the slot's shapes are set to null.
                                    if (url != null && !("").equals(url)) {
                                        mAbImageDownloader.display(new_problem_one_photo, url);
                                        new_problem_one_photo.setDrawingCacheEnabled(true);
                                        Drawable drawable = new_problem_one_photo.getDrawable();
                                        new_problem_one_photo.setDrawingCacheEnabled(false);
                                        new_problem_one_photo_delete.setVisibility(View.VISIBLE);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        String s = new ImageHelpUtil().save1(bitmapDrawable.getBitmap(), getActivity());
                                        issueImgOne.setLocalFileName(s);
                                        iDoodleItemOne = null;
                                    }
                                }

                                break;
                            case 1:
                                if (!TextUtils.isEmpty(localFileName)) {
                                    new_problem_two_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(localFileName, 640, 640));
                                    new_problem_two_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_two_photo_delete.setVisibility(View.VISIBLE);
                                    iDoodleItemTwo = shapeVoList;
                                } else {
                                    if (url != null && !("").equals(url)) {
                                        mAbImageDownloader.display(new_problem_two_photo, url);
                                        new_problem_two_photo.setDrawingCacheEnabled(true);
                                        Drawable drawable = new_problem_two_photo.getDrawable();
                                        new_problem_two_photo.setDrawingCacheEnabled(false);
                                        new_problem_two_photo_delete.setVisibility(View.VISIBLE);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        String s = new ImageHelpUtil().save1(bitmapDrawable.getBitmap(), getActivity());
                                        issueImgTwo.setLocalFileName(s);
                                        iDoodleItemTwo = null;
                                    }
                                }

                                break;
                            case 2:
                                if (!TextUtils.isEmpty(localFileName)) {
                                    new_problem_three_photo.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(localFileName, 640, 640));
                                    new_problem_three_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                                    iDoodleItemThree = shapeVoList;
                                } else {
                                    if (url != null && !("").equals(url)) {
                                        mAbImageDownloader.display(new_problem_three_photo, url);
                                        new_problem_three_photo.setDrawingCacheEnabled(true);
                                        Drawable drawable = new_problem_three_photo.getDrawable();
                                        new_problem_three_photo.setDrawingCacheEnabled(false);
                                        new_problem_three_photo_delete.setVisibility(View.VISIBLE);
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        String s = new ImageHelpUtil().save1(bitmapDrawable.getBitmap(), getActivity());
                                        issueImgThree.setLocalFileName(s);
                                        iDoodleItemThree = null;
                                    }
                                }
                                break;
                        }
                    }
                }

            }
        }


    }

    /**
     * Registers this fragment as touch listener so touches mark the form edited, and wires the
     * category chooser, save, location, delete-issue and photo clicks.
     */
    public void addAction() {
        mLvLocation.setOnTouchListener(this);
        new_problem_one_photo.setOnTouchListener(this);
        new_problem_two_photo.setOnTouchListener(this);
        new_problem_three_photo.setOnTouchListener(this);
        new_problem_one_photo_delete.setOnTouchListener(this);
        new_problem_two_photo_delete.setOnTouchListener(this);
        new_problem_three_photo_delete.setOnTouchListener(this);
        store_maintenance_description_et_context.setOnFocusChangeListener((view, b) -> isChange = true);

        // Each click rebuilds the label list from mData's vendors and opens TextViewDialog, which
        // receives the category view along with the list.
        store_maintenance_new_problem_category_et_context.setOnClickListener(view -> {
            isChange = true;
            Vendor[] vendor = mData.getVendors();
            stringList = new ArrayList<>();
            for (Vendor aVendor : vendor) {
                String assetTypeName = aVendor.getAssetTypeName();
                String vendorName = aVendor.getVendorName();
                stringList.add(assetTypeName + ":" + vendorName);
            }
            TextViewDialog textViewDialog = new TextViewDialog(this.getActivity(), stringList, this.getString(R.string.CATEGORY), store_maintenance_new_problem_category_et_context);
            PopupWindow popupWindow = textViewDialog.initPopupView(this.getActivity());
            popupWindow.setAnimationStyle(R.style.mystyle);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });


        // The next button saves and, on success, leaves the screen.
        store_maintenance_iv_to_next.setOnClickListener(v -> {
            saveProblem();
        });
        // Saves the typed texts first because this fragment is replaced. The existing point is
        // passed only when the tapped row is the marked one: with passPosition 1, tapping row 1
        // edits mPoint, tapping row 2 starts from a new Point. addToBackStack lets back return
        // here, and commitAllowingStateLoss allows the commit after state is saved.
        mLvLocation.setOnItemClickListener((parent, view, position, id) -> {
            isStartStop = true;
            mDescription = store_maintenance_description_et_context.getText().toString();
            mCategory = store_maintenance_new_problem_category_et_context.getText().toString();
            String url = blueprints[position].getUrl();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (passPosition == position && mPoint != null) {
                transaction.replace(R.id.function_main_linlayout, new CreatePositionFragment(mPoint, position, url, true));
            } else {
                transaction.replace(R.id.function_main_linlayout, new CreatePositionFragment(new Point(), position, url, true));
            }
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        });
        // The confirmation popup is built fresh before it is shown.
        mIvDelete.setOnClickListener(view -> {
            initDeleteIssue();
            popupWindowdeleteIssues.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        });

        new_problem_one_photo.setOnClickListener(new MyClickListener());
        new_problem_two_photo.setOnClickListener(new MyClickListener());
        new_problem_three_photo.setOnClickListener(new MyClickListener());
    }

    /**
     * Reads the texts, point, blueprint and photos into the issue (creating one if needed), then
     * either hands it to the host and goes back or shows a toast and stays.
     */
    public void saveProblem() {
        // The old position is reported before any check, so the host hears it even when saving
        // then fails.
        if (oldPosition != -1) {
            passIssueCallBack.passOldPosition(oldPosition);
        }
        if (issue == null) {
            issue = new Issue();
        }
        mDescription = store_maintenance_description_et_context.getText().toString();
        mCategory = store_maintenance_new_problem_category_et_context.getText().toString();
        issue.setIssueDesc(mDescription);
        // A picked point gets map coordinates from its ratios, truncated by the int cast: ratioX
        // 0.25 with width 800 gives 200. Otherwise the stored point is scaled in place by ratio
        // and becomes mPoint.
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

        // Always three entries, with null for empty slots, so indexes keep matching slots one to
        // three.
        IssueImg[] issueImgs = new IssueImg[3];
        if (issueImgOne != null) {
            issueImgs[0] = issueImgOne;
        }
        if (issueImgTwo != null) {
            issueImgs[1] = issueImgTwo;
        }
        if (issueImgThree != null) {
            issueImgs[2] = issueImgThree;
        }
        issue.setIssueImgs(issueImgs);

        // Because && binds tighter than ||, this mode passes the issue when the description is
        // non-empty or any slot holds a photo; with neither it just goes back without passing
        // anything.
        if (flag) {
            if (mDescription != null && !mDescription.equals("") || issueImgOne != null || issueImgTwo != null || issueImgThree != null) {
                passIssueCallBack.passIssue(issue);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                getActivity().onBackPressed();
            }
        } else {
            // The dialog's vendor id, if any, can be overwritten below by the id matched from the
            // category text.
            if (listviewDialog != null) {
                issue.setVendorID(listviewDialog.getmVendorId());

            }
            // The part before the first colon, or a saved vendor name without one, becomes
            // the vendor name. For "Door:North", setVendorName gets "Door" and the id comes from
            // the vendor whose "assetType:vendorName" equals the whole text. The loop does not
            // break, so if two vendors share a label, the last one's id is kept.
            if (mCategory != null && mCategory != null && !mCategory.equals("")) {
                // A colon at index 4 in "Door:North" leaves substring(0, 4), which is "Door".
                int colonIndex = mCategory.indexOf(":");
                String vendorNams = colonIndex == -1 ? mCategory : mCategory.substring(0, colonIndex);
                issue.setVendorName(vendorNams);
                Vendor[] vendor = mData.getVendors();
                for (Vendor v : vendor) {
                    if (mCategory.equals(v.getAssetTypeName() + ":" + v.getVendorName())) {
                        issue.setVendorID(v.getVendorId());
                    }
                }
            }
            // Both fields are required here. A category without a description gives the
            // no-description toast, and every other failing case, such as description "leak" with
            // an empty category, gives the no-category toast. The screen stays open.
            if (mDescription != null && !mDescription.equals("") && mCategory != null && !mCategory.equals("")) {
                passIssueCallBack.passIssue(issue);
                getActivity().onBackPressed();
            } else if (mCategory != null && !mCategory.equals("") && (mDescription == null || mDescription.equals(""))) {
                Tool.showToast(R.string.function_new_problem_no_description);
            } else {
                Tool.showToast(R.string.function_new_problem_no_category);
            }
        }
    }

    /**
     * Dims the root, then offers camera, photo library or cancel. The first two store the slot
     * name in which before opening the picker, so onActivityResult can forward it. The caller
     * shows the returned popup.
     */
    private void initTakePhotoWindow(String name) {
        mRootView.setAlpha(0.5f);

        String confirmMessage = getResources().getString(R.string.take_photo_dialog_message);
        List<String> names = new ArrayList<>();
        names.add(0, getResources().getString(R.string.take_photo_dialog_camera));
        names.add(1, getResources().getString(R.string.take_photo_dialog_photo_library));
        names.add(2, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();

        listeners.add(0, view -> {
            which = name;
            // open the camera
            PhotoSelectorUtils.camera(this);
            // close the dialog
            popupWindowTakePhotosDismiss();
        });

        listeners.add(1, view -> {
            which = name;
            PhotoSelectorUtils.photo(this);
            // close the dialog
            popupWindowTakePhotosDismiss();
        });
        listeners.add(2, view -> popupWindowTakePhotosDismiss());

        ReminderDialog dialog = new ReminderDialog(getActivity(), confirmMessage, names, listeners, metrics);
        popupWindowTakePhotos = dialog.initPopupView(getActivity());
        popupWindowTakePhotos.setOnDismissListener(() -> mRootView.setAlpha(1.0f));
    }

    /**
     * Builds the delete-issue confirmation; OK clears the issue and reports position to the host
     * only when it holds content, and in every case dismisses and goes back.
     */
    public void initDeleteIssue() {
        mRootView.setAlpha(0.5f);

        String confirmMessage = getResources().getString(R.string.confirm_to_delete_this_issue);
        List<String> names = new ArrayList<>();
        names.add(0, getResources().getString(R.string.quit_enterprise_ok));
        names.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();

        listeners.add(0, view -> {
            // With flag set, an issue counts as filled when it has a description or a non-empty
            // image array; otherwise its title, description and vendor name must all be non-null.
            if (flag) {
                if (issue != null) {
                    if ((issue.getIssueDesc() != null && !issue.getIssueDesc().equals("")) || (issue.getIssueImgs() != null && issue.getIssueImgs().length > 0)) {
                        issue = null;
                        mIsDeleteIssue = true;
                        isDeleteIssueCallBack.passIsDeleteIssue(mIsDeleteIssue, position);
                    }
                }
            } else {
                if (issue != null) {
                    if (issue.getIssueTitle() != null && issue.getIssueDesc() != null && issue.getVendorName() != null) {
                        issue = null;
                        mIsDeleteIssue = true;
                        isDeleteIssueCallBack.passIsDeleteIssue(mIsDeleteIssue, position);
                    }
                }

            }
            popupWindowDeleteIssuesDismiss();
            getActivity().onBackPressed();
        });

        listeners.add(1, view -> popupWindowDeleteIssuesDismiss());

        ReminderDialog dialog = new ReminderDialog(getActivity(), confirmMessage, names, listeners, metrics);
        popupWindowdeleteIssues = dialog.initPopupView(getActivity());
        popupWindowdeleteIssues.setOnDismissListener(() -> mRootView.setAlpha(1.0f));
    }


    /**
     * Builds the delete-photo confirmation for slot photoNO; OK empties that slot, drops its
     * shapes, restores the add-picture icon and hides its delete icon.
     */
    public void initDeleteWindow(String photoNO) {
        mRootView.setAlpha(0.5f);
        String confirmMessage = getResources().getString(R.string.confirm_to_delete_this_picture);
        List<String> names = new ArrayList<>();
        names.add(0, getResources().getString(R.string.quit_enterprise_ok));
        names.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();

        listeners.add(0, view -> {
            if (photoNO != null) {
                if (photoNO.equals("1")) {
                    issueImgOne = null;
                    iDoodleItemOne = null;
                    new_problem_one_photo.setImageResource(R.drawable.icon_addpicture);
                    new_problem_one_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    new_problem_one_photo_delete.setVisibility(View.INVISIBLE);
                    popupWindowDeletePhotosDismiss();
                }
                if (photoNO.equals("2")) {
                    issueImgTwo = null;
                    iDoodleItemTwo = null;
                    new_problem_two_photo.setImageResource(R.drawable.icon_addpicture);
                    new_problem_two_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    new_problem_two_photo_delete.setVisibility(View.INVISIBLE);
                    popupWindowDeletePhotosDismiss();
                }
                if (photoNO.equals("3")) {
                    issueImgThree = null;
                    iDoodleItemThree = null;
                    new_problem_three_photo.setImageResource(R.drawable.icon_addpicture);
                    new_problem_three_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    new_problem_three_photo_delete.setVisibility(View.INVISIBLE);
                    popupWindowDeletePhotosDismiss();
                }
            }
        });

        listeners.add(1, view -> popupWindowDeletePhotosDismiss());
        ReminderDialog dialog = new ReminderDialog(getActivity(), confirmMessage, names, listeners, metrics);
        popupWindowDeletePhotos = dialog.initPopupView(getActivity());
        popupWindowDeletePhotos.setOnDismissListener(() -> mRootView.setAlpha(1.0f));
    }


    /**
     * Alpha is set here and also by the dismiss listener from initDeleteIssue; only that popup's
     * listeners call this, so it has been built by then.
     */
    public void popupWindowDeleteIssuesDismiss() {
        if (popupWindowdeleteIssues.isShowing()) {
            popupWindowdeleteIssues.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    /**
     * Called only from listeners of the popup that initDeleteWindow builds, so the field is set by
     * then.
     */
    public void popupWindowDeletePhotosDismiss() {
        if (popupWindowDeletePhotos.isShowing()) {
            popupWindowDeletePhotos.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    /**
     * On RESULT_OK from the picker, the chosen file is sent to LorvilixActivity with the slot
     * stored in which and no shapes; a cancel closes the photo menu.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // camera capture or gallery selection
                    case 909:
                    case 188:
                        String path = null;
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // When several items come back, the last one's path wins; each prefers its
                        // compressed path, then its cropped path, then the original.
                        for (LocalMedia media : selectList) {
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else {
                                if (media.isCut()) {
                                    path = media.getCutPath();
                                } else {
                                    path = media.getPath();
                                }
                            }

                        }
                        // An empty selection leaves path null and shows the no-picture toast.
                        if (path != null) {
                            LorvilixActivity.start(getActivity(), REQ_CODE_DOODLE, path, which, null);
                        } else {
                            Tool.showToast(R.string.There_is_no_picture);
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                popupWindowTakePhotosDismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Checks null because onPause can run before the photo menu was ever built.
     */
    public void popupWindowTakePhotosDismiss() {
        if (popupWindowTakePhotos != null && popupWindowTakePhotos.isShowing()) {
            popupWindowTakePhotos.dismiss();
            mRootView.setAlpha(1.0f);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.passIssueCallBack = (PassIssueCallBack) activity;
        this.isDeleteIssueCallBack = (IsDeleteIssueCallBack) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        popupWindowTakePhotosDismiss();
    }

    /**
     * Lists one row per blueprint and marks the row at showPosition with the plan-view icon.
     */
    private class MyLocationAdapter extends BaseAdapter {
        private Blueprint[] blueprints;
        private int showPosition;

        private void setPosition(int currentPosition) {
            showPosition = currentPosition;
        }

        private MyLocationAdapter(Blueprint[] blueprints) {
            this.blueprints = blueprints;
        }

        public int getCount() {
            return blueprints.length;
        }

        public Object getItem(int i) {
            return blueprints[i];
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through ViewHolder tags. Drawing the marked row also stores its
         * blueprint id in mBlueprintId, which saveProblem reads later.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {

                view = getActivity().getLayoutInflater().inflate(R.layout.retail_location_show_item, null);
                holder = new ViewHolder();
                holder.retail_location_show_iv = (ImageView) view.findViewById(R.id.retail_location_show_iv);
                holder.retail_location_show_invisible = (ImageView) view.findViewById(R.id.retail_location_show_invisible);
                holder.retail_location_show_tv_name = (TextView) view.findViewById(R.id.retail_location_show_tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (blueprints != null && blueprints.length > 0) {
                Blueprint blueprint = blueprints[i];
                if (blueprint != null) {
                    holder.retail_location_show_tv_name.setText(blueprint.getName());
                    // The blueprint image is loaded into a view that is then hidden.
                    mAbImageDownloader.display(holder.retail_location_show_invisible, blueprint.getUrl());
                    holder.retail_location_show_invisible.setVisibility(View.GONE);
                    if (i == showPosition) {
                        holder.retail_location_show_iv.setImageResource(R.drawable.icon_planview_mark);
                        mBlueprintId = blueprint.getId();
                    }
                }
            }
            return view;
        }

    }

    class ViewHolder {
        ImageView retail_location_show_iv, retail_location_show_invisible;
        TextView retail_location_show_tv_name;
    }

    /**
     * The host reads the result here; it is null after a confirmed delete.
     */
    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    /**
     * Cuts the text back to maxLen on each change and keeps the cursor inside the new length.
     */
    private class MaxLengthWatcher implements TextWatcher {
        private int maxLen;

        private EditText editText;

        MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Pasting to 160 characters with the cursor at 160 leaves the first 150 and moves the
         * cursor to 150. setText calls this method again, but by then the length is 150, so
         * nothing more is cut.
         */
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, maxLen);
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Implemented by the host activity to receive the saved issue and the old list position.
     */
    public interface PassIssueCallBack {
        void passIssue(Issue issue);

        void passOldPosition(int position);
    }

    /**
     * Implemented by the host activity to learn that the issue at a list position was deleted.
     */
    public interface IsDeleteIssueCallBack {
        void passIsDeleteIssue(boolean isDelete, int position);
    }

    /**
     * Saves both texts first, since most taps lead to another screen. A filled slot reopens in
     * LorvilixActivity with its source path (or its local file when that is null) and its shapes.
     * An empty slot shows the camera or gallery menu, and a delete icon shows its confirmation.
     */
    public class MyClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            mDescription = store_maintenance_description_et_context.getText().toString();
            mCategory = store_maintenance_new_problem_category_et_context.getText().toString();
            switch (v.getId()) {
                case R.id.new_problem_one_photo:
                    HideKeyboard();
                    if (issueImgOne != null) {
                        LorvilixActivity.start(getActivity(), REQ_CODE_DOODLE, issueImgOne.getmImageSourcePath() == null ? issueImgOne.getLocalFileName() : issueImgOne.getmImageSourcePath(), "1", iDoodleItemOne, true);
                    } else {
                        initTakePhotoWindow("1");
                        popupWindowTakePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_two_photo:
                    HideKeyboard();
                    if (issueImgTwo != null) {
                        LorvilixActivity.start(getActivity(), REQ_CODE_DOODLE, issueImgTwo.getmImageSourcePath() == null ? issueImgTwo.getLocalFileName() : issueImgTwo.getmImageSourcePath(), "2",
                                iDoodleItemTwo, true);
                    } else {
                        initTakePhotoWindow("2");
                        popupWindowTakePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_three_photo:
                    HideKeyboard();
                    if (issueImgThree != null) {
                        LorvilixActivity.start(getActivity(), REQ_CODE_DOODLE, issueImgThree.getmImageSourcePath() == null ? issueImgThree.getLocalFileName() : issueImgThree.getmImageSourcePath(), "3", iDoodleItemThree, true);
                    } else {
                        initTakePhotoWindow("3");
                        popupWindowTakePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.new_problem_one_photo_delete:
                    initDeleteWindow("1");
                    popupWindowDeletePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.new_problem_two_photo_delete:
                    initDeleteWindow("2");
                    popupWindowDeletePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.new_problem_three_photo_delete:
                    initDeleteWindow("3");
                    popupWindowDeletePhotos.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard through the description field's window token, and does nothing when
     * no input method is active.
     */
    public void HideKeyboard() {
        InputMethodManager imm = (InputMethodManager) store_maintenance_description_et_context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(store_maintenance_description_et_context.getApplicationWindowToken(), 0);
            }
        }
    }
}
