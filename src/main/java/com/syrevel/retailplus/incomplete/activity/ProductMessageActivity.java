/*
 * Shows one product's details as a list of title and value rows, and lets the user start a
 * follow-up task from it or hand the product back to the caller. initData reads the product bean,
 * the barcode, the type and the highlighted field keys from the launching Intent. If no bean came
 * along, requestProductMessage fetches it by goods id and runs setMsg again on the response.
 * setMsg builds the rows and marks a row selected when codeList holds that row's field key. The
 * tv1 and tv2 clicks call requestProductProblem, which opens a repair or fitting screen only when
 * the server's problem category list holds the product's level id, while save_tv returns the
 * product with result code 11.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.retailplus.net.Tool;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.adapter.ProductMessageAdapter;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description:商品信息
 */
public class ProductMessageActivity extends BaseActivity implements ActivityInterface {

    private ImageView product_iv;//商品图片
    private TextView product_name;//商品名称
    private TextView product_group;//品牌
    private RecyclerView recycle_view;//商品信息
    private TextView tv1, tv2;//维修和补差
    private View save_tv;
    /**
     * Progress dialog for the request in flight. Each request replaces it with a new instance, and
     * the callbacks dismiss whichever instance is current.
     */
    private CancelProgressFragment syncProgress;

    private int type;//添加维修任务，添加补差任务，仅仅显示
    private String code;//条码
    /**
     * Product on screen, taken from the Intent extra or from the network response. While it is
     * null, setMsg draws nothing.
     */
    private ProduceMessageBean message;
    private ArrayList<String> codeList;//任务打开的字段
    private View mnt_act_applylist_iv_back;//返回键

    /**
     * requestWindowFeature must run before setContentView. findView must run before initData and
     * addAction, since both touch tv1, tv2 and save_tv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_message);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        product_iv = (ImageView) findViewById(R.id.product_iv);
        product_name = (TextView) findViewById(R.id.product_name);
        product_group = (TextView) findViewById(R.id.product_group);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        save_tv = findViewById(R.id.save_tv);
    }

    @Override
    public void initData() {
        message = (ProduceMessageBean) getIntent().getSerializableExtra("PRODUCTMESSAGE");
        code = getIntent().getStringExtra("CODE");
        type = getIntent().getIntExtra("type", 0);
        codeList = getIntent().getStringArrayListExtra("codeList");
        // Index 0 shows both task buttons and any other value hides them. A missing extra reads as
        // 0, so the buttons show by default, and the type check below runs afterwards and can
        // still hide them.
        if (getIntent().getIntExtra("Index", 0) == 0) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }
        // Type 2 wins over Index: with Index 0 and type 2, both buttons end up hidden and only
        // save_tv is visible.
        if (type == 2) {
            save_tv.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
        }
        // setMsg returns at once when no bean was passed. In that case the fetch below fills
        // message and calls setMsg again from its callback.
        setMsg();
        if (message == null) {
            requestProductMessage(getIntent().getStringExtra("GoodsInfoId"));
        }

    }

    /**
     * Rebuilds the whole list from message, code and codeList, so it can safely run a second time
     * after a network load. A fresh adapter is attached on each run.
     */
    private void setMsg() {
        if (message == null) {
            return;
        }
        // A missing list is treated as empty so the contains checks below never meet null.
        if (codeList == null) {
            codeList = new ArrayList<>();
        }
        // Joins the category levels with "/" and stops at the first null level. For example,
        // levels A, B, null, D give "A/B", and a null first level gives an empty string, which
        // drops the category row.
        String level1 = message.getLevel1();//多级分类
        String level;
        if (level1 != null) {
            level = level1;
            level1 = message.getLevel2();
            if (level1 != null) {
                level = level + "/" + level1;
                level1 = message.getLevel3();
                if (level1 != null) {
                    level = level + "/" + level1;
                    level1 = message.getLevel4();
                    if (level1 != null) {
                        level = level + "/" + level1;
                    }
                }
            }
        } else {
            level = "";
        }
        product_name.setText(message.getArticleName());
        product_group.setText(message.getBrand());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);
        ProductMessageAdapter adapter = new ProductMessageAdapter(new ArrayList<ProductMessageActivity.ProductMessage>());
        recycle_view.setAdapter(adapter);
        List<ProductMessage> messages = new ArrayList<>();
        // A row is added only when its value is non-empty. It gets the selected flag when codeList
        // holds its field key, e.g. "Product.SKUCode" for the barcode row.
        if (!TextUtils.isEmpty(code)) {
            if (codeList.contains("Product.SKUCode")) {
                messages.add(new ProductMessage(getString(R.string.qrcode), code, true));
            } else {
                messages.add(new ProductMessage(getString(R.string.qrcode), code));
            }
        }
        if (!TextUtils.isEmpty(level)) {
            // The four levels share one row, so any one of their keys marks the joined category
            // row.
            if (codeList.contains("Product.Level1") || codeList.contains("Product.Level2") ||
                    codeList.contains("Product.Level3") || codeList.contains("Product.Level4")) {
                messages.add(new ProductMessage(getString(R.string.store_maintenance_category), level, true));
            } else {
                messages.add(new ProductMessage(getString(R.string.store_maintenance_category), level));
            }
        }
        if (!TextUtils.isEmpty(message.getArticleCode())) {
            if (codeList.contains("Product.ArticleCode")) {
                messages.add(new ProductMessage(getString(R.string.model_no), message.getArticleCode(), true));
            } else {
                messages.add(new ProductMessage(getString(R.string.model_no), message.getArticleCode()));
            }
        }
        if (!TextUtils.isEmpty(message.getColour())) {
            if (codeList.contains("Product.Colour")) {
                messages.add(new ProductMessage(getString(R.string.color), message.getColour(), true));
            } else {
                messages.add(new ProductMessage(getString(R.string.color), message.getColour()));
            }
        }
        if (!TextUtils.isEmpty("" + message.getSize())) {
            if (codeList.contains("Product.Size")) {
                messages.add(new ProductMessage(getString(R.string.size), message.getSize() + "", true));
            } else {
                messages.add(new ProductMessage(getString(R.string.size), message.getSize() + ""));
            }
        }
        // Whether the price row appears depends on the text Tool.doubleToString returns for the
        // retail price.
        String price = Tool.doubleToString(message.getRetailPrice());
        if (!TextUtils.isEmpty(price)) {
            if (codeList.contains("Product.RetailPrice")) {
                messages.add(new ProductMessage(getString(R.string.price), price, true));
            } else {
                messages.add(new ProductMessage(getString(R.string.price), price));
            }
        }
        // Rows appear in a fixed order: code, category, model, color, size, price.
        adapter.replaceData(messages);
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 leads to the repair screen and 2 to the fitting screen, but only once
                // the category link is confirmed.
                requestProductProblem(1);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProductProblem(2);
            }
        });
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching Intent so its original extras travel back with the product
                // bean. Result code 11 is what QRCodeActivity.onActivityResult checks before
                // passing the product further up.
                Intent intent = getIntent();
                intent.putExtra("PRODUCTMESSAGE", message);
                setResult(11, intent);
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });
    }

    /**
     * One row of the detail list: a title, a value, and a selected flag that stays false unless
     * the three-argument constructor sets it. As a non-static inner class, each instance holds a
     * reference to the activity.
     */
    public class ProductMessage {

        private String title;
        private String message;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        private boolean isSelect;

        public ProductMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public ProductMessage(String title, String message, boolean isSelect) {
            this.title = title;
            this.message = message;
            this.isSelect = isSelect;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Loads the product by goods id when the caller passed no bean. The parameter shadows the code
     * field; the field is only updated from the response.
     */
    private void requestProductMessage(String code) {
        final Call<ProduceMessageBean> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Common.INCOMPLETE_URL).getProductMessage(code);
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<ProduceMessageBean>() {
            @Override
            public void onResponse(Call<ProduceMessageBean> call, Response<ProduceMessageBean> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    // On HTTP 200 the body replaces message and its SKU code replaces code, so the
                    // barcode row shows the server's SKU. A null body leaves message null, and
                    // setMsg then draws nothing.
                    message = response.body();
                    if (message != null) {
                        ProductMessageActivity.this.code = message.getSkuCode();
                    }
                    setMsg();
                } else {
                    if (response.message() != null) {
                        ToastUtil.showShortToast(ProductMessageActivity.this, response.message());
                    }
                }
                // The dialog is dismissed only while it exists and is still showing, so one that
                // has already closed is left alone. This check is the same in every callback.
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ProduceMessageBean> call, Throwable t) {
                super.onFailure(call, t);
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }

    //是否关联
    private void requestProductProblem(final int index) {
        // Fetches the problem category list and looks for an entry whose level id matches the
        // product's. The index argument only decides which screen opens afterwards.
        final Call<ProductProblemBean> call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).getDefectPropSyncData();
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        call.enqueue(new RPlusCallBack<ProductProblemBean>() {
            @Override
            public void onResponse(Call<ProductProblemBean> call, Response<ProductProblemBean> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    ProductProblemBean bean = response.body();
                    boolean isLink = false;
                    List<ProductProblemBean.ProblemCategoryListBean> list = bean.getProblemCategoryList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The comparison ignores case because both sides are uppercased, so
                            // "ab12" matches "AB12". Entries or products without a level id never
                            // match, and the first match ends the loop.
                            if (message != null && list.get(i).getLevelId() != null && message.getLevelId() != null
                                    && list.get(i).getLevelId().toUpperCase().equals(message.getLevelId().toUpperCase())) {
                                isLink = true;
                                break;
                            }
                        }
                    }
                    // Both target screens receive the same bean and barcode; only the class
                    // differs by index.
                    if (isLink) {
                        if (index == 1) {
                            Intent intent = new Intent(ProductMessageActivity.this, RepairProductActivity.class);
                            intent.putExtra("PRODUCTMESSAGE", message);
                            intent.putExtra("CODE", code);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ProductMessageActivity.this, FittlingActivity.class);
                            intent.putExtra("PRODUCTMESSAGE", message);
                            intent.putExtra("CODE", code);
                            startActivity(intent);
                        }
                    } else {
                        // With no matching category no task can be started, so only a message is
                        // shown.
                        ToastManage.s(ProductMessageActivity.this, getString(R.string.no_related));
                    }
                } else {
                    if (response.message() != null) {
                        ToastUtil.showShortToast(ProductMessageActivity.this, response.message());
                    }
                }
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ProductProblemBean> call, Throwable t) {
                super.onFailure(call, t);
                if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                    syncProgress.dismiss();
                }
            }
        });
    }
}
