/*
 * Shows a CreatePositionFragment for the picture coordinates and shop map passed in the launching
 * intent. onCreate removes the title bar before setContentView, as Android requires, then adds the
 * fragment unless the container already holds one.
 */
package com.syrevel.retailplus.vm;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;

import com.zenvovio.rpsdk.widgetvo.Point;
import com.zenvovio.widget.addissue.CreatePositionFragment;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;

public class CreatePositionActivity extends BaseFragmentActivity implements ActivityInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_createposition);
		findView();
		initData();
		addAction();
	}
	
	@Override
	public void findView() {
		
	}

	@Override
	public void initData() {
		// Missing extras give 0 for the coordinates and null for shopMap.
		int X = getIntent().getIntExtra("X", 0);
		int Y = getIntent().getIntExtra("Y", 0);
		String shopMap = getIntent().getStringExtra("shopMap");
		// After recreation the restored fragment already sits in the container, so adding another
		// would stack a duplicate.
		if (this.getFragmentManager().findFragmentById(R.id.act_createposition) != null) {
			return;
		}
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		Point point = new Point();
		point.setPictureX(X);
		point.setPictureY(Y);
		CreatePositionFragment f = new CreatePositionFragment(
				point, 0, shopMap, false, true);
		transaction.add(R.id.act_createposition, f );
		// This commit still goes through if the activity state has already been saved, but the
		// transaction is then left out of that saved state.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void addAction() { 
		
	}
	
}
