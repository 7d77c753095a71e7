/*
 * Lets the user pick the app's display language from ten rows: an automatic option plus nine
 * languages. The choice is stored as a name under the "language" key of the preferences file named
 * by SharedPreferencesUtil.sLanguage. onCreate runs findView, initData and addAction in that
 * order: views are bound first, initData reads the stored name to highlight one row and remembers
 * that row's id in currentViewId, and addAction wires every row to one shared click listener. A
 * tap highlights the row and stages the new name in an editor without writing it. showDialog then
 * asks for confirmation; only its positive button applies the editor, clears two other preference
 * files and calls ExitLoginUtil.exitLogin, while cancelling undoes the highlight unless the tapped
 * row was the one initData highlighted.
 */
package com.syrevel.retailplus.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.ExitLoginUtil;
import com.syrevel.util.SharedPreferencesUtil;

/**
 * Supplies the findView, initData and addAction hooks of ActivityInterface, which onCreate calls
 * itself in a fixed order.
 */
public class LanguageSetActivity extends BaseActivity implements ActivityInterface {
	private ImageView mImgViewBack;

	/**
	 * Per-row check icons; initData and onClick set icon_choose_me, and hideView sets
	 * icon_no_choose_me.
	 */
	private ImageView mImgViewAuto, mImgViewEnglish, mImgViewChinese, mImgViewChineseTraditional,
			mImgViewJapanese, mImgViewFrench, mImgViewGerman, mImgViewKorea,
			mImgViewPortuguese, mImgViewSpanish;

	/**
	 * Per-row labels, coloured green when their row is highlighted and white_percent_of_three when
	 * hideView clears it.
	 */
	private TextView mTxtAuto, mTxtEnglish, mTxtChinese, mTxtChineseTraditional,
			mTxtJapanese, mTxtFrench, mTxtGerman, mTxtKorea,
			mTxtPortuguese, mTxtSpanish;

	/**
	 * Clickable row containers; their view ids are the keys that onClick, hideView and
	 * currentViewId use to tell rows apart.
	 */
	private RelativeLayout mRelativeLayoutAuto, mRelativeLayoutEnglish,
			mRelativeLayoutChinese, mRelativeChineseTraditional, mRelativeJapanese,
			mRelativeFrench, mRelativeGerman, mRelativeKorea, mRelativePortuguese,
			mRelativeSpanish;

	/**
	 * Kept in a field so the button lambdas in showDialog can dismiss the dialog they belong to;
	 * it is replaced each time showDialog runs.
	 */
	private AlertDialog mAlertDialog;

	/**
	 * Row id of the language read in initData; the cancel button compares the tapped row against
	 * it. It is assigned only in initData, so it keeps the value read when the screen was created.
	 */
	private int currentViewId;
	/**
	 * Opened in initData and reused by every click to get an editor, so initData must run before
	 * any row can be clicked, which onCreate's order ensures.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, since Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_language);
		// initData and addAction both use the views bound here, so findView must run first.
		findView();
		initData();
		addAction();
		// Slides this screen in from the right while the previous one stays put; finish plays the
		// reverse.
		overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If an app-wide exit has been flagged, this screen closes as soon as it returns to the
		// foreground; otherwise it registers itself with Control as the current activity.
		if (ExitApplication.getInstance().isExit()) {
			finish();
		} else {
			Control.getControl().setCurrentActivity(getClass());
		}
	}

	@Override
	public void findView() {
		mImgViewBack = (ImageView) findViewById(R.id.activity_language_imgview_back);
		mImgViewAuto = (ImageView) findViewById(R.id.activity_language_imgview_auto);
		mImgViewEnglish = (ImageView) findViewById(R.id.activity_language_imgview_english);
		mImgViewChinese = (ImageView) findViewById(R.id.activity_language_imgview_chinese);
		mImgViewChineseTraditional = (ImageView) findViewById(R.id.activity_language_imgview_chinese_traditional);
		mImgViewJapanese = (ImageView) findViewById(R.id.activity_language_imgview_japanese);
		mImgViewFrench = (ImageView) findViewById(R.id.activity_language_imgview_french);
		mImgViewGerman = (ImageView) findViewById(R.id.activity_language_imgview_german);
		mImgViewKorea = (ImageView) findViewById(R.id.activity_language_imgview_korea);
		mImgViewPortuguese = (ImageView) findViewById(R.id.activity_language_imgview_portuguese);
		mImgViewSpanish = (ImageView) findViewById(R.id.activity_language_imgview_spanish);
		mTxtAuto = (TextView) findViewById(R.id.activity_language_txt_auto);
		mTxtEnglish = (TextView) findViewById(R.id.activity_language_txt_english);
		mTxtChinese = (TextView) findViewById(R.id.activity_language_txt_chinese);
		mTxtChineseTraditional = (TextView) findViewById(R.id.activity_language_txt_chinese_traditional);
		mTxtJapanese = (TextView) findViewById(R.id.activity_language_txt_japanese);
		mTxtFrench = (TextView) findViewById(R.id.activity_language_txt_french);
		mTxtGerman = (TextView) findViewById(R.id.activity_language_txt_german);
		mTxtKorea = (TextView) findViewById(R.id.activity_language_txt_korea);
		mTxtPortuguese = (TextView) findViewById(R.id.activity_language_txt_portuguese);
		mTxtSpanish = (TextView) findViewById(R.id.activity_language_txt_spanish);
		mRelativeLayoutAuto = (RelativeLayout) findViewById(R.id.activity_language_relalayout_auto);
		mRelativeLayoutEnglish = (RelativeLayout) findViewById(R.id.activity_language_relalayout_english);
		mRelativeLayoutChinese = (RelativeLayout) findViewById(R.id.activity_language_relalayout_chinese);
		mRelativeChineseTraditional = (RelativeLayout) findViewById(R.id.activity_language_relalayout_chinese_traditional);
		mRelativeJapanese = (RelativeLayout) findViewById(R.id.activity_language_relalayout_japanese);
		mRelativeFrench = (RelativeLayout) findViewById(R.id.activity_language_relalayout_french);
		mRelativeGerman = (RelativeLayout) findViewById(R.id.activity_language_relalayout_german);
		mRelativeKorea = (RelativeLayout) findViewById(R.id.activity_language_relalayout_korea);
		mRelativePortuguese = (RelativeLayout) findViewById(R.id.activity_language_relalayout_portuguese);
		mRelativeSpanish = (RelativeLayout) findViewById(R.id.activity_language_relalayout_spanish);
	}

	@Override
	public void addAction() {
		// The back icon just closes the screen and leaves the stored language untouched.
		mImgViewBack.setOnClickListener(v -> finish());
		// One listener instance serves all ten rows and tells them apart by view id.
		MyClickListener myClickListener = new MyClickListener();
		mRelativeLayoutAuto.setOnClickListener(myClickListener);
		mRelativeLayoutEnglish.setOnClickListener(myClickListener);
		mRelativeLayoutChinese.setOnClickListener(myClickListener);
		mRelativeJapanese.setOnClickListener(myClickListener);
		mRelativeChineseTraditional.setOnClickListener(myClickListener);
		mRelativeFrench.setOnClickListener(myClickListener);
		mRelativeGerman.setOnClickListener(myClickListener);
		mRelativeKorea.setOnClickListener(myClickListener);
		mRelativePortuguese.setOnClickListener(myClickListener);
		mRelativeSpanish.setOnClickListener(myClickListener);
	}

	@Override
	public void initData() {
		mSharedPreferences = getSharedPreferences(SharedPreferencesUtil.sLanguage,
				Context.MODE_PRIVATE);
		// A missing key yields "", which matches none of the names below and falls through to the
		// automatic row.
		String language = mSharedPreferences.getString("language", "");
		// Each branch highlights one row and records its id, so these strings must match the ones
		// onClick writes. For example, a stored "KOREA" highlights the Korea row and sets
		// currentViewId to its layout id; "AUTO" or any unknown value lands in the final else.
		if ("CHINESE".equals(language)) {
			mImgViewChinese.setImageResource(R.drawable.icon_choose_me);
			mTxtChinese.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_chinese;
		} else if ("ENGLISH".equals(language)) {
			mImgViewEnglish.setImageResource(R.drawable.icon_choose_me);
			mTxtEnglish.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_english;
		} else if ("JAPANESE".equals(language)) {
			mImgViewJapanese.setImageResource(R.drawable.icon_choose_me);
			mTxtJapanese.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_japanese;
		} else if ("TRADITIONAL_CHINESE".equals(language)) {
			mImgViewChineseTraditional.setImageResource(R.drawable.icon_choose_me);
			mTxtChineseTraditional.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_chinese_traditional;
		} else if ("FRENCH".equals(language)) {
			mImgViewFrench.setImageResource(R.drawable.icon_choose_me);
			mTxtFrench.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_french;
		} else if ("GERMAN".equals(language)) {
			mImgViewGerman.setImageResource(R.drawable.icon_choose_me);
			mTxtGerman.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_german;
		} else if ("KOREA".equals(language)) {
			mImgViewKorea.setImageResource(R.drawable.icon_choose_me);
			mTxtKorea.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_korea;
		} else if ("PORTUGUESE".equals(language)) {
			mImgViewPortuguese.setImageResource(R.drawable.icon_choose_me);
			mTxtPortuguese.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_portuguese;
		} else if ("SPANISH".equals(language)) {
			mImgViewSpanish.setImageResource(R.drawable.icon_choose_me);
			mTxtSpanish.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_spanish;
		} else {// AUTO
			mImgViewAuto.setImageResource(R.drawable.icon_choose_me);
			mTxtAuto.setTextColor(getResources().getColor(R.color.green));
			currentViewId = R.id.activity_language_relalayout_auto;
		}
	}

	/**
	 * Handles a tap on any language row: it highlights that row, stages the row's name under
	 * "language", then opens the confirmation dialog. Nothing is written to storage here; the
	 * editor goes to showDialog and is applied only on confirm.
	 */
	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// A new editor per tap, so a cancelled pick's staged value is dropped along with its
			// editor rather than carried into the next tap.
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			// Only the tapped row changes here; every other row keeps the highlight it already
			// had.
			switch (view.getId()) {
				case R.id.activity_language_relalayout_auto:
					mImgViewAuto.setImageResource(R.drawable.icon_choose_me);
					mTxtAuto.setTextColor(getResources().getColor(R.color.green));
					mEditor.putString("language", "AUTO");
					break;
				case R.id.activity_language_relalayout_english:
					mEditor.putString("language", "ENGLISH");
					mImgViewEnglish.setImageResource(R.drawable.icon_choose_me);
					mTxtEnglish.setTextColor(getResources().getColor(
							R.color.green));
					break;
				case R.id.activity_language_relalayout_chinese:
					mEditor.putString("language", "CHINESE");
					mImgViewChinese.setImageResource(R.drawable.icon_choose_me);
					mTxtChinese.setTextColor(getResources().getColor(
							R.color.green));
					break;
				case R.id.activity_language_relalayout_japanese:
					mEditor.putString("language", "JAPANESE");
					mImgViewJapanese.setImageResource(R.drawable.icon_choose_me);
					mTxtJapanese.setTextColor(getResources().getColor(
							R.color.green));
					break;
				case R.id.activity_language_relalayout_chinese_traditional:
					mEditor.putString("language", "TRADITIONAL_CHINESE");
					mImgViewChineseTraditional.setImageResource(R.drawable.icon_choose_me);
					mTxtChineseTraditional.setTextColor(getResources().getColor(R.color.green));
					break;
				case R.id.activity_language_relalayout_french:
					mEditor.putString("language", "FRENCH");
					mImgViewFrench.setImageResource(R.drawable.icon_choose_me);
					mTxtFrench.setTextColor(getResources().getColor(R.color.green));
					break;
				case R.id.activity_language_relalayout_german:
					mEditor.putString("language", "GERMAN");
					mImgViewGerman.setImageResource(R.drawable.icon_choose_me);
					mTxtGerman.setTextColor(getResources().getColor(R.color.green));
					break;
				case R.id.activity_language_relalayout_korea:
					mEditor.putString("language", "KOREA");
					mImgViewKorea.setImageResource(R.drawable.icon_choose_me);
					mTxtKorea.setTextColor(getResources().getColor(R.color.green));
					break;
				case R.id.activity_language_relalayout_portuguese:
					mEditor.putString("language", "PORTUGUESE");
					mImgViewPortuguese.setImageResource(R.drawable.icon_choose_me);
					mTxtPortuguese.setTextColor(getResources().getColor(R.color.green));
					break;
				case R.id.activity_language_relalayout_spanish:
					mEditor.putString("language", "SPANISH");
					mImgViewSpanish.setImageResource(R.drawable.icon_choose_me);
					mTxtSpanish.setTextColor(getResources().getColor(R.color.green));
					break;
				// An unknown id stages nothing, but the dialog below still opens.
				default:
					break;
			}
			// The dialog opens even when the tapped row is the language already stored.
			showDialog(mEditor, view.getId());
		}
	}

	/**
	 * Builds a confirmation dialog that cannot be cancelled for the staged change; id is the
	 * tapped row's view id and is used only to undo its highlight on cancel.
	 */
	private void showDialog(SharedPreferences.Editor editor, int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.change_languge);
		builder.setMessage(R.string.restart_app_languge);
		builder.setPositiveButton(R.string.languge_sure,
				(dialog, which) -> {
					// apply puts the staged language into the in-memory preferences at once and
					// writes it to disk in the background.
					editor.apply();
					// After the language is saved, every key in "TopUpdateDate" and then in
					// "DASHBOARD" is removed on each confirmed change.
					SharedPreferences sharedPreferences = getSharedPreferences("TopUpdateDate",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit1 = sharedPreferences.edit();
					edit1.clear();
					edit1.apply();
					SharedPreferences dashboard = getSharedPreferences("DASHBOARD", MODE_PRIVATE);
					SharedPreferences.Editor edit = dashboard.edit();
					edit.clear();
					edit.apply();
					mAlertDialog.dismiss();
					// Hands the activity (this in a lambda refers to the enclosing activity) and
					// the value 1 to ExitLoginUtil.exitLogin once the dialog is gone.
					ExitLoginUtil.exitLogin(this, 1);
				});
		builder.setNegativeButton(R.string.languge_cancle, (dialog, which) -> {
			// Revert the highlight of a newly picked, not yet applied language
			if (currentViewId != id) {
				// For example, with English stored and French tapped, currentViewId is the English
				// row and id is the French row, so French is cleared and English stays green.
				// Tapping English and cancelling leaves it highlighted because the ids match.
				hideView(id);
			}
			mAlertDialog.dismiss();
		});
		mAlertDialog = builder.create();
		// Both flags are off, so only the two buttons can close the dialog; a back press or an
		// outside touch would otherwise close it and skip the highlight revert.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setCancelable(false);
		mAlertDialog.show();
	}

	/**
	 * Reverses a row's highlight by setting its icon to icon_no_choose_me and its text to
	 * white_percent_of_three; ids that match no row change nothing.
	 */
	private void hideView(int id) {
		switch (id) {
			case R.id.activity_language_relalayout_auto:
				mImgViewAuto.setImageResource(R.drawable.icon_no_choose_me);
				mTxtAuto.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_english:
				mImgViewEnglish.setImageResource(R.drawable.icon_no_choose_me);
				mTxtEnglish.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_chinese:
				mImgViewChinese.setImageResource(R.drawable.icon_no_choose_me);
				mTxtChinese.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_chinese_traditional:
				mImgViewChineseTraditional.setImageResource(R.drawable.icon_no_choose_me);
				mTxtChineseTraditional.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_japanese:
				mImgViewJapanese.setImageResource(R.drawable.icon_no_choose_me);
				mTxtJapanese.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_french:
				mImgViewFrench.setImageResource(R.drawable.icon_no_choose_me);
				mTxtFrench.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_german:
				mImgViewGerman.setImageResource(R.drawable.icon_no_choose_me);
				mTxtGerman.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_korea:
				mImgViewKorea.setImageResource(R.drawable.icon_no_choose_me);
				mTxtKorea.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_portuguese:
				mImgViewPortuguese.setImageResource(R.drawable.icon_no_choose_me);
				mTxtPortuguese.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			case R.id.activity_language_relalayout_spanish:
				mImgViewSpanish.setImageResource(R.drawable.icon_no_choose_me);
				mTxtSpanish.setTextColor(getResources().getColor(
						R.color.white_percent_of_three));
				break;
			default:
				break;
		}
	}

	/**
	 * Overridden so every exit, whether from the back icon or the exit check in onResume, plays
	 * the slide-out-to-the-right animation; overridePendingTransition is called right after
	 * super.finish.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
	}
}
