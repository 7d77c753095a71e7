/*
 * Shows a full-screen, swipeable viewer for a fixed array of image paths, placed on top of a
 * layout inside the hosting Activity. The constructor finds that host ViewGroup, inflates the
 * viewer into it in a hidden state and creates one PhotoView per path. clickItem opens the viewer
 * at a path and animates that image out of its stored Info bounds. onBackPressed, or a tap on the
 * image, animates it back and hides the viewer. Both maps are keyed by image path, and curPos
 * holds the path on screen so the closing animation targets the matching view and Info.
 */
package com.syrevel.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.syrevel.retailplus.R;
import com.syrevel.util.ImageHelpUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PhotoViewPagerContainer{

    private Context context;
    private AlphaAnimation in = new AlphaAnimation(0,1);
    private AlphaAnimation out = new AlphaAnimation(1,0);
    /**
     * Keyed by image path: an Info is the start of the opening animation and the target of the
     * closing one. The constructor replaces this empty map with the caller's map.
     */
    private Map<String,Info> infoMap = new HashMap<>();
    /**
     * Keyed by image path, so duplicate paths in imgs share one entry and the later view wins.
     */
    private Map<String,PhotoView> pvMap = new HashMap<>();
    private String[] imgs  ;

    private View mParent;
    private View mBg;
    private ViewGroup mRootView;
    private ViewPager viewPager;
    private int layoutId;

    /**
     * The context must be an Activity. getRootView has to run before init, because init adds the
     * inflated viewer to mRootView.
     */
    public PhotoViewPagerContainer(Context context, Map<String,Info> infoMap, String[] imgs, int layoutId) {
        this.context = context;
        this.infoMap = infoMap;
        this.imgs = imgs;
        this.layoutId = layoutId;
        getRootView();
        init();
    }

    /**
     * Walks from the Activity's content frame to its first child, then to the ViewGroup with id
     * layoutId. The viewer is attached there, so that view must exist in the first child's layout.
     */
    private void getRootView(){
        mRootView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        mRootView = (ViewGroup) mRootView.getChildAt(0);
        mRootView = (ViewGroup) mRootView.findViewById(layoutId);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo_view_pager,null);
        mRootView.addView(view);
        in.setDuration(300);
        out.setDuration(300);
        // Hides the dim background only when the fade-out ends, so the fade stays visible while it
        // runs.
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mParent = view.findViewById(com.fenvofen.R.id.parent);
        mBg = view.findViewById(R.id.bg);
        mBg.setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        MyPhotoViewPager adapter = new MyPhotoViewPager();
        viewPager.setAdapter(adapter);
        setViewPagerScrollSpeed();
        // Starts hidden; only clickItem makes it visible.
        mParent.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // isHandle turns true only once the user starts a drag, so swipes load the bitmap
                // for the page at position. The scrolls caused by clickItem's setCurrentItem clear
                // it instead.
                if(isHandle) {
                    PhotoView photoView = pvMap.get(imgs[position]);
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    photoView.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(
                            imgs[position], 640, 640));
                }else{
                    PhotoView photoView = pvMap.get(imgs[position]);
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    photoView.setImageBitmap(null);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in sync so that onBackPressed closes the page the user swiped to.
                curPos = imgs[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(state==ViewPager.SCROLL_STATE_DRAGGING){
                    isHandle = true;
                }

            }
        });

        initViewMap();
    }

    /**
     * Finds the first index whose path equals value, e.g. imgs {"a","b","c"} and value "b" give
     * position 1. An unknown value falls back to 0.
     */
    public void clickItem(String value){
        int position = 0;
        for(int i=0;i<imgs.length;i++){
            if(value.equals(imgs[i])){
                position = i;
                break;
            }
        }
        final int finalPosition = position;
        final Info info = infoMap.get(imgs[finalPosition]);
        viewPager.setCurrentItem(finalPosition);
        mParent.setVisibility(View.VISIBLE);
        // The delayed task below loads the image for the chosen page, so the scroll callbacks from
        // setCurrentItem must not load it first.
        isHandle = false;
        // The 5 ms delay queues this work after the page switch and the visibility change above,
        // so the animation starts from a visible viewer.
        viewPager.postDelayed(new Runnable() {

            @Override
            public void run() {

                PhotoView p = pvMap.get(imgs[finalPosition]);
                p.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(
                        imgs[finalPosition], 640, 640));
                mBg.startAnimation(in);
                mBg.setVisibility(View.VISIBLE);
                p.animaFrom(info);
                curPos = imgs[finalPosition];
            }
        }, 5);

    }

    /**
     * Creates hidden placeholder views so that pvMap has an entry for every path before the
     * adapter creates pages.
     */
    private void initViewMap(){
        for(int i=0;i<imgs.length;i++){
            PhotoView photoView = new PhotoView(context);
            photoView.setVisibility(View.INVISIBLE);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pvMap.put(imgs[i], photoView );
        }
    }
    private String curPos;

    /**
     * Returns true when the viewer was open and its closing animation has started, so the caller
     * can treat the back press as handled. It returns false when the viewer is already hidden.
     */
    public boolean onBackPressed(){
        PhotoView p = (PhotoView)pvMap.get(curPos);
        Info info = infoMap.get(curPos);
        if ((mParent.getVisibility() == View.VISIBLE)) {
            mBg.startAnimation(out);
            p.animaTo(info, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
            return true;
        }
        return false;
    }

    private boolean isHandle;
    /**
     * Creates a new zoomable PhotoView for each page position, as the ViewPager asks, and counts
     * how many pages were created.
     */
    public class MyPhotoViewPager extends PagerAdapter {
        int count = 0;
        @Override
        public int getCount() {
            int res = imgs.length;
            return res;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            // Replaces the placeholder from initViewMap, so lookups by path reach the view that is
            // really in the pager.
            pvMap.put(imgs[position],photoView);
            // A tap closes the viewer in the same way as onBackPressed, shrinking this image back
            // to its Info.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBg.startAnimation(out);
                    photoView.animaTo(infoMap.get(imgs[position])
                            ,new Runnable() {
                                @Override
                                public void run() {
                                    mParent.setVisibility(View.GONE);
                                }
                    });
                    curPos = imgs[position];
                }
            });
            container.addView(photoView);
            count++;
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, as isViewFromObject below relies on.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    //通过暴力的反射来获取ViewPager的mScroller,以至于将Scroller主动进行反射
    private void setViewPagerScrollSpeed() {
        // Puts a FixedSpeedScroller in place of ViewPager's private mScroller field. All three
        // reflection failures are ignored, and the pager then keeps its own scroller.
        Field mField;
        try {
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext());
            //通过暴力的反射来获取调用ViewPager的mScroller
            //然后将系统的Scroller替换成自己写的FixedSpeedScroller
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
