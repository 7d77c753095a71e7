/*
 * Closes an order after the user gives a typed reason, up to nine attached images, or both. The
 * user types a remark and adds photos from the camera or the gallery. New images open a doodle
 * screen, and every returned list is written back into mListMedias, which MediaAdapter shows in a
 * grid with a trailing add-picture cell. On save, images are uploaded one at a time in index
 * order, and each returned id is appended to message's file list. After the last upload, or at
 * once when there are no images, requestStatusChange posts message as the request's Data.
 * mCheckSend keeps isSend current after each text or media change, and isSend gates the save
 * button.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.mnt.bean.OrderClose;
import com.zenvovio.retailplus.mnt.bean.OrderCloseModel;
import com.zenvovio.retailplus.mnt.bean.OrderRequestModel;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onCreate calls findView, initData and addAction in that order, so views exist before the adapter
 * and listeners are attached.
 */
public class OrderCloseActivity extends BaseAdapterActivity implements ActivityInterface {

    /**
     * Issue id read from the launching intent's "id" extra; it is copied into both the outer
     * OrderClose and its MessageBean.
     */
    private String id;

    private View addissue_txt_cancel;
    private TextView addissue_txt_save;
    private EditText mEditContent;
    private MediaAdapter adapter;
    private GridView mGridView;
    /**
     * Attached images in grid order; a list returned under result code 12 replaces this wholesale,
     * so the adapter is re-pointed with setData after every change.
     */
    List<Media> mListMedias = new ArrayList();

    /**
     * True while there is non-blank remark text or at least one image; save clicks do nothing
     * while it is false.
     */
    private boolean isSend;
    /**
     * Image cap; it also bounds the grid cell count and the number of gallery picks offered.
     */
    private int mIntMediaNumber = 9;
    /**
     * Selects closeOrder when true and closeOrderProp otherwise.
     */
    private boolean isMnt;

    /**
     * Progress dialog shown during uploads and again during the close request; dismissDialog
     * closes whichever instance is current.
     */
    private CancelProgressFragment syncProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomplete_message);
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
        mEditContent.setHint(getString(com.syrevel.rpsdk.R.string.input_cancle_reason));
        // Limits the reason to 500 characters.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        mGridView = (GridView) findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        isMnt = getIntent().getBooleanExtra("IsMnt", false);
        adapter = new MediaAdapter();
        mGridView.setAdapter(adapter);
        // Built once and reused for every save attempt; only its remark and file list change
        // between attempts.
        message = new OrderClose();
        message.setIssueID(id);

        OrderClose.MessageBean tempBean = new OrderClose.MessageBean();
        ArrayList<OrderClose.MessageBean.FilesBean> fileArray = new ArrayList<OrderClose.MessageBean.FilesBean>();
        tempBean.setIssueID(id);
        // Starts with an empty list so upload callbacks can append file entries directly.
        tempBean.setFiles(fileArray);
        message.setMessage(tempBean);
    }

    @Override
    public void addAction() {
        addissue_txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });

        addissue_txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSend) {
                    String remark = mEditContent.getText().toString().trim();
                    // Clearing drops ids left by an earlier attempt, so a retried save does not
                    // send them twice.
                    message.getMessage().getFiles().clear();
                    message.getMessage().setRemark(remark);

                    // With images, upload(0) starts a chain that ends in requestStatusChange;
                    // without images, the close request goes out directly.
                    if (mListMedias.size() > 0) {
                        syncProgress = new CancelProgressFragment();
                        syncProgress.show(getFragmentManager(), "");
                        upload(0);
                    } else {
                        requestStatusChange();
                    }
                }
            }
        });
        mEditContent.addTextChangedListener(mTextWatch);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Below the cap, the cell at index size is the add-picture cell. With 3 images,
                // positions 0 to 2 open the doodle screen at that image and position 3 opens the
                // picker dialog. At nine images every cell is an image.
                if (mListMedias.size() < mIntMediaNumber) {
                    if (mListMedias.size() == arg2) {
                        showDialog();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(OrderCloseActivity.this, PictureDoodleActivity.class);
                        intent.putExtra("Media", (Serializable) mListMedias);
                        Bundle bundle = new Bundle();
                        bundle.putInt("Position", arg2);
                        intent.putExtras(bundle);
                        // onActivityResult switches on the result code, so edits made on the
                        // doodle screen are read in the result-code-12 branch from the "media"
                        // extra.
                        startActivityForResult(intent, 12);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(OrderCloseActivity.this, PictureDoodleActivity.class);
                    intent.putExtra("Media", (Serializable) mListMedias);

                    Bundle bundle = new Bundle();
                    bundle.putInt("Position", arg2);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 12);
                }
            }
        });
    }


    private void showDialog() {
        // Choice 0 opens the camera and choice 1 the gallery. The gallery is limited to the free
        // slots, so with 4 images attached it allows 5 more picks.
        SelectDialog.with(this).show(which -> {
            if (which == 0) {//拍照
                PhotoSelectorUtils.camera_not_corp(OrderCloseActivity.this);
            } else if (which == 1) {//相册
                if (mListMedias != null && mListMedias.size() != 0) {
                    PhotoSelectorUtils.photo_multiple_select(OrderCloseActivity.this, mIntMediaNumber - mListMedias.size());
                } else {
                    PhotoSelectorUtils.photo_multiple_select(OrderCloseActivity.this, mIntMediaNumber);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Prepared up front because both branches that add new images reopen the doodle screen
        // with the updated list.
        Intent intent = new Intent();
        intent.setClass(this, PictureDoodleActivity.class);
        intent.putExtra("comefrom", "addIssue");
        Bundle bundle = new Bundle();
        switch (resultCode) {
            case RESULT_OK:
                Media media;

                // Only these two request codes are read as picker results; RESULT_OK with any
                // other request code changes nothing.
                if (requestCode == 909 || requestCode == 188) {
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        media = new Media();
                        // The path used is the compressed file if there is one, otherwise the
                        // cropped file, otherwise the original.
                        if (localMedia.isCompressed()) {
                            media.setUrl(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            media.setUrl(localMedia.getCutPath());
                        } else {
                            media.setUrl(localMedia.getPath());
                        }
                        // Each new image gets a freshly generated id.
                        media.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(media);
                    }

                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                    intent.putExtra("Media", (Serializable) mListMedias);
                    // Reopens the doodle screen at the last image in the list.
                    bundle.putInt("Position", mListMedias.size() - 1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 12);
                }
                break;
            case 11:
                // Result code 11 carries PhotoInfo entries under "photo"; each absolute path
                // becomes a new Media.
                List<PhotoInfo> photoList = (List<PhotoInfo>) data.getExtras().getSerializable("photo");
                Media doodleMedia;
                if (photoList != null) {
                    for (int i = 0, j = photoList.size(); i < j; i++) {
                        doodleMedia = new Media();
                        doodleMedia.setUrl(photoList.get(i).getPath_absolute());
                        doodleMedia.setFileId(new GuidCreatorUtil().toString());
                        mListMedias.add(doodleMedia);
                    }
                }

                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                intent.putExtra("Media", (Serializable) mListMedias);
                if (photoList == null) {
                    bundle.putInt("Position", mListMedias.size() - 1);
                } else {
                    // Opens at the first newly added image. For example, 2 existing images plus 3
                    // new ones give a size of 5, so the position is 5 - 3 = 2.
                    bundle.putInt("Position", mListMedias.size() - photoList.size());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
                break;
            case 12:
                List<Media> doodleMedias = (List<Media>) data.getSerializableExtra("media");
                if (doodleMedias != null) {
                    // The returned list replaces mListMedias; a null extra leaves the current list
                    // in place.
                    mListMedias = doodleMedias;
                    mCheckSend();
                    adapter.setData(mListMedias);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any other result code, including a cancel, only refreshes the save state and the
                // grid.
                mCheckSend();
                adapter.setData(mListMedias);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void mCheckSend() {
        // Whitespace-only text counts as empty, so the button is enabled only by real text or at
        // least one image; its background changes to match.
        if (mEditContent.getText().toString().trim().equals("") && mListMedias.size() == 0) {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.input_selt904);
            isSend = false;
        } else {
            addissue_txt_save.setBackgroundResource(com.syrevel.rpsdk.R.drawable.task_send_button_bg);
            isSend = true;
        }
    }


    OrderClose message;

    /**
     * Wraps message under "Data", adds the common parameters from OldRequest.commonParams, picks
     * the endpoint from isMnt, and shows a fresh progress dialog while the call runs.
     */
    final void requestStatusChange() {
        Map<String, Object> para = new HashMap<>();
        para.put("Data", message);
        Map<String, Object> params = OldRequest.commonParams(this, para);

        Call<OrderRequestModel> call;
        if (isMnt) {
            call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).closeOrder(params);
        } else {
            call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).closeOrderProp(params);
        }
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<OrderRequestModel>() {
            @Override
            public void onResponse(Call<OrderRequestModel> call, Response<OrderRequestModel> response) {
                super.onResponse(call, response);
                dismissDialog();
                // The screen closes only on HTTP 200 with a body whose code is 0. The body's value
                // is a JSON string parsed into OrderCloseModel. A nonzero inner code shows its
                // desc as a toast but still finishes. Any other HTTP status shows the response
                // message, and the screen stays open.
                if (response.code() == 200) {
                    OrderRequestModel model = response.body();
                    if (model != null && model.getCode() == 0) {
                        String value = model.getValue();
                        OrderCloseModel orderCloseModel = JSONObject.parseObject(value, OrderCloseModel.class);
                        if (orderCloseModel.getCode() != 0) {
                            ToastUtil.showShortToast(OrderCloseActivity.this, orderCloseModel.getDesc());
                        }
                        // Reports result code 2 to the launching screen.
                        setResult(2);
                        finish();
                        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                    }
                } else {
                    if (response.message() != null) {
                        ToastUtil.showShortToast(OrderCloseActivity.this, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderRequestModel> call, Throwable t) {
                // A failure only hides the dialog, leaving the screen open so the user can save
                // again.
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    /**
     * Uploads one image per call on a new thread, using the doodle path when one is set and the
     * URL otherwise. Success either advances to index + 1 or, at the last index, sends the close
     * request. With three images the chain runs upload(0), then upload(1), then upload(2); at
     * index 2, size - 1 equals 2, so requestStatusChange runs. A failure ends the chain with a
     * toast. Ids already appended stay in message until the next save clears them.
     */
    final void upload(int index) {
        new Thread(() -> {
            String doodlePath = mListMedias.get(index).getDoodlePath();
            String paths = doodlePath == null ? mListMedias.get(index).getUrl() : doodlePath;
            List<String> list = new ArrayList<>();
            list.add(paths);
            new PictureUpLoadUtils().upload(list, Control.getControl().getJwtToken(), FileType.Incomplete.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                @Override
                public void onUpLoadStart() {

                }

                @Override
                public void onUpLoadSuccessful(String filePath, List<String> result) {
                    // Only the first returned entry is used, and every file is recorded with type
                    // ".jpg".
                    String resultPaths = result.get(0);
                    OrderClose.MessageBean.FilesBean fileBean = new OrderClose.MessageBean.FilesBean();
                    fileBean.setThumbFileId(resultPaths);
                    fileBean.setFileType(".jpg");
                    message.getMessage().getFiles().add(fileBean);
                    if ((mListMedias.size() - 1) == index) {
                        // The upload dialog is closed here because requestStatusChange shows its
                        // own.
                        dismissDialog();
                        requestStatusChange();
                    } else {
                        upload(index + 1);
                    }
                }

                @Override
                public void onUpLoadFailure(String response) {
                    dismissDialog();
                    ToastManage.s(OrderCloseActivity.this, getString(com.syrevel.rpsdk.R.string.uploading_restart));
                }
            });
        }).start();
    }

    final void dismissDialog() {
        // Dismisses only when the current dialog exists and is showing.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }


    /**
     * Keeps a reference to the list given by setData, so it must be handed the new list whenever
     * mListMedias is replaced.
     */
    private class MediaAdapter extends BaseAdapter {

        private List<Media> listMedias = new ArrayList<>();

        public void setData(List<Media> list) {
            listMedias = list;
        }

        /**
         * Returns one extra add-picture cell below the cap: 0 images give 1 cell, 4 give 5, and 9
         * give 9 with no add cell.
         */
        @Override
        public int getCount() {
            if (listMedias.size() == 0) {
                return 1;
            } else if (listMedias.size() < mIntMediaNumber) {
                return (listMedias.size() + 1);
            } else {
                return mIntMediaNumber;
            }
        }

        @Override
        public Object getItem(int i) {
            if (listMedias == null) {
                return null;
            }
            return listMedias.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            ImageView imageUpload;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder_myDressvip;
            // Recycled views carry their ViewHolder in the tag, so the image view lookup runs only
            // when a view is first inflated.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.addissue_gv_item, null);
                holder_myDressvip = new ViewHolder();
                holder_myDressvip.imageUpload = (ImageView) view.findViewById(R.id.addissue_gv_item_imgview);
                view.setTag(holder_myDressvip);
            } else {
                holder_myDressvip = (ViewHolder) view.getTag();
            }
            if (listMedias.size() == 0) {
                holder_myDressvip.imageUpload.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
            } else {
                if (listMedias.size() <= mIntMediaNumber) {
                    // The position equal to the list size is the trailing add-picture cell.
                    if (listMedias.size() == position) {
                        holder_myDressvip.imageUpload.setImageResource(com.syrevel.rpsdk.R.drawable.addissue_src_addpic);
                    } else {
                        // As in upload, the doodle path is preferred and the URL is the fallback.
                        String doodlePath = listMedias.get(position).getDoodlePath();
                        if (TextUtils.isEmpty(doodlePath)) {
                            doodlePath = listMedias.get(position).getUrl();
                        }
                        if (!TextUtils.isEmpty(doodlePath)) {
                            holder_myDressvip.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Loads the local file through Picasso, with the unknown-picture
                            // drawable as both placeholder and error image; a cell with no path
                            // shows that drawable directly.
                            File file = new File(doodlePath);
                            Picasso.get().load(file).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(holder_myDressvip.imageUpload);
                        } else {
                            Picasso.get().load(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(holder_myDressvip.imageUpload);
                        }
                    }
                }
            }
            return view;
        }
    }

    /**
     * Re-evaluates the save button after every edit, so typing or clearing the reason enables or
     * disables sending.
     */
    TextWatcher mTextWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mCheckSend();
        }
    };
}
