// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): shows the given images full
// screen, one page each, starting at the given position; a tap on an image closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureExternalPreviewActivity extends Activity {
    static final String EXTRA_THEME = "themeStyleId";

    private List<LocalMedia> medias = new ArrayList<>();
    private TextView title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        Object list = getIntent().getSerializableExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        if (list instanceof List) {
            medias = (List<LocalMedia>) list;
        }
        int position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        root.addView(pager);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showTitle(page);
            }
        });
        if (position >= 0 && position < medias.size()) {
            pager.setCurrentItem(position, false);
        }
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int page) {
        title.setText((page + 1) + "/" + medias.size());
    }

    /** The picture to show: the cropped or compressed copy when there is one. */
    private static Object source(LocalMedia media) {
        String path = media.isCut() && media.getCutPath() != null ? media.getCutPath()
                : media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath()
                : media.getPath();
        if (path == null) {
            return null;
        }
        return path.startsWith("http") || path.startsWith("content:") ? path : new File(path);
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PictureExternalPreviewActivity.this);
            // A plain ImageView fitted to the page, so the picture cannot be zoomed, unlike
            // PictureSelector's own preview, which shows each image in a zoomable view.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> finish());
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(PictureExternalPreviewActivity.this).load(source(medias.get(position))).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
