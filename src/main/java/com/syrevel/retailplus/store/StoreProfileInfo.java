/*
 * Keeps the store profile and store extension data for the whole app in one instance that is
 * created when the class loads. initStoreInfo starts two asynchronous requests, and each callback
 * stores its body in a field, but only on an HTTP 200 response. The two query methods read only
 * the extension field, so they fall back to their defaults until that response has arrived. Both
 * fields are written from request callbacks and read by the query methods.
 */
package com.syrevel.retailplus.store;

import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.util.Tool;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * store profile info
 */

public class StoreProfileInfo {
    /**
     * Created when the class loads, and shared by getInstance and the static initStoreInfo.
     */
    private static final StoreProfileInfo storeProfileInfo = new StoreProfileInfo();
    /**
     * Stays null until getStoreProfile gets a 200 response.
     */
    private StoreProfileBean storeProfileBean;
    /**
     * Stays null until getStoreExtensionProfile gets a 200 response, and the query methods treat
     * null as having no extension data.
     */
    private StoreExtensionBean storeExtensionBean;

    /**
     * Private, so the single static instance is the only one.
     */
    private StoreProfileInfo() {
    }

    public static StoreProfileInfo getInstance() {
        return storeProfileInfo;
    }

    /**
     * init store information
     */
    public static void initStoreInfo() {
        // Both requests are queued one after the other and neither waits for the other, so both
        // fields may still be null when this returns.
        storeProfileInfo.getStoreProfile();
        storeProfileInfo.getStoreExtensionProfile();
    }

    /**
     * get store information
     */
    private void getStoreProfile() {
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INFO_URL_VERSION)
                .getStoreProfile().enqueue(new RPlusCallBack<StoreProfileBean>() {
            @Override
            public void onResponse(Call<StoreProfileBean> call, Response<StoreProfileBean> response) {
                super.onResponse(call, response);
                // Any other status leaves the previously stored profile in place rather than
                // clearing it.
                if (response.code() == 200) {
                    storeProfileBean = response.body();
                }
            }

            @Override
            public void onFailure(Call<StoreProfileBean> call, Throwable t) {
                // A failed request also leaves the stored profile unchanged.
                super.onFailure(call, t);

            }
        });
    }


    /**
     * get store extension information
     */
    private void getStoreExtensionProfile() {
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INFO_URL_VERSION)
                .getStoreExtensionProfile().enqueue(new RPlusCallBack<StoreExtensionBean>() {
            @Override
            public void onResponse(Call<StoreExtensionBean> call, Response<StoreExtensionBean> response) {
                super.onResponse(call, response);
                // As with the profile, a non-200 response keeps whatever extension data was stored
                // before.
                if (response.code() == 200) {
                    storeExtensionBean = response.body();
                }
            }

            @Override
            public void onFailure(Call<StoreExtensionBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    /**
     * Returns true only when the rights check passes, extension data is loaded, and some extension
     * whose type equals cmTaskSystem.getValue() has an "allowEdit" checkbox with value 1; every
     * other case returns false.
     */
    public boolean judgementRequiredAllowEdit(StoreExtensionType cmTaskSystem) {
        if (Tool.haveAuth(Control.getControl().getRights(), 17592186044416L)) {
            if (storeExtensionBean != null
                    && storeExtensionBean.getStoreExtensionProfile() != null
                    && storeExtensionBean.getStoreExtensionProfile().getStoreExtensions() != null
                    && storeExtensionBean.getStoreExtensionProfile().getStoreExtensions().size() > 0) {
                List<StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean> storeExTensionProfile =
                        storeExtensionBean.getStoreExtensionProfile().getStoreExtensions();
                for (StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean sbean : storeExTensionProfile) {
                    // Every extension of the matching type is scanned, so an "allowEdit" value of
                    // 0 in one does not stop a later one with value 1 from returning true.
                    if (sbean.getExtensionType() == cmTaskSystem.getValue()) {
                        if (sbean.getCheckBox() != null && sbean.getCheckBox().size() > 0) {
                            for (StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean.CheckBoxBean cbBean : sbean.getCheckBox()) {
                                if ("allowEdit".equals(cbBean.getLabel()) && cbBean.getValue() == 1) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Returns the value of the first "editReasonRequired" checkbox found among the extensions of
     * the matching type, whatever that value is, so a stored 0 returns 0.
     */
    public int getNeedReasonValue(StoreExtensionType cmTaskSystem) {
        if (Tool.haveAuth(Control.getControl().getRights(), 17592186044416L)) {
            if (storeExtensionBean != null
                    && storeExtensionBean.getStoreExtensionProfile() != null
                    && storeExtensionBean.getStoreExtensionProfile().getStoreExtensions() != null
                    && storeExtensionBean.getStoreExtensionProfile().getStoreExtensions().size() > 0) {
                List<StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean> storeExTensionProfile = storeExtensionBean
                        .getStoreExtensionProfile().getStoreExtensions();
                for (StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean sbean : storeExTensionProfile) {
                    if (sbean.getExtensionType() == cmTaskSystem.getValue()) {
                        if (sbean.getCheckBox() != null && sbean.getCheckBox().size() > 0) {
                            for (StoreExtensionBean.StoreExtensionProfileBean.StoreExtensionsBean.CheckBoxBean cbBean : sbean.getCheckBox()) {
                                if ("editReasonRequired".equals(cbBean.getLabel())) {
                                    return cbBean.getValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Used when the rights check fails, no extension data is loaded, or no matching checkbox
        // exists; for example, an extension that has only "allowEdit" gives 1.
        return 1;
    }


}
