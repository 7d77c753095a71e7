/*
 * Handles a tap on a row's fill-detail button by opening PropApplyActivity. It either edits the
 * prop's bookmarked application entry or starts a new application for the prop. Taps are filtered
 * exactly as for the add button: onClick wraps itself in a join point built from clickPoint, and
 * onClickWithAspect calls applyClick only for a non-repeated tap on an annotated method.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.mnt.activity.PropApplyActivity;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class FillDetailClickListener 
implements View.OnClickListener
{
	/**
	 * These are captured at bind time by PropDetailsAdapter.getView, so the listener opens the
	 * screen for the prop of the row it was attached to.
	 */
	PropDetailsAdapter  adapter;
	StoreVO             storeVO;
	MTNProp             prop;
	
	FillDetailClickListener( 
			PropDetailsAdapter adapter,
			final StoreVO storeVO,
			final MTNProp prop ){
		this.adapter = adapter;
		this.storeVO = storeVO;
		this.prop = prop;
	}

    private static final void applyClick( final FillDetailClickListener thisObj, View v,  JoinPoint joinPoint) 
    {
		MTNPropIssueDetail nowMTNPropData = PropBookMarksUtil.getPropBookMarksData(thisObj.storeVO,thisObj.prop);
		// When a bookmark exists, the activity receives the stored issue detail for editing, with
		// saveType 0, sourceType 3, and the store ID under storeIssueId.
		if (nowMTNPropData != null) {
			Intent intent = new Intent();
			intent.setClass(thisObj.adapter.mContext, PropApplyActivity.class);
			intent.putExtra("MTNIssueDetail", nowMTNPropData);
			intent.putExtra("saveType", 0);
			intent.putExtra("sourceType", 3);
			intent.putExtra("storeIssueId", thisObj.storeVO.getStoreID());
			thisObj.adapter.mContext.startActivity(intent);
		} else {
			// Without a bookmark, it starts a fresh application with sourceType 0. It passes the
			// activity's current store, the prop, and the prop's own category as ThirdCategory.
			Intent it = new Intent( thisObj.adapter.mContext, PropApplyActivity.class);
			it.putExtra("storeVO", thisObj.adapter.mContext.getmStoreVO());
			it.putExtra("ThirdCategory", thisObj.prop.getCategory());
			it.putExtra("sourceType",0);
			it.putExtra("prop", thisObj.prop);
			thisObj.adapter.mContext.startActivity(it);
		}
    }
	
	   /**
	    * The field is declared ahead of the static block so its null initializer does not
	    * overwrite the value assigned by initJoinPoint.
	    */
	   private static JoinPoint.StaticPart clickPoint = null;
	   	static {
	        initJoinPoint();
	    }
	    
	    private static void initJoinPoint() {
	    	Factory fac = new Factory( "PropDetailsAdapter.java", FillDetailClickListener.class );
	    	clickPoint = fac.makeSJP(
	        		"method-execution",
	        		fac.makeMethodSig(
	        				"1", 
	        				"onClick", 
	        				"com.zenvovio.retailplus.mnt.adapter.FillDetailClickListener",
	        				"android.view.View", 
	        				"v", 
	        				"", 
	        				"void"), 
	        		310);
	    }
	    
	    private static final void onClickWithAspect(FillDetailClickListener thisObj, View v,  JoinPoint joinPoint, SingleClickAspect aspectObj,  ProceedingJoinPoint joinPoint1) 
	    {
	        // 取出所有参数
	        Object[] args = joinPoint1.getArgs();

	        // 声明一个切面方法所使用到的变量
	        View view = null;

	        // 遍历方法中的参数
	        for (Object object : args) {

	            // 判断这个参数是不是 View 对象
	            if (object instanceof View) {
	                view = (View) object;
	                break;
	            }
	        }

	        // 如果这个参数为空就不往下面执行了
	        if (view == null) {
	            return;
	        }

	        MethodSignature signature = (MethodSignature) joinPoint1.getSignature();

	        // 判断这个方法有没有被 SingleClick 这个注解作用过
	        if (!signature.getMethod().isAnnotationPresent(SingleClick.class)) {
	            return;
	        }

	        // 不是快速重复点击时才执行点击逻辑
	        if (!aspectObj.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(view, signature.getMethod().getAnnotation(SingleClick.class).value())) 
	        {
	        	applyClick(thisObj, v, joinPoint); 
	        }
	    }
	    
		@SingleClick
		@Override
		public void onClick(View v) 
		{
			JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
			onClickWithAspect(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
		}
		
}
