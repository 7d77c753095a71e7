/*
 * Sends image files to a server as one multipart form: each path becomes a "files" part named
 * after the file, followed by "path" and an "IsOpen" value of 1. The first upload runs on an
 * RxJava io thread and reports through OnUpLoadResults on the Android main thread. It keeps its
 * Disposable so that distroy can cancel it, and the UpLoadListener variant wraps it. The variant
 * that takes noteCreatedDate runs the request on the caller's thread and returns noteCreatedDate
 * along with the URLs.
 */
package com.syrevel.module.upload;

import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 图片上传
 */

public class PictureUpLoadUtils {
    private Disposable disposable;
    private OnUpLoadResults mOnUpLoadResults;

    /**
     * 图片上传
     *
     * @param fileList files
     */
    public void upload(List<String> fileList, String url, String path, OnUpLoadResults onUpLoadResults) {
        // A null or empty list reports success at once, with a null date and null URLs, without
        // calling onUpLoadStart or sending any request.
        if (fileList == null || fileList.size() == 0) {
            onUpLoadResults.onUpLoadSuccessful(null, null);
            return;
        }
        this.mOnUpLoadResults = onUpLoadResults;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            // mediaTypeOf may return null, and the part is then sent without a content type.
            RequestBody photoRequestBody = RequestBody.create(mediaTypeOf(file), file);
            builder.addFormDataPart("files", file.getName(), photoRequestBody);
        }
        builder.addFormDataPart("path", path);
        builder.addFormDataPart("IsOpen", "1");
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        //上传
        YHHttpService.getInstance().uploadServiceFrom(YHApiService.class).upLoadImgUrl(multipartBody, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that distroy can cancel the pending request. The callbacks read
                        // the mOnUpLoadResults field, so a later upload call on the same instance
                        // redirects the callbacks of an earlier one.
                        disposable = d;
                        mOnUpLoadResults.onUpLoadStart();
                    }

                    @Override
                    public void onNext(List<String> list) {
                        // The async path has no note date, so it passes null together with the
                        // server's URL list.
                        mOnUpLoadResults.onUpLoadSuccessful(null, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors arrive here with the exception's message, which
                        // can be null.
                        mOnUpLoadResults.onUpLoadFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The same upload for callers that only want the outcome: the URLs, or the failure message.
     */
    public void upload(List<String> fileList, String url, String path, UpLoadListener upLoadListener) {
        // The start callback is ignored, and an empty file list reaches isSuccess with a null
        // list.
        upload(fileList, url, path, new OnUpLoadResults() {
            @Override
            public void onUpLoadStart() {
            }

            @Override
            public void onUpLoadSuccessful(String noteCreatedDate, List<String> urlList) {
                upLoadListener.isSuccess(urlList);
            }

            @Override
            public void onUpLoadFailure(String errMsg) {
                upLoadListener.isFail(errMsg);
            }
        });
    }

    /**
     * 图片同步上传
     *
     * @param fileList files
     */
    public void upload(String noteCreatedDate, List<String> fileList, String url, String path, OnUpLoadResults onUpLoadResults) {
        if (fileList == null || fileList.size() == 0) {
            onUpLoadResults.onUpLoadSuccessful(null, null);
            return;
        }
        this.mOnUpLoadResults = onUpLoadResults;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            RequestBody photoRequestBody = RequestBody.create(mediaTypeOf(file), file);
            builder.addFormDataPart("files", file.getName(), photoRequestBody);
        }
        builder.addFormDataPart("path", path);
        builder.addFormDataPart("IsOpen", "1");
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        //上传
        try {
            // execute() blocks the calling thread until the response arrives, so this variant must
            // not run on the Android main thread.
            Response<List<String>> response = YHHttpService.getInstance().uploadServiceFrom(YHApiService.class).requestUpLoadImgUrl(multipartBody, url).execute();
            // Only status 200 counts as success; any other code, even another 2xx, reports
            // response.message().
            if (response.code() == 200) {
                List<String> urls = response.body();
                onUpLoadResults.onUpLoadSuccessful(noteCreatedDate, urls);
            } else {
                onUpLoadResults.onUpLoadFailure(response.message());
            }
        } catch (IOException e) {
            // Connection and other I/O failures report an empty message.
            onUpLoadResults.onUpLoadFailure("");
            e.printStackTrace();
        }
    }

    public void distroy() {
        // Does nothing when no async upload has subscribed yet or it is already disposed.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** The part's content type guessed from the file name's extension, or null when unknown. */
    public static MediaType mediaTypeOf(File file) {
        // For example, photo.jpg gives image/jpeg, while an unknown extension gives null.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? null : MediaType.parse(type);
    }

    public interface OnUpLoadResults {

        void onUpLoadStart();
        /**
         * 图片上传成功
         *
         * @param noteCreatedDate createdDate
         * @param urlList         urlList
         */
        void onUpLoadSuccessful(String noteCreatedDate, List<String> urlList);

        /***
         * 图片上传失败
         */
        void onUpLoadFailure(String errMsg);
    }

    public interface UpLoadListener {
        void isFail(String msg);

        void isSuccess(List<String> list);
    }
}
