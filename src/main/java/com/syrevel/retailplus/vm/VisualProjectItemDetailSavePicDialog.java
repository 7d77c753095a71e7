/*
 * Shows a full-screen dialog that lists each log with its user name, date, comments and a grid of
 * up to nine media cells. The user can tick images, but not .mp4 videos, one at a time or all at
 * once, and the ticked images are downloaded to DCIM/Camera/syrevel on external storage. The outer
 * list adapter builds a fresh grid adapter for its row on every bind. Both adapters and the button
 * listener share the fragment's downloadUrl queue and selectImage counter, which updateCount turns
 * into the "selected/total" label and the button look. Tapping a cell opens LookMediaActivity with
 * every log's media flattened into one array.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.CollapsibleTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Full-screen dialog listing logs and their media. Selected images are downloaded to
 * DCIM/Camera/syrevel on external storage.
 */
public class VisualProjectItemDetailSavePicDialog extends DialogFragment {

    /**
     * Filled in initData from the default display; its widthPixels and density drive the square
     * cell sizes computed in the row getView.
     */
    private DisplayMetrics metrics;
    private Button vpdDialogCancel, vpdDialogSave;
    private ImageView vpdDialogSelectAll;
    private ListView vpdContent;
    private TextView vpdDialogPicCount;
    /**
     * totalImage is counted once in initData as the non-.mp4 media across all logs. selectImage is
     * the running number of ticked images shown against that total.
     */
    private int totalImage, selectImage;
    private View rootView;
    /**
     * Flipped on each tap of the select-all image. It is also cleared when a cell is unticked in a
     * grid that was built while select-all was on.
     */
    private boolean isSelectAll = false;
    /**
     * Mid-size URLs queued for saving. The select-all handler, grid binding and cell clicks all
     * write to it, and the save button does nothing while it is empty.
     */
    private List<String> downloadUrl = new ArrayList<>();
    private List<Bitmap> downloadUrlBitmap = new ArrayList<>();
    private Map<Integer, Boolean> recordSelect = new HashMap();
    /**
     * Lets the inner listener classes and download callbacks dismiss this fragment.
     */
    private VisualProjectItemDetailSavePicDialog dialog = this;
    private ProgressDialog mProgress;
    private FinalHttp mFinalHttp;
    private MyListViewAdapter listViewAdapter;
    private List<VisualDisplayLog> visualDisplayLogList;
    private VisualDisplayDetail mVisualDisplayDetail;
    private VisualDisplayFollowStore mData;

    /**
     * visualDisplayLogList must be non-null because initData iterates it directly.
     * mVisualDisplayDetail's status picks the save button background, and mData supplies the store
     * id sent to LookMediaActivity.
     */
    public VisualProjectItemDetailSavePicDialog(List<VisualDisplayLog> visualDisplayLogList, VisualDisplayDetail mVisualDisplayDetail, VisualDisplayFollowStore mData) {
        this.visualDisplayLogList = visualDisplayLogList;
        this.mVisualDisplayDetail = mVisualDisplayDetail;
        this.mData = mData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the no-title-bar theme lets the layout fill the
        // screen.
        setStyle(0, android.R.style.Theme_NoTitleBar_OverlayActionModes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a repeated onCreateView returns the same view without
        // running setup again. A second initData would add to totalImage a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_visual_project_item_detail_save_pic_dialog, container, false);
            // Must come before initData and setListener, which both use the view fields it fills.
            findView();
            initData();
            setListener();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置背景色为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent50)));
    }

    /**
     * findViewById
     */
    private void findView() {
        vpdDialogCancel = (Button) rootView.findViewById(R.id.visual_project_detial_dialog_cancel);
        vpdDialogSave = (Button) rootView.findViewById(R.id.visual_project_detial_dialog_save);
        vpdDialogPicCount = (TextView) rootView.findViewById(R.id.visual_project_detail_dialog_pic_count);
        vpdDialogSelectAll = (ImageView) rootView.findViewById(R.id.visual_project_detail_dialog_select_all);
        vpdContent = (ListView) rootView.findViewById(R.id.visual_project_detail_dialog_content);
    }

    /**
     * 初始化
     */
    private void initData() {
        mFinalHttp = new FinalHttp();
        // Passes 10 * 60 * 1000, that is 600000, as the timeout for every download this dialog
        // starts.
        mFinalHttp.configTimeout(10 * 60 * 1000);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        listViewAdapter = new MyListViewAdapter();
        vpdContent.setAdapter(listViewAdapter);
        // The data is set after the adapter is attached, then notifyDataSetChanged makes the list
        // draw one row per log.
        listViewAdapter.setData(visualDisplayLogList);
        listViewAdapter.notifyDataSetChanged();

        // Counts only media whose mid URL does not end in .mp4. For example, logs holding [a.jpg,
        // b.mp4] and [c.jpg] give totalImage 2. Each media needs a non-null mid URL, since
        // endsWith is called on it.
        for (VisualDisplayLog visualDisplayLog : visualDisplayLogList) {
            if (visualDisplayLog.getMedias() != null) {
                Media[] mediases = visualDisplayLog.getMedias();
                for (Media media : mediases) {
                    if (!media.getMidUrl().endsWith(".mp4")) {
                        totalImage++;
                    }
                }
            }
        }
    }

    /**
     * 更新选择，取消照片数量
     *
     * @param selectCount 选择的照片总数
     */
    private void updateCount(int selectCount) {
        // Shows the selection as a fraction, for example "3/7" when three of seven images are
        // ticked.
        vpdDialogPicCount.setText(selectCount + "/" + totalImage);
        if (selectCount > 0) {
            // A detail status of 0 picks the yellow save background; any other status picks the
            // other drawable.
            if (mVisualDisplayDetail.getStatus() == 0) {
                vpdDialogSave.setBackgroundResource(R.drawable.bg_all_allconers6_yellow);
            } else {
                vpdDialogSave.setBackgroundResource(R.drawable.visual_project_detial_dialog_save_pic_bg);
            }
            // The select-all image shows one drawable when every image is counted and a different
            // one when only some are.
            if (selectCount == totalImage) {
                vpdDialogSelectAll.setImageResource(R.drawable.image_choose3_vmp3);
            } else {
                vpdDialogSelectAll.setImageResource(R.drawable.image_choose_vmp3);
            }
        } else {
            // At zero, or below zero, the save button gets the white40 background, the select-all
            // image is reset, and the label is emptied instead of reading "0/n".
            vpdDialogSave.setBackgroundResource(R.drawable.bg_all_allconers6_white40);
            vpdDialogSelectAll.setImageResource(R.drawable.image_choose1_vmp3);
            vpdDialogPicCount.setText("");
        }
    }

    /**
     * 按钮点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves all three buttons and dispatches on the clicked view's id.
            switch (v.getId()) {
                case R.id.visual_project_detial_dialog_cancel:
                    dialog.dismissAllowingStateLoss();
                    break;
                case R.id.visual_project_detial_dialog_save:
                    // Save only acts when something is queued. It stores the progress dialog in
                    // mProgress so that the download callbacks can close it.
                    if (downloadUrl != null && downloadUrl.size() > 0) {
                        mProgress = BaseHelper.showProgress(getActivity(), null, null, false, true);
                        downloadImage();
                    }
                    break;
                case R.id.visual_project_detail_dialog_select_all:
                    if (!isSelectAll) {
                        // Only sets the adapter flag. The rows rebuilt by notifyDataSetChanged
                        // below then create grid adapters in select mode, and those grids mark
                        // their cells as they bind.
                        listViewAdapter.selectAllPic(true);
                        // Queues every non-video image of every log, including rows not on screen.
                        for (VisualDisplayLog visualDisplayLog : visualDisplayLogList) {
                            if (visualDisplayLog.getMedias() != null) {
                                for (Media media : visualDisplayLog.getMedias()) {
                                    if (!media.getMidUrl().endsWith(".mp4") && !downloadUrl.contains(media.getMidUrl()))
                                        downloadUrl.add(media.getMidUrl());
                                }
                            }
                        }
                        // Select-all sets the count straight to totalImage. The grids then mark
                        // their cells as they rebind.
                        selectImage = totalImage;
                    } else {
                        // Turning select-all off empties the whole queue, including URLs ticked
                        // one at a time, and resets the count.
                        listViewAdapter.selectAllPic(false);
                        downloadUrl.clear();
                        selectImage = 0;
                    }
                    updateCount(selectImage);
                    listViewAdapter.notifyDataSetChanged();
                    // The flag is flipped after the label and list are refreshed, so the next tap
                    // takes the other branch.
                    isSelectAll = !isSelectAll;
                    break;
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        // Each button gets its own listener instance. The class keeps no state of its own, so the
        // instances behave the same.
        vpdDialogCancel.setOnClickListener(new MyOnClickListener());
        vpdDialogSave.setOnClickListener(new MyOnClickListener());
        vpdDialogSelectAll.setOnClickListener(new MyOnClickListener());
    }

    /**
     * 下载图片到手机
     */
    private void downloadImage() {
        // The size is read once, and each URL starts its own asynchronous download. Callbacks
        // compare their index with downloadUrl.size() - 1, so only the callback for the last index
        // shows the toast, dismisses and closes the progress. With three URLs, only index 2 does
        // this; indexes 0 and 1 just rename and scan.
        int size = downloadUrl.size();

        for (int i = 0; i < size; i++) {
            String url = downloadUrl.get(i);

            // The name keeps the leading slash: ".../img/abc.jpg" gives "/abc.jpg", which
            // File(parent, child) then joins under the target folder.
            String name = url.substring(url.lastIndexOf("/"), url.length());
            final int position = i;

            final File tempFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/syrevel", name);
            // An existing file with the same name counts as already saved. The dialog is
            // dismissed, the tip is shown and the progress closed, and the loop still goes on to
            // the remaining URLs.
            if (tempFile.exists()) {
                dialog.dismiss();
                Tool.showToast(R.string.lookpic_save_tip);
                BaseHelper.closeProgress(mProgress);
            } else {
                try {
                    String encodedUrl = URLEncoder.encode(url,
                            "utf-8")
                            .replaceAll("\\+", "%20").replaceAll("%3A", ":")
                            .replaceAll("%2F", "/")
                            .replaceAll("%3F", "?")
                            .replaceAll("%3D", "=")
                            .replaceAll("%26", "&")
                            .replaceAll("%25([0-9A-Fa-f]{2})", "%$1");

                    // Writes to the file name plus ".tmp", so an unfinished download never carries
                    // the final name. The exists check above therefore only sees completed files.
                    mFinalHttp.download(encodedUrl, tempFile.getAbsolutePath() + ".tmp", true, new AjaxCallBack<File>() {
                        @Override
                        public void onLoading(final long count, final long current) {
                            //下载进度回调
                        }

                        @Override
                        public void onSuccess(final File file) {
                            super.onSuccess(file);
                            // The temp file is renamed to the final name, then a media-scanner
                            // broadcast is sent for it so the gallery can index it.
                            file.renameTo(tempFile);
                            // The broadcast is skipped when no application instance is available;
                            // the file is still renamed.
                            if (CCPApplication.getInstance() != null) {
                                CCPApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + tempFile.getAbsolutePath())));
                            }
                            if (position == downloadUrl.size() - 1) {
                                Tool.showToast(R.string.lookpic_save_tip);
                                dialog.dismiss();
                                BaseHelper.closeProgress(mProgress);
                            }
                        }

                        @Override
                        public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // A failure at the last index also dismisses and closes the progress,
                            // but shows no toast.
                            if (position == downloadUrl.size() - 1) {
                                dialog.dismiss();
                                BaseHelper.closeProgress(mProgress);
                            }
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported in Java, so this catch only satisfies the checked
                    // exception. It still closes the progress dialog.
                    e.printStackTrace();
                    BaseHelper.closeProgress(mProgress);
                }
            }
        }
    }

    /**
     * 当取消选择单张图片时更新全选状态
     */
    private void updateSelectPicStatus() {
        // Called when a cell is unticked in a grid built while select-all was on, so the
        // select-all image no longer shows the all-selected state.
        vpdDialogSelectAll.setImageResource(R.drawable.icon_choose_vmp3);
    }

    /**
     * One row per log. Each bind rebuilds that row's grid adapter from the current select-all
     * flag.
     */
    private class MyListViewAdapter extends BaseAdapter {

        private List<VisualDisplayLog> visualDisplayLogList;
        /**
         * Mirror of the select-all state, set through selectAllPic and handed to every grid
         * adapter created afterwards.
         */
        private boolean isSelect = false;

        public MyListViewAdapter() {

        }

        public void setData(List<VisualDisplayLog> visualDisplayLogList) {
            this.visualDisplayLogList = visualDisplayLogList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than an exception.
            return visualDisplayLogList == null ? 0 : visualDisplayLogList.size();
        }

        @Override
        public Object getItem(int position) {
            return visualDisplayLogList == null ? null : visualDisplayLogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView vpdHeadImage, vpdContentDelete;
            TextView vpdName;
            TextView vpdContentDate;
            MyGridView vpdContentPis;
            CollapsibleTextView vpdContentMsg;
            ViewGroup.LayoutParams gridParams;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The row layout is inflated only when no recycled view is offered; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_vpd_content_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vpdHeadImage = (ImageView) convertView.findViewById(R.id.visual_project_details_content_head_icon);
                viewHolder.vpdName = (TextView) convertView.findViewById(R.id.visual_project_details_content_name);
                viewHolder.vpdContentDate = (TextView) convertView.findViewById(R.id.visual_project_details_content_date);
                viewHolder.vpdContentDelete = (ImageView) convertView.findViewById(R.id.visual_project_details_content_delete);
                viewHolder.vpdContentMsg = (CollapsibleTextView) convertView.findViewById(R.id.visual_project_details_content_message_layout);
                viewHolder.vpdContentPis = (MyGridView) convertView.findViewById(R.id.visual_project_details_content_gridview);
                // Keeps the grid's layout params from the XML, so a recycled row that was narrowed
                // for four media can be restored for other counts.
                viewHolder.gridParams = viewHolder.vpdContentPis.getLayoutParams();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The delete icon is always hidden in this dialog.
            viewHolder.vpdContentDelete.setVisibility(View.GONE);
            viewHolder.vpdName.setText(visualDisplayLogList.get(position).getUserName());
            viewHolder.vpdContentDate.setText(visualDisplayLogList.get(position).getAddDate());
            viewHolder.vpdContentMsg.setmObject(visualDisplayLogList.get(position));
            // A null or empty comment hides the collapsible text; otherwise it is shown with that
            // text.
            if (visualDisplayLogList.get(position).getComments() != null && !visualDisplayLogList.get(position).getComments().equals("")) {
                viewHolder.vpdContentMsg.setVisibility(View.VISIBLE);
                viewHolder.vpdContentMsg.setDesc(visualDisplayLogList.get(position).getComments(),
                        TextView.BufferType.NORMAL);
            } else {
                viewHolder.vpdContentMsg.setVisibility(View.GONE);
            }

            // Cell size depends on the media count. With widthPixels 1080 and density 3, the base
            // is (1080 - 195) / 3 = 295. One media gives a 605-pixel square in one column, four
            // give a 605-wide grid of two 295 columns, and any other count gives three 295
            // columns.
            if (visualDisplayLogList.get(position).getMedias() != null) {
                AbsListView.LayoutParams lp;
                int w;
                if (visualDisplayLogList.get(position).getMedias().length == 1) {
                    w = (int) ((metrics.widthPixels - metrics.density * 65) / 3 * 2 + metrics.density * 5);
                    viewHolder.vpdContentPis.setNumColumns(1);
                    viewHolder.vpdContentPis.setLayoutParams(viewHolder.gridParams);
                } else if (visualDisplayLogList.get(position).getMedias().length == 4) {
                    w = (int) ((metrics.widthPixels - metrics.density * 65) / 3);
                    int t = (int) ((metrics.widthPixels - metrics.density * 65) / 3 * 2 + metrics.density * 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(t, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.vpdContentPis.setLayoutParams(layoutParams);
                    viewHolder.vpdContentPis.setNumColumns(2);
                } else {
                    w = (int) ((metrics.widthPixels - metrics.density * 65) / 3);
                    viewHolder.vpdContentPis.setLayoutParams(viewHolder.gridParams);
                    viewHolder.vpdContentPis.setNumColumns(3);
                }
                final int itemWidth = w;
                // Every cell in this row's grid gets the same square size.
                lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
                //图片
                if (viewHolder.vpdContentPis != null) {
                    // A new grid adapter on every bind means each grid's per-cell record is
                    // rebuilt. When select-all is off, the record is rebuilt from downloadUrl.
                    final MyGridViewAdapter adapter = new MyGridViewAdapter(isSelect, lp, visualDisplayLogList.get(position).getMedias());
                    viewHolder.vpdContentPis.setAdapter(adapter);
                    if (isSelect) {
                        // Sets isClickImage to false, which is already its value in a freshly
                        // built adapter.
                        adapter.setClickImage();
                        adapter.notifyDataSetChanged();
                    }
                    viewHolder.vpdContentPis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            // Flattens every log's media into one list in row order, stamping each
                            // media object with its log's user name and rank.
                            List<Media> medias = new ArrayList();
                            for (int i = 0; i < visualDisplayLogList.size(); i++) {
                                if (visualDisplayLogList.get(i).getMedias() != null && visualDisplayLogList.get(i).getMedias().length > 0) {
                                    for (Media media : visualDisplayLogList.get(i).getMedias()) {
                                        medias.add(media);
                                        media.setUserName(visualDisplayLogList.get(i).getUserName());
                                        media.setRank(visualDisplayLogList.get(i).getUserRank());
                                    }
                                }
                            }

                            // Adds up the media in the rows above this one, so count + position1
                            // is the tapped cell's index in the flattened array. For example, rows
                            // holding 3 and 4 media above and a tap on cell 1 give 3 + 4 + 1 = 8.
                            int count = 0;
                            for (int i = 0; i < position; i++) {
                                if (visualDisplayLogList.get(i).getMedias() != null && visualDisplayLogList.get(i).getMedias().length > 0) {
                                    count += visualDisplayLogList.get(i).getMedias().length;
                                }
                            }

                            // The flattened array is wrapped in a new log object so it can go to
                            // the viewer as a single extra.
                            VisualDisplayLog visualDisplayLog = new VisualDisplayLog();
                            Media[] mediases = new Media[medias.size()];
                            visualDisplayLog.setMedias(medias.toArray(mediases));
                            Intent intent = new Intent(getActivity(), LookMediaActivity.class);
                            intent.putExtra("data", visualDisplayLog);
                            intent.putExtra("position", count + position1);
                            intent.putExtra("storeId", mData.getStoreId());
                            startActivity(intent);
                        }
                    });
                }
            } else if (viewHolder.vpdContentPis != null) {
                // Rows without media clear the grid adapter, so a recycled row does not show the
                // previous row's cells.
                viewHolder.vpdContentPis.setAdapter(null);
            }
            return convertView;
        }

        /**
         * Only stores the flag; the caller must call notifyDataSetChanged for the rows to rebind.
         */
        public void selectAllPic(boolean status) {
            isSelect = status;
        }
    }

    /**
     * Shows one log's media as selectable cells and keeps the shared queue and counter in step
     * with each tick.
     */
    private class MyGridViewAdapter extends BaseAdapter {

        private ViewGroup.LayoutParams lp;
        private Media[] mediases;
        private int size = 0;
        /**
         * isSelct is the select-all flag taken at construction. isClickImage turns true on the
         * first tick toggle in this grid, after which getView stops restyling cells from selection
         * state.
         */
        private boolean isSelct, isClickImage = false;
        // Selection state of this grid's cells, keyed by cell position.
        private Map<Integer, Boolean> recordSelect = new HashMap<>();

        public MyGridViewAdapter(boolean isSelect, ViewGroup.LayoutParams lp, Media[] mediases) {
            this.lp = lp;
            this.mediases = mediases;
            isSelct = isSelect;
        }

        public void setClickImage() {
            isClickImage = false;
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells, so a log with 12 media shows 9. mediases must be
            // non-null here.
            return mediases.length < 9 ? mediases.length : 9;
        }

        @Override
        public Object getItem(int position) {
            return mediases == null ? null : mediases.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            RelativeLayout vpdGridviewLayout;
            RelativeLayout vpdGridviewLayoutSelectBg;
            ImageView vpdGridviewPic;
            ImageView vpdGridviewPicSelectStatus;
            TextView vpdGridviewCommentNum;
            LinearLayout vpdGridviewCommentLayout;
            ImageView ivStatus;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                // The shared square size is applied to the cell's root once, when the cell is
                // first inflated.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vpd_content_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vpdGridviewLayout = (RelativeLayout) convertView.findViewById(R.id.visual_project_details_content_gridview_layout);
                viewHolder.vpdGridviewLayoutSelectBg = (RelativeLayout) convertView.findViewById(R.id.visual_project_details_content_gridview_layout_select_bg);
                viewHolder.vpdGridviewPic = (ImageView) convertView.findViewById(R.id.visual_project_details_content_gridview_pic);
                viewHolder.vpdGridviewPicSelectStatus = (ImageView) convertView.findViewById(R.id.visual_project_details_gridview_select);
                viewHolder.vpdGridviewCommentLayout = (LinearLayout) convertView.findViewById(R.id.visual_project_details_gridview_comment_layout);
                viewHolder.vpdGridviewCommentNum = (TextView) convertView.findViewById(R.id.visual_project_details_content_gridview_comment_number);
                viewHolder.ivStatus = (ImageView) convertView.findViewById(R.id.layout_vpd_content_gredview_item_iv_pass);
                viewHolder.vpdGridviewLayout.setLayoutParams(lp);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Grids with several media load the small URL, or only the placeholder when it is
            // empty. A single media loads the mid URL for an image and the small URL for a video,
            // to fill the larger cell.
            if (mediases.length > 1) {
                if (!TextUtils.isEmpty(mediases[position].getSmallUrl())) {
                    Picasso.get().load(mediases[position].getSmallUrl()).placeholder
                            (R.drawable.ic_placeholder).into(viewHolder.vpdGridviewPic);
                } else {
                    Picasso.get().load(R.drawable.ic_placeholder).into(viewHolder.vpdGridviewPic);
                }

            } else {
                if (mediases[position].getMidUrl().endsWith(".mp4")) {
                    Picasso.get().load(mediases[position].getSmallUrl()).placeholder
                            (R.drawable.ic_placeholder).into(viewHolder.vpdGridviewPic);
                } else {
                    Picasso.get().load(mediases[position].getMidUrl())
                            .placeholder(R.drawable.ic_placeholder).into(viewHolder.vpdGridviewPic);
                }
            }
            // The reply count is written, but its layout is hidden in this dialog.
            viewHolder.vpdGridviewCommentNum.setText(String.valueOf(mediases[position].getReplyCount()));
            viewHolder.vpdGridviewCommentLayout.setVisibility(View.GONE);

            // Selection styling runs only until the user toggles a cell in this grid.
            if (!isClickImage) {
                if (isSelct) {
                    // Guards against a URL being queued twice when cells are rebound, and leaves
                    // videos out.
                    if (!downloadUrl.contains(mediases[position].getMidUrl()) && !mediases[position].getMidUrl().endsWith(".mp4"))
                        downloadUrl.add(mediases[position].getMidUrl());
                    // Writing an entry for each bound position gives the click handler a value to
                    // unbox.
                    recordSelect.put(position, true);
                    viewHolder.vpdGridviewPicSelectStatus.setImageResource(R.drawable.button_select_dl_vmp);
                    viewHolder.vpdGridviewLayoutSelectBg.setBackgroundColor(getResources().getColor(R.color.transparent60));
                } else {
                    // Shows the cell as selected only when its URL is already queued.
                    boolean queued = downloadUrl.contains(mediases[position].getMidUrl());
                    recordSelect.put(position, queued);
                    viewHolder.vpdGridviewPicSelectStatus.setImageResource(queued ? R.drawable.button_select_dl_vmp : R.drawable.button_no_select_dl_vmp);
                    viewHolder.vpdGridviewLayoutSelectBg.setBackgroundColor(getResources().getColor(queued ? R.color.transparent60 : R.color.transparent));
                }
            }

            // A new listener is attached on each bind, capturing this cell's position and holder.
            viewHolder.vpdGridviewPicSelectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the stored flag, so an entry for this position must exist. getView
                    // writes one while isClickImage is still false. The map belongs to this grid
                    // and is keyed by cell position.
                    boolean value = recordSelect.get(position);
                    isClickImage = true;
                    // Unticking removes the URL and decrements the count only when the URL was
                    // queued. Ticking increments the count and appends the URL.
                    if (value) {
                        if (isSelct) {
                            isSelectAll = false;
                            updateSelectPicStatus();
                        }
                        if (downloadUrl.contains(mediases[position].getMidUrl())) {
                            downloadUrl.remove(mediases[position].getMidUrl());
                            selectImage--;
                            updateCount(selectImage);
                        }
                        viewHolder.vpdGridviewPicSelectStatus.setImageResource(R.drawable.button_no_select_dl_vmp);
                        viewHolder.vpdGridviewLayoutSelectBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                    } else {
                        selectImage++;
                        downloadUrl.add(mediases[position].getMidUrl());
                        updateCount(selectImage);
                        viewHolder.vpdGridviewPicSelectStatus.setImageResource(R.drawable.button_select_dl_vmp);
                        viewHolder.vpdGridviewLayoutSelectBg.setBackgroundColor(getResources().getColor(R.color.transparent60));
                    }
                    // The stored flag is flipped, so the next tap on this cell takes the other
                    // branch.
                    recordSelect.put(position, !value);
                }
            });

            // Values 1, 2 and 3 each pick a status drawable. Any other value leaves the image from
            // the cell's previous bind.
            switch (mediases[position].getEnumPassStatus()) {
                case 1:
                    viewHolder.ivStatus.setImageResource(R.drawable.button_status_pending_andrd);
                    break;
                case 2:
                    viewHolder.ivStatus.setImageResource(R.drawable.button_status_pass_andrd);
                    break;
                case 3:
                    viewHolder.ivStatus.setImageResource(R.drawable.icon_button4_display);
                    break;
            }
            // Videos hide the tick control and its overlay, so they can never be ticked one at a
            // time.
            if (mediases[position].getMidUrl().endsWith(".mp4")) {
                viewHolder.vpdGridviewPicSelectStatus.setVisibility(View.GONE);
                viewHolder.vpdGridviewLayoutSelectBg.setVisibility(View.GONE);
            } else {
                viewHolder.vpdGridviewPicSelectStatus.setVisibility(View.VISIBLE);
                viewHolder.vpdGridviewLayoutSelectBg.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
