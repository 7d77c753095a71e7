/*
 * Shows one store's details as a dimmed, popup-style card and acts as a hub to that store's other
 * screens. The StoreDetailInfo from the launching intent drives the shortcut grid, the share texts
 * and the extras passed on to other screens. Full details load asynchronously. Either
 * StoreCardInfoHandler is asked for them at once, or StoreFiledHandler first loads field settings
 * that decide which rows show, and then asks for them. StoreCardInfoHandler fills the header,
 * refreshes the RecyclerView through the list shared by storeMsgUtil and adapter, and appends
 * custom-field rows. Separately, a Retrofit call fills a pending-plan badge, and the share button
 * opens a bottom popup that sends a plain-text summary of the store over WeChat or SMS.
 */
package com.syrevel.retailplus.contacts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.retailplus.contacts.activity.ModifyStoreInfoActivity;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.mnt.activity.MainActivity;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.retailplus.net.bean.StoreMsgModel;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Model;
import com.syrevel.bo.entitys.NewVisual.ShopMap;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.PURCHASEMODEL;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.fieldsign.activity.StorePositionActivity;
import com.syrevel.retailplus.kpidataentry.KpiDataActivity;
import com.syrevel.retailplus.retail.RetailActivity;
import com.syrevel.retailplus.vm.ListActivity;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.DateTool;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.StoreMsgUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * onCreate calls the three ActivityInterface steps in a fixed order: findView, then initData, then
 * addAction. initData sizes and fills views that findView looks up, so it cannot run earlier.
 */
public class StoreCardActivity extends BaseActivity implements ActivityInterface {
    private GridView mGv;
    private GridViewAdapter mAdapter;
    private NestedScrollView mSclVi;
    private ImageView mImgviewClose;
    private ImageView mImgviewPortrait;
    private ImageView mImgviewArrow;
    private ImageView mImgviewShare;
    private TextView mTxtBrand;
    private TextView mTxtName;
    private TextView mTxtType;
    private TextView mTxtExpand;
    private RelativeLayout mRelalayoutRoot;
    private PopupWindow mPopupWindow;
    private View mView;
    private AbImageDownloader mAbImageDownloader;
    /**
     * Set only by StoreCardInfoHandler from the store thumbnail. It stays null until the details
     * arrive, so a portrait tap before then does nothing.
     */
    private String mPhotoUrl;
    private IWXAPI mApi;
    /**
     * Filled in initData from the default display. It is then reused for the scroll-area height
     * and passed to StoreMsgAdapter and ReminderDialog.
     */
    private DisplayMetrics mDm;
    private ImageView mIvPosition;
    private LinearLayout mLinearLayoutRoot;
    private View msg_view;
    private View msg_view2;
    private View mViewRoot;
    /**
     * Each card keeps its own value, set in onCreate from its own intent. It is what this card's
     * listeners and handlers read.
     */
    private StoreDetailInfo mStoreDetailInfo;
    /**
     * Null when FiledSetting.hasRight() is true. In that case setStoreDetailList appends every
     * custom field without filtering.
     */
    private StoreFiledHandler storeFiledHandler;
    private RecyclerView recycler_view;
    /**
     * Shared list: storeMsgUtil writes the detail rows into it and adapter displays them. The
     * adapter is notified after each setStoreMsg call.
     */
    private ArrayList<StoreMsgModel> storeMsgModelList = new ArrayList<>();
    private StoreMsgAdapter adapter;
    private StoreMsgUtil storeMsgUtil;
    private View calendarView;
    /**
     * Badge on the calendar entry. It is shown only when requestStorePlanCount gets a positive
     * count.
     */
    private TextView waitingNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android rejects window features
        // requested after content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // Inflated with no parent so the root itself is kept. It closes the card when tapped,
        // anchors the share popup and is handed to StoreMsgAdapter.
        mViewRoot=LayoutInflater.from( this ).inflate( R.layout.new_store_card,null );
        setContentView( mViewRoot );
        // A dimAmount of 0.8 together with FLAG_DIM_BEHIND darkens what lies behind this window to
        // 80%.
        LayoutParams attributes = getWindow().getAttributes();
        attributes.dimAmount=(float) 0.8;
        getWindow().setAttributes( attributes );
        getWindow().addFlags( LayoutParams.FLAG_DIM_BEHIND);
        findView();
        initData();
        addAction();
        // Watermarks go on only after findView has assigned these views. The null second argument
        // for mLinearLayoutRoot is passed through as it stands.
        new Watermark().setWaterMarkTextBg( msg_view,"#60E1E1E1" );
        new Watermark().setWaterMarkTextBg( mLinearLayoutRoot,null );
        new Watermark().setWaterMarkTextBg( msg_view2,"#60E1E1E1" );

        // Passes null as the second argument to the shared location-permission check.
        PermissionUtils.onCheckLocationPermission( StoreCardActivity.this,null );
    }

    @Override
    public void findView() {
        msg_view = findViewById( R.id.msg_view );
        msg_view2 = findViewById( R.id.msg_view2 );
        mGv = (GridView) findViewById(R.id.new_store_card_gv);
        mSclVi = (NestedScrollView) findViewById(R.id.new_store_card_sclvi_content);
        mImgviewClose =  (ImageView) findViewById(R.id.new_store_card_imgview_close);
        mImgviewPortrait =  (ImageView) findViewById(R.id.new_store_card_imgview_portrait);
        mImgviewArrow =  (ImageView) findViewById(R.id.new_store_card_imgview_arrow);
        mImgviewShare =  (ImageView) findViewById(R.id.new_store_card_imgview_share);
        mTxtBrand =  (TextView) findViewById(R.id.new_store_card_txt_brand);
        mTxtName =  (TextView) findViewById(R.id.new_store_card_txt_name);
        mTxtType =  (TextView) findViewById(R.id.new_store_card_txt_type);
        mTxtExpand =  (TextView) findViewById(R.id.new_store_card_txt_expand);
        mRelalayoutRoot =   (RelativeLayout) findViewById(R.id.new_store_card_relalayout_root);
        mView =  findViewById(R.id.new_store_card_relalayout_finish);
        mIvPosition = (ImageView) findViewById(R.id.new_store_card_iv_position);
        mLinearLayoutRoot = (LinearLayout) findViewById(R.id.linear_layout);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        calendarView = findViewById(R.id.new_store_card_calendar_view);
        waitingNumTv = (TextView) findViewById(R.id.waiting_thing_num_tv);
        // This is only the first visibility state. setStoreDetailList sets the icon again once the
        // GPS address is known.
        if (ConstantNet.isJapanVersion()){
            mIvPosition.setVisibility(View.GONE);
        }else {
            mIvPosition.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        // Runs during onCreate, so this sets the card's enter animation.
        overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
        // The WeChat API object is created and registered once here. Both share actions use it to
        // check for the app and to send.
        mApi = WXAPIFactory.createWXAPI( StoreCardActivity.this,"WX_APP_ID_PLACEHOLDER",true);
        mApi.registerApp("WX_APP_ID_PLACEHOLDER");
        mAbImageDownloader=new AbImageDownloader(getApplicationContext());
        mDm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        // maxHeight is the screen height minus 238dp and the status bar. For example, if 238dp
        // converts to 714px and the status bar is 72px, a 1920px screen gives 1134px.
        int maxHeight=mDm.heightPixels-(PxAndDip.dipTopx(StoreCardActivity.this , 238)+ Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height","dimen","android")));
        // When maxHeight is above 400dp (say 1200px), the closing area gets a fixed 400dp height
        // and a 180dp top margin. The scroll area is then capped at 400dp. A 2560px screen would
        // give 1774px, so it is capped at 1200.
        int minHeight=PxAndDip.dipTopx(StoreCardActivity.this, 400);
        if(maxHeight>minHeight) {
            RelativeLayout.LayoutParams relLp=new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,minHeight);
            relLp.topMargin=PxAndDip.dipTopx( StoreCardActivity.this, 180 );
            mView.setLayoutParams(relLp);
            maxHeight=minHeight;
        }
        // LayoutParams here is WindowManager.LayoutParams from the imports; its MATCH_PARENT is
        // the same value as ViewGroup's.
        LinearLayout.LayoutParams linLp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,maxHeight);
        mSclVi.setLayoutParams(linLp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        recycler_view.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list scrolls as part of the enclosing NestedScrollView
        // and not on its own.
        recycler_view.setNestedScrollingEnabled( false );
        // storeMsgUtil and adapter are built on the same list instance. Rows that storeMsgUtil
        // writes appear after adapter.notifyDataSetChanged.
        storeMsgUtil = new StoreMsgUtil(storeMsgModelList);
        storeMsgUtil.setStoreFiled(this);
        adapter = new StoreMsgAdapter(storeMsgModelList ,mViewRoot,mDm);
        recycler_view.setAdapter( adapter );

        // This must be read before the branches below. The plan-count request and both detail
        // paths use its store id.
        mStoreDetailInfo = (StoreDetailInfo) getIntent().getSerializableExtra( "storeDetailInfo" );
        // User right bit 32 controls both the calendar entry and the badge request. Without it, no
        // plan count is fetched.
        if (Tool.haveAuth(Control.getControl().getRights(), 32L)) {
            calendarView.setVisibility(View.VISIBLE);
            requestStorePlanCount();
        } else {
            calendarView.setVisibility(View.GONE);
        }
        // With the right, details are requested straight away. Without it, field settings load
        // first, and their handler then requests details.
        if (FiledSetting.hasRight()) {
            String storeID = mStoreDetailInfo.getStoreId();
            StoreCardInfoHandler storeCardInfoHandler = new StoreCardInfoHandler( StoreCardActivity.this );
            Control.getControl().getStoreService().getStoreDetailInfo(StoreCardActivity.this , storeCardInfoHandler, storeID);
        } else {
            storeFiledHandler = new StoreFiledHandler(StoreCardActivity.this);
            FiledSetting.getFieldSetting(storeFiledHandler);
        }

        // For stores where getIsOwn() is 0, the grid and the closing area are hidden. initTool is
        // skipped.
        if (mStoreDetailInfo.getIsOwn() == 0) {
            mGv.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            mGv.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            // initTool returns early while the grid is GONE, so the grid must be made visible
            // before this call.
            initTool();
        }
    }

    @Override
    public void addAction() {
        // Close button, root tap and the closing area all end in finish(), which applies the exit
        // animation.
        mImgviewClose.setOnClickListener( view -> finish() );
        MyClickListener listener=new MyClickListener();
        mTxtExpand.setOnClickListener(listener);
        mImgviewArrow.setOnClickListener(listener);
        mImgviewShare.setOnClickListener(view -> initShareWindow());
        // Taps on the root outside the card close it.
        mViewRoot.setOnClickListener(view -> finish());
        // Swallow clicks on the card so they don't reach the root, which closes the activity
        mRelalayoutRoot.setOnClickListener(view -> {

        });
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mImgviewPortrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the picture viewer only for a non-empty URL ending in .jpg or .png. Any
                // other thumbnail makes the tap a no-op.
                if (mPhotoUrl != null && mPhotoUrl.length() > 0 && (mPhotoUrl.endsWith(".jpg") || mPhotoUrl.endsWith(".png"))) {
                    Intent intent = new Intent(StoreCardActivity.this, LookPictureActivity.class);
                    intent.putExtra("imgurl", mPhotoUrl);
                    intent.putExtra("comefrom", "人员信息头像");
                    StoreCardActivity.this.startActivity(intent);
                }
            }
        });
        mIvPosition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreCardActivity.this, StorePositionActivity.class);
                // The location and calendar screens get the intent's StoreDetailInfo under the key
                // "storeDetail".
                intent.putExtra("storeDetail", mStoreDetailInfo);
                startActivity(intent);
            }
        });
        calendarView.setOnClickListener(view -> {
            Intent intent = new Intent(this, StoreCalendarActivity.class);
            intent.putExtra("storeDetail", mStoreDetailInfo);
            startActivity(intent);
        });
    }

    /**
     * Builds two parallel lists, one drawable id and one label id per tile, at the same index. The
     * edit tile comes first when isEdit() is true. Then each module from getModels adds at most
     * one tile, in array order, when its permission test passes. If the module array is null or
     * empty, it returns before any adapter is set, so not even the edit tile shows.
     */
    private void initTool(){

        if(mGv.getVisibility()==View.GONE) {
            return;
        }
        List<Integer> mImgIDs=new ArrayList<Integer>();
        List<Integer> mStrIDs=new ArrayList<Integer>();
        if(mStoreDetailInfo.isEdit()) {
            mImgIDs.add( R.drawable.edit );
            mStrIDs.add( R.string.edit );
        }
        Model[] modelArr = Control.getControl().getModels();
        if (modelArr == null || modelArr.length == 0) {
            return;
        }
        for (Model module : modelArr) {
            // Module codes are matched against the enum's toString(). Module codes that match none
            // of these branches add no tile.
            if (module.getModuleCode().equals(PURCHASEMODEL.BOUTIQUEVISITING.toString())) {
                // Store-level permissions come from bits in mStoreDetailInfo.getBitMap(). Each
                // branch tests its own bit or bits.
                if (Tool.haveAuth(mStoreDetailInfo.getBitMap(), 1048576L)) {
                    mImgIDs.add( R.drawable.gv_item_retail );
                    mStrIDs.add( R.string.Boutique_Visiting );
                }
            } else if (module.getModuleCode().equals(PURCHASEMODEL.LOGBOOK.toString())) {
                if(Tool.haveAuth(mStoreDetailInfo.getBitMap(), 536870912L)) {
                    mImgIDs.add( R.drawable.gv_item_detaillog );
                    mStrIDs.add( R.string.handover_log_book );
                }
            } else if (module.getModuleCode().equals(PURCHASEMODEL.MAINTENANCE.toString())) {
                // Maintenance is the one tile gated by the user's maintenance rights, not the
                // store bitmap. Either of two bits is enough.
                if (Tool.haveAuth(Control.getControl().getMntRights(),1L) || Tool.haveAuth(Control.getControl().getMntRights(),256L)) {
                    mImgIDs.add( R.drawable.gv_item_mnt );
                    mStrIDs.add( R.string.boutique_maintenance );
                }
            } else if (module.getModuleCode().equals(PURCHASEMODEL.KPIDATAENTRY.toString())) {
                // KPI entry needs either of two store bits.
                if (Tool.haveAuth(mStoreDetailInfo.getBitMap(), 8388608L) || Tool.haveAuth(mStoreDetailInfo.getBitMap(), 16777216L) ) {
                    mImgIDs.add( R.drawable.gv_item_kpimang );
                    mStrIDs.add( R.string.kpi_management_n );
                }
            }  else if (module.getModuleCode().equals(PURCHASEMODEL.VISUAL.toString())) {
                // Visual merchandising also needs the module to report isUsable().
                if (module.isUsable() && Tool.haveAuth(mStoreDetailInfo.getBitMap(), 1073741824L)) {
                    mImgIDs.add(R.drawable.gv_item_vm);
                    mStrIDs.add(R.string.Visual_Merchandising);
                }
            }
        }
        // Tile clicks are dispatched on the drawable id, so each tile must use a distinct
        // drawable.
        mAdapter=new GridViewAdapter(mImgIDs,mStrIDs);
        mGv.setAdapter(mAdapter);

    }


    /**
     * Reads each share field from mStoreDetailInfo, turning null or empty values into blanks. It
     * then builds matching lists of labels and click handlers for ReminderDialog, index for index,
     * so the two lists must be added to in the same order. Outside the Japan version there are
     * four entries: WeChat friends, WeChat timeline, SMS and cancel. In the Japan version only SMS
     * and cancel are offered.
     */
    public void initShareWindow(){
        String strTitle = getResources().getString(R.string.storeshare_title);
        // Blank only when both brand and store name are null. If only one is null, concatenation
        // prints "null": a null brand with store name "Central" gives "null Central".
        final String storeName = ((mStoreDetailInfo.getBrandName()==null&&(mStoreDetailInfo.getStoreName()==null))? "" :(mStoreDetailInfo.getBrandName()+" "+mStoreDetailInfo.getStoreName()));
        final String PostCode;
        if (mStoreDetailInfo.getPostCode() != null && mStoreDetailInfo.getPostCode().length()>0) {
            PostCode = mStoreDetailInfo.getPostCode();
        }else {
            PostCode = "";
        }

        final String time;
        // Start and end times are joined with a hyphen when at least one of them is non-empty.
        if ((mStoreDetailInfo.getStartTime() != null && mStoreDetailInfo.getStartTime().length()>0)||(mStoreDetailInfo.getEndTime()!=null && mStoreDetailInfo.getEndTime().length()>0)) {
            time = mStoreDetailInfo.getStartTime() + "-" +mStoreDetailInfo.getEndTime();
        }else {
            time = "";
        }

        final String Email;
        if (mStoreDetailInfo.getEmail() != null && mStoreDetailInfo.getEmail().length()>0) {
            Email = mStoreDetailInfo.getEmail();
        }else {
            Email = "";
        }

        final String StoreAddress;
        if (mStoreDetailInfo.getStoreAddress() != null && mStoreDetailInfo.getStoreAddress().length()>0) {
            StoreAddress = mStoreDetailInfo.getStoreAddress();
        }else {
            StoreAddress = "";
        }

        final String Phone;
        if (mStoreDetailInfo.getPhone() != null && mStoreDetailInfo.getPhone().length()>0) {
            Phone = mStoreDetailInfo.getPhone();
        }else {
            Phone = "";
        }

        final String Fax;
        if (mStoreDetailInfo.getFax() != null && mStoreDetailInfo.getFax().length()>0) {
            Fax = mStoreDetailInfo.getFax();
        }else {
            Fax = "";
        }

        if (mStoreDetailInfo.getStoreThumb() != null && mStoreDetailInfo.getStoreThumb().length()>0) {
            String StoreThumb = mStoreDetailInfo.getStoreThumb();
        }
        List<String> listTxt=new ArrayList<String>();
        List<View.OnClickListener> listClick=new ArrayList<View.OnClickListener>();
        if (!ConstantNet.isJapanVersion()) {

            listTxt.add( getResources().getString( R.string.share_friends ) );
            listTxt.add( getResources().getString( R.string.share_wxq ) );
            // Friends share: req.scene is left at its default, while the timeline handler below
            // sets WXSceneTimeline explicitly.
            listClick.add( view -> {
                // When WeChat is not installed, a toast is shown and the popup stays open.
                if (!mApi.isWXAppInstalled()) {
                    Toast.makeText( getApplicationContext(), getString( R.string.wechat_not_detected ), Toast.LENGTH_SHORT ).show();
                } else {
                    // The text goes through an EditText that is never attached to a layout.
                    // getText().toString() returns the same string that was built.
                    EditText editText = new EditText( StoreCardActivity.this );
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT );
                    editText.setLayoutParams( layoutParams );
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append( getString( R.string.Share_StoreName ) ).append( storeName ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Address ) ).append( StoreAddress ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_PostCode ) ).append( PostCode ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Phone ) ).append( Phone ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Fax ) ).append( Fax ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_E_Mail ) ).append( Email ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_BusinessHours ) ).append( time );
                    editText.setText( String.valueOf( stringBuilder ) );

                    String text5 = editText.getText().toString();

                    WXTextObject textObj = new WXTextObject();
                    textObj.text =text5;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description =text5;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is "text" followed by the current millisecond count, so each
                    // send gets its own id.
                    req.transaction = buildTransaction("text");
                    req.message = msg;

                    mApi.sendReq(req);

                    popupWindowClearDismiss();
                }
            } );
            listClick.add( view -> {
                if (!mApi.isWXAppInstalled()) {
                    Toast.makeText( getApplicationContext(), getString( R.string.wechat_not_detected ), Toast.LENGTH_SHORT ).show();
                } else {
                    EditText editText1 = new EditText( StoreCardActivity.this );
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT );
                    editText1.setLayoutParams( layoutParams1 );
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append( getString( R.string.Share_StoreName ) ).append( storeName ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Address ) ).append( StoreAddress ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_PostCode ) ).append( PostCode ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Phone ) ).append( Phone ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_Fax ) ).append( Fax ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_E_Mail ) ).append( Email ).append( "\n" );
                    stringBuilder.append( getString( R.string.Share_BusinessHours ) ).append( time );
                    editText1.setText( String.valueOf( stringBuilder ) );

                    String text6 = editText1.getText().toString();


                    WXTextObject textObj = new WXTextObject();
                    textObj.text =text6;

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.description =text6;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("text");
                    req.message = msg;
                    // The timeline share differs from the friends share only in this scene value.
                    req.scene =SendMessageToWX.Req.WXSceneTimeline;

                    mApi.sendReq(req);

                    popupWindowClearDismiss();

                }
            } );

        }

        // SMS and cancel are added in every version and always come last, after the optional
        // WeChat pair.
        listTxt.add(getResources().getString(R.string.share_SMS));
        listTxt.add(getResources().getString(R.string.quit_enterprise_cancel));
        listClick.add(view -> {
            // The smsto: URI has no number, so the chosen SMS app asks for a recipient. The body
            // is passed in the "sms_body" extra.
            Uri smsToUri = Uri.parse( "smsto:" );
            Intent it = new Intent( Intent.ACTION_SENDTO, smsToUri );
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append( getString( R.string.Share_StoreName ) ).append( storeName ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_Address ) ).append( StoreAddress ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_PostCode ) ).append( PostCode ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_Phone ) ).append( Phone ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_Fax ) ).append( Fax ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_E_Mail ) ).append( Email ).append( "\n" );
            stringBuilder.append( getString( R.string.Share_BusinessHours ) ).append( time );
            it.putExtra( "sms_body", String.valueOf( stringBuilder ) );
            startActivity( it );
            popupWindowClearDismiss();
        });
        // Cancel only dismisses the popup.
        listClick.add(view -> popupWindowClearDismiss());

        // The popup is rebuilt on each share tap and anchored to the bottom of the root view.
        mPopupWindow = new ReminderDialog(StoreCardActivity.this ,strTitle,listTxt,listClick, mDm).initPopupView(StoreCardActivity.this);
        mPopupWindow.showAtLocation( mViewRoot, Gravity.BOTTOM, 0, 0 );
    }

    /**
     * Prefixes the current milliseconds with type. A null type yields the milliseconds alone.
     */
    private String buildTransaction ( final String type )
    {
        return null == type ? String.valueOf( System.currentTimeMillis() ) : type + System.currentTimeMillis();
    }

    /**
     * Relies on initShareWindow having created mPopupWindow. The popup's own handlers are its only
     * callers here.
     */
    public void popupWindowClearDismiss(){
        if(mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }

    }

    /**
     * Holds parallel lists built by initTool. getCount uses mImgIDs, so both lists must have equal
     * length.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<Integer> mImgIDs;
        private List<Integer> mStrIDs;

        public List<Integer> getmImgIDs() {
            return mImgIDs;
        }
        public void setmImgIDs(List<Integer> mImgIDs) {
            this.mImgIDs = mImgIDs;
        }
        public List<Integer> getmStrIDs() {
            return mStrIDs;
        }
        public void setmStrIDs(List<Integer> mStrIDs) {
            this.mStrIDs = mStrIDs;
        }

        public GridViewAdapter(List<Integer> mImgIDs,List<Integer> mStrIDs){
            this.mImgIDs=mImgIDs;
            this.mStrIDs=mStrIDs;
        }
        @Override
        public int getCount() {
            return mImgIDs.size();
        }

        @Override
        public Object getItem(int position) {
            // The item object is the position itself. Clicks work from the lists directly, not
            // from getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view. The drawable id serves as the tile background
            // and as the key its click handler switches on.
            convertView = getLayoutInflater().inflate(R.layout.user_card_gv_item, null);
            TextView txt = (TextView) convertView.findViewById(R.id.user_card_gv_txt);
            txt.setBackgroundResource(mImgIDs.get(position));
            txt.setText(mStrIDs.get(position));
            txt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    switch (mImgIDs.get(position)){
                        // The edit tile passes the store under "storeDetailInfo" and the other
                        // tiles use "stroeDetailInfo". Each key has to match the one its target
                        // screen reads.
                        case R.drawable.edit:

                            Intent intent1=new Intent(StoreCardActivity.this, ModifyStoreInfoActivity.class);
                            intent1.putExtra( "storeDetailInfo",mStoreDetailInfo );
                            startActivity(intent1);
                            // The card closes after opening the editor, so returning from the
                            // editor does not show this card again.
                            finish();
                            break;
                        case R.drawable.gv_item_retail:
                            Intent intent2 = new Intent();
                            intent2.setClass( StoreCardActivity.this, RetailActivity.class );
                            intent2.putExtra("stroeDetailInfo", mStoreDetailInfo);
                            startActivity( intent2 );
                            break;
                        case R.drawable.gv_item_detaillog:
                            Intent intent3=new Intent();
                            intent3.setClass( StoreCardActivity.this,DailyLogActivity.class );
                            intent3.putExtra( "stroeDetailInfo",mStoreDetailInfo );
                            startActivity( intent3 );
                            break;
                        case R.drawable.gv_item_mnt:
                            Intent intent4 =new Intent(StoreCardActivity.this,MainActivity.class);
                            intent4.putExtra( "stroeDetailInfo",mStoreDetailInfo );
                            startActivity( intent4 );
                            break;
                        case R.drawable.gv_item_kpimang:
                            Intent intent5=new Intent();
                            intent5.setClass( StoreCardActivity.this,KpiDataActivity.class );
                            intent5.putExtra( "stroeDetailInfo",mStoreDetailInfo );
                            startActivity( intent5 );
                            break;
                        case R.drawable.gv_item_vm:
                            Intent intent6 = new Intent(StoreCardActivity.this, ListActivity.class);
                            // The visual merchandising screen gets a VisualDisplayFollowStore
                            // copied from selected fields, not the StoreDetailInfo itself.
                            VisualDisplayFollowStore store = new VisualDisplayFollowStore();
                            store.setStoreId(mStoreDetailInfo.getStoreId());
                            store.setBrandName(mStoreDetailInfo.getBrandName());
                            store.setStoreName(mStoreDetailInfo.getStoreName());
                            store.setBitmap(mStoreDetailInfo.getBitMap());
                            // Blueprints become ShopMaps one to one by index. With no blueprints,
                            // the shop maps are never set.
                            if (mStoreDetailInfo.getBlueprints() != null && mStoreDetailInfo.getBlueprints().length > 0) {
                                ShopMap[] maps = new ShopMap[mStoreDetailInfo.getBlueprints().length];
                                for (int i = 0; i < mStoreDetailInfo.getBlueprints().length; i++) {
                                    ShopMap shopMap = new ShopMap();
                                    shopMap.setStoreId(mStoreDetailInfo.getBlueprints()[i].getStoreId());
                                    shopMap.setId(mStoreDetailInfo.getBlueprints()[i].getId());
                                    shopMap.setName(mStoreDetailInfo.getBlueprints()[i].getName());
                                    shopMap.setUrl(mStoreDetailInfo.getBlueprints()[i].getUrl());
                                    maps[i] = shopMap;
                                }
                                store.setShopMaps(maps);
                            }
                            intent6.putExtra("data", store);
                            startActivity(intent6);
                            break;
                        default:
                            break;

                    }

                }
            });
            return convertView;
        }

    }

    /**
     * Shared by the expand text and the arrow. Each tap toggles the scroll view and updates both
     * controls together, so they always agree.
     */
    class MyClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {


            if(mSclVi.getVisibility()==View.VISIBLE){
                mSclVi.setVisibility(View.GONE);
                mImgviewArrow.setImageResource( R.drawable.button_more_info_uc);
                mTxtExpand.setText(getString(R.string.store_detail));
            }else{
                mSclVi.setVisibility(View.VISIBLE);
                mImgviewArrow.setImageResource( R.drawable.button_hide_info_uc);
                mTxtExpand.setText(getString(R.string.retract));
            }
        }

    }

    /**
     * Every way the card closes goes through here, so the exit animation is applied each time.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.fade_out_200ms);
    }

    /**
     * Receives the store-detail result. A weak reference lets a message arriving after the
     * activity is gone be dropped instead of keeping it alive.
     */
    public class StoreCardInfoHandler extends Handler {

        private final WeakReference<StoreCardActivity> mStoreInfoActivity;

        StoreCardInfoHandler(StoreCardActivity storeInfoActivity) {
            mStoreInfoActivity = new WeakReference<StoreCardActivity>(storeInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            StoreCardActivity storeInfoActivity = mStoreInfoActivity.get();
            if (storeInfoActivity == null) {
                return;
            }
            int resultCode = msg.what;
            Bundle data = null;
            ApiResultResponseObject responseObject = null;

            switch (resultCode) {
                // Only what == 1 with a non-null responseObject carrying data is handled. Every
                // other message is ignored.
                case 1:
                    data = msg.getData();
                    responseObject = (ApiResultResponseObject) data.get("responseObject");
                    if (responseObject != null) {
                        if (responseObject.getData()!=null) {
                            // The loaded details are displayed but not stored in mStoreDetailInfo,
                            // so clicks still pass the intent's copy.
                            setStoreDetailList(storeInfoActivity,(StoreDetailInfo) responseObject.getData());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private void setStoreDetailList(StoreCardActivity cardActivity,StoreDetailInfo storeDetailInfo) {
            // Needs more than 6 characters. For example, "img/s_0.png" becomes "img/s_1.png": the
            // first 5 chars, then "_1", then the last 4.
            if(storeDetailInfo.getStoreThumb()!=null && !"".equals(storeDetailInfo.getStoreThumb()) && storeDetailInfo.getStoreThumb().length()>6 ) {
                // Replace the thumbnail's 6-character suffix with "_1" plus its 4-character extension
                cardActivity.mPhotoUrl=storeDetailInfo.getStoreThumb().substring(0,storeDetailInfo.getStoreThumb().length()-6)+"_1"+storeDetailInfo.getStoreThumb().substring( storeDetailInfo.getStoreThumb().length()-4,storeDetailInfo.getStoreThumb().length() );
                cardActivity.mAbImageDownloader.display( cardActivity.mImgviewPortrait,cardActivity.mPhotoUrl);
            }
            cardActivity. mTxtBrand.setText(storeDetailInfo.getBrandName());
            cardActivity. mTxtName.setText(storeDetailInfo.getStoreName());
            // The 200ms delay lets the name lay out first; before layout, getLineCount returns 0.
            // A name that wraps onto more than one line drops to 14sp, otherwise it uses 20sp.
            new Handler().postDelayed( () -> {
                if (cardActivity.mTxtName.getLineCount() > 1) {
                    cardActivity.mTxtName.setTextSize(14f);

                } else {
                    cardActivity.mTxtName.setTextSize(20f);

                }
            },200);
            cardActivity.mTxtType.setText(storeDetailInfo.getStoreType());

            // The hyphen is always present. For example, a null start with end "22:00" gives
            // "-22:00", and both null give "-".
            StringBuilder sbTime = new StringBuilder();
            if (storeDetailInfo.getStartTime() != null) {
                sbTime.append(storeDetailInfo.getStartTime());
            }

            sbTime.append("-");

            if (storeDetailInfo.getEndTime() != null) {
                sbTime.append(storeDetailInfo.getEndTime());
            }
            
            // A null or empty decoration date passes through unchanged. Otherwise it is
            // reformatted from yyyy-MM-dd to a year-month-day pattern for the two Chinese language
            // settings, or to "MMMM dd,yyyy" for any other setting.
            String decorationDate=storeDetailInfo.getDecorationDate();
            if (storeDetailInfo.getDecorationDate() != null && !storeDetailInfo.getDecorationDate().equals("")) {
                SharedPreferences preferences = cardActivity.getSharedPreferences(SharedPreferencesUtil.sLanguage,
                        cardActivity.MODE_PRIVATE);
                String userLanguage = preferences.getString("language", "");
                if ("CHINESE".equals(userLanguage) || "TRADITIONAL_CHINESE".equals(userLanguage)) {
                    decorationDate=DateTool.formatDate(storeDetailInfo.getDecorationDate(),"yyyy-MM-dd","yyyy年MM月dd日",1);
                } else {
                    decorationDate=DateTool.formatDate(storeDetailInfo.getDecorationDate(),"yyyy-MM-dd","MMMM dd,yyyy",0);
                }
            }

            // The open date is read as a GMT+8 timestamp and converted to the device's default
            // zone, keeping only the date.
            String openDate =TimeZoneUtil.timezoneGMT8ToDefault(storeDetailInfo.getOpenDate(),"yyyy-MM-dd'T'HH:mm:ss","yyyy-MM-dd");
            String storeUseLang=null;
            // Codes "0" to "4" map to language abbreviations. A null or unknown code leaves
            // storeUseLang null.
            if (storeDetailInfo.getStoreLang()!= null) {
                String storelang=storeDetailInfo.getStoreLang();
                if(storelang.equals("0")) {
                    storeUseLang = "CHS";
                }else if(storelang.equals("1")) {
                    storeUseLang="CHT";
                }else if(storelang.equals("2")) {
                    storeUseLang="ENG";
                }else if(storelang.equals("3")) {
                    storeUseLang="JP";
                }else if(storelang.equals("4")) {
                    storeUseLang="KOR";
                }
            }
            // setStoreMsg rewrites the shared row list, and notifyDataSetChanged then makes the
            // RecyclerView redraw from it.
            storeMsgUtil.setStoreMsg(storeDetailInfo.getStoreAddress(),storeDetailInfo.getPostCode(),
                    storeDetailInfo.getPhone(),storeDetailInfo.getFax(),storeDetailInfo.getEmail(),
                    storeDetailInfo.getDealerName(),sbTime.toString(),storeDetailInfo.getAreaSquare(),
                    decorationDate,storeDetailInfo.getBrandName(),storeDetailInfo.getContact(),
                    storeDetailInfo.getContactPhone(),storeDetailInfo.getCurrency(),storeDetailInfo.getDistrictName(),storeDetailInfo.getManageType(),
                    storeDetailInfo.getMarket(),storeDetailInfo.getMntMallCertificate(),storeDetailInfo.getMntTime(),openDate,storeDetailInfo.getRemark(),
                    storeDetailInfo.getStoreAbbName(),storeUseLang,storeDetailInfo.getStoreType(),storeDetailInfo.getParentDomain());
            adapter.notifyDataSetChanged();
            // The position icon shows only outside the Japan version and only when a GPS address
            // is present.
            if (ConstantNet.isJapanVersion()) {
                cardActivity.mIvPosition.setVisibility(View.GONE);
            } else {
                if (storeDetailInfo.getGPSAddress() != null && !"".equals(storeDetailInfo.getGPSAddress())) {
                    cardActivity.mIvPosition.setVisibility(View.VISIBLE);
                } else {
                    cardActivity.mIvPosition.setVisibility(View.GONE);
                }
            }

            // Without field settings, every custom field gets a row. With settings, a field gets a
            // row only if a setting with the same name has showStatus 0. Fields with no matching
            // setting are skipped, and the first match ends the inner search. Rows are appended to
            // mLinearLayoutRoot below the existing content.
            List<StoreDetailInfo.CustomizeField> customizeFields = storeDetailInfo.getCustomizeFieldList();
            if (customizeFields != null && customizeFields.size() > 0) {
                for (StoreDetailInfo.CustomizeField customizeField : customizeFields) {
                    if (storeFiledHandler != null) {
                        // models is non-null here, because StoreFiledHandler requests details only
                        // after parsing a non-null list.
                        for (FiledSettingModel filedSettingModel : storeFiledHandler.models) {
                            if (customizeField.getReservedFieldDisplayName() != null &&
                                    customizeField.getReservedFieldDisplayName().equals(filedSettingModel.getFieldName())) {
                                if (filedSettingModel.getShowStatus() == 0) {
                                    View otherFieldView = LayoutInflater.from(cardActivity).inflate(R.layout.activity_maintain_apply_check_item, null);
                                    TextView otherItem = (TextView) otherFieldView.findViewById(R.id.other_item);
                                    TextView otherContent = (TextView) otherFieldView.findViewById(R.id.new_store_card_txt_last_decorated);
                                    otherItem.setText(customizeField.getReservedFieldDisplayName());
                                    otherContent.setText(customizeField.getReservedFieldValue());
                                    cardActivity.mLinearLayoutRoot.addView(otherFieldView);
                                }
                                break;
                            }
                        }
                    } else {
                        View otherFieldView = LayoutInflater.from(cardActivity).inflate(R.layout.activity_maintain_apply_check_item, null);
                        TextView otherItem = (TextView) otherFieldView.findViewById(R.id.other_item);
                        TextView otherContent = (TextView) otherFieldView.findViewById(R.id.new_store_card_txt_last_decorated);
                        otherItem.setText(customizeField.getReservedFieldDisplayName());
                        otherContent.setText(customizeField.getReservedFieldValue());
                        cardActivity.mLinearLayoutRoot.addView(otherFieldView);
                    }
                }
            }
        }

    }

    /**
     * Receives the field settings. It handles only what == 0, parsing the "Data" JSON into a list
     * of FiledSettingModel.
     */
    public class StoreFiledHandler extends Handler {
        private final WeakReference<StoreCardActivity> mStoreInfoActivity;
        public List<FiledSettingModel> models;

        StoreFiledHandler(StoreCardActivity storeInfoActivity) {
            mStoreInfoActivity = new WeakReference<>(storeInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final StoreCardActivity storeInfoActivity = mStoreInfoActivity.get();
            if (storeInfoActivity == null) {
                return;
            }

            final Bundle bundle;
            int resultCode = msg.what;
            switch(resultCode) {
                case 0:
                    bundle = msg.getData();

                    String fieldSettingJSONs = (String) bundle.get("Data");

                    models = new Gson().fromJson(fieldSettingJSONs, new TypeToken<List<FiledSettingModel>>() {
                    }.getType());

                    // If the JSON is missing or parses to null, no show rules are applied and
                    // store details are never requested on this path.
                    if (models != null) {
                        // TYPE entries 9 and 23 are tied to the brand and type text views. After
                        // that, every TYPE entry gets its show rule before the details request is
                        // sent.
                        storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[9], mTxtBrand);
                        storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[23], mTxtType);
                        for (int i = 0; i < StoreMsgModel.TYPE.length; i++) {
                            storeMsgUtil.setStoreMsgShow(StoreMsgModel.TYPE[i]);
                        }
                        String storeID = mStoreDetailInfo.getStoreId();
                        StoreCardInfoHandler storeCardInfoHandler = new StoreCardInfoHandler( storeInfoActivity );
                        Control.getControl().getStoreService().getStoreDetailInfo(storeInfoActivity , storeCardInfoHandler, storeID);

                    }
                    break;
            }
        }
    }
    /**
     * Asks the server for the store's plan count. Only an HTTP 200 updates the badge. A failure or
     * any other code leaves the badge as it was in the layout.
     */
    private void requestStorePlanCount() {
        RPlusHttpUtils
                .getInstance()
                .createServiceFrom(RPlusApiService.class)
                .getStorePlanCount(mStoreDetailInfo.getStoreId())
                .enqueue(new RPlusCallBack<PlanCountBean>() {
                    @Override
                    public void onResponse(Call<PlanCountBean> call, Response<PlanCountBean> response) {
                        super.onResponse(call, response);
                        if (response.code() == 200) {
                            int count = response.body().getPlanCount();
                            if (count > 0) {
                                waitingNumTv.setVisibility(View.VISIBLE);
                                // Counts over 99 show "99+": 150 shows "99+", 7 shows "7", and 0
                                // or less hides the badge.
                                if (count > 99) {
                                    waitingNumTv.setText("99+");
                                } else {
                                    waitingNumTv.setText(String.valueOf(count));
                                }
                            } else {
                                waitingNumTv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PlanCountBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Response body type for the plan-count request, whose single count field sets the calendar
     * badge.
     */
    public class PlanCountBean {


        private int PlanCount;

        public int getPlanCount() {
            return PlanCount;
        }

        public void setPlanCount(int planCount) {
            PlanCount = planCount;
        }
    }

}
