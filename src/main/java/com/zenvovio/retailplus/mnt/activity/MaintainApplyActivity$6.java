/*
 * Handles the click that lets the user mark a location on a blueprint image. With one blueprint it
 * opens CreatePositionFragment2 directly. With several it shows a StateDialog of blueprint names,
 * each opening the fragment for its blueprint, and with none it shows a toast. The fragment opens
 * only after a worker thread loads the blueprint bitmap. Results return through
 * MaintainApplyActivity$6$1 or MaintainApplyActivity$6$2, which write mPoint, mFormerBluePrints
 * and mIntPositionPosition for the next click to read.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.common.vo.BluePrintVO;
import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.zenvovio.widget.StateDialog;
import com.zenvovio.widget.addissue.CreatePositionFragment2;
import com.syrevel.rpsdk.R;
import com.syrevel.util.BitmapUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class MaintainApplyActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MaintainApplyActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MaintainApplyActivity.java", MaintainApplyActivity$6.class);
        // Describes the onClick signature once at class load, so the advice can find its
        // SingleClick annotation.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.activity.MaintainApplyActivity$6",
                        "android.view.View", "v", "", "void"), 952);
    }

    private static final void onClick_aroundBody0(MaintainApplyActivity$6 listener, View view, JoinPoint joinPoint) {
        MaintainApplyActivity activity = listener.activity;
        // A single blueprint skips the dialog, and the method returns right after starting the
        // thread.
        if(activity.mBluePrintVOs.size() == 1)
        { SDKUtil.CheckNetWork(activity, activity.getResources().getString(R.string.network_error_no_internet));
            // The transaction is begun here on the click thread and committed inside the worker
            // thread once the bitmap exists.
            FragmentTransaction fragementtransaction = activity.getFragmentManager().beginTransaction();
            final String filePath = activity.mBluePrintVOs.get(0).getFileId();
            // The blueprint bitmap is loaded off the main thread
            (new Thread(() -> {
                Point point;
                Bitmap bitmap;
                // mPoint starts fresh. It is replaced by the former point only when editing an
                // existing issue (mMTNRepairIssueDetail set) whose saved blueprint has the same
                // file id, which shows the earlier marker again. Any other case gets an empty
                // point.
                activity.mPoint = new Point();
                if(activity.mMTNRepairIssueDetail != null && activity.mFormerBluePrints != null && activity.mFormerBluePrints.size() > 0){
                    if(!SDKUtil.isNull(activity.mFormerBluePrints.get(0).getFileId()) && activity.mFormerBluePrints.get(0).getFileId().equals(activity.mBluePrintVOs.get(0).getFileId())){
                        activity.mPoint = activity.mFormerBluePrints.get(0).getPoint();
                    } else {
                        activity.mPoint = new Point();
                    }
                }
                // The bitmap's width and height are written into the point as X and Y before it
                // reaches the fragment. The fragment goes into the mnt_act_repairapply_ll_total
                // container and onto the back stack. commitAllowingStateLoss commits even after
                // the activity has saved its state.
                bitmap = BitmapUtil.getBitmap(filePath, activity);
                if(null != bitmap){
                    activity.mPoint.setX(bitmap.getWidth());
                    activity.mPoint.setY(bitmap.getHeight());
                    point = activity.mPoint;
                    fragementtransaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapply_ll_total, new CreatePositionFragment2(point, 0, new MaintainApplyActivity$6$1(listener), filePath,true));
                    fragementtransaction.addToBackStack(null);
                    fragementtransaction.commitAllowingStateLoss();
                } else {
                    // When the bitmap cannot be loaded, message what=1 goes to myHandler instead
                    // of the fragment opening.
                    Message message = new Message();
                    message.what = 1;
                    activity.myHandler.sendMessage(message);
                }
            })).start();
            return;
        }
        if(activity.mBluePrintVOs.size() > 0)
        {
            // The dialog and its two lists are built only on the first click and reused
            // afterwards, so they keep mBluePrintVOs as it was then. Name i and listener i belong
            // to the same blueprint.
            if(activity.mDialogPosition == null)
            {
                activity.mListPositionNames = new ArrayList<String>();
                activity.mListPositionListeners = new ArrayList<View.OnClickListener>();
                for (BluePrintVO vo : activity.mBluePrintVOs)
                {
                    activity.mListPositionNames.add(vo.getName());
                    // Each entry repeats the single-blueprint flow for its own vo and compares the
                    // former blueprint's file id with vo's. It answers through
                    // MaintainApplyActivity$6$2, so the chosen blueprint and its index are
                    // recorded.
                    activity.mListPositionListeners.add((View.OnClickListener) v -> {
                        SDKUtil.CheckNetWork(activity, activity.getResources().getString(R.string.retail_network_error_no_internet));
                        final FragmentTransaction fragementtransaction = activity.getFragmentManager().beginTransaction();
                        final String filePath = vo.getFileId();
                        new Thread(() -> {
                            Point point;
                            Bitmap bitmap;
                            activity.mPoint = new Point();
                            if (activity.mMTNRepairIssueDetail != null && activity.mFormerBluePrints != null && activity.mFormerBluePrints.size() > 0) {
                                if (!SDKUtil.isNull(activity.mFormerBluePrints.get(0).getFileId()) && activity.mFormerBluePrints.get(0).getFileId().equals(vo.getFileId())) {
                                    activity.mPoint = activity.mFormerBluePrints.get(0).getPoint();
                                } else {
                                    activity.mPoint = new Point();
                                }
                            }
                            bitmap = BitmapUtil.getBitmap(filePath, activity);
                            if (null != bitmap) {
                                activity.mPoint.setX(bitmap.getWidth());
                                activity.mPoint.setY(bitmap.getHeight());
                                point = activity.mPoint;
                                fragementtransaction.add(com.syrevel.retailplus.R.id.mnt_act_repairapply_ll_total, new CreatePositionFragment2(point, 0, new MaintainApplyActivity$6$2(listener, vo), filePath, true));
                                fragementtransaction.addToBackStack(null);
                                fragementtransaction.commitAllowingStateLoss();
                            } else {
                                Message message = new Message();
                                message.what = 1;
                                activity.myHandler.sendMessage(message);
                            }
                        }).start();
                    });
                }
                activity.mDialogPosition = new StateDialog(activity, com.syrevel.retailplus.R.style.customer_dialog, activity.mListPositionNames, activity.mListPositionListeners, R.drawable.icon_bm_map, R.drawable.icon_bm_redmap);

                // On the first build, the previous selection is preselected only when editing.
                // Later clicks always apply mIntPositionPosition, which MaintainApplyActivity$6$2
                // updates after each marking.
                if(activity.mMTNRepairIssueDetail != null && activity.mFormerBluePrints != null)
                {
                    activity.mDialogPosition.setmIntPosition(activity.mIntPositionPosition);
                }
            } else
            {
                activity.mDialogPosition.setmIntPosition(activity.mIntPositionPosition);
            }
            activity.mDialogPosition.show();
            return;
        } else
        {
            ToastManage.s(activity, activity.getString(R.string.no_maintenance_plan));
            return;
        }
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The tapped View is the only join point argument, and the advice searches the arguments
        // for it.
        JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        onClick_aroundBody1$advice(this, view, joinpoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint)joinpoint);

    }

    MaintainApplyActivity$6(MaintainApplyActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns without running the body unless a View argument and the SingleClick annotation are
     * present. Otherwise the body runs only when isFastDoubleClick returns false for that View and
     * the annotation's value().
     */
    private static final void onClick_aroundBody1$advice(MaintainApplyActivity$6 listener, View view, JoinPoint joinPoint, SingleClickAspect singleclickaspect, ProceedingJoinPoint proceedingjoinpoint){
        View clickedView = null;
        for (Object obj : proceedingjoinpoint.getArgs()) {
            if (obj instanceof View) {
                clickedView = (View) obj;
                break;
            }
        }
        if (clickedView == null) {
            return;
        }
        Method method = ((MethodSignature)proceedingjoinpoint.getSignature()).getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        // Only run the click when it does not follow the previous one too quickly
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, method.getAnnotation(SingleClick.class).value())) {
            onClick_aroundBody0(listener, view, proceedingjoinpoint);
        }
    }



}
