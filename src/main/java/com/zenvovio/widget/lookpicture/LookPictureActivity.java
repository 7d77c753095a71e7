/*
 * Shows a swipeable pager of media items passed in the launching Intent, one fragment per item,
 * and switches its toolbars between a view-only layout, an edit layout and a rectangle-drawing
 * layout. onCreate runs setStatusBar, findView, initData and addAction in that order, because
 * initData and the listeners use the views that findView looks up. mMedia and mFragments are
 * parallel lists kept index-aligned: deletes remove the pager's current index from both, and
 * finish copies each fragment's drawn rectangle back into the same index of mMedia. The "comefrom"
 * extra picks the mode: "look" means view-only, while any other non-empty value enables editing
 * and returns the edited list with result code 12.
 */
package com.zenvovio.widget.lookpicture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.lookpicture.uk.co.senab.photoview.PhotoViewAttacher;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.R;
import com.syrevel.rutils.BaseNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity holding the pager and both toolbar sets; the mode flags below are read by
 * onPageSelected and pageChange to decide which toolbar and touch handler each newly shown page
 * gets.
 */
public class LookPictureActivity extends BaseNewActivity {
    private TextView mTxtFunctionDelete; //删除
    private TextView mTxtFunctionChange; //图片修改
    private RelativeLayout mRelativeLayoutFunctionChangeTitle;//图片修改函数栏
    private RelativeLayout mRelativeLayoutFunctionRectTitle;//框选函数栏

    private ImageView mImgViewBack;//返回按钮
    private LinearLayout mLinLayoutStopFocus, mLinLayoutFocus, mLinLayoutZoomIn, mLinLayoutDelete;//框选函数栏删除、停止对焦、无关对焦、局部放大
    private TextView mTxtComplete; //框选函数栏完成
    private TextView mTxtFunctionRectBottomLast, mTxtFunctionRectBottomNext; //框选函数上一张下一张
    private TextView mTxtFunctionRectBottomNumber; //框选函数中间的数字

    private RelativeLayout mRelativeLayoutFunctionRectBottom;//框选底部函数栏
    private CirclePageIndicator mCirclePageIndicator;
    /**
     * Set to true when rectangle mode is entered (from initData or the change button) and never
     * set back to false in this class, so later image pages keep getting the rectangle toolbars.
     */
    private boolean mIsDrawModel;//默认为非框选模式

    // PhotoViewAttacher是一个实现Zoomable的工具类。
    private PhotoViewAttacher mAttacher;
    /**
     * Read through getCurrentItem by every handler below to pick the fragment they act on.
     */
    HackyViewPager mViewPager;

    private View mRootView;
    /**
     * Index-aligned with mMedia: fragment i was built from mMedia.get(i), and finish relies on
     * that pairing when it writes rectangles back.
     */
    List<VisualProjectItemMessagePicFragment> mFragments;
    List<Media> mMedia = new ArrayList<Media>();



    /**
     * Kept so that finish can put the edited list back on the same Intent and return it as the
     * result.
     */
    private Intent intent;
    /**
     * Null is normalised to "" in initData, so equals calls on it are always made on a non-null
     * string.
     */
    private String comefrom;


    MyAdapter mAdapter;
    HintDialog mDeleteDialog;
    /**
     * true means zoom (the PhotoViewAttacher gets touches), false means drawing (the image view
     * gets touches); drawRectPic sets it to true and the focus button sets it to false.
     */
    private boolean mIsDrawModelScale; //是否为放大模式
    /**
     * Main-thread handler used for the delayed simulated clicks that run after a page has been
     * shown.
     */
    private Handler handler = new Handler();


    public static ProgressDialog mProgress;
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.look_picture, null);
        setContentView(mRootView);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        setStatusBar();
        findView();
        initData();
        addAction();
    }

    @Override
    protected void setStatusBar() {
        // The black status bar colour is applied on every release except exactly "4.4.4"; that one
        // keeps the default.
        if (!Build.VERSION.RELEASE.equals("4.4.4")) {
            StatusBarUtil.setColor(LookPictureActivity.this, ContextCompat.getColor(getBaseContext(), com.syrevel.rpsdk.R.color.black), 0, false);
        }
    }

    public void findView() {
        // Each id must exist in the look_picture layout, otherwise the lookup returns null and
        // later calls on the field fail.
        mViewPager = (HackyViewPager) findViewById(R.id.look_picture_viewpager);
        mRelativeLayoutFunctionChangeTitle = (RelativeLayout) findViewById(R.id.stay_change_function_relativelayout_title);
        mTxtFunctionDelete = (TextView) findViewById(R.id.stay_change_function_txt_delete);
        mTxtFunctionChange = (TextView) findViewById(R.id.stay_change_function_txt_change);
        mImgViewBack = (ImageView) findViewById(R.id.stay_change_function_img_back);

        mRelativeLayoutFunctionRectTitle = (RelativeLayout) findViewById(R.id.add_rect_function_relativelayout_title);
        mTxtComplete = (TextView) findViewById(R.id.add_rect_function_top_iv_previous);
        mLinLayoutDelete = (LinearLayout) findViewById(R.id.add_rect_function_linlayout_delete);
        mLinLayoutStopFocus = (LinearLayout) findViewById(R.id.add_rect_function_linlayout_stop_focus);
        mLinLayoutFocus = (LinearLayout) findViewById(R.id.add_rect_function_linlayout_focus);
        mLinLayoutZoomIn = (LinearLayout) findViewById(R.id.add_rect_function_linlayout_zoomin);

        mRelativeLayoutFunctionRectBottom = (RelativeLayout) findViewById(R.id.add_rect_function_relativelayout_bottom);
        mTxtFunctionRectBottomLast = (TextView) findViewById(R.id.add_rect_function_relativelayout_bottom_txt_last);
        mTxtFunctionRectBottomNext = (TextView) findViewById(R.id.add_rect_function_relativelayout_bottom_txt_next);
        // 图片数量
        mTxtFunctionRectBottomNumber = (TextView) findViewById(R.id.add_rect_function_relativelayout_bottom_txt_numbertips);
        mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.look_picture_indicator);
    }

    /**
     * Precondition: the "media" extra must hold a non-empty list and "position" must be a valid
     * index into it, since both are used without range checks below.
     */
    public void initData() {
        mFragments = new ArrayList<VisualProjectItemMessagePicFragment>();
        intent = getIntent();
        mMedia =
                (List<Media>) intent.getSerializableExtra("media");

        comefrom = intent.getStringExtra("comefrom");

        if (comefrom == null) {
            comefrom = "";
        }

        int position = intent.getIntExtra("position", 0);
        // Classifies each item: when it has a file type, it is a video if that type contains any
        // entry of R.array.fileEndingVideo; otherwise the URL must end with one. The type check is
        // a substring match and the URL check is a suffix match.
        for (int i = 0, size = mMedia.size(); i < size; i++) {
            //判断是否是视频
            boolean mediaIsVideo = false;
            if (mMedia.get(i).getFileType() != null) {
                for(String end : getResources().getStringArray(R.array.fileEndingVideo)) {
                    if (mMedia.get(i).getFileType().contains(end)) {
                        mediaIsVideo = true;
                        break;
                    }
                }
            } else {
                if (mMedia.get(i).getUrl() != null) {
                    for (String end : getResources().getStringArray(R.array.fileEndingVideo)) {
                        if (mMedia.get(i).getUrl().endsWith(end)) {
                            mediaIsVideo = true;
                            break;
                        }
                    }
                }
            }


            // 视频为1 图片为 0
            if (mediaIsVideo) {
                // Every item gets an upload type written here, so the list returned by finish
                // always carries it.
                mMedia.get(i).setUploadMediaType(1);
            } else {
                mMedia.get(i).setUploadMediaType(0);
            }
            // Each fragment receives its own index, the starting position and its Media.
            VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment = new VisualProjectItemMessagePicFragment(i, position, mMedia.get(i));
            if (comefrom.equals("look")) {
                // In view mode a tap on the photo closes the activity.
                visualProjectItemMessagePicFragment.setmOnPhotoTapListener((view, x, y) -> finish());
            }
            mFragments.add(visualProjectItemMessagePicFragment);
        }
        // The offscreen limit equals the item count so that every page stays created; the handlers
        // and finish call getImageview on any index, not only on the visible one.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new MyAdapter(this.getSupportFragmentManager(), mFragments);

        mViewPager.setAdapter(mAdapter);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mCirclePageIndicator.setViewPager(mViewPager);
        // The page-change listener is only added later in addAction, so this initial selection is
        // not reported to it; the toolbar setup below does that work instead.
        mViewPager.setCurrentItem(position);

        // In view mode all toolbars are hidden and only the indicator stays visible, whatever the
        // media type.
        if (comefrom.equals("look")) {
            if (mFragments.get(position).isMediaType()) {
                //视频模式
                lookVideo();
            } else {
                lookVideo();
            }

            // Runs 500 ms later so the pager has had time to create the current fragment's view
            // before zoom is enabled on it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int i = mViewPager.getCurrentItem();
                    VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment = mFragments.get(i);
                    if (null != visualProjectItemMessagePicFragment) {
                        visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                        visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                    }
                }
            }, 500);
        } else {

            // In edit mode a starting image goes straight into rectangle mode, and the delayed
            // focus click then switches it to drawing (mIsDrawModelScale false, image view handles
            // touches).
            if (mFragments.get(position).isMediaType()) {
                //视频模式
                editVideo();
            } else {
                mIsDrawModel = true;

                drawRectPic();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLinLayoutFocus.performClick(); //默认为非停止对焦
                    }
                }, 500);
            }
        }
    }

    public void addAction() {
        // Delete button of the rectangle toolbar: the confirmation dialog is created on the first
        // click and reused, and its callback reads the current page only when the user confirms.
        mLinLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDeleteDialog) {
                    mDeleteDialog = new HintDialog(LookPictureActivity.this, R.style.customer_dialog, LookPictureActivity.this.getString(com.syrevel.rpsdk.R.string.sure_to_delete), null, false, false, new HintDialog.CallBackClickListener() {
                        @Override
                        public void setSureClickListener(String pass) {

                            // Both removals use the same current index, because the pager is not
                            // told about the change until the new adapter is set, which keeps the
                            // two lists aligned.
                            mMedia.remove(mViewPager.getCurrentItem());

                            mFragments.remove(mViewPager.getCurrentItem());
                            //删除
                            if (mMedia.size() > 0) {
                                // current is read before setAdapter, since setting a new adapter
                                // can move the pager back to page 0. Example: 3 items, delete
                                // index 2, then current = 2 and min(2, 1) = 1 selects the new last
                                // page.
                                int current = mViewPager.getCurrentItem();
                                // A new adapter is built because MyAdapter reports every fragment
                                // as unchanged, so the pager would not drop the removed page on
                                // its own.
                                mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
                                mViewPager.setAdapter(mAdapter);
                                mViewPager.setCurrentItem(Math.min(current, mFragments.size() - 1));
                                // After the adapter swap, selecting page 0 is not a change, so no
                                // selection event plays it; fragment 0 is started here explicitly.
                                // A single remaining item is always at index 0.
                                if ((mFragments.size() == 1) ||( mViewPager.getCurrentItem() == 0)) {
                                    mFragments.get(0).play();
                                }

                                // Refreshes the last/next visibility and the "n/total" counter for
                                // the new position.
                                bottomFunctionShow();
                            } else {
                                // Removing the last item closes the screen; in edit mode finish
                                // then returns the empty list.
                                finish();
                            }
                        }

                        @Override
                        public void setCancelClickListener() {
                            mDeleteDialog.dismiss();
                        }
                    });
                }
                // The password field is hidden before each show, so the dialog works as a plain
                // yes/no confirmation.
                mDeleteDialog.getmEdtTxtHintDialogPassword().setVisibility(View.GONE);
                mDeleteDialog.show();

            }
        });

        // Delete from the edit toolbar: same removal as the confirmed delete above, but without a
        // dialog and without refreshing the rectangle toolbar.
        mTxtFunctionDelete.setOnClickListener(v -> {
            mMedia.remove(mViewPager.getCurrentItem());
            mFragments.remove(mViewPager.getCurrentItem());
            //删除
            if (mMedia.size() > 0) {
                int current = mViewPager.getCurrentItem();
                mAdapter = new MyAdapter(getSupportFragmentManager(), mFragments);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(Math.min(current, mFragments.size() - 1));
                if ((mFragments.size() == 1) ||( mViewPager.getCurrentItem() == 0)) {
                    mFragments.get(0).play();
                }
            } else {
                finish();
            }
        });


        mImgViewBack.setOnClickListener(v -> finish());

        // Runs for swipes and for setCurrentItem changes; its selection branch applies the same
        // per-mode setup as pageChange.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.setCurrentItem(position);


                // The newly selected page is started first, then toolbars and touch handling are
                // chosen from comefrom, the media type and the mode flags.
                mFragments.get(position).play();
                if (comefrom.equals("look")) {
                    if (mFragments.get(position).isMediaType()) {
                        lookVideo();
                    } else {
                        int i = mViewPager.getCurrentItem();
                        VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment = mFragments.get(i);
                        if (null != visualProjectItemMessagePicFragment) {
                            visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                            visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                            lookPic();
                        }
                    }
                } else {
                    //不是查看模式
                    if (mFragments.get(position).isMediaType()) {
                        editVideo();
                    } else {
                        VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
                        int i = mViewPager.getCurrentItem();
                        visualProjectItemMessagePicFragment = mFragments.get(i);
                        // Rectangle mode keeps its toolbars on each new image; the zoom flag picks
                        // whether the attacher or the image view gets touches, and any existing
                        // rectangle is saved through saveRect.
                        if (mIsDrawModel) {
                            //绘制模式
                            drawRectPic();

                            if (mIsDrawModelScale) {
                                //放大功能
                                if (null != visualProjectItemMessagePicFragment) {
                                    visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                                    visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                                    if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                                        visualProjectItemMessagePicFragment.getImageview().saveRect();
                                    }
                                }
                            } else {

                                //非放大功能
                                if (null != visualProjectItemMessagePicFragment) {
                                    visualProjectItemMessagePicFragment.getImageview().setIsScale(false);
                                    visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                                    if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                                        visualProjectItemMessagePicFragment.getImageview().saveRect();
                                    }
                                }
                            }
                        } else {
                            // In plain edit mode images get zoom through the attacher and the edit
                            // toolbar with the change button.
                            editPic();
                            if (null != visualProjectItemMessagePicFragment) {
                                visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                                visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                                if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                                    visualProjectItemMessagePicFragment.getImageview().saveRect();
                                }
                            }
                        }

                        // After any image selection in edit mode, the focus button is clicked 100
                        // ms later, so the new page ends in drawing state even outside rectangle
                        // mode.
                        handler.postDelayed(mLinLayoutFocus::performClick, 100); //默认为非停止对焦
                    }
                }
                // Stops videos on the direct neighbours of the selected page. Example with 4
                // items: selecting 2 stops 1 and 3, selecting 3 stops only 2, selecting 0 stops
                // only 1.
                if (mFragments.size() > 1) {
                    if (position >= 1 && position < mFragments.size() - 1) {
                        if (mFragments.get(position + 1).isMediaType()) {
                            mFragments.get(position + 1).stopVideo();
                        }
                        if (mFragments.get(position - 1).isMediaType()) {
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

                }

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

        /***
         * 到框选操作界面
         */
        mTxtFunctionChange.setOnClickListener(view -> {
            // Enters rectangle mode. The two lines below are overwritten at once by the index
            // checks that follow.
            mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
            mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);

            if (mViewPager.getCurrentItem() - 1 >= 0) {
                mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
            } else {
                mTxtFunctionRectBottomLast.setVisibility(View.GONE);
            }

            // next is shown while the current page is not the last. Example with 3 items: current
            // 1 gives 3 <= 3 (shown), current 2 gives 4 > 3 (hidden).
            if (mViewPager.getCurrentItem() + 2 <= mFragments.size()) {
                mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);
            } else {
                mTxtFunctionRectBottomNext.setVisibility(View.GONE);
            }


            //绘制模式
            mTxtFunctionRectBottomNumber.setText(String.valueOf((1 + mViewPager.getCurrentItem()) + "/" + mFragments.size()));
            // drawRectPic sets mIsDrawModelScale to true, while the lines below highlight the
            // focus button and give touches to the image view with scale off.
            drawRectPic();
            mIsDrawModel = true;
            // In this mode pages are changed with the last/next buttons, which call pageChange.
            mViewPager.setIsScroll(false);
            mLinLayoutFocus.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            mLinLayoutZoomIn.setBackgroundColor(Color.TRANSPARENT);

            VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
            int i = mViewPager.getCurrentItem();
            visualProjectItemMessagePicFragment = mFragments.get(i);
            if (null != visualProjectItemMessagePicFragment) {
                visualProjectItemMessagePicFragment.getImageview().setIsScale(false);
                visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getImageview());
            }
        });

        /**
         * 完成
         */
        mTxtComplete.setOnClickListener(v -> {

            // Saves every page's rectangle before closing; finish then copies the rectangles into
            // mMedia.
            for (int i = 0; i < mFragments.size(); i++) {
                //判断绘制图形不为空，保存操作
                if (mFragments.get(i).getImageview().getxP() != 0) {
                    mFragments.get(i).getImageview().saveRect();
                }
            }

            finish();
        });

        /**
         * 停止对焦
         */
        mLinLayoutStopFocus.setOnClickListener(v -> {
            // Removes the rectangle on the current page; in zoom mode it also turns scaling off
            // first.
            VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
            int i = mViewPager.getCurrentItem();
            visualProjectItemMessagePicFragment = mFragments.get(i);
            if (mIsDrawModelScale) {
                //放大功能
                if (null != visualProjectItemMessagePicFragment) {
                    visualProjectItemMessagePicFragment.getImageview().setIsScale(false);
                    visualProjectItemMessagePicFragment.getImageview().deleteRectView();
                }
            } else {
                if (null != visualProjectItemMessagePicFragment) {
                    visualProjectItemMessagePicFragment.getImageview().deleteRectView();
                }
            }

        });

        /**
         * 无关对焦
         */
        mLinLayoutFocus.setOnClickListener(v -> {

            // Switches the current page to drawing: the flag goes false, the focus button is
            // highlighted, and the image view itself receives touches.
            mIsDrawModelScale = false;
            mLinLayoutFocus.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            mLinLayoutZoomIn.setBackgroundColor(Color.TRANSPARENT);

            VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
            int i = mViewPager.getCurrentItem();
            visualProjectItemMessagePicFragment = mFragments.get(i);
            //非放大功能
            if (null != visualProjectItemMessagePicFragment) {
                visualProjectItemMessagePicFragment.getImageview().setIsScale(false);
                visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getImageview());
            }
        });

        /**
         * 局部放大
         */
        mLinLayoutZoomIn.setOnClickListener(v -> {
            // Switches the current page to zoom: the flag goes true, the attacher receives
            // touches, and any rectangle already drawn is saved first.
            mIsDrawModelScale = true;
            mLinLayoutZoomIn.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green_96AA14));
            mLinLayoutFocus.setBackgroundColor(Color.TRANSPARENT);
            VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
            int i = mViewPager.getCurrentItem();
            visualProjectItemMessagePicFragment = mFragments.get(i);
            //放大功能
            if (null != visualProjectItemMessagePicFragment) {
                visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());

                //判断绘制图形不为空，保存操作
                if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                    visualProjectItemMessagePicFragment.getImageview().saveRect();
                }

            }
        });

        /***
         * 下一张图片
         */
        mTxtFunctionRectBottomNext.setOnClickListener(v -> {
            // next stays visible only if the target page is not the last. Example with 4 items:
            // current 1 gives 3 < 4 (shown), current 2 gives 4, not < 4, so it is hidden because
            // page 3 is last.
            mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
            if (mViewPager.getCurrentItem() + 2 < mFragments.size()) {
                mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);
            } else {
                mTxtFunctionRectBottomNext.setVisibility(View.GONE);
            }

            // The counter below is read after this call, so it shows the new page. Example: moving
            // from index 1 to 2 of 4 gives "3/4".
            pageChange(mViewPager.getCurrentItem() + 1);

            mTxtFunctionRectBottomNumber.setText(String.valueOf((1 + mViewPager.getCurrentItem()) + "/" + mFragments.size()));
            // Delayed so the click lands after the page change has finished, leaving the new page
            // in drawing state.
            handler.postDelayed(mLinLayoutFocus::performClick, 100);


        });


        /***
         * 上一张图片
         */
        mTxtFunctionRectBottomLast.setOnClickListener(v -> {
            {
                // last stays visible only if the target page current-1 is above 0. Example: from
                // page 1 the target is 0, so the button is hidden.
                mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);
                if (mViewPager.getCurrentItem() - 1 > 0) {
                    mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
                } else {
                    mTxtFunctionRectBottomLast.setVisibility(View.GONE);

                }
                pageChange(mViewPager.getCurrentItem() - 1);
                mTxtFunctionRectBottomNumber.setText(String.valueOf((1 + mViewPager.getCurrentItem()) + "/" + mFragments.size()));


                handler.postDelayed(() -> mLinLayoutFocus.performClick(), 100);

            }
        });

    }

    /**
     * View-mode layout for videos: every toolbar is hidden and only the indicator is shown.
     */
    private void lookVideo() {
        mRelativeLayoutFunctionChangeTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectBottom.setVisibility(View.GONE);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Edit-mode layout for videos: the edit title bar is shown without the change button, so
     * rectangle mode is only offered on images.
     */
    private void editVideo() {
        mRelativeLayoutFunctionChangeTitle.setVisibility(View.VISIBLE);
        mTxtFunctionChange.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectBottom.setVisibility(View.GONE);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * View-mode layout for images, identical to lookVideo.
     */
    private void lookPic() {
        mRelativeLayoutFunctionChangeTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectBottom.setVisibility(View.GONE);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Edit-mode layout for images: the title bar is shown with the change button that opens
     * rectangle mode.
     */
    private void editPic() {
        mRelativeLayoutFunctionChangeTitle.setVisibility(View.VISIBLE);
        mTxtFunctionChange.setVisibility(View.VISIBLE);
        mRelativeLayoutFunctionRectTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectBottom.setVisibility(View.GONE);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the rectangle title and bottom bars, hides the indicator, refreshes the counter and
     * resets the zoom flag to true; callers that want drawing click the focus button afterwards.
     */
    private void drawRectPic() {
        mRelativeLayoutFunctionChangeTitle.setVisibility(View.GONE);
        mRelativeLayoutFunctionRectTitle.setVisibility(View.VISIBLE);
        mRelativeLayoutFunctionRectBottom.setVisibility(View.VISIBLE);
        mCirclePageIndicator.setVisibility(View.GONE);

        mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
        mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);

        bottomFunctionShow();


        mIsDrawModelScale = true;
    }

    /**
     * Example with 3 items: on page 0, last is hidden, next is shown (2 <= 3) and the counter
     * reads "1/3"; on page 2, next is hidden (4 > 3) and it reads "3/3".
     */
    final void bottomFunctionShow() {
        //打开时候显示隐藏左右控制
        if (mViewPager.getCurrentItem() - 1 >= 0) {
            mTxtFunctionRectBottomLast.setVisibility(View.VISIBLE);
        } else {
            mTxtFunctionRectBottomLast.setVisibility(View.GONE);
        }

        if (mViewPager.getCurrentItem() + 2 <= mFragments.size()) {
            mTxtFunctionRectBottomNext.setVisibility(View.VISIBLE);
        } else {
            mTxtFunctionRectBottomNext.setVisibility(View.GONE);
        }

        mTxtFunctionRectBottomNumber.setText(String.valueOf((1 + mViewPager.getCurrentItem()) + "/" + mFragments.size()));

    }

    /**
     * Moves the pager to pos and applies the same per-mode setup as onPageSelected. pos must be a
     * valid index; the last/next buttons only call it while they are visible.
     */
    private void pageChange(int pos) {
        mViewPager.setCurrentItem(pos);

        mFragments.get(pos).play();
        if (comefrom.equals("look")) {
            if (mFragments.get(pos).isMediaType()) {
                lookVideo();
            } else {
                int i = mViewPager.getCurrentItem();
                VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment = mFragments.get(i);
                if (null != visualProjectItemMessagePicFragment) {
                    visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                    visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                    lookPic();
                }
            }
        } else {
            //不是查看模式
            if (mFragments.get(pos).isMediaType()) {
                editVideo();
            } else {
                VisualProjectItemMessagePicFragment visualProjectItemMessagePicFragment;
                int i = mViewPager.getCurrentItem();
                visualProjectItemMessagePicFragment = mFragments.get(i);
                if (mIsDrawModel) {
                    //绘制模式
                    drawRectPic();
                    if (mIsDrawModelScale) {
                        //放大功能
                        if (null != visualProjectItemMessagePicFragment) {
                            visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                            visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                            if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                                visualProjectItemMessagePicFragment.getImageview().saveRect();
                            }
                        }
                    } else {

                        //非放大功能
                        if (null != visualProjectItemMessagePicFragment) {
                            visualProjectItemMessagePicFragment.getImageview().setIsScale(false);
                            visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getImageview());
                            if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                                visualProjectItemMessagePicFragment.getImageview().saveRect();
                            }
                        }
                    }
                } else {
                    editPic();
                    if (null != visualProjectItemMessagePicFragment) {
                        visualProjectItemMessagePicFragment.getImageview().setIsScale(true);
                        visualProjectItemMessagePicFragment.getImageview().setOnTouchListener(visualProjectItemMessagePicFragment.getmAttacher());
                        if (visualProjectItemMessagePicFragment.getImageview().getxP() != 0) {
                            visualProjectItemMessagePicFragment.getImageview().saveRect();
                        }
                    }
                }
            }
        }
        // Same neighbour video stopping as in onPageSelected, applied around pos.
        if (mFragments.size() > 1) {
            if (pos >= 1 && pos < mFragments.size() - 1) {
                if (mFragments.get(pos + 1).isMediaType()) {
                    mFragments.get(pos + 1).stopVideo();
                }
                if (mFragments.get(pos - 1).isMediaType()) {
                    mFragments.get(pos - 1).stopVideo();
                }
            } else if (pos == mFragments.size() - 1) {
                if (mFragments.get(pos - 1).isMediaType()) {
                    mFragments.get(pos - 1).stopVideo();
                }

            } else if (pos == 0) {
                if (mFragments.get(pos + 1).isMediaType()) {
                    mFragments.get(pos + 1).stopVideo();
                }

            }
        }
    }


    /**
     * Every exit path goes through here: back button, photo tap, complete, and deleting the final
     * item.
     */
    @Override
    public void finish() {
        //如果不是查看
        if (!TextUtils.isEmpty(comefrom) && !comefrom.equals("look")) {
            // In edit mode, for each fragment whose image view exists and has getxL() > 0, the
            // saved rectangle and intrinsic width are written into mMedia at the same index.
            for (int i = 0; i < mFragments.size(); i++) {
                //首先要做一个判空处理，否则会crash
                if (mFragments.get(i).getImageview() != null && mFragments.get(i).getImageview().getxL() > 0) {
                    mMedia.get(i).setRect(mFragments.get(i).getImageview().saveRect());
                    // The intrinsic width is cast to int, which drops any fractional part.
                    mMedia.get(i).setIntrinsicWidthSize((int) mFragments.get(i).getImageview().getIntrinsicWidth());
                }
            }
            // Replaces the "media" extra on the launching Intent with the edited list and returns
            // it with result code 12; in view mode, or when comefrom is empty, no result is set.
            intent.putExtra("media", (Serializable) mMedia);
            setResult(12, intent);
        }
        super.finish();
    }


    /**
     * Serves fragments straight from the list it is given; it holds the same list object the
     * activity edits, so getCount follows removals.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        private List<VisualProjectItemMessagePicFragment> fragments;

        public MyAdapter(FragmentManager fm, List<VisualProjectItemMessagePicFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the existing fragment instance for pos rather than creating a new one, so
            // the activity's references stay the ones the pager shows.
            return fragments.get(pos);
        }


        /**
         * The default result marks every page as unchanged, which is why deletes install a new
         * adapter instead of calling notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Uses the older View-based signature and only delegates to the superclass.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

    }
}
