/*
 * Collects a reason text and up to nine pictures or videos for a store location correction, then
 * submits them through CorrectionUtil. Picked media are appended to uploadFiles, which the grid
 * adapter shares by reference. The save button is gated by isSend, which mCheckSend recomputes
 * whenever the text or the list changes. On save, attachments are first uploaded on a worker
 * thread and the returned URLs are turned into FileBeans; with no attachments the correction is
 * sent straight away. A successful submission returns the updated BVisitData to the caller with
 * RESULT_OK.
 */
package com.syrevel.retailplus.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReasonChangeActivity extends BaseActivity implements ActivityInterface{

    private TitleView titleView;
    private EditText mEditContent;
    private TextView rightTv;
    private UploadAdapter uploadAdapter;
    private GridView mGridView;
    /**
     * Shared with UploadAdapter by reference via setData, so additions here show up after
     * notifyDataSetChanged.
     */
    List<UploadFileMo> uploadFiles = new ArrayList<>();
    ProgressDialog mProgress;
    /**
     * True when the save button may submit; cleared on tap to block a second submit and set again
     * when the upload or the submission fails.
     */
    boolean isSend;
    int mIntMediaNumber = 9;//上传图片的最大数量
    /**
     * Need-reason flag for basic info; 1 requires reason text or at least one attachment before
     * saving.
     */
    private int value;
    private StoreDetailInfo storeDetailInfo;
    private BVisitData bVisitData;

    /**
     * Passes both objects as Serializable extras and starts for result with request code 0; the
     * result carries the updated visit under "BVisitData".
     */
    public static  void start(Activity activity,StoreDetailInfo storeDetailInfo,BVisitData bVisitData){
        Intent intent = new Intent(activity,ReasonChangeActivity.class);
        intent.putExtra("StoreInfo",storeDetailInfo);
        intent.putExtra("BVisitData",bVisitData);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before this call, as Android requires; the views found
        // next are used by initData and addAction, so this order matters.
        setContentView(R.layout.activity_reason_change);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.title_view);
        mEditContent = findViewById(R.id.addissue_edttxt_title);
        mGridView = findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        storeDetailInfo = (StoreDetailInfo)getIntent().getSerializableExtra("StoreInfo");
        bVisitData = (BVisitData)getIntent().getSerializableExtra("BVisitData");
        // Read before mCheckSend below, which uses it to decide whether an empty form may be
        // saved.
        value = StoreProfileInfo.getInstance().getNeedReasonValue(StoreExtensionType.baseInfo);
        titleView.setTitleText(getString(R.string.checklist_correction_reason));
        titleView.setRightText(getString(R.string.save));
        rightTv = titleView.getRightTextView();
        rightTv.setBackgroundResource(R.drawable.task_send_button_bg);
        uploadAdapter = new UploadAdapter(this);
        mGridView.setAdapter(uploadAdapter);
        // Sets the initial button state and isSend from the still empty form.
        mCheckSend();

    }

    @Override
    public void addAction() {
        titleView.setRightTextListener(v -> {
            if (isSend) {
                // Cleared before any work starts, so repeated taps during the upload or the
                // request do nothing.
                isSend = false;
                // With attachments, the progress dialog covers the upload and is closed in its
                // callbacks; without them the correction is sent with no files.
                if(uploadFiles.size()>0){
                    mProgress = BaseHelper.showProgress(ReasonChangeActivity.this, null, "", false, true);
                    upload();
                }else {
                    requestStatusChange(null);
                }
            }
        });

        mEditContent.addTextChangedListener(mTextWatch);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index size is the add button while fewer than nine files exist, e.g.
                // with 3 files position 3 opens the picker; any other cell previews the list from
                // that position under request code 4.
                if ((uploadFiles.size() < mIntMediaNumber && uploadFiles.size() == position)) {
                    showDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ReasonChangeActivity.this, LookPictureActivity.class);
                    intent.putExtra("comefrom", "任务评论");
                    intent.putExtra("listfile", (Serializable) uploadFiles);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code: RESULT_OK from the pickers with request code 909 or 188
        // appends media, and result code 4 replaces the list with the one returned under
        // "listfile".
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 909 || requestCode == 188) {
                    List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
                    String path = "";
                    for (LocalMedia media : pictureList) {
                        // Prefers the compressed file, then the cropped one, then the original
                        // path.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else if (media.isCut()) {
                            path = media.getCutPath();
                        } else {
                            path = media.getPath();
                        }
                        UploadFileMo mo = new UploadFileMo();
                        mo.setUploadFilePath(path);
                        // Upload and delete paths start equal, and each file gets a fresh id from
                        // GuidCreatorUtil.
                        mo.setDeleteFilePath(path);
                        mo.setFileID(new GuidCreatorUtil().toString());
                        uploadFiles.add(mo);
                    }
                    uploadAdapter.setData(uploadFiles);
                    uploadAdapter.notifyDataSetChanged();
                    mCheckSend();
                }
                break;
            case 4:
                // The returned list becomes the new uploadFiles and is handed to the adapter, so
                // the two stay shared.
                uploadFiles = (List<UploadFileMo>) data.getSerializableExtra("listfile");
                uploadAdapter.setData(uploadFiles);
                uploadAdapter.notifyDataSetChanged();
                mCheckSend();
                break;
        }
    }

    final void showDialog() {
        SelectDialog.with(this).show(which -> {
            // Choice 0 takes a photo with the camera; choice 1 picks from the gallery, limited to
            // the free slots, e.g. 9 - 3 = 6 when three files are attached.
            if (which == 0) {
                PhotoSelectorUtils.camera_not_corp(ReasonChangeActivity.this);
            } else if (which == 1) {
            	PhotoSelectorUtils.photo_multiple_select(ReasonChangeActivity.this, mIntMediaNumber - uploadFiles.size());
            }
        });
    }



    private void mCheckSend() {
        // With value 1, saving needs non-blank reason text or at least one attachment; any other
        // value always enables saving.
        if (value == 1) {
            if (!mEditContent.getText().toString().trim().equals("")
                    || uploadFiles.size() > 0) {
                rightTv.setBackgroundResource(R.drawable.task_send_button_bg);
                isSend = true;
            } else {
                rightTv.setBackgroundResource(R.drawable.input_selt904);
                isSend = false;
            }
        } else {
            rightTv.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        }

    }

    /**
     *提交门店位置校正
     *@param files 已上传文件的地址
     */
    final void requestStatusChange(List<String> files) {

        String reason = mEditContent.getText().toString().trim();
        List<CorrectionBean.FileBean> fileBeanList = new ArrayList<>();
        // files is null when nothing was uploaded, which gives an empty FileBean list.
        if(files!=null){
            for (String file:
                    files) {
                CorrectionBean.FileBean fileBean = new CorrectionBean.FileBean();
                fileBean.setFileUrl(file);
                // The type is everything from the last dot, e.g. "img/a.png" gives ".png"; with no
                // dot, or a dot only at index 0, it falls back to ".jpg".
                if(file.lastIndexOf(".")>0){
                    String fileType = file.substring(file.lastIndexOf("."));
                    fileBean.setFileType(fileType);

                }else {
                    fileBean.setFileType(".jpg");
                }
                fileBeanList.add(fileBean);
            }
        }
        // submitCorrection updates bVisitData in place on success, so the object returned here
        // carries the new GPS and approval id; any failure re-enables saving.
        new CorrectionUtil().submitCorrection(this,storeDetailInfo,bVisitData,fileBeanList,reason, code -> {
            if(code==0){
                Intent intent = new Intent();
                intent.putExtra("BVisitData",bVisitData);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }else {
                isSend = true;
            }
        });

    }



    //上传文件
    private void upload() {
        // Runs on a new thread; the file paths are gathered into toUpload and passed to the
        // uploader with the JWT token and the store image file type.
        new Thread(() -> {
            List<String> toUpload = new ArrayList<>();
            for (UploadFileMo mo : uploadFiles)
                toUpload.add(mo.getUploadFilePath());
            PictureUpLoadUtils upLoadUtils = new PictureUpLoadUtils();
            String jwtToken = Control.getControl().getJwtToken();
            upLoadUtils.upload(toUpload, jwtToken, FileType.StoreImage.toString(),new PictureUpLoadUtils.OnUpLoadResults() {
                @Override
                public void onUpLoadSuccessful(String s, List<String> list) {
                    BaseHelper.closeProgress(mProgress);
                    requestStatusChange(list);
                }

                @Override
                public void onUpLoadStart() {

                }

                @Override
                public void onUpLoadFailure(String s) {
                    BaseHelper.closeProgress(mProgress);
                    // Re-enables saving so the user can retry after the toast.
                    isSend = true;
                    ToastManage.s(ReasonChangeActivity.this, getString(R.string.uploading_restart));
                }
            });

        }).start();
    }

    /**
     * Grid adapter that shows the attachments followed by an add cell.
     */
    private class UploadAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<UploadFileMo> uploadFileMoFiles = new ArrayList<>();

        UploadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list itself, not a copy.
         */
        public void setData(List<UploadFileMo> uploadFiles) {
            uploadFileMoFiles = uploadFiles;
        }

        @Override
        public int getCount() {
            // Cell count is one add cell when empty, size + 1 below nine, and exactly nine at nine
            // files, e.g. 3 files give 4 cells and 9 files give 9 with no add cell.
            if (uploadFileMoFiles.size() == 0) {
                return 1;
            }

            if (uploadFileMoFiles.size() < 9) {
                return uploadFileMoFiles.size() + 1;
            }

            return 9;

        }

        @Override
        public Object getItem(int position) {
            return uploadFileMoFiles == null ? null : uploadFileMoFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView imageUpload;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled views reuse the ViewHolder stored in their tag.
            if (view == null) {

                view = inflater.inflate(R.layout.layout_upload_image,null);
                holder = new ViewHolder();
                holder.imageUpload = (ImageView) view.findViewById(R.id.image_upload);
                view.setTag(holder);

            } else {

                holder = (ViewHolder) view.getTag();
            }
            if (uploadFileMoFiles.size() == 0) {
                holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
            } else if (uploadFileMoFiles.size() <= 9) {
                // The cell just past the last file is the add button.
                if (uploadFileMoFiles.size() == position) {
                    holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                } else {
                    // Paths ending in .mp4 show a video thumbnail; other files are decoded within
                    // 640 by 640 and center-cropped.
                    if (uploadFileMoFiles.get(position).getUploadFilePath().endsWith(".mp4")){
                        holder.imageUpload.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                                uploadFileMoFiles.get(position).getUploadFilePath(),3));
                    }else{
                        holder.imageUpload.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(
                                uploadFileMoFiles.get(position).getUploadFilePath(), 640, 640));
                        holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            }

            return view;
        }
    }

    TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes whether saving is allowed after every edit.
            mCheckSend();
        }
    };




}
