// Stand-in for com.amap.api.maps2d.overlay.DrivingRouteOverlay of the AMap 2D SDK: the served
// AMap 2D 6.0.0 lacks it. Draws a driving path on the map (start and end markers, one line
// through the steps' points) with the members StorePositionActivity calls.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private final LatLng start;
    private final LatLng end;
    private Marker startMarker;
    private Marker endMarker;
    private Polyline line;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        points.add(this.start);
        if (path != null && path.getSteps() != null) {
            for (DriveStep step : path.getSteps()) {
                if (step.getPolyline() != null) {
                    for (LatLonPoint p : step.getPolyline()) {
                        points.add(toLatLng(p));
                    }
                }
            }
        }
        points.add(this.end);
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void addToMap() {
        startMarker = map.addMarker(new MarkerOptions().position(start).title("start"));
        endMarker = map.addMarker(new MarkerOptions().position(end).title("end"));
        line = map.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(12));
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (line != null) {
            line.remove();
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng p : points) {
            b.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }
}
