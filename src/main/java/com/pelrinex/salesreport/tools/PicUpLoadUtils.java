package com.pelrinex.salesreport.tools;

import com.lanmerel.http.YHApiService;
import com.lanmerel.http.YHHttpService;
import com.zenvovio.retailplus.net.network.RetrofitFactory;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads the competitor pictures of the sales report to the app's file server (the same
 * "api/FileUpload" the main app's picture upload uses), synchronously: call it off the main
 * thread. The listener gets the server paths of the pictures, in order.
 */
public class PicUpLoadUtils {

    /** Folder of the file server the competitor pictures go to. */
    private static final String PATH = "SSContendImage";

    public void upLoadPicture(LinkedList<TewMedia> medias, onUpLoadResults results) {
        results.onUpLoadStart();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (TewMedia media : medias) {
            File file = new File(media.getLocalPath());
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        builder.addFormDataPart("path", PATH);
        builder.addFormDataPart("IsOpen", "1");
        try {
            Response<List<String>> response = YHHttpService.getInstance().uploadServiceFrom(YHApiService.class)
                    .requestUpLoadImgUrl(builder.build(), RetrofitFactory.TOKEN).execute();
            if (response.code() == 200 && response.body() != null) {
                results.onUpLoadSuccessful(response.body());
            } else {
                results.onUpLoadFailure(response.message());
            }
        } catch (IOException | RuntimeException e) {
            results.onUpLoadFailure(e.getMessage());
        }
    }

    public interface onUpLoadResults {
        void onUpLoadStart();

        void onUpLoadSuccessful(List<String> lists);

        void onUpLoadFailure(String message);
    }
}
