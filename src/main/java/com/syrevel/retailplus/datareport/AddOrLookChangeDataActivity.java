/*
 * Builds a form screen from a list of FormField definitions passed in the launching Intent, either
 * to fill in a new record or to show and edit an existing record held in a map. setDataContent
 * inflates one row per field whose isVisiable() is false and stores that row's input view in
 * mTextViews at the field's index. On save, formDataMakeString walks formField and mTextViews
 * together to check the input and build a quoted key/value payload. A worker thread then uploads
 * queued pictures before the create or update service call, which reports back through
 * mHandlerSuccess.
 */
package com.syrevel.retailplus.datareport;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltetor.upload.FileType;
import com.jaltetor.upload.HttpManager;
import com.jaltetor.upload.HttpParameters;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimeBuilder;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.universalimageloader.core.DisplayImageOptions;
import com.syrevel.retailplus.universalimageloader.core.ImageLoader;
import com.syrevel.retailplus.universalimageloader.core.assist.FailReason;
import com.syrevel.retailplus.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GetPathFromUri4kitkat;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ChooseDomain.ChooseDomainActivity;
import com.syrevel.widget.DocumentTypeListDialog;
import com.syrevel.widget.DocumentTypeListDialog.CallBack;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * onCreate calls findView, initData and addAction in that order. addAction builds the rows, so it
 * relies on the form fields and mode tag that initData reads from the Intent.
 */
public class AddOrLookChangeDataActivity extends BaseActivity implements
        ActivityInterface {

    /**
     * 界面控制
     */
    private View mRootView;
    /**
     * 返回
     */
    private TextView mTxtBack;

    /**
     * 选取组织
     */
    private RelativeLayout mRelayoutDomain;

    /**
     * 保存数据
     */
    private TextView mTxtSave;

    /**
     * 新增的视图
     */
    private LinearLayout mScrolLinLayoutContent;


    /**
     * 动态加载的子类
     */
    private View mScrolLinLayoutContentItemView;

    /**
     * 所选择的组织名称
     */
    private TextView mTxtDomain;

    private Dialog dialog;// 自定义底部弹出的对话框

    /**
     * Rows of the add-picture dialog. They are reassigned each time showDialog inflates a new
     * dialog, and the video row is always hidden there.
     */
    private RelativeLayout mReleLyoutCamera;

    private RelativeLayout mReleLyoutPhotogra;

    private RelativeLayout mReleLyoutVideo;

    /**
     * 来自动态还是数据，根据这个值的不同来判断更改、新增的接口不同
     */
    private String mTag;

    /**
     * 接受自定义的表单
     */
    private List<FormField> formField = new ArrayList<FormField>();

    /**
     * 图片
     */
    private ImageView mImg;

    /**
     * 图片id和本地路径
     */
    private TextView mTxtImgIdAndPath;
    /**
     * Picture rows that held text when formDataMakeString ran. uploadPicture reads each entry's
     * "id|path" text. Each formDataMakeString call appends to this list and nothing here removes
     * entries.
     */
    private List<TextView> mListTxtImgIdAndPath = new ArrayList<TextView>();

    /**
     * 最终提交的字符串
     */
    private StringBuilder formDataMakeString;

    /**
     * 选取组织的ID
     */
    private String mChoosedDomainId = "";

    /**
     * 接受传递过来的对象
     */
    private Map<String, Object> mMap;

    /**
     * Set to true by formDataMakeString when a required field is empty. It is cleared only when
     * that method reaches a filled field. The worker thread sends nothing while it is true.
     */
    private boolean mIsMull = false;

    /**
     * Form identity read from the Intent. The create and update service calls receive it
     * unchanged.
     */
    private String FormID;

    private String FormName;

    /**
     * Progress dialog. It is shown through mHandlerShowProgress and closed at the start of every
     * mHandlerSuccess message.
     */
    private ProgressDialog mProgress;

    /**
     * Date picker (year, month, day) used by every date row. It is built in onAttachedToWindow, so
     * rows can only use it once the window is attached.
     */
    private TimeBuilder builderData;

    /**
     * Hour and minute picker used by every time row, built alongside builderData.
     */
    private TimeBuilder builderTime;

    /**
     * 图片路径
     */
    private String mStrFilePath = new String();

    /**
     * 图片ID
     */
    private String mStrFileId = "";

    /**
     * One entry per form field, in formField order. formDataMakeString reads entry j as the value
     * of field j, so any row that adds nothing, or adds twice, shifts every later field.
     */
    private List<TextView> mTextViews = new ArrayList<>();

    /**
     * Thumbnail loading options, cached in memory and on disk and decoded as RGB_565, shared by
     * every image row.
     */
    private DisplayImageOptions mOptions;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the inflate-and-set steps.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        mRootView = this.getLayoutInflater().inflate(
                R.layout.data_report_add, null);
        setContentView(mRootView);
        findView();
        initData();
        addAction();
        // Slide-up entry animation. finish plays the matching slide-down exit.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTxtBack = (TextView) mRootView
                .findViewById(R.id.data_report_add_relelayout_title_txt_back);
        mTxtSave = (TextView) mRootView
                .findViewById(R.id.data_report_save_relelayout_title_txt_save);
        mScrolLinLayoutContent = (LinearLayout) mRootView
                .findViewById(R.id.data_report_add_scrollview_linlayout_content);
        mTxtDomain = (TextView) mRootView
                .findViewById(R.id.data_report_search_txt_domain);
        mRelayoutDomain = (RelativeLayout) mRootView
                .findViewById(R.id.data_report_search_relelayout_domain);
    }

    @Override
    public void initData() {
        // Throwaway target, so onActivityResult has a non-null view to write to before any picture
        // row has been tapped. Tapping a picture row replaces it with that row's holder.
        mTxtImgIdAndPath = new TextView(this);

        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // mTag picks every later branch. The value "数据详情" means an existing record is shown from
        // mMap, and any other value means a new record.
        mTag = getIntent().getExtras().getString("来自");
        FormID = getIntent().getStringExtra("FormID");
        FormName = getIntent().getStringExtra("FormName");
        // FormFields must hold an ArrayList of FormField, or this cast fails at runtime.
        formField = (ArrayList<FormField>) getIntent().getExtras()
                .getSerializable("FormFields");
        mMap = (Map<String, Object>) getIntent().getSerializableExtra("Map");

        if (mTag.equals("数据详情")) {
            // An existing record keeps its organisation. It is copied from the map here, and the
            // organisation picker is disabled for this mode in addAction.
            mTxtDomain.setText(mMap.get("DomainName").toString());
            mChoosedDomainId = mMap.get("DomainId").toString();
            // Save is offered to sub-managers and to the record's owner. The map's UserID is
            // lower-cased before the compare, so "ABC" matches a current user id "abc", but "Abc"
            // does not.
            if (Control.getControl().getmUserDeatilInfo().isSubManager() || Control.getControl().getmUserDeatilInfo().getUserId().equals(((String) mMap.get("UserID")).toLowerCase()))
                mTxtSave.setVisibility(View.VISIBLE);
            else
                mTxtSave.setVisibility(View.GONE);
        } else {
            // A new record can always be saved. Field checks happen later in formDataMakeString.
            mTxtSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addAction() {
        // 返回
        mTxtBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 内容添加
        setDataContent();

        // 选取组织
        mRelayoutDomain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The organisation can only be chosen for a new record. In "数据详情" mode the tap
                // does nothing.
                if (!mTag.equals("数据详情")) {
                    Intent intent = new Intent(AddOrLookChangeDataActivity.this, ChooseDomainActivity.class);
                    // The picker answers with resultCode 10 for request 0. onActivityResult then
                    // reads the chosen organisation's id and name into mChoosedDomainId and
                    // mTxtDomain.
                    intent.putExtra("model", 2);
                    intent.putExtra("objectId", mChoosedDomainId);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // 保存
        mTxtSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String data;
                try {
                    // This runs on the UI thread, so its toasts and the queueing of picture rows
                    // happen before the worker starts. It returns null after a range failure, and
                    // it leaves mIsMull true when a required field is empty.
                    data = formDataMakeString();
                } catch (NumberFormatException e) {
                    // A number field holding only "." or "-" can't be checked against its range.
                    Toast.makeText(AddOrLookChangeDataActivity.this, getString(R.string.Data_report_limit_tip), Toast.LENGTH_SHORT).show();
                    return;
                }

                // "{''}" is what formDataMakeString returns when every field is optional, empty
                // and adds no placeholder: "{'" plus the closing "'}". A null result means a range
                // toast was already shown.
                if (data != null && !data.equals("{''}")) {
                    // An empty id means no organisation is set yet, so the user is told to pick
                    // one first.
                    if (!mChoosedDomainId.equals("")) {
                        // The upload and service calls run off the UI thread. Their UI work is
                        // sent back through the two handlers.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (mTag.equals("数据详情")) {
                                    if (!mIsMull && data != null) {
                                        // The worker thread can't touch views, so the progress
                                        // dialog is opened by a message to mHandlerShowProgress.
                                        mHandlerShowProgress.sendEmptyMessage(1);
                                        // Filled picture views were queued by formDataMakeString
                                        // above. uploadPicture blocks,
                                        // and the record request follows only after it returns,
                                        // whatever its outcome.
                                        if (!mListTxtImgIdAndPath.isEmpty())
                                            uploadPicture();

                                        // The update sends the record's DataID from mMap and
                                        // builds the payload again by calling formDataMakeString
                                        // here, instead of passing data as the create branch does.
                                        Control.getControl().getDataReportService().updateSubFormData(AddOrLookChangeDataActivity.this, mHandlerSuccess, FormID, FormName, mMap.get("DataID").toString(), formDataMakeString());
                                    }
                                } else {
                                    if (!mIsMull && data != null) {
                                        mHandlerShowProgress.sendEmptyMessage(1);
                                        if (!mListTxtImgIdAndPath.isEmpty())
                                            uploadPicture();

                                        // The create call carries the chosen organisation's id and
                                        // the name shown in mTxtDomain, along with the payload
                                        // built on the UI thread.
                                        Control.getControl().getDataReportService().createSubFormData(AddOrLookChangeDataActivity.this, mHandlerSuccess, FormID, FormName, mChoosedDomainId, mTxtDomain.getText().toString(), data);
                                    }
                                }
                            }
                        }).start();
                    } else {
                        Tool.showToast("请选择组织");
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both pickers share one date range, from Tool.getStartDate() to the current time. The
        // boolean array chooses which wheels appear, here year, month and day.
        builderData = TimePicker.with(AddOrLookChangeDataActivity.this)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.YMD)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();

        // Only the hour and minute wheels are enabled. Rows show its result formatted as
        // TimeType.HOUR_MIN.
        builderTime = TimePicker.with(AddOrLookChangeDataActivity.this)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setRangDate(Tool.getStartDate(), Calendar.getInstance())
                .setShowType(TimeType.HOUR_MIN)
                .setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    /**
     * 内容添加
     */
    private void setDataContent() {

        // Each field is inflated, bound and added to mTextViews in list order. That order is what
        // keeps mTextViews aligned with formField.
        for (int i = 0; i < formField.size(); i++) {

            // Only fields whose isVisiable() is false get a visible row. Fields where it is true
            // fall through to the placeholder added at the end of the loop.
            if (!formField.get(i).isVisiable()) {
                // Each row is inflated without a parent and appended at the end of the iteration.
                // The field is overwritten on every pass, so it only ever holds the latest row.
                mScrolLinLayoutContentItemView = this.getLayoutInflater().inflate(
                        R.layout.data_report_add_item, null);


                LinearLayout mLinLayoutLook = (LinearLayout) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_linlayout_look);
                TextView mTxtContent = (TextView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_txt_name);
                TextView mTxtLook = (TextView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_txt_);
                final ImageView mImgLook = (ImageView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_look_img);
                LinearLayout mLinLayoutEdit = (LinearLayout) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_linlayout_edit);
                final EditText mEditTextStr = (EditText) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_edit_str);
                // Each row holds every kind of input. The branches below show exactly one of them,
                // according to the field's data type and control type.
                mEditTextStr.setSelection(mEditTextStr.length());

                final TextView mEditTextTime = (TextView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_edit_time);
                final TextView mEditTextDate = (TextView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_edit_date);
                final EditText mEditTextNumber = (EditText) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_edit_number);
                mEditTextNumber.setSelection(mEditTextNumber.length());

                final EnumTextview mEditTextEnum = (EnumTextview) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_txt_enum);
                final ImageView mImgPic = (ImageView) mScrolLinLayoutContentItemView.findViewById(R.id.data_report_add_item_data_img);

                if (mTag.equals("数据详情")) {
                    // A viewer who is neither a sub-manager nor the record owner gets read-only
                    // rows. These rows add nothing to mTextViews, which matches the save button
                    // being hidden for them in initData.
                    if (!Control.getControl().getmUserDeatilInfo().isSubManager()
                            && !Control.getControl().getmUserDeatilInfo().getUserId().equals(((String) mMap.get("UserID")).toLowerCase())) {
                        // 无编辑权限时只能查看
                        mLinLayoutLook.setVisibility(View.VISIBLE);
                        mLinLayoutEdit.setVisibility(View.GONE);
                        if (formField.get(i).getControlType().equals("ImageUpload")) {
                            // A picture counts as present only when the stored value is non-null,
                            // not the text "null", and not empty. Otherwise the row shows just the
                            // label.
                            if (mMap.get(formField.get(i).getControlName()) != null
                                    && !mMap.get(formField.get(i).getControlName()).toString().equals("null")
                                    && mMap.get(formField.get(i).getControlName()).toString().length() > 0) {
                                mTxtContent.setText(formField.get(i).getControlMemo());
                                mTxtLook.setVisibility(View.GONE);
                                mImgLook.setVisibility(View.VISIBLE);
                                // Common.DOWNLOAD_URL is filled with the stored file id, the size
                                // "thumb", "1" and the owner code. The full-size link below
                                // differs only in using "normal".
                                String picurl = String.format(Common.DOWNLOAD_URL, mMap.get(formField.get(i).getControlName()), "thumb", "1", Control.getControl().getOwnerInfo().getOwnerCode());
                                ImageLoader.getInstance().displayImage(picurl, mImgLook, mOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri,
                                                                View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {

                                        // The loaded bitmap is also set by hand in the completion
                                        // callback, in addition to the loader's own display.
                                        mImgLook.setImageBitmap(loadedImage);
                                    }
                                });
                                final String picurlBig = String.format(Common.DOWNLOAD_URL, mMap.get(formField.get(i).getControlName()), "normal", "1", Control.getControl().getOwnerInfo().getOwnerCode());
                                // 查看大图
                                mImgLook.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the thumbnail opens LookPictureActivity on the
                                        // "normal" size link. No result is requested, so this row
                                        // can't be changed from here.
                                        Intent intent = new Intent(AddOrLookChangeDataActivity.this, LookPictureActivity.class);
                                        intent.putExtra("imgurl", picurlBig);
                                        intent.putExtra("comefrom", "人员信息头像");
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                mTxtContent.setText(formField.get(i).getControlMemo());
                                mTxtLook.setVisibility(View.GONE);
                                mImgLook.setVisibility(View.GONE);
                            }
                        } else {
                            mTxtLook.setVisibility(View.VISIBLE);
                            mImgLook.setVisibility(View.GONE);
                            mTxtContent.setText(formField.get(i).getControlMemo());
                            // Plain values are shown as stored text. The cast expects each map
                            // value for a field to be a String or null.
                            mTxtLook.setText((String) mMap.get(formField.get(i).getControlName()));
                        }
                    } else {
                        mLinLayoutLook.setVisibility(View.GONE);
                        mLinLayoutEdit.setVisibility(View.VISIBLE);
                        // A field whose isNull() is false is required, and its label is shown in
                        // red. formDataMakeString applies the same rule when it rejects empty
                        // values.
                        if (!formField.get(i).isNull())
                            mTxtContent.setTextColor(Color.RED);
                        mTxtContent.setText(formField.get(i).getControlMemo());

                        // Data type codes as the branches use them: "0" covers text, dropdown and
                        // picture controls, "1" numbers, "2" dates and "3" times. Any other code
                        // adds nothing to mTextViews.
                        if (formField.get(i).getDataType().equals("0")) {
                            if (formField.get(i).getControlType().equals("Combox")) {
                                mEditTextStr.setVisibility(View.GONE);
                                mEditTextTime.setVisibility(View.GONE);
                                mEditTextDate.setVisibility(View.GONE);
                                mEditTextNumber.setVisibility(View.GONE);
                                mEditTextEnum.setVisibility(View.VISIBLE);
                                mImgPic.setVisibility(View.GONE);
                                // An existing dropdown starts with the stored text. When saved,
                                // the displayed text is sent, not the item id.
                                mEditTextEnum.setText((String) mMap.get(
                                        formField.get(i).getControlName()));
                                mTextViews.add(mEditTextEnum);
                                // With reference items, the options are their values in array
                                // order. The popup's position can then index straight back into
                                // the same array.
                                if (formField.get(i).getReferenceItemList() != null && formField.get(i).getReferenceItemList().length > 0) {
                                    final ReferenceItemList[] mReferenceItemList = formField.get(i).getReferenceItemList();

                                    // 下拉框
                                    mEditTextEnum
                                            .setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The option list is rebuilt on every tap, so each
                                                    // opening of the popup reflects the array as it is
                                                    // now.
                                                    List<String> mStrCondition = new ArrayList<String>();
                                                    for (int j = 0; j < mReferenceItemList.length; j++) {
                                                        mStrCondition.add(mReferenceItemList[j].getItemValue());
                                                    }
                                                    // The current text is passed in as the selected
                                                    // option, and the popup is shown at the bottom of
                                                    // the root view with the mystyle animation.
                                                    PopupWindow vPopupWindow = new DocumentTypeListDialog(
                                                            AddOrLookChangeDataActivity.this,
                                                            mStrCondition, "",
                                                            mEditTextEnum.getText()
                                                                    .toString().trim(),
                                                            new CallBack() {
                                                                @Override
                                                                public void select(String value, int position) {
                                                                    mEditTextEnum
                                                                            .setText(value);
                                                                    // The position is the tapped index in mStrCondition,
                                                                    // so it selects the matching ReferenceItemList
                                                                    // entry. Only the EnumTextview keeps that id.
                                                                    mEditTextEnum.setItemId(mReferenceItemList[position].getItemID());
                                                                }
                                                            })
                                                            .initPopupView(AddOrLookChangeDataActivity.this);
                                                    vPopupWindow
                                                            .setAnimationStyle(R.style.mystyle);
                                                    vPopupWindow
                                                            .showAtLocation(
                                                                    mRootView,
                                                                    Gravity.BOTTOM, 0, 0);
                                                }
                                            });
                                } else {
                                    // 获取问卷ENUM字段
                                    final String[] Kind = formField.get(i).getEnum().split(
                                            ",");
                                    // Without reference items, the options come from the
                                    // comma-separated getEnum() string. For example, "A,B,C" gives
                                    // three choices, and only the text is stored.
                                    mEditTextEnum
                                            .setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    List<String> mStrCondition = new ArrayList<String>();
                                                    for (int j = 0; j < Kind.length; j++) {
                                                        mStrCondition.add(Kind[j]);
                                                    }
                                                    PopupWindow vPopupWindow = new DocumentTypeListDialog(
                                                            AddOrLookChangeDataActivity.this,
                                                            mStrCondition, "",
                                                            mEditTextEnum.getText()
                                                                    .toString().trim(),
                                                            new CallBack() {
                                                                @Override
                                                                public void select(String value, int position) {
                                                                    mEditTextEnum
                                                                            .setText(value);
                                                                }
                                                            })
                                                            .initPopupView(AddOrLookChangeDataActivity.this);
                                                    vPopupWindow
                                                            .setAnimationStyle(R.style.mystyle);
                                                    vPopupWindow
                                                            .showAtLocation(
                                                                    mRootView,
                                                                    Gravity.BOTTOM, 0, 0);
                                                }
                                            });
                                }
                            } else if (formField.get(i).getControlType()
                                    .equals("ImageUpload")) {
                                mEditTextStr.setVisibility(View.GONE);
                                mEditTextTime.setVisibility(View.GONE);
                                mEditTextDate.setVisibility(View.GONE);
                                mEditTextNumber.setVisibility(View.GONE);
                                mEditTextEnum.setVisibility(View.GONE);
                                mImgPic.setVisibility(View.VISIBLE);

                                // This view is never attached to the layout. It holds
                                // "fileId|link" for the row, and formDataMakeString and
                                // uploadPicture read that text.
                                final TextView txtImgId = new TextView(AddOrLookChangeDataActivity.this);
                                // A stored value longer than three characters is treated as an
                                // existing picture. Its thumbnail is loaded, and the holder gets
                                // the id plus the full-size link.
                                if (mMap.get(formField.get(i).getControlName()) != null && mMap.get(formField.get(i).getControlName()).toString().length() > 3) {
                                    String picurl = String.format(Common.DOWNLOAD_URL, mMap.get(formField.get(i).getControlName()), "thumb", "1", Control.getControl().getOwnerInfo().getOwnerCode());
                                    final String picurlBig = String.format(Common.DOWNLOAD_URL, mMap.get(formField.get(i).getControlName()), "normal", "1", Control.getControl().getOwnerInfo().getOwnerCode());

                                    txtImgId.setText(mMap.get(formField.get(i).getControlName()) + "|" + picurlBig);

                                    ImageLoader.getInstance().displayImage(picurl, mImgPic, mOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri,
                                                                    View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri,
                                                                      View view, Bitmap loadedImage) {

                                            mImgPic.setImageBitmap(loadedImage);
                                        }
                                    });
                                    mImgPic.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Records this row as the one to update before any
                                            // picker or viewer starts. onActivityResult writes
                                            // into mImg and mTxtImgIdAndPath without knowing the
                                            // row.
                                            mImg = mImgPic;
                                            mTxtImgIdAndPath = txtImgId;
                                            String[] result = mTxtImgIdAndPath.getText().toString().split("\\|");
                                            // An id part longer than five characters opens the
                                            // viewer on the path part, with request code 11. A
                                            // shorter id opens the add-picture dialog instead.
                                            if (result[0] != null && result[0].length() > 5) {
                                                Intent intent = new Intent(AddOrLookChangeDataActivity.this, LookPictureActivity.class);
                                                intent.putExtra("mStrFilePath", result[1]);
                                                intent.putExtra("comefrom", "datareport");
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("count", 1);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 11);
                                            } else
                                                showDialog();
                                        }
                                    });

                                } else {
                                    mImgPic.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mImg = mImgPic;
                                            mTxtImgIdAndPath = txtImgId;

                                            String[] result = mTxtImgIdAndPath.getText().toString().split("\\|");
                                            // A row with no stored picture opens the add-picture
                                            // dialog while its holder is empty. Once
                                            // onActivityResult has filled it with "id|path", the
                                            // viewer is opened instead.
                                            if (result == null || result[0] == null || result[0].length() <= 0)
                                                showDialog();
                                            else {
                                                Intent intent = new Intent(AddOrLookChangeDataActivity.this, LookPictureActivity.class);
                                                intent.putExtra("mStrFilePath", result[1]);
                                                intent.putExtra("comefrom", "datareport");
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("count", 1);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 11);
                                            }
                                        }
                                    });
                                }

                                // The hidden holder, not the ImageView, stands for this field in
                                // mTextViews. Its text is what the save step reads.
                                mTextViews.add(txtImgId);
                            } else {
                                mEditTextStr.setVisibility(View.VISIBLE);
                                mEditTextTime.setVisibility(View.GONE);
                                mEditTextDate.setVisibility(View.GONE);
                                mEditTextNumber.setVisibility(View.GONE);
                                mEditTextEnum.setVisibility(View.GONE);
                                mImgPic.setVisibility(View.GONE);
                                mEditTextStr.setText((String) mMap.get(
                                        formField.get(i).getControlName()));
                                // Typing is capped at the field's getMaxLength() characters.
                                mEditTextStr
                                        .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                                formField.get(i).getMaxLength())});
                                mTextViews.add(mEditTextStr);
                            }
                        } else if (formField.get(i).getDataType().equals("1")) {// 编辑的数字类型
                            mEditTextStr.setVisibility(View.GONE);
                            mEditTextTime.setVisibility(View.GONE);
                            mEditTextDate.setVisibility(View.GONE);
                            mEditTextNumber.setVisibility(View.VISIBLE);
                            mEditTextEnum.setVisibility(View.GONE);
                            mImgPic.setVisibility(View.GONE);
                            mEditTextNumber.setText((String) mMap.get(
                                    formField.get(i).getControlName()));

                            // A missing or empty bound becomes 0. A malformed bound string throws
                            // NumberFormatException while the row is being built.
                            final float max = formField.get(i)
                                    .getMaxValue() != null
                                    && formField.get(i).getMaxValue()
                                    .length() > 0 ? Float
                                    .parseFloat(formField.get(i).getMaxValue())
                                    : 0;
                            final float min = formField.get(i)
                                    .getMinValue() != null
                                    && formField.get(i).getMinValue()
                                    .length() > 0 ? Float
                                    .parseFloat(formField.get(i).getMinValue())
                                    : 0;
                            // Range is checked when the number field loses focus. An out-of-range
                            // value is cleared, and the toast shows both bounds.
                            mEditTextNumber
                                    .setOnFocusChangeListener(new OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v,
                                                                  boolean hasFocus) {

                                            if (!hasFocus) {
                                                if (mEditTextNumber.getText()
                                                        .length() > 0 && mEditTextNumber.getText() != null && isNumber(mEditTextNumber.getText().toString())) {
                                                    // A bound of 0 is treated as no bound. For example,
                                                    // with max "100" and min "0", typing 150 clears the
                                                    // field, while -5 passes here and is only rejected
                                                    // by formDataMakeString.
                                                    if (Float.parseFloat(mEditTextNumber.getText().toString()) > max && max != 0) {
                                                        Toast.makeText(
                                                                AddOrLookChangeDataActivity.this,
                                                                getString(R.string.Data_report_limit_tip)
                                                                        + "(" + min
                                                                        + "-" + max + ")",
                                                                Toast.LENGTH_SHORT).show();
                                                        mEditTextNumber.setText("");
                                                    } else {
                                                        if (Float
                                                                .parseFloat(mEditTextNumber.getText()
                                                                        .toString()) < min && min != 0) {
                                                            Toast.makeText(
                                                                    AddOrLookChangeDataActivity.this,
                                                                    getString(R.string.Data_report_limit_tip)
                                                                            + "("
                                                                            + min
                                                                            + "-"
                                                                            + max
                                                                            + ")",
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                            mEditTextNumber
                                                                    .setText("");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                            // The same field gets checked again on save, in formDataMakeString,
                            // using the stored bound strings rather than these floats.
                            mTextViews.add(mEditTextNumber);
                        } else if (formField.get(i).getDataType().equals("2")) {// 编辑的日期类型
                            mEditTextStr.setVisibility(View.GONE);
                            mEditTextTime.setVisibility(View.GONE);
                            mEditTextDate.setVisibility(View.VISIBLE);
                            mEditTextNumber.setVisibility(View.GONE);
                            mEditTextEnum.setVisibility(View.GONE);
                            mImgPic.setVisibility(View.GONE);

                            mEditTextDate.setText((String) mMap.get(
                                    formField.get(i).getControlName()));
                            // 单击事件去掉键盘，弹出日期选择器
                            mTextViews.add(mEditTextDate);
                            // The soft keyboard is hidden first, so the date picker isn't covered.
                            // Picking writes a YMD-formatted date, and cancel empties the field.
                            mEditTextDate.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            mRootView.getApplicationWindowToken(),
                                            0);
                                    builderData.show(new TimePickerListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            mEditTextDate.setText(DateTools.formatTime(date, TimeType.YMD));
                                        }

                                        @Override
                                        public void cancel() {
                                            mEditTextDate.setText(null);
                                        }
                                    });
                                }
                            });
                        } else if (formField.get(i).getDataType().equals("3")) {// 编辑的时间类型
                            mEditTextStr.setVisibility(View.GONE);
                            mEditTextTime.setVisibility(View.VISIBLE);
                            mEditTextDate.setVisibility(View.GONE);
                            mEditTextNumber.setVisibility(View.GONE);
                            mEditTextEnum.setVisibility(View.GONE);
                            mImgPic.setVisibility(View.GONE);
                            mEditTextTime.setText((String) mMap.get(
                                    formField.get(i).getControlName()));

                            mTextViews.add(mEditTextTime);
                            // Same flow as the date row, but with builderTime and HOUR_MIN
                            // formatting. Cancelling sets the text to null, which counts as empty
                            // when saving.
                            mEditTextTime.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
                                    builderTime.show(new TimePickerListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            mEditTextTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                                        }

                                        @Override
                                        public void cancel() {
                                            mEditTextTime.setText(null);
                                        }
                                    });
                                }
                            });
                        }
                    }
                } else {
                    // New record: every row is editable, and prefilled only from getDefaultValue()
                    // when it is non-empty.
                    mLinLayoutLook.setVisibility(View.GONE);
                    mLinLayoutEdit.setVisibility(View.VISIBLE);
                    if (!formField.get(i).isNull())
                        mTxtContent.setTextColor(Color.RED);

                    mTxtContent.setText(formField.get(i).getControlMemo());

                    if (formField.get(i).getDataType().equals("0")) {
                        if (formField.get(i).getControlType().equals("Combox")) {
                            mEditTextStr.setVisibility(View.GONE);
                            mEditTextTime.setVisibility(View.GONE);
                            mEditTextDate.setVisibility(View.GONE);
                            mEditTextNumber.setVisibility(View.GONE);
                            mEditTextEnum.setVisibility(View.VISIBLE);
                            mImgPic.setVisibility(View.GONE);

                            mTextViews.add(mEditTextEnum);

                            if (formField.get(i).getDefaultValue() != null && formField.get(i).getDefaultValue().length() > 0)
                                mEditTextEnum.setText(formField.get(i).getDefaultValue());

                            if (formField.get(i).getReferenceItemList() != null && formField.get(i).getReferenceItemList().length > 0) {
                                final ReferenceItemList[] mReferenceItemList = formField.get(i).getReferenceItemList();

                                // 下拉框
                                mEditTextEnum.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> mStrCondition = new ArrayList<String>();
                                        for (int j = 0; j < mReferenceItemList.length; j++) {
                                            mStrCondition.add(mReferenceItemList[j].getItemValue());
                                        }
                                        PopupWindow vPopupWindow = new DocumentTypeListDialog(
                                                AddOrLookChangeDataActivity.this, mStrCondition, "", mEditTextEnum.getText().toString().trim(), new CallBack() {
                                            @Override
                                            public void select(String value, int position) {
                                                mEditTextEnum.setText(value);
                                                mEditTextEnum.setItemId(mReferenceItemList[position].getItemID());
                                            }
                                        }).initPopupView(AddOrLookChangeDataActivity.this);
                                        vPopupWindow.setAnimationStyle(R.style.mystyle);
                                        vPopupWindow.showAtLocation(mRootView,Gravity.BOTTOM, 0, 0);
                                    }
                                });
                            } else {
                                // The options come from the comma-separated getEnum() string.
                                // Picking stores only the text.
                                final String[] Kind = formField.get(i).getEnum().split(",");
                                mEditTextEnum.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> mStrCondition = new ArrayList<String>();
                                        for (int j = 0; j < Kind.length; j++) {
                                            mStrCondition.add(Kind[j]);
                                        }
                                        PopupWindow vPopupWindow = new DocumentTypeListDialog(
                                                AddOrLookChangeDataActivity.this, mStrCondition, "",
                                                mEditTextEnum.getText().toString().trim(), new CallBack() {
                                            @Override
                                            public void select(String value, int position) {
                                                mEditTextEnum.setText(value);
                                            }
                                        }).initPopupView(AddOrLookChangeDataActivity.this);
                                        vPopupWindow.setAnimationStyle(R.style.mystyle);
                                        vPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
                                    }
                                });
                            }
                        } else if (formField.get(i).getControlType().equals("ImageUpload")) {
                            mEditTextStr.setVisibility(View.GONE);
                            mEditTextTime.setVisibility(View.GONE);
                            mEditTextDate.setVisibility(View.GONE);
                            mEditTextNumber.setVisibility(View.GONE);
                            mEditTextEnum.setVisibility(View.GONE);
                            mImgPic.setVisibility(View.VISIBLE);

                            final TextView txtImgId = new TextView(AddOrLookChangeDataActivity.this);
                            // The holder is added before the listener, and starts empty, so a
                            // first tap always opens the add-picture dialog.
                            mTextViews.add(txtImgId);
                            mImgPic.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mImg = mImgPic;
                                    mTxtImgIdAndPath = txtImgId;

                                    String[] mTime = mTxtImgIdAndPath.getText().toString().split("\\|");
                                    // An empty holder means no picture yet. Otherwise the text is
                                    // "id|path", and the path after "|" is handed to the viewer.
                                    if (null == txtImgId.getText() || txtImgId.getText().length() <= 0)
                                        showDialog();
                                    else {
                                        Intent intent = new Intent(AddOrLookChangeDataActivity.this, LookPictureActivity.class);
                                        intent.putExtra("mStrFilePath", mTime[1]);
                                        intent.putExtra("comefrom", "datareport");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("count", 1);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 11);
                                    }
                                }
                            });
                        } else {
                            mEditTextStr.setVisibility(View.VISIBLE);
                            mEditTextTime.setVisibility(View.GONE);
                            mEditTextDate.setVisibility(View.GONE);
                            mEditTextNumber.setVisibility(View.GONE);
                            mEditTextEnum.setVisibility(View.GONE);
                            mImgPic.setVisibility(View.GONE);
                            mEditTextStr.setFilters(new InputFilter[]{new InputFilter.LengthFilter(formField.get(i).getMaxLength())});

                            if (formField.get(i).getDefaultValue() != null
                                    && formField.get(i).getDefaultValue()
                                    .length() > 0)
                                mEditTextStr.setText(formField.get(i)
                                        .getDefaultValue());

                            mTextViews.add(mEditTextStr);
                        }
                    } else if (formField.get(i).getDataType().equals("1")) {// 新建的数字类型
                        mEditTextStr.setVisibility(View.GONE);
                        mEditTextTime.setVisibility(View.GONE);
                        mEditTextDate.setVisibility(View.GONE);
                        mEditTextNumber.setVisibility(View.VISIBLE);
                        mEditTextEnum.setVisibility(View.GONE);
                        mImgPic.setVisibility(View.GONE);

                        if (formField.get(i).getDefaultValue() != null
                                && formField.get(i).getDefaultValue()
                                .length() > 0)
                            mEditTextNumber.setText(formField.get(i)
                                    .getDefaultValue());

                        // A missing bound becomes 0, which the focus check below treats as no
                        // bound.
                        final float max = formField.get(i).getMaxValue() != null
                                && formField.get(i).getMaxValue().length() > 0 ? Float
                                .parseFloat(formField.get(i).getMaxValue())
                                : 0;
                        final float min = formField.get(i).getMinValue() != null
                                && formField.get(i).getMinValue().length() > 0 ? Float
                                .parseFloat(formField.get(i).getMinValue())
                                : 0;
                        // Behaves like the edit-mode number check. For example, with min "10" and
                        // no max, typing 5 shows "(10.0-0.0)" and clears the field.
                        mEditTextNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {

                                if (!hasFocus) {
                                    if (mEditTextNumber.getText().length() > 0
                                            && mEditTextNumber.getText() != null && isNumber(mEditTextNumber.getText().toString())) {
                                        if (Float.parseFloat(mEditTextNumber.getText().toString()) > max
                                                && max != 0) {
                                            Toast.makeText(
                                                    AddOrLookChangeDataActivity.this,
                                                    getString(R.string.Data_report_limit_tip)
                                                            + "(" + min
                                                            + "-" + max + ")",
                                                    Toast.LENGTH_SHORT).show();
                                            mEditTextNumber.setText("");
                                        } else
                                            if (Float
                                                    .parseFloat(mEditTextNumber.getText()
                                                            .toString()) < min
                                                    && min != 0) {
                                                Toast.makeText(
                                                        AddOrLookChangeDataActivity.this,
                                                        getString(R.string.Data_report_limit_tip)
                                                                + "(" + min + "-" + max + ")",
                                                        Toast.LENGTH_SHORT).show();
                                                mEditTextNumber.setText("");
                                            }
                                    }
                                }
                            }
                        });
                        mTextViews.add(mEditTextNumber);
                    } else if (formField.get(i).getDataType().equals("2")) {// 新建的日期类型
                        mEditTextStr.setVisibility(View.GONE);
                        mEditTextTime.setVisibility(View.GONE);
                        mEditTextDate.setVisibility(View.VISIBLE);
                        mEditTextNumber.setVisibility(View.GONE);
                        mEditTextEnum.setVisibility(View.GONE);
                        mImgPic.setVisibility(View.GONE);

                        mTextViews.add(mEditTextDate);
                        if (formField.get(i).getDefaultValue() != null && formField.get(i).getDefaultValue().length() > 0)
                            mEditTextDate.setText(formField.get(i).getDefaultValue());
                        // 单击事件去掉键盘，弹出日期选择器
                        mEditTextDate.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);

                                builderData.show(new TimePickerListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        mEditTextDate.setText(DateTools.formatTime(date, TimeType.YMD));
                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancelling clears the date to "". In detail mode it is
                                        // cleared to null, and both count as empty when saving.
                                        mEditTextDate.setText("");
                                    }
                                });
                            }
                        });
                    } else if (formField.get(i).getDataType().equals("3")) {// 新建的时间类型
                        mEditTextStr.setVisibility(View.GONE);
                        mEditTextTime.setVisibility(View.VISIBLE);
                        mEditTextDate.setVisibility(View.GONE);
                        mEditTextNumber.setVisibility(View.GONE);
                        mEditTextEnum.setVisibility(View.GONE);
                        mImgPic.setVisibility(View.GONE);

                        mTextViews.add(mEditTextTime);
                        if (formField.get(i).getDefaultValue() != null && formField.get(i).getDefaultValue().length() > 0)
                            mEditTextTime.setText(formField.get(i).getDefaultValue());
                        mEditTextTime.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);

                                builderTime.show(new TimePickerListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        mEditTextTime.setText(DateTools.formatTime(date, TimeType.HOUR_MIN));
                                    }

                                    @Override
                                    public void cancel() {
                                        mEditTextTime.setText(null);
                                    }
                                });
                            }
                        });
                    }
                }

                // Only rows built in this branch reach the screen. Hidden fields get a placeholder
                // in mTextViews but nothing in the layout.
                mScrolLinLayoutContent.addView(mScrolLinLayoutContentItemView);
            } else {
                // Hidden fields keep their slot in mTextViews so indexes match formField.
                mTextViews.add(new TextView(this));
            }
        }
    }

    /**
     * 组装提交的服务器字符串
     *
     * @return
     */
    private String formDataMakeString() {
        // The payload is built as "{'name':'value','name2':'value2'}". Names come from
        // getControlName(), and values are taken in formField order.
        StringBuilder result = new StringBuilder("");

        result.append("{");
        result.append("'");

        for (int j = 0; j < formField.size(); j++) {

            // mTextViews entry j holds the value for field j. An empty or null text takes the
            // required or optional branches further down.
            if (mTextViews.get(j).getText() != null && mTextViews.get(j).getText().length() != 0) {
                // Before appending, a separator "','" is added only once something follows the
                // opening "{'". For example, with A empty and optional, B "x" and C "y", the
                // result is "{'B':'x','C':'y'}".
                mIsMull = false;
                // 不为空
                if (j != 0 && result.length() > 2)
                    result.append("','");
                result.append(formField.get(j).getControlName());
                result.append("':'");
                if (formField.get(j).getDataType().equals("0")) {
                    if (formField.get(j).getControlType().equals("Combox")) {
                        // Both dropdown branches append the visible text. The stored item id is
                        // never read here.
                        if (formField.get(j).getReferenceItemList() != null) {
                            result.append(((EnumTextview) mTextViews.get(j)).getText());
                        } else {
                            result.append(mTextViews.get(j).getText().toString());
                        }
                    } else if (formField.get(j).getControlType().equals("ImageUpload")) {
                        // Filled picture rows are queued for uploadPicture. The payload gets only
                        // the id before "|", and the upload sends the same id as FileId, which
                        // links the record to the file.
                        mListTxtImgIdAndPath.add(mTextViews.get(j));
                        String[] result1 = mTextViews.get(j).getText().toString().split("\\|");
                        result.append(result1[0]);
                    } else
                        result.append(mTextViews.get(j).getText().toString());
                } else if (formField.get(j).getDataType().equals("1")) {
                    // 数字类型
                    if (formField.get(j).getMaxValue() != null
                            && formField.get(j).getMaxValue().length() > 0
                            && formField.get(j).getMinValue() != null
                            && formField.get(j).getMinValue().length() > 0) {
                        // 数字类型的最大值、最小值都不为空
                        if (Float.parseFloat(mTextViews.get(j).getText()
                                .toString()) > Float.parseFloat(formField
                                .get(j).getMaxValue())) {
                            // 当输入的值大于预设置的最大值时
                            Toast.makeText(
                                    this,
                                    formField.get(j).getControlMemo()
                                            + "-"
                                            + getString(R.string.Data_report_limit_tip)
                                            + "("
                                            + Float.parseFloat(formField.get(j)
                                            .getMinValue()) + "-"
                                            + Float.parseFloat(formField.get(j)
                                            .getMaxValue()) + ")",
                                    Toast.LENGTH_SHORT).show();
                            // An out-of-range number aborts the whole build with null, after a
                            // toast naming the field. For example, min "1", max "10" and input
                            // "12" gives "<memo>-<tip>(1.0-10.0)".
                            return null;
                        } else if (Float.parseFloat(mTextViews.get(j)
                                .getText().toString()) < Float
                                .parseFloat(formField.get(j).getMinValue())) {
                            // 当输入的值小于预设置的最小值时
                            Toast.makeText(
                                    this,
                                    formField.get(j).getControlMemo()
                                            + "-"
                                            + getString(R.string.Data_report_limit_tip)
                                            + "("
                                            + Float.parseFloat(formField.get(j)
                                            .getMinValue()) + "-"
                                            + Float.parseFloat(formField.get(j)
                                            .getMaxValue()) + ")",
                                    Toast.LENGTH_SHORT).show();
                            return null;
                        } else {
                            result.append(mTextViews.get(j).getText()
                                    .toString());
                        }
                    } else if ((formField.get(j).getMaxValue() == null||formField.get(j).getMaxValue().length() == 0) &&
                            formField.get(j).getMinValue() != null
                            && formField.get(j).getMinValue().length() > 0) {
                        // 数字类型的最大值为空而最小值不为空
                        if (Float.parseFloat(mTextViews.get(j).getText()
                                .toString()) < Float
                                .parseFloat(formField.get(j).getMinValue())) {
                            // 当输入的值小于预设置的最小值时
                            Toast.makeText(
                                    this,
                                    formField.get(j).getControlMemo()
                                            + "-"
                                            + getString(R.string.Data_report_limit_tip)
                                            + "("
                                            + Float.parseFloat(formField.get(j)
                                            .getMinValue()) + "-"
                                            + ")",
                                    Toast.LENGTH_SHORT).show();
                            // With only a minimum set, the toast shows "(min-)". For example, min
                            // "5" and input "2" shows "(5.0-)" and returns null.
                            return null;
                        } else {
                            result.append(mTextViews.get(j).getText()
                                    .toString());
                        }
                    } else if ((formField.get(j).getMinValue() == null||formField.get(j).getMinValue().length() == 0)
                            && formField.get(j).getMaxValue() != null
                            && formField.get(j).getMaxValue().length() > 0) {
                        // 数字类型的最大值不为空但最小值为空
                        if (Float.parseFloat(mTextViews.get(j).getText()
                                .toString()) > Float.parseFloat(formField
                                .get(j).getMaxValue())) {
                            // 当输入的值大于预设置的最大值时
                            Toast.makeText(
                                    this,
                                    formField.get(j).getControlMemo()
                                            + "-"
                                            + getString(R.string.Data_report_limit_tip)
                                            + "("
                                            + "-"
                                            + Float.parseFloat(formField.get(j)
                                            .getMaxValue()) + ")",
                                    Toast.LENGTH_SHORT).show();
                            // With only a maximum set, the toast shows "(-max)", and a value above
                            // it returns null.
                            return null;
                        } else {
                            result.append(mTextViews.get(j).getText()
                                    .toString());
                        }
                    } else
                        result.append(mTextViews.get(j).getText().toString());
                } else {
                    // 字符串或日期或时间的类型
                    result.append(mTextViews.get(j).getText().toString());
                }
                // The closing "'}" is added only when the last field is reached, so the payload is
                // complete only if the loop runs to the end.
                if (j == formField.size() - 1)
                    result.append("'}");
            } else if (!formField.get(j).isNull()) {
                // 必填字段
                Toast.makeText(this,
                        formField.get(j).getControlMemo() + getString(R.string.Data_report_tips),
                        Toast.LENGTH_SHORT).show();
                // The first empty required field stops the loop. The string is then left unclosed,
                // and the save thread sends nothing because mIsMull is true.
                mIsMull = true;
                break;
            } else {
                // 非必填字段为空时
                if (formField.get(j).getDataType().equals("0")) {
                    // 字符串类型
                    if (formField.get(j).getControlType().equals("ImageUpload")) {
                        // An empty optional picture is still sent, as the literal text null under
                        // its name.
                        if (j != 0 && result.length() > 2)
                            result.append("','");
                        result.append(formField.get(j).getControlName());
                        result.append("':'");
                        result.append("null");
                    }
                } else if (formField.get(j).getDataType().equals("1")) {
                    // 数字类型的添加默认值
                    if (formField.get(j).getDefaultValue() != null
                            && formField.get(j).getDefaultValue().length() > 0) {
                        // An empty optional number is sent with its default value when it has one,
                        // and left out when it doesn't. Other empty optional types are left out.
                        if (j != 0 && result.length() > 2)
                            result.append("','");
                        result.append(formField.get(j).getControlName());
                        result.append("':'");
                        result.append(formField.get(j).getDefaultValue());
                    }
                }

                // The payload must still be closed when the last field is empty and optional. If
                // no field was written at all, this yields "{''}", which the save click rejects.
                if (j == formField.size() - 1) {
                    result.append("'}");
                }
            }
        }

        return result.toString();
    }

    /**
     * Accepts whatever Float.parseFloat accepts, such as "12", "-3.5" or "1e3". It lets the focus
     * checks skip text that can't be parsed instead of throwing.
     */
    private static boolean isNumber(String text) {
        try {
            Float.parseFloat(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 显示自定义底部选择对话框
     */
    private void showDialog() {
        // A new dialog is inflated on every call. The row fields are then rebound to the new
        // dialog's views.
        View dialogview = LayoutInflater.from(this).inflate(
                R.layout.dialog_dailylog_send_addpicture, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogview);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        mReleLyoutCamera = (RelativeLayout) dialogview.findViewById(R.id.dialog_dailylog_send_camera);
        mReleLyoutPhotogra = (RelativeLayout) dialogview.findViewById(R.id.dialog_dailylog_send_photogra);
        mReleLyoutVideo = (RelativeLayout) dialogview.findViewById(R.id.dialog_dailylog_send_video);
        mReleLyoutVideo.setVisibility(View.GONE);

        mReleLyoutCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//调用照相机
                // 指定调用相机拍照后照片的储存路径
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to one fixed file, image.jpg, in external storage.
                // onActivityResult reads that same path for request 1, so each new photo
                // overwrites the last.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/image.jpg")));
                startActivityForResult(intent, 1);
                // The dialog is dismissed after the camera is launched. The result arrives later
                // in onActivityResult.
                dialog.dismiss();
            }
        });

        mReleLyoutPhotogra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {// 调用相册
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                // Gallery results come back as request 2, carrying a content Uri that
                // onActivityResult turns into a file path.
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });
    }

    /**
     * 接收提交数据的结果
     */
    private Handler mHandlerSuccess = new Handler() {
        // Created on the UI thread, so messages sent from the worker thread are handled on the UI
        // thread. The progress dialog is closed first, whatever the message code.
        public void handleMessage(Message msg) {
            Bundle bunlde = msg.getData();
            BaseHelper.closeProgress(mProgress);
            // Code 1 carries isSuccess: true closes the screen, and false shows response. Codes 2
            // and 3 show response and errorDesc, and any other code only closes the progress.
            switch (msg.what) {
                case 2:
                    Tool.showToast(bunlde.getString("response", ""));
                    break;
                case 1:
                    boolean result = bunlde.getBoolean("isSuccess");
                    if (result == true) {
                        finish();
                    } else {
                        Tool.showToast(bunlde.getString("response", ""));
                    }
                    break;
                case 3:
                    Tool.showToast(bunlde.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    private Handler mHandlerShowProgress = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the UI thread for any message. It keeps the dialog in mProgress so
            // mHandlerSuccess can close it.
            mProgress = BaseHelper.showProgress(AddOrLookChangeDataActivity.this, null, "", false, true);
        }
    };

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pickers and the viewer can succeed with RESULT_OK or with resultCode 1. Codes 10, 11 and
        // 12 are handled in the branches below.
        if (resultCode == RESULT_OK || resultCode == 1) {
            switch (requestCode) {
                case 1:// 拍照修改
                case 11:// 查看修改
                    // Request 11 from the viewer reads the same fixed camera file as request 1.
                    mStrFilePath = Environment.getExternalStorageDirectory()+"/image.jpg";
                    // Each new picture gets a fresh id. The row's holder becomes "id|path", which
                    // formDataMakeString splits for the payload and uploadPicture splits for the
                    // upload.
                    mStrFileId = new GuidCreatorUtil().toString();
                    mTxtImgIdAndPath.setText(mStrFileId+"|"+mStrFilePath);
                    Picasso.get().load("file:///"+mStrFilePath).into(mImg);
                    break;

                case 2: // 相册修改
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        // The gallery's content Uri is turned into a file path, because
                        // uploadPicture checks new File(path).exists() before scaling.
                        String str=GetPathFromUri4kitkat.getPath(AddOrLookChangeDataActivity.this,uri);
                        mStrFilePath = str;
                        mStrFileId = new GuidCreatorUtil().toString();
                        mTxtImgIdAndPath.setText(mStrFileId+"|"+mStrFilePath);
                        Picasso.get().load("file:///"+str).into(mImg);
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 10) {//返回选择的组织结构信息
            // Only the organisation picker started with request 0 is accepted here. Its result is
            // a serialized DomainObjectDataReport under "object".
            if (requestCode == 0 && data != null) {
                DomainObjectDataReport choosedDomainObject = (DomainObjectDataReport) data.getExtras().getSerializable("object");
                mChoosedDomainId = choosedDomainObject.getOrgId();
                mTxtDomain.setText(choosedDomainObject.getOrgName());
            }
        } else if (resultCode == 11) {//查看时删除回调
            // Cleared text makes the field count as empty on save, and the next tap opens the
            // add-picture dialog. The last picture id is cleared as well.
            mTxtImgIdAndPath.setText(null);
            // The placeholder image is restored, so the row looks unfilled again.
            mImg.setImageDrawable(getResources().getDrawable(R.drawable.button_addpic_dlb3));
            mStrFilePath = null;
            mStrFileId = null;
        } else if (resultCode == 12) {//剪切回调
            // Result 12 returns a cropped image path under "photo". It is stored with a new id,
            // just like a camera or gallery pick.
            Bundle bundle=data.getExtras();
            String stringpath=(String) bundle.getSerializable("photo");
            mStrFilePath = stringpath;
            mStrFileId = new GuidCreatorUtil().toString();
            mTxtImgIdAndPath.setText(mStrFileId+"|"+mStrFilePath);
            Picasso.get().load("file:///"+stringpath).into(mImg);
        }
    }

    /**
     * 上传图片
     */
    private void uploadPicture() {
        // Runs on the save worker thread and blocks until every queued row is processed. Any
        // failure is reported by toast, and the record request still follows.
        if (mListTxtImgIdAndPath != null && mListTxtImgIdAndPath.size() > 0)
            for (TextView imgPath : mListTxtImgIdAndPath) {
                // Holder text is "id|path". Existing pictures hold a download link in the path
                // part, and no local file exists for it, so they are skipped.
                String[] result = imgPath.getText().toString().split("\\|");
                if (result[1] != null && new File(result[1]).exists()) {
                    // The original file is scaled and saved under a new name first, and that copy
                    // is the one uploaded.
                    String fileName = newPicPath(result[1]);

                    File file = new File(fileName);
                    if (file.exists()) {
                        HttpParameters params = new HttpParameters();
                        // FileId is the same id placed in the form payload, so the record refers
                        // to this upload.
                        params.add("FileId", result[0]);// 图片的guid
                        params.add("FileName", file.getName());// 图片名
                        params.add("FileType", FileType.UserImage.toString());
                        // The media value is the extension with its dot, e.g. ".jpg" for
                        // "abc.jpg".
                        params.add("Media", file.getName().substring(file.getName().lastIndexOf(".")));// 后缀名
                        params.add("FileSource", "Android");// 来源
                        params.add("UserId", Control.getControl().getmUserDeatilInfo().getUserId());
                        params.add("OwnerCode", Control.getControl().getOwnerInfo().getOwnerCode());
                        try {
                            String message = HttpManager.uploadFile(Common.NewUPLOAD_URL, params, file);
                            // Null or "-1" counts as failure. The scaled copy is then kept and
                            // only a toast is shown.
                            if (message == null || message.equals("-1")) {
                                Tool.showToast(getString(R.string.upload_image_failed));
                            } else {
                                // After a successful upload, the scaled copy is deleted and its
                                // MediaStore entry is removed by matching its DATA path.
                                file.delete();

                                // 通知系统媒体库更新
                                getContentResolver().delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA
                                                + "=?", new String[]{fileName});
                            }
                        } catch (IOException e) {
                            // A network failure is logged and shown, and the record request is
                            // still sent afterwards.
                            e.printStackTrace();
                            Tool.showToast(getString(R.string.upload_image_failed));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-down exit that matches the slide-up entry from onCreate. Every close
        // path, including the back button and a successful save, goes through here.
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * 缩放图片并按GUID保存，返回新的图片路径
     *
     * @param path
     * @return
     */
    private String newPicPath(String path) {
        // The image is scaled so its shorter side becomes 640 pixels. It is first read through
        // ImageHelpUtil with 640 as the size bounds.
        final int bitmap_size = 640;
        Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(path, bitmap_size, bitmap_size);

        String fileName = null;
        if (bitmap != null) {
            int rotatedWidth = bitmap.getWidth();
            int rotatedHeight = bitmap.getHeight();

            // 按较短的边计算缩放比例
            float scaleWidth = ((float) bitmap_size) / rotatedWidth;
            // The scale comes from the shorter side. For 1280x960, 640/960 ≈ 0.667 gives about
            // 853x640; for 480x640, 640/480 ≈ 1.333 gives 640x853, so small images are enlarged.
            if (rotatedWidth > rotatedHeight)
                scaleWidth = ((float) bitmap_size) / rotatedHeight;

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            // The same factor on both axes keeps the aspect ratio.
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, rotatedWidth, rotatedHeight, matrix, true);
            // The scaled bitmap is saved by ImageHelpUtil.saveByGUID, and the path it returns is
            // what gets uploaded and later deleted.
            fileName = ImageHelpUtil.saveByGUID(newbmp, this);

        }
        // This is null when the bitmap couldn't be read.
        return fileName;
    }
}
