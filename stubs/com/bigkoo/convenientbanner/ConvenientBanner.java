// Stand-in for ConvenientBanner (not served): a ViewPager of pages made by a CBViewHolderCreator,
// optionally looping and turning by itself, with a row of page dots; a tap on a page reports its
// position. Its pager and dot row carry the ids cbLoopViewPager and loPageTurningPoint.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loops with a plain ViewPager given 1000 pages per item rather than the library's own looping
 * pager. For example, a looping banner of three items has 3000 pages, opens on page 1500, and page
 * p shows item p % 3, so page 1500 shows item 0. turnTask wraps from the last page back to page 0.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private static final long DEFAULT_TURNING_TIME = 5000;
    private static final int LOOP_PAGES_PER_ITEM = 1000;

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> points = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<>();
    private int[] pageIndicatorId;
    private boolean canLoop = true;
    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime = DEFAULT_TURNING_TIME;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (turning && getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= pageCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(idNamed(context, "cbLoopViewPager"));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setId(idNamed(context, "loPageTurningPoint"));
        pointLayout.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        pointParams.setMargins(margin, margin, margin, margin);
        addView(pointLayout, pointParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoint(realPosition(position));
            }
        });
    }

    private static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private int getCount() {
        return datas == null ? 0 : datas.size();
    }

    private int pageCount() {
        return canLoop && getCount() > 1 ? getCount() * LOOP_PAGES_PER_ITEM : getCount();
    }

    private int realPosition(int page) {
        return getCount() == 0 ? 0 : page % getCount();
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        resetPager();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    private void resetPager() {
        viewPager.setAdapter(new BannerAdapter());
        int start = pageCount() > getCount() ? getCount() * (LOOP_PAGES_PER_ITEM / 2) : 0;
        viewPager.setCurrentItem(start, false);
        showPoint(0);
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            int current = realPosition(viewPager.getCurrentItem());
            this.canLoop = canLoop;
            resetPager();
            int base = pageCount() > getCount() ? getCount() * (LOOP_PAGES_PER_ITEM / 2) : 0;
            viewPager.setCurrentItem(base + current, false);
        }
        return this;
    }

    /** Dots for the pages: {the picture of a dot, the picture of the current page's dot}. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        pointLayout.removeAllViews();
        points.clear();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(pad, 0, pad, 0);
            points.add(point);
            pointLayout.addView(point);
        }
        showPoint(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    private void showPoint(int current) {
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
        }
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner startTurning() {
        return startTurning(autoTurningTime);
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        turning = true;
        this.autoTurningTime = autoTurningTime;
        handler.postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turnTask);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
