/*
 * Picks the newest cached fix among three providers and measures from it to the given point in
 * metres; no new fix is requested.
 */
package com.zenvovio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Distance from the device's last known position to a point.
 */
public class GPSUtil {

    /** index 1: the device has a position and dis is the distance in metres; 0: no position. */
    public static class GPSBean {
        private int index;
        private float dis;

        public int getIndex() {
            return index;
        }

        public float getDis() {
            return dis;
        }
    }

    @SuppressLint("MissingPermission")
    public static GPSBean distance(Context context, double latitude, double longitude) {
        GPSBean bean = new GPSBean();
        Location location = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                // A later getTime() replaces the current pick, and on equal times the provider
                // that comes earlier in the array is kept. For example, GPS at 1000 ms and network
                // at 2000 ms gives the network fix.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (Exception e) {
            // Any exception, for example a refused permission, ends the whole loop, so providers
            // after the failing one are not tried; a fix that was already found is still used.
            e.printStackTrace();
        }
        if (location != null) {
            float[] result = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, result);
            bean.index = 1;
            bean.dis = result[0];
        }
        return bean;
    }
}
