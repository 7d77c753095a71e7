/*
 * A click listener that opens a supplier-choice dialog for a PropApplyActivity. Each click builds
 * an AspectJ join point and passes it to the SingleClickAspect advice method. That method finds
 * the first View argument and runs the click body only if the aspect's fast-double-click check
 * lets it through. The body reads and writes the activity's vendor list, supplier dialog, name and
 * listener lists, and selected position fields directly.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNVendor;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.StateDialog;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class PropApplyActivity$9 implements View.OnClickListener {

    /**
     * Static join point describing onClick. ajc$preClinit fills it once from the static
     * initializer, before any click can use it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PropApplyActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PropApplyActivity.java", PropApplyActivity$9.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.PropApplyActivity$9", "android.view.View", "v", "", "void"), 1103);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The join point carries this listener as both this and target, and the clicked view as
        // its only argument, which the advice later scans for.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Runs the click body only when the clicked view was not clicked again too quickly.
    private static final void onClick_aroundBody1$advice(PropApplyActivity$9 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Takes the first View among the join point's arguments. If there is no View argument,
        // clickedView stays null and the click body is skipped.
        View clickedView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
            i++;
        }
        if (clickedView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            if (method.isAnnotationPresent(SingleClick.class)) {
                // The @SingleClick value() is passed with the view to the aspect's
                // isFastDoubleClick, and the body runs only when that returns false.
                if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
                    onClick_aroundBody0(listener, view, proceedingJoinPoint);
                }
            }
        }
    }

    PropApplyActivity$9(PropApplyActivity propApplyActivity) {
        this.activity = propApplyActivity;
    }

    private static final void onClick_aroundBody0(PropApplyActivity$9 listener, View view, JoinPoint joinPoint) {
        // If the vendor list is null or empty, a plain StateDialog is shown instead and no
        // supplier dialog is built.
        if (listener.activity.mMTNVendors == null || listener.activity.mMTNVendors.size() <= 0) {
            new StateDialog(listener.activity, R.style.customer_dialog).show();
            return;
        }
        // The supplier dialog is built once. Names and listeners are added in the same loop, so
        // index i in both lists refers to the same vendor. Later clicks reuse this dialog and
        // these lists without reading mMTNVendors again.
        if (listener.activity.mDialogSupplier == null) {
            listener.activity.mListSupplierNames = new ArrayList<>();
            listener.activity.mListSupplierListeners = new ArrayList<>();
            for (MTNVendor vendor : listener.activity.mMTNVendors) {
                listener.activity.mListSupplierNames.add(vendor.getVendorName());
                listener.activity.mListSupplierListeners.add(new PropApplyActivity$9$1(listener, vendor));
            }
            listener.activity.mDialogSupplier = new StateDialog(listener.activity, R.style.customer_dialog, listener.activity.mListSupplierNames, listener.activity.mListSupplierListeners, com.syrevel.rpsdk.R.drawable.icon_bm_greenright);
            // On first build, the saved position is applied only when a former vendor exists. On
            // later clicks it is always reapplied before the dialog is shown.
            if (listener.activity.mFormerVendor != null) {
                listener.activity.mDialogSupplier.setmIntPosition(listener.activity.mIntSupplierPosition);
            }
        } else {
            listener.activity.mDialogSupplier.setmIntPosition(listener.activity.mIntSupplierPosition);
        }
        listener.activity.mDialogSupplier.show();
    }
}
