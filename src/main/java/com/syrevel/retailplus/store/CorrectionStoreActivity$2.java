/*
 * Handler for the title bar's right button that checks the picked store position before saving the
 * correction. It uses the same SingleClick double-click guard as the address listener. The advice
 * method decides whether the body runs. The body reads the activity's package-private
 * storeDetailInfo and calls back into saveCorrection or hintCorrectionDis.
 */
package com.syrevel.retailplus.store;

import android.view.View;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.util.GPSUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SingleClickAspect;
import com.syrevel.bo.entitys.Coordinate;
import com.syrevel.retailplus.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * 标题栏右侧按钮（提交/保存）
 */
class CorrectionStoreActivity$2 implements android.view.View.OnClickListener {
	CorrectionStoreActivity$2(final CorrectionStoreActivity storeActivity) {
		this.storeActivity = storeActivity;
	}


	private final CorrectionStoreActivity storeActivity;

	private static final void onClick_aroundBody0(final CorrectionStoreActivity$2 listener, final View v, final org.aspectj.lang.JoinPoint joinPoint) {
		// storeDetailInfo stays null until the position picker returns a store, so a tap before
		// any pick only shows the choose-location toast.
		if (listener.storeActivity.storeDetailInfo == null || listener.storeActivity.storeDetailInfo.getCoordinates() == null || listener.storeActivity.storeDetailInfo.getCoordinates().length <= 0) {
			ToastManage.s(listener.storeActivity, listener.storeActivity.getString(R.string.checklist_choose_targeting));
		} else {
			final Coordinate coordinate = listener.storeActivity.storeDetailInfo.getCoordinates()[0];
			// Only the first coordinate is compared with the device position. With index 1, a
			// distance of 320 saves at once, while 800 opens the out-of-range dialog. Any other
			// index saves without a distance check.
			final GPSUtil.GPSBean gb = GPSUtil.distance(listener.storeActivity, coordinate.getLatitude(), coordinate.getLongitude());
			if (gb.getIndex() == 1) {
				if (gb.getDis() < 500) {
					listener.storeActivity.saveCorrection();
				} else {
					listener.storeActivity.hintCorrectionDis();
				}
			} else {
				listener.storeActivity.saveCorrection();
			}
		}
	}

	private static final void onClick_aroundBody1$advice(final CorrectionStoreActivity$2 listener, final View v, final org.aspectj.lang.JoinPoint joinPoint, final com.zenvovio.util.SingleClickAspect aspectInstance, final ProceedingJoinPoint joinPoint1) {
		final Object[] args = joinPoint1.getArgs();
		View clickedView = null;
		int length = args.length;
		int i = 0;
		while (true) {
			if (i >= length) {
				break;
			}
			final Object obj = args[i];
			if (obj instanceof View) {
				clickedView = (View) obj;
				break;
			} else {
				i++;
			}
		}
		if (clickedView == null) {
			return;
		}
		final Signature signature = joinPoint1.getSignature();
		final MethodSignature methodSignature = (MethodSignature) signature;
		final Method method = methodSignature.getMethod();
		final boolean isAnnotationPresent = method.isAnnotationPresent(SingleClick.class);
		if (!isAnnotationPresent) {
			return;
		}
		final SingleClick singleClick = method.getAnnotation(SingleClick.class);
		final boolean fastDoubleClick = SingleClickAspect.ajc$inlineAccessMethod$com_zenvovio_util_SingleClickAspect$com_zenvovio_util_SingleClickAspect$isFastDoubleClick(clickedView, singleClick.value());
		if (!fastDoubleClick) {
			onClick_aroundBody0(listener, v, joinPoint1);
		}
	}

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CorrectionStoreActivity.java", CorrectionStoreActivity$2.class);
		clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syrevel.retailplus.store.CorrectionStoreActivity$2", "android.view.View", "v", "", "void"), 111);
	}

	/**
	 * Declared after the static block but with no initializer, so the value that ajc$preClinit
	 * assigns is not overwritten.
	 */
	private static JoinPoint.StaticPart clickPoint;

	@Override
	@SingleClick
	public void onClick(final View v) {
		// The join point carries this listener as both this and target, and v as the single
		// argument that the advice scans for.
		JoinPoint jp1 = Factory.makeJP(clickPoint, this, this, v);
		onClick_aroundBody1$advice(this, v, jp1, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) jp1);
	}

}
