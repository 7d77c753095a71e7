/*
 * Decides whether the installed app version needs an update and runs the update flow from prompt
 * to install. checkNewVersion parses a JSON list of CheckVersionModel entries and picks the entry
 * whose version equals the installed version name. checkVersion then grades the installed version
 * against that entry's high and low bounds, and the grade chooses a forced-update dialog, an
 * optional-update dialog, a latest-version message, or no prompt. Accepting a dialog runs init,
 * which either installs a complete APK already on disk or lets updateNow download it; update then
 * installs, going through AndroidOPermissionActivity first on Android 8.0 and later.
 * checkNewVersion must run first, because init, updateNow and installApk rely on fileName,
 * newVersionUrl and filePath, which it and init set. Results reach the activity through
 * IsNewVersionCallBack and IsVersionCallBack when it implements them, and download progress goes
 * to UpDataProgressListener.
 */
package com.syrevel.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syrevel.bo.Common;
import com.syrevel.bo.entitys.CheckVersionModel;
import com.syrevel.bo.entitys.CheckVersionObject;
import com.syrevel.permision.AndroidOPermissionActivity;
import com.syrevel.retailplus.R;
import com.syrevel.widget.VersionPromptDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckVersion {
    // 是否需要安装
    private boolean isVersion = false;
    //是否有安装权限
    private boolean haveInstallPermission;

    /**
     * High version of the matched entry; it is also the key written to the IgnoreUpdate
     * preferences and part of fileName.
     */
    private String mStrVersion;

    private String newVersionUrl;
    /**
     * Holds the APK folder during init's first steps, then the APK file inside it; updateNow
     * downloads to that file and installApk installs it.
     */
    private File filePath = null;
    private String fileName;
    /**
     * Folder on external storage where downloaded APKs are kept; init appends fileName to it.
     */
    private static String APK_PATH = String.valueOf(Environment.getExternalStorageDirectory()
            + "/RetailPlus/APK/");

    /**
     * Optional; each use in these files checks it for null, and CheckVersionPermissionListener
     * reads it directly.
     */
    public UpDataProgressListener listener;

    public void setUpDataProgressListener(UpDataProgressListener listener) {
        this.listener = listener;
    }

    /**
     * startProgress receives 1 from the forced-update dialog and 2 from the optional one, passed
     * through updateNow.
     */
    public interface UpDataProgressListener {
        //1把更新对话框禁止返回键 2更新弹框。
        void startProgress(int type);
        // 更新进度
        void upDataProgress(long totalSize, long bytesWritten);
        // 更新完成，关闭对话框。
        void upDataFinish();
    }

    /**
     * Shared by the forced-update and latest-version dialogs so their click handlers can dismiss
     * the current one; the optional dialog uses its own local instance.
     */
    private VersionPromptDialog dialog;

    /**
     * Set through setIsAllPrompt; when true, grade 0 shows the latest-version message and grade 2
     * always shows the optional dialog.
     */
    private boolean mIsAllPrompt;

    /**
     * Returns isVersion, which is set true when an update prompt is shown. Because it is a field,
     * a true from an earlier call stays unless the ignore button cleared it. Any exception stops
     * the flow and is only printed.
     */
    public boolean checkNewVersion(final Activity activity, final Context context) {
        try {
            String json = Tool.getJsonString(Common.VERSION_TXT_URL);
            Gson gson = new Gson();
            Type type = new TypeToken<List<CheckVersionModel>>() {
            }.getType();
            List<CheckVersionModel> list = gson.fromJson(json, type);
            // Installed version name; a list entry must match it exactly for any prompt to appear.
            String strVersion = Tool.getVerName(context);

            CheckVersionObject details = null;
            if (list != null && list.size() > 0) {
                for (CheckVersionModel model : list) {
                    if (strVersion.equals(model.getVersion())) {
                        details = model.getDetails();
                        break;
                    }
                }
            }
            // No entry matches, or the list is null or empty: both callbacks report no update.
            if (details == null) {

                if (activity instanceof IsNewVersionCallBack) {
                    isNewVersionCallBack = (IsNewVersionCallBack) activity;
                    isNewVersionCallBack.isNewVersion(false);
                }
                if (activity instanceof IsVersionCallBack) {
                    mIsVersionCallBack = (IsVersionCallBack) activity;
                    mIsVersionCallBack.isVersion(false);
                }
                return isVersion;
            }
            String mStrLowerVersion = details.getLow();
            mStrVersion = details.getHigh();
            // For example, a high version of 2.1.0 gives RetailPlus_2.1.0.apk.
            fileName = "RetailPlus_" + mStrVersion + ".apk";
            newVersionUrl = details.getUrl();
            // 0 means current, 1 forced, 2 optional; see checkVersion.
            int result = checkVersion(strVersion, mStrVersion, mStrLowerVersion);

            // Only mIsAllPrompt together with grade 0 goes to the latest-version message. With
            // mIsAllPrompt off, grade 0 falls into the last branch and reports no update.
            if (!mIsAllPrompt || result != 0) {
                if (result == 1) {
                    if (activity instanceof IsNewVersionCallBack) {
                        isNewVersionCallBack = (IsNewVersionCallBack) activity;
                        isNewVersionCallBack.isNewVersion(true);
                    }
                    if (activity instanceof IsVersionCallBack) {
                        mIsVersionCallBack = (IsVersionCallBack) activity;
                        mIsVersionCallBack.isVersion(true);
                    }
                    isVersion = true;
                    // 强制更新
                    newVersionMustUpdate(activity, newVersionUrl, context);
                } else if (result == 2) {
                    if (activity instanceof IsNewVersionCallBack) {
                        isNewVersionCallBack = (IsNewVersionCallBack) activity;
                        isNewVersionCallBack.isNewVersion(true);
                    }
                    if (mIsAllPrompt) {
                        isVersion = true;
                        // 建议更新
                        newVersionSelectUpdate(activity, context, newVersionUrl);
                    } else {
                        // Without mIsAllPrompt, the optional prompt also needs
                        // VersionUtils.isEqualsWithDot to report the installed and high versions
                        // as different. Otherwise only isVersion(false) is reported, after
                        // isNewVersion(true) has already been sent.
                        if (!VersionUtils.isEqualsWithDot(strVersion, mStrVersion)) {
                            isVersion = true;
                            // 建议更新
                            newVersionSelectUpdate(activity, context, newVersionUrl);
                        } else {
                            if (activity instanceof IsVersionCallBack) {
                                mIsVersionCallBack = (IsVersionCallBack) activity;
                                mIsVersionCallBack.isVersion(false);
                            }
                        }
                    }
                } else {
                    if (activity instanceof IsNewVersionCallBack) {
                        isNewVersionCallBack = (IsNewVersionCallBack) activity;
                        isNewVersionCallBack.isNewVersion(false);
                    }
                    if (activity instanceof IsVersionCallBack) {
                        mIsVersionCallBack = (IsVersionCallBack) activity;
                        mIsVersionCallBack.isVersion(false);
                    }
                }
            } else {
                versionMessage(activity, context);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVersion;
    }

    /**
     * Builds the latest-version dialog on the UI thread, only while the activity is not finishing;
     * its button reports isVersion(false) and dismisses it.
     */
    private void versionMessage(final Activity activity, final Context context) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new VersionPromptDialog(
                            activity, R.style.download_progressbar);
                    dialog.setTitle(context
                            .getString(com.syrevel.rpsdk.R.string.LASTEST_VERSION_INSTALLED));
                    dialog.setButton(0, new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity instanceof IsVersionCallBack) {
                                mIsVersionCallBack = (IsVersionCallBack) activity;
                                mIsVersionCallBack.isVersion(false);
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }, null);
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (WindowManager.BadTokenException e) {
                    }
                }
            });
        }
    }

    // 建议更新
    private void newVersionSelectUpdate(final Activity activity, final Context context, final String url) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A local instance, so the shared dialog field keeps pointing at any forced or
                // message dialog.
                final VersionPromptDialog dialog = new VersionPromptDialog(activity, R.style.download_progressbar);
                dialog.setTitle(context.getString(com.syrevel.rpsdk.R.string.NEW_VERSION_DETECTED));
                // Type 1 is passed with two listeners, update first and ignore second; the other
                // dialogs pass one listener and null.
                dialog.setButton(1,
                        new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // init returns false when it has already sent a complete local APK
                                // to install, so no download is started then.
                                if (init(activity)) {
                                    updateNow(activity, url, context, 2);
                                }
                                dialog.dismiss();
                            }
                        }, new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                isVersion = false;
                                dialog.dismiss();
                                // Ignoring clears isVersion and stores the high version under its
                                // own name in the IgnoreUpdate preferences.
                                SharedPreferences sp = context.getSharedPreferences("IgnoreUpdate", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(mStrVersion, mStrVersion);
                                editor.apply();
                                if (activity instanceof IsVersionCallBack) {
                                    mIsVersionCallBack = (IsVersionCallBack) activity;
                                    mIsVersionCallBack.isVersion(false);
                                }
                            }
                        });
                // Showing is skipped for a finishing activity, whose window can no longer take a
                // dialog.
                if (activity != null && !activity.isFinishing()){
                    dialog.show();
                }
            }
        });

    }

    //强制更新
    private void newVersionMustUpdate(final Activity activity, final String url, final Context context) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Kept in the field so the update button's handler can dismiss it.
                dialog = new VersionPromptDialog(activity, R.style.download_progressbar);
                dialog.setTitle(context.getString(com.syrevel.rpsdk.R.string.NEW_VERSION_DETECTED));
                // Type 2 with a single listener, so the update button is the only action offered.
                dialog.setButton(2, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (init(activity)) {
                            updateNow(activity, url, context, 1);
                        }
                        if (dialog!=null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, null);
                dialog.show();
                // Returning true consumes every key, back included, so the forced dialog cannot be
                // closed with a key press.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                         KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getRepeatCount() == 0) {
                        }
                        return true;
                    }
                });
            }
        });

    }

    /**
     * Returns true when updateNow should download, and false when it has already handed a complete
     * local APK to update. It needs fileName and newVersionUrl from checkNewVersion and leaves
     * filePath pointing at the APK.
     */
    private boolean init(Activity activity) {
        filePath = new File(APK_PATH);
        // A plain file sitting at the folder path is deleted; a missing folder is created.
        if (filePath.isFile()) {
            filePath.delete();
        } else if (!filePath.isDirectory()) {
            filePath.mkdirs();
        }
        filePath = new File(filePath, fileName);
        // No APK at the target path yet, so a download is needed.
        if (!filePath.exists()) {
            filePath.mkdirs();
            return true;
        } else {
            if (filePath.exists()) {// 如果文件存在则删除文件，判断是否下载完整
                // 校验文件完整时，选择直接去安装
                if (isCompletely(filePath, newVersionUrl)) {
                    if (activity instanceof IsVersionCallBack) {
                        mIsVersionCallBack = (IsVersionCallBack) activity;
                        mIsVersionCallBack.isVersion(false);
                    }
                    update(activity);
                    return false;
                } else {
                    // 文件不完整 则删除文件，重新下载
                    filePath.delete();
                    return true;
                }

            }

        }
        return false;
    }


    /**
     * True only when both sizes are non-zero and equal, for example a 5242880-byte file and a
     * Content-Length of 5242880. An unknown length, which HttpEntity reports as negative, never
     * matches, and any exception counts as incomplete.
     */
    private boolean isCompletely(final File localFile, final String url) {
        long downloadFileSize;
        long netWorkLength;
        try {
            // 获取apk文件下载完成时的文件大小
            downloadFileSize = getFileSize(localFile);
            // 获取网络文件的文件大小
            netWorkLength = getNetWorkFileLength(url);
            // 判断两个文件的大小
            if (downloadFileSize != 0
                    && netWorkLength != 0
                    && downloadFileSize == netWorkLength) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * The size comes from FileInputStream.available(). A null or missing file gives 0, and the
     * stream is closed in finally even if available() throws.
     */
    public long getFileSize(File f) throws Exception {
        long size = 0;
        if (null == f) {
            return size;
        }
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }


    /**
     * Sends a GET and returns the entity's Content-Length; I/O errors and a missing entity give 0.
     * The connection manager is shut down in finally on every path.
     */
    private long getNetWorkFileLength(String url) {

        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                return entity.getContentLength();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return 0;
    }

    /**
     * type is passed on to startProgress (1 forced, 2 optional). Any file at filePath is deleted
     * first, so the download below starts from an empty file even though resuming is enabled.
     */
    private void updateNow(final Activity activity, String url, final Context context, int type) {
        FinalHttp finalHttp = new FinalHttp();
        // 设置超时时间
        finalHttp.configTimeout(10 * 60 * 1000);
        if (filePath.exists()) {
            filePath.delete();
        }
        if (listener != null) {
            listener.startProgress(type);
        }
        finalHttp.download(
                url,
                filePath.getAbsolutePath(),
                true,// 支持断点续传.
                new AjaxCallBack<File>() {

                    @Override
                    public void onLoading(long count, long current) {
                        if (listener != null) {
                            listener.upDataProgress(count, current);
                        }
                    }

                    // On success the progress UI is closed, isVersion(false) is reported, and
                    // update schedules the install of filePath.
                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        if (listener != null) {
                            listener.upDataFinish();
                        }
                        if (activity instanceof IsVersionCallBack) {
                            mIsVersionCallBack = (IsVersionCallBack) activity;
                            mIsVersionCallBack.isVersion(false);
                        }
                        update(context);
                    }

                    // On failure the partial APK is removed, so a later init finds no file. The
                    // same callbacks as on success then fire, but nothing is installed.
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        if (filePath.exists()) {
                            filePath.delete();
                        }
                        if (activity instanceof IsVersionCallBack) {
                            mIsVersionCallBack = (IsVersionCallBack) activity;
                            mIsVersionCallBack.isVersion(false);
                        }
                        if (listener != null) {
                            listener.upDataFinish();
                        }
                    }
                });

    }

    /**
     * Deletes a file, or deletes a folder after recursively deleting its contents.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                deleteFile(file1);
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Posts the install 1200 ms later on a Handler bound to the calling thread's Looper, so the
     * calling thread needs one. On Android 8.0 and later without install permission, it stores a
     * CheckVersionPermissionListener in AndroidOPermissionActivity's static sListener before
     * starting that activity; that listener installs on success and exits on failure.
     */
    public void update(final Context context) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {//没有权限
                        AndroidOPermissionActivity.sListener = new CheckVersionPermissionListener(CheckVersion.this, context);
                        Intent intent = new Intent(context, AndroidOPermissionActivity.class);
                        // NEW_TASK is needed because context may not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    } else {//有权限，直接安装apk
                        installApk(context);
                    }
                } else {//8.0以下，直接安装apk
                    installApk(context);
                }
            }
        }, 1200);
    }

    /**
     * Package-private so CheckVersionPermissionListener can call it. It clears the
     * login-protection flag first, then asks the system to open filePath as an APK package.
     */
    final void installApk(Context context){
        SharedPreferencesUtil.setsLoginProtection(context, SharedPreferencesUtil.sLoginProtection, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 执行动作
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // 执行的数据类型
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.syrevel.retailplus.fileprovider", filePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + filePath.getAbsolutePath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 判断version (0,正常。1，强制升级。2，建议升级。)
     */
    private static int checkVersion(String str, String high, String low) {
        // Compares three dot-separated numbers. A version above high or below low gives 1,
        // anything in between gives 2, and an exact trimmed match with high or any empty input
        // gives 0. For example, with high 2.0.5 and low 1.9.0, 2.1.0 gives 1 (minor 1 > 0), 1.8.3
        // gives 1 (minor 8 < 9) and 2.0.3 gives 2. A missing part or non-numeric text that is
        // reached throws, and the catch turns that into 2.
        try {
            if (TextUtils.isEmpty(str) || TextUtils.isEmpty(high) || TextUtils.isEmpty(low)) {
                return 0;
            }
            String[] strs = str.split("\\.");
            String[] highs = high.split("\\.");
            String[] lows = low.split("\\.");
            if (str.trim().equals(high.trim())) {
                return 0;
            } else if (Integer.valueOf(strs[0]) > Integer.valueOf(highs[0])) {
                return 1;
            } else if (Integer.valueOf(strs[0]).equals(Integer.valueOf(highs[0])) &&
                    Integer.valueOf(strs[1]) > Integer.valueOf(highs[1])) {
                return 1;
            } else if (Integer.valueOf(strs[0]).equals(Integer.valueOf(highs[0])) &&
                    Integer.valueOf(strs[1]).equals(Integer.valueOf(highs[1])) &&
                    Integer.valueOf(strs[2]) > Integer.valueOf(highs[2])) {
                return 1;
            } else if (Integer.valueOf(strs[0]) < Integer.valueOf(lows[0])) {
                return 1;
            } else if (Integer.valueOf(strs[0]).equals(Integer.valueOf(lows[0])) &&
                    Integer.valueOf(strs[1]) < Integer.valueOf(lows[1])) {
                return 1;
            } else if (Integer.valueOf(strs[0]).equals(Integer.valueOf(lows[0])) &&
                    Integer.valueOf(strs[1]).equals(Integer.valueOf(lows[1])) &&
                    Integer.valueOf(strs[2]) < Integer.valueOf(lows[2])) {
                return 1;
            }
            return 2;
        } catch (Exception e) {
            return 2;
        }
    }


    /**
     * Private, and set only from the activity at the moment of each report.
     */
    private IsNewVersionCallBack isNewVersionCallBack;

    public interface IsNewVersionCallBack {
        void isNewVersion(boolean type);
    }


    /**
     * Must be set before checkNewVersion to have any effect.
     */
    public void setIsAllPrompt(boolean isAllPrompt) {
        this.mIsAllPrompt = isAllPrompt;
    }

    /**
     * Package-private so CheckVersionPermissionListener can set and call it.
     */
    IsVersionCallBack mIsVersionCallBack;

    public interface IsVersionCallBack {
        void isVersion(boolean type);
    }
}
