/*
 * Runs a form for filing a repair request on one product and saves it as a local draft record,
 * which can later be reopened and edited. `onCreate` binds the views, reads the product (or an
 * existing draft) from the intent, wires click handlers, and starts a request that fetches the
 * problem catalog. When that request finishes, the catalog is narrowed to the product's category
 * and any draft is replayed into the form by `setApply`. Choices from the list screens come back
 * through `onActivityResult` as comma-separated index strings. Those indices point into
 * `problemCategoryList`, `problemList` and `partList`. Submitting checks each field in a fixed
 * order, turns those indices into ID and name strings, and then inserts or updates the record
 * through `SQLiteHelper`.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.entitys.NewVisual.UploadFileMo;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.time.DateTools;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimePickerListener;
import com.syrevel.module.time.TimeType;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.db.SQLiteHelper;
import com.syrevel.retailplus.incomplete.model.ApplyBean;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.util.GuidCreatorUtil;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Several fields depend on each other: the selection strings hold positions in the lists, and
 * `selectPositions` decides whether the return-date row and the third photo are required.
 */
public class RepairProductActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {

    private View mnt_act_applylist_iv_back, store_view, product_message_view, handling_view;
    private TextView next_tv, store_name_tv, product_name, product_group, handling_tv;

    /**
     * One dialog instance is reused both for the defect-type picker and for the return-date
     * picker. Each call passes its own list, current position and callback.
     */
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * Empty means no store has been chosen. Submission compares against "" exactly, and
     * `onActivityResult` or `setApply` replace it with a store ID.
     */
    private String mObjectId = "";
    /**
     * Holds the full, unfiltered category list from the server. `problemCategorySelect` stores
     * positions in this list, not IDs.
     */
    private List<ProductProblemBean.ProblemCategoryListBean> problemCategoryList;
    /**
     * 问题发现时间
     */
    private String foundTime;
    private View category_view, problem_view, part_view, incomplete_category_view;
    private View found_date_view;
    private View back_time_view;
    private TextView found_date_tv;
    private TextView category_tv, problem_tv, part_tv, incomplete_category_tv, back_time_tv;
    private EditText problem_description_et;
    private View iv1_view, iv2_view, iv3_view;
    private ImageView iv1, iv2, iv3;
    /**
     * Holds only the problems whose DPPCId matches the matched category. Positions in
     * `problemSelect` refer to this filtered list, which is also the list handed to the picker.
     */
    private List<ProductProblemBean.ProblemListBean> problemList = new ArrayList<>();
    /**
     * Narrowed to the matched category in the same way as `problemList`. `partSelect` indexes into
     * this list.
     */
    private List<ProductProblemBean.PartListBean> partList = new ArrayList<>();
    //把选择的问题集合记录下来
    private String problemCategorySelect, problemSelect, partSelect;
    /**
     * -1 means nothing is chosen yet. `selectPositions` is a position in `strings`, and
     * `selectTime` is a position in `guestReturnDateList`.
     */
    private int selectPositions = -1, selectTime = -1;
    private ImageView product_iv;
    private ProduceMessageBean message;
    private String code;
    /**
     * Each photo slot list is cleared before it is added to, so it holds at most one file.
     * Submission reads element 0.
     */
    private List<UploadFileMo> uploadFiles1 = new ArrayList<>();
    private List<UploadFileMo> uploadFiles2 = new ArrayList<>();
    private List<UploadFileMo> uploadFiles3 = new ArrayList<>();
    /**
     * Picks which slot (0, 1 or 2) the next photo result fills. It is set just before the source
     * dialog opens.
     */
    private int imageSelect = 0;
    /**
     * Holds the draft being edited, or null for a new request. When present, saving updates the
     * row with its ID instead of inserting a new row.
     */
    private ApplyBean bean;
    /**
     * Position order matters. Position 0 is the one that turns on the return-date row and the
     * third photo, and the saved DefectPropType is position + 1.
     */
    private ArrayList<String> strings;
    private CancelProgressFragment syncProgress;
    /**
     * Holds the date ranges offered for position 0. A chosen position's GRDTId is saved, and
     * `setApply` maps it back to a position.
     */
    private List<ProductProblemBean.GuestReturnDateListBean> guestReturnDateList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `requestWindowFeature` must run before `setContentView`, because Android rejects window
        // features once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.activity_repair_product);
        // Views must be bound before `initData`, because `initData` writes to them right away.
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);//返回键
        next_tv = (TextView) findViewById(R.id.next_tv);

        store_view = findViewById(R.id.store_view);
        store_name_tv = (TextView) findViewById(R.id.store_name_tv);

        product_message_view = findViewById(R.id.product_message_view);
        product_iv = (ImageView) findViewById(R.id.product_iv);
        product_name = (TextView) findViewById(R.id.product_name);
        product_group = (TextView) findViewById(R.id.product_group);

        handling_view = findViewById(R.id.handling_view);
        handling_tv = (TextView) findViewById(R.id.handling_tv);

        found_date_view = findViewById(R.id.found_date_view);
        found_date_tv = (TextView) findViewById(R.id.found_date_tv);

        category_view = findViewById(R.id.category_view);
        category_tv = (TextView) findViewById(R.id.category_tv);

        problem_view = findViewById(R.id.problem_view);
        problem_tv = (TextView) findViewById(R.id.problem_tv);

        part_view = findViewById(R.id.part_view);
        part_tv = (TextView) findViewById(R.id.part_tv);

        incomplete_category_view = findViewById(R.id.incomplete_category_view);
        incomplete_category_tv = (TextView) findViewById(R.id.incomplete_category_tv);

        back_time_view = findViewById(R.id.back_time_view);
        back_time_tv = (TextView) findViewById(R.id.back_time_tv);

        problem_description_et = (EditText) findViewById(R.id.problem_description_et);

        iv1_view = findViewById(R.id.iv1_view);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2_view = findViewById(R.id.iv2_view);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3_view = findViewById(R.id.iv3_view);
        iv3 = (ImageView) findViewById(R.id.iv3);
    }

    @Override
    public void initData() {
        // The labels are added in a fixed order. Positions 0..2 become DefectPropType 1..3 on
        // save, so reordering them changes the meaning of stored drafts.
        strings = new ArrayList<>();
        strings.add(getString(R.string.guest_back));
        strings.add(getString(R.string.sample));
        strings.add(getString(R.string.brend_new));
        // For a new request, the product comes serialized under PRODUCTMESSAGE and its code comes
        // under CODE.
        message = (ProduceMessageBean) getIntent().getSerializableExtra("PRODUCTMESSAGE");
        code = getIntent().getStringExtra("CODE");
        bean = (ApplyBean) getIntent().getSerializableExtra("Apply");
        // When a draft is passed in, its stored product JSON replaces any PRODUCTMESSAGE extra,
        // and the code is taken from the product's SKU. `message` must end up non-null, or the
        // next lines fail.
        if (bean != null) {
            String prodectMessage = bean.getProdectMessage();
            Gson gson = new Gson();
            message = gson.fromJson(prodectMessage, ProduceMessageBean.class);
            code = message.getSkuCode();
        }
        product_name.setText(message.getArticleName());
        product_group.setText(message.getBrand());
        handling_tv.setText(getString(R.string.return_string));
        // `selectPositions` is still -1 here, so this branch always hides the return-date row and
        // the third photo slot at start-up. They appear only once position 0 is chosen or
        // restored.
        if (selectPositions == 0) {
            back_time_view.setVisibility(View.VISIBLE);
            iv3_view.setVisibility(View.VISIBLE);
        } else {
            back_time_view.setVisibility(View.GONE);
            iv3_view.setVisibility(View.GONE);
        }
        //查询明细数据
        requestProductProblem();

    }

    @Override
    public void addAction() {
        // `category_view` gets the listener but `onClick` has no case for it, so tapping it does
        // nothing.
        mnt_act_applylist_iv_back.setOnClickListener(this);
        next_tv.setOnClickListener(this);

        store_view.setOnClickListener(this);

        product_message_view.setOnClickListener(this);

        handling_view.setOnClickListener(this);
        found_date_view.setOnClickListener(this);

        category_view.setOnClickListener(this);
        problem_view.setOnClickListener(this);
        part_view.setOnClickListener(this);
        incomplete_category_view.setOnClickListener(this);
        back_time_view.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mnt_act_applylist_iv_back:
                // `overridePendingTransition` is called after `finish` so the slide-out animation
                // applies to this screen closing.
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;

            case R.id.store_view:
                // The chooser is started with request code 1. `onActivityResult` treats result
                // code 10 on that request as a store choice, and passes the current `mObjectId` so
                // the chooser can show it.
                Intent intent = new Intent(this, ChooseStoreActivity.class);
                intent.putExtra("model", 1);
                intent.putExtra("rightsType", 3);
                intent.putExtra("objectId", mObjectId);
                startActivityForResult(intent, 1);
                break;
            case R.id.product_message_view:
                Intent intent1 = new Intent(this, ProductMessageActivity.class);
                // Opens the product details screen for viewing only. No result is read back.
                intent1.putExtra("PRODUCTMESSAGE", message);
                intent1.putExtra("CODE", code);
                intent1.putExtra("Index", 1);
                startActivity(intent1);
                break;
            case R.id.part_view: {
                Intent intent5 = new Intent(this, RadioListActivity.class);
                // The filtered `partList` is sent along with the current index string, so
                // positions returned by the picker line up with `partList`. `onActivityResult`
                // reads a part choice from result code 112.
                intent5.putExtra("List", (Serializable) partList);
                intent5.putExtra("index", 2);
                intent5.putExtra("select", partSelect);
                intent5.putExtra("type", 0);
                startActivityForResult(intent5, 1);
            }
            break;
            case R.id.problem_view: {
                Intent intent5 = new Intent(this, RadioListActivity.class);
                // Same pattern as the part picker, using `problemList`. `onActivityResult` reads a
                // problem choice from result code 111.
                intent5.putExtra("List", (Serializable) problemList);
                intent5.putExtra("index", 1);
                intent5.putExtra("select", problemSelect);
                intent5.putExtra("type", 1);
                startActivityForResult(intent5, 1);
            }
            break;
            case R.id.iv1:
                // The slot number is recorded before the dialog opens, because the picked image
                // arrives later in `onActivityResult`. For example, tapping `iv2` sets 1, so the
                // result replaces `uploadFiles2`.
                imageSelect = 0;
                showDialog();
                break;
            case R.id.iv2:
                imageSelect = 1;
                showDialog();
                break;
            case R.id.iv3:
                imageSelect = 2;
                showDialog();
                break;

            case R.id.back_time_view: {//点击要客退日期
                // Labels are added in the same order as `guestReturnDateList`, so the dialog
                // position `which` indexes that list directly. If the list was never loaded, the
                // dialog is empty.
                List list = new ArrayList<>();
                if (guestReturnDateList != null) {
                    for (ProductProblemBean.GuestReturnDateListBean listBean : guestReturnDateList) {
                        list.add(listBean.getRangeDes());
                    }
                }
                listDialog.show(this.getSupportFragmentManager(), list, selectTime, (dialog, which) -> {
                    selectTime = which;
                    back_time_tv.setText(guestReturnDateList.get(selectTime).getRangeDes());
                });
            }
            break;
            case R.id.incomplete_category_view:
                // Choosing position 0 shows the return-date row and the third photo. Any other
                // position hides them again, though an earlier return date or photo stays stored
                // and is skipped when saving.
                listDialog.show(this.getSupportFragmentManager(), strings, selectPositions, (dialog, which) -> {
                    selectPositions = which;
                    incomplete_category_tv.setText(strings.get(selectPositions));
                    if (selectPositions == 0) {
                        back_time_view.setVisibility(View.VISIBLE);
                        iv3_view.setVisibility(View.VISIBLE);
                    } else {
                        back_time_view.setVisibility(View.GONE);
                        iv3_view.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.found_date_view: {

                Calendar calendar4 = Calendar.getInstance();
                // Only year, month and day are shown. The range runs from `Tool.getStartDate()` to
                // now, and the picker opens on the date already in the field, or on today if the
                // field is empty.
                TimePicker.with(this).setDecorViewAll((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setType(new boolean[]{true, true, true,
                        false, false, false}).setRangDate(Tool.getStartDate(), calendar4).setDate(!TextUtils.isEmpty(found_date_tv.getText().toString().trim()) ? Tool.getCalendar(found_date_tv.getText().toString()) : calendar4)
                        .setShowType(TimeType.YMD).build().show(new TimePickerListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        // The field shows the formatted date. `foundTime` keeps a separate value
                        // from `DateTools.getTimeZero`, and submission reads the displayed text,
                        // not `foundTime`.
                        found_date_tv.setText(DateTools.formatTime(date, TimeType.YMD));
                        foundTime = DateTools.getTimeZero(date);
                    }

                    @Override
                    public void cancel() {
                        // Cancelling clears the date, so the "choose date" check stops submission
                        // until a new date is picked.
                        found_date_tv.setText(null);
                        foundTime = null;
                    }
                });
            }
            break;
            case R.id.next_tv:
                // Checks run in a fixed order: store, found date, category, problem, part, defect
                // type, then return date and third photo if needed, then photos 1 and 2. Only the
                // first missing item is reported by toast.
                if (this.mObjectId.equals("")) {
                    ToastManage.s(this, getString(R.string.choose_store));
                } else if (found_date_tv.getText().toString().equals("")) {
                    ToastManage.s(this, getString(R.string.choose_find_date));
                } else {
                    if (problemCategorySelect == null) {
                        ToastManage.s(this, getString(R.string.choose_category));
                    } else {
                        // Turns the stored positions into IDs. For example, "0,2" becomes "<id of
                        // item 0>,<id of item 2>". Each piece must be a valid integer within
                        // `problemCategoryList`, or parsing or `get` throws.
                        String[] split = problemCategorySelect.split(",");
                        String DPPCIds = null;
                        for (String s : split) {
                            int i = Integer.parseInt(s);
                            ProductProblemBean.ProblemCategoryListBean problemCategoryListBean = problemCategoryList.get(i);
                            if (DPPCIds == null) {
                                DPPCIds = problemCategoryListBean.getDPPCId();
                            } else {
                                DPPCIds += "," + problemCategoryListBean.getDPPCId();
                            }
                        }
                        if (DPPCIds == null) {
                            ToastManage.s(this, getString(R.string.choose_category));
                        } else {
                            if (problemSelect == null) {
                                ToastManage.s(this, getString(R.string.choose_problem));
                            } else {
                                // Same conversion for problems, indexing `problemList`. Its
                                // positions are relative to the filtered list, not to the server's
                                // full problem list.
                                String[] split2 = problemSelect.split(",");
                                String DPPIds = null;
                                for (String s : split2) {
                                    int i = Integer.parseInt(s);
                                    ProductProblemBean.ProblemListBean problemListBean = problemList.get(i);
                                    if (DPPIds == null) {
                                        DPPIds = problemListBean.getDPPId();
                                    } else {
                                        DPPIds += "," + problemListBean.getDPPId();
                                    }
                                }
                                if (DPPIds == null) {
                                    ToastManage.s(this, getString(R.string.choose_problem));
                                } else {
                                    if (partSelect == null) {
                                        ToastManage.s(this, getString(R.string.choose_part));
                                    } else {
                                        // Same conversion for parts, indexing the filtered
                                        // `partList`.
                                        String[] split3 = partSelect.split(",");
                                        String DPPartIds = null;
                                        for (String s : split3) {
                                            int i = Integer.parseInt(s);
                                            ProductProblemBean.PartListBean partListBean = partList.get(i);
                                            if (DPPartIds == null) {
                                                DPPartIds = partListBean.getDPPartId();
                                            } else {
                                                DPPartIds += "," + partListBean.getDPPartId();
                                            }
                                        }
                                        if (DPPartIds == null) {
                                            ToastManage.s(this, getString(R.string.choose_part));
                                        } else {
                                            if (selectPositions == -1) {
                                                ToastManage.s(this, getString(R.string.choose_defect_type));
                                            } else {
                                                String problemDes = problem_description_et.getText().toString().trim();
                                                // GRDTId stays "" unless position 0 (the first
                                                // defect type) is chosen. Only that type requires a
                                                // return date and a third photo.
                                                String GRDTId = "";
                                                if (selectPositions == 0) {
                                                    if (selectTime == -1) {
                                                        ToastManage.s(this, getString(R.string.choose_guest_back));
                                                        return;
                                                    }
                                                    // `selectTime` is known to be non-negative here. For
                                                    // example, `selectTime` 1 takes the GRDTId of the
                                                    // second range.
                                                    GRDTId = guestReturnDateList.get(selectTime).getGRDTId();
                                                    if (uploadFiles3.size() == 0) {
                                                        ToastManage.s(this, getString(R.string.choose_receipts_photo));
                                                        return;
                                                    }
                                                }
                                                if (uploadFiles1.size() == 0 || uploadFiles2.size() == 0) {
                                                    ToastManage.s(this, getString(R.string.choose_photo));
                                                } else {
                                                    // This local `bean` shadows the field. The field
                                                    // (`this.bean`) is still the draft being edited, and
                                                    // it is used below to pick update or insert.
                                                    ApplyBean bean = new ApplyBean();
                                                    bean.setUserID(HttpUtil.USERID);
                                                    bean.setOwnerID(HttpUtil.OWNERID);
                                                    bean.setStoreId(mObjectId);
                                                    bean.setStoreName(store_name_tv.getText().toString());
                                                    bean.setGoodsInfoId(message.getId());
                                                    bean.setGoodsName(message.getArticleName());
                                                    bean.setRequestType(2);//报修使用
                                                    bean.setPerceiveDate(found_date_tv.getText().toString());
                                                    bean.setDPPCIds(DPPCIds);
                                                    bean.setDPPIds(DPPIds);
                                                    bean.setDPPartIds(DPPartIds);
                                                    // Stored as position + 1. For example, position 0 is
                                                    // saved as 1, and `setApply` subtracts 1 to restore
                                                    // it.
                                                    bean.setDefectPropType(selectPositions + 1);
                                                    bean.setProblemDes(problemDes);
                                                    bean.setGRDTId(GRDTId);
                                                    bean.setImage1(uploadFiles1.get(0).getUploadFilePath());
                                                    bean.setImage2(uploadFiles2.get(0).getUploadFilePath());
                                                    // The third image is saved only for position 0.
                                                    // Otherwise "" is stored, even if a photo was picked
                                                    // earlier.
                                                    if (selectPositions == 0)
                                                        bean.setImage3(uploadFiles3.get(0).getUploadFilePath());
                                                    else
                                                        bean.setImage3("");
                                                    // The displayed names are saved along with the IDs.
                                                    // `setApply` later matches these names against the
                                                    // fresh lists to rebuild the index selections.
                                                    bean.setDPPCString(category_tv.getText().toString());
                                                    bean.setDPPString(problem_tv.getText().toString());
                                                    bean.setDPPartString(part_tv.getText().toString());
                                                    Gson gson = new Gson();
                                                    // The product is stored as JSON so `initData` can
                                                    // rebuild `message` when this draft is reopened.
                                                    bean.setProdectMessage(gson.toJson(message));
                                                    SQLiteHelper sqLiteHelper = new SQLiteHelper(this);
                                                    if (this.bean != null) {
                                                        // Updates the row of the draft this screen opened
                                                        // with, so editing does not create a duplicate. New
                                                        // requests insert instead.
                                                        sqLiteHelper.update(this.bean.getId(), bean);
                                                    } else {
                                                        sqLiteHelper.insert(bean);
                                                    }
                                                    // Opens the request list after saving. This screen
                                                    // is not finished, so it remains behind the list.
                                                    startActivity(new Intent(this, IncompleteApplyActivity.class));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Option 0 opens the camera and option 1 opens the gallery. Either result returns to
     * `onActivityResult`, where `imageSelect` decides which slot it fills.
     */
    private void showDialog() {
        SelectDialog.with(this).show(which -> {
            if (which == 0) {
                PhotoSelectorUtils.camera(this);
            } else if (which == 1) {
                PhotoSelectorUtils.photo(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every list and chooser screen here is started with request code 1, so the result code
        // decides which selection came back. The store chooser returns 10, and 110/111/112 carry
        // category, problem and part index strings.
        if (resultCode == 10 && requestCode == 1) {
            StoreVO storeVO = (StoreVO) data.getSerializableExtra("object");
            // If the chooser returns no store and none has been set yet, the form is closed, since
            // it cannot be submitted without a store.
            if (storeVO == null) {
                if (store_name_tv.getText().toString().trim().equals("")) {
                    finish();
                }
            } else {
                mObjectId = storeVO.getStoreID();
                store_name_tv.setText(String.valueOf(storeVO.getStoreName()));
            }
        } else if (resultCode == 110 && requestCode == 1) {
            // The picker returns positions such as "1,3". Each is looked up in
            // `problemCategoryList`, and the names are joined with commas for display, e.g.
            // "NameB,NameD".
            problemCategorySelect = data.getStringExtra("select");
            String[] split = problemCategorySelect.split(",");
            String problemCategoryName = null;
            for (String s : split) {
                int i = Integer.parseInt(s);
                ProductProblemBean.ProblemCategoryListBean problemCategoryListBean = problemCategoryList.get(i);
                if (problemCategoryName == null) {
                    problemCategoryName = problemCategoryListBean.getDPPCName();
                } else {
                    problemCategoryName += "," + problemCategoryListBean.getDPPCName();
                }
            }
            category_tv.setText(problemCategoryName);
        } else if (resultCode == 111 && requestCode == 1) {
            // Problem positions are looked up in the filtered `problemList`, so they must come
            // from the list that was sent to the picker.
            problemSelect = data.getStringExtra("select");
            String[] split = problemSelect.split(",");
            String problemName = null;
            for (String s : split) {
                int i = Integer.parseInt(s);
                ProductProblemBean.ProblemListBean problemListBean = problemList.get(i);
                if (problemName == null) {
                    problemName = problemListBean.getDPPName();
                } else {
                    problemName += "," + problemListBean.getDPPName();
                }
            }
            problem_tv.setText(problemName);
        } else if (resultCode == 112 && requestCode == 1) {
            // Part positions are resolved against the filtered `partList` in the same way.
            partSelect = data.getStringExtra("select");
            String[] split = partSelect.split(",");
            String partName = null;
            for (String s : split) {
                int i = Integer.parseInt(s);
                ProductProblemBean.PartListBean partListBean = partList.get(i);
                if (partName == null) {
                    partName = partListBean.getDPPartName();
                } else {
                    partName += "," + partListBean.getDPPartName();
                }
            }
            part_tv.setText(partName);
        }
        // 拍照或相册选图返回
        if (resultCode == RESULT_OK && (requestCode == 909 || requestCode == 188)) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia l : localMedia) {
                String path;
                // The compressed path is preferred, then the cropped path, then the original. That
                // path is used both as the file to upload and as the file to delete.
                if (l.isCompressed()) {
                    path = l.getCompressPath();
                } else if (l.isCut()) {
                    path = l.getCutPath();
                } else {
                    path = l.getPath();
                }
                UploadFileMo uploadFileMo = new UploadFileMo();
                uploadFileMo.setUploadFilePath(path);
                uploadFileMo.setDeleteFilePath(path);
                uploadFileMo.setFileID(new GuidCreatorUtil().toString());
                // The slot is cleared before adding, so each result replaces the earlier photo. If
                // several images come back, only the last one is kept in the slot.
                switch (imageSelect) {
                    case 0:
                        uploadFiles1.clear();
                        uploadFiles1.add(uploadFileMo);
                        // The preview is decoded with a 640×640 bound rather than at full size.
                        Bitmap bitmap1 = ImageHelpUtil.readBitmapAutoSize(uploadFiles1.get(0).getUploadFilePath(), 640, 640);
                        iv1.setImageBitmap(bitmap1);
                        break;
                    case 1:
                        uploadFiles2.clear();
                        uploadFiles2.add(uploadFileMo);
                        Bitmap bitmap2 = ImageHelpUtil.readBitmapAutoSize(uploadFiles2.get(0).getUploadFilePath(), 640, 640);
                        iv2.setImageBitmap(bitmap2);
                        break;
                    case 2:
                        uploadFiles3.clear();
                        uploadFiles3.add(uploadFileMo);
                        Bitmap bitmap3 = ImageHelpUtil.readBitmapAutoSize(uploadFiles3.get(0).getUploadFilePath(), 640, 640);
                        iv3.setImageBitmap(bitmap3);
                        break;
                }
            }
        }
    }

    /**
     * 请求明细数据
     */
    private void requestProductProblem() {
        // The catalog is fetched from the `Urls.mntHead` service and does not depend on the
        // product. Matching to the product happens in the callback.
        Call<ProductProblemBean> defectPropSyncJSON = RPlusHttpUtils.getInstance()
                .createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getDefectPropSyncData();
        // A progress dialog covers the form while loading. Both callbacks dismiss it, but only
        // when it is still showing.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        defectPropSyncJSON.enqueue(new RPlusCallBack<ProductProblemBean>() {
            @Override
            public void onResponse(Call<ProductProblemBean> call, Response<ProductProblemBean> response) {
                super.onResponse(call, response);
                // The lists are read only on HTTP 200. On any other status, `problemList` and
                // `partList` stay empty, though `setApply` still runs.
                if (response.code() == 200) {
                    ProductProblemBean productProblemBean = response.body();
                    ProductProblemBean.ProblemCategoryListBean categoryListBean = null;
                    problemCategoryList = productProblemBean.getProblemCategoryList();
                    List<ProductProblemBean.ProblemListBean> beanList = productProblemBean.getProblemList();
                    List<ProductProblemBean.PartListBean> partListBeans = productProblemBean.getPartList();
                    guestReturnDateList = productProblemBean.getGuestReturnDateList();
                    // The first category whose levelId equals the product's is taken. For example,
                    // a match at position 3 sets `problemCategorySelect` to "3" and shows its
                    // name, so no category picking is needed.
                    if (problemCategoryList != null && problemCategoryList.size() > 0) {//问题大分类
                        for (int i = 0; i < problemCategoryList.size(); i++) {
                            ProductProblemBean.ProblemCategoryListBean candidate = problemCategoryList.get(i);
                            //问题大分类
                            if (message.getLevelId().equals(candidate.getLevelId())) {
                                categoryListBean = candidate;
                                problemCategorySelect = i + "";
                                category_tv.setText(categoryListBean.getDPPCName());
                                break;
                            }
                        }
                    }
                    // Problems and parts are kept only when they share the matched category's
                    // DPPCId. With no match, both lists stay empty and nothing can be chosen from
                    // them.
                    if (categoryListBean != null) {
                        String dppcId = categoryListBean.getDPPCId();
                        if (beanList != null && beanList.size() > 0) {
                            //筛选明细问题
                            for (ProductProblemBean.ProblemListBean listBean : beanList) {
                                if (dppcId.equals(listBean.getDPPCId())) {
                                    // Items are appended to the field lists, which start empty.
                                    // The request runs once per `onCreate`, so entries are not
                                    // doubled.
                                    problemList.add(listBean);
                                }
                            }
                        }
                        if (partListBeans != null && partListBeans.size() > 0) {
                            //筛选部位问题
                            for (ProductProblemBean.PartListBean partListBean : partListBeans) {
                                if (dppcId.equals(partListBean.getDPPCId())) {
                                    partList.add(partListBean);
                                }
                            }
                        }
                    }
                }
                // This runs after the lists are filled, because the draft's names are matched
                // against them to rebuild the selected positions. Without them nothing is matched.
                setApply();
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ProductProblemBean> call, Throwable t) {
                super.onFailure(call, t);
                // The draft is replayed even on failure, so its text fields still show. Index
                // selections cannot be rebuilt because the lists stay empty.
                setApply();
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

    /**
     * This is a no-op for new requests. For a draft, it fills every field from the saved record
     * and rebuilds the index selections from the current lists.
     */
    private void setApply() {
        if (bean != null) {
            //处理界面回显逻辑
            store_name_tv.setText(bean.getStoreName());
            mObjectId = bean.getStoreId();
            //问题发现时间
            foundTime = bean.getPerceiveDate();
            found_date_tv.setText(foundTime);
            // The saved names are split on commas. Each `problemList` entry whose name equals one
            // of them adds its own position. For example, saved "X,Z" against the list [X,Y,Z]
            // gives `problemSelect` "0,2".
            String dppString = bean.getDPPString();
            problem_tv.setText(dppString);
            //获取问题明细回显
            String[] split2 = dppString.split(",");
            // The selection is reset first, so a name no longer in the list leaves it null.
            // Submission then asks for the problem again, even though the old names are still
            // displayed.
            problemSelect = null;
            for (int i = 0; i < problemList.size(); i++) {
                ProductProblemBean.ProblemListBean problemListBean = problemList.get(i);
                for (String s : split2) {
                    if (problemListBean.getDPPName().equals(s)) {
                        if (problemSelect == null) {
                            problemSelect = i + "";
                        } else {
                            problemSelect = problemSelect + "," + i;
                        }
                    }
                }
            }
            //获取部位回显
            String dpPartString = bean.getDPPartString();
            part_tv.setText(dpPartString);
            String[] split3 = dpPartString.split(",");
            // Same name matching for parts. The positions are added in list order, not in the
            // saved order.
            partSelect = null;
            for (int i = 0; i < partList.size(); i++) {
                ProductProblemBean.PartListBean partListBean = partList.get(i);
                for (String s : split3) {
                    if (partListBean.getDPPartName().equals(s)) {
                        if (partSelect == null) {
                            partSelect = i + "";
                        } else {
                            partSelect = partSelect + "," + i;
                        }
                    }
                }
            }
            //损坏类型
            selectPositions = bean.getDefectPropType() - 1;
            if (selectPositions == 0) {
                back_time_view.setVisibility(View.VISIBLE);
                iv3_view.setVisibility(View.VISIBLE);
            } else {
                back_time_view.setVisibility(View.GONE);
                iv3_view.setVisibility(View.GONE);
            }
            incomplete_category_tv.setText(strings.get(selectPositions));
            //客退日期
            String gRDTId = bean.getGRDTId();
            // The saved GRDTId is mapped back to a position, and the first match wins. If no range
            // matches, `selectTime` stays -1 and submission for position 0 asks for the date
            // again.
            for (int i = 0; guestReturnDateList != null && i < guestReturnDateList.size(); i++) {
                ProductProblemBean.GuestReturnDateListBean problemListBean = guestReturnDateList.get(i);
                if (problemListBean.getGRDTId().equals(gRDTId)) {
                    selectTime = i;
                    back_time_tv.setText(problemListBean.getRangeDes());
                    break;
                }
            }
            //问题描述
            problem_description_et.setText(bean.getProblemDes());
            String image1 = bean.getImage1();
            // Paths starting with "http" load from the network with a placeholder image. Any other
            // path is decoded from local storage with a 640×640 bound.
            if (image1.startsWith("http"))
                Picasso.get().load(image1).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).into(iv1);
            else
                iv1.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(image1, 640, 640));
            // The slot list is rebuilt with just the path, so the draft passes the photo check and
            // saves the same path without picking the photo again.
            uploadFiles1.clear();
            UploadFileMo uploadFileMo1 = new UploadFileMo();
            uploadFileMo1.setUploadFilePath(image1);
            uploadFiles1.add(uploadFileMo1);

            String image2 = bean.getImage2();
            if (image2.startsWith("http"))
                Picasso.get().load(image2).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).into(iv2);
            else
                iv2.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(image2, 640, 640));
            uploadFiles2.clear();
            UploadFileMo uploadFileMo2 = new UploadFileMo();
            uploadFileMo2.setUploadFilePath(image2);
            uploadFiles2.add(uploadFileMo2);
            String image3 = bean.getImage3();
            uploadFiles3.clear();
            // The third image is optional, so "" or null leaves its slot empty. This matches how
            // saving stores "" for every defect type other than position 0.
            if (!(image3 == null || image3.equals(""))) {
                UploadFileMo uploadFileMo3 = new UploadFileMo();
                uploadFileMo3.setUploadFilePath(image3);
                uploadFiles3.add(uploadFileMo3);
                if (image3.startsWith("http"))
                    Picasso.get().load(image3).placeholder(R.drawable.image_unknowpic_vm).error(R.drawable.image_unknowpic_vm).into(iv3);
                else
                    iv3.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(image3, 640, 640));
            }
        }
    }
}
