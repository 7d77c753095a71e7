/*
 * Builds the pages of a ConvenientBanner. Each holder creates one center-cropped ImageView, and
 * when a page is bound to a BannerBean, Glide loads that bean's image URL into it.
 */
package com.syrevel.retailplus.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * The home banner's pages: each shows its banner's picture.
 */
public class BannerViewHolderCreator implements CBViewHolderCreator<Holder<BannerBean>> {

    @Override
    public Holder<BannerBean> createHolder() {
        return new Holder<BannerBean>() {
            // Each holder keeps its own view. createView must run before UpdateUI, because
            // UpdateUI loads into this field.
            private ImageView imageView;

            @Override
            public View createView(Context context) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            @Override
            public void UpdateUI(Context context, int position, BannerBean data) {
                Glide.with(context).load(data.getImgUrl()).into(imageView);
            }
        };
    }
}
