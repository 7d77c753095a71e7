/*
 * Lists blueprints by name in a full-screen, untitled dialog and, when a row is tapped, swaps the
 * `R.id.addissue` container for a `CreatePositionFragment` built from that blueprint's URL. The
 * transaction goes onto the back stack, and the dialog then dismisses itself. A previously chosen
 * index can be passed in; that row gets a different icon. The saved point is handed on only if the
 * user picks that same row again. The view is inflated once and cached, and touches that reach the
 * outer layout dismiss the dialog.
 */
package com.zenvovio.widget.addissue;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.retailplus.R;

public class LocationDialog extends DialogFragment {
    private ListView locationListView;
    private LinearLayout locationLayout;
    private View rootView;
    private LocationDialog dialog;
    private MyListViewAdapter locationAdapter;
    private Blueprint[] mBlueprints;
    private DisplayMetrics metrics;
    /**
     * Index of the blueprint chosen earlier, or -1 for none. It drives the adapter's highlighted
     * row and decides whether `mPoint` is reused.
     */
    private int changePostion = -1;
    /**
     * Left null here and set up by the adapter constructor, so it is only available once
     * `initData` has run.
     */
    private AbImageDownloader mAbImageDownloader = null;
    private CreatePositionFragment.PassIssuePositionCallBack mCallback;

    /**
     * Point already placed on the earlier chosen blueprint. It may be null, in which case every
     * row opens without a point.
     */
    private com.zenvovio.rpsdk.widgetvo.Point mPoint;

    private ProgressDialog mProgress;

    /**
     * Leaves every field at its default, so `getCount` sees null data and the list shows no rows.
     */
    public LocationDialog() {
    }

    /**
     * Used when reopening with a prior choice. Keeping `changePostion` lets the list mark that
     * row, and keeping `mPoint` lets it be passed on.
     */
    public LocationDialog(Blueprint[] mBlueprints, com.zenvovio.rpsdk.widgetvo.Point mPoint,
                          int changePostion, CreatePositionFragment.PassIssuePositionCallBack mCallback) {
        this.mBlueprints = mBlueprints;
        this.mPoint = mPoint;
        this.changePostion = changePostion;
        dialog = this;
        this.mCallback = mCallback;
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }


    /**
     * Used for a first pick: `changePostion` stays -1, so no row is highlighted and no point is
     * reused.
     */
    public LocationDialog(Blueprint[] mBlueprints, CreatePositionFragment.PassIssuePositionCallBack mCallback) {
        this.mBlueprints = mBlueprints;
        dialog = this;
        this.mCallback = mCallback;
        setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached `rootView` means `findView`, `initData` and `setListener` run only once.
        // Later calls return the same hierarchy with its listeners still attached.
        if (null == rootView) {
            rootView = inflater.inflate(
                    R.layout.fragment_visual_project_detail_location, null, false);
            findView();
            initData();
            setListener();
            getDialog().getWindow().setBackgroundDrawableResource(
                    com.syrevel.rpsdk.R.color.transparent80);
        }

        return rootView;
    }

    private void findView() {
        locationLayout = (LinearLayout) rootView
                .findViewById(R.id.visual_project_detail_location_layout);
        locationListView = (ListView) rootView
                .findViewById(R.id.visual_project_details_item_location_list);
    }

    private void initData() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The adapter has to be created here rather than in a constructor, because its own
        // constructor calls `getActivity()`, which needs the fragment to be attached.
        locationAdapter = new MyListViewAdapter();
        locationListView.setAdapter(locationAdapter);
        locationAdapter.setData(mBlueprints);
        locationAdapter.notifyDataSetChanged();
        // The highlight is only set for a real index. For example, with `changePostion` 2, row 2
        // shows the alternate icon and all other rows the plain one.
        if (changePostion != -1) {
            locationAdapter.setChange(changePostion);
            locationAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        locationLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // `dismissAllowingStateLoss` avoids an exception if the activity state was already
                // saved. Returning false leaves the touch unconsumed.
                LocationDialog.this.dismissAllowingStateLoss();
                return false;
            }
        });

        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // A null entry opens nothing, but the dialog is still dismissed below.
                if (mBlueprints[position] != null) {
                    FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    // Example: with `changePostion` 2 and `mPoint` set, tapping row 2 reopens it
                    // with the old point, while tapping row 0 passes null so that blueprint starts
                    // with no point.
                    if (null != mPoint && changePostion == position) {
                        ft.replace(R.id.addissue, new CreatePositionFragment(mPoint, position, mCallback,
                                mBlueprints[position].getUrl(), true));
                    } else {
                        ft.replace(R.id.addissue, new CreatePositionFragment(null, position, mCallback,
                                mBlueprints[position].getUrl(), true));
                    }
                    // Back-stack entry lets the back key return to the content this replaced.
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
                dialog.dismiss();
            }
        });
    }

    private class MyListViewAdapter extends BaseAdapter {
        private Blueprint[] showMaps;
        /**
         * Row to draw with the highlighted icon; -1 highlights none.
         */
        private int currentPostion = -1;

        /**
         * Configures the dialog-wide downloader that the enclosing fragment holds. Because it
         * calls `getActivity()`, it must only be built while the fragment is attached.
         */
        public MyListViewAdapter() {
            mAbImageDownloader = new AbImageDownloader(getActivity());
            mAbImageDownloader.setWidth(37);
            mAbImageDownloader.setHeight(37);
            mAbImageDownloader.setType(1);
        }

        private void setData(Blueprint[] showMaps) {
            this.showMaps = showMaps;
        }

        private void setChange(int currentPostion) {
            this.currentPostion = currentPostion;
        }

        @Override
        public int getCount() {
            return showMaps == null ? 0 : showMaps.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no data is set; an index past the end throws.
            return showMaps == null ? null : showMaps[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a holder only when
            // no old view is offered, otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_vpd_location_item, null);
                holder = new ViewHolder();
                holder.locationImage = (ImageView) convertView
                        .findViewById(R.id.layout_vpd_loacation_item_imgview);
                holder.locationName = (TextView) convertView
                        .findViewById(R.id.layout_vpd_loacation_item_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is set on every call, not just on inflate, so a recycled row never keeps
            // the highlight from a different position.
            if (currentPostion == position) {
                holder.locationImage
                        .setImageResource(com.syrevel.rpsdk.R.drawable.image_position1_vmp13);
            } else {
                holder.locationImage
                        .setImageResource(com.syrevel.rpsdk.R.drawable.image_position);
            }
            holder.locationName.setText(showMaps[position].getName());
            return convertView;
        }

        class ViewHolder {
            ImageView locationImage;
            TextView locationName;
        }
    }
}
