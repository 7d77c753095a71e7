/*
 * Base activity that applies a saved language to its context, tracks itself in the application's
 * activity list while alive, and forwards resume, pause and touch events to Bugtags. onCreate
 * rewrites the static pull-to-refresh texts of ClassicsHeader and ClassicsFooter from resources,
 * so they follow the language applied in attachBaseContext. Upload-failure events tagged
 * "uploadFail" and "uploadVisualFail" are handled only by the activity on top of that list, which
 * offers a retry dialog that re-queues the item and notifies other screens.
 */
package com.syrevel.rutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.bugtags.library.Bugtags;
import com.syrevel.language.SupportLanguageUtil;
import com.syrevel.module.upload.UploadManager;
import com.syrevel.permision.StatusBarUtil;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.backupload.UploadControl;
import com.syrevel.retailplus.backupload.UploadItem;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.rpsdk.R;
import com.syrevel.util.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseNewActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // 获取设置的语言
        final SharedPreferences settings = newBase.getSharedPreferences(SharedPreferencesUtil.sLanguage, MODE_PRIVATE);
        // The "language" key defaults to an empty string when nothing was saved, and the value is
        // handed to SupportLanguageUtil unchanged.
        String locale = settings.getString("language", "");
        //将语言设置到上下文环境中
        newBase = SupportLanguageUtil.attachBaseContext(newBase, locale);
        // super must get the wrapped context, because every resource looked up later, including
        // the getString calls in onCreate, resolves through it.
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with finishActivity in onDestroy; the same application list is what the two
        // upload-failure handlers check through getTopActivity.
        CCPApplication.getInstance().addActivity(this);
        //适配国际化语言环境，上拉或下拉时显示的多语言
        //顶部刷新
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.xlistview_header_hint_normal);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.base_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.xlistview_header_hint_ready);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.base_refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.base_refresh_failed);
        // The resource text is followed by the literal pattern M-d HH:mm, which becomes part of
        // the header's last-update text.
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.base_refresh_update)+"M-d HH:mm";


        //底部刷新
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.base_load_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.base_load_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.base_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.base_load_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.base_load_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.base_load_nothing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the colour comes back after returning from another screen;
        // subclasses can override setStatusBar to change or skip it.
        setStatusBar();
        Bugtags.onResume(this);
    }

    protected void setStatusBar(){
        // Only a device whose release string is exactly 4.4.4 keeps its status bar untouched;
        // every other release gets the black colour.
        if(!Build.VERSION.RELEASE.equals("4.4.4")){
            StatusBarUtil.setColor(this, ContextCompat.getColor(getBaseContext(), R.color.black), 0, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to Bugtags first; the return value stays the framework's own.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity registration from onCreate before the framework teardown in super
        // runs.
        CCPApplication.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Subscriber(tag = "uploadVisualFail")
    private void uploadVisualFail(final UploadItem item){
        // Every live instance may receive the event, but only the one on top of the application's
        // list builds the dialog, so the user sees one.
        if(CCPApplication.getInstance().getTopActivity() == this) {
            // Retry passes the item's id with 2 and an empty string to updateJsonRecord, restarts
            // uploading through UploadManager and posts 1 under "uploadVisual"; the other button
            // only closes the dialog, which back or an outside touch cannot cancel.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.str_dialog_title)).setMessage(getString(R.string.check_network)).setPositiveButton(getString(R.string.retry), (dialog1, which) -> {
                DBControl.getControl().updateJsonRecord(item.getId(),2 ,"");
                UploadManager.getControl().upload();
                EventBus.getDefault().post(1,"uploadVisual");
            }).setNegativeButton(CCPApplication.getInstance().getString(R.string.Notice_Yes_Copy), null).setCancelable(false).create();
            dialog.show();
        }

    }

    @Subscriber(tag = "uploadFail")
    private void uploadFail(final UploadItem item){
        if(CCPApplication.getInstance().getTopActivity() == this) {
            // Same retry flow as uploadVisualFail, but the upload restarts through UploadControl
            // and the event posted afterwards depends on the item's source.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.str_dialog_title)).setMessage(getString(R.string.Uploading_failed_Try_again)).setPositiveButton(getString(R.string.retry), (dialog1, which) -> {
                DBControl.getControl().updateJsonRecord(item.getId(),2 ,"");
                UploadControl.getControl().upload();
                // getFrom must not be null, since equals is called on it; a source other than the
                // three listed restarts the upload without posting any event.
                String from = item.getFrom();
                if(from.equals("PostLogBookContent")) {
                    EventBus.getDefault().post(1,"uploadPostLogBookContent");
                }else if(from.equals("AddTaskComment")) {
                    EventBus.getDefault().post(1,"uploadTaskInfo");
                }else if(from.equals("AddTaskImg"))
                    EventBus.getDefault().post(1,"uploadTaskInfoImg");
            }).setNegativeButton(CCPApplication.getInstance().getString(R.string.Notice_Yes_Copy), null).setCancelable(false).create();
            dialog.show();
        }

    }
}
