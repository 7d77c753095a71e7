/*
 * Shows one maintainer's profile, looked up by the "MntUserId" string extra of the starting
 * intent. onCreate calls findView, initData and addAction in turn; initData starts the request, so
 * the views must be bound first. request shows a progress dialog, fetches a Works record through
 * Retrofit and, on status 200, fills in name, phone, groups, ID number, avatar and the two ID
 * photos. The two photo URLs are kept in url1 and url2, which the click handlers set up in
 * addAction read later to open LookPictureActivity. Works and GroupListBean form the response
 * model.
 */
package com.syrevel.retailplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fields hold the bound views, the progress dialog shared by request and its callbacks, and the
 * photo URLs from the last successful response.
 */
public class WorksMessageActivity extends com.zenvovio.retailplus.BaseActivity
        implements com.zenvovio.retailplus.ActivityInterface {
    private View mnt_act_applylist_iv_back;
    private TextView name_tv;
    private TextView phone_tv;
    private TextView group_tv;
    private TextView code_tv;
    private ImageView iv1;
    private ImageView iv2;
    private View tv1;
    private View tv2;
    private ImageView head_iv;
    private CancelProgressFragment syncProgress;
    /**
     * Both stay null until a 200 response sets them, and the photo click handlers do nothing while
     * they are null.
     */
    private String url1;
    private String url2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, since window features must be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_works_message);
        findView();
        initData();
        addAction();
        // Slide-in transition for opening; the back button plays the matching slide-out.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        head_iv = findViewById(R.id.head_iv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        group_tv = findViewById(R.id.group_tv);
        code_tv = findViewById(R.id.code_tv);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
    }

    @Override
    public void initData() {
        // If the extra is missing, getStringExtra returns null and that null is passed on as the
        // id.
        request(getIntent().getStringExtra("MntUserId"));
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(v -> {
            // finish comes first so that the override applies to this closing transition.
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });
        iv1.setOnClickListener(v -> {
            if (url1!=null) {
                // The viewer receives a one-element list and position 0, so it opens on this
                // photo; no result for request code 4 is handled in this class.
                List<String> pathList = new ArrayList<>();
                pathList.add(url1);
                Intent intent = new Intent();
                intent.setClass(WorksMessageActivity.this, LookPictureActivity.class);// setClass函数的第一个参数是一个Context对象
                intent.putExtra("comefrom", "任务图片展示");
                intent.putExtra("listfile", (Serializable) pathList);
                intent.putExtra("DEL_STATUS", 1);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });
        // Same as iv1, but for the reverse photo held in url2.
        iv2.setOnClickListener(v -> {
            if (url2!=null) {
                List<String> pathList = new ArrayList<>();
                pathList.add(url2);
                Intent intent = new Intent();
                intent.setClass(WorksMessageActivity.this, LookPictureActivity.class);// setClass函数的第一个参数是一个Context对象
                intent.putExtra("comefrom", "任务图片展示");
                intent.putExtra("listfile", (Serializable) pathList);
                intent.putExtra("DEL_STATUS", 1);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });
    }

    private void request(String mntUserId) {
        // The dialog is shown before the call is queued and dismissed in both callbacks, so it
        // covers the whole request.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        // The service is built against Urls.mntHead; enqueue runs the call asynchronously, and
        // Retrofit on Android delivers the callbacks on the main thread, which is why they set
        // views directly.
        RPlusApiService port = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead);
        Call<Works> call = port.getWorksMessage(mntUserId);
        call.enqueue(new RPlusCallBack<Works>() {
            @Override
            public void onResponse(Call<Works> call, Response<Works> response) {
                super.onResponse(call, response);
                // Only status 200 fills the views; any other code leaves them as laid out and just
                // dismisses the dialog.
                if (response.code() == 200) {
                    Works body = response.body();
                    name_tv.setText(body.getMaintainerName());
                    phone_tv.setText(body.getMaintainerPhone());
                    List<Works.GroupListBean> groupList = body.getGroupList();
                    // Group names are joined with commas: groups A, B, C give "A,B,C". The first
                    // name seeds the builder and each later one is prefixed by a comma; with a
                    // null or empty list, group_tv keeps its current text.
                    if (groupList != null && groupList.size() > 0) {
                        StringBuilder stringBuilder = null;
                        for (Works.GroupListBean bean : groupList) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder(bean.getGroupName());
                            } else {
                                stringBuilder.append(",").append(bean.getGroupName());
                            }
                        }
                        group_tv.setText(stringBuilder.toString());
                    }
                    code_tv.setText(body.getIDNumber());
                    String headImgUrl = body.getHeadImgUrl();
                    // A null or empty avatar URL shows the default icon directly; otherwise
                    // Picasso shows that same icon while loading and if loading fails.
                    if (headImgUrl != null && !headImgUrl.equals("")) {
                        Picasso.get().load(headImgUrl).placeholder(R.drawable.icon_user_personal_information)
                                .error(R.drawable.icon_user_personal_information).into(head_iv);
                    } else {
                        head_iv.setImageResource(R.drawable.icon_user_personal_information);
                    }
                    // Each ID photo hides its companion view when a URL is present and shows it
                    // otherwise; the URL is stored either way for the click handler.
                    url1=body.getFrontalPictureUrl();
                    if (url1!=null && !url1.equals("")) {
                        tv1.setVisibility(View.GONE);
                        Picasso.get().load(body.getFrontalPictureUrl()).placeholder(R.drawable.bg_shape_gray)
                                .error(R.drawable.bg_shape_gray).into(iv1);
                    }else {
                        tv1.setVisibility(View.VISIBLE);
                    }
                    url2=body.getReversePictureUrl();
                    if (url2!=null && !url2.equals("")) {
                        tv2.setVisibility(View.GONE);
                        Picasso.get().load(body.getReversePictureUrl()).placeholder(R.drawable.bg_shape_gray)
                                .error(R.drawable.bg_shape_gray).into(iv2);
                    }else {
                        tv2.setVisibility(View.VISIBLE);
                    }
                }
                // getDialog can be null before the fragment has built its dialog or after it is
                // gone, so both checks come before dismissing.
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Works> call, Throwable t) {
                super.onFailure(call, t);
                // A failure only dismisses the dialog, and the views keep whatever they showed
                // before.
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

    /**
     * Plain holder with a getter and setter for each field; request reads name, phone, ID number,
     * avatar, both photo URLs and the group list, while the ids, OpenId and UnionId are not read
     * in this file.
     */
    public static class Works {

        private String MaintainerId;
        private String MaintainerName;
        private String MaintainerPhone;
        /**
         * Typed Object rather than String, so any caller must cast the value itself.
         */
        private Object DYOpenId;
        private String HeadImgUrl;
        private Object UnionId;
        private String IDNumber;
        private String OpenId;
        private String FrontalPictureUrl;

        private String ReversePictureUrl;
        private List<GroupListBean> GroupList;

        public String getFrontalPictureUrl() {
            return FrontalPictureUrl;
        }

        public void setFrontalPictureUrl(String frontalPictureUrl) {
            FrontalPictureUrl = frontalPictureUrl;
        }

        public String getReversePictureUrl() {
            return ReversePictureUrl;
        }

        public void setReversePictureUrl(String reversePictureUrl) {
            ReversePictureUrl = reversePictureUrl;
        }

        public String getMaintainerId() {
            return MaintainerId;
        }

        public void setMaintainerId(String MaintainerId) {
            this.MaintainerId = MaintainerId;
        }

        public String getMaintainerName() {
            return MaintainerName;
        }

        public void setMaintainerName(String MaintainerName) {
            this.MaintainerName = MaintainerName;
        }

        public String getMaintainerPhone() {
            return MaintainerPhone;
        }

        public void setMaintainerPhone(String MaintainerPhone) {
            this.MaintainerPhone = MaintainerPhone;
        }

        public Object getDYOpenId() {
            return DYOpenId;
        }

        public void setDYOpenId(Object DYOpenId) {
            this.DYOpenId = DYOpenId;
        }

        public String getHeadImgUrl() {
            return HeadImgUrl;
        }

        public void setHeadImgUrl(String HeadImgUrl) {
            this.HeadImgUrl = HeadImgUrl;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public void setIDNumber(String IDNumber) {
            this.IDNumber = IDNumber;
        }

        public String getOpenId() {
            return OpenId;
        }

        public void setOpenId(String openId) {
            OpenId = openId;
        }

        public Object getUnionId() {
            return UnionId;
        }

        public void setUnionId(Object unionId) {
            UnionId = unionId;
        }

        public List<GroupListBean> getGroupList() {
            return GroupList;
        }

        public void setGroupList(List<GroupListBean> GroupList) {
            this.GroupList = GroupList;
        }

        /**
         * One group entry; only GroupName is read, to build the comma-joined group text.
         */
        public static class GroupListBean {
            private String GroupId;
            private String GroupName;

            public String getGroupId() {
                return GroupId;
            }

            public void setGroupId(String GroupId) {
                this.GroupId = GroupId;
            }

            public String getGroupName() {
                return GroupName;
            }

            public void setGroupName(String GroupName) {
                this.GroupName = GroupName;
            }
        }
    }
}
