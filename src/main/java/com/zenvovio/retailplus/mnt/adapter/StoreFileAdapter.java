/*
 * A list adapter that shows documents as rows with a type icon, a name, a size and an optional
 * delete button; tapping a row opens the file. The tap handler builds a cache path under external
 * storage from the remote path and the file name, and checks that the path stays inside the cache
 * directory. It then either opens the existing file or posts a DOWNLOAD_ING message to
 * mHandlerDownload. That handler downloads to the path plus ".tmp", shows a progress dialog,
 * renames the file on success and opens it. Files are opened through watchCourseWare, which picks
 * an intent by the file ending; failures are posted as DOWNLOAD_ERROR and shown as a toast.
 */
package com.zenvovio.retailplus.mnt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.util.SingleClick;
import com.syrevel.retailplus.R;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * description  文件/图片
 */
public class StoreFileAdapter extends BaseAdapter {
    private List<Doc> mDocs;
    private Context context;
    /**
     * Cache directory; every downloaded file is written directly inside it under the name built in
     * the click handler.
     */
    private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
    /**
     * Message codes handled by mHandlerDownload.
     */
    protected static final int DOWNLOAD_ERROR = 0;
    protected static final int DOWNLOAD_ING = 1;
    /**
     * 0 gives rows a grey background; any other value gives white.
     */
    private int index;
    /**
     * Created on the first download and reused by later ones, with a 60 second timeout.
     */
    private FinalHttp mFinalHttp;
    /**
     * Notified after each successful download; it may be null.
     */
    private BaseQuickAdapter applyDetailAdapter;

    /**
     * Without a listener the delete button is hidden on every row.
     */
    public StoreFileAdapter(List<Doc> docs, BaseQuickAdapter applyDetailAdapter, int index, Context context) {
        this.mDocs = docs;
        this.index = index;
        this.context = context;
        this.applyDetailAdapter = applyDetailAdapter;
    }

    /**
     * When non-null, each row shows a delete button that reports to this listener.
     */
    FileDeleteClickListener listener;

    public StoreFileAdapter(List<Doc> docs, BaseQuickAdapter applyDetailAdapter, int index, Context context, FileDeleteClickListener listener) {
        this.mDocs = docs;
        this.index = index;
        this.context = context;
        this.applyDetailAdapter = applyDetailAdapter;
        this.listener = listener;
    }

    public interface FileDeleteClickListener {
        /**
         * Receives the row position, the delete view that was tapped and this adapter.
         */
        void fileDeleteClickListener(int position, View v, BaseAdapter applyadapter);
    }


    @Override
    public int getCount() {
        return mDocs.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocs.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FileHolder holder;
        if (convertView == null) {
            holder = new FileHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dailylog_file_adapter_item, null);
            holder.root_view = convertView.findViewById(R.id.root_view);
            holder.imgType = (ImageView) convertView.findViewById(R.id.dailylog_file_adapter_item_iv_type);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.dailylog_file_adapter_item_tv_title);
            holder.txtSize = (TextView) convertView.findViewById(R.id.dailylog_file_adapter_item_tv_size);
            holder.txtDel = (View) convertView.findViewById(R.id.del_file_iv);
            convertView.setTag(holder);
        } else {
            holder = (FileHolder) convertView.getTag();
        }
        if (index == 0) {
            holder.root_view.setBackgroundResource(com.syrevel.rpsdk.R.color.color_f2f2f2);
        } else {
            holder.root_view.setBackgroundResource(com.syrevel.rpsdk.R.color.white);
        }
        //显示根据文件后缀显示图标
        if (mDocs.get(position) != null) {
            final Doc doc = mDocs.get(position);
            // The icon is picked by matching the extension against resource arrays in the order
            // PDF, Word, Excel, PPT; the first match wins, and anything else gets the generic
            // icon.
            if (checkEndsWithInStringArray(doc.getFileExt(), context.getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_pdf);
            } else if (checkEndsWithInStringArray(doc.getFileExt(), context.getResources().getStringArray(R.array.fileEndingWord))) {
                holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_doc);
            } else if (checkEndsWithInStringArray(doc.getFileExt(), context.getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_excel);
            } else if (checkEndsWithInStringArray(doc.getFileExt(), context.getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_ppt);
            } else {
                holder.imgType.setImageResource(com.syrevel.rpsdk.R.drawable.icon_dm_other);
            }
            holder.txtTitle.setText(String.valueOf(doc.getFileName()));
            // A size of zero or less hides the size field.
            if (doc.getFileSize() > 0) {
                holder.txtSize.setVisibility(View.VISIBLE);
                setFileSize(holder.txtSize, doc.getFileSize());
            } else {
                holder.txtSize.setVisibility(View.GONE);
            }

            if (listener != null) {
                holder.txtDel.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so that it reports this row's current
                // position, not the position of the row it was first made for.
                holder.txtDel.setOnClickListener(new View.OnClickListener() {
                    @SingleClick
                    @Override
                    public void onClick(View v) {
                        listener.fileDeleteClickListener(position, holder.txtDel, StoreFileAdapter.this);
                    }
                });
            } else {
                holder.txtDel.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(v -> {
                // Only works while external storage is mounted; otherwise a toast is shown and
                // nothing happens.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {

                        // Make sure the cache directory exists. If it cannot be entered or is not
                        // a directory, it is deleted and created again.
                        if (!mFileDestDir.exists()) {
                            mFileDestDir.mkdirs();
                        } else if (!mFileDestDir.canExecute()) {
                            mFileDestDir.delete();
                            mFileDestDir.mkdirs();
                        } else if (!mFileDestDir.isDirectory()) {
                            mFileDestDir.delete();
                            mFileDestDir.mkdirs();
                        }
                        String resultManualPath = "";
                        // Cache name: the remote path in URL-safe, unwrapped Base64, then the file
                        // name, plus the extension if the name does not already end with it. The
                        // Base64 prefix keeps same-named files from different paths apart and
                        // contains no '/'. For example, if getFileExt returns ".pdf", the name
                        // "report" becomes "<base64>report.pdf" and "report.pdf" stays as it is.
                        if(doc.getFileName().endsWith(doc.getFileExt())){
                            resultManualPath= mFileDestDir + "/"+Base64.encodeToString(doc.getFilePath().getBytes(),Base64.URL_SAFE | Base64.NO_WRAP)+doc.getFileName();
                        }else {
                            resultManualPath = mFileDestDir + "/"+Base64.encodeToString(doc.getFilePath().getBytes(),Base64.URL_SAFE | Base64.NO_WRAP)+doc.getFileName() + doc.getFileExt();
                        }

                        File resultManualPathFile = new File(resultManualPath);
                        // The canonical path check rejects names such as "../x" that would land
                        // outside the cache directory. The exception is caught below and reported
                        // as a download error.
                        if (!isInsideDestDir(resultManualPathFile)) {
                            throw new IOException("Invalid file name: " + doc.getFileName());
                        }
                        // A file that already exists under the final name is opened without
                        // downloading again. Partial downloads use the ".tmp" name, so they never
                        // match here.
                        if (resultManualPathFile.exists()) {
                            watchCourseWare(resultManualPath, doc);
                        } else {
                            // The message carries the target path ("param"), the encoded URL, the
                            // document ("manual") and the name shown in the progress dialog.
                            Message httpMessage = new Message();
                            httpMessage.what = DOWNLOAD_ING;
                            httpMessage.getData().putString("param", resultManualPath);
                            // 请求给出响应过程中，被跳转的链接中包含非法字符，需要对跳转链接进行编码
                            String url = URLEncoder.encode(doc.getFilePath(), "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                            httpMessage.getData().putString("url", url);
                            httpMessage.getData().putSerializable("manual", doc);
                            httpMessage.getData().putString("name", doc.getFileName());
                            mHandlerDownload.sendMessage(httpMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.getData().putSerializable("manual", doc);
                        msg.what = DOWNLOAD_ERROR;
                        mHandlerDownload.sendMessage(msg);
                    }
                } else {
                    Tool.showToast(com.syrevel.rpsdk.R.string.sdcard_not_exist);
                    return;
                }

            });

        }


        return convertView;
    }

    class FileHolder {
        private ImageView imgType;
        private TextView txtTitle;
        private TextView txtSize;
        View txtDel;
        private View root_view;
    }

    /**
     * Values below 1024 are printed as they are with a "K" suffix; larger values are divided once
     * by 1024 and get an "M" suffix. So 512 gives "512.0K" and 2048 gives "2.0M".
     */
    private void setFileSize(TextView textView, float fileSizeInByte) {

        if (textView == null) {
            return;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        float fileSizeInMB = fileSizeInByte / 1024;
        if (fileSizeInMB < 1) {
            textView.setText(decimalFormat.format(fileSizeInByte) + "K");
        } else {
            String temp = decimalFormat.format(fileSizeInMB);
            textView.setText(temp + "M");
        }
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
     * downloads start and dialogs show on that thread.
     */
    private Handler mHandlerDownload = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWNLOAD_ING:
                    final String path = msg.getData().getString("param");
                    String url = msg.getData().getString("url");
                    final Doc doc = (Doc) msg.getData().getSerializable("manual");
                    if (mFinalHttp == null) {
                        mFinalHttp = new FinalHttp();
                        mFinalHttp.configTimeout(60000);
                    }
                    // Each download gets its own progress dialog.
                    final DownloadProgressDialog progressDialog = new DownloadProgressDialog(context, R.style.download_progressbar);
                    // The download goes to the path plus ".tmp", so the final name appears only
                    // after the download succeeds.
                    HttpHandler httpHandler = mFinalHttp.download(url, path + ".tmp", true,
                            new AjaxCallBack<File>() {

                                @Override
                                public void onLoading(long count, long current) {
                                    super.onLoading(count, current);
                                    // Passes the bytes received so far and the total to the
                                    // dialog.
                                    progressDialog.setProgress(current, count);
                                }

                                @Override
                                public void onSuccess(File t) {
                                    super.onSuccess(t);
                                    progressDialog.dismiss();
                                    // Rename to the final name, open the file, then refresh the
                                    // outer adapter.
                                    new File(path + ".tmp").renameTo(new File(path));
                                    watchCourseWare(path, doc);
                                    if (applyDetailAdapter != null)
                                        applyDetailAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    // On failure the dialog closes and the ".tmp" file is left
                                    // where it is; no toast is shown.
                                    progressDialog.dismiss();
                                }

                            });
                    // The dialog gets the download's handler and the file name before it is shown.
                    progressDialog.setmHandler(httpHandler);
                    progressDialog.setName(msg.getData().getString("name"));
                    progressDialog.show();

                    break;
                case DOWNLOAD_ERROR:
                    Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
                    break;

            }
        }
    };

    /**
     * Picks an intent by the path's ending in this order: image, web page, package, audio, video,
     * text, PDF, Word, Excel, PPT; the first match wins. With no match, or if building or starting
     * the intent throws (for example when no app can handle it), a toast is shown instead.
     */
    private void watchCourseWare(String path, Doc doc) {
        if (path == null) {
            return;
        }
        try {
            /* 判断属于哪一种文件并用其关联的应用打开文件 */
            /* 判断图片 */
            if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingImage))) {
                Intent intent = OpenFiles.getImageFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否是html */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingWebText))) {
                Intent intent = OpenFiles.getHtmlFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否是apk */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                Intent intent = OpenFiles.getApkFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否是音频 */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                Intent intent = OpenFiles.getAudioFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否是视频 */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = OpenFiles.getVideoFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否为txt文本 */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingText))) {
                Intent intent = OpenFiles.getTextFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否为PDF */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                Intent intent = OpenFiles.getPdfFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否为Word */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingWord))) {
                Intent intent = OpenFiles.getWordFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否为Excel */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                Intent intent = OpenFiles.getExcelFileIntent(path);
                context.startActivity(intent);
            }/* 判断是否为PPT */
            else if (checkEndsWithInStringArray(path, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                Intent intent = OpenFiles.getPPTFileIntent(path);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, com.syrevel.rpsdk.R.string.no_soaft, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, com.syrevel.rpsdk.R.string.no_soaft, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The separator is appended so that a sibling such as "visual2" does not pass the prefix test.
     * Canonical paths resolve ".." before the comparison.
     */
    private boolean isInsideDestDir(File file) throws IOException {
        String base = mFileDestDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Only the checked string is lowercased. It matches when it ends with an ending or an ending
     * ends with it, so "A.PDF" and "pdf" both match ".pdf", and empty endings are skipped. Null
     * input or a null array gives false. An empty checked string matches the first non-empty
     * ending.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] fileEndings) {
        if (fileEndings == null) {
            return false;
        }

        if (checkItsEnd == null) {
            return false;
        }
        for (String aEnd : fileEndings) {
            checkItsEnd = checkItsEnd.toLowerCase();
            if (!TextUtils.isEmpty(aEnd) && (checkItsEnd.endsWith(aEnd) || aEnd.endsWith(checkItsEnd))) {
                return true;
            }
        }
        return false;
    }
}
