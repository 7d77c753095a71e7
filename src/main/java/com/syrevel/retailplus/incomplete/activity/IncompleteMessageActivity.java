/*
 * Collects a typed reason and up to nine attachments, then submits them as a status change. Save
 * uploads the attachments one at a time, each on a new thread, chaining through
 * UploadResultListener. The listener appends each returned file id to statusChange and then calls
 * upload for the next index; after the last one, requestStatusChange posts statusChange.
 * mListMedias is shared state: the adapter, the grid listener and the upload chain all read it,
 * and onActivityResult appends to it or replaces it. mCheckSend enables save once there is text or
 * at least one attachment.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.widgetvo.Media;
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
import com.syrevel.retailplus.incomplete.model.StatusChange;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IncompleteMessageActivity extends BaseAdapterActivity implements ActivityInterface {
    private View addissue_txt_cancel;
    private TextView addissue_txt_save;
    private EditText mEditContent;
    private GridView mGridView;
    List<Media> mListMedias = new ArrayList<>();
    private MediaAdapter adapter;
    /**
     * Set only by mCheckSend. The save click does nothing while this is false.
     */
    private boolean isSend;//是否可以发送
    StatusChange statusChange;
    /**
     * One limit is shared by the adapter's cell count, the grid listener's add-cell test and the
     * gallery pick count.
     */
    int mIntMediaNumber = 9;//附件最多9个

    private CancelProgressFragment syncProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_message);
        // Order matters here: initData and addAction both use the views found by findView.
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }


    @Override
    public void findView() {
        addissue_txt_cancel = findViewById(R.id.addissue_txt_cancel);
        addissue_txt_save = (TextView) findViewById(R.id.addissue_txt_save);
        mEditContent = (EditText) findViewById(R.id.addissue_edttxt_title);
        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        // The caller must pass a StatusChange under the extra "statusChange", because setFiles is
        // called on it right away.
        statusChange = (StatusChange) getIntent().getSerializableExtra("statusChange");
        mEditContent.setHint(getString(R.string.enter_reason));
        List<StatusChange.FilesBean> list = new ArrayList<>();
        // The files list starts empty. Upload callbacks append one entry per uploaded attachment.
        statusChange.setFiles(list);
        adapter = new MediaAdapter();
        // The adapter starts with its own empty list, so the grid shows only the add cell until
        // setData is called.
        mGridView.setAdapter(adapter);
    }

    @Override
    public void addAction() {
        addissue_txt_cancel.setOnClickListener(v -> {
            IncompleteMessageActivity.this.finish();
            IncompleteMessageActivity.this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });

        addissue_txt_save.setOnClickListener(v -> {
            // isSend stays false until a text change or a returned pick runs mCheckSend, so the
            // button is inert on a fresh screen.
            if (isSend) {
                String content = mEditContent.getText().toString().trim();
                // Clearing first means pressing save again after a failed upload does not pile up
                // file entries from the earlier attempt.
                statusChange.getFiles().clear();
                statusChange.setRemark(content);
                if (mListMedias.size() > 0) {
                    syncProgress = new CancelProgressFragment();
                    syncProgress.show(getFragmentManager(), "");
                    // Uploads start at index 0. Each success starts the next index, so the file
                    // entries follow list order.
                    upload(0);
                } else {
                    // With no attachments there is nothing to upload, so the change is posted
                    // straight away.
                    requestStatusChange();
                }
            }
        });

        mEditContent.addTextChangedListener(mTextWatch);
        // The listener reads mListMedias through the activity reference, so it sees the list when
        // case 12 replaces it.
        mGridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Every edit re-evaluates whether save is enabled.
     */
    TextWatcher mTextWatch = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mCheckSend();
        }
    };

    /**
     * 弹出拍照选择的DIALOG
     */
    final void showDialog() {
        // A choice of 0 opens the camera and 1 opens the gallery. Any other value does nothing.
        SelectDialog.with(this).show(which -> {
            if (which == 0) {
                PhotoSelectorUtils.camera_not_corp(this);
            } else if (which == 1) {
                if (mListMedias == null || mListMedias.size() == 0) {
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber);
                } else {
                    // The gallery is limited to the remaining slots. For example, with 4 attached,
                    // up to 9 − 4 = 5 more can be picked.
                    PhotoSelectorUtils.photo_multiple_select(this, mIntMediaNumber - mListMedias.size());
                }
            }
        });
    }

    /**
     * The switch branches on resultCode. -1 is Activity.RESULT_OK, and within it the requestCode
     * picks the source. Result codes 11 and 12 carry lists in their extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This intent is built up front but is launched only by the picker branch and by case 11,
        // in both cases to open the editor marked as coming from addIssue.
        Intent mIntent = new Intent();
        mIntent.setClass(this, PictureDoodleActivity.class);
        mIntent.putExtra("comefrom", "addIssue");
        Bundle mBundle = new Bundle();

        switch (resultCode) {
            case -1:
                // Request codes 909 and 188 are read as PictureSelector results.
                if (requestCode == 909 || requestCode == 188) {

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Media mediaInfo = new Media();
                        String path = "";
                        // The stored path prefers the compressed file, then the cropped file, then
                        // the original.
                        if (media.isCompressed()) {//压缩
                            path = media.getCompressPath();
                        } else if (media.isCut()) {//裁剪
                            path = media.getCutPath();
                        } else {//原图
                            path = media.getPath();
                        }
                        mediaInfo.setUrl(path);
                        // Each new attachment gets a fresh id from GuidCreatorUtil.
                        mediaInfo.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(mediaInfo);
                    }
                    // The save state is updated before the grid refreshes, so the button matches
                    // the new list.
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();

                    mIntent.putExtra("Media", (Serializable) mListMedias);
                    // The editor opens on the last appended item. For example, 2 existing plus 3
                    // picked gives position 4.
                    mBundle.putInt("Position", mListMedias.size() - 1);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 12);
                } else if (requestCode == 3 && data != null) {
                    String fileName = data.getStringExtra("VideoAbsoulatePath");
                    Media mediaInfo = new Media();
                    mediaInfo.setUrl(fileName);
                    mediaInfo.setFileId(new GuidCreatorUtil().toString());
                    mListMedias.add(mediaInfo);
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 11:
                // This case reads extras from data without a null check, so a result with code 11
                // must carry them.
                Bundle mPhotoBundle = data.getExtras();
                List<PhotoInfo> mListPhotos = (List<PhotoInfo>) mPhotoBundle.getSerializable("photo");
                if (mListPhotos != null) {
                    int j = mListPhotos.size();

                    for (int i = 0; i < j; i++) {
                        Media mediaInfo = new Media();
                        mediaInfo.setUrl(mListPhotos.get(i).getPath_absolute());
                        mediaInfo.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(mediaInfo);
                    }
                }
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                mIntent.putExtra("Media", (Serializable) mListMedias);
                if (null == mListPhotos) {
                    mBundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    // The editor opens on the first newly added photo. For example, 2 existing
                    // plus 3 new gives 5 − 3 = position 2.
                    mBundle.putInt("Position", mListMedias.size() - mListPhotos.size());
                }

                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 12);
                break;
            case 12:
                // The whole list is replaced by the returned one. setData hands the adapter the
                // new reference, since the adapter keeps its own.
                List<Media> doodleMedias = (List<Media>) data.getSerializableExtra("media");
                if (doodleMedias != null) {
                    mListMedias = doodleMedias;
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Any other result, including a cancel, only refreshes the save state and the grid.
            default:
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shows the attachments followed by one add cell while under the limit.
     */
    private class MediaAdapter extends BaseAdapter {
        private List<Media> listMedias = new ArrayList<>();

        public void setData(List<Media> list) {
            this.listMedias = list;
        }

        @Override
        public int getCount() {
            // For example, 0 attachments gives 1 cell (add only), 4 gives 5 cells, and 9 gives 9
            // cells with no add cell.
            int size = 0;
            if (listMedias.size() == 0) {
                size = 1;
            } else if (listMedias.size() < mIntMediaNumber) {
                size = listMedias.size() + 1;
            } else if (listMedias.size() >= mIntMediaNumber) {
                size = mIntMediaNumber;//控制照片数量,无法添加图片
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            if (listMedias == null) {
                return null;
            } else {
                return listMedias.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.addissue_gv_item, null);
                v = new ViewHolder();
                v.imageUpload = (ImageView) convertView.findViewById(R.id.addissue_gv_item_imgview);

                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            // With an empty list, the only cell is the add cell.
            if (listMedias.size() == 0) {
                v.imageUpload.setImageResource(R.drawable.addissue_src_addpic);
            } else if (listMedias.size() <= mIntMediaNumber) {
                // The trailing add cell's index equals the list size, matching the test in
                // GridItemClickListener.
                if (listMedias.size() == position) {
                    v.imageUpload.setImageResource(R.drawable.addissue_src_addpic);
                } else {
                    // The doodle path is preferred, so edited versions show in the grid. An empty
                    // doodle path falls back to the original url.
                    String thumbUrl = listMedias.get(position).getDoodlePath();
                    if (TextUtils.isEmpty(thumbUrl)) {
                        thumbUrl = listMedias.get(position).getUrl();
                    }
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        v.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The url is loaded as a local file path. If loading fails, the
                        // unknown-picture image is shown.
                        File imageFile = new File(thumbUrl);
                        Picasso.get().load(imageFile)
                                .placeholder(R.drawable.image_unknowpic_vm)
                                .error(R.drawable.image_unknowpic_vm)
                                .into(v.imageUpload);
                    } else {
                        Picasso.get().load(R.drawable.image_unknowpic_vm)
                                .placeholder(R.drawable.image_unknowpic_vm)
                                .error(R.drawable.image_unknowpic_vm)
                                .into(v.imageUpload);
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
     * Save is enabled when the trimmed text is non-empty or at least one attachment exists. Only
     * both empty disables it.
     */
    private void mCheckSend() {
        String mTitle = mEditContent.getText().toString().trim();
        if (mTitle.equals("") && mListMedias.size() == 0) {
            addissue_txt_save.setBackgroundResource(R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        }
    }

    final void requestStatusChange() {
        // Posts the whole statusChange, including the remark and every uploaded file id appended
        // by the listeners.
        retrofit2.Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).statusChange(statusChange);
        // Shows its own progress dialog. On the upload path, the listener dismisses the upload
        // dialog just before calling this.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                // Only HTTP 200 counts as success. It finishes with result code 2 for the caller.
                if (response.code() == 200) {
                    IncompleteMessageActivity.this.setResult(2);
                    IncompleteMessageActivity.this.finish();
                    IncompleteMessageActivity.this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                } else {
                    // For any other status, the error body text is shown as a toast. The screen
                    // stays open, so the user can press save again.
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(IncompleteMessageActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the progress dialog and leaves the form as it
                // is.
                super.onFailure(call, t);
                dismissDialog();
            }
        });

    }


    /////////////////上传图片////////////////

    final void upload(int position) {
        // Each attachment uploads on a new thread. Uploads never overlap, because the next one
        // starts only from the previous success callback.
        new Thread(() -> {
            // The edited image is uploaded when a doodle path exists; otherwise the original path
            // is used.
            String thumbUrl = mListMedias.get(position).getDoodlePath();
            if (thumbUrl == null) {
                thumbUrl = mListMedias.get(position).getUrl();
            }
            List<String> imagelist = new ArrayList<>();
            imagelist.add(thumbUrl);
            // The listener carries the index, so it can tell whether to continue with the next
            // attachment or submit.
            new PictureUpLoadUtils().upload(imagelist, Control.getControl().getJwtToken(), FileType.Incomplete.toString(), new UploadResultListener(IncompleteMessageActivity.this, position));
        }).start();
    }

    final void dismissDialog() {
        // Each check is needed because this is called whether or not a dialog was ever created or
        // is still showing.
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null) {
                if (syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        }
    }
}
