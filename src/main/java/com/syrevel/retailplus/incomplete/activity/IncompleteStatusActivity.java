/*
 * Lets the user write a remark and attach up to nine pictures, then submits both as an
 * IncompleteMessage for the id passed in the intent. initData builds the message and its single
 * user entry once. The save button then sets the remark and uploads the pictures one at a time
 * through upload, adding each returned path to the message's files list. Only after the last
 * upload succeeds does it call requestStatusChange. Pictures chosen or edited elsewhere come back
 * through onActivityResult into mListMedias, which MediaAdapter shows followed by an add cell.
 * mCheckSend keeps isSend in step with whether there is text or a picture, and isSending blocks a
 * second save while one is still running.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.SingleClick;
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
import com.syrevel.retailplus.incomplete.model.IncompleteMessage;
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

public class IncompleteStatusActivity extends BaseAdapterActivity implements ActivityInterface {


    private View addissue_txt_cancel;
    private TextView addissue_txt_save;
    private EditText mEditContent;
    private GridView mGridView;
    private MediaAdapter adapter;
    /**
     * Set by mCheckSend: true when the trimmed remark is non-empty or at least one picture is
     * attached. The save button does nothing while it is false.
     */
    private boolean isSend;
    /**
     * True while uploads or the request started by save are still running.
     */
    private volatile boolean isSending;
    private String id;

    /**
     * Pictures attached so far, in grid order. The list is replaced wholesale when the editor
     * returns its edited list, and upload reads it by index.
     */
    List<Media> mListMedias = new ArrayList<>();
    /**
     * Upper limit on attached pictures. Once this many exist, the grid drops the add cell, and
     * before that the picker is asked only for the remaining count.
     */
    int mIntMediaNumber = 9;
    /**
     * The progress dialog currently shown. A new one is created for the uploads and again for the
     * request, and dismissDialog closes it only while its dialog is showing.
     */
    private CancelProgressFragment syncProgress;


    /**
     * Request body posted by requestStatusChange. It is built in initData, and its remark and
     * files are reset on every save.
     */
    IncompleteMessage message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because window features must be set
        // before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_message);
        // findView must run first, since initData and addAction both use the views it looks up.
        findView();
        initData();
        addAction();
        /**添加进入动画**/
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        addissue_txt_cancel = (View) findViewById(R.id.addissue_txt_cancel);
        addissue_txt_save = (TextView) findViewById(R.id.addissue_txt_save);
        mEditContent = (EditText) findViewById(R.id.addissue_edttxt_title);
        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        // The record id from the caller, which becomes the DPRDID of the message.
        id = getIntent().getStringExtra("id");
        adapter = new MediaAdapter();
        mGridView.setAdapter(adapter);
        message=new IncompleteMessage();
        message.setDPRDID(id);
        IncompleteMessage.MessageModelBean messageModelBean=new IncompleteMessage.MessageModelBean();
        IncompleteMessage.MessageModelBean.UserListBean bean=new IncompleteMessage.MessageModelBean.UserListBean();

        // The current user from Control is the only entry in the user list. The files list starts
        // empty so that save can clear and refill it.
        bean.setUserId(Control.getControl().getmUserDeatilInfo().getUserId());
        bean.setUserName(Control.getControl().getmUserDeatilInfo().getFirstName());
        bean.setUserEmail(Control.getControl().getmUserDeatilInfo().getUserEmail());
        List<IncompleteMessage.MessageModelBean.UserListBean>  list=new ArrayList<>();
        list.add(bean);
        messageModelBean.setUserList(list);
        messageModelBean.setFiles(new ArrayList<IncompleteMessage.MessageModelBean.FilesBean>());
        message.setMessageModel(messageModelBean);

    }

    @Override
    public void addAction() {


        addissue_txt_cancel.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });

        addissue_txt_save.setOnClickListener(view -> {
            /**判断数据是否已经处理完**/
            if (isSend && !isSending) {
                isSending = true;
                //发送/保存 数据
                String content = mEditContent.getText().toString().trim();

                // Clearing the files first means a retry after a failed upload or request starts
                // from an empty list instead of adding to entries from the earlier attempt.
                message.getMessageModel().getFiles().clear();
                message.getMessageModel().setRemark(content);
                if (mListMedias.size() > 0) {
                    syncProgress = new CancelProgressFragment();
                    syncProgress.show(getFragmentManager(), "");
                    // Uploads start at index 0 and chain themselves, and requestStatusChange
                    // follows the last successful one.
                    upload(0);
                } else {
                    requestStatusChange();
                }

            }
        });

        mEditContent.addTextChangedListener(mTextWatch);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell sits at position size and is shown only while fewer than
                // mIntMediaNumber pictures exist. For example, with 3 pictures, tapping position 3
                // opens the picker, while positions 0 to 2 open the editor on that picture.
                if (mListMedias.size() < mIntMediaNumber && mListMedias.size() == position) {

                    showDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(IncompleteStatusActivity.this, PictureDoodleActivity.class);
                    intent.putExtra("Media", (Serializable) mListMedias);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Position", position);
                    intent.putExtras(bundle);
                    // The editor's list comes back with result code 12, which onActivityResult
                    // handles by replacing mListMedias.
                    startActivityForResult(intent, 12);
                }
            }
        });
    }

    /**
     * 实时监听文本框是否为空
     */
    TextWatcher mTextWatch = new TextWatcher() {
        @Override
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
     * dialog: what to do. 对话框：做什么
     */
    final void showDialog() {
        // Choice 0 opens the camera and choice 1 opens the multi-picker limited to the free slots,
        // e.g. 9 - 4 = 5 when four pictures are attached. Any other choice does nothing.
        SelectDialog.with(this).show(position -> {
            if (position == 0) {
                // 系统相机
                PhotoSelectorUtils.camera_not_corp(IncompleteStatusActivity.this);
            } else if (position == 1) {
                //图片
                if (mListMedias == null || mListMedias.size() == 0) {

                    PhotoSelectorUtils.photo_multiple_select(IncompleteStatusActivity.this, mIntMediaNumber);
                } else {
                    PhotoSelectorUtils.photo_multiple_select(IncompleteStatusActivity.this, mIntMediaNumber - mListMedias.size());
                }
            }


        });
    }

    /**
     * Dispatches on the result code, not the request code. RESULT_OK is handled only for request
     * codes 909 or 188, and result codes 12 and 11 are handled separately. Anything else,
     * including a cancel, just refreshes the send state and the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // intent1 reopens the editor on the newly added pictures after a camera, gallery or album
        // result.
        final Intent intent1 = new Intent();
        intent1.setClass(IncompleteStatusActivity.this, PictureDoodleActivity.class);
        intent1.putExtra("comefrom", "addIssue");
        Bundle bundle = new Bundle();
        switch (resultCode) {
            case Activity.RESULT_OK:

                // camera or gallery selection result
                if (requestCode == 909 || requestCode == 188) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    for (int i = 0, l = selectList.size(); i < l; i++) {
                        LocalMedia localMedia = selectList.get(i);
                        Media media = new Media();
                        // The compressed file is preferred over the cropped one, and the cropped
                        // one over the original path.
                        if (localMedia.isCompressed()) {
                            media.setUrl(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            media.setUrl(localMedia.getCutPath());
                        } else {
                            media.setUrl(localMedia.getPath());
                        }
                        // Each new picture gets its own generated file id.
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    intent1.putExtra("Media", (Serializable) mListMedias);
                    // The editor opens on the last picture added.
                    bundle.putInt("Position", mListMedias.size() - 1);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 12);
                }
                break;
            case 12:
                 // The editor returns the whole list under "media", which replaces mListMedias. If
                 // that extra is missing, the current list is kept.
                 List<Media> doodleMedias = (List<Media>) intent.getSerializableExtra("media");
                 if(doodleMedias != null)
                 {
                     mListMedias = doodleMedias;
                     mCheckSend();
                     adapter.setData(mListMedias);
                     adapter.notifyDataSetChanged();
                 }
                break;
            case 11:
                // photos picked from the local album
                List<PhotoInfo> photos = (List<PhotoInfo>) intent.getExtras().getSerializable("photo");
                if (photos != null) {
                    for (int i = 0, l = photos.size(); i < l; i++) {
                        Media media = new Media();
                        media.setUrl(photos.get(i).getPath_absolute());
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }
                }
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                intent1.putExtra("Media", (Serializable) mListMedias);
                // Position points at the first of the newly added photos, e.g. 2 existing plus 3
                // new gives 5 - 3 = 2. Without photos it falls back to the last picture.
                if (photos == null) {
                    bundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    bundle.putInt("Position", mListMedias.size() - photos.size());
                }
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 12);
                break;
            default:
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * 判断数据是否有修改以确定发送信息的按钮颜色
     */
    private void mCheckSend()
    {
        // Whitespace-only text counts as empty, so the button keeps its inactive style until there
        // is real text or a picture.
        if (mEditContent.getText().toString().trim().equals("") && mListMedias.size() == 0) {
            addissue_txt_save.setBackgroundResource(R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        }
    }


    /**
     * Shows the attached pictures followed by one add cell, with at most mIntMediaNumber cells in
     * total. setData keeps a reference to the list it is given, so the activity calls it again
     * whenever mListMedias is replaced.
     */
    private class MediaAdapter extends BaseAdapter {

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
            if (listMedias == null) {
                return null;
            }
            return listMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            IncompleteStatusActivity.MediaAdapter.ViewHolder holder;
            // Views are recycled through the ViewHolder stored as the tag, so the image view is
            // inflated and looked up only once per cell.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.addissue_gv_item, null);
                holder = new IncompleteStatusActivity.MediaAdapter.ViewHolder();
                holder.imageUpload = (ImageView) convertView.findViewById(R.id.addissue_gv_item_imgview);
                convertView.setTag(holder);
            } else {
                holder = (IncompleteStatusActivity.MediaAdapter.ViewHolder) convertView.getTag();
            }
            if (listMedias.size() == 0) {
                holder.imageUpload.setImageResource(R.drawable.addissue_src_addpic);
            } else if (listMedias.size() <= mIntMediaNumber) {
                // A position equal to the size is the trailing add cell.
                if (listMedias.size() == position) {
                    holder.imageUpload.setImageResource(R.drawable.addissue_src_addpic);
                } else {
                    // An edited doodle path takes priority over the original url. If both are
                    // empty, a placeholder is loaded instead.
                    String url = listMedias.get(position).getDoodlePath();
                    if (TextUtils.isEmpty(url)) {
                        url = listMedias.get(position).getUrl();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The url is treated as a local file path, and Picasso loads it from disk.
                        File file = new File(url);
                        Picasso.get()
                                .load(file)
                                .placeholder(R.drawable.image_unknowpic_vm)
                                .error(R.drawable.image_unknowpic_vm)
                                .into(holder.imageUpload);

                    } else {
                        Picasso.get()
                                .load(R.drawable.image_unknowpic_vm)
                                .placeholder(R.drawable.image_unknowpic_vm)
                                .error(R.drawable.image_unknowpic_vm)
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

    final void requestStatusChange() {

        // Posts the whole message, including the remark, the user list and the uploaded file
        // paths, under the mnt base url.
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).requestTrack(message);
        Gson gson = new Gson();
        String str = gson.toJson(message);

        // A progress dialog is shown here as well, because with no pictures save reaches this
        // point without going through upload.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");


        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();

                // Only HTTP 200 counts as success: result code 2 is returned to the caller and the
                // screen closes. Any other status re-enables save and shows the error body text as
                // a toast.
                if (response.code() == 200) {

                    setResult(2);
                    IncompleteStatusActivity.this.finish();
                    IncompleteStatusActivity.this.overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);

                } else {
                   isSending = false;
                   if(response.errorBody()!=null)
                   {

                       try {
                           ToastUtil.showShortToast(IncompleteStatusActivity.this,response.errorBody().string());
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                // On a network failure, save is re-enabled so the user can try again.
                isSending = false;
                dismissDialog();

            }
        });

    }


    /**
     * Uploads the picture at index on a new thread, preferring its doodle path. On success it
     * records the returned path as a thumb file id in message, then either uploads index + 1 or,
     * after the last picture, sends the request. The chain stops at the first failure, which
     * clears isSending and shows a retry toast. Files added before that stay in the message until
     * the next save clears them.
     */
    final void upload(final int index) {
        new Thread(() -> {
            String path = mListMedias.get(index).getDoodlePath();
            // Only a null doodle path falls back to the url here, whereas the adapter also treats
            // an empty one as missing.
            if (path == null) {
                path = mListMedias.get(index).getUrl();
            }
            List<String> strings = new ArrayList<>();
            strings.add(path);
            PictureUpLoadUtils pictureUpLoadUtils = new PictureUpLoadUtils();
            pictureUpLoadUtils.upload(strings, Control.getControl().getJwtToken(), FileType.Incomplete.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                @Override
                public void onUpLoadSuccessful(String originUri, List<String> uploadPath) {
                    // A single path is sent per call, so only the first returned path is used.
                    String path = uploadPath.get(0);

                    IncompleteMessage.MessageModelBean.FilesBean filesBean=new IncompleteMessage.MessageModelBean.FilesBean();
                    filesBean.setThumbFileId(path);
                    message.getMessageModel().getFiles().add(filesBean);

                    if (mListMedias.size() - 1 == index) {
                        dismissDialog();
                        requestStatusChange();
                    } else {

                        upload(index + 1);
                    }

                }

                @Override
                public void onUpLoadStart() {

                }

                @Override
                public void onUpLoadFailure(String errorCode) {
                    isSending = false;
                    dismissDialog();
                    ToastManage.s(IncompleteStatusActivity.this, getString(R.string.uploading_restart));

                }
            });

        }).start();

    }

    final void dismissDialog() {
        // Guards against a dialog that was never created or is already closed, so it can be called
        // from every completion path.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }


}
