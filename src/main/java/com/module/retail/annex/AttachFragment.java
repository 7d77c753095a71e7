/*
 * Lists the checklist attachments held in AnnexData and opens the one that is tapped. If a file
 * named after the URL's last path segment already exists in the shared folder, it is opened at
 * once. Otherwise a DOWNLOAD_ING message with the local path, display name and re-encoded URL is
 * posted to a handler. That handler downloads through FinalHttp into a ".tmp" file under a
 * progress dialog, renames it on success and opens it with an intent chosen by file ending. Errors
 * before posting send DOWNLOAD_ERROR, which shows a toast.
 */
package com.module.retail.annex;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.OpenFiles;
import com.syrevel.util.Tool;
import com.syrevel.widget.DownloadProgressDialog;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class AttachFragment extends Fragment implements ActivityInterface, Handler.Callback {

    private View mView;

    private RecyclerView recycler_view;

    private FinalHttp mFinalHttp;
    /**
     * Every attachment shares this one folder, keyed only by file name. Two URLs with the same
     * last segment therefore map to the same local file, and the second is opened without
     * downloading.
     */
    private File mFileDestDir = new File(Environment.getExternalStorageDirectory() + "/syrevel/visual");
    /**
     * Message codes read by mHandlerDownload; any other code is ignored.
     */
    protected static final int DOWNLOAD_ERROR = 0, DOWNLOAD_ING = 1;
    /**
     * The handler calls back into handleMessage on this fragment, which forwards download messages
     * to mHandlerDownload.
     */
    private Handler mHandlerDownload = new HandlerHolder(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages aimed at the download handler are processed, but true is returned for
        // every message so none falls through.
        if (msg.getTarget().equals(mHandlerDownload)) {
            mHandlerDownload(msg);
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_attach, container, false);
        // findView must run before initData, because initData uses recycler_view.
        findView();
        initData();
        addAction();
        return mView;
    }


    @Override
    public void findView() {
        recycler_view = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<ChecklistAnnex> attachList = AnnexData.getChecklistAnnexList();
        AttachAdapter adapter = new AttachAdapter(attachList);
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            ChecklistAnnex mguide = adapter.getData().get(position);
            // Without mounted external storage, only a toast is shown and nothing is downloaded or
            // opened.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    // The folder is created when missing, and deleted and recreated when it exists
                    // but is not executable or not a directory.
                    if (!mFileDestDir.exists()) {
                        mFileDestDir.mkdirs();
                    } else {
                        if (!mFileDestDir.canExecute()) {
                            mFileDestDir.delete();
                            mFileDestDir.mkdirs();
                        } else {
                            if (!mFileDestDir.isDirectory()) {
                                mFileDestDir.delete();
                                mFileDestDir.mkdirs();
                            }
                        }
                    }

                    // The local name is the text after the URL's last "/". For example,
                    // ".../files/guide.pdf" becomes "<folder>/guide.pdf".
                    final String path = mFileDestDir + File.separator + mguide.getFileUrl().substring(mguide.getFileUrl().lastIndexOf("/") + 1);

                    //如果已经存在文件,那么直接打开文件
                    File dir = new File(path);
                    // Partial downloads are written to path + ".tmp" and renamed only after
                    // success, so an existing path is a finished file.
                    if (dir.exists()) {
                        watchCourseWare(path);
                    } else {
                        Message msgTemp = new Message();
                        msgTemp.what = DOWNLOAD_ING;
                        msgTemp.getData().putString("param", path);
                        msgTemp.getData().putString("name", dir.getName());
                        // Encodes the whole URL, then restores the structural characters and turns
                        // "+" into %20. For example, "a b/c?x=1" becomes "a%20b/c?x=1". The last
                        // replacement turns "%25XY" back into "%XY", so an already escaped "%20"
                        // is not double-encoded.
                        String url = URLEncoder.encode(mguide.getFileUrl(), "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
                        msgTemp.getData().putString("url", url);
                        mHandlerDownload.sendMessage(msgTemp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msgTemp = new Message();
                    msgTemp.what = DOWNLOAD_ERROR;
                    mHandlerDownload.sendMessage(msgTemp);
                }
            } else {
                Tool.showToast(com.syrevel.rpsdk.R.string.sdcard_not_exist);
            }
        });
    }

    @Override
    public void addAction() {

    }

    /**
     * Opens the file with the intent of the first matching ending category, and does nothing if no
     * category matches. If startActivity throws, for example because no app can handle the file, a
     * toast is shown.
     */
    private void watchCourseWare(String path) {
        if (path != null) {
            try {
                if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingImage))) {
                    startActivity(OpenFiles.getImageFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingWebText))) {
                    startActivity(OpenFiles.getHtmlFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPackage))) {
                    startActivity(OpenFiles.getApkFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingAudio))) {
                    startActivity(OpenFiles.getAudioFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingVideo))) {
                    startActivity(OpenFiles.getVideoFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingText))) {
                    startActivity(OpenFiles.getTextFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPdf))) {
                    startActivity(OpenFiles.getPdfFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingWord))) {
                    startActivity(OpenFiles.getWordFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingExcel))) {
                    startActivity(OpenFiles.getExcelFileIntent(path));
                } else if (checkEndsWithInStringArray(path, getResources().getStringArray(R.array.fileEndingPPT))) {
                    startActivity(OpenFiles.getPPTFileIntent(path));
                }
            } catch (Exception e) {
                Tool.showToast(R.string.no_soaft);
            }
        }
    }

    /**
     * Same matching rule as in AttachAdapter: the lower-cased path must end with one of the
     * entries.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
                                               String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.toLowerCase().endsWith(aEnd))
                return true;
        }
        return false;
    }

    private void mHandlerDownload(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_ERROR:
                Tool.showToast(com.syrevel.rpsdk.R.string.failed_to_download);
                break;
            case DOWNLOAD_ING:
                final String path = msg.getData().getString("param");
                String url = msg.getData().getString("url");

                // Created on first download and reused afterwards, with a 60000 ms timeout.
                if (mFinalHttp == null) {
                    mFinalHttp = new FinalHttp();
                    mFinalHttp.configTimeout(60000);
                }
                final DownloadProgressDialog progressDialog = new DownloadProgressDialog(getActivity(),
                        R.style.download_progressbar);
                // Downloads to path + ".tmp" with the resume flag set. The returned handler is
                // passed to the dialog.
                progressDialog.setmHandler(mFinalHttp.download(url, path + ".tmp", true, new AjaxCallBack<File>() {
                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // The callback supplies (count, current), but the dialog takes (current,
                        // count), so the arguments are swapped here.
                        progressDialog.setProgress(current, count);
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        progressDialog.dismiss();
                        // Renaming only after success keeps incomplete data out of the final path;
                        // the finished file is then opened.
                        new File(path + ".tmp").renameTo(new File(path));
                        watchCourseWare(path);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        progressDialog.dismiss();
                    }
                }));
                // Uses the file name carried in the message, which is the last segment of the
                // local path.
                progressDialog.setName(msg.getData().getString("name"));
                progressDialog.show();

                break;
            default:
                break;
        }
    }
}
