/*
 * Shows a store's detail card and field list for the maintenance verification flow. initData binds
 * a StoreMsgAdapter and a StoreMsgUtil to the same storeMsgModelList. If FiledSetting.hasRight()
 * is true it requests the store detail directly; otherwise it first fetches the field settings
 * through StoreFiledHandler and requests the detail only after they parse. StoreInfoHandler
 * receives the detail, and setStoreDetailList fills the header views, hands formatted values to
 * storeMsgUtil, refreshes the adapter and appends custom-field rows. Both handlers hold the
 * activity weakly and drop messages once it is gone.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.bean.StoreMsgModel;
import com.zenvovio.retailplus.net.imageload.PictureLoadUtils;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreMsgAdapter;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.DateTool;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.StoreMsgUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修申请校验详情页面
 */
public class MaintainApplyCheckDetailActivity extends BaseActivity implements ActivityInterface{
    private StoreMsgAdapter adapter;
    private StoreMsgUtil storeMsgUtil;
    /**
     * Created in the constructor so it exists before initData hands it to both storeMsgUtil and
     * the adapter.
     */
    private ArrayList<StoreMsgModel> storeMsgModelList;
    // <UI>
    private View mViewRoot;
    private ImageView mntActIvBack;
    private ImageView mImgViewPortrait;
    private TextView mTxtBrand;
    private TextView mTxtName;
    private LinearLayout mLinearLayoutRoot;
    private RecyclerView recycler_view;
    // <Handler>
    private StoreInfoHandler mStoreInfoHandler = new StoreInfoHandler(this);
    // <DisplayMetrics>
    private DisplayMetrics mDm;
    /**
     * Set only on the field-settings path, when hasRight() is false; setStoreDetailList uses its
     * presence to decide whether custom fields are filtered.
     */
    private StoreFiledHandler storeFiledHandler;

    public MaintainApplyCheckDetailActivity() {
        storeMsgModelList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewRoot = getLayoutInflater().inflate(R.layout.activity_maintain_apply_check_datail, null);
        setContentView(mViewRoot);
        // Display metrics are read before initData because the adapter is constructed with them.
        mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        // 初始化UI
        findView();
        // 初始化数据，访问后台获取商家详情
        initData();
        // 设置点击事件
        addAction();
    }

    @Override
    public void findView() {
        mntActIvBack = (ImageView) findViewById(R.id.mnt_act_iv_back);
        mImgViewPortrait = (ImageView) findViewById(R.id.new_store_img_view_portrait);
        mTxtBrand = (TextView) findViewById(R.id.new_store_card_txt_brand);
        mTxtName = (TextView) findViewById(R.id.new_store_card_txt_name);
        mLinearLayoutRoot = (LinearLayout) findViewById(R.id.linear_layout);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);

    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        storeMsgUtil=new StoreMsgUtil(storeMsgModelList);
        storeMsgUtil.setStoreFiled(this);
        adapter = new StoreMsgAdapter(storeMsgModelList, mViewRoot, mDm);
        recycler_view.setAdapter(adapter);
        // With the right, fetch the detail at once and show every custom field; without it, load
        // field settings first and let StoreFiledHandler chain the detail request.
        if (FiledSetting.hasRight()){
            String storeId=getIntent().getStringExtra("StoreID");
            Control.getControl().getStoreService()
            .getStoreDetailInfo(this, mStoreInfoHandler, storeId);
        }else{
            storeFiledHandler=new StoreFiledHandler(this);
            FiledSetting.getFieldSetting(storeFiledHandler);
        }

    }

    @Override
    public void addAction() {
        mntActIvBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Receives the field-settings reply. On what 0 it parses the "Data" JSON into models,
     * registers the display rows, then requests the store detail. Any other code, or JSON that
     * parses to null, ends the chain, so no detail is requested.
     */
    public class StoreFiledHandler extends Handler {
        /**
         * Read by setStoreDetailList to decide which custom fields to show.
         */
        public List<FiledSettingModel> models;
        private final WeakReference<MaintainApplyCheckDetailActivity> mStoreInfoActivity;

        StoreFiledHandler(MaintainApplyCheckDetailActivity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MaintainApplyCheckDetailActivity activity = mStoreInfoActivity.get();
            if (activity == null) {
                return;
            }
            if(msg.what==0){
                String jsonString=(String) msg.getData().get("Data");
                models = new Gson().fromJson(jsonString,
                        new TypeToken<List<FiledSettingModel>>() {
                        }.getType());
                if(models!=null){
                    // The brand type, TYPE[9], is passed together with the header text view
                    // mTxtBrand; then each type in TYPE is passed on its own.
                    storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[9],mTxtBrand);// 品牌
                    for (String type : StoreMsgModel.TYPE) {
                        storeMsgUtil.setStoreMsgShow(type);
                    }
                    // The detail request starts only after the settings are known, so
                    // setStoreDetailList can filter by models.
                    String storeId=getIntent().getStringExtra("StoreID");
                    Control.getControl().getStoreService()
                            .getStoreDetailInfo(activity, mStoreInfoHandler, storeId);
                }
            }
        }

    }
    /**
     * Receives the store-detail reply; only what 1 with a non-null response and data reaches
     * setStoreDetailList, and other codes are ignored.
     */
    public class StoreInfoHandler extends Handler {
        private final WeakReference<MaintainApplyCheckDetailActivity> mStoreInfoActivity;

        StoreInfoHandler(MaintainApplyCheckDetailActivity activity) {
            mStoreInfoActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MaintainApplyCheckDetailActivity activity = mStoreInfoActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    ApiResultResponseObject responseObjectStoreDetailInfo = (ApiResultResponseObject) msg
                            .getData().get("responseObject");

                    if (responseObjectStoreDetailInfo != null) {
                        if (responseObjectStoreDetailInfo.getData() != null) {
                            StoreDetailInfo storeDetailInfo = (StoreDetailInfo) responseObjectStoreDetailInfo
                                    .getData();
                            setStoreDetailList(activity, storeDetailInfo);
                        }
                    }

                    break;

                default:
                    break;

            }
        }
        private void setStoreDetailList(MaintainApplyCheckDetailActivity activity,StoreDetailInfo storeDetailInfo) {
            if (storeDetailInfo == null) {
                return;
            }
            // Thumbnails longer than six characters get a variant URL: the last six characters are
            // cut, "_1" is appended, then the last four are put back, so "photo_s.jpg" becomes
            // "photo_1.jpg". The large thumbnail is passed as well; shorter or missing values show
            // the default image.
            if (storeDetailInfo.getStoreThumb()!=null && !"".equals(storeDetailInfo.getStoreThumb())&&storeDetailInfo.getStoreThumb().length()>6) {
                PictureLoadUtils.loadCircleImage(activity,storeDetailInfo.getStoreThumb().substring(0,storeDetailInfo.getStoreThumb().length()-6)+"_1"+storeDetailInfo.getStoreThumb().substring(storeDetailInfo.getStoreThumb().length()-4,storeDetailInfo.getStoreThumb().length()),mImgViewPortrait,storeDetailInfo.getStoreThumbBig());
            } else {
                mImgViewPortrait.setImageResource(com.syrevel.rpsdk.R.drawable.image_default_sc);
            }
            mTxtBrand.setText(storeDetailInfo.getBrandName());
            mTxtName.setText(storeDetailInfo.getStoreName());
            // Business hours are built as start, dash, end; a missing end leaves the start
            // followed by a lone dash, and both missing give just "-".
            StringBuilder cycle = new StringBuilder();
            if (storeDetailInfo.getStartTime()
                    != null) {
                cycle.append(storeDetailInfo.getStartTime());
            }
            cycle.append("-");
            if (storeDetailInfo.getEndTime()
                    != null) {
                cycle.append(storeDetailInfo.getEndTime());
            }
            // Decoration date is reformatted from yyyy-MM-dd according to the app language saved
            // in preferences: Chinese and traditional Chinese use a year-month-day pattern with
            // characters, other languages use month name, day and year; a null or empty value is
            // passed on unchanged.
            String deDate = storeDetailInfo.getDecorationDate();
            if(storeDetailInfo.getDecorationDate()!=null&&!storeDetailInfo.getDecorationDate().equals("")){
                SharedPreferences sharedPreferences = activity.getSharedPreferences(SharedPreferencesUtil.sLanguage,MODE_PRIVATE);
                String language =sharedPreferences.getString("language","");
                if("CHINESE".equals(language) ||  "TRADITIONAL_CHINESE".equals(language)){
                    deDate = DateTool.formatDate(storeDetailInfo.getDecorationDate(),"yyyy-MM-dd","yyyy年MM月dd日",1);
                }
                else{
                    deDate = DateTool.formatDate(storeDetailInfo.getDecorationDate(),"yyyy-MM-dd","MMMM dd,yyyy",0);
                }
            }
            // Open date goes through TimeZoneUtil with a date-time input pattern and a yyyy-MM-dd
            // output pattern.
            String nTime1=TimeZoneUtil.timezoneGMT8ToDefault(
                    storeDetailInfo.getOpenDate(), "yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd");
            String sStoreLang = storeDetailInfo.getStoreLang();
            String storeLang=null;
            // Language codes "0" to "4" map to CHS, CHT, ENG, JP and KOR; any other value, or
            // null, leaves storeLang null.
            if(sStoreLang!=null){
                if(sStoreLang.equals("0")){
                    storeLang="CHS";
                }else if (sStoreLang.equals("1")) {
                    storeLang="CHT";
                }else if (sStoreLang.equals("2")) {
                    storeLang="ENG";
                }else if (sStoreLang.equals("3")) {
                    storeLang="JP";
                }else if (sStoreLang.equals("4")) {
                    storeLang="KOR";
                }

            }
            // Arguments are positional, so their order must match setStoreMsg's parameter list.
            storeMsgUtil.setStoreMsg(
                    storeDetailInfo.getStoreAddress(),
                    storeDetailInfo.getPostCode(),
                    storeDetailInfo.getPhone(),
                    storeDetailInfo.getFax(), storeDetailInfo.getEmail(),
                    storeDetailInfo.getDealerName(), cycle.toString(),
                    storeDetailInfo.getAreaSquare(), deDate,
                    storeDetailInfo.getBrandName(), storeDetailInfo.getContact(),
                    storeDetailInfo.getContactPhone(), storeDetailInfo.getCurrency(),
                    storeDetailInfo.getDistrictName(),
                    storeDetailInfo
                            .getManageType(),
                    storeDetailInfo.getMarket(),
                    storeDetailInfo
                            .getMntMallCertificate(),
                    storeDetailInfo.getMntTime(),
                    nTime1,
                    storeDetailInfo.getRemark(),
                    storeDetailInfo
                            .getStoreAbbName(),
                    storeLang, storeDetailInfo
                            .getStoreType(),storeDetailInfo.getParentDomain());
            // storeMsgUtil and the adapter share storeMsgModelList, so the adapter is told to
            // redraw after the values are set.
            adapter.notifyDataSetChanged();
            List<StoreDetailInfo.CustomizeField> list = storeDetailInfo.getCustomizeFieldList();
            // Custom fields become extra rows appended to mLinearLayoutRoot.
            if (list != null && list.size() > 0) {
                for (StoreDetailInfo
                        .CustomizeField field : list) {
                    // On the settings path a field is shown only if a model with the same field
                    // name has showStatus 0. The break stops at the first name match, so a hidden
                    // match hides the field even if a later model would show it, and a field with
                    // no matching model is not shown.
                    if(storeFiledHandler!=null){
                        for (FiledSettingModel model : storeFiledHandler.models) {
                            if(field.getReservedFieldDisplayName()!=null&&field.getReservedFieldDisplayName().equals(model.getFieldName())){
                                if(model.getShowStatus()==0){
                                    View itemView = LayoutInflater.from(activity).inflate(R.layout.activity_maintain_apply_check_item, null);
                                    TextView other_item = (TextView) itemView.findViewById(R.id.other_item);
                                    TextView new_store_card_txt_last_decorated = (TextView) itemView.findViewById(R.id.new_store_card_txt_last_decorated);
                                    other_item.setText(field.getReservedFieldDisplayName());
                                    new_store_card_txt_last_decorated.setText(field.getReservedFieldValue());
                                    mLinearLayoutRoot.addView(itemView);
                                }
                               break;
                            }
                        }
                    }else{
                        // Without field settings, every custom field gets a row.
                        View itemView = LayoutInflater.from(activity).inflate(R.layout.activity_maintain_apply_check_item, null);
                        TextView other_item = (TextView) itemView.findViewById(R.id.other_item);
                        TextView new_store_card_txt_last_decorated = (TextView) itemView.findViewById(R.id.new_store_card_txt_last_decorated);
                        other_item.setText(field.getReservedFieldDisplayName());
                        new_store_card_txt_last_decorated.setText(field.getReservedFieldValue());
                        mLinearLayoutRoot.addView(itemView);
                    }

                }
            }
        }
    }
}
