/*
 * Shows a web page in a WebView and lets that page send a phone number back to the screen that
 * opened it. The start address comes from the "url" intent extra. The page can reach the "android"
 * JavaScript bridge only while it stays on the same host as that address. Calling ToApp on the
 * bridge returns the number as the activity result and closes the screen.
 */
package com.syrevel.retailplus.elearning;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;

public class ShowHtmlActivity extends BaseActivity implements ActivityInterface {

	private WebView mWebVi;
	private ImageView applyImageBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentNoTitlebar(R.layout.webview);
		this.findView();
		this.initData();
		this.addAction();
		
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the app-wide exit flag is set, the screen closes instead of becoming current;
		// otherwise Control records it as the current activity.
		if (ExitApplication.getInstance().isExit()) {
			this.finish();
		} else {
			Control.getControl().setCurrentActivity(this.getClass());
		}

	}
	class WebAppInterface {
	    Context mContext;

	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    /** Return the phone number from the web page to the caller and close */
	    @JavascriptInterface
	    public void ToApp(String phone) {
	    	// Puts the number in the "phone" extra with result code 1, then finishes so the
	    	// caller's onActivityResult receives it.
	    	Intent data=new Intent();
			data.putExtra("phone", phone);
			setResult(1,data);
			 finish();
	    }
	}

	
	@Override
	public void findView() {
		

		mWebVi = (WebView) this.findViewById(R.id.webview_webvi);
		applyImageBack = (ImageView) this.findViewById(R.id.apply_image_back);
	
		
	}

	@Override
	public void initData() {
		
		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mWebVi.getSettings().setJavaScriptEnabled(true);
		mWebVi.setWebViewClient(new MyWebViewClient());
		mWebVi.addJavascriptInterface(new WebAppInterface(ShowHtmlActivity.this),"android");
	

	}

	@Override
	public void addAction() {
		mWebVi.loadUrl(getIntent().getStringExtra("url"));
		
	

		applyImageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Attaches the bridge for pages on the start URL's host and removes it for every other
			// host, before loading the new URL.
			if (isSameHost(url)) {
				view.addJavascriptInterface(new WebAppInterface(ShowHtmlActivity.this),"android");
			} else {
				view.removeJavascriptInterface("android");
			}
			view.loadUrl(url);
			// Returning true stops the WebView from loading the URL on its own, since it was
			// already loaded above.
			return true;
		}

		/**
		 * Compares hosts case-insensitively, so the same host in different letter case matches; a
		 * null start URL, a null target or a start URL without a host gives false.
		 */
		private boolean isSameHost(String url) {
			String start = getIntent().getStringExtra("url");
			if (start == null || url == null) {
				return false;
			}
			String host = Uri.parse(start).getHost();
			return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
		}
	}
}
