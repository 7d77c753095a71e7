/*
 * Collects a refusal reason and up to mIntMediaNumber images for the record named by the "id"
 * intent extra, then submits them in a ReportUpdataBean whose IsAgree is fixed to false. The text
 * watcher and the image-list refreshes in onActivityResult call mCheckSend, which sets isSend; the
 * save button does nothing while isSend is false. On save, images are uploaded one at a time
 * through upload, each success starting the next index, and the last success calls
 * requestStatusChange; with no images requestStatusChange is called directly. The "index" intent
 * extra picks the endpoint, and an accepted reply closes the screen with result code 2.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.mnt.bean.OrderRequestModel;
import com.zenvovio.retailplus.mnt.bean.ReportUpdataBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.OldRequest;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onCreate calls the ActivityInterface hooks findView, initData and addAction in that order, so
 * views exist before the adapter and bean are set up and before listeners are attached.
 */
public class ReportCloseActivity extends BaseAdapterActivity implements ActivityInterface {

    private View addissue_txt_cancel;
    private TextView addissue_txt_save;

    /**
     * Holds the reason text; findView caps it at 500 characters.
     */
    private EditText mEditContent;

    private GridView mGridView;
    private MediaAdapter adapter;
    /**
     * Package-private so ReportCloseActivityItemClickListener can read the current list;
     * onActivityResult may replace the reference, so the field must be read at each use rather
     * than cached.
     */
    List<Media> mListMedias = new ArrayList<>();
    /**
     * Cap on images: the grid stops showing an add cell at this size, and gallery selection is
     * limited to the slots left.
     */
    int mIntMediaNumber = 9;

    /**
     * Set only by mCheckSend; while false the save click is ignored.
     */
    private boolean isSend;
    /**
     * Built once in initData and reused on every save; its Files list is cleared and then refilled
     * by the upload callbacks.
     */
    ReportUpdataBean message;
    /**
     * Replaced each time a progress dialog is shown, so dismissDialog always acts on the latest
     * one.
     */
    private CancelProgressFragment syncProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自定义标题
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_incomplete_message);
        findView();
        initData();
        addAction();

        // Slides in from the right; cancel and a successful submit use the reverse pair of
        // animations.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        addissue_txt_cancel = findViewById(R.id.addissue_txt_cancel);
        addissue_txt_save = (TextView) findViewById(R.id.addissue_txt_save);

        mEditContent = (EditText) findViewById(R.id.addissue_edttxt_title);
        mEditContent.setHint(getString(com.syrevel.rpsdk.R.string.input_refuse_reason));
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        // The same id is set as MTID on the outer bean and on the common message.
        String mId = getIntent().getStringExtra("id");
        adapter = new MediaAdapter();
        mGridView.setAdapter(adapter);
        message = new ReportUpdataBean();
        message.setMTID(mId);
        message.setIsAgree(false);
        ReportUpdataBean.CommonMessageBean messageBean = new ReportUpdataBean.CommonMessageBean();
        // Starts empty; each successful image upload appends one file entry.
        ArrayList<ReportUpdataBean.CommonMessageBean.FilesBean> mListFiles = new ArrayList<ReportUpdataBean.CommonMessageBean.FilesBean>();
        messageBean.setMTID(mId);
        messageBean.setFiles(mListFiles);
        message.setCommonMessage(messageBean);
    }

    @Override
    public void addAction() {
        addissue_txt_cancel.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });

        // Clearing Files first keeps entries from an earlier failed attempt from being sent twice.
        // With images, the upload progress dialog is shown and upload(0) starts the chain;
        // requestStatusChange later shows its own dialog.
        addissue_txt_save.setOnClickListener(v -> {
            if (isSend) {
                String mstrContent = mEditContent.getText().toString().trim();
                message.getCommonMessage().getFiles().clear();
                message.getCommonMessage().setRemark(mstrContent);
                if (mListMedias.size() > 0) {
                    syncProgress = new CancelProgressFragment();
                    syncProgress.show(getFragmentManager(), "");
                    upload(0);
                } else {
                    requestStatusChange();
                }
            }
        });

        mEditContent.addTextChangedListener(mTextWatch);
        mGridView.setOnItemClickListener(new ReportCloseActivityItemClickListener(this));
    }

    /**
     * Called when the add cell is tapped. Option 0 opens the camera; option 1 opens the gallery
     * limited to the free slots, e.g. 3 images held gives 9 - 3 = 6.
     */
    final void showDialog() {
        SelectDialog.with(this).show(i -> {
            if (i == 0) {
                PhotoSelectorUtils.camera_not_corp(this);
            } else if (i == 1) {
                if (mListMedias == null || mListMedias.size() == 0) {
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber);
                } else {
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber - mListMedias.size());
                }
            }
        });
    }

    /**
     * Re-evaluates the send state after every edit of the reason text.
     */
    TextWatcher mTextWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mCheckSend();
        }
    };

    /**
     * Branches on resultCode: 11 carries PhotoInfo items under "photo", -1 is a PictureSelector
     * result for a choose or camera request, 12 is the doodle screen returning the edited list,
     * and any other code only refreshes the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Prepared up front but launched only in cases 11 and -1, each time with request code 12.
        Intent mineIntent = new Intent();
        mineIntent.setClass(this, PictureDoodleActivity.class);
        mineIntent.putExtra("comefrom", "addIssue");
        Bundle bundle = new Bundle();
        switch (resultCode) {
            // 如果是直接从相册获取
            case 11:
                List<PhotoInfo> photoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
                if (photoList != null) {
                    int size = photoList.size();
                    for (int i = 0; i < size; i++) {
                        Media media = new Media();
                        media.setUrl(photoList.get(i).getPath_absolute());
                        // Each new image gets a freshly generated file id.
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                }
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                // 跳入涂鸦界面
                mineIntent.putExtra("Media", (Serializable) mListMedias);
                // Opens the doodle screen on the first newly added photo: e.g. 2 held plus 3 added
                // gives size 5 and position 5 - 3 = 2.
                if (photoList == null) {
                    bundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    bundle.putInt("Position", mListMedias.size() - photoList.size());
                }
                mineIntent.putExtras(bundle);
                startActivityForResult(mineIntent, 12);
                break;
            case -1:
                // 从拍照或相册获取
                if (requestCode == PictureConfig.CHOOSE_REQUEST
                        || requestCode == PictureConfig.REQUEST_CAMERA) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Media media = new Media();
                        // Uses the compressed path when there is one, else the cropped path, else
                        // the original path.
                        media.setUrl(localMedia.isCompressed() ? localMedia.getCompressPath()
                                : localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath());
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    // 跳入涂鸦界面
                    mineIntent.putExtra("Media", (Serializable) mListMedias);
                    // Opens the doodle screen on the last added image, e.g. size 4 gives position
                    // 3.
                    bundle.putInt("Position", mListMedias.size() - 1);
                    mineIntent.putExtras(bundle);
                    startActivityForResult(mineIntent, 12);
                }
                break;
            // 当从涂鸦界面返回
            case 12:
                List<Media> doodleMedias = (List<Media>) data.getSerializableExtra("media");
                if (doodleMedias != null) {
                    // Adopts the returned list as the new mListMedias; the adapter is then pointed
                    // at the same reference.
                    mListMedias = doodleMedias;
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 加载图片
     */
    private class MediaAdapter extends BaseAdapter {

        /**
         * After setData this is the activity's list itself rather than a copy, so both see the
         * same items.
         */
        private List<Media> listMedias = new ArrayList<>();

        public void setData(List<Media> listMedias) {
            this.listMedias = listMedias;
        }
        @Override
        public int getCount() {
            if (listMedias.size() == 0) {
                return 1;
            } else if (listMedias.size() < mIntMediaNumber) {
                return listMedias.size() + 1;
            } else {
                return mIntMediaNumber;
            }
        }

        @Override
        public Object getItem(int position) {
            return listMedias == null ? null : listMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is passed and keeps the ImageView in a tag
            // holder for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.addissue_gv_item, null);
                holder = new ViewHolder();
                holder.imageUpload = (ImageView) convertView
                        .findViewById(R.id.addissue_gv_item_imgview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With no images the single cell is the add icon.
            if (listMedias.size() == 0) {
                holder.imageUpload.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
            } else if (listMedias.size() <= mIntMediaNumber) {
                // The cell just past the last image is the add cell, e.g. with 3 images positions
                // 0 to 2 show images and 3 shows the icon.
                if (listMedias.size() == position) {
                    holder.imageUpload
                            .setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
                } else {
                    // Prefers the doodled copy and falls back to the original path; both are
                    // loaded as local files.
                    String url = listMedias.get(position).getDoodlePath();
                    if (TextUtils.isEmpty(url)) {
                        url = listMedias.get(position).getUrl();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Picasso.get()
                                .load(new File(url))
                                .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                .into(holder.imageUpload);
                    } else {
                        // An image with no usable path shows the unknown-picture drawable.
                        Picasso.get()
                                .load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                .placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                .error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm)
                                .into(holder.imageUpload);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView imageUpload;
        }
    }

    /**
     * Send is enabled when the trimmed text is non-empty or at least one image is held, and the
     * button background changes to match.
     */
    private void mCheckSend() {
        if (mEditContent.getText().toString().trim().equals("") && mListMedias.size() == 0) {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save
                    .setBackgroundResource(com.syrevel.rpsdk.R.drawable.task_send_button_bg);
            isSend = true;
        }
    }

    /**
     * 请求数据
     */
    final void requestStatusChange() {
        Map<String, Object> map = new HashMap<>();
        map.put("Data", message);
        // The map returned by OldRequest.commonParams replaces the local one and is what gets
        // sent.
        map = OldRequest.commonParams(this, map);
        // Index 0 and 1 post the wrapped map and expect an OrderRequestModel; 3 posts the bare
        // bean and reads a raw body; -1 is the default when the extra is absent.
        int mIndex = getIntent().getIntExtra("index", -1);
        Call<OrderRequestModel> res = null;
        Call<ResponseBody> resBody = null;
        if (mIndex == 0) {
            res = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateMntPrecept(map);
        } else if (mIndex == 1) {
            res = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateCompletePrecept(map);
        } else if (mIndex == 3) {
            resBody = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateCompleteSettlement(message);
        }
        // Shown before the call is queued; both callbacks of each branch dismiss it.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        if (mIndex == 0 || mIndex == 1) {
            if (res != null)
                res.enqueue(new RPlusCallBack<OrderRequestModel>() {
                    @Override
                    public void onResponse(Call<OrderRequestModel> call, Response<OrderRequestModel> response) {
                        super.onResponse(call, response);
                        dismissDialog();
                        // Closing requires HTTP 200 and a body code of 0; any other 200 reply
                        // leaves the screen open without a message.
                        if (response.code() == 200) {
                            OrderRequestModel mClassResponse = response.body();
                            if (mClassResponse != null) {
                                if (mClassResponse.getCode() == 0) {
                                    setResult(2);
                                    finish();
                                    overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                                }
                            }
                        } else {
                            if (response.message() != null)
                                ToastUtil.showShortToast(ReportCloseActivity.this, response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderRequestModel> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }
                });
        } else if (mIndex == 3) {
            if (resBody != null)
                resBody.enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        dismissDialog();
                        // For index 3 any HTTP 200 counts as success; otherwise the error body
                        // text is shown as a toast.
                        if (response.code() == 200) {
                            setResult(2);
                            finish();
                            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                        } else {
                            if (response.errorBody() != null)
                                try {
                                    ToastUtil.showShortToast(ReportCloseActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }
                });
        }

    }

    /**
     * 上传图片
     */
    final void upload(final int index) {
        // Runs on a new thread, and each success starts the next index on another thread, so
        // images upload in list order.
        new Thread(() -> {
            // The doodled copy wins over the original when its path is non-null.
            String url = mListMedias.get(index).getDoodlePath();
            if (url == null) {
                url = mListMedias.get(index).getUrl();
            }
            final List<String> list = new ArrayList<>();
            list.add(url);
            PictureUpLoadUtils mPictureUpLoadUtils = new PictureUpLoadUtils();
            mPictureUpLoadUtils.upload(list, Control.getControl().getJwtToken(), FileType.BoutiqueMaintenance.toString(), new PictureUpLoadUtils.OnUpLoadResults() {

                @Override
                public void onUpLoadStart() {
                }

                @Override
                public void onUpLoadSuccessful(String orgStr, List<String> fileID) {
                    // Only the first returned id is kept, stored as the thumbnail id with type
                    // ".jpg".
                    String mFileID = fileID.get(0);
                    ReportUpdataBean.CommonMessageBean.FilesBean fileBeab = new ReportUpdataBean.CommonMessageBean.FilesBean();
                    fileBeab.setThumbFileId(mFileID);
                    fileBeab.setFileType(".jpg");
                    message.getCommonMessage().getFiles().add(fileBeab);
                    // The last index ends the chain: e.g. with 3 images, index 2 dismisses the
                    // upload dialog and submits.
                    if (mListMedias.size() - 1 == index) {
                        dismissDialog();
                        requestStatusChange();
                    } else {
                        upload(index + 1);
                    }

                }

                @Override
                public void onUpLoadFailure(String initStr) {
                    // A failure stops the chain; entries already added stay in Files until the
                    // next save clears them.
                    dismissDialog();
                    ToastManage.s(ReportCloseActivity.this, getString(com.syrevel.rpsdk.R.string.uploading_restart));
                }
            });
        }).start();
    }

    final void dismissDialog() {
        // Dismisses only a dialog that exists and is showing, so it may be called when none was
        // shown or after it has closed.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }
}
