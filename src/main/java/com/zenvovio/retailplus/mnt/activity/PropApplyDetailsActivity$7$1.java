/*
 * Background task that loads the blueprint image from headUrl, records its pixel width and height
 * on the activity's shared mPoint, turns each marked pixel position into a fraction of that size,
 * and then adds CreatePositionFragment2 over the layout using the transaction begun by the click
 * handler. mapsX and mapsY must have the same length, and the bitmap needs non-zero width and
 * height for the ratios to be finite.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;

import com.zenvovio.widget.addissue.CreatePositionFragment2;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

class PropApplyDetailsActivity$7$1 implements Runnable {
    final PropApplyDetailsActivity$7 listener;
    final String headUrl;
    final FragmentTransaction transaction;

    PropApplyDetailsActivity$7$1(PropApplyDetailsActivity$7 listener, String headUrl, FragmentTransaction transaction) {
        super();
        this.listener = listener;
        this.headUrl = headUrl;
        this.transaction = transaction;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtil.getBitmap(this.headUrl, this.listener.activity);
        bitmap.getWidth();
        this.listener.activity.getWindowManager().getDefaultDisplay().getWidth();
        // Width and height are stored before the loop because each ratio below divides by getX and
        // getY.
        this.listener.activity.mPoint.setX(bitmap.getWidth());
        this.listener.activity.mPoint.setY(bitmap.getHeight());
        List<Integer> mapsX = this.listener.activity.mPoint.getMapsX();
        List<Integer> mapsY = this.listener.activity.mPoint.getMapsY();
        List<Float> ratiosX = new ArrayList<Float>();
        List<Float> ratiosY = new ArrayList<Float>();
        // Converts the marked positions into ratios of the blueprint size
        if(mapsX.size() > 0) {
            for(int i = 0; i < mapsX.size(); ++i) {
                // setRatioX and setRatioY are overwritten on every pass, so after the loop they
                // hold only the last point's ratios; the per-point values go into the lists.
                this.listener.activity.mPoint.setRatioX(((float) mapsX.get(i).intValue()) / this.listener.activity.mPoint.getX());
                this.listener.activity.mPoint.setRatioY(((float) mapsY.get(i).intValue()) / this.listener.activity.mPoint.getY());
                // Example: a point at x=300 on a 1200-pixel-wide image gives 300/1200 = 0.25.
                ratiosX.add(Float.valueOf(((float) mapsX.get(i).intValue()) / this.listener.activity.mPoint.getX()));
                ratiosY.add(Float.valueOf(((float) mapsY.get(i).intValue()) / this.listener.activity.mPoint.getY()));
            }

            // Point maps are replaced only when at least one point exists; with an empty mapsX the
            // lists already on mPoint stay as they were.
            this.listener.activity.mPoint.setPointMapX(ratiosX);
            this.listener.activity.mPoint.setPointMapY(ratiosY);
        }

        this.transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new CreatePositionFragment2(this.listener.activity.mPoint, 0,
                new PropApplyDetailsActivity$7$1$1(this), this.headUrl, false));
        // addToBackStack lets Back remove the fragment, and commitAllowingStateLoss does not throw
        // if the activity's state has already been saved.
        this.transaction.addToBackStack(null);
        this.transaction.commitAllowingStateLoss();
    }
}
