/*
 * Full-screen pager that shows pictures and videos for many other screens. The "comefrom" extra
 * picks where the items come from and which bars and buttons appear. initData turns each item's
 * URL or path into a Media object and wraps it in a VisualProjectItemMessagePicFragment. In the
 * list sources that check, a path ending in ".mp4" is typed 1 and any other path 0. The fragments
 * go to MyAdapter, and onPageSelected starts the shown page and stops videos next to it. A delete
 * goes through a confirm popup that trims the source list and mFragments at the same index and
 * rebuilds the adapter. The overridden finish() then sends the edited list back, while a
 * replacement photo comes back through the picker and onActivityResult.
 */
package com.syrevel.retailplus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookRecord;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskMedia;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.dailyLog.VisualProjectItemMessagePicFragment;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.main.CirclePageIndicator;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 查看图片
 *
 */
public class LookPictureActivity extends FragmentActivity implements ActivityInterface {

    /**
     * Shows one fragment per item; after a delete it gets a new adapter rather than a data-change
     * notice.
     */
    private ViewPager mViewPager;
    /**
     * Pages in display order. MyAdapter holds this same list object, and deletes trim it at the
     * same index as the source list so the two stay aligned.
     */
    private List<VisualProjectItemMessagePicFragment> mFragments;
    private ImageView mImgViewBack;
    private TextView mTxtDelete;
    /**
     * comefrom selects the branch in initData, addAction, the delete confirm and finish(). path
     * holds the single local picture path for the data report and log book avatar sources.
     */
    private String comefrom, path;
    /**
     * The launching intent, kept so onActivityResult and the default delete branch can add extras
     * to it and hand it back through setResult.
     */
    private Intent intent;
    private List<PhotoInfo> hasList;
    private RelativeLayout mRelalayoutTitle;
    /**
     * Result code sent with a newly taken or picked photo path under "DailyLogFilePath", for every
     * source except "datareport".
     */
    public final static int RESULT_CODE_DAILY_LOG = 1;//日务本
    /**
     * Result code used by the default branch of the delete confirm.
     */
    public final static int RESULT_CODE_DELETE = 11;
    /**
     * Result code finish() sends with the edited "listfile" list for the upload, comment and task
     * picture display sources.
     */
    public final static int RESULT_CODE_LIST_LIFE = 4;//视觉陈列上传
    /**
     * Result code for the trimmed lists after a delete in "已拍", and for a new photo path when the
     * source is "datareport".
     */
    public final static int RESULT_CODE_LOCAL_PATH = 12;
    private RelativeLayout mRelalayoutFunction;
    private TextView mTxtFunctionDelete, mTxtFunctionChange;
    /**
     * Set once a picture is deleted in the "已拍" source. finish() returns the trimmed lists only
     * when it is true, so leaving without a delete sets no result there.
     */
    private boolean isDelete;
    private LogBook mLogBook;
    private String mStrFilePath;
    private PopupWindow mPopupWindow;
    /**
     * Inflated root, dimmed to half opacity while the delete popup is open and used as the popup's
     * anchor.
     */
    private View mRootView;
    private LogBookRecord getLogBookRecord;
    /**
     * Static, so it is shared across instances; only the "IM图片浏览" branch sets it and clears it
     * again.
     */
    public static ProgressDialog mProgress;
    // 获取本地图片路径
    private List<String> mGetListLocalPath = new ArrayList<>();
    // 获取上传到服务器的图片Id
    private List<String> mGetListFileIds = new ArrayList<>();
    //联网上传图片(视觉陈列-批量上传)
    private List<UploadFileMo> mUploadFiles = new ArrayList<>();
    // 存储图片Id
    private String mStrFileId = "";
    //从列表点进来的图片路径
    private String mPhotoUrl;
    private CirclePageIndicator mCirclePageIndicator;
    private MyAdapter mAdapter;
    /**
     * Paths for the "任务图片展示" source; the delete confirm removes from it and finish() returns it.
     */
    private List<String> paths;

    /**
     * Used as the pager's off-screen page limit. As a static field, a value read from "MAX_NUM" on
     * one visit stays in place for later visits that do not set it.
     */
    public static int max_num = 9;

    private TextView num_tv;
    /**
     * Filled in onCreate and passed to ReminderDialog when the delete popup is built.
     */
    private DisplayMetrics metrics;
    private List<TaskMedia> mTaskMedia = new ArrayList<>();//任务详情传过来的视频和图片集合

    /**
     * Opens the viewer in "BrowsePictures" mode. The URLs are copied into an ArrayList because
     * putStringArrayListExtra takes that type, and position is the zero-based page shown first,
     * e.g. 1 opens on the second picture.
     */
    public static void start(Context context, List<String> imgUrls,int position){
        Intent intent = new Intent(context, LookPictureActivity.class);
        intent.putStringArrayListExtra("ImageUrls", new ArrayList<String>(imgUrls));
        intent.putExtra("position", position);
        intent.putExtra("comefrom","BrowsePictures");

        context.startActivity(intent);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除顶部白色条
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.look_picture_old, null);// 关联布局文件
        setContentView(mRootView);// 设置当前Activity界面布局
        // Metrics are read here so they are ready when a delete popup is built later.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Order matters: initData needs the views found by findView, and addAction switches on
        // comefrom, which initData reads.
        findView();
        initData();
        addAction();
        setStatusBar();
    }


    protected void setStatusBar() {
        // The black status bar colour is skipped only when the release string is exactly "4.4.4";
        // any other release gets it.
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(),
                    R.color.black), 0, false);
        }
    }

    @Override
    public void findView() {
        mViewPager = (ViewPager) findViewById(R.id.look_picture_viewpager);
        mImgViewBack = (ImageView) findViewById(R.id.scale_imgview_imgback);
        mTxtDelete = (TextView) findViewById(R.id.scale_imgview_txtdelete);
        //联网上传页面(日务本)
        mTxtFunctionDelete = (TextView) findViewById(R.id.dailylog_infor_delete);
        mTxtFunctionChange = (TextView) findViewById(R.id.dailylog_infor_change);
        mRelalayoutTitle = (RelativeLayout) findViewById(R.id.look_picture_title);
        mRelalayoutFunction = (RelativeLayout) findViewById(R.id.dailylog_infor_function);


        // Either this dot indicator or num_tv shows the page position; initData picks one from the
        // "TagNum" extra.
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.look_picture_indicator);
        num_tv = (TextView) findViewById(R.id.num_tv);

    }

    /**
     * Builds every page up front from the intent extras, then sets up the pager, the position
     * display and the page-change handling.
     */
    @Override
    public void initData() {
        // 展示图片
        mFragments = new ArrayList<VisualProjectItemMessagePicFragment>();
        intent = getIntent();
        int position = 0;
        // Every caller must supply "comefrom"; the string comparisons and switches below depend on
        // it.
        comefrom = (String) intent.getExtras().get("comefrom");
        // 日志本-----视觉陈列-----------已拍一览-----点击查看图片
        if (comefrom.equals("已拍")) {
            // "已拍" is handled in this if block, not in the switch below, which has no case for it.
            // Local paths and file ids arrive as two parallel lists that later deletes trim
            // together.
            mGetListLocalPath = (List<String>) intent.getExtras().get(
                    "mStrLocalPath");
            mGetListFileIds = (List<String>) intent.getExtras().get(
                    "mListFileIds");
            //接受当前页数
            position = intent.getExtras().getInt("position");

            // 显示已拍的图在图片内
            mRelalayoutTitle.setVisibility(View.VISIBLE);
            // 隐藏联网功能
            mRelalayoutFunction.setVisibility(View.GONE);
            // One page per path, each given its index and the start position. ".mp4" paths are
            // typed 1 and the rest 0, and tapping a page closes the viewer.
            for (int i = 0; i < mGetListLocalPath.size(); i++) {
                Media media = new Media();
                media.setSmallUrl(mGetListLocalPath.get(i));
                if (mGetListLocalPath.get(i).endsWith(".mp4")) {
                    media.setUploadMediaType(1);
                } else {
                    media.setUploadMediaType(0);
                }
                VisualProjectItemMessagePicFragment mPictureFragment = VisualProjectItemMessagePicFragment.newInstance(i, position, media);
                mPictureFragment.setmOnPhotoTapListener((view, x, y) -> finish());
                mFragments.add(mPictureFragment);

            }
        }
        // Each case reads its own extras, sets bar visibility and appends its pages; position
        // stays 0 where a case does not read one.
        switch (comefrom) {
            // 查看所有图片(不显示删除按钮)-------日志本(拍照一览->查看图片)
            case "tasklink":
                // Builds pages like "已拍", but both bars stay hidden and addAction wires no buttons
                // for this source.
                mGetListLocalPath = (List<String>) intent.getExtras().get(
                        "mStrLocalPath");
                //接受当前页数
                position = intent.getExtras().getInt("position");
                // 显示已拍的图在图片内
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                for (int i = 0; i < mGetListLocalPath.size(); i++) {
                    Media media = new Media();
                    media.setSmallUrl(mGetListLocalPath.get(i));
                    if (mGetListLocalPath.get(i).endsWith(".mp4")) {
                        media.setUploadMediaType(1);
                    } else {
                        media.setUploadMediaType(0);
                    }
                    VisualProjectItemMessagePicFragment mPictureFragment = VisualProjectItemMessagePicFragment.newInstance(i, position, media);
                    mPictureFragment.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment);

                }
                break;

            // 日志本-----交接本----显示已经拍好的信息------点击查看图片
            case "浏览":
                // Pages come from the record's images array, with each image's directory path used
                // as the URL.
                getLogBookRecord = (LogBookRecord) intent.getExtras().get(
                        "logbookRecord");
                //接受当前页数
                position = intent.getExtras().getInt("position");
                mRelalayoutTitle.setVisibility(View.GONE);
                // 隐藏联网功能
                mRelalayoutFunction.setVisibility(View.GONE);
                // 显示压缩和本地的URL
                for (int i = 0; i < getLogBookRecord.getImages().length; i++) {
                    Media media = new Media();
                    media.setSmallUrl(getLogBookRecord.getImages()[i].getFileDirPath());
                    if (getLogBookRecord.getImages()[i].getFileDirPath().endsWith(".mp4")) {
                        media.setUploadMediaType(1);
                    } else {
                        media.setUploadMediaType(0);
                    }
                    VisualProjectItemMessagePicFragment mPictureFragment = VisualProjectItemMessagePicFragment.newInstance(i, position, media);
                    mPictureFragment.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment);

                }
                break;
            case "IM图片浏览":// 从intent获取图片URL信息，显示图片
                // The progress dialog is opened and closed again within this branch, around
                // building its single page.
                mProgress = BaseHelper.showProgress(this, null, "",
                        false, true, true);
                mPhotoUrl = getIntent().getStringExtra("Url");
                // 隐藏标题和备注
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                Media media = new Media();
                media.setSmallUrl(mPhotoUrl);
                media.setUploadMediaType(0);

                // The only branch that uses the four-argument newInstance, passing true.
                VisualProjectItemMessagePicFragment mPictureFragment = VisualProjectItemMessagePicFragment
                        .newInstance(0, position, media, true);
                mPictureFragment.setmOnPhotoTapListener((view, x, y) -> finish());
                mFragments.add(mPictureFragment);
                BaseHelper.closeProgress(mProgress);
                mProgress = null;
                break;
            case "IM群信息头像":
                mPhotoUrl = getIntent().getStringExtra("Url");
                // 隐藏标题和备注
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                Media media1 = new Media();
                media1.setSmallUrl(mPhotoUrl);
                media1.setUploadMediaType(0);
                VisualProjectItemMessagePicFragment mPictureFragment1 = VisualProjectItemMessagePicFragment
                        .newInstance(0, position, media1);
                mPictureFragment1.setmOnPhotoTapListener((view, x, y) -> finish());
                mFragments.add(mPictureFragment1);
                break;
            case "人员信息头像":
                // Reads "imgurl" rather than "Url", and forces the start page to 0 for its single
                // picture.
                mPhotoUrl = (String) intent.getExtras().get("imgurl");
                // 隐藏标题和备注
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                Media media2 = new Media();
                media2.setSmallUrl(mPhotoUrl);
                media2.setUploadMediaType(0);
                VisualProjectItemMessagePicFragment mPictureFragment2 = VisualProjectItemMessagePicFragment
                        .newInstance(0, 0, media2);
                mPictureFragment2.setmOnPhotoTapListener((view, x, y) -> finish());
                mFragments.add(mPictureFragment2);
                position = 0;
                break;
            case "datareport":// 返回显示本地图片(日志本-添加图片)
                // The path arrives as a Serializable extra. A "count" of 0 keeps the change and
                // delete bar hidden; any other value shows it.
                path = (String) getIntent().getExtras().getSerializable("mStrFilePath");
                if (intent.getExtras().getInt("count") == 0) {
                    // 不显示标题和关联任务按钮
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.GONE);
                } else {
                    // 不显示标题,显示功能(更换和删除功能)
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.VISIBLE);
                }
                Media media3 = new Media();
                media3.setSmallUrl(path);
                media3.setUploadMediaType(0);
                VisualProjectItemMessagePicFragment mPictureFragment3 = VisualProjectItemMessagePicFragment
                        .newInstance(0, position, media3);
                // No tap listener is set on this page, unlike the list sources.
                mFragments.add(mPictureFragment3);
                break;
            case "添加交接本头像":// 返回显示本地图片
                path = (String) getIntent().getExtras().getSerializable("mStrFilePath");
                if (intent.getExtras().getInt("count") == 0) {
                    // 不显示标题和关联任务按钮
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.GONE);
                } else {
                    // 不显示标题,显示功能(更换和删除功能)
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.VISIBLE);
                }
                Media media4 = new Media();
                media4.setSmallUrl(path);
                media4.setUploadMediaType(0);
                VisualProjectItemMessagePicFragment mPictureFragment4 = VisualProjectItemMessagePicFragment
                        .newInstance(0, position, media4);
                mFragments.add(mPictureFragment4);
                break;
            case "交接本信息头像":// 返回显示服务器图片
                // The log book's thumbnail URL becomes the single page; "count" controls the
                // function bar as in "datareport".
                mLogBook = (LogBook) getIntent().getExtras().getSerializable(
                        "mlogBook");
                if (intent.getExtras().getInt("count") == 0) {
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.GONE);
                } else {
                    // 不显示标题,显示功能(更换和删除功能)
                    mRelalayoutTitle.setVisibility(View.GONE);
                    mRelalayoutFunction.setVisibility(View.VISIBLE);
                }
                Media media5 = new Media();
                media5.setSmallUrl(mLogBook.getThumbImg());
                media5.setUploadMediaType(0);
                VisualProjectItemMessagePicFragment mPictureFragment5 = VisualProjectItemMessagePicFragment
                        .newInstance(0, position, media5);
                mFragments.add(mPictureFragment5);
                break;
            case "视觉陈列上传":// 视觉陈列----批量上传
                //接受当前页数
                position = getIntent().getIntExtra("position", 0);
                mRelalayoutTitle.setVisibility(View.VISIBLE);
                mRelalayoutFunction.setVisibility(View.GONE);
                // The list is kept in mUploadFiles so a delete can trim it and finish() can return
                // it under "listfile".
                mUploadFiles = (List<UploadFileMo>) getIntent()
                        .getSerializableExtra("listfile");
                for (int i = 0; i < mUploadFiles.size(); i++) {
                    Media media7 = new Media();
                    media7.setSmallUrl(mUploadFiles.get(i).getUploadFilePath());
                    if (mUploadFiles.get(i).getUploadFilePath().endsWith(".mp4")) {
                        media7.setUploadMediaType(1);
                    } else {
                        media7.setUploadMediaType(0);
                    }
                    VisualProjectItemMessagePicFragment mPictureFragment7 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media7);
                    mPictureFragment7.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment7);

                }
                break;
            case "任务评论":// 任务--评论---编辑图片
                //接受当前页数
                position = getIntent().getIntExtra("position", 0);
                mRelalayoutTitle.setVisibility(View.VISIBLE);
                mRelalayoutFunction.setVisibility(View.GONE);
                // Same handling as "视觉陈列上传", including the delete and the list that finish()
                // returns.
                mUploadFiles = (List<UploadFileMo>) getIntent()
                        .getSerializableExtra("listfile");
                for (int i = 0; i < mUploadFiles.size(); i++) {
                    Media media8 = new Media();
                    media8.setSmallUrl(mUploadFiles.get(i).getUploadFilePath());
                    if (mUploadFiles.get(i).getUploadFilePath().endsWith(".mp4")) {
                        media8.setUploadMediaType(1);
                    } else {
                        media8.setUploadMediaType(0);
                    }
                    VisualProjectItemMessagePicFragment mPictureFragment8 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media8);
                    mPictureFragment8.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment8);

                }
                break;
            case "任务详情讨论列表":// 任务--详情-讨论----查看图片
                //接受当前页数
                position = getIntent().getIntExtra("position", 0);
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                // TaskMedia items supply their media URLs. This source only views, because
                // addAction hides the delete button.
                mTaskMedia = (List<TaskMedia>) getIntent()
                        .getSerializableExtra("TaskMedia");
                for (int i = 0; i < mTaskMedia.size(); i++) {
                    Media media9 = new Media();
                    media9.setSmallUrl(mTaskMedia.get(i).getMediaUrl());
                    if (mTaskMedia.get(i).getMediaUrl().endsWith(".mp4")) {
                        media9.setUploadMediaType(1);
                    } else {
                        media9.setUploadMediaType(0);
                    }
                    VisualProjectItemMessagePicFragment mPictureFragment9 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media9);
                    mPictureFragment9.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment9);

                }
                break;
            //任务--查看任务单图片
            case "任务图片列表":
                //接受当前页数
                position = getIntent().getIntExtra("position", 0);
                // Overwrites the static max_num, which feeds the off-screen page limit set after
                // the switch.
                max_num = getIntent().getIntExtra("MAX_NUM",9);
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);
                List<Task.TaskImgs> taskImgs = (List<Task.TaskImgs>) getIntent()
                        .getSerializableExtra("TaskMedia");
                for (int i = 0; i < taskImgs.size(); i++) {
                    Media media9 = new Media();
                    // Original-size URLs are used, and every page is typed 0 without the ".mp4"
                    // check.
                    media9.setSmallUrl(taskImgs.get(i).getOriginalUrl());
                    media9.setUploadMediaType(0);
                    VisualProjectItemMessagePicFragment mPictureFragment9 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media9);
                    mPictureFragment9.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment9);

                }
                break;
            case "任务图片展示"://图片展示
                //接受当前页数
                position = getIntent().getIntExtra("position", 0);
                max_num = getIntent().getIntExtra("MAX_NUM",9);
                // A non-zero "DEL_STATUS" hides the title bar; 0, which is also the default, shows
                // it.
                int DEL_STATUS = getIntent().getIntExtra("DEL_STATUS", 0);
                if (DEL_STATUS != 0) {
                    mRelalayoutTitle.setVisibility(View.GONE);
                } else {
                    mRelalayoutTitle.setVisibility(View.VISIBLE);
                }
                mRelalayoutFunction.setVisibility(View.GONE);
                // Stored in the paths field so the delete confirm and finish() work on this same
                // list.
                paths = (List<String>) getIntent()
                        .getSerializableExtra("listfile");


                for (int i = 0; i < paths.size(); i++) {
                    Media media10 = new Media();
                    media10.setSmallUrl(paths.get(i));
                    media10.setUploadMediaType(0);
                    VisualProjectItemMessagePicFragment mPictureFragment10 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media10);
                    mPictureFragment10.setmOnPhotoTapListener((view, x, y) -> finish());
                    mFragments.add(mPictureFragment10);

                }
                break;

            case "BrowsePictures"://图片展示
                mRelalayoutTitle.setVisibility(View.GONE);
                mRelalayoutFunction.setVisibility(View.GONE);

                List<String> paths = getIntent().getStringArrayListExtra("ImageUrls");
                // Reads the list and the start page that start() put on the intent.
                position = getIntent().getIntExtra("position", 0);
                for (int i = 0; i < paths.size(); i++) {
                    Media media11 = new Media();
                    media11.setSmallUrl(paths.get(i));
                    media11.setUploadMediaType(0);
                    VisualProjectItemMessagePicFragment mPictureFragment11 = VisualProjectItemMessagePicFragment
                            .newInstance(i, position, media11);
                    mPictureFragment11.setmOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @SingleClick
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                    mFragments.add(mPictureFragment11);

                }
                break;
        }
        // Keeps up to max_num pages on each side of the current one alive, so video pages are not
        // rebuilt while swiping; with 9, a list of 10 items keeps every page alive from any
        // position.
        mViewPager.setOffscreenPageLimit(max_num);//解决左右滑动(视频)
        // 创建VieoPagerAdapter对象
        mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // A "TagNum" of 0 or none shows the dot indicator. Any other value shows an "n/total"
        // counter, e.g. start position 2 of 5 reads "3/5".
        if (getIntent().getIntExtra("TagNum", 0) == 0) {
            num_tv.setVisibility(View.GONE);
            mCirclePageIndicator.setVisibility(View.VISIBLE);
        } else {
            num_tv.setVisibility(View.VISIBLE);
            num_tv.setText((position + 1) + "/" + paths.size());
            mCirclePageIndicator.setVisibility(View.GONE);
        }

        // Bound to the pager even when hidden, so it tracks the pages either way.
        mCirclePageIndicator.setViewPager(mViewPager);
        // 设置起始页(0代表第一张)
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Starts the selected page and stops videos on its immediate neighbours. With 4
                // pages, selecting 2 stops 1 and 3, selecting 3 stops only 2, and selecting 0
                // stops only 1; pages further away are not touched.
                mCirclePageIndicator.setCurrentItem(position);//左右滑动,页数同步
                mFragments.get(position).play();
                // With a single page there are no neighbours to stop, and the counter is not
                // refreshed.
                if (mFragments.size() > 1) {
                    if (position >= 1 && position < mFragments.size() - 1) {
                        if (mFragments.get(position + 1).isMediaType()) {//视屏
                            mFragments.get(position + 1).stopVideo();
                        }
                        if (mFragments.get(position - 1).isMediaType()) {//视频
                            mFragments.get(position - 1).stopVideo();
                        }
                    } else if (position == mFragments.size() - 1) {
                        if (mFragments.get(position - 1).isMediaType()) {
                            mFragments.get(position - 1).stopVideo();
                        }

                    } else if (position == 0) {
                        if (mFragments.get(position + 1).isMediaType()) {
                            mFragments.get(position + 1).stopVideo();
                        }

                    }
                    // The counter total comes from the current fragment count, so it follows
                    // deletions.
                    if (num_tv.getVisibility() == View.VISIBLE) {
                        num_tv.setText((position + 1) + "/" + mFragments.size());

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void addAction() {
        // Wires the title bar's back and delete buttons, or the function bar's change and delete
        // buttons, per source. Sources not listed, such as "tasklink", "BrowsePictures" or
        // "人员信息头像", get no button listeners.
        switch (comefrom) {
            // 日志本拍照----已拍一览--------点击查看图片
            case "已拍":
                // 删除按钮被点击
                mTxtDelete.setOnClickListener(view -> initRequestWindow(
                        true, mViewPager.getCurrentItem()));
                // Closing through finish() lets the override set the result for this source.
                mImgViewBack.setOnClickListener(view -> finish());
                break;
            case "浏览":
                mTxtDelete.setVisibility(View.GONE);
                mImgViewBack.setOnClickListener(view -> finish());
                break;
            // The page index is read when the button is clicked, so the confirm deletes whichever
            // page is showing then.
            case "视觉陈列上传":
                // 删除按钮被点击
                mTxtDelete.setOnClickListener(view -> initRequestWindow(
                        true, mViewPager.getCurrentItem()));
                mImgViewBack.setOnClickListener(view -> finish());
                break;
            case "任务评论":
                // 删除按钮被点击
                mTxtDelete.setOnClickListener(view -> initRequestWindow(
                        true, mViewPager.getCurrentItem()));
                mImgViewBack.setOnClickListener(view -> finish());
                break;
            case "任务详情讨论列表":
                mTxtDelete.setVisibility(View.GONE);
                mImgViewBack.setOnClickListener(view -> finish());
                break;
            // These share the function bar: delete leads to the confirm popup's default branch,
            // and change opens the camera or gallery choice.
            case "datareport":
            case "添加交接本头像":
            case "交接本信息头像":
            case "IM群信息头像":
                mTxtFunctionDelete.setOnClickListener(view -> initRequestWindow(
                        true, mViewPager.getCurrentItem()));
                mTxtFunctionChange.setOnClickListener(view -> showDialog());
                break;
            case "任务图片展示"://图片展示
                mTxtDelete.setOnClickListener(view -> initRequestWindow(
                        true, mViewPager.getCurrentItem()));
                mImgViewBack.setOnClickListener(view -> finish());
                break;
        }
    }

    private void showDialog() {
        // Choice 0 opens the camera without cropping, choice 1 a single-picture gallery pick, and
        // anything else only shows a toast. The picked file arrives in onActivityResult.
        SelectDialog.with(LookPictureActivity.this).show(position -> {
                        if (position==0){
                            PhotoSelectorUtils.camera_not_corp(LookPictureActivity.this);
                        }else if (position==1){
                            PhotoSelectorUtils.photo_single_select(LookPictureActivity.this);
                        }else {
                            ToastUtil.showShortToast(LookPictureActivity.this,"error");
                        }
                });
    }

    /**
     * 自定义PopupWindow对话框
     */
    public void initRequestWindow(boolean isDelete, final int position) {
        //设置PopupWindow显示和消失时,背景的透明度
        mRootView.setAlpha(0.5f);
        // 主标题
        String mStrMainTitle = getResources().getString(R.string.sure_delete);
        // 保存确认控件和取消控件文字到集合
        List<String> list = new ArrayList<String>();
        // Index 0 holds the confirm text and index 1 the cancel text; the listener list below uses
        // the same indexes.
        list.add(0, getResources().getString(R.string.quit_enterprise_ok));
        list.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        //保存需要设置点击事件监听的控件到集合
        List<View.OnClickListener> listener = new ArrayList<View.OnClickListener>();
        // 获取确认控件
        listener.add(0, view -> {
            // Labels match by value, so the default placed mid-switch only catches sources without
            // a named case, such as the data report and avatar sources.
            switch (comefrom) {
                // 日志本拍照----已拍一览--------点击查看图片
                case "已拍":
                    // Marks the lists as changed so finish() returns them.
                    LookPictureActivity.this.isDelete = true;
                    // All three lists are trimmed at the same index, so they must share order and
                    // length.
                    mGetListLocalPath.remove(position);
                    mGetListFileIds.remove(position);
                    mFragments.remove(position);
                    // 判断图片是否全部删除
                    if (mGetListLocalPath.size() > 0) {
                        // A new adapter makes the pager rebuild its pages from the trimmed
                        // mFragments.
                        mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
                        mViewPager.setAdapter(mAdapter);
                        // 显示当前删除图片的下一张图片
                        mViewPager.setCurrentItem(position);
                        // setCurrentItem is clamped by the pager, so deleting index 2 of 3 shows
                        // index 1. When the shown page is index 0 or only one is left, the first
                        // fragment is started directly.
                        if (mFragments.size() == 1 || position == 0) {
                            mFragments.get(0).play();
                        }

                    } else {
                        // Nothing left to show; finish() returns the emptied lists because
                        // isDelete is set.
                        finish();
                    }
                    break;
                default:
                    // Hands the launching intent back under RESULT_CODE_DELETE; finish() sets no
                    // result of its own for these sources.
                    intent.putExtra("photo", (Serializable) hasList);
                    setResult(RESULT_CODE_DELETE, intent);
                    finish();
                    break;
                case "任务评论":
                case "视觉陈列上传":
                    // Only mUploadFiles and mFragments are trimmed; finish() then returns
                    // mUploadFiles under "listfile".
                    mUploadFiles.remove(position);
                    mFragments.remove(position);
                    // 判断图片是否全部删除
                    if (mUploadFiles.size() > 0) {
                        mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
                        mViewPager.setAdapter(mAdapter);
                        // 显示当前删除图片的下一张图片
                        mViewPager.setCurrentItem(position);
                        if (mFragments.size() == 1 || position == 0) {
                            mFragments.get(0).play();
                        }
                    } else {
                        finish();
                    }
                    break;
                case "任务图片展示":
                    // paths is trimmed together with mFragments, and finish() returns it.
                    paths.remove(position);
                    mFragments.remove(position);
                    // 判断图片是否全部删除
                    if (paths.size() > 0) {
                        mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
                        mViewPager.setAdapter(mAdapter);
                        // 显示当前删除图片的下一张图片
                        mViewPager.setCurrentItem(position);
                        if (mFragments.size() == 1 || position == 0) {
                            mFragments.get(0).play();
                        }
                    } else {
                        finish();
                    }
                    break;

            }

            //移除PopupWindow
            popupWindowClearDismiss();
        });
        // 获取取消控件
        listener.add(1, view -> {
            // 移除PopupWindow
            popupWindowClearDismiss();
        });
        // The popup is built from the title, both texts, both listeners and the screen metrics,
        // then anchored at the bottom of the root view.
        mPopupWindow = new ReminderDialog(LookPictureActivity.this, mStrMainTitle, list, listener, metrics).initPopupView(LookPictureActivity.this);
        // 显示自定义对话框
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        // Dismissal by any route, not only the two buttons, restores full opacity.
        mPopupWindow.setOnDismissListener(() -> mRootView.setAlpha(1f));
    }

    /**
     * PopupWindow消失的时候透明度恢复原来的透明度
     */
    public void popupWindowClearDismiss() {
        // Acts only on a popup that is showing; with the dismiss listener also restoring alpha,
        // both routes leave the root opaque.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mRootView.setAlpha(1f);
            }
        }
    }

    /**
     * 封装VieoPagerAdapter
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list object as mFragments, so removals there change what getCount reports.
         */
        private List<VisualProjectItemMessagePicFragment> fragments;

        public MyAdapter(FragmentManager fm, List<VisualProjectItemMessagePicFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment rather than creating one. The state adapter may ask
            // again for the same index after a page was let go.
            return fragments.get(position);
        }

        @Override
        public int getCount()

        {
            return fragments.size();
        }

        /**
         * These overrides only call super and change no behaviour.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }
    }

    /**
     * 获取用户选择或拍摄的图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the two request codes checked here together with RESULT_OK; any other
        // result is ignored.
        if (resultCode == RESULT_OK && (requestCode == 909 || requestCode == 188)) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            String path = null;
            // If several items come back, the last one's path wins. Each item prefers its
            // compressed path, then its cropped path, then the original.
            for (LocalMedia localMedia : list) {
                if (localMedia.isCompressed()) {
                    path = localMedia.getCompressPath();
                } else if (localMedia.isCut()) {
                    path = localMedia.getCutPath();
                } else {
                    path = localMedia.getPath();
                }
            }
            // An empty result leaves path null, which shows a toast and keeps the screen open.
            if (path != null) {
                mStrFilePath = path;
                // "datareport" returns the path under "photo" with RESULT_CODE_LOCAL_PATH. Every
                // other source returns it under "DailyLogFilePath" with RESULT_CODE_DAILY_LOG,
                // both on the launching intent.
                if (comefrom.equals("datareport")) {// 返回显示本地图片
                    intent.putExtra("photo", (Serializable) mStrFilePath);
                    setResult(RESULT_CODE_LOCAL_PATH, intent);
                    finish();
                } else {
                    // 返回上一页
                    intent.putExtra("DailyLogFilePath", mStrFilePath);//日志本
                    setResult(RESULT_CODE_DAILY_LOG, intent);
                    finish();
                }
            } else {
                Tool.showToast(R.string.picture_not_exist);
            }
        }
    }

    @Override
    public void finish() {
        // Setting the result here covers every way out for these sources: the back button, a tap
        // on a page, or a delete that empties the list.
        if (comefrom != null) {
            switch (comefrom) {
                case "已拍":
                    // Without a delete, no result is set for this source.
                    if (isDelete) {
                        Intent deleteIntent = new Intent();
                        deleteIntent.putExtra("newmListLocalPath",
                                (Serializable) mGetListLocalPath);
                        deleteIntent.putExtra("newmListFileIds",
                                (Serializable) mGetListFileIds);
                        setResult(RESULT_CODE_LOCAL_PATH, deleteIntent);
                    }
                    break;
                case "任务评论":
                case "视觉陈列上传":
                    // These sources always return their list, changed or not.
                    Intent uploadIntent = new Intent();
                    uploadIntent.putExtra("listfile", (Serializable) mUploadFiles);
                    setResult(RESULT_CODE_LIST_LIFE, uploadIntent);
                    break;
                case "任务图片展示":
                    Intent pathsIntent = new Intent();
                    pathsIntent.putExtra("listfile", (Serializable) paths);
                    setResult(RESULT_CODE_LIST_LIFE, pathsIntent);
                    break;

            }
        }
        // Runs for every source once any result above has been set.
        super.finish();
    }

}
