/*
 * Retrofit declaration of the POST endpoints for widget data, tags, stores, user info, login,
 * account data and file upload, along with the host, data URL and timeout constants. Every call
 * returns an Observable except the second upload, which returns a Call.
 */
package com.lanmerel.http;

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
import com.lanmerel.bean.base.BaseRequestBean;
import com.lanmerel.bean.pfc.YHPFCABean;
import com.lanmerel.bean.pfc.YHPFCRBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface YHApiService {
    /**
     * 指定公共API host
     */
    String HOST = "https://service.example";

    String API_SERVER_URL = HOST + "/api/data/";

    /**
     * 超时时间
     */
    int DEFAULT_TIMEOUT = 20000;

    /**
     * Both widget data calls post to the same path with the same body. Their declared results have
     * the same type arguments: the first uses JsonResult and the second writes them out.
     */
    @POST("/api/widget/data")
    Observable<JsonResult<List<YHPFCRBean>>> requestPerformanceData(@Body BaseRequestBean baseRequestBean);

    @POST("/api/widget/data")
    Observable<BaseResult<List<YHPFCABean>, List<YHPFCRBean>>> requestPerformanceDataMulti(@Body BaseRequestBean baseRequestBean);

    @POST("/api/tag/list")
    Observable<TagListBean> requestTagList(@Body RequestTagListBean requestTagListBean);

    @POST("/api/store/list")
    Observable<StoreListBean> requestStoreList(@Body RequestStoreListBean requestStoreListBean);

    @POST("/api/user/info")
    Observable<UserInfoBean> requestUserInfo(@Body RequestStoreListBean requestStoreListBean);

    @POST("/api/login")
    Observable<LoginBean> login(@Body Login login);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root.
     */
    @POST("api/user/accountlist")
    Observable<AccountListBean> requestAccountList(@Body RequestAccountListBean requestAccountListBean);

    @POST("/api/account/info")
    Observable<AccountInfoBean> requestAccountInfo(@Body RequestAccountInfoBean requestAccountInfoBean);

    /**
     * Upload sends a multipart body with the token in a header. The Call variant below can run
     * synchronously or with a callback instead of through Rx.
     */
    @POST("api/FileUpload")
    Observable<List<String>> upLoadImgUrl(@Body MultipartBody file,@Header("token") String token);

    @POST("api/FileUpload")
    Call<List<String>> requestUpLoadImgUrl(@Body MultipartBody file, @Header("token") String token);
}
