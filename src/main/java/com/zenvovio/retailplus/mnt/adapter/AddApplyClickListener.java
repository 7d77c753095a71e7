/*
 * Handles a tap on a row's add-to-application button. It raises or creates the prop's bookmarked
 * apply count, shows that count in the row's number field, switches the row to its counter view
 * and refreshes the activity's submit view. onClick builds an AspectJ join point from the static
 * clickPoint and hands it to onClickWithAspect with the SingleClickAspect instance.
 * onClickWithAspect runs applyClick only when the tap is not judged a fast repeat.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.view.View;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

class AddApplyClickListener 
implements View.OnClickListener
{

	@Override
	@SingleClick
	public void onClick(View v) 
	{
		JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
		onClickWithAspect(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	/**
	 * These are set once per bind by PropDetailsAdapter.getView, so they always describe the row
	 * the listener was attached to, even after the row view is recycled.
	 */
	PropDetailsAdapter adapter;
	StoreVO     storeVO;
	MTNProp     prop;
	PropDetailsAdapter.Holder holder;
	
	AddApplyClickListener( 
			PropDetailsAdapter adapter,
			final StoreVO storeVO,
			final MTNProp prop,
			final PropDetailsAdapter.Holder  holder ){
		this.adapter = adapter;
		this.storeVO = storeVO;
		this.prop = prop;
		this.holder = holder;
	}
	
    private static final void applyClick(AddApplyClickListener thisObj, View v, JoinPoint joinPoint)
    {
    	int aplyCount = 0;
    	MTNPropIssueDetail nowMTNPropData = PropBookMarksUtil.getPropBookMarksData(thisObj.storeVO,thisObj.prop);
    	if (nowMTNPropData != null) {
             if (nowMTNPropData.getApplyCount() != null) {
                 // The count goes up by one but stops at 999999999, the largest value that fits
                 // the nine-character length filter on numTv: 41 becomes 42, while 999999999 stays
                 // 999999999.
                 aplyCount = nowMTNPropData.getApplyCount() < 999999999 ? nowMTNPropData
                         .getApplyCount() + 1 : nowMTNPropData.getApplyCount();
             }else{
             	aplyCount = 1;
             }
             nowMTNPropData.setApplyCount(aplyCount);
         } else {
         	// With no bookmark yet for this store and prop, addNewApply creates one and the count
         	// shown starts at 1.
         	PropBookMarksUtil.addNewApply(thisObj.adapter.mContext, thisObj.storeVO,thisObj.prop);
         	aplyCount = 1;
         }
         
         // 设置数字
         thisObj.holder.numTv.setText(String.valueOf(aplyCount));
         // This puts the cursor after the new digits. Setting the text also fires the row's
         // TextWatcher, which stores the parsed number in any bookmark found for this prop.
         thisObj.holder.numTv.setSelection(thisObj.holder.numTv.getText().toString().length());
         
         thisObj.adapter.showApplyChangeCountView( 1, thisObj.holder.add_apply_tv, thisObj.holder.change_apply_num_ll,
         	   thisObj.holder.fill_detail_tv  );

         thisObj.adapter.mContext.setSubmitView();
    }
	
	   /**
	    * This is declared before the static block so that its null initializer runs first and the
	    * value set by initJoinPoint is kept.
	    */
	   private static JoinPoint.StaticPart clickPoint = null;
	   	static {
	        initJoinPoint();
	    }
	    
	    private static void initJoinPoint() {
	    	Factory fac = new Factory( "PropDetailsAdapter.java", AddApplyClickListener.class );
	    	clickPoint = fac.makeSJP(
	        		"method-execution",
	        		fac.makeMethodSig(
	        				"1", 
	        				"onClick", 
	        				"com.zenvovio.retailplus.mnt.adapter.AddApplyClickListener",
	        				"android.view.View", 
	        				"v", 
	        				"", 
	        				"void"), 
	        		279);
	    }
	    
	    private static final void onClickWithAspect(AddApplyClickListener thisObj, View v, JoinPoint joinPoint, SingleClickAspect aspectObj,  ProceedingJoinPoint joinPoint1) 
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
	        	applyClick( thisObj,v,joinPoint); 
	        }
	    }
}
