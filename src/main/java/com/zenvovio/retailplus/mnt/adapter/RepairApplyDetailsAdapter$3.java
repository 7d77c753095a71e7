/*
 * Opens a screen tied to a message, chosen by the message type, when the message is clicked and
 * the click is not a fast repeat. The click passes through the same join point and
 * SingleClickAspect check as the other row listeners before reaching the body. For type 19 the
 * body reads MntUserId from the message memo's JSON remark and opens WorksMessageActivity. For
 * types 11 and 21 it reads a delivery number and name and opens DeliveryInfoActivity only when
 * both are present. Any other type does nothing.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNIssueMessage;
import com.zenvovio.retailplus.mnt.activity.DeliveryInfoActivity;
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
 * Click handler that opens the worker info or delivery info of a message.
 */
class RepairApplyDetailsAdapter$3 implements View.OnClickListener {

    /**
     * Join point descriptor created once in the static initializer and shared by all instances of
     * this listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final RepairApplyDetailsAdapter adapter;

    /**
     * Message whose type and memo remark decide which screen opens; captured when the listener is
     * created.
     */
    final MTNIssueMessage message;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RepairApplyDetailsAdapter.java", RepairApplyDetailsAdapter$3.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.zenvovio.retailplus.mnt.adapter.RepairApplyDetailsAdapter$3", "android.view.View", "v", "", "void"), 1015);
    }

    @SingleClick
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
        onClick_aroundBody1$advice(this, v, makeJP, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Only proceeds when the click is not a fast repeated click on the same view
    private static final void onClick_aroundBody1$advice(RepairApplyDetailsAdapter$3 listener, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Finds the clicked view among the join point arguments; without one, the fast-click check
        // cannot run and the click is ignored.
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
            // The interval for the check comes from the @SingleClick value on onClick.
            if (method.isAnnotationPresent(SingleClick.class) && !SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(findAroundClickView, method.getAnnotation(SingleClick.class).value())) {
                onClick_aroundBody0(listener, view, proceedingJoinPoint);
            }
        }
    }

    RepairApplyDetailsAdapter$3(RepairApplyDetailsAdapter adapter, MTNIssueMessage message) {
        this.adapter = adapter;
        this.message = message;
    }


    private static final void onClick_aroundBody0(RepairApplyDetailsAdapter$3 listener, View view, JoinPoint joinPoint) {
        // Type 19 goes to the worker screen, types 11 and 21 go to delivery info, and every other
        // type falls through with no action.
        int messageType = listener.message.getMessageType();
        if (messageType == 19) {
            String userId;
            // The remark string is parsed into a JsonObject on every click, and each key is read
            // only after GsonUtil.isJsonNotNull accepts it.
            JsonObject remark = new Gson().fromJson(listener.message.getMessageMemo().getRemark(), JsonObject.class);

            if (GsonUtil.isJsonNotNull("MntUserId", remark)) {
                userId = remark.get("MntUserId").getAsString();
            } else {
                // For type 19 the screen opens even without an id, receiving an empty string as
                // MntUserId.
                userId = "";
            }
            // Uses the adapter's context to start the activity, so the new screen opens on top of
            // whatever hosts the adapter.
            Intent intent = new Intent(listener.adapter.mContext, WorksMessageActivity.class);
            intent.putExtra("MntUserId", userId);
            listener.adapter.mContext.startActivity(intent);
        } else if (messageType == 11 || messageType == 21) {
            String deliveryNo;
            String deliveryName;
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
            // Both values are required; for example, a remark with data_deliveryNo but no
            // data_deliveryName leaves deliveryName empty, and nothing opens.
            if (!deliveryNo.equals("") && !deliveryName.equals("")) {
                Intent intent = new Intent(listener.adapter.mContext, DeliveryInfoActivity.class);
                intent.putExtra("deliveryNo", deliveryNo);
                intent.putExtra("deliveryName", deliveryName);
                listener.adapter.mContext.startActivity(intent);
            }
        }
    }
}
