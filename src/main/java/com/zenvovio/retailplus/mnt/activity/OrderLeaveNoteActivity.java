/*
 * Lets the user write a note of up to 500 characters and attach up to 9 photos or videos shown in
 * a grid, then sends it as an OrderLeaveNoteBean. onCreate runs findView, initData and addAction
 * in that order, because the adapter and listeners need the views found first. Picker, camera,
 * recorder and doodle results all flow through onActivityResult into mListMedias, which the
 * adapter displays by reference. On save, media are uploaded one at a time on background threads
 * and their file ids are appended to the bean. The bean is then posted to one of two endpoints
 * chosen by the IsMnt extra. GridItemClickListener shares mListMedias, mIntMediaNumber and isVideo
 * with this class.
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
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.mnt.bean.OrderLeaveNoteBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.OldRequest;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.lookpicture.GuidCreatorUtil;
import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.mnt.PictureDoodleActivity;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class OrderLeaveNoteActivity extends BaseAdapterActivity implements ActivityInterface {

    private View addissue_txt_cancel;
    private TextView addissue_txt_save;
    private EditText mEditContent;
    private GridView mGridView;
    private boolean isSend;
    private MediaAdapter adapter;
    private CancelProgressFragment syncProgress;

    List<Media> mListMedias = new ArrayList<>();
    int mIntMediaNumber = 9;
    /**
     * Set by GridItemClickListener before it opens a viewer, and read in onActivityResult to
     * choose which group of items the returned list replaces. It stays 0 until the first tap,
     * which takes the non-video path.
     */
    int isVideo = 0;//1 图片 2 视频
    OrderLeaveNoteBean data;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_message);
        this.findView();
        this.initData();
        this.addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        addissue_txt_cancel = findViewById(R.id.addissue_txt_cancel);
        addissue_txt_save = findViewById(R.id.addissue_txt_save);
        mEditContent = findViewById(R.id.addissue_edttxt_title);
        // Caps the note at 500 characters as typed; the length is not checked again on save.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        mGridView = findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        // The id becomes the message's IssueID, and the IsMnt flag later picks the endpoint in
        // requestStatusChange.
        id = getIntent().getStringExtra("id");
        isMnt = getIntent().getBooleanExtra("IsMnt",false);
        adapter = new MediaAdapter();
        mGridView.setAdapter(adapter);
        // The bean starts with an empty files list and type 1; each successful upload appends one
        // FilesBean to it.
        data = new OrderLeaveNoteBean();
        OrderLeaveNoteBean.MessageBean message = new OrderLeaveNoteBean.MessageBean();
        List<OrderLeaveNoteBean.MessageBean.FilesBean> files = new ArrayList<>();
        message.setIssueID(id);
        message.setFiles(files);
        data.setMessage(message);
        data.setType(1);
    }

    @Override
    public void addAction() {
        addissue_txt_cancel.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });

        addissue_txt_save.setOnClickListener(v -> {
            // isSend is kept up to date by mCheckSend, so a tap with no text and no media does
            // nothing.
            if (isSend) {
                String resultstr = mEditContent.getText().toString().trim();//发送出去的信息内容
                // Clears files from any earlier attempt, so a retry after a failed upload does not
                // send duplicate entries.
                data.getMessage().getFiles().clear();
                data.getMessage().setRemark(resultstr);
                if (mListMedias.size() > 0) {
                    syncProgress = new CancelProgressFragment();
                    syncProgress.show(getFragmentManager(), "");
                    // Starts the upload chain, which calls requestStatusChange after the last
                    // item.
                    upload(0);//递归上传
                } else {
                    requestStatusChange();
                }
            }
        });
        mEditContent.addTextChangedListener(mTextWatch);
        mGridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    /**
     * Builds the option list by position: 0 is the camera and 1 is the gallery. Option 2, video
     * recording, is added only when isStyle64 is false, so select 2 can only occur then.
     */
    final void showDialog() {
        List<Integer> textList = new ArrayList<>();
        List<Integer> imageIdList = new ArrayList<>();
        textList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_takephoto);
        imageIdList.add(com.syrevel.rpsdk.R.drawable.button_pho_dlb4);
        textList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_selectphotoby);
        imageIdList.add(com.syrevel.rpsdk.R.drawable.button_pic_dlb4);
        if (!CCPApplication.getInstance().isStyle64()) {
            textList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_littlevideo);
            imageIdList.add(com.syrevel.rpsdk.R.drawable.button_vid_dlb4);
        }
        SelectDialog.with(OrderLeaveNoteActivity.this).setTextRes(textList).setImageRes(imageIdList).show(select -> {
            if (select == 0) {
                PhotoSelectorUtils.camera_not_corp(OrderLeaveNoteActivity.this);
            } else if (select == 1) {
                if (mListMedias == null || mListMedias.size() == 0) {
                    PhotoSelectorUtils.photo_multiple_select(OrderLeaveNoteActivity.this,
                            mIntMediaNumber);
                } else {
                    // Limits the gallery to the free slots; with 3 items already chosen, up to 6
                    // more can be picked.
                    PhotoSelectorUtils.photo_multiple_select(OrderLeaveNoteActivity.this,
                            mIntMediaNumber - mListMedias.size());
                }
            } else if (select == 2) {
                // Recording starts only after permission is granted, with request code 3; a denial
                // leaves the dialog result unused.
                PermissionUtils.onCheckRecordVideoPermission(OrderLeaveNoteActivity.this,
                        new PermissionListener() {
                            @Override
                            public void onGranted() {
                                Intent intent1 = new Intent(OrderLeaveNoteActivity.this, RecordedActivity.class);
                                startActivityForResult(intent1, 3);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });
            }
        });
    }

    /**
     * Dispatches on resultCode first: 11 carries a PhotoInfo list, 12 carries an edited media
     * list, and RESULT_OK covers PictureSelector (909, 188) and the recorder (3). Inside this
     * method, data is the result Intent, which hides the bean field of the same name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intentToPicDoodleActivity = new Intent();
        intentToPicDoodleActivity.setClass(OrderLeaveNoteActivity.this, PictureDoodleActivity.class);
        intentToPicDoodleActivity.putExtra("comefrom", "addIssue");
        Bundle bundle = new Bundle();
        switch (resultCode) {
            case 11:
                List<PhotoInfo> list = (List<PhotoInfo>) data.getExtras()
                        .getSerializable("photo");
                if (list != null) {
                    for (int i = 0, size = list.size(); i < size; i++) {
                        Media media = new Media();
                        media.setUrl(list.get(i).getPath_absolute());
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                }
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                // The doodle screen gets the whole list, which is passed as the same list object
                // that the activity keeps.
                intentToPicDoodleActivity.putExtra("Media", (Serializable) mListMedias);
                // Opens the doodle screen at the first newly added item. For example, 2 existing
                // plus 3 new gives size 5, so Position is 2.
                if (list == null) {
                    bundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    bundle.putInt("Position", mListMedias.size() - list.size());
                }
                intentToPicDoodleActivity.putExtras(bundle);
                // Picker results are sent on to the doodle screen with request code 12, so its
                // edited list comes back through case 12.
                startActivityForResult(intentToPicDoodleActivity, 12);
                break;
            case 12:
                // Merges the returned list into mListMedias, touching only items in the group
                // chosen by isVideo. Items of the other group are kept as they are. An item of the
                // chosen group stays only if the returned list has one with the same non-null
                // fileId or the same URL. For example, with [A, B, V], isVideo 1 and a returned
                // [B'], A is removed, B becomes B', and V is kept.
                ArrayList<Media> mListMediasTemp = (ArrayList<Media>) data.getSerializableExtra("media");
                if (mListMedias != null) {
                    for (Iterator<Media> iterator = mListMedias.iterator(); iterator.hasNext(); ) {
                        boolean isContain = false;
                        Media media = iterator.next();
                        boolean isVideoFile = false;
                        String[] fileEnding1 = getResources().getStringArray(R.array.fileEndingVideo);
                        for (String ending : fileEnding1) {
                            // An item counts as video if its type or its URL ends with a video
                            // ending; unlike the grid listener, the URL is checked even when the
                            // type is set.
                            if ((media.getFileType() != null && media.getFileType().endsWith(ending))
                                    || media.getUrl().endsWith(ending)) {
                                isVideoFile = true;
                                break;
                            }
                        }
                        if (isVideo == 2) {
                            if (isVideoFile) {
                                for (int i = 0; i < mListMediasTemp.size(); i++) {
                                    if ((mListMediasTemp.get(i).getFileId() != null && mListMediasTemp.get(i).getFileId().equals(media.getFileId())) || mListMediasTemp.get(i).getUrl().equals(media.getUrl())) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (isContain == false) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            if (!isVideoFile) {
                                for (int i = 0; i < mListMediasTemp.size(); i++) {
                                    if ((mListMediasTemp.get(i).getFileId() != null && mListMediasTemp.get(i).getFileId().equals(media.getFileId())) || mListMediasTemp.get(i).getUrl().equals(media.getUrl())) {
                                        isContain = true;
                                        // Swaps in the returned instance so edits made on the
                                        // doodle screen, such as a doodle path, carry back.
                                        // ArrayList.set is not a structural change, so the
                                        // iterator stays valid.
                                        mListMedias.set(mListMedias.indexOf(media), mListMediasTemp.get(i));
                                        break;
                                    }
                                }
                                if (isContain == false) {
                                    iterator.remove();
                                }
                            }
                        }

                    }
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    mCheckSend();
                }
                break;
            case RESULT_OK:
                if (requestCode == 909 || requestCode == 188) {
                    // Each picked file uses its compressed path first, then its cropped path, and
                    // then the original path.
                    List<LocalMedia> myphotolist = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : myphotolist) {
                        Media media = new Media();
                        if (localMedia.isCompressed()) {
                            media.setUrl(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            media.setUrl(localMedia.getCutPath());
                        } else {
                            media.setUrl(localMedia.getPath());
                        }
                        // A fresh GUID gives every new item a fileId, which case 12 uses to match
                        // items returned from the doodle screen.
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    intentToPicDoodleActivity.putExtra("Media", (Serializable) mListMedias);
                    // Opens the doodle screen at the last item.
                    bundle.putInt("Position", mListMedias.size() - 1);
                    intentToPicDoodleActivity.putExtras(bundle);
                    startActivityForResult(intentToPicDoodleActivity, 12);
                } else if (requestCode == 3 && data != null) {//录制小视频
                    // A recorded video is added straight to the list without opening the doodle
                    // screen.
                    String url = data.getStringExtra("VideoAbsoulatePath");
                    Media media = new Media();
                    media.setUrl(url);
                    media.setFileId(new GuidCreatorUtil().toString());
                    mListMedias.add(media);
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    mCheckSend();
                }
                break;
            default:
                // For any other result, such as a cancel, the grid and the send state are only
                // refreshed.
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shows the items plus one trailing add cell while below the limit; the list is the one passed
     * to setData.
     */
    private class MediaAdapter extends BaseAdapter {

        private List<Media> listMedias = new ArrayList<>();

        MediaAdapter() {
        }

        /**
         * Keeps the reference rather than a copy; every caller passes mListMedias, so edits to it
         * show after notifyDataSetChanged.
         */
        public void setData(List<Media> data) {
            listMedias = data;
        }

        /**
         * 0 items give 1 cell (only the add cell), 4 items give 5, and 9 or more give 9 with no
         * add cell.
         */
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.addissue_gv_item, null);
                holder.imageUpload = (ImageView) convertView.findViewById(R.id.addissue_gv_item_imgview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A cell is drawn only when its position equals the grid's current child count; in
            // other calls the view is returned as it was.
            if (parent.getChildCount() == position) {
                if (listMedias.size() == 0) {//加号
                    holder.imageUpload.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
                } else {
                    if (listMedias.size() <= mIntMediaNumber) {//大于0 小于等于最大值
                        if (listMedias.size() == position) {//加号
                            holder.imageUpload.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
                        } else {//图片展示
                            // The doodle path takes priority, so an edited image shows instead of
                            // the original file.
                            String path = listMedias.get(position).getDoodlePath();
                            if (TextUtils.isEmpty(path)) {
                                path = listMedias.get(position).getUrl();
                            }
                            if (!TextUtils.isEmpty(path)) {
                                // A .mp4 path gets a fixed video icon rather than a picture loaded
                                // from the file.
                                if (path.endsWith(".mp4")) {
                                    Picasso.get().load(com.syrevel.rpsdk.R.drawable
                                            .icon_video_image).into(holder.imageUpload);
                                } else {
                                    holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    File fileTemp = new File(path);
                                    Picasso.get().load(fileTemp).placeholder(com.syrevel.rpsdk.R.drawable
                                            .image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable
                                            .image_unknowpic_vm).into(holder.imageUpload);
                                }
                            } else {
                                // An item with neither a doodle path nor a URL shows the
                                // unknown-picture image.
                                Picasso.get().load(com.syrevel.rpsdk.R.drawable
                                        .image_unknowpic_vm).placeholder(com.syrevel.rpsdk.R.drawable
                                        .image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable
                                        .image_unknowpic_vm).into(holder.imageUpload);
                            }
                        }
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
     * Re-checks the send state after every edit so the save button follows the text.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            mCheckSend();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * 检查是否可以发送
     */
    private void mCheckSend() {
        // Trimming means a note of only spaces counts as empty when no media are attached.
        if (mEditContent.getText().toString().trim().equals("") && mListMedias.size() == 0) {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.task_send_button_bg);
            isSend = true;
        }
    }

    /**
     * True sends through orderLeaveNote and false through orderPropLeaveNote; both are built on
     * Urls.mntHead.
     */
    private boolean isMnt;
    final void requestStatusChange() {
        Map<String, Object> map = new HashMap<>();
        // The bean goes under "Data", and OldRequest.commonParams turns the map into the request
        // parameters.
        map.put("Data", data);
        Map<String, Object> token = OldRequest.commonParams(this, map);
        Call<ResponseBody> call = isMnt?
                RPlusHttpUtils.getInstance().
                        createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).
                        orderLeaveNote(token)
                : RPlusHttpUtils.getInstance().
                createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).
                orderPropLeaveNote(token);
        // Shows a new progress dialog; the upload chain dismisses its own dialog before calling
        // here.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                // Only HTTP 200 counts as success, which returns result code 2 to the caller. Any
                // other code shows the error body text as a toast and keeps the screen open.
                if (response.code() == 200) {
                    setResult(2);
                    finish();
                    overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(OrderLeaveNoteActivity.this,response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure, the progress dialog is dismissed and the note stays open
                // for another try.
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Set when the activity object is built, so it exists before addAction attaches it.
     */
    TextWatcher mTextWatch = new EditTextWatcher();

    /**
     * Uploads item i on a new thread. On success, its FilesBean is appended and either the next
     * item is uploaded or, after the last one, the note is posted, so files keep the list's order.
     * For example, 3 items run upload(0), upload(1), upload(2) and then requestStatusChange.
     */
    final void upload(final int i) {
        new Thread(() -> {
            // An edited image is uploaded from its doodle path; otherwise the original URL is
            // used.
            String url = mListMedias.get(i).getDoodlePath();
            if (url == null) {
                url = mListMedias.get(i).getUrl();
            }
            final List<String> list = new ArrayList<>();
            list.add(url);
            new PictureUpLoadUtils().upload(list, Control.getControl().getJwtToken(), FileType.PropInfoImage.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                @Override
                public void onUpLoadSuccessful(String key, List<String> urlList) {
                    // Only the first returned id is used, since exactly one path is uploaded per
                    // call.
                    String fileId = urlList.get(0);
                    OrderLeaveNoteBean.MessageBean.FilesBean files = new OrderLeaveNoteBean.MessageBean.FilesBean();
                    files.setThumbFileId(fileId);
                    // The file type is the text from the last dot onward, for example "x.png"
                    // gives ".png". A path with no dot past its first character, or none in its
                    // file name, gets ".jpg".
                    if (list.get(0).lastIndexOf(".") > 0
                            && list.get(0).lastIndexOf(".") > list.get(0).lastIndexOf("/")) {
                        files.setFileType(list.get(0).substring(list.get(0).lastIndexOf(".")));
                    } else {
                        files.setFileType(".jpg");
                    }
                    data.getMessage().getFiles().add(files);
                    // Finishes the chain only after the item at the last index.
                    if ((mListMedias.size() - 1) == i) {
                        dismissDialog();
                         requestStatusChange();
                    } else {
                        upload(i + 1);
                    }
                }

                @Override
                public void onUpLoadFailure(String result) {
                    // A failure stops the chain, so the remaining items are not uploaded, and a
                    // toast asks the user to try again.
                    dismissDialog();
                    ToastManage.s(OrderLeaveNoteActivity.this, getString(com.syrevel.rpsdk.R.string.uploading_restart));

                }

                @Override
                public void onUpLoadStart() {

                }
            });
        }).start();
    }

    /**
     * Dismisses the progress dialog only while the activity is not finishing and the dialog is
     * showing.
     */
    final void dismissDialog() {
        if (!isFinishing()) {
            if (syncProgress != null &&
                    syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
}
