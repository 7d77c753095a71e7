/*
 * Builds the About page: it shows the installed version name and a logo sized to the screen width,
 * and it links to contact, feedback, the official site and an update check. onViewCreated runs
 * findView, initData and addAction in that order, since the later steps use the views found first.
 * The update check runs on a worker thread that has its own Looper. If the check returns true, a
 * progress listener is attached. That listener drives a LoadingProgressDialog and, once the
 * dialog's callback has run createNotification, a progress notification as well. The dialog, the
 * notification builders, the manager and the notification id are fields shared by
 * createLoadingProgressDialog, createNotification, createNotificationChannel and the listener.
 */
package com.syrevel.retailplus.setup;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.widget.LoadingProgressDialog;
import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.LogoActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.CheckVersion;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;
import com.squareup.picasso.Picasso;

/**
 * @ClassName: AboutRetailPlusFragment
 * @Description:关于页面Fragment
 */
public class AboutRetailPlusFragment extends Fragment {
    private RelativeLayout about_rp_check_new_version, about_rp_contact_us,
    // 联系我们
    about_rp_help,
    // 帮助、
    about_rp_check_feedback
    // 意见反馈
    ;
    private TextView about_rp_tv_version,
    // 版本号
    tv_about_rp_visit_official_site;
    private FragmentTransaction transaction;
    /**
     * The worker thread writes this field and the UI thread reads it to quit that thread's loop,
     * so it is volatile and a write on one thread is seen on the other.
     */
    private volatile Looper mCheckVersionLooper;

    private ImageView mImgViewLogo;     //**logo图片**

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_rp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        initData();
        addAction();
    }

    /**
     * 初始化View
     */
    public void findView(View rootView) {
        about_rp_check_new_version = (RelativeLayout) rootView.findViewById(R.id.about_rp_check_new_version);
        about_rp_contact_us = (RelativeLayout) rootView.findViewById(R.id.about_rp_contact_us);
        about_rp_help = (RelativeLayout) rootView.findViewById(R.id.about_rp_help);
        about_rp_check_feedback = (RelativeLayout) rootView.findViewById(R.id.about_rp_check_feedback);
        about_rp_tv_version = (TextView) rootView.findViewById(R.id.about_rp_tv_version);
        tv_about_rp_visit_official_site = (TextView) rootView.findViewById(R.id.tv_about_rp_visit_official_site);
        mImgViewLogo = (ImageView) rootView.findViewById(R.id.about_rp_imgview_logo);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Prefixing with "" makes the argument a String, and checkPackageName returns an empty
        // string when the lookup fails.
        about_rp_tv_version.setText("" + checkPackageName());
        //**根据屏幕宽度设置图片大小和位置**//
        setLogoParamsAndImage();
    }


    /**
     * 获得版本号
     */
    private String checkPackageName() {
        // Reads versionName for this app's own package; on any exception it prints the stack trace
        // and returns "".
        String packName = getActivity().getPackageName();
        PackageManager packageManager = getActivity().getPackageManager();
        String text = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packName, 0);
            text = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    /**
     * @Title: setLogoParamsAndImage
     * @Description: 根据屏幕宽度设置图片大小和位置, 若有logoUrl则执行图片加载
     */
    private void setLogoParamsAndImage() {
        int screenWidth = DisplayUtil.getScreenWidthPx(getActivity());
        // Only the logo's height is changed, to 38% of the screen width minus a 10+10 dip margin.
        // For example, on a 1080 px screen where 20 dip comes to 60 px, maxWidth is 1020 and the
        // height is (int) 387.6 = 387.
        int maxWidth = screenWidth - PxAndDip.dipTopx(getActivity(), 10 + 10);
        ViewGroup.LayoutParams layoutParams = mImgViewLogo.getLayoutParams();
        layoutParams.height = (int) (maxWidth * 0.38);
        mImgViewLogo.setLayoutParams(layoutParams);
        String thumbUrl = Control.getControl().getmStrLogoThumbUrl();      //**“关于”页lOGO缩略图url**//
        // If Control holds a thumbnail URL, that image is loaded, with the bundled logo as
        // placeholder and as error image, and tapping it opens LogoActivity with the full-size URL
        // and autoClose set to false. Without a URL, only the bundled logo is shown and the image
        // has no click handler.
        if (!TextUtils.isEmpty(thumbUrl)) {
            Picasso.get().load(thumbUrl).placeholder(R.drawable.image_logo_about).error(R.drawable.image_logo_about).into(mImgViewLogo);
            mImgViewLogo.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), LogoActivity.class);
                intent.putExtra("autoClose", false);
                intent.putExtra("url", Control.getControl().getmStrLogoUrl());     //**“关于”页lOGO图片url**//
                startActivity(intent);
            });
        } else {
            Picasso.get().load(R.drawable.image_logo_about).into(mImgViewLogo);
        }
    }


    /**
     * 添加对控件的事件处理
     */
    public void addAction() {
        // Replaces this page with the contact page and adds the step to the back stack, so Back
        // returns to the About page.
        about_rp_contact_us.setOnClickListener(v -> {
            transaction = getFragmentManager().beginTransaction();
            ContactsUsFragment contactsUsFragment = new ContactsUsFragment();
            transaction.replace(R.id.account_management_ll, contactsUsFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        });
        // 意见反馈
        about_rp_check_feedback.setOnClickListener(v -> {
            //意见反馈
            Intent intent = new Intent(getActivity(), FeedBackActivity.class);
            startActivity(intent);
        });
        tv_about_rp_visit_official_site.setOnClickListener(v -> {
            Uri uri = Uri.parse("http://www.official-site.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
        // 检查新版本
        about_rp_check_new_version.setOnClickListener(v -> {
            // Before a new check starts, the Looper of any earlier check thread is quit, so that
            // thread's Looper.loop returns and the thread can end.
            if (mCheckVersionLooper != null) mCheckVersionLooper.quit();
            Thread checkVersThread = new Thread(() -> {
                // Looper.prepare gives this worker thread a message queue. Looper.loop at the end
                // keeps the thread running until quit is called from a later tap or from
                // onDestroy.
                Looper.prepare();
                mCheckVersionLooper = Looper.myLooper();
                CheckVersion checkVersion = new CheckVersion();
                // The flag is set on the checker before checkNewVersion runs.
                checkVersion.setIsAllPrompt(true);
                boolean isLastest = checkVersion.checkNewVersion(getActivity(), CCPApplication.getInstance());
                // When checkNewVersion returns false, only a toast is shown. Otherwise a progress
                // listener is attached to the same CheckVersion object.
                if (!isLastest){
                    Tool.showToast(getString(R.string.LASTEST_VERSION_INSTALLED));
                }
                else{
                    checkVersion.setUpDataProgressListener(new CheckVersion.UpDataProgressListener() {
                        @Override
                        public void startProgress(int totalLeng) {
                            createLoadingProgressDialog(getActivity(), totalLeng);
                        }

                        @Override
                        public void upDataProgress(long totalLeng, long progress) {
                            // The percentage is worked out in double and then truncated. For
                            // example, totalLeng 2,000,000 and progress 500,000 give 50,000,000 /
                            // 2,000,000.0 = 25.0, so the dialog shows "25%".
                            long progressL = progress * 100;
                            double totalLengD = totalLeng;
                            double progress_downLoading = progressL / (totalLengD * 1.0);
                            int progressI = (int) progress_downLoading;
                            mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText(String.valueOf(progressI + "%"));
                            mLoadingProgressDialog.getmProgressBar().setProgress(progressI);
                            // On Android O and later the channel-based builder is used, and the
                            // channel is created again before each notify because notifications
                            // there must belong to one. The null checks skip the notification
                            // until createNotification has run.
                            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                                if (channelBuilder != null && mNotifyManager != null) {
                                    createNotificationChannel();
                                    channelBuilder.setProgress(100, progressI, false); // 更新进度条
                                    channelBuilder.setContentTitle(getString(R.string.download) + progressI + "%");
                                    mNotifyManager.notify(mNotificationId, channelBuilder.build());
                                }
                            }else {
                                if (mNotifyBuilder != null && mNotifyManager != null) {
                                    mNotifyBuilder.setProgress(100, progressI, false); // 更新进度条
                                    mNotifyBuilder.setContentTitle(getString(R.string.download) + progressI + "%");
                                    mNotifyManager.notify(mNotificationId, mNotifyBuilder.build());
                                }
                            }
                        }

                        @Override
                        public void upDataFinish() {
                            // When the download ends, the dialog is dismissed and the notification
                            // with the shared id is removed. The builders and manager are then set
                            // to null, so later progress calls skip the notification until
                            // createNotification runs again.
                            if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
                                mLoadingProgressDialog.dismiss();
                            }
                            if (mNotifyManager != null) {
                                mNotifyManager.cancel(mNotificationId);
                                if (mNotifyBuilder != null) {
                                    mNotifyBuilder = null;
                                }
                                if (channelBuilder != null) {
                                    channelBuilder = null;
                                }
                                mNotifyManager = null;
                            }
                        }
                    });
                }
                Looper.loop();
            });
            checkVersThread.start();
        });
    }

    // channel id
    public final static String channelId = "channel_1";
    //channel name
    public final static String channelName = "channel_name_1";
    LoadingProgressDialog mLoadingProgressDialog;
    /**
     * The same id is used for each progress notify and for the final cancel, so updates replace
     * one notification instead of stacking.
     */
    int mNotificationId = 10;
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mNotifyBuilder;
    Notification.Builder channelBuilder;

    /**
     * 实例化进度条对话框
     */
    public void createLoadingProgressDialog(Context context, int totalLeng) {
        // The callback given to the dialog runs createNotification, which sets up the builders and
        // manager that upDataProgress checks.
        mLoadingProgressDialog = new LoadingProgressDialog(context, R.style.customer_dialog, getResources().getString(R.string.permission_down_load_new), getResources().getString(R.string.progress_bar_background), () -> {
            createNotification();
        }, totalLeng);
        // Touches outside the dialog do not close it, and it starts at 0% until upDataProgress is
        // first called.
        mLoadingProgressDialog.setCanceledOnTouchOutside(false);
        mLoadingProgressDialog.getmTxtProgressDialogNumbers().setText("0%");
        mLoadingProgressDialog.getmProgressBar().setProgress(0);
        mLoadingProgressDialog.show();
    }


    /**
     * Builds the progress notification: Notification.Builder with the channel id on Android O and
     * later, NotificationCompat.Builder below that. Both get the launcher icon as large and small
     * icon and a download title. The manager is fetched last.
     */
    public void createNotification() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            channelBuilder = new Notification.Builder(getActivity(),channelId);
            channelBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            channelBuilder.setSmallIcon(R.mipmap.ic_launcher);
            channelBuilder.setContentTitle(getResources().getString(R.string.permission_down_load_now));
        }else{
            mNotifyBuilder = new NotificationCompat.Builder(getActivity(),channelId);
            mNotifyBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mNotifyBuilder.setContentTitle(getResources().getString(R.string.permission_down_load_now));
        }
        mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * NotificationChannel exists only from Android O on, and this method is called only inside the
     * O branch of upDataProgress. IMPORTANCE_LOW lets the progress updates show without sound.
     */
    public void createNotificationChannel(){
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        mNotifyManager.createNotificationChannel(notificationChannel);
    }


    @Override
    public void onDestroy() {
        // Quits the check thread's Looper, so its loop does not outlive this page.
        if (mCheckVersionLooper != null) mCheckVersionLooper.quit();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time this fragment's view is created again, including on return from the
        // contact page through the back stack, and sets the host's title bar back to the About
        // title.
        MainTitlebar mainTitlebar = (MainTitlebar) getActivity().findViewById(R.id.setup_item_titlebar);
        mainTitlebar.getmTxtCenter().setText(R.string.about_retail_plus);
    }
}
