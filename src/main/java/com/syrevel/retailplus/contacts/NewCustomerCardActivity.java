/*
 * Shows one customer's profile as a dimmed overlay card. It reads a serialized Customer from the
 * launching intent, fills the header and detail text views, formats the birthday by the saved
 * language, and asks the customer service for the career list so that mCarrerHandler can fill the
 * industry field later. initTool builds an action grid (edit, purchase record, unbind) only when
 * the customer's linked user id equals the signed-in user's id and the rights check passes, and it
 * sizes the scrollable detail area from the screen height. Unbinding goes through a confirmation
 * popup, a progress dialog and mUnBindHandler, which closes the card and flags the customer list
 * for refresh on success.
 */
package com.syrevel.retailplus.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.GetCareerListResponseObject;
import com.syrevel.permision.SystemActionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.DateTool;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.TextUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员个人信息
 */
public class NewCustomerCardActivity extends BaseActivity implements ActivityInterface {

    private RelativeLayout mRelalayoutTop;
    private RelativeLayout mRelalayoutBottom;
    private RelativeLayout mRelalayoutFinish;
    private ScrollView mSclVi;
    private TextView mTxtExpand;
    private ImageView mImgviewArrow;
    private ImageView mImgviewClose;
    private GridView mGv;
    private IWXAPI mApi;
    private GridViewAdapter mAdapter;
    private TextView mTxtStoreName;
    private TextView mTxtName;
    private TextView mTxtLinkName;
    /**
     * Filled in initTool and passed to both ReminderDialog popups, so initTool must run before
     * either popup is built.
     */
    private DisplayMetrics mDm;
    private ImageView mImgviewPortrait;
    private TextView mTxtPhone, mTxtEmail, mTxtBirthday, mTxtIndustry, mTxtCity,
            mTxtAddress, mTxtWork, mTxtChildren, mTxtMark, mTxtInterst;
    /**
     * Refreshed from the customer on each portrait tap; it is only opened when it is non-empty and
     * ends in .jpg or .png.
     */
    private String mPhotoUrl;
    private Customer customer;
    private AbImageDownloader mAbImageDownloader;
    private ImageView mImgviewVip;
    private View mViewRoot;
    private RelativeLayout mRelalayoutRoot;
    /**
     * msg_view, card_view and msg_view2 get watermark backgrounds at the end of onCreate.
     */
    private View msg_view;
    private View card_view;
    private View msg_view2;
    /**
     * Rebuilt by initCallWindow on every phone tap, so it stays null until the first tap;
     * popupWindowDismiss checks for that.
     */
    private PopupWindow mPopwinCall;
    /**
     * The customer's own user id; initTool compares it with mUserIdtwo, the signed-in user's id,
     * to decide which actions to offer.
     */
    private String mUserIdOne;
    private String mUserIdtwo;
    private RelativeLayout mRelalayoutLink;
    /**
     * Career entries from the last successful career-list answer, which mCarrerHandler scans for
     * the customer's career id.
     */
    private GetCareerListResponseObject.Data[] datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the root is inflated
        // and set only after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The inflated root is kept because both popups anchor to it and a tap on it closes the
        // card.
        mViewRoot = getLayoutInflater().inflate(R.layout.new_customer_card, null);
        setContentView(mViewRoot);
        // Darkens whatever lies behind this window to 80 percent; dimAmount has no effect without
        // FLAG_DIM_BEHIND, which is added next.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
        // The order matters: initData writes into the views that findView looks up, and addAction
        // attaches listeners that read customer, which initData sets.
        findView();
        initData();
        addAction();

        // card_view is given a null colour, while the two message areas use a light grey.
        new Watermark().setWaterMarkTextBg(msg_view, "#E1E1E1");
        new Watermark().setWaterMarkTextBg(card_view, null);
        new Watermark().setWaterMarkTextBg(msg_view2, "#E1E1E1");
    }

    @Override
    public void findView() {
        msg_view = findViewById(R.id.msg_view);
        msg_view2 = findViewById(R.id.msg_view2);
        card_view = findViewById(R.id.card_view);
        mSclVi = (ScrollView) findViewById(R.id.new_customer_card_sclvi_content);
        mTxtExpand = (TextView) findViewById(R.id.new_customer_card_txt_expand);
        mImgviewArrow = (ImageView) findViewById(R.id.new_customer_card_imgview_arrow);
        mGv = (GridView) findViewById(R.id.new_customer_card_gv);
        mImgviewClose = (ImageView) findViewById(R.id.new_customer_card_imgview_close);
        mImgviewPortrait= (ImageView) findViewById(R.id.new_customer_card_imgview_protrait);
        mTxtName= (TextView) findViewById(R.id.new_customer_card_txt_name);
        mTxtStoreName= (TextView) findViewById(R.id.new_customer_card_txt_storename);
        mTxtLinkName = (TextView) findViewById(R.id.new_customer_card_relalayout_link_name);

        mRelalayoutTop = (RelativeLayout) findViewById(R.id.new_customer_card_relalayout_top);
        mRelalayoutBottom = (RelativeLayout) findViewById(R.id.new_customer_card_relalayout_bottom);
        mTxtPhone = (TextView) findViewById(R.id.new_customer_card_txt_phone);
        mTxtEmail = (TextView) findViewById(R.id.new_customer_card_txt_email);
        mTxtBirthday = (TextView) findViewById(R.id.new_customer_card_txt_birthday);
        mTxtCity = (TextView) findViewById(R.id.new_customer_card_txt_city);
        mTxtAddress = (TextView) findViewById(R.id.new_customer_card_txt_adress);
        mTxtIndustry = (TextView) findViewById(R.id.new_customer_card_txt_industry);
        mTxtWork = (TextView) findViewById(R.id.new_customer_card_txt_work);
        mTxtChildren = (TextView) findViewById(R.id.new_customer_card_txt_children);
        mTxtMark = (TextView) findViewById(R.id.new_customer_card_txt_mark);
        mTxtInterst = (TextView) findViewById(R.id.new_customer_card_txt_intersect);
        mImgviewVip = (ImageView) findViewById(R.id.new_customer_card_relalayout_link_img_vip);
        mRelalayoutRoot = (RelativeLayout) findViewById(R.id.new_customer_card_relalayout_root);
        mRelalayoutLink = (RelativeLayout) findViewById(R.id.new_customer_card_relalayout_link);
        mRelalayoutFinish = (RelativeLayout) findViewById(R.id.new_customer_card_relalayout_finish);
    }

    @Override
    public void initData() {
        // Creates a WeChat API handle and registers the app id with it.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");

        mAbImageDownloader = new AbImageDownloader(getApplicationContext());
        // Everything below dereferences customer, so the launching intent must carry this extra.
        customer = (Customer) this.getIntent().getSerializableExtra("customerDetailInfo");
        mUserIdOne=customer.getUserId();
        // The signed-in user's id, taken from the shared Control singleton.
        mUserIdtwo=Control.getControl().getmUserDeatilInfo().getUserId();
        // initTool runs only after both ids are set, because its action checks compare them.
        initTool();
        // A separately configured downloader (100 by 100, type 1) loads the portrait from the
        // customer's image URL.
        AbImageDownloader mAbImageDownloader = new AbImageDownloader(getApplication());
        mAbImageDownloader.setWidth(100);
        mAbImageDownloader.setHeight(100);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.display(mImgviewPortrait, customer.getCustImg());

        mTxtName.setText(customer.getFirstName());
        mTxtStoreName.setText(customer.getStoreDesc());
        mTxtLinkName.setText(customer.getLinkUserName());
        // Link ranks 1 to 4 map to purple, orange, blue and green backgrounds; any other rank
        // falls back to the white one.
        switch (customer.getLinkUserRank()) {
            case 1:
                mRelalayoutLink.setBackgroundResource(R.drawable.bg_coners2_purple);
                break;
            case 2:
                mRelalayoutLink.setBackgroundResource(R.drawable.bg_coners2_orange);
                break;
            case 3:
                mRelalayoutLink.setBackgroundResource(R.drawable.bg_coners2_blue);
                break;
            case 4:
                mRelalayoutLink.setBackgroundResource(R.drawable.bg_coners2_green);
                break;
            default:
                mRelalayoutLink.setBackgroundResource(R.drawable.bg_coners2_white70);
        }
        if (customer.isIsVip() == true) {
            mImgviewVip.setVisibility(View.VISIBLE);
        }else {
            mImgviewVip.setVisibility(View.GONE);
        }
        mTxtPhone.setText(customer.getPhone1());
        mTxtEmail.setText(customer.getEmail());
        //生日
        SharedPreferences preferences = getSharedPreferences(SharedPreferencesUtil.sLanguage, MODE_PRIVATE);
        // An empty or missing language value falls through to the English branch below.
        String language = preferences.getString("language", "");

        String birthday = "";
        // Chinese and Traditional Chinese use the Chinese date patterns; every other language uses
        // the English formatters.
        if (language.equals("CHINESE") || language.equals("TRADITIONAL_CHINESE")) {
            // The birthday stays an empty string when the year is 0 and the date is null or empty.
            if (customer.getBirthYear() != 0 || (customer.getBirthDate() != null && !customer.getBirthDate().equals(""))) {
                if (customer.getBirthYear() != 0) {
                    // With a year of 1990 and a date of 05-12, the string 1990-05-12 00:00:00 is
                    // formatted with the yyyy年MM月dd pattern.
                    if (customer.getBirthDate() != null && !customer.getBirthDate().equals(""))
                        birthday = DateTool.formatDate(customer.getBirthYear() + "-" + customer.getBirthDate() + " 00:00:00", "yyyy年MM月dd");
                    else
                        birthday = customer.getBirthYear() + "";
                } else {
                    // With no year, only the stored date is formatted, as month and day.
                    birthday = DateTool.formatDateMonthDay(customer.getBirthDate(), "MM月dd");
                }
            }
        } else {
            // Same three cases as above: year and date give a full date such as a MMMM dd,yyyy
            // string, a year alone shows the bare year, and a date alone shows MMMM dd.
            if (customer.getBirthYear() != 0 || (customer.getBirthDate() != null && !customer.getBirthDate().equals(""))) {
                if (customer.getBirthYear() != 0) {
                    if (customer.getBirthDate() != null && !customer.getBirthDate().equals(""))
                        birthday = DateTool.formatDateEng(customer.getBirthYear() + "-" + customer.getBirthDate() + " 00:00:00", "MMMM dd,yyyy");
                    else
                        birthday = customer.getBirthYear() + "";
                } else {
                    birthday = DateTool.formatDateMonthDayEng(customer.getBirthDate(), "MMMM dd");
                }
            }
        }
        mTxtBirthday.setText(birthday);
        mTxtCity.setText(customer.getLocation());
        mTxtAddress.setText(customer.getAddress());
        /**
         * 获取职业信息
         */
        Control.getControl().getCustomerService().getCareerList(getApplication(),mCarrerHandler);
        // The industry field is not set here; the career-list request above answers through
        // mCarrerHandler, which fills mTxtIndustry once the list arrives.
        mTxtWork.setText(customer.getTitle());
        mTxtChildren.setText(customer.getChildrenDesc());
        mTxtMark.setText(customer.getMemorialDaysDesc());
        mTxtInterst.setText(customer.getInterest());
    }

    @Override
    public void addAction() {
        // One shared listener lets both the label and the arrow toggle the detail area.
        MyClickListener listener = new MyClickListener();
        mTxtExpand.setOnClickListener(listener);
        mImgviewArrow.setOnClickListener(listener);
        mImgviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImgviewPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL such as one ending in .jpeg or .webp fails the check below, and the tap
                // does nothing.
                if (customer != null)
                    mPhotoUrl = customer.getCustImg();
                if (mPhotoUrl != null && mPhotoUrl.length() > 0 && (mPhotoUrl.endsWith(".jpg") || mPhotoUrl.endsWith(".png"))) {
                    Intent intent = new Intent(NewCustomerCardActivity.this, LookPictureActivity.class);
                    intent.putExtra("imgurl", mPhotoUrl);
                    intent.putExtra("comefrom", "人员信息头像");
                    startActivity(intent);
                }
            }
        });

        mTxtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the displayed text, trimmed, so an empty phone field makes
                // the tap do nothing.
                String phone = mTxtPhone.getText().toString().trim();
                if (!phone.equals("")) {
                    // The popup is rebuilt before showing, so the call button always dials the
                    // number tapped this time.
                    initCallWindow(phone);
                    mPopwinCall.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        mTxtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no mail client is found, only a toast is shown; otherwise an empty address
                // makes the tap do nothing.
                if (TextUtil.isMailClientPresent(NewCustomerCardActivity.this)) {
                    String email = mTxtEmail.getText().toString().trim();
                    if (!TextUtils.isEmpty(email)) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + email));
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(NewCustomerCardActivity.this,
                            getString(R.string.no_email_hint), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // The root views close the card, so a tap outside the card dismisses it. A view with a
        // click listener consumes the tap, so taps on the top and bottom panels stop at their
        // empty listeners and never reach these parents.
        mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRelalayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRelalayoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，避免关闭页面
            }
        });
        mRelalayoutFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRelalayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，避免关闭页面
            }
        });
    }

    /**
     * Toggles the detail scroll view, swapping the arrow icon and switching the label between
     * More_Info and Up to match.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSclVi.getVisibility() == View.VISIBLE) {
                mSclVi.setVisibility(View.GONE);
                mImgviewArrow.setImageResource(R.drawable.icon_more_info_cc);
                mTxtExpand.setText(getString(R.string.More_Info));
            } else {
                mSclVi.setVisibility(View.VISIBLE);
                mImgviewArrow.setImageResource(R.drawable.icon_hide_info_cc);
                mTxtExpand.setText(getString(R.string.Up));
            }
        }
    }

    /**
     * The button names and the listeners are index-aligned: index 0 places the call and then
     * closes the popup, and index 1 only closes it.
     */
    public void initCallWindow(final String phone) {
        String mText = getString(R.string.Do_you_call_the_phoe);
        List<String> mStrButNames = new ArrayList<String>();
        mStrButNames.add(0,getString(R.string.call_yes));
        mStrButNames.add(1,getString(R.string.call_no));
        List<View.OnClickListener> mLiss = new ArrayList<View.OnClickListener>();
        mLiss.add(0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionUtils.onCallPhone(NewCustomerCardActivity.this, phone);
                popupWindowDismiss();
            }
        });
        mLiss.add(1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowDismiss();
            }
        });
        // Built with the application context and mDm, so initTool must already have filled mDm.
        mPopwinCall = new ReminderDialog(getApplication(),mText, mStrButNames, mLiss, mDm).initPopupView(getApplication());
    }

    public void popupWindowDismiss() {
        if (mPopwinCall != null && mPopwinCall.isShowing()) {
            mPopwinCall.dismiss();
        }
    }

    /**
     * 动态添加操作图标
     */
    private void initTool() {
        // Drawable ids and string ids are kept as parallel lists; the adapter reads both at the
        // same position, so they must grow together.
        List<Integer> mImgIDs = new ArrayList<Integer>();
        List<Integer> mStrIDs = new ArrayList<Integer>();
        // Each action is added only when the customer's user id is non-null, equals the signed-in
        // user's id, and Tool.haveAuth passes for 1024L.
        if (mUserIdOne!=null&&mUserIdOne.equals(mUserIdtwo) && Tool.haveAuth(Control.getControl().getRights(), 1024L)) {
            mImgIDs.add(R.drawable.edit);
            mStrIDs.add(R.string.edit);
        }
        if (mUserIdOne!=null&&mUserIdOne.equals(mUserIdtwo) && Tool.haveAuth(Control.getControl().getRights(), 1024L)) {
            mImgIDs.add(R.drawable.purchase_record);
            mStrIDs.add(R.string.purchase_record);
        }
        if (mUserIdOne!=null&&mUserIdOne.equals(mUserIdtwo) && Tool.haveAuth(Control.getControl().getRights(), 1024L) ) {
            mImgIDs.add(R.drawable.button_linkage_break);
            mStrIDs.add(R.string.linkage_break);
        }
        // The metrics are kept in mDm for the popups built later.
        mDm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDm);
        // The space left for the detail area is the screen height minus 238 dp and the status bar.
        // With i at 714 px, a 72 px status bar and a 1920 px screen, mHeight becomes 1134.
        int i = PxAndDip.dipTopx(this, 238f);
        /**
         * 系统状态栏高度
         */
        int mResourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is read from the platform's own status_bar_height dimension
        // resource.
        int mStatusUsedHeight = Resources.getSystem().getDimensionPixelSize(mResourceId);
        int mUsedHeight = i + mStatusUsedHeight;
        int mScreenHeight = mDm.heightPixels;
        int mHeight = mScreenHeight - mUsedHeight;
        int mMinHeight = PxAndDip.dipTopx(this, 400f);
        // If mMinHeight is 1200 px and mHeight is 1614, the height is clamped to 1200 and the
        // finish area gets that height with a 180 dp top margin. At 1134 it stays and the finish
        // area keeps its layout.
        if (mHeight > mMinHeight) {
            mHeight = mMinHeight;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, mHeight);
            params.topMargin=PxAndDip.dipTopx(this, 180f);
            mRelalayoutFinish.setLayoutParams(params);
        }
        // The grid and the finish area are shown only when at least one action was added.
        if (mImgIDs.size() > 0) {
            mAdapter = new GridViewAdapter(mImgIDs, mStrIDs);
            mGv.setAdapter(mAdapter);
            mRelalayoutFinish.setVisibility(View.VISIBLE);
            mGv.setVisibility(View.VISIBLE);
        } else {
            mRelalayoutFinish.setVisibility(View.GONE);
            mGv.setVisibility(View.GONE);
        }
        // The scroll view always takes mHeight, clamped or not; LinearLayout params are used here
        // for its parent.
        LinearLayout.LayoutParams sclVi_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        mSclVi.setLayoutParams(sclVi_params);
    }
    /**
     * Item and id are both just the position; the drawable id at a position serves both as the
     * tile's background and as the key for its action.
     */
    class GridViewAdapter extends BaseAdapter {
    private List<Integer> mImgIDs;
        private List<Integer> mStrIDs;

        public GridViewAdapter(List<Integer> mImgIDs ,List<Integer> mStrIDs ) {
            this.mImgIDs = mImgIDs;
            this.mStrIDs=mStrIDs;
        }

        @Override
        public int getCount() {
            return mImgIDs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.user_card_gv_item, null);
            TextView mTxt = (TextView) view.findViewById(R.id.user_card_gv_txt);
            mTxt.setBackgroundResource(mImgIDs.get(position));
            mTxt.setText(mStrIDs.get(position));
            mTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit opens ClientProfileActivity and closes the card, purchase record opens
                    // PurchaseRecordActivity and keeps the card open, and unbind shows the
                    // confirmation popup.
                    int mID = mImgIDs.get(position);
                    switch (mID) {
                        case R.drawable.edit:
                            Intent intent = new Intent();
                            intent.putExtra("customer",customer);
                            intent.setClass(getApplication(), ClientProfileActivity.class);
                            startActivity(intent);
                            // Closing the card here means going back from the profile editor does
                            // not return to this card.
                            finish();
                            break;
                        case R.drawable.purchase_record:
                            Intent intent_data = new Intent(NewCustomerCardActivity.this, PurchaseRecordActivity.class);
                            intent_data.putExtra("customer",customer);
                            startActivity(intent_data);
                            break;
                        case R.drawable.button_linkage_break:
                            // initLinkageWindow must run first, because it creates
                            // popupWindowLinkage, which the next two lines use.
                            initLinkageWindow();
                            popupWindowLinkage.setAnimationStyle(R.style.mystyle);
                            popupWindowLinkage.showAtLocation(mViewRoot, Gravity.BOTTOM, 0, 0);
                            break;
                    }
                }
            });
            return view;
        }
    }
    /**
     * Confirm shows a progress dialog and asks the service to unbind this customer by id, with the
     * answer going to mUnBindHandler; cancel only closes the popup. This popup is built with the
     * activity context.
     */
    public void initLinkageWindow(){
        String mText=getResources().getString(R.string.whether_unbinding);
        List<String> mStrButNames = new ArrayList<String>();
        mStrButNames.add(0,getResources().getString(R.string.quit_enterprise_ok));
        mStrButNames.add(1,getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> mLiss = new ArrayList<View.OnClickListener>();

        mLiss.add(0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while the request runs; mUnBindHandler closes it along with
                // the progress dialog.
                mProgress = BaseHelper.showProgress(NewCustomerCardActivity.this, null, "", false, true);
                Control.getControl().getCustomerService().unBindCustomer(
                         getApplication(), mUnBindHandler, customer.getCustomerId());
            }
        });
        mLiss.add(1,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowLinkageDismiss();
            }
        });
        popupWindowLinkage = new ReminderDialog(this,mText, mStrButNames, mLiss, mDm).initPopupView(this);
    }
    private PopupWindow popupWindowLinkage;
    /**
     * Needs popupWindowLinkage to exist; it is called only from the cancel button and from
     * mUnBindHandler, both after initLinkageWindow has run.
     */
    public void popupWindowLinkageDismiss() {
        if (popupWindowLinkage.isShowing()) {
            popupWindowLinkage.dismiss();
        }
    }
    private ProgressDialog mProgress;
    /**
     * The progress dialog is closed first for every message. Code 1 with isSuccess closes the card
     * and sets CustomerListFragment.mIsRefresh; code 1 without it shows the response text. Code 2
     * shows submit_failure, code 3 shows errorDesc, and the popup is dismissed last in every case.
     */
    private Handler mUnBindHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            BaseHelper.closeProgress(mProgress);
            String strResponse = (String) data.getString("response", "");
            switch (msg.what) {
                case 1:
                    Boolean isSuccess = data.getBoolean("isSuccess", false);
                    if (isSuccess) {
                        finish();
                        CustomerListFragment.mIsRefresh = true;
                    } else {
                        Tool.showToast(strResponse);
                    }
                    break;
                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;
                case 3:
                    String strErrorDesc = data.getString("errorDesc", "");
                    Tool.showToast(strErrorDesc);
                    break;
            }
            popupWindowLinkageDismiss();
        }
    };
    /**
     * Code 1 is handled only while the activity is not finishing. On success, each career whose id
     * equals the customer's career id sets the industry text, so the last match wins and no match
     * leaves it blank. Code 2 shows the response text and code 3 shows errorDesc.
     */
    private Handler mCarrerHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String mstrJson = (String) data.getString("response", "");
        switch (msg.what) {
            case 1:// 调用此服务方法返回成功状态
                if (!isFinishing()) {
                    Boolean mbIsSuccess = data.getBoolean("isSuccess", false);
                    if (mbIsSuccess) {
                        GetCareerListResponseObject parser = (GetCareerListResponseObject) msg.getData().get("responseObject");
                        datas=parser.getData();
                        for (int i=0;i<datas.length;i++){
                            if(datas[i].getCareerId().equals(customer.getCareerId()))
                            mTxtIndustry.setText(datas[i].getCareerDesc());
                        }
                    } else {// 提示，失败原因
                        Tool.showToast(mstrJson);
                    }
                }
                break;
            case 2:// 失败
                Tool.showToast(mstrJson);
                break;
            case 3:// 提示，错误信息

                String strErrorDesc = data.getString("errorDesc", "");
                Tool.showToast(strErrorDesc);
                break;
        }
    }
};

    /**
     * Every close path (close icon, outside taps, edit, successful unbind) goes through here, so
     * each one gets the same fade-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.fade_out_200ms);
    }
}
