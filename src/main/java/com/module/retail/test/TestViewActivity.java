/*
 * Test screen that fills a sticky-header list with forty rows labelled 0 to 39 and hosts a
 * CheckListLongRangeFragment in frame_layout. Row taps toggle that frame by position parity.
 * switchFragment installs the fragment and remembers it, so a later call replaces it.
 * onConfigurationChanged shows the title and refresh layout in portrait and hides them otherwise.
 */
package com.module.retail.test;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.module.retail.longrange.CheckListLongRangeFragment;
import com.zenvovio.widget.MyRefreshLayout;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersListView;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

public class TestViewActivity extends BaseActivity {
    /**
     * Kept as fields because orientationShow changes them long after onCreate has returned.
     */
    private View title_view;
    private MyRefreshLayout swipe_refresh_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_expandable);
        StickyListHeadersListView listView = findViewById(R.id.list_view);
        final View frameLayout = findViewById(R.id.frame_layout);
        title_view = findViewById(R.id.title_view);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        // The adapter and the click listener go on the inner ListView returned by getWrappedList,
        // not on the sticky wrapper.
        ListView wrappedList = listView.getWrappedList();

        String[] aa = new String[40];
        for (int i = 0; i < 40; i++) {
            aa[i] = "" + i;
        }

        ArrayAdapter listViewAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, aa);
        wrappedList.setAdapter(listViewAdapter);
        wrappedList.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            // Parity picks the action: tapping row 4 hides the frame and tapping row 7 shows it.
            // The visibility checks make repeated taps of the same parity do nothing.
            if (i % 2 == 0) {
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setVisibility(View.GONE);
                }
            } else {
                if (frameLayout.getVisibility() == View.GONE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        switchFragment(new CheckListLongRangeFragment());

    }

    /**
     * Fragment now in frame_layout; it is null until the first switchFragment call.
     */
    private CheckListLongRangeFragment currentFragment;

    private void switchFragment(CheckListLongRangeFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The previous fragment is removed in the same transaction, so only one fragment sits in
        // frame_layout; the new one is tagged with its class name.
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.add(R.id.frame_layout, fragment, fragment.getClass().getName());
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including landscape or undefined, hides both views.
        boolean isPort=(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT);
        orientationShow(isPort);
    }

    private void orientationShow(boolean bPortrait){
        if(bPortrait){
            title_view.setVisibility(View.VISIBLE);
            swipe_refresh_layout.setVisibility(View.VISIBLE);
        }else{
            title_view.setVisibility(View.GONE);
            swipe_refresh_layout.setVisibility(View.GONE);
        }
    }
}
