/*
 * Shows a dialog-style detail screen for one maintenance prop passed in through intent extras, and
 * lets the user put it on a pending apply list and change its quantity. onCreate runs findView,
 * initData and addAction in that order: the first binds views, the second reads the extras and
 * fills the views, and the third wires the listeners. The quantity is stored only in the
 * MTNPropIssueDetail entry that PropBookMarksUtil.getPropBookMarksData returns for the store and
 * prop. Each control looks that entry up again instead of keeping it, and after a change posts
 * "RefreshSubmitMsg" on EventBus. When PropApplyActivity returns RESULT_OK, this screen finishes
 * too.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.maintainsdk.business.maintenance.vo.MTNCategory;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNProp;
import com.zenvovio.maintainsdk.business.maintenance.vo.MTNPropIssueDetail;
import com.zenvovio.maintainsdk.constance.MTNInts;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.PropBookMarksInfo;
import com.zenvovio.retailplus.mnt.PropBookMarksUtil;
import com.zenvovio.retailplus.net.DivideUtil;
import com.zenvovio.rpsdk.SDKUtil;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.DateUtil;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.util.SoftKeyBroadManager;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.util.Date;

import org.simple.eventbus.EventBus;

public class PropDetailDialogActivity extends BaseActivity implements ActivityInterface {

    /**
     * Filled from intent extras in initData; mMtnProp is used there without a null check, so the
     * caller must supply "MTNProp".
     */
    MTNProp mMtnProp;
    StoreVO storeVO;
    MTNCategory mtnCategory;

    private ImageView mIvPic;
    private TextView mTvExpiredDate, mTvCategory, mTvName, mTvCode, mTvSpecification, mTvRemark, mTvLastApplyDateTitle, mTvLastApplyDate, mTvApply, add_apply_tv, fill_detail_tv,prop_dialog_tv_price_title,prop_dialog_tv_price;
    EditText num_tv;
    private View change_apply_num_ll, can_apply_rl, root_view,prop_dialog_rl_price;
    private ImageView remove_num_iv, add_num_iv;

    /**
     * canApply decides whether the add/quantity area is shown; showLastApply decides whether a
     * recent last-apply date may be shown.
     */
    private boolean canApply, showLastApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prop_detail_dialog);
        // findView must run before initData, which writes into the views. addAction comes last, so
        // the TextWatcher is not yet attached when initData's refreshApplyView sets num_tv, and
        // that first fill does not write back into the entry.
        findView();
        initData();
        addAction();
        // Fade animation on open, matching the one used in finish.
        overridePendingTransition(com.luck.picture.lib.R.anim.fade_in, com.luck.picture.lib.R.anim.fade_out);

    }

    @Override
    public void finish() {
        super.finish();

        //关闭的时候动画效果
        overridePendingTransition(com.luck.picture.lib.R.anim.fade_in, com.luck.picture.lib.R.anim.fade_out);
    }

    @Override
    public void findView() {
        root_view = findViewById(R.id.root_view);
        mIvPic = (ImageView) findViewById(R.id.prop_dialog_iv_pic);

        mTvExpiredDate = (TextView) findViewById(R.id.prop_dialog_tv_expired_date);
        mTvCategory = (TextView) findViewById(R.id.prop_dialog_tv_category);
        mTvName = (TextView) findViewById(R.id.prop_dialog_tv_module_name);
        mTvCode = (TextView) findViewById(R.id.prop_dialog_tv_code);
        mTvSpecification = (TextView) findViewById(R.id.prop_dialog_tv_specification);
        mTvRemark = (TextView) findViewById(R.id.prop_dialog_tv_remark);
        mTvApply = (TextView) findViewById(R.id.prop_dialog_tv_apply);

        mTvLastApplyDateTitle = (TextView) findViewById(R.id.prop_dialog_tv_lastapply_title);
        mTvLastApplyDate = (TextView) findViewById(R.id.prop_dialog_tv_lastapplydate);

        can_apply_rl = findViewById(R.id.can_apply_rl);
        add_apply_tv = (TextView) findViewById(R.id.add_apply_tv);

        change_apply_num_ll = findViewById(R.id.change_apply_num_ll);
        remove_num_iv = (ImageView) findViewById(R.id.remove_num_iv);
        num_tv = (EditText) findViewById(R.id.num_tv);
        add_num_iv = (ImageView) findViewById(R.id.add_num_iv);
        fill_detail_tv = (TextView) findViewById(R.id.fill_detail_tv);


        prop_dialog_tv_price_title=(TextView)findViewById(R.id.prop_dialog_tv_price_title);
        prop_dialog_rl_price=findViewById(R.id.prop_dialog_rl_price);
        prop_dialog_tv_price=(TextView)findViewById(R.id.prop_dialog_tv_price);

    }

    @Override
    public void initData() {
        // Extras are read by exact key; missing booleans default to false, which hides the apply
        // area and the last-apply row.
        mMtnProp = (MTNProp) getIntent().getSerializableExtra("MTNProp");
        storeVO = (StoreVO) getIntent().getSerializableExtra("StoreVO");
        mtnCategory = (MTNCategory) getIntent().getSerializableExtra("MTNCategory");
        canApply = getIntent().getBooleanExtra("canApply", false);
        showLastApply = getIntent().getBooleanExtra("showLastApply", false);
        mTvLastApplyDateTitle.setText(getString(com.syrevel.rpsdk.R.string.last_apply) + ":");


        // The price row appears only when the MNT rights contain RIGHTS_MNT0022. Any exception
        // while building the "price/unit" text hides the row instead of crashing the screen.
        if (Tool.haveAuth(Control.getControl().getMntRights(),MTNInts.RIGHTS_MNT0022)){
            prop_dialog_rl_price.setVisibility(View.VISIBLE);
            try {
                prop_dialog_tv_price_title.setText(getString(com.syrevel.rpsdk.R.string.unit_price) + ":");
                prop_dialog_tv_price.setText(DivideUtil.replace(mMtnProp.getUnitPrice())+"/"+mMtnProp.getUnit());
            }catch (Exception e){
                prop_dialog_rl_price.setVisibility(View.GONE);
            }
        }else{
            prop_dialog_rl_price.setVisibility(View.GONE);

        }


        if (canApply) {
            can_apply_rl.setVisibility(View.VISIBLE);
        } else {
            can_apply_rl.setVisibility(View.GONE);
        }

        // A thumb that starts with "http" is loaded as given. Any other value is put into
        // Urls.fileDownload with "thumb", 1 and the owner code. The same fallback image is used
        // while loading, on load error, and when there is no thumb.
        if (!SDKUtil.isNull(mMtnProp.getThumb())) {
            if (mMtnProp.getThumb().startsWith("http")) {
                Picasso.get().load(mMtnProp.getThumb()).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(mIvPic);
            } else {
                String url = String.format(Urls.fileDownload, mMtnProp.getThumb(), "thumb", 1, HttpUtil.getOwnerCode(this));
                Picasso.get().load(url).placeholder(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).error(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm).into(mIvPic);

            }
        } else {
            mIvPic.setImageResource(com.syrevel.rpsdk.R.drawable.image_unknowpic_vm);
        }

        // The expiry notice is shown only when days, counted from now to the expiry date, is
        // between 1 and 15. For example, an expiry 10 days ahead shows prefix + "10" + postfix; 0,
        // negative or 16+ days hide it. The expiry string must match "yyyy-MM-dd HH:mm:ss".
        if (!SDKUtil.isNull(mMtnProp.getExpiredDate())) {
            Date d = DateUtil.StringToDate(mMtnProp.getExpiredDate(), "yyyy-MM-dd HH:mm:ss");
            int days = DateUtil.daysBetweenOfTwo(new Date(), d);
            if (days > 0 && days <= 15) {
                mTvExpiredDate.setVisibility(View.VISIBLE);
                mTvExpiredDate.setText(getString(com.syrevel.rpsdk.R.string.expire_days_prefix) + days + getString(com.syrevel.rpsdk.R.string.expire_days_postfix));

            } else {
                mTvExpiredDate.setVisibility(View.GONE);
            }
        } else {
            mTvExpiredDate.setVisibility(View.GONE);
        }

        // getCategory() is dereferenced without a check, so the prop must carry a category.
        if (!SDKUtil.isNull(mMtnProp.getCategory().getFullName())) {
            mTvCategory.setText(mMtnProp.getCategory().getFullName());
        } else {
            mTvCategory.setText("");

        }

        if (!SDKUtil.isNull(mMtnProp.getName())) {
            mTvName.setText(mMtnProp.getName());
        } else {
            mTvName.setText("");

        }

        if (!SDKUtil.isNull(mMtnProp.getCode())) {
            mTvCode.setText(mMtnProp.getCode());
        } else {
            mTvCode.setText("");

        }

        if (!SDKUtil.isNull(mMtnProp.getSpecification())) {
            mTvSpecification.setText(mMtnProp.getSpecification());
        } else {
            mTvSpecification.setText("");
        }

        if (!SDKUtil.isNull(mMtnProp.getRemark())) {
            mTvRemark.setText(mMtnProp.getRemark());
        } else {
            mTvRemark.setText("");
        }

        // days is counted here from the last apply date to now, the reverse order of the expiry
        // check. The row shows only when showLastApply is set and days is 0 to 30: 0 shows Today,
        // 1 uses one_day_before, and 7 shows "7" + spacing_days_before.
        if (!SDKUtil.isNull(mMtnProp.getLastApplyDate())) {
            Date dateNow = new Date();

            int days = DateUtil.daysBetweenOfTwo(DateUtil.StringToDate(mMtnProp.getLastApplyDate(), "yyyy-MM-dd HH:mm:ss"), dateNow);
            if (days >= 0 && days <= 30) {
                if (showLastApply) {
                    mTvLastApplyDateTitle.setVisibility(View.VISIBLE);
                    mTvLastApplyDate.setVisibility(View.VISIBLE);
                    if (days == 0) {
                        mTvLastApplyDate.setText(getResources().getString(com.syrevel.rpsdk.R.string.Today));
                    } else if (days == 1) {
                        mTvLastApplyDate.setText(days + getResources().getString(com.syrevel.rpsdk.R.string.one_day_before));
                    } else {
                        mTvLastApplyDate.setText(days + getResources().getString(com.syrevel.rpsdk.R.string.spacing_days_before));
                    }
                } else {
                    mTvLastApplyDateTitle.setVisibility(View.GONE);
                    mTvLastApplyDate.setVisibility(View.GONE);
                }
            } else {
                mTvLastApplyDateTitle.setVisibility(View.GONE);
                mTvLastApplyDate.setVisibility(View.GONE);
            }
        } else {
            mTvLastApplyDateTitle.setVisibility(View.GONE);
            mTvLastApplyDate.setVisibility(View.GONE);
        }


        // Nine digits cap typed input at 999999999, the same ceiling the plus button keeps. That
        // value fits in an int, so Integer.parseInt in the watcher cannot overflow on digits.
        num_tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});

        // Chooses between the add button and the quantity controls from the stored count.
        refreshApplyView();
    }

    @Override
    public void addAction() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                finish();
            }

        });

        // Opens the apply form with sourceType 0 without waiting for a result, so this screen
        // stays open afterwards.
        mTvApply.setOnClickListener(v -> {
            Intent intent = new Intent(PropDetailDialogActivity.this, PropApplyActivity.class);
            intent.putExtra("storeVO", storeVO);
            intent.putExtra("ThirdCategory", mtnCategory);
            intent.putExtra("sourceType", 0);
            intent.putExtra("prop", mMtnProp);
            startActivity(intent);
        });

        //点击加入后，对外观做出相应的修改
        add_apply_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // An existing entry is reset to 1; otherwise a new one is added. In the else
                // branch, setText runs before addNewApply, so the watcher finds no entry at that
                // moment and writes nothing.
                MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
                if (b != null) {
                    b.setApplyCount(1);
                    num_tv.setText(String.valueOf(1));
                } else {
                    num_tv.setText(String.valueOf(1));
                    PropBookMarksUtil.addNewApply(PropDetailDialogActivity.this, storeVO, mMtnProp);
                }
                // Keeps the caret after the last digit, here and after every later setText on
                // num_tv.
                num_tv.setSelection(num_tv.getText().toString().length());
                showApplyChangeCountView(1);

                //发送通知
                EventBus.getDefault().post(0, "RefreshSubmitMsg");//待提交
            }
        });

        fill_detail_tv.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // Without a store there is no entry to look up, so the click does nothing.
                if (storeVO == null) {
                    return;
                }
                MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
                // An existing entry is sent for editing with saveType 0, sourceType 3 and the
                // store id. Otherwise the same extras as the apply button are sent. Both start
                // with request code 0, which onActivityResult checks.
                if (b != null) {
                    Intent intent = new Intent();
                    intent.setClass(PropDetailDialogActivity.this, PropApplyActivity.class);
                    intent.putExtra("MTNIssueDetail", b);
                    intent.putExtra("saveType", 0);
                    intent.putExtra("sourceType", 3);

                    intent.putExtra("storeIssueId", storeVO.getStoreID());
                    PropDetailDialogActivity.this.startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(PropDetailDialogActivity.this, PropApplyActivity.class);
                    intent.putExtra("storeVO", storeVO);
                    intent.putExtra("ThirdCategory", mtnCategory);
                    intent.putExtra("sourceType", 0);
                    intent.putExtra("prop", mMtnProp);
                    PropDetailDialogActivity.this.startActivityForResult(intent, 0);
                }
            }
        });

        // Plus: with an entry, the count rises by one up to 999999999 (at 999999999 it stays), and
        // a null count becomes 0 rather than 1. With no entry, one is added and num stays 1. The
        // setText below also runs the watcher, which writes the shown number into whatever entry
        // the lookup then returns.
        add_num_iv.setOnClickListener(v -> {
            int num = 1;
            MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
            if (b != null) {
                if (b.getApplyCount() != null) {
                    //数量上限999999999
                    num = b.getApplyCount() < 999999999 ? b.getApplyCount() + 1 : b.getApplyCount();
                } else {
                    num = 0;
                }
                b.setApplyCount(num);
            } else {
                PropBookMarksUtil.addNewApply(PropDetailDialogActivity.this, storeVO, mMtnProp);
            }
            num_tv.setText(String.valueOf(num));
            num_tv.setSelection(num_tv.getText().toString().length());

            //发送通知
            EventBus.getDefault().post(0, "RefreshSubmitMsg");//待提交
        });

        // Minus: a count of 1, or a null count treated as 0, drops below 1, so the entry is
        // removed from PropBookMarksInfo's list and the add button returns. A count of 5 becomes
        // 4. With no entry nothing changes, but the event is still posted.
        remove_num_iv.setOnClickListener(v -> {
            MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
            int num = 0;
            if (b != null) {
                if (b.getApplyCount() != null) {
                    num = b.getApplyCount() - 1;
                }
                if (num < 1) {
                    PropBookMarksInfo.getInstance().getPropList().remove(b);
                    showApplyChangeCountView(0);
                } else {
                    b.setApplyCount(num);
                    num_tv.setText(String.valueOf(num));
                    num_tv.setSelection(num_tv.getText().toString().length());
                }
            }

            //发送通知
            EventBus.getDefault().post(0, "RefreshSubmitMsg");//待提交
        });

        // Keeps the entry's count in step with typed text and does nothing when there is no entry.
        // Empty text stores 0 but leaves the entry in the list; the view switches back to the add
        // button only on the next refreshApplyView.
        num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
                if (b != null) {
                    if (editable != null && !editable.toString().equals("")) {
                        b.setApplyCount(Integer.parseInt(editable.toString()));
                    } else {
                        b.setApplyCount(0);
                    }
                }
            }
        });


        // When the keyboard closes, the typed value is already stored by the watcher.
        // refreshApplyView then shows the add button if it was 0 or empty, and the event tells
        // other screens to refresh.
        SoftKeyBroadManager.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            public void onSoftKeyboardClosed() {
                refreshApplyView();
                EventBus.getDefault().post(0, "RefreshSubmitMsg");//待提交
            }
        };

        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(root_view);
        softKeyBroadManager.addSoftKeyboardStateListener(softKeyboardStateListener);

    }

    /**
     * Reads the stored count, with a missing entry or null count treated as 0. A positive count
     * shows the quantity controls and writes the number; 0 or less shows the add button without
     * touching num_tv.
     */
    public void refreshApplyView() {
        int num = 0;
        MTNPropIssueDetail b = PropBookMarksUtil.getPropBookMarksData(storeVO, mMtnProp);
        if (b != null) {
            if (b.getApplyCount() != null) {
                num = b.getApplyCount();
            }
        }
        if (num > 0) {
            showApplyChangeCountView(1);
            num_tv.setText(String.valueOf(num));
        } else {
            showApplyChangeCountView(0);
        }
    }

    //显示加入或者可更改数量视图
    final void showApplyChangeCountView(int populationState   /*0：加入，1可更改数量*/) {
        // State 0 shows only the add button; any other value shows the quantity row and the
        // fill-detail button.
        if (populationState == 0) {
            add_apply_tv.setVisibility(View.VISIBLE);
            change_apply_num_ll.setVisibility(View.GONE);
            fill_detail_tv.setVisibility(View.GONE);
        } else {
            add_apply_tv.setVisibility(View.GONE);
            change_apply_num_ll.setVisibility(View.VISIBLE);
            fill_detail_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both fill-detail launches, so a successful apply there also
        // closes this detail screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
