/*
 * Lets the user tick accessories from a list passed under "List" and returns the whole list under
 * "selectList" with result code 113. `accessoriseList` is the full list, sorted in place by sort
 * number. `searchList` is what the adapter shows and holds references to the same beans, so
 * ticking a filtered row changes the bean in `accessoriseList` too. A search action refills
 * `searchList` by name, and on confirm every unticked bean has its number reset to 0 before the
 * list is returned.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAccessoriseActivity extends BaseActivity implements ActivityInterface {

    private View mnt_act_applylist_iv_back;

    private RecyclerView recycle_view;
    private List<ProductProblemBean.AccessoriesListBean> searchList = new ArrayList<>();
    private TextView next_tv;

    private SelectAdapter adapter;
    private EditText search_et;
    private List<ProductProblemBean.AccessoriesListBean> accessoriseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_accessorise);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        next_tv = (TextView) findViewById(R.id.next_tv);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        search_et = (EditText) findViewById(R.id.search_et);
    }

    @Override
    public void initData() {
        accessoriseList = (List<ProductProblemBean.AccessoriesListBean>) getIntent().getSerializableExtra("List");
        if (accessoriseList != null) {
            // 重新排序  按照SortNo
            Collections.sort(accessoriseList, (bean1, bean2) -> bean1.getSortNo() - bean2.getSortNo());

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recycle_view.setLayoutManager(layoutManager);
            // `searchList` starts with every sorted bean and is the list bound to the adapter.
            // Filtering later rewrites it in place, while `accessoriseList` keeps the full set.
            searchList.addAll(accessoriseList);
            // `type` 1 makes unselected rows show the orange icon instead of white (see
            // `convert`).
            adapter = new SelectAdapter(searchList, 1);
            recycle_view.setAdapter(adapter);
        }
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });
        next_tv.setOnClickListener(v -> {
            // This covers every bean, including those hidden by the current filter. Unticked beans
            // go back with num 0, and ticked ones keep their numbers.
            for (ProductProblemBean.AccessoriesListBean bean : accessoriseList) {
                if (!bean.isSelect())
                    bean.setNum(0);
            }
            Intent intent = new Intent();
            intent.putExtra("selectList", (Serializable) accessoriseList);
            setResult(113, intent);
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });
        if (adapter != null) {
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // `position` is taken from `searchList`, which matches the adapter rows after a
                // filter.
                ProductProblemBean.AccessoriesListBean bean = searchList.get(position);
                bean.setSelect(!bean.isSelect());
                adapter1.notifyDataSetChanged();
            });
        }
        search_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Filtering runs for a soft-keyboard action (no KeyEvent) or a key-down event.
                // Returning false lets the editor's default handling go on.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) search_et.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                    String search = search_et.getText().toString();
                    if (accessoriseList != null) {
                        // The filter is rebuilt from the full list each time. An empty query
                        // matches every name, because `contains("")` is true. Matching is
                        // case-sensitive.
                        searchList.clear();
                        for (ProductProblemBean.AccessoriesListBean bean : accessoriseList) {
                            if (bean.getDPAName().contains(search))
                                searchList.add(bean);
                        }
                        adapter.replaceData(searchList);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Binds an accessory's name and a selection icon to each row. Selected rows show the select
     * icon; unselected rows show white when `type` is 0 and the orange icon otherwise.
     */
    public class SelectAdapter extends BaseQuickAdapter<ProductProblemBean.AccessoriesListBean, BaseViewHolder> {

        private int type;

        private SelectAdapter(int layoutResId, @Nullable List<ProductProblemBean.AccessoriesListBean> data, int type) {
            super(layoutResId, data);
            this.type = type;
        }

        public SelectAdapter(@Nullable List<ProductProblemBean.AccessoriesListBean> data, int type) {
            // Rows use the `item_select_problem` layout, which provides `title_tv` and
            // `iv_select_image`.
            this(R.layout.item_select_problem, data, type);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductProblemBean.AccessoriesListBean item) {
            helper.setText(R.id.title_tv, item.getDPAName());
            boolean select = item.isSelect();
            ImageView imageView = helper.getView(R.id.iv_select_image);
            if (select) {
                imageView.setImageResource(R.drawable.icon_question_select);
            } else {
                if (type == 0)
                    imageView.setImageResource(R.color.white);
                else
                    imageView.setImageResource(R.drawable.icon_no_orange);
            }
        }
    }
}
