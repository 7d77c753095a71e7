/*
 * Binds CheckListTemplateAdapter in a real RecyclerView with two templates, one on-spot and one
 * not, while Robolectric's LocationManager shadow supplies or withholds a last-known GPS position.
 * Each row's name colour is then read: the on-spot row has to be dark near the store, and grey
 * about 1 km away or with no device position. The plain row stays dark and has its spot label
 * gone.
 */
package com.module.retail.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.retailplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Choosing a template: an on-spot template reads as available (dark) only when the device's last
 * position is within 500 m of the store; otherwise it is greyed. Other templates are always dark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckListTemplateAdapterTest {

    /**
     * Only the name and the on-spot flag are set; other template fields keep their defaults.
     */
    private static Template template(String name, boolean onSpot) {
        Template t = new Template();
        t.setTemplateName(name);
        t.setOnSpot(onSpot);
        return t;
    }

    /** Binds the two templates with the store at (lat, lon) and the device at 31.2304, 121.4737. */
    private static RecyclerView bind(double lat, double lon, boolean deviceKnown) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Stays null when the position is unknown, so the shadow reports no last-known GPS
        // position.
        Location here = null;
        if (deviceKnown) {
            here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.2304);
            here.setLongitude(121.4737);
            here.setTime(System.currentTimeMillis());
        }
        // The position goes into the shadowed LocationManager before the adapter is built or
        // bound.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CheckListTemplateAdapter adapter = new CheckListTemplateAdapter(
                Arrays.asList(template("Window display", true), template("Store hygiene", false)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Store coordinates are set after the adapter is attached but before layout binds the
        // rows; the third argument is true in every case.
        adapter.setStoreGPS(lat, lon, true);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind both rows as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The row index is used as the child index, which holds because both rows fit on screen
     * without scrolling.
     */
    private static int nameColour(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_template_name)).getCurrentTextColor();
    }

    @Test
    public void onSpotTemplateIsAvailableOnlyNearTheStore() {
        Context c = Robolectric.buildActivity(Activity.class).get();
        // Expected colours are read from the same resources, so colour values are compared, not
        // resource ids.
        int dark = c.getResources().getColor(com.syrevel.rpsdk.R.color.color_333333);
        int grey = c.getResources().getColor(com.syrevel.rpsdk.R.color.color_E1E1E1);

        // 0.0006° of latitude is about 67 m and 0.0003° of longitude at 31° N about 29 m, about 72
        // m in all, well under 500 m.
        RecyclerView near = bind(31.2310, 121.4740, true);      // about 70 m away
        assertEquals(dark, nameColour(near, 0));
        assertEquals(View.VISIBLE, near.getChildAt(0).findViewById(R.id.spot_tv).getVisibility());

        // 0.0096° of latitude alone is about 1,070 m, over 500 m.
        RecyclerView far = bind(31.2400, 121.4737, true);       // about 1 km away
        assertEquals(grey, nameColour(far, 0));
        assertEquals(dark, nameColour(far, 1));
        assertEquals(View.GONE, far.getChildAt(1).findViewById(R.id.spot_tv).getVisibility());

        // The store is the near one, so here grey can come only from the missing device position.
        RecyclerView unknown = bind(31.2310, 121.4740, false);  // the device has no position
        assertEquals(grey, nameColour(unknown, 0));
    }
}
