/*
 * An activity for picking photos from local albums, built from fragments that report back through
 * the listener interfaces it implements. The folder fragment is added first; when it hands over a
 * folder's photo list, a photo grid fragment is stacked over it. Selection callbacks from the
 * grid, its adapter and the gallery preview all go to one method that rebuilds hasList and the
 * send button text. Sending either returns hasList to the caller with result code 11, or, for the
 * 添加交接本 source, passes it to ClipMainActivity and returns that screen's photo string with code 9.
 */
package com.syrevel.retailplus.localphoto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.clippic.ClipMainActivity;
import com.syrevel.retailplus.localphoto.adapter.PhotoAdapter;
import com.syrevel.retailplus.localphoto.bean.PhotoInfo;
import com.syrevel.retailplus.localphoto.bean.PhotoSerializable;
import com.syrevel.retailplus.localphoto.util.CheckImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectPhotoActivity extends FragmentActivity implements
		PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener, PhotoAdapter.onPhotoSelectAdapterClickListener, GalleryFragment.OnGalleryClickListener, PhotoFolderFragment.OnUpdateAlbumNameListener {
	private PhotoFolderFragment photoFolderFragment;
	private PhotoFragment photoFragment;
	private FragmentManager manager;
	private GalleryFragment mGalleryFragment;
	private ImageView btnback;
	private Button btnright; //上方返回按钮
	private Button btnpreview,btnsend_photo; // 预览和发送
	private TextView title; // 标题
	private List<PhotoInfo> hasList; //最终选择的图片集合
	private RelativeLayout mphoto_top,mphoto_botom; //上顶部布局和底部按钮布局
	/**
	 * Defaults to empty so that the equals checks against 添加交接本 never run on null.
	 */
	private String comefrom="";
	/**
	 * Read from the launching intent; the multi-select counter shows 9 minus this value as its
	 * limit.
	 */
	private int count;
	/**
	 * The launching intent is kept and reused to carry the result extras back to the caller.
	 */
	private Intent intent;
	private Bundle bundle;
	private boolean selectOne;

	protected void setStatusBar() {
		String osRelease = Build.VERSION.RELEASE;
		// The status bar colour is left unchanged only on release 4.4.4.
		if(!osRelease.equals("4.4.4")){
			StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false); // 设置状态栏颜色
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectphoto);
		// Fills the shared display metrics object with the default display's size before any
		// fragment is created.
		this.getWindowManager().getDefaultDisplay().getMetrics(MyApplication.getDisplayMetrics());

		intent=getIntent(); 
		// getExtras() is dereferenced directly, so the launching intent must carry at least one
		// extra.
		comefrom = (String)intent.getExtras().get("来自");
		if(comefrom == null) {
			comefrom = "";
		}

		setStatusBar();

		count = intent.getIntExtra("count", 0); // 可以选择几张
		Log.e("SelectPhotoActivity", "count:" + count);

		selectOne = intent.getBooleanExtra("selectOne",false); // 只能选一张
		Log.e("SelectPhotoActivity", "SelectPhotoActivity:" + selectOne);

		manager = getSupportFragmentManager();
		hasList = new ArrayList<PhotoInfo>();

		btnback = (ImageView) findViewById(R.id.btnback);
		btnright = (Button) findViewById(R.id.btnright);
		btnpreview = (Button) findViewById(R.id.btnpreview);
		btnsend_photo = (Button) findViewById(R.id.btnsend_photo);
		title = (TextView) findViewById(R.id.album_main_titlebar_txt);
		mphoto_top = (RelativeLayout) findViewById(R.id.photo_top); // 顶部标题栏
		mphoto_botom = (RelativeLayout) findViewById(R.id.photo_botom); // 底部菜单栏

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// Shows the folder list again, then pops the back stack down to the entry with id
				// 0; without an inclusive flag that entry itself stays.
				manager.beginTransaction().show(photoFolderFragment).commitAllowingStateLoss();	
				manager.popBackStack(0, 0);
				btnright.setVisibility(View.GONE);
				mphoto_botom.setVisibility(View.GONE);
				title.setText(R.string.select_folder);
			}
		});

		btnpreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//预览添加交接本的图片(添加交接本选一张)
				if(comefrom.equals("添加交接本")) {
					// Preview does nothing while no photo is chosen.
					if (hasList.size() <= 0)
						return;

					mGalleryFragment = new GalleryFragment();
					manager.beginTransaction();
					Bundle bundle = new Bundle();
					PhotoSerializable photoser = new PhotoSerializable();
					photoser.setList(hasList);
					bundle.putSerializable("list", (Serializable) photoser);

					bundle.putBoolean("selectOne", selectOne); // 添加交接本只能传一个值
					mGalleryFragment.setArguments(bundle);//传参

					// The folder fragment is hidden in its own commit before the preview is added
					// over the whole screen area.
					manager.beginTransaction().hide(photoFolderFragment)
					.commitAllowingStateLoss();
					FragmentTransaction transaction1 = manager.beginTransaction();
					transaction1.add(R.id.photo_all_top, mGalleryFragment);//添加预览fragment
					transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					transaction1.addToBackStack(null);
					transaction1.commitAllowingStateLoss();
				} else {
					// This branch also passes count, which the 添加交接本 branch leaves out.
					if (hasList.size() <= 0)
						return;

					mGalleryFragment = new GalleryFragment();
					manager.beginTransaction();
					Bundle bundle = new Bundle();
					PhotoSerializable photoser = new PhotoSerializable();
					photoser.setList(hasList);
					bundle.putInt("count", count);

					bundle.putBoolean("selectOne", selectOne);
					bundle.putSerializable("list", (Serializable) photoser);
					mGalleryFragment.setArguments(bundle);//传参

					manager.beginTransaction().hide(photoFolderFragment).commitAllowingStateLoss();
					FragmentTransaction transaction1 = manager.beginTransaction();
					transaction1.add(R.id.photo_all_top, mGalleryFragment); //添加预览fragment
					transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

					transaction1.addToBackStack(null);
					transaction1.commitAllowingStateLoss();
				}
			}
		});

		btnsend_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasList.size() > 0) {
					setReturnData(); //最终选择的图片回传后续操作
				} else {
					Toast.makeText(SelectPhotoActivity.this,getString(R.string.choose_one_picture_at_least), Toast.LENGTH_SHORT).show();
				}
			}
		});
		photoFolderFragment = new PhotoFolderFragment();// 初始化图片相册fragment
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFolderFragment);
		transaction.addToBackStack(null);
		// The folder fragment is added hidden and on the back stack in one transaction.
		transaction.hide(photoFolderFragment).commitAllowingStateLoss();

	}

	/**
	 * 回传所选图片（添加交接本时先进入裁剪页面）
	 */
	public void setReturnData(){
		// For 添加交接本 the selection goes to the crop screen with request code 10 instead of straight
		// back to the caller.
		if(comefrom.equals("添加交接本")) {				//添加交接本的图片
			intent.setClass(this, ClipMainActivity.class);
			intent.putExtra("photo",(Serializable)hasList);
			startActivityForResult(intent, 10);	//跳转去到裁剪页面
		} else {
			intent.putExtra("photo", (Serializable) hasList);
			// Result code 11 with the chosen list under the key "photo".
			setResult(11, intent); 
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Run on every start, not just on create.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this); //检查图片加载器配置
	}

	// 实现接口方法，更新标题为相册名称
	@Override
	public void onUpdateAlbumNameListener(String name){
		title.setText(name);
	}

	// 实现接口方法，初始化进入所有照片选择区域(当点击所有照片时回调图片集合)
	@Override
	public void onPageLodingClickListener(List<PhotoInfo> list) {
		// Resets the send and preview buttons before the new folder is shown.
		initSendStatus();
		//Activity销毁时，要停止执行该方法后的动作。否则会异常
		if(isFinishing()){
			return;
		}
		manager.beginTransaction(); // 开始事务处理
		photoFragment = new PhotoFragment();
		mGalleryFragment = new GalleryFragment();
		Bundle bundle = new Bundle();
		PhotoSerializable photoser = new PhotoSerializable();
		for (PhotoInfo photoInfo : list) {
			// Clears every photo's chosen flag, so a newly opened folder starts with nothing
			// ticked.
			photoInfo.setChoose(false);
		}
		photoser.setList(list);
		bundle.putInt("count", count);
		bundle.putSerializable("list", (Serializable) photoser);
		// The same bundle is given to both the grid and the gallery fragment.
		bundle.putBoolean("selectOne", selectOne);
		photoFragment.setArguments(bundle);//传参
		mGalleryFragment.setArguments(bundle);//传参

		manager.beginTransaction().hide(photoFolderFragment).commitAllowingStateLoss(); //隐藏相册文件夹fragment
		FragmentTransaction transaction1 = manager.beginTransaction(); // 开始事务处理
		transaction1.add(R.id.body, photoFragment); //添加图片显示fragment
		transaction1.addToBackStack(null);
		transaction1.commitAllowingStateLoss();

		btnright.setVisibility(View.VISIBLE);
		mphoto_botom.setVisibility(View.VISIBLE);
	}

	/**
	 * @Description:图片选择适配器回调方法
	 * 
	 */
	public void onPhotoSelectAdapterUpdateBtnTxt(List<PhotoInfo> list) {
		// hasList is rebuilt from scratch on each callback, so a photo reported again is never
		// counted twice. Only photos whose chosen flag is set are kept.
		hasList.clear();
		for (PhotoInfo photoInfo : list) {
			if (photoInfo.isChoose() == true) {
				hasList.add(photoInfo);
			}
		}

		if (hasList.size() == 0) { //没有选择照片(初始化)
			initSendStatus();
		} else {
			btnpreview.setTextColor(getResources().getColor(R.color.white_percent_of_nine));
			btnsend_photo.setVisibility(View.VISIBLE); //打开发送按钮
			//只能选一张
			if(selectOne) {
				// In single mode the counter reads, for one photo, "(1/1)".
				btnsend_photo.setText(getResources().getString(R.string.send_photo)+"("+hasList.size()+"/1)"); // 设置发送提示文本
			} else {
				// Example: count 3 with two photos chosen gives "(2/6)", since the limit shown is
				// 9 minus count.
				btnsend_photo.setText(getResources().getString(R.string.send_photo)+"("+hasList.size()+"/"+(9-count)+")");
			}
		}

		//数量变化
		if (photoFragment != null) {
			// Passes the full list, not just the chosen ones, back to the grid so its selector
			// view matches.
			photoFragment.updatePhotoSelector(list);
		}
	}

	//设置最初初始化状态
	private void initSendStatus() {
		// The send button stays visible even with nothing chosen; the greyed preview text marks
		// the empty state.
		btnsend_photo.setVisibility(View.VISIBLE);
		btnpreview.setTextColor(getResources().getColor(R.color.second_gray));
		btnsend_photo.setText(getResources().getString(R.string.send_photo));
	}

	// 实现照片选择接口方法
	@Override
	public void onPhotoSelectClickListener(List<PhotoInfo> list) {
		// The grid, adapter and gallery callbacks all use the same update path, so the button
		// state does not depend on which screen made the change.
		onPhotoSelectAdapterUpdateBtnTxt(list);
	}

	// 照片选择adapter回调方法
	@Override
	public void onPhotoSelectAdapterClickListener(List<PhotoInfo> list) {
		onPhotoSelectAdapterUpdateBtnTxt(list);
	}

	// 实现照片预览界面回调方法
	@Override
	public void onGalleryClickListener(List<PhotoInfo> list) {
		onPhotoSelectAdapterUpdateBtnTxt(list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// On key down, the gallery fragment, if one was ever created, sees the back key
				// first; the activity then finishes in every case. Key up falls through to the
				// default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if(mGalleryFragment != null){
						mGalleryFragment.onKeyDown(keyCode, event);
					}
					finish();
					return true;
				}
				return super.onKeyDown(keyCode, event);

			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code, not the request code.
		switch (resultCode) {
			case RESULT_OK:
				if (requestCode == 1) {
					// Passes the launching intent back unchanged as result 1.
					setResult(1,intent);
					finish();
				}
				break;

			case 10:
				//裁剪页面返回的图片
				String photo = data.getExtras().getString("photo");
				intent.putExtra("photo", photo);
				// The cropped photo string is returned to the caller with result code 9.
				setResult(9, intent);
				finish();
				break;

			default:
				break;
		}
	}
}
