/*
 * Routes a click on a message row to the screen that message refers to, with the row's root layout
 * disabled while the routing runs. The click first passes the SingleClickAspect fast-repeat check
 * through the join point built in onClick. The body then branches on the message type: 19 opens
 * WorksMessageActivity, 13 and 26 open OrderDetailActivity, 64 opens PropApplyDetailsActivity, and
 * 11 and 21 open DeliveryInfoActivity. Each branch reads its ids from the memo, mostly from the
 * JSON remark, and skips navigation when the needed ids are absent. Unlisted types only toggle the
 * root layout off and on.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.retailplus.mnt.activity.DeliveryInfoActivity;
import com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity;
import com.zenvovio.retailplus.mnt.activity.OrderDetailActivity;
import com.zenvovio.retailplus.mnt.activity.PropApplyDetailsActivity;
import com.zenvovio.rpsdk.utils.GsonUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.retailplus.WorksMessageActivity;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler that opens the page a message refers to, depending on its type.
 */
class RepairApplyDetailsAdapter$4 implements View.OnClickListener {

    /**
     * Descriptor for onClick, set once when the class initializes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final RepairApplyDetailsAdapter adapter;

    /**
     * Row holder; only rootLayout is used, and it is toggled around the dispatch.
     */
    final RepairApplyDetailsAdapter.Holder holder;

    /**
     * Message whose type picks the branch and whose memo supplies the ids.
     */
    final MTNIssueMessage message;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RepairApplyDetailsAdapter.java", RepairApplyDetailsAdapter$4.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.RepairApplyDetailsAdapter$4", "android.view.View", "v", "", "void"), 1041);
    }

    @SingleClick
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Only proceeds when the click is not a fast repeated click on the same view
    private static final void onClick_aroundBody1$advice(RepairApplyDetailsAdapter$4 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The first View argument is taken as the clicked view; with none, the body never runs.
        View findAroundClickView = null;
        Object[] args = proceedingJoinPoint.getArgs();
        int length = args.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Object obj = args[i];
            if (obj instanceof View) {
                findAroundClickView = (View) obj;
                break;
            }
            i++;
        }
        if (findAroundClickView != null) {
            Method method = ((MethodSignature) proceedingJoinPoint.getSignature()).getMethod();
            // A click that comes again within the @SingleClick interval on the same view is
            // dropped here.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(findAroundClickView, method.getAnnotation(SingleClick.class).value())) {
                onClick_aroundBody0(listener, view, proceedingJoinPoint);
            }
        }
    }

    RepairApplyDetailsAdapter$4(RepairApplyDetailsAdapter adapter, RepairApplyDetailsAdapter.Holder holder, MTNIssueMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }


    private static final void onClick_aroundBody0(RepairApplyDetailsAdapter$4 listener, View view, JoinPoint joinPoint) {
        // Disables the row before dispatch; the final statement enables it again after whichever
        // branch ran.
        listener.holder.rootLayout.setEnabled(false);
        int messageType = listener.message.getMessageType();
        String userId;
        // Unlike the type 19 handler in RepairApplyDetailsAdapter$3, a missing MntUserId leaves
        // userId null, and no screen opens.
        if (messageType == 19) {
            userId = null;
            JsonObject remark = new Gson().fromJson(listener.message.getMessageMemo().getRemark(), JsonObject.class);

            if (GsonUtil.isJsonNotNull("MntUserId", remark)) {
                userId = remark.get("MntUserId").getAsString();
            }
            if (userId != null) {
                Intent intent = new Intent(listener.adapter.mContext, WorksMessageActivity.class);
                intent.putExtra("MntUserId", userId);
                listener.adapter.mContext.startActivity(intent);
            }
        } else if (messageType == 13 || messageType == 26) {
            // userId is reused here to hold the order id read from data_order_id.
            userId = null;
            JsonObject remark = new Gson().fromJson(listener.message.getMessageMemo().getRemark(), JsonObject.class);

            if (GsonUtil.isJsonNotNull("data_order_id", remark)) {
                userId = remark.get("data_order_id").getAsString();
            }
            if (userId != null) {
                boolean fromMaintainApplyDetail = false;
                // IsMnt is true only when the hosting context is a MaintainApplyDetailsActivity;
                // from any other host it is false.
                if (listener.adapter.mContext instanceof MaintainApplyDetailsActivity) {
                    fromMaintainApplyDetail = true;
                }
                Intent intent = new Intent(listener.adapter.mContext, OrderDetailActivity.class);
                intent.putExtra("MO_ID", userId);
                intent.putExtra("IsMnt", fromMaintainApplyDetail);
                listener.adapter.mContext.startActivity(intent);
            }
        } else if (messageType == 64) {
            String applyId = listener.message.getMessageMemo().getApplyId();
            // Opens only when the memo has an applyId and the adapter's context is itself a
            // PropApplyDetailsActivity; the id is passed under propIssueDetail.
            if (applyId != null && listener.adapter.mContext instanceof PropApplyDetailsActivity) {
                Intent intent = new Intent(listener.adapter.mContext, PropApplyDetailsActivity.class);
                intent.putExtra("propIssueDetail", applyId);
                listener.adapter.mContext.startActivity(intent);
            }
        } else if (messageType == 11 || messageType == 21) {
            String deliveryNo;
            String deliveryName;
            // Missing delivery keys fall back to empty strings, which the check below treats as
            // absent.
            JsonObject remark = new Gson().fromJson(listener.message.getMessageMemo().getRemark(), JsonObject.class);

            if (GsonUtil.isJsonNotNull("data_deliveryNo", remark)) {
                deliveryNo = remark.get("data_deliveryNo").getAsString();
            } else {
                deliveryNo = "";
            }
            if (GsonUtil.isJsonNotNull("data_deliveryName", remark)) {
                deliveryName = remark.get("data_deliveryName").getAsString();
            } else {
                deliveryName = "";
            }
            // Navigation needs both a number and a name; for example, a remark with a name but no
            // number opens nothing.
            if (!deliveryNo.equals("") && !deliveryName.equals("")) {
                Intent intent = new Intent(listener.adapter.mContext, DeliveryInfoActivity.class);
                intent.putExtra("deliveryNo", deliveryNo);
                intent.putExtra("deliveryName", deliveryName);
                listener.adapter.mContext.startActivity(intent);
            }
        }
        // Runs after the startActivity calls return, so the row is enabled again whether or not a
        // screen was opened.
        listener.holder.rootLayout.setEnabled(true);
    }
}
