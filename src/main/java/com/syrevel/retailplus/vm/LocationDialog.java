/*
 * Shows a title-less dialog listing the shop maps of a VisualDisplayFollowStore. Tapping a row
 * swaps the activity's function_main_linlayout container to a CreatePositionFragment for that
 * map's URL, adds it to the back stack, and closes the dialog. onCreateView builds the view once
 * and calls findView, initData and setListener in that order, because each step uses views or data
 * set by the step before. If a row index was passed in as changePostion, that row gets a distinct
 * marker icon. If a Point was also passed, picking that same row hands the point on; any other row
 * gets a new Point.
 */
package com.syrevel.retailplus.vm;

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
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment;
import com.syrevel.bo.entitys.NewVisual.ShopMap;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.retailplus.R;

/**
 * Location Dialog
 * Lists the shop map locations; picking one opens CreatePositionFragment for that map
 */
public class LocationDialog extends DialogFragment {

    /**
     * Variable
     */
    private View rootView;
    /**
     * Outer layout of the dialog; any touch on it dismisses the dialog.
     */
    private LinearLayout locationLayout;
    private ListView locationListView;

    //LocationList adapter
    private MyListViewAdapter locationAdapter;

    //detail info
    private VisualDisplayFollowStore mData;
    private boolean isSelectAll=false;

    /**
     * Passed to CreatePositionFragment only when the tapped row equals changePostion; null when
     * built by a constructor without a point.
     */
    private Point mPoint;

    /**
     * -1 means no row is marked; otherwise it is an index into mData.getShopMaps() for the row
     * drawn with the alternate icon.
     */
    private int changePostion=-1;

    private DisplayMetrics metrics;

    private ProgressDialog mProgress;

    //location select callback
    private CreatePositionFragment.PassIssuePositionCallBack mCallBack;

    /**
     * Created and sized to 37 by 37 in the adapter constructor.
     */
    private AbImageDownloader mAbImageDownloader = null;
    /**
     * Self reference so the anonymous listeners in setListener can dismiss this fragment.
     */
    private LocationDialog dialog;

    /**
     * construction used by the system when it recreates the fragment
     */
    public LocationDialog() {
        // Leaves mData null, so onCreateView dismisses this instance instead of showing it.
        dialog=this;
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    /**
     * construction with params
     */
    public LocationDialog(VisualDisplayFollowStore data,Point point) {
        this.mData = data;
        this.mPoint=point;
        dialog=this;
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }

    /**
     * construction with params
     */
    public LocationDialog(VisualDisplayFollowStore data,Point point ,int changePostion,CreatePositionFragment.PassIssuePositionCallBack callBack) {
        this.mData = data;
        this.mPoint=point;
        this.changePostion=changePostion;
        dialog=this;
        this.mCallBack=callBack;
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }


    /**
     * construction with params
     */
    public LocationDialog(VisualDisplayFollowStore data,CreatePositionFragment.PassIssuePositionCallBack callBack) {
        this.mData = data;
        dialog=this;
        this.mCallBack=callBack;
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar);
    }


    /**
     * create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A recreated instance has no data or callback, so it closes instead of showing.
        if (mData == null){
            // The state-loss variant does not throw if the activity has already saved its state;
            // returning null leaves the dialog without content.
            dismissAllowingStateLoss();
            return null;
        }

        // Cached view: a later call on the same instance returns it without running the setup
        // again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_visual_project_detail_location, null, false);
            /**
             * Find View
             *
             */
            findView();
            /**
             * init data
             */
            initData();
            /**
             * set listener
             */
            setListener();
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent80);
        }

        return rootView;
    }

    /**
     * find View
     */
    private void findView(){
        locationLayout = (LinearLayout) rootView.findViewById(R.id.visual_project_detail_location_layout);
        //location list view
        locationListView = (ListView) rootView.findViewById(R.id.visual_project_details_item_location_list);
    }

    /**
     * init data
     */
    private void initData(){
        //getDisplayMetrics
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //location Adapter
        locationAdapter = new MyListViewAdapter();
        locationListView.setAdapter(locationAdapter);
        // getShopMaps() may return null; the adapter then reports 0 rows.
        locationAdapter.setData(mData.getShopMaps());
        locationAdapter.notifyDataSetChanged();
        // Example: with changePostion 2, row 2 gets image_position1_vmp13 and every other row gets
        // image_position.
        if (changePostion!=-1){
            locationAdapter.setChange(changePostion);
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * set Listeners
     */
    private void setListener(){
        //dialog out listener
        locationLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismissAllowingStateLoss();
                // Returning false leaves the touch unconsumed after the dismiss has been
                // requested.
                return false;
            }
        });
        locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the activity's fragment manager, so the editor replaces the activity's main
                // container, not content inside this dialog.
                FragmentTransaction ft=getActivity().getFragmentManager().beginTransaction();
                // Example: opened with a point and changePostion 1, tapping row 1 passes that
                // point on, while tapping row 0 passes a new empty Point. The row index also
                // selects the map whose URL is passed.
                if (mPoint!=null && changePostion==position){
                    ft.replace(R.id.function_main_linlayout,new CreatePositionFragment(mPoint,position,mCallBack,mData.getShopMaps()[position].getUrl(),true));
                }else {
                    ft.replace(R.id.function_main_linlayout,new CreatePositionFragment(new Point(),position,mCallBack,mData.getShopMaps()[position].getUrl(),true));
                }
                // Back-stack entry lets the Back key return to the content that was replaced.
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                // The dialog is closed only after the transaction is committed.
                dialog.dismiss();
            }
        });
    }

    /**
     * Inner Class :location ListView Adatper
     */
    private class MyListViewAdapter extends BaseAdapter{

        /**
         * Held by reference from setData; null makes the list empty.
         */
        private ShopMap[] showMaps;

        /**
         * Same meaning as changePostion: -1 marks no row.
         */
        private int currentPostion=-1;
        public MyListViewAdapter(){
            // The adapter constructor sets the outer field, so the downloader exists once initData
            // has created the adapter.
            mAbImageDownloader = new AbImageDownloader(getActivity());
            mAbImageDownloader.setWidth(37);
            mAbImageDownloader.setHeight(37);
            mAbImageDownloader.setType(1);
        }



        private void setData(ShopMap[] showMaps){
            this.showMaps=showMaps;
        }

        private void setChange(int changePostion){
            this.currentPostion=changePostion;
        }


        @Override
        public int getCount() {
            // A null array yields 0 rows, so getView is never asked to index into null.
            return showMaps == null ? 0 : showMaps.length;
        }

        @Override
        public Object getItem(int position) {
            return showMaps == null ? null : showMaps[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                // A new row is inflated only when no recycled view is offered; its holder is
                // stored in the tag for reuse.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.layout_vpd_location_item_old, null);
                holder = new ViewHolder();
                holder.locationImage = (ImageView) convertView.findViewById(R.id.visual_project_detail_location_icon);
                holder.locationName = (TextView) convertView.findViewById(R.id.visual_project_detail_location_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the icon, because a recycled row may still carry the other image.
            if (currentPostion==position){
                holder.locationImage.setImageResource(R.drawable.image_position1_vmp13);
            }else {
                holder.locationImage.setImageResource(R.drawable.image_position);
            }
            holder.locationName.setText(showMaps[position].getName());
            return convertView;
        }

        class ViewHolder{
            ImageView    locationImage;
            TextView      locationName;
        }

    }


}
