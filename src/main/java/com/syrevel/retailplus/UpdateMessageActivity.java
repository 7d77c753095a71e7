/*
 * Shows a swipeable series of full-page images and records the current version name under
 * "vercode" in the login-protection preferences. initData stores the version and picks the image
 * set from the saved language setting. addAction then builds the pager adapter, which reads
 * CONTENT's length when it is constructed, so the image choice must happen first. The back key is
 * swallowed on this screen.
 */
package com.syrevel.retailplus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.main.IconPagerAdapter;
import com.syrevel.retailplus.main.TestFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;

import java.util.Locale;

public class UpdateMessageActivity extends FragmentActivity implements ActivityInterface{

	private ImageView mImgview;
	private ViewPager mViewPager;
	private View mViewRoot;
    /**
     * Default image set; setUpdateImage may replace it with the English set before the adapter
     * copies its length.
     */
    private int[] CONTENT = new int[] {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mViewRoot = this.getLayoutInflater().inflate(R.layout.update_message, null);
		setContentView(mViewRoot);
		findView();
		initData();
		addAction();
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(ExitApplication.getInstance().isExit()) {
        	finish();
        } else {
        	Control.getControl().setCurrentActivity(this.getClass());
        }
    }

	@Override
	public void findView() {
		mViewPager = (ViewPager) findViewById(R.id.update_message_viewpage);
	}

	@Override
	public void initData() {
		// commit writes synchronously, so the version is stored before the images are chosen.
		SharedPreferences shared = this.getSharedPreferences(SharedPreferencesUtil.sLoginProtection, Activity.MODE_PRIVATE);
		Editor ed = shared.edit();
		ed.putString("vercode", Tool.getVerName(this));
		ed.commit();
		setUpdateImage();
	}

	@Override
	public void addAction() {
		TestFragmentAdapter adapter = new TestFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
	}

	private void setUpdateImage() {
		// An unset or AUTO value follows the system locale: only English swaps to the English
		// images, while Chinese and other languages keep the default. An explicit ENGLISH also
		// swaps, and CHINESE or unknown values keep the default.
		switch (this.getSharedPreferences(SharedPreferencesUtil.sLanguage, Activity.MODE_PRIVATE).getString("language", "")) {
			case "AUTO":
			case "":
				Locale locale = Tool.getSystemLocale();
				if(locale.getLanguage().equals("zh")){
					
				} else if(locale.getLanguage().equals("en")) {
					CONTENT = new int[] {R.drawable.welcome_eg1, R.drawable.welcome_eg2, R.drawable.welcome_eg3};
				} else {
					
				}
				break;
			case "ENGLISH":
				CONTENT = new int[] {R.drawable.welcome_eg1, R.drawable.welcome_eg2, R.drawable.welcome_eg3};
				break;
			case "CHINESE":

				break;
			default:
				break;
		}

	}

	class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * Captured once when the adapter is built, so reassigning CONTENT later does not change
         * the page count unless setCount is called.
         */
        private int mCount = CONTENT.length;

        public TestFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// Only the final position is passed as last; with three images that is position 2.
        	boolean last = false;
        	if(position == mCount - 1){
        		last = true;
        	}
            // The modulo keeps the index inside CONTENT if setCount raises the count above the
            // image count. Example: with count 5, position 4 gives 4 % 3 = 1, the second image.
            return TestFragment.newInstance(CONTENT[position % CONTENT.length] , last);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        public void setCount(int count) {
            // Counts outside 1 to 10 are ignored silently; a valid count triggers a pager refresh.
            if (count > 0 && count <= 10) {
                mCount = count;
                notifyDataSetChanged();
            }
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	return super.instantiateItem(container, position);
        }
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press is consumed and returns false, so back does nothing here; all other key
		// events go through normally.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
		} else{
			return super.dispatchKeyEvent(event);
		}
		return false;
	}
}
