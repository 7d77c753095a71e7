/*
 * Deletes the image under a tile's delete icon, behind the same fast-repeat filter used for the
 * add tile. onClick builds a join point from the static part prepared at class load and hands it
 * to onClickAdvice. The advice drops the click unless it carries a View, onClick has @SingleClick
 * and SingleClickAspect does not rate it a fast double click. onClickBody then removes the entry
 * from the adapter's list, notifies RecyclerView of the change and reports the index to the item
 * listener.
 */
package com.module.retail.adapter;

import android.view.View;

import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class CheckListGridImageAdapter$2 implements View.OnClickListener {
    final CheckListGridImageAdapter adapter;
    /**
     * Kept so the position is read at click time; earlier deletions shift rows, so a position
     * captured at bind time could point at the wrong image.
     */
    final CheckListGridImageAdapter.ViewHolder viewHolder;

    CheckListGridImageAdapter$2(CheckListGridImageAdapter adapter, CheckListGridImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.viewHolder = holder;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        onClickAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    static {
        initJoinPoints();
    }

    private static final void onClickAdvice(CheckListGridImageAdapter$2 listener, View view, final JoinPoint jp, SingleClickAspect singleClickAspect, ProceedingJoinPoint pjp) {
        Object[] args=pjp.getArgs();
        View v=null;
        for(Object arg:args){
            if(arg instanceof View){
                v=(View)arg;
                break;
            }
        }

        if(v==null){
            return;
        }

        // The signature is the one made in initJoinPoints, so getMethod resolves this class's
        // onClick and its annotation.
        MethodSignature signature = (MethodSignature)pjp.getSignature();
        Method method = signature.getMethod();
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        //check for double click
        if (!SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(v,
                method.getAnnotation(SingleClick.class).value())) {
            onClickBody(listener, view, pjp);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CheckListGridImageAdapter.java", CheckListGridImageAdapter$2.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.module.retail.adapter.CheckListGridImageAdapter$2", "android.view.View", "v", "", "void"), 128);
    }

    private static final void onClickBody(CheckListGridImageAdapter$2 listener, View view, JoinPoint joinPoint) {
        int index = listener.viewHolder.getAdapterPosition();
        // getAdapterPosition() 可能返回 -1，此时不做处理
        if (index != -1) {
            // Taken before removal because the add tile can make the count stay the same after an
            // image is removed.
            int oldCount = listener.adapter.getItemCount();
            listener.adapter.localMediaList.remove(index);
            // With SELECT_MAX 9 and 3 images, oldCount is 4 and the count afterwards is 3, so
            // notifyItemRemoved runs. With 9 images there is no add tile: oldCount is 9, and 8
            // images plus the new add tile still give 9, so no removal is signalled and the range
            // change rebinds the rows.
            if (listener.adapter.getItemCount() < oldCount) {
                listener.adapter.notifyItemRemoved(index);
            }
            // Rebinds from the removed index onward so every later tile shows its shifted image;
            // the new list size is passed as the item count.
            listener.adapter.notifyItemRangeChanged(index, listener.adapter.localMediaList.size());
            if (listener.adapter.mItemClickListener != null) {
                // The listener hears the removed index only after the list and the adapter have
                // been updated.
                listener.adapter.mItemClickListener.onItemDelete(index);
            }
        }
    }
}
