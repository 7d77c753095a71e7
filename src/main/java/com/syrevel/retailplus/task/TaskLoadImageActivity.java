/*
 * Lets the user attach photos to a task. Images already on the server (taskImgs) and photos picked
 * in this session (uploadFiles) are merged into allImgs, which feeds a GridView that ends in an
 * add tile until maxNum is reached. The add tile opens a camera or gallery chooser, and the picked
 * paths come back through onActivityResult. Tapping a photo opens LookPictureActivity, and the
 * list it returns replaces both sources. After each change, allImg, mCheckSend and setNumTv run in
 * that order so the grid, the Send state and the count label agree. Send closes the screen and
 * queues one upload of all local files with a JSON description of the task.
 */
package com.syrevel.retailplus.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.syrevel.bo.entitys.NewVisual.ImageData;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.module.upload.UploadManager;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.Media;
import com.syrevel.util.FileSizeUtil;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TaskLoadImageActivity extends BaseActivity implements ActivityInterface {

    private View mRootView;
    private TextView mTxtCancel, mTxtSend;
    /**
     * Starts false and only mCheckSend changes it: true while allImgs is non-empty. The Send
     * button does nothing while it is false.
     */
    private boolean isSend;
    /**
     * Images already stored for the task, read from the Task extra; delPath and the viewer result
     * remove entries from this list.
     */
    private List<Task.TaskImgs> taskImgs;
    private TextView imageNumTv;
    private TextView instructionTv;
    private Task data;
    /**
     * Image limit from Task.getImgCount; it caps the grid cell count and the number of gallery
     * picks.
     */
    private int maxNum = 0;
    /**
     * Display order is server small URLs first, then local paths. After allImg the adapter holds
     * this same list object, so rebuilding it also changes the adapter's data.
     */
    private List<String> allImgs = new ArrayList<>();

    private GridView mGridView;
    private UploadAdapter uploadAdapter;
    /**
     * Photos picked in this session, each with a generated file ID; submitData turns them into the
     * upload's Media entries.
     */
    private List<UploadFileMo> uploadFiles = new ArrayList<>();
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, otherwise Android throws,
        // so this precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mRootView = getLayoutInflater().inflate(R.layout.activity_task_load_image, null);
        setContentView(mRootView);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findView();
        initData();
        addAction();
        // Slides the screen in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTxtCancel = findViewById(R.id.task_chat_send_txt_cancel);
        mTxtSend = findViewById(R.id.task_chat_send_txt_send);
        imageNumTv = findViewById(R.id.image_num_tv);
        instructionTv = findViewById(R.id.instruction_tv);
        mGridView = findViewById(R.id.task_chat_send_gridview);
    }

    @Override
    public void initData() {
        /*
         * 上传列表的Adapter适配器
         */
        uploadAdapter = new TaskLoadImageActivity.UploadAdapter(this);
        mGridView.setAdapter(uploadAdapter);

        // The Task extra is required: without it data is null and the next line throws.
        data = (Task) this.getIntent().getSerializableExtra("TASK_DATA");
        taskImgs = data.getTaskImgs();
        if (taskImgs != null && taskImgs.size() > 0) {
            allImg();
        }
        maxNum = data.getImgCount();
        setNumTv(allImgs.size());
        instructionTv.setText(getResources().getString(R.string.task_instructions) + "：" + "\n" + data.getExplain());
        // Any status other than 0 hides Send, and the adapter hides delete icons for the same
        // status.
        if (data.getStatus() != 0) {
            mTxtSend.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from scratch so removals in either source are reflected. Server images
     * come before local ones, and the click handler builds the viewer list in this same order so
     * grid positions match.
     */
    private void allImg() {
        allImgs.clear();
        if (taskImgs != null && taskImgs.size() > 0) {
            for (Task.TaskImgs t : taskImgs) {
                allImgs.add(t.getSmallUrl());
            }
        }
        if (uploadFiles.size() > 0) {
            for (UploadFileMo uploadFileMo : uploadFiles) {
                allImgs.add(uploadFileMo.getUploadFilePath());
            }
        }
        uploadAdapter.setData(allImgs);
    }

    /**
     * For example, 2 images with maxNum 5 shows "(2/5)" after the label text.
     */
    private void setNumTv(int suc) {
        imageNumTv.setText(getResources().getString(R.string.task_img_num) + " (" + suc + "/" + maxNum + ")");
    }

    @Override
    public void addAction() {
        mTxtCancel.setOnClickListener(v -> finish());
        // Position equal to count is the add tile, which getCount adds only while count < maxNum.
        // Example: count 3, maxNum 5 → positions 0–2 open the viewer and position 3 opens the
        // chooser; at count 5 every position opens the viewer.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            int count = uploadAdapter.getData().size();

            if (count == 0) {
                showDialog();
            } else if (count < maxNum && position == count) {
                //添加照片
                showDialog();
            } else {
                //照片查看
                List<String> listfiles = new ArrayList<>();
                // Built in allImgs order but with original URLs for server images, so the tapped
                // position points at the same picture in the viewer.
                if (taskImgs != null) {
                    for (Task.TaskImgs s : taskImgs) {
                        listfiles.add(s.getOriginalUrl());
                    }
                }
                for (UploadFileMo s : uploadFiles) {
                    listfiles.add(s.getUploadFilePath());
                }
                Intent intent = new Intent();
                intent.setClass(this, LookPictureActivity.class);
                intent.putExtra("comefrom", "任务图片展示");
                intent.putExtra("listfile", (Serializable) listfiles);
                intent.putExtra("MAX_NUM", listfiles.size());
                // The current image count and the task status are passed on to the viewer.
                intent.putExtra("DEL_STATUS", data.getStatus());

                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                // The viewer's return is handled in onActivityResult under result code 4.
                startActivityForResult(intent, 4);
            }
        });
        mTxtSend.setOnClickListener(v -> {
            // Ignored until at least one image is listed. submitData only reads fields, so it
            // still runs after finish has been called.
            if (isSend) {
                finish();
                submitData();
            }
        });
    }

    /**
     * Payload serialized by Gson in submitData; with no naming annotations the field names TaskId,
     * ImgUrls and noUpLoadImg become the JSON keys.
     */
    public class Data {
        private String TaskId;
        private ImageData[] ImgUrls;
        private List<Task.TaskImgs> noUpLoadImg;

        public List<Task.TaskImgs> getNoUpLoadImg() {
            return noUpLoadImg;
        }

        public void setNoUpLoadImg(List<Task.TaskImgs> noUpLoadImg) {
            this.noUpLoadImg = noUpLoadImg;
        }

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        public ImageData[] getImgUrls() {
            return ImgUrls;
        }

        public void setImgUrls(ImageData[] imgUrls) {
            ImgUrls = imgUrls;
        }
    }

    /**
     * Makes one Media and one ImageData per local file, both carrying the file's GUID, sums the
     * file sizes, and queues everything as one "AddTaskImg" upload. Server images are sent
     * unchanged in noUpLoadImg. With no local files, the upload has no media and an empty ImgUrls.
     */
    private void submitData() {
        ImageData data;
        List<ImageData> list = new ArrayList<>();
        long fileSize = 0;
        Media media;
        LinkedList<Media> mediaArr = new LinkedList<>();
        for (int i = 0; i < uploadFiles.size(); i++) {
            media = new Media();
            media.setHd(2);
            media.setLocalPath(uploadFiles.get(i).getUploadFilePath());
            media.setUploadId(uploadFiles.get(i).getFileID());
            // onActivityResult sets the delete path to the file's own path, so picked files are
            // marked for deletion here.
            if (uploadFiles.get(i).getDeleteFilePath() != null) {
                media.setDelete(true);//删除照片
            }
            mediaArr.add(media);

            data = new ImageData();
            data.setImgData(uploadFiles.get(i).getFileID());
            data.setIsOriginal(false);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The photo time is the file's last-modified time, formatted in the device zone; a
            // missing file makes lastModified return 0, which is the epoch.
            java.util.Date time = new java.util.Date(new File(uploadFiles.get(i).getUploadFilePath()).lastModified());
            String photoTime = sdf.format(time);
            data.setPhotoTime(TimeZoneUtil.timezoneDefaultToGMT8(photoTime));
            list.add(data);
            File file = new File(uploadFiles.get(i).getUploadFilePath());
            // A size that cannot be read is skipped, so the total can come out smaller, but the
            // upload is still queued.
            try {
                fileSize = fileSize + FileSizeUtil.getFileSize(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Data d = new Data();
        d.setTaskId(this.data.getTaskId());
        // Data holds an array, so the list is copied into one of the same length.
        ImageData[] regionArr = new ImageData[list.size()];
        for (int i = 0; i < list.size(); i++) {
            regionArr[i] = list.get(i);
        }
        d.setImgUrls(regionArr);
        List<Task.TaskImgs> noUpLoadImg = new ArrayList<>();
        if (taskImgs != null && taskImgs.size() > 0) {
            noUpLoadImg.addAll(taskImgs);
        }
        d.setNoUpLoadImg(noUpLoadImg);
        // The size argument is the summed byte count in human-readable form.
        UploadManager.getControl().addUpload("AddTaskImg", "", mediaArr, new Gson().toJson(d), FileSizeUtil.FormatFileSize(fileSize));
    }

    /**
     * Choice 0 opens the camera and choice 1 the gallery. allImg runs first so the gallery limit
     * uses the current count: maxNum 5 with 3 listed allows 2 more.
     */
    private void showDialog() {
        /**
         * 弹窗
         */
        SelectDialog.SelectBuilder dialog = SelectDialog.with(this);
        dialog.show(which -> {
            if (which == 0) {
                PhotoSelectorUtils.camera_not_corp(this);
            } else if (which == 1) {
                //选择图库
                allImg();
                PhotoSelectorUtils.photo_multiple_select(this, maxNum - allImgs.size());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode: RESULT_OK carries camera and gallery picks, and a result code
        // of 4 is handled as the viewer's return.
        switch (resultCode) {
            case RESULT_OK:
                // 909: 拍照返回，188: 图库选择返回
                if (requestCode == 909 || requestCode == 188) {
                    List<LocalMedia> globalResults = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : globalResults) {
                        String path;
                        // A compressed path wins over a cropped one, and a cropped one wins over
                        // the original path.
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            if (media.isCut()) {
                                path = media.getCutPath();
                            } else {
                                path = media.getPath();
                            }
                        }
                        UploadFileMo mo = new UploadFileMo();
                        mo.setUploadFilePath(path);
                        mo.setDeleteFilePath(path);
                        // Each file gets a new GUID; submitData uses it as both the Media upload
                        // ID and the ImageData value.
                        GuidCreatorUtil generate = new GuidCreatorUtil();
                        mo.setFileID(generate.toString());
                        uploadFiles.add(mo);
                    }
                    allImg();
                    mCheckSend();
                    setNumTv(allImgs.size());
                }
                break;
            case 4:
                // 图片查看页返回
                List<String> allImgsDel = (List<String>) data.getSerializableExtra("listfile");
                if (allImgsDel.size() != allImgs.size()) {
                    //判断是否有删除
                    List<Task.TaskImgs> taskImgs2 = new ArrayList<>();
                    List<UploadFileMo> listfiles2 = new ArrayList<>();
                    for (int i = 0; i < allImgsDel.size(); i++) {
                        String imgsDel = allImgsDel.get(i);
                        if (imgsDel.startsWith("http")) {
                            //服务器
                            for (int j = 0; j < taskImgs.size(); j++) {
                                if (taskImgs.get(j).getOriginalUrl().equals(imgsDel)) {
                                    taskImgs2.add(taskImgs.get(j));
                                }
                            }
                        } else {
                            //本地
                            for (int j = 0; j < uploadFiles.size(); j++) {
                                if (uploadFiles.get(j).getUploadFilePath().equals(imgsDel)) {
                                    listfiles2.add(uploadFiles.get(j));
                                }
                            }
                        }
                    }
                    uploadFiles.clear();
                    uploadFiles.addAll(listfiles2);
                    if (taskImgs != null) {
                        taskImgs.clear();
                        taskImgs.addAll(taskImgs2);
                    }
                }
                // The views are refreshed even when nothing was removed.
                allImg();
                mCheckSend();
                setNumTv(allImgs.size());
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * The Send background and isSend both follow whether any image is listed.
     */
    private void mCheckSend() {
        if (allImgs.size() == 0) {
            mTxtSend.setBackgroundResource(R.drawable.input_selt904);
            isSend = false;
        } else {
            mTxtSend.setBackgroundResource(R.drawable.task_send_button_bg);
            isSend = true;
        }
    }

    /**
     * Every close, from Cancel, Send or the system, plays the slide-out animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * 图像上传，GridView显示列表
     */
    private class UploadAdapter extends BaseAdapter {
        // 上传图片路径列表
        private List<String> imgPaths = new ArrayList<>();
        // 视图
        private LayoutInflater inflater;

        /**
         * 构造函数
         */
        UploadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the given list itself, not a copy, so later edits to allImgs appear after the
         * next notifyDataSetChanged.
         */
        public void setData(List<String> imgPaths) {
            this.imgPaths = imgPaths;
            notifyDataSetChanged();
        }

        public List<String> getData() {
            return imgPaths;
        }

        /**
         * 返回GridView对象中视图项的数目
         *
         * @return GridView中的视图项的数目
         */
        @Override
        public int getCount() {
            // One add tile when empty, the images plus an add tile below maxNum, otherwise exactly
            // maxNum. Example: maxNum 3 with 2 images gives 3 cells (the last one adds), and with
            // 3 images gives 3 photo cells.
            if (imgPaths.size() == 0) {
                return 1;
            } else if (imgPaths.size() < maxNum) {
                return imgPaths.size() + 1;
            } else {
                return maxNum;
            }
        }

        /**
         * 返回表示对应位置的数据的对象
         *
         * @param position 位置
         * @return 表示对应位置的数据的对象
         */
        @Override
        public Object getItem(int position) {
            if (imgPaths == null) {
                return null;
            } else {
                return imgPaths.get(position);
            }
        }

        /**
         * 返回id，即对应的position
         *
         * @param position 位置
         * @return id
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled through ViewHolder. Position equal to imgPaths.size() is the add
         * tile. Images starting with http load through Picasso, and local ones are decoded by
         * ImageHelpUtil with a 640 by 640 bound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.layout_task_upload_image, null);
                holder = new ViewHolder();
                holder.imageUpload = (ImageView) convertView
                        .findViewById(R.id.image_upload);
                holder.delIv = (ImageView) convertView
                        .findViewById(R.id.del_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            /**
             * 如果是最后一个则隐藏删除按钮，并显示加号
             */
            if (imgPaths.size() == 0) {
                holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                holder.delIv.setVisibility(View.GONE);
            } else if (imgPaths.size() <= maxNum) {
                if (imgPaths.size() == position) {
                    holder.imageUpload.setImageResource(R.drawable.button_addpic_dlb3);
                    holder.delIv.setVisibility(View.GONE);
                } else {
                    holder.delIv.setVisibility(View.VISIBLE);
                    String path = imgPaths.get(position);
                    //缩略图
                    if (path.startsWith("http")) {
                        Picasso.get().load(path).into(holder.imageUpload);
                    } else {
                        Bitmap bitmap = ImageHelpUtil.readBitmapAutoSize(imgPaths.get(position), 640, 640);
                        holder.imageUpload.setImageBitmap(bitmap);
                    }
                    holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            // Delete visibility is set a second time: it is never shown for status other than 0;
            // otherwise it is hidden on the add tile and shown on photo cells.
            if (data.getStatus() != 0) {
                holder.delIv.setVisibility(View.GONE);
            } else {
                if (imgPaths.size() == 0) {
                    holder.delIv.setVisibility(View.GONE);
                } else if (imgPaths.size() <= maxNum) {
                    if (imgPaths.size() == position) {
                        holder.delIv.setVisibility(View.GONE);
                    } else {
                        holder.delIv.setVisibility(View.VISIBLE);
                    }
                }
            }
            /**
             *删除按钮删除一个图片
             */
            holder.delIv.setOnClickListener(v -> delPath(position));
            return convertView;
        }

        /**
         * 删除位置
         *
         * @param position 移除照片
         */
        private void delPath(int position) {
            // Server images are matched by small URL, the value shown in the grid, and dropped
            // from taskImgs. Local images lose their file, their MediaStore row matched by DATA
            // path, and their uploadFiles entry. Then the grid, count and Send state are
            // refreshed.
            String path = imgPaths.get(position);
            boolean isUrl = path.startsWith("http");
            if (isUrl) {
                //服务器
                for (int i = 0; i < taskImgs.size(); i++) {
                    if (taskImgs.get(i).getSmallUrl().equals(path)) {
                        taskImgs.remove(i);
                    }
                }
                allImg();
            } else {
                File file = new File(imgPaths.get(position));
                // The file is deleted from storage, not only from this screen.
                if (file.exists()) {
                    //删除本地文件
                    file.delete();
                    //媒体库删除照片
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{imgPaths.get(position)});
                }
                //数据源中删除照片
                for (int i = 0; i < uploadFiles.size(); i++) {
                    if (uploadFiles.get(i).getUploadFilePath().equals(path)) {
                        uploadFiles.remove(i);
                    }
                }
                allImg();
            }
            setNumTv(allImgs.size());
            mCheckSend();
        }

        /**
         * 缓存条目中的视图
         */
        class ViewHolder {
            ImageView imageUpload;
            ImageView delIv;
        }
    }
}
