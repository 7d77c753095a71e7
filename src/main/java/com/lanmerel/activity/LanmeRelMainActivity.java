/*
 * Activity that sends a set of REST calls through one API service and shows a running text log of
 * their outcomes. A login button posts fixed credentials and, based on the returned status, saves
 * or clears the session in LoginManager. The other buttons either open further screens or fire
 * four requests that read the token and user id LoginManager holds, so they send whatever the last
 * login left there. Every request runs on the io scheduler, delivers its result on the main
 * thread, and is tied to the activity lifecycle so it stops when the screen goes away. All
 * callbacks share the buffer and the TextView.
 */
package com.lanmerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lanmerel.bean.AccountInfoBean;
import com.lanmerel.bean.AccountListBean;
import com.lanmerel.bean.Login;
import com.lanmerel.bean.LoginBean;
import com.lanmerel.bean.RequestAccountInfoBean;
import com.lanmerel.bean.RequestAccountListBean;
import com.lanmerel.bean.RequestStoreListBean;
import com.lanmerel.bean.RequestTagListBean;
import com.lanmerel.bean.StoreListBean;
import com.lanmerel.bean.TagListBean;
import com.lanmerel.bean.UserInfoBean;
import com.lanmerel.http.BaseObserver;
import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;
import com.lanmerel.manager.LoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Extends RxAppCompatActivity to get the bindToLifecycle and bindUntilEvent transformers used by
 * every request below.
 */
public class LanmeRelMainActivity extends RxAppCompatActivity implements View.OnClickListener {

	Button button1,button2,button3,login, login_other;
	private static final String TAG = "LanmeRelMainActivity";

	private TextView text;
	/**
	 * Holds the log shown in text: login replaces it with a new buffer, while every other callback
	 * appends a line and redraws the whole buffer.
	 */
	private StringBuffer buffer = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yan_hua_main);

		button1 = (Button) findViewById(R.id.button_ke_liu);
		button2 = (Button) findViewById(R.id.button_hot);
		button3 = (Button) findViewById(R.id.button3);
		login = findViewById(R.id.login);
		login_other = (Button) findViewById(R.id.login_other);
		// This id comes from com.fenvofen.R, not this package's R. If the layout lacks it, text is
		// null and every callback writing to it fails.
		text = findViewById(com.fenvofen.R.id.text);

		login.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		login_other.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.button_ke_liu:
			LanmeRelStoreActivity.start(this);
			break;

		case R.id.button_hot:
			LanmeRelStoreHotActivity.start(this);
			break;

		case R.id.button3:
			LanmeRelAnalysisSettingActivity.startActivity(LanmeRelMainActivity.this, "", "", 500);
			break;
		case R.id.login_other:
			// These four calls start independent requests at once rather than in sequence, so the
			// lines they append show up in whatever order the responses arrive.
			accountManager();
			userInfo();
			storeList();
			tagListUserId();
			break;
		}
	}

	private void login() {
		Login login = new Login();
		login.setEmail("demo.user@mail.example");
		login.setPassword("YOUR_PASSWORD");

		Observable<LoginBean> loginBeanObservable = YHHttpService.getInstance().createServiceFrom(YHApiService.class)
				.login(login);

		// bindToLifecycle, applied here after onClick, ends the stream at the matching teardown
		// event; subscribeOn puts the network call on io and observeOn moves onSuccess to the main
		// thread so it may touch views.
		loginBeanObservable.compose(this.bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseObserver<LoginBean>(this) {
						@Override
						public void onSuccess(LoginBean loginBean) {
							// A fresh buffer starts the log over, so lines appended by earlier
							// requests vanish on the next login result.
							buffer = new StringBuffer();
							// A status of 1 counts as success; any other value clears the stored
							// login info, which the later requests then read their token from.
							if (loginBean.getStatus() == 1) {
								Log.e(TAG, "onSuccess: " + getString(com.syrevel.rpsdk.R.string.login_success));
								buffer.append("onSuccess: " + getString(com.syrevel.rpsdk.R.string.login_success) + "\n");
								LoginManager.getInstance().saveLoginInfo(LanmeRelMainActivity.this, loginBean);
							} else {
								Log.e(TAG, "onSuccess: " + getString(com.syrevel.rpsdk.R.string.login_failure));
								buffer.append("onSuccess: " + getString(com.syrevel.rpsdk.R.string.login_failure) + "\n");
								LoginManager.getInstance().clearLoginInfo(LanmeRelMainActivity.this);
							}
							text.setText(buffer.toString());
						}
					});
	}

	// Account list -> info of the first account -> tags owned by that account
	private void accountManager(){
		RequestAccountListBean bean = new RequestAccountListBean();
		bean.setToken(LoginManager.getInstance().getToken(this));
		Observable<AccountListBean> accountListBeanObservable = YHHttpService.getInstance().createServiceFrom(YHApiService.class)
				.requestAccountList(bean);
		// This chain runs account list, then info for the first account, then that account's tags,
		// moving between io for network calls and the main thread for UI work at each step.
		accountListBeanObservable
				.compose(this.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(accountListBean -> {

				})
				.observeOn(Schedulers.io())
				.concatMap(accountListBean -> {
			RequestAccountInfoBean requestAccountInfoBean = new RequestAccountInfoBean();
			requestAccountInfoBean.setToken(LoginManager.getInstance().getToken(LanmeRelMainActivity.this));
			// get(0) throws on an empty account list, and the exception ends the chain inside Rx
			// before any info request goes out.
			requestAccountInfoBean.setAccount_id(accountListBean.getAccs().get(0).getId());
			Observable<AccountInfoBean> accountInfoBeanObservable = YHHttpService.getInstance().createServiceFrom(YHApiService.class)
					.requestAccountInfo(requestAccountInfoBean);
			return accountInfoBeanObservable;
		})
		.observeOn(AndroidSchedulers.mainThread())
		.doOnNext(accountInfoBean -> {
			// Only a status of 1 saves the info and logs a line, but the tag request below still
			// runs for any status and reads getAccount() from this same response.
			if (accountInfoBean.getStatus() == 1){
				LoginManager.getInstance().saveAccountInfo(LanmeRelMainActivity.this, accountInfoBean);
				Log.e(TAG, "onSuccess: accountManager  ");
				buffer.append("onSuccess: accountManager" + "\n");
				text.setText(buffer.toString());
			}
		})
		.observeOn(Schedulers.io())
		.concatMap(accountInfoBean -> {
					 RequestTagListBean requestTagListBean = new RequestTagListBean();
					 requestTagListBean.setToken(LoginManager.getInstance().getToken(this));
					 // Tags are requested for the account id here, whereas tagListUserId uses the
					 // user id as owner.
					 requestTagListBean.setOwner_id(accountInfoBean.getAccount().getId());
					 return YHHttpService.getInstance().createServiceFrom(YHApiService.class)
							 .requestTagList(requestTagListBean);
		})
		.observeOn(AndroidSchedulers.mainThread())
		.compose(this.bindUntilEvent(ActivityEvent.DESTROY))
		.subscribe(new BaseObserver<TagListBean>(this) {
			@Override
			public void onSuccess(TagListBean tagListBean) {
				// A status other than 1 is dropped silently, so no line is appended.
				if (tagListBean.getStatus() == 1) {
					Log.e(TAG, "onSuccess: accountManager tagListUserId  ");
					buffer.append("onSuccess: tagListUserId" + "\n");
					text.setText(buffer.toString());
				}
			}
		});

	}

	private void userInfo(){
		// The user info request reuses the store list request type, filled with the same token and
		// user id.
		RequestStoreListBean bean = new RequestStoreListBean();
		bean.setToken(LoginManager.getInstance().getToken(this));
		bean.setUser_id(LoginManager.getInstance().getUserId(this));
		Observable<UserInfoBean> observable = YHHttpService.getInstance().createServiceFrom(YHApiService.class)
							  .requestUserInfo(bean);
		observable
				.compose(this.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<UserInfoBean>(this) {
					@Override
					public void onSuccess(UserInfoBean userInfoBean) {
						// Saves the user info and logs a line only when the status is 1; otherwise
						// the stored info stays as it was.
						if (userInfoBean.getStatus() == 1){
							LoginManager.getInstance().saveUserInfo(LanmeRelMainActivity.this, userInfoBean);
							Log.e(TAG, "onSuccess: userInfo  ");
							buffer.append("onSuccess: userInfo" + "\n");
							text.setText(buffer.toString());
						}
					}
				});
	}

	private void storeList(){
		RequestStoreListBean bean = new RequestStoreListBean();
		bean.setToken(LoginManager.getInstance().getToken(this));
		bean.setUser_id(LoginManager.getInstance().getUserId(this));
		Observable<StoreListBean> observable = YHHttpService.getInstance().createServiceFrom(YHApiService.class)
				.requestStoreList(bean);
		observable
				.compose(this.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<StoreListBean>(this) {
					@Override
					public void onSuccess(StoreListBean userInfoBean) {
						// On status 1 the store list is stored in LoginManager; the parameter name
						// aside, the value is a StoreListBean.
						if (userInfoBean.getStatus() == 1){
							LoginManager.getInstance().saveStoreList(LanmeRelMainActivity.this, userInfoBean);
							Log.e(TAG, "onSuccess: storeList  ");
							buffer.append("onSuccess: storeList" + "\n");
							text.setText(buffer.toString());
						}
					}
				});
	}

	private void tagListUserId(){
		RequestTagListBean bean = new RequestTagListBean();
		bean.setToken(LoginManager.getInstance().getToken(this));
		// The owner id comes from the stored user id; this appends the same log line as the last
		// step of accountManager, so the two can't be told apart in text.
		bean.setOwner_id(LoginManager.getInstance().getUserId(this));

		YHHttpService.getInstance().createServiceFrom(YHApiService.class)
				.requestTagList(bean)
				.compose(this.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<TagListBean>(this) {
					@Override
					public void onSuccess(TagListBean tagListBean) {
						if (tagListBean.getStatus() == 1) {
							Log.e(TAG, "onSuccess: tagListUserId  ");
							buffer.append("onSuccess: tagListUserId" + "\n");
							text.setText(buffer.toString());
						}
					}
				});

	}
}
