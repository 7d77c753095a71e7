/*
 * Collects a product repair or defect application and saves it as a local draft. The user picks a
 * store, one of three category labels, a guest return date (first label only), accessories and up
 * to three photos, and can add a description. The "next" button validates the form, builds an
 * ApplyBean and inserts or updates it through SQLiteHelper. Startup runs findView, initData, then
 * addAction. initData takes the product either from the intent or from a passed ApplyBean's stored
 * JSON, then requests defect data from the server. Both the success and failure callbacks call
 * setApply, which refills the form from an existing draft. The activity and its grid adapter share
 * the photo path list.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.adapter.FittlingAdapter;
import com.syrevel.retailplus.incomplete.db.SQLiteHelper;
import com.syrevel.retailplus.incomplete.model.ApplyBean;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;
import com.syrevel.retailplus.kpidataentry.KpiSettingListDialog;
import com.syrevel.util.ImageHelpUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements ActivityInterface's findView/initData/addAction setup steps, and routes every button
 * tap through a single onClick switch on view id.
 */
public class FittlingActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private View mnt_act_applylist_iv_back;
    private TextView next_tv;
    private View store_view;
    private TextView store_name_tv;
    private View product_message_view;
    private ImageView product_iv;
    private TextView product_name;
    private TextView product_group;
    private View handling_view;
    private TextView handling_tv;
    private View incomplete_category_view;
    private TextView incomplete_category_tv;
    private View back_time_view;
    private TextView back_time_tv;
    private EditText problem_description_et;
    private GridView grid_view;
    private TextView add_accessorise;
    private RecyclerView recycle_view;

    /**
     * One dialog instance is reused for both the category picker and the return-date picker; each
     * show call passes its own labels, current index and callback.
     */
    private KpiSettingListDialog listDialog = KpiSettingListDialog.newInstance(0);
    /**
     * Candidate accessories offered in SelectAccessoriseActivity, each carrying a select flag and
     * a count. The server response appends only those matching the product's category, and the
     * selector's result replaces the whole list.
     */
    private List<ProductProblemBean.AccessoriesListBean> accessoriseList = new ArrayList<>();
    /**
     * Id of the chosen store; the empty string means none is chosen, and "next" refuses to save in
     * that case.
     */
    private String mObjectId = "";
    /**
     * Category labels in fixed order; their index is selectPositions, and the saved defect type is
     * that index plus one.
     */
    private ArrayList<String> strings;
    /**
     * Index into strings, or -1 while no category is chosen.
     */
    private int selectPositions = -1;
    /**
     * Index into guestReturnDateList, or -1 while no return date is chosen.
     */
    private int selectTime = -1;
    /**
     * Draft passed in the "Apply" extra; when non-null the form is in edit mode, and "next"
     * updates that row by id instead of inserting a new one.
     */
    private ApplyBean bean;
    private UploadAdapter uploadAdapter;
    /**
     * Photo locations, either local file paths or http URLs. The same instance is handed to
     * UploadAdapter.setData, so removals through the adapter change this list directly.
     */
    private List<String> paths = new ArrayList<>();
    private FittlingAdapter adapter;
    private String code;
    private ProduceMessageBean message;
    /**
     * Accessories actually chosen, shown by FittlingAdapter, which receives this same instance at
     * construction. setApply and onActivityResult clear and refill it in place rather than
     * reassigning it.
     */
    private List<ProductProblemBean.AccessoriesListBean> accessoriseSelectList = new ArrayList<>();
    /**
     * Comma-separated indices into problemCategoryList. The response handler only ever sets a
     * single index; it stays null when no category matches the product.
     */
    private String problemCategorySelect;
    /**
     * Name of the matched category, saved in the draft's DPPC string field.
     */
    private String problemCategoryStr;
    private CancelProgressFragment syncProgress;
    /**
     * Return-date options from the server; null until a 200 response arrives, and it stays null
     * after a failure.
     */
    private List<ProductProblemBean.GuestReturnDateListBean> guestReturnDateList;
    /**
     * Problem categories from the server; indices in problemCategorySelect point into this list.
     */
    private List<ProductProblemBean.ProblemCategoryListBean> problemCategoryList;

    /**
     * findView must run before initData because initData writes into the cached views. initData
     * also starts the network request, whose callback relies on the adapters created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fittling);
        findView();
        initData();
        addAction();
        // Entry animation slides in from the right; the back button plays the mirror animation
        // when leaving.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    /**
     * Handles taps on the back button, store row, product row, return-date row, accessory button,
     * category row and the "next" button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mnt_act_applylist_iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            case R.id.store_view:
                // Opens the store chooser with request code 1. Accessory selection reuses code 1,
                // so onActivityResult tells the two apart by result code: 10 for a store, 113 for
                // accessories.
                Intent storeIntent = new Intent(this, ChooseStoreActivity.class);
                storeIntent.putExtra("model", 1);
                storeIntent.putExtra("rightsType", 3);
                storeIntent.putExtra("objectId", mObjectId);
                startActivityForResult(storeIntent, 1);
                break;
            case R.id.product_message_view:
                Intent intent = new Intent(this, ProductMessageActivity.class);
                intent.putExtra("PRODUCTMESSAGE", message);
                intent.putExtra("CODE", code);
                intent.putExtra("Index", 1);
                startActivity(intent);
                break;
            case R.id.back_time_view:
                // Builds the labels from the loaded dates; before the response arrives the dialog
                // opens with an empty list.
                List<String> times = new ArrayList<>();
                if (null != guestReturnDateList) {
                    for (ProductProblemBean.GuestReturnDateListBean bean : guestReturnDateList) {
                        times.add(bean.getRangeDes());
                    }
                }
                // The callback records the chosen index and shows its label, so the "next" button
                // can later look up that entry's GRDTId.
                listDialog.show(getSupportFragmentManager(), times, selectTime, (item, which) -> {
                    selectTime = which;
                    back_time_tv.setText(guestReturnDateList.get(selectTime).getRangeDes());
                });
                break;
            case R.id.add_accessorise:
                // Resets every candidate's select flag, then re-marks candidates whose DPAId
                // matches a chosen accessory and copies its count, so the selector opens showing
                // the current choice. Example: candidates A, B, C with chosen [B×2] gives B
                // selected with count 2, while A and C are unselected.
                if (accessoriseList != null) {
                    for (ProductProblemBean.AccessoriesListBean accessoriesListBean : accessoriseList) {
                        String dpaId = accessoriesListBean.getDPAId();
                        accessoriesListBean.setSelect(false);
                        if (accessoriseSelectList != null) {
                            for (ProductProblemBean.AccessoriesListBean bean : accessoriseSelectList) {
                                String id = bean.getDPAId();
                                if (id.equals(dpaId)) {
                                    accessoriesListBean.setSelect(true);
                                    accessoriesListBean.setNum(bean.getNum());
                                }
                            }
                        }
                    }
                }
                Intent accessoriseIntent = new Intent(this, SelectAccessoriseActivity.class);
                // The selector receives the candidate list under "List" and returns it under
                // "selectList" with result code 113.
                accessoriseIntent.putExtra("List", (Serializable) accessoriseList);
                startActivityForResult(accessoriseIntent, 1);
                break;
            case R.id.incomplete_category_view:
                // Choosing index 0 (the first label) shows the return-date row; the other two
                // labels hide it. A previously chosen date is kept but only read when the index is
                // 0.
                listDialog.show(getSupportFragmentManager(), strings, selectPositions, (item, which) -> {
                    selectPositions = which;
                    incomplete_category_tv.setText(strings.get(selectPositions));
                    if (selectPositions == 0) {
                        back_time_view.setVisibility(View.VISIBLE);
                    } else {
                        back_time_view.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.next_tv:
                // Checks run in order: store, category, return date (index 0 only), then at least
                // one accessory. Each failure shows a toast and returns without saving anything.
                if (mObjectId.equals("")) {
                    ToastManage.s(this, getString(R.string.choose_store));
                    return;
                }
                if (selectPositions == -1) {
                    ToastManage.s(this, getString(R.string.choose_apply_type));
                    return;
                }
                // Left empty unless the first category is chosen, in which case it takes the
                // chosen date's GRDTId.
                String GRDTId = "";
                if (selectPositions == 0) {
                    if (selectTime == -1) {
                        ToastManage.s(this, getString(R.string.choose_guest_back));
                        return;
                    } else {
                        GRDTId = guestReturnDateList.get(selectTime).getGRDTId();
                    }
                }
                if (accessoriseSelectList.size() == 0) {
                    ToastManage.s(this, getString(R.string.choose_part_num));
                    return;
                }
                // Joins the DPPCId of every listed category index with commas. Example: "2" gives
                // the DPPCId of item 2 alone. A null selection splits to nothing, so DPPCIds stays
                // null.
                String[] split = problemCategorySelect == null ? new String[0] : problemCategorySelect.split(",");
                String DPPCIds = null;
                for (String str : split) {
                    int pos = Integer.parseInt(str);
                    ProductProblemBean.ProblemCategoryListBean bean = problemCategoryList.get(pos);
                    if (DPPCIds == null) {
                        DPPCIds = bean.getDPPCId();
                    } else {
                        DPPCIds = DPPCIds + "," + bean.getDPPCId();
                    }
                }
                String problemDes = problem_description_et.getText().toString().trim();
                ApplyBean applyBean = new ApplyBean();
                applyBean.setUserID(HttpUtil.USERID);
                applyBean.setOwnerID(HttpUtil.OWNERID);
                applyBean.setStoreId(mObjectId);
                applyBean.setStoreName(store_name_tv.getText().toString());
                applyBean.setGoodsInfoId(message.getId());
                applyBean.setGoodsName(message.getArticleName());
                applyBean.setRequestType(1);
                applyBean.setDPPCIds(DPPCIds);
                // Index 0–2 is stored as defect type 1–3; setApply subtracts one to restore it.
                applyBean.setDefectPropType(selectPositions + 1);
                applyBean.setProblemDes(problemDes);
                applyBean.setGRDTId(GRDTId);
                // The product and the chosen accessories are stored as Gson JSON so that initData
                // and setApply can rebuild them when this draft is reopened.
                String mPMgson = new Gson().toJson(message);
                applyBean.setProdectMessage(mPMgson);
                String maccessorise = new Gson().toJson(accessoriseSelectList);
                applyBean.setAccessorise(maccessorise);
                applyBean.setDPPCString(problemCategoryStr);
                // Copies paths in order into the three image slots; any path past the third is
                // ignored.
                if (paths.size() > 0) {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        if (i == 0) {
                            applyBean.setImage1(path);
                        } else if (i == 1) {
                            applyBean.setImage2(path);
                        } else if (i == 2) {
                            applyBean.setImage3(path);
                        }
                    }
                }
                // Edit mode overwrites the draft it was opened with; otherwise a new row is
                // inserted. The application list is then opened without finishing this screen.
                SQLiteHelper helper = new SQLiteHelper(this);
                if (bean != null) {
                    helper.update(bean.getId(), applyBean);
                } else {
                    helper.insert(applyBean);
                }
                startActivity(new Intent(this, IncompleteApplyActivity.class));
                break;
        }
    }

    /**
     * Caches every view the form reads or writes; this must precede initData and addAction, which
     * both use these fields.
     */
    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        next_tv = findViewById(R.id.next_tv);
        store_view = findViewById(R.id.store_view);
        store_name_tv = findViewById(R.id.store_name_tv);
        product_message_view = findViewById(R.id.product_message_view);
        product_iv = findViewById(R.id.product_iv);
        product_name = findViewById(R.id.product_name);
        product_group = findViewById(R.id.product_group);
        handling_view = findViewById(R.id.handling_view);
        handling_tv = findViewById(R.id.handling_tv);
        incomplete_category_view = findViewById(R.id.incomplete_category_view);
        incomplete_category_tv = findViewById(R.id.incomplete_category_tv);
        back_time_view = findViewById(R.id.back_time_view);
        back_time_tv = findViewById(R.id.back_time_tv);
        problem_description_et = findViewById(R.id.problem_description_et);
        grid_view = findViewById(R.id.grid_view);
        add_accessorise = findViewById(R.id.add_accessorise);
        recycle_view = findViewById(R.id.recycle_view);
    }

    @Override
    public void initData() {
        // The order here defines the category index mapping used by the pickers, validation and
        // the saved defect type.
        strings = new ArrayList<>();
        strings.add(getString(R.string.guest_back));
        strings.add(getString(R.string.sample));
        strings.add(getString(R.string.brend_new));

        message = (ProduceMessageBean) getIntent().getSerializableExtra("PRODUCTMESSAGE");
        code = getIntent().getStringExtra("CODE");

        // In edit mode the product comes from the draft's stored JSON instead of the intent, and
        // code is taken from its SKU. Either way message must be non-null for the next lines.
        bean = (ApplyBean) getIntent().getSerializableExtra("Apply");
        if (bean != null) {
            String productMessage = bean.getProdectMessage();
            Gson gson = new Gson();
            message = gson.fromJson(productMessage, ProduceMessageBean.class);
            code = message.getSkuCode();
        }

        product_name.setText(message.getArticleName());
        product_group.setText(message.getBrand());
        handling_tv.setText(getString(R.string.maintain));

        // The grid starts with an empty list, which getCount shows as a single add tile.
        uploadAdapter = new UploadAdapter(this);
        grid_view.setAdapter(uploadAdapter);
        LinearLayoutManager managers = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(managers);
        // The adapter holds accessoriseSelectList itself, which is why later updates modify that
        // list in place.
        adapter = new FittlingAdapter(accessoriseSelectList, this);
        recycle_view.setAdapter(adapter);
        recycle_view.setNestedScrollingEnabled(false);
        // Runs last because its callbacks call setApply, which needs strings and both adapters
        // ready.
        requestProductProblem();
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        store_view.setOnClickListener(this);
        product_message_view.setOnClickListener(this);
        incomplete_category_view.setOnClickListener(this);
        back_time_view.setOnClickListener(this);
        add_accessorise.setOnClickListener(this);
        // With no photos, any tap opens the picker. With one or two photos, the tile at position
        // equal to the count is the add tile and also opens the picker. Any other tap opens the
        // viewer with request code 4 at the tapped photo. Example: with two photos, tapping
        // position 2 opens the picker and tapping 0 opens the viewer; with three photos there is
        // no add tile.
        grid_view.setOnItemClickListener((parent, view, position, id) -> {
            int num = uploadAdapter.getData().size();
            if (num == 0) {
                showDialog();
            } else {
                if (num < 3) {
                    if (position == num) {
                        showDialog();
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(FittlingActivity.this, LookPictureActivity.class);
                intent.putExtra("comefrom", "任务图片展示");
                intent.putExtra("listfile", (Serializable) paths);
                intent.putExtra("MAX_NUM", paths.size());
                intent.putExtra("DEL_STATUS", 0);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Builds the defect-data call, shows a progress fragment and enqueues the call asynchronously.
     * Both outcomes end by restoring the draft and closing the progress fragment.
     */
    private void requestProductProblem() {
        Call<ProductProblemBean> defectPropSyncData = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead)
                .getDefectPropSyncData();
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        defectPropSyncData.enqueue(new RPlusCallBack<ProductProblemBean>() {
            @Override
            public void onResponse(Call<ProductProblemBean> call, Response<ProductProblemBean> response) {
                super.onResponse(call, response);
                // Only an HTTP 200 body is read; any other code leaves the server lists null and
                // moves straight to setApply.
                if (response.code() == 200) {
                    ProductProblemBean productProblemBean = response.body();
                    problemCategoryList = productProblemBean.getProblemCategoryList();
                    ProductProblemBean.ProblemCategoryListBean problemCategoryListBean = null;
                    if (problemCategoryList != null && problemCategoryList.size() > 0) {
                        // Picks the first category whose LevelId equals the product's and records
                        // its index as a string along with its name. The bean is set back to null
                        // after each non-match, so it is non-null after the loop only if a match
                        // was found.
                        for (int i = 0; i < problemCategoryList.size(); i++) {
                            problemCategoryListBean = problemCategoryList.get(i);
                            if (message.getLevelId().equals(problemCategoryListBean.getLevelId())) {
                                problemCategorySelect = i + "";
                                problemCategoryStr = problemCategoryListBean.getDPPCName();
                                break;
                            }
                            problemCategoryListBean = null;
                        }
                    }
                    // Keeps only accessories whose DPPCId equals the matched category's; with no
                    // match, none are added to the candidates.
                    List<ProductProblemBean.AccessoriesListBean> accessoriesList = productProblemBean.getAccessoriesList();
                    if (problemCategoryListBean != null) {
                        String dppcId = problemCategoryListBean.getDPPCId();
                        if (accessoriesList != null && accessoriesList.size() > 0) {
                            for (ProductProblemBean.AccessoriesListBean accessoriesListBean : accessoriesList) {
                                if (dppcId.equals(accessoriesListBean.getDPPCId())) {
                                    accessoriseList.add(accessoriesListBean);
                                }
                            }

                        }
                    }
                    guestReturnDateList = productProblemBean.getGuestReturnDateList();
                }
                // Runs after the lists are stored so setApply can match the draft's saved return
                // date and accessories against them.
                setApply();
                // Dismisses only while the dialog is actually showing.
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ProductProblemBean> call, Throwable t) {
                super.onFailure(call, t);
                // After a failed request the server lists stay null, but the draft's store,
                // category, description, photos and chosen accessories are still restored.
                setApply();
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

    /**
     * Handles four sources: the store chooser (result 10), the accessory selector (result 113),
     * the picture picker (RESULT_OK with a picker request code) and the picture viewer (result 4).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If no store comes back and none is displayed yet, the activity closes; if a store was
        // already shown, it is kept.
        if (resultCode == 10 && requestCode == 1) {
            StoreVO storeVO = (StoreVO) data.getSerializableExtra("object");
            if (storeVO == null) {
                if (store_name_tv.getText().toString().trim().equals("")) {
                    finish();
                }
            } else {
                mObjectId = storeVO.getStoreID();
                store_name_tv.setText(String.valueOf(storeVO.getStoreName()));
            }
        } else if (resultCode == 113 && requestCode == 1) {
            // Replaces the candidates with the returned list and rebuilds the chosen list from
            // items flagged as selected, raising any count below 1 to 1. Example: a selected item
            // with count 0 is saved with count 1.
            accessoriseList = (List<ProductProblemBean.AccessoriesListBean>) data.getSerializableExtra("selectList");
            if (accessoriseList != null) {
                accessoriseSelectList.clear();
                for (ProductProblemBean.AccessoriesListBean bean : accessoriseList) {
                    if (bean.isSelect()) {
                        int num = bean.getNum();
                        if (num < 1) {
                            bean.setNum(1);
                        }
                        accessoriseSelectList.add(bean);
                    }
                }
                adapter.replaceData(accessoriseSelectList);
            }
        }
        if (resultCode == RESULT_OK) {
            // Appends one path per picked media item, preferring the compressed file, then the
            // cropped file, then the original.
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    String path;
                    if (media.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    paths.add(path);
                }
                uploadAdapter.setData(paths);
            }
        } else {
            // The viewer's list under "listfile" replaces the paths, picking up any removals made
            // there; the request code is not checked.
            if (resultCode == 4) {
                paths = (List<String>) data.getSerializableExtra("listfile");
                uploadAdapter.setData(paths);
            }
        }
    }

    /**
     * Item 0 opens the camera; item 1 opens a multi-select gallery limited to the remaining slots.
     * Example: with one photo, up to two more can be chosen.
     */
    private void showDialog() {
        SelectDialog.with(this).show((item) -> {
            if (item == 0) {
                PhotoSelectorUtils.camera(FittlingActivity.this);
            } else if (item == 1) {
                PhotoSelectorUtils.photo_multiple_select_crop(FittlingActivity.this, 3 - paths.size());
            }
        });
    }

    /**
     * Does nothing unless editing a draft; otherwise refills the store, category, return date,
     * description, photos and accessories from it.
     */
    private void setApply() {
        if (bean != null) {
            store_name_tv.setText(bean.getStoreName());
            mObjectId = bean.getStoreId();

            // The stored type 1–3 becomes index 0–2; strings.get below expects it to be in that
            // range.
            selectPositions = bean.getDefectPropType() - 1;
            if (selectPositions == 0) {
                back_time_view.setVisibility(View.VISIBLE);
            } else {
                back_time_view.setVisibility(View.GONE);
            }
            incomplete_category_tv.setText(strings.get(selectPositions));

            // The date is restored only when the loaded list holds an entry with the saved GRDTId;
            // otherwise selectTime stays -1 and "next" asks for a date again.
            String grdtId = bean.getGRDTId();
            if (guestReturnDateList != null) {
                for (int i = 0; i < guestReturnDateList.size(); i++) {
                    ProductProblemBean.GuestReturnDateListBean dateListBean = guestReturnDateList.get(i);
                    String grtid = dateListBean.getGRDTId();
                    if (grtid.equals(grdtId)) {
                        selectTime = i;
                        back_time_tv.setText(dateListBean.getRangeDes());
                        break;
                    }
                }
            }

            problem_description_et.setText(bean.getProblemDes());
            String image1 = bean.getImage1();
            String image2 = bean.getImage2();
            String image3 = bean.getImage3();
            // Clears paths, then appends each non-empty image slot in order, so blank slots leave
            // no gaps in the grid.
            paths.clear();
            if (null != image1 && !image1.equals("")) {
                paths.add(image1);
            }
            if (null != image2 && !image2.equals("")) {
                paths.add(image2);
            }
            if (null != image3 && !image3.equals("")) {
                paths.add(image3);
            }
            uploadAdapter.setData(paths);

            // The saved JSON replaces the chosen list in place, keeping FittlingAdapter's list
            // instance. Candidates whose DPAId matches an entry are then marked selected with its
            // saved count.
            String saccessorise = bean.getAccessorise();
            if (saccessorise != null) {
                Gson gson = new Gson();
                List<ProductProblemBean.AccessoriesListBean> list = gson.fromJson(saccessorise, new TypeToken<List<ProductProblemBean.AccessoriesListBean>>() {
                }.getType());
                if (list != null) {
                    accessoriseSelectList.clear();
                    accessoriseSelectList.addAll(list);
                }

                if (accessoriseList != null) {
                    for (ProductProblemBean.AccessoriesListBean listBean : accessoriseList) {
                        String dpaId = listBean.getDPAId();
                        for (ProductProblemBean.AccessoriesListBean selectListBean : accessoriseSelectList) {
                            String id = selectListBean.getDPAId();
                            if (id.equals(dpaId)) {
                                listBean.setSelect(true);
                                listBean.setNum(selectListBean.getNum());
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Grid adapter showing up to three photo tiles, plus a trailing add tile while fewer than
     * three photos exist.
     */
    private class UploadAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> imgPaths = new ArrayList<>();

        UploadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list reference rather than copying it, which is how it shares the
         * activity's paths.
         */
        public void setData(List<String> imgPaths) {
            this.imgPaths = imgPaths;
            notifyDataSetChanged();
        }

        public List<String> getData() {
            return imgPaths;
        }

        /**
         * Returns 1 (add tile only) for no photos, the photo count plus one for one or two photos,
         * and 3 from three photos on. Example: two photos give three tiles, the last being the add
         * tile.
         */
        @Override
        public int getCount() {
            if (imgPaths.size() == 0) {
                return 1;
            } else {
                if (imgPaths.size() < 3) {
                    return imgPaths.size() + 1;
                } else {
                    return 3;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return imgPaths == null ? null : imgPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled tiles through a ViewHolder stored in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_task_upload_image, null);
                holder = new ViewHolder();
                holder.imageUpload = convertView.findViewById(R.id.image_upload);
                holder.delIv = convertView.findViewById(R.id.del_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tile at position equal to the list size is the add tile. Remote http paths load
            // through Picasso; local paths are decoded with ImageHelpUtil, passing 640 by 640.
            if (imgPaths.size() == 0) {
                holder.imageUpload.setImageResource(R.drawable.icon_c_k_add_image);
                holder.delIv.setVisibility(View.GONE);
            } else {
                if (imgPaths.size() <= 3) {
                    if (imgPaths.size() == position) {
                        holder.imageUpload.setImageResource(R.drawable.icon_c_k_add_image);
                        holder.delIv.setVisibility(View.GONE);
                    } else {
                        // 图片加载
                        holder.delIv.setVisibility(View.VISIBLE);
                        String path = imgPaths.get(position);
                        if (path.startsWith("http")) {
                            Picasso.get().load(path).into(holder.imageUpload);
                        } else {
                            holder.imageUpload.setImageBitmap(
                                    ImageHelpUtil.readBitmapAutoSize
                                            (imgPaths.get(position), 640, 640));
                        }
                        holder.imageUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                }
            }

            // Sets the delete icon's visibility again by the same rule: hidden on the add tile,
            // shown on photo tiles.
            if (imgPaths.size() == 0) {
                holder.delIv.setVisibility(View.GONE);
            } else {
                if (imgPaths.size() <= 3) {
                    if (imgPaths.size() == position) {
                        holder.delIv.setVisibility(View.GONE);
                    } else {
                        holder.delIv.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Each tile's listener captures its own position, so tapping delete removes the photo
            // shown on that tile.
            holder.delIv.setOnClickListener(v -> {
                delPath(position);
            });
            return convertView;
        }

        /**
         * Removes by value from the activity's paths, so with duplicate paths only the first
         * occurrence goes; the grid then redraws from paths.
         */
        private void delPath(int position) {
            String path = imgPaths.get(position);
            paths.remove(path);
            uploadAdapter.setData(paths);
        }

        /**
         * Holds the photo view and the delete icon for one recycled tile.
         */
        class ViewHolder {
            ImageView imageUpload;
            ImageView delIv;
        }
    }
}
