/*
 * Handles a click that opens the position-picking fragment for a maintenance issue. onClick builds
 * an AspectJ join point and passes it to checkSingleClick. checkSingleClick runs performClick only
 * when the clicked view passes the SingleClick fast-double-click check. performClick either starts
 * a fresh Point and adds CreatePositionFragment2 at once, or takes the first blueprint's point and
 * defers to loadBluePrint on a worker thread. loadBluePrint measures the image and commits the
 * same transaction back on the UI thread. Both paths write the activity's mPoint before the
 * fragment receives it.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.view.View;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.addissue.CreatePositionFragment2;
import com.syrevel.retailplus.R;
import com.syrevel.util.BitmapUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

    class MaintainApplyDetailsActivity$4 implements View.OnClickListener {
    /**
     * Built once in the static initializer; each click reuses it to create a fresh join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final MaintainApplyDetailsActivity activity;

    MaintainApplyDetailsActivity$4(MaintainApplyDetailsActivity activity) {
        this.activity = activity;
}

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MaintainApplyDetailsActivity.java", MaintainApplyDetailsActivity$4.class);
        // The signature describes a public onClick(View v) returning void, matching the method
        // below, so getMethod later resolves to it and can find its SingleClick annotation.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity$4", "android.view.View", "v", "", "void"), 1081);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The listener is passed as both this and target, and the clicked view is the only
        // argument, which checkSingleClick later searches for.
        JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, view);
        checkSingleClick(this, view, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    private static final void checkSingleClick(MaintainApplyDetailsActivity$4 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        Object[] args = proceedingJoinPoint.getArgs();
        View clickedView = null;
        int length = args.length;
        int i = 0;
        // The loop stops at the first View among the arguments; with onClick's single argument,
        // that is the clicked view itself.
        while (true) {
            if (i < length) {
                Object obj = args[i];
                if (obj instanceof View) {
                    clickedView = (View) obj;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // With no View argument there is nothing to debounce, so the click is dropped.
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // The annotation's value is passed along with the view; a click judged a fast repeat is
        // dropped without any feedback.
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            performClick(listener, view, proceedingJoinPoint);
        }
    }

    private static final void performClick(MaintainApplyDetailsActivity$4 listener, View view, JoinPoint joinPoint) {
        FragmentManager fragmentManager = listener.activity.getFragmentManager();
        final FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // True only for a loaded issue with a non-empty blueprint list; only the first blueprint
        // is used, for both its file id and its point.
        boolean hasBluePrints = listener.activity.mMTNIssueDetail != null && listener.activity.mMTNIssueDetail.getBluePrints() != null && listener.activity.mMTNIssueDetail.getBluePrints().size() > 0;
        final String fileId = hasBluePrints ? listener.activity.mMTNIssueDetail.getBluePrints().get(0).getFileId() : null;
        if (hasBluePrints) {
            MaintainApplyDetailsActivity activity = listener.activity;
            // mPoint must be set before the thread starts, because loadBluePrint reads and fills
            // it.
            activity.mPoint = activity.mMTNIssueDetail.getBluePrints().get(0).getPoint();
            try {
                // The blueprint image is downloaded, so it is measured off the UI thread
                new Thread(() -> listener.loadBluePrint(fileId, beginTransaction)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns here because loadBluePrint adds and commits the fragment itself, back on the
            // UI thread once the image is measured.
            return;
        }
        // Without blueprints, the fragment gets an empty Point, a null file id and the $4$2
        // callback, and is added immediately.
        listener.activity.mPoint = new Point();
        beginTransaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new CreatePositionFragment2(listener.activity.mPoint, 0, new MaintainApplyDetailsActivity$4$2(listener), fileId, false));
        beginTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of the change possibly being lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    // Sizes the point to the blueprint image and turns the marked map positions into ratios of it
    private void loadBluePrint(String fileId, FragmentTransaction transaction) {
        // Runs on the worker thread; when no bitmap comes back, mPoint keeps the size it already
        // had.
        Bitmap bitmap = BitmapUtil.getNetBitmap(fileId);
        if (bitmap != null) {
            activity.mPoint.setX(bitmap.getWidth());
            activity.mPoint.setY(bitmap.getHeight());
        }
        List<Integer> mapsX = activity.mPoint.getMapsX();
        List<Integer> mapsY = activity.mPoint.getMapsY();
        List<Float> ratiosX = new ArrayList<>();
        List<Float> ratiosY = new ArrayList<>();
        // Example: an 800x600 image with a marked position at (200, 150) gives ratios 0.25 and
        // 0.25. Each index of mapsX is paired with the same index of mapsY. setRatioX and
        // setRatioY are overwritten on each pass, so afterwards they hold the last position's
        // ratios, while the lists keep every ratio.
        if (mapsX.size() > 0) {
            for (int i = 0; i < mapsX.size(); i++) {
                activity.mPoint.setRatioX((float) mapsX.get(i).intValue() / activity.mPoint.getX());
                activity.mPoint.setRatioY((float) mapsY.get(i).intValue() / activity.mPoint.getY());
                ratiosX.add(Float.valueOf((float) mapsX.get(i).intValue() / activity.mPoint.getX()));
                ratiosY.add(Float.valueOf((float) mapsY.get(i).intValue() / activity.mPoint.getY()));
            }
            activity.mPoint.setPointMapX(ratiosX);
            activity.mPoint.setPointMapY(ratiosY);
        }
        activity.runOnUiThread(() -> {
            // The download may outlast the screen, so a finishing or destroyed activity gets no
            // fragment.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The blueprint path uses the $4$1 callback and passes the real file id.
            transaction.add(R.id.mnt_act_repairapplydetails_rl_totoal, new CreatePositionFragment2(activity.mPoint, 0, new MaintainApplyDetailsActivity$4$1(this), fileId, false));
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        });
    }
}
