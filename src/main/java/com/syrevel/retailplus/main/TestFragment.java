/*
 * Builds one page of the what's-new pager. newInstance packs a drawable id and a last-page flag
 * into the fragment arguments, and onCreateView reads them back to show a centre-cropped picture.
 * Only on the last page does a tap finish the host activity.
 */
package com.syrevel.retailplus.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the what's-new pager: a full-screen picture; a tap on the last page closes the
 * pager.
 */
public class TestFragment extends Fragment {

    private static final String KEY_IMAGE = "image";
    private static final String KEY_LAST = "last";

    /**
     * The values go into arguments rather than fields, so Android restores them when it recreates
     * the fragment.
     */
    public static Fragment newInstance(int drawableRes, boolean last) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, drawableRes);
        args.putBoolean(KEY_LAST, last);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(getArguments().getInt(KEY_IMAGE));
        if (getArguments().getBoolean(KEY_LAST)) {
            image.setOnClickListener(v -> getActivity().finish());
        }
        return image;
    }
}
