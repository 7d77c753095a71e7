/*
 * Shows a list of choices passed in by the caller and returns which positions were picked.
 * `initData` reads the extra `index` to choose the source list and title, `type` to choose single
 * or multiple selection, and `select` to preselect rows. It then builds one `SelectBean` per
 * entry, with its position as the id. Item clicks change the `select` flags on those shared beans,
 * and `next_tv` joins the flagged positions into a comma-separated string, returned with a result
 * code that depends on `index`. The search bar's handler swaps the adapter's data between a
 * title-filtered subset of `list` and `list` itself.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.adapter.SelectAdapter;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选
 */
public class RadioListActivity extends BaseActivity implements ActivityInterface {

    private TextView title_tv, next_tv;

    private int index, type;
    private Searchbar search_bar;

    private View mnt_act_applylist_iv_back;

    private RecyclerView recycle_view;
    private List<SelectBean> list = new ArrayList<>();

    private SelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `findView` must run before `initData`, which writes into `title_tv` and the other views.
        // `addAction` must come after `initData`, because the item listener is attached only if
        // `initData` created the adapter.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_radio_list);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mnt_act_applylist_iv_back = findViewById(R.id.mnt_act_applylist_iv_back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        next_tv = (TextView) findViewById(R.id.next_tv);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        search_bar = (Searchbar) findViewById(R.id.search_bar);
    }

    @Override
    public void initData() {
        // With the default -1, or any value outside 0 to 4, no case matches, `list` stays empty
        // and no adapter is created.
        index = getIntent().getIntExtra("index", -1);
        type = getIntent().getIntExtra("type", -1);
        // For example, "0,2" splits into {"0","2"}, so the rows at positions 0 and 2 start
        // selected. Matching is exact string equality with `i + ""`, so a token such as " 2"
        // selects nothing.
        String select = getIntent().getStringExtra("select");
        String[] split = null;
        if (select != null) {
            split = select.split(",");
        }
        switch (index) {
            case 0:
                title_tv.setText(getString(R.string.question_type));
                // Index 0 uses the category names from a serializable list. Cases 1 and 2 do the
                // same with problem names and part names.
                List<ProductProblemBean.ProblemCategoryListBean> problemCategoryList = (List<ProductProblemBean.ProblemCategoryListBean>) getIntent().getSerializableExtra("List");
                if (problemCategoryList != null) {
                    for (int i = 0; i < problemCategoryList.size(); i++) {
                        ProductProblemBean.ProblemCategoryListBean problemCategoryListBean = problemCategoryList.get(i);
                        SelectBean selectBean = new SelectBean();
                        selectBean.setTitle(problemCategoryListBean.getDPPCName());
                        // The id is the row's position in the full source list, as a string. The
                        // click handler relies on it to find the row again even when the adapter
                        // is showing a filtered subset.
                        selectBean.setId(i + "");
                        if (split == null) {
                            selectBean.setSelect(false);
                        } else {
                            selectBean.setSelect(false);
                            for (String s : split) {
                                if (s.equals(i + ""))
                                    selectBean.setSelect(true);
                            }
                        }
                        list.add(selectBean);
                    }
                }
                break;
            case 1:
                title_tv.setText(getString(R.string.lemons_problem));
                List<ProductProblemBean.ProblemListBean> problemList = (List<ProductProblemBean.ProblemListBean>) getIntent().getSerializableExtra("List");
                if (problemList != null) {
                    for (int i = 0; i < problemList.size(); i++) {
                        ProductProblemBean.ProblemListBean problemListBean = problemList.get(i);
                        SelectBean selectBean = new SelectBean();
                        selectBean.setTitle(problemListBean.getDPPName());
                        selectBean.setId(i + "");
                        if (split == null) {
                            selectBean.setSelect(false);
                        } else {
                            selectBean.setSelect(false);
                            for (String s : split) {
                                if (s.equals(i + ""))
                                    selectBean.setSelect(true);
                            }
                        }
                        list.add(selectBean);
                    }
                }
                break;
            case 2:
                title_tv.setText(getString(R.string.defect_part));
                List<ProductProblemBean.PartListBean> partList = (List<ProductProblemBean.PartListBean>) getIntent().getSerializableExtra("List");
                if (partList != null) {
                    for (int i = 0; i < partList.size(); i++) {
                        ProductProblemBean.PartListBean partListBean = partList.get(i);
                        SelectBean selectBean = new SelectBean();
                        selectBean.setTitle(partListBean.getDPPartName());
                        selectBean.setId(i + "");
                        if (split == null) {
                            selectBean.setSelect(false);
                        } else {
                            selectBean.setSelect(false);
                            for (String s : split) {
                                if (s.equals(i + ""))
                                    selectBean.setSelect(true);
                            }
                        }
                        list.add(selectBean);
                    }
                }
                break;
            case 3:
                // Index 3 hides the confirm button and shows the search bar, so a choice here is
                // returned by the item click handler instead.
                next_tv.setVisibility(View.GONE);
                search_bar.setVisibility(View.VISIBLE);
                title_tv.setText(getIntent().getStringExtra("title"));
                ArrayList<String> lists = getIntent().getStringArrayListExtra("List");
                if (lists != null) {
                    for (int i = 0; i < lists.size(); i++) {
                        SelectBean selectBean = new SelectBean();
                        selectBean.setTitle(lists.get(i));
                        selectBean.setId(i + "");
                        if (split == null) {
                            selectBean.setSelect(false);
                        } else {
                            selectBean.setSelect(false);
                            for (String s : split) {
                                if (s.equals(i + ""))
                                    selectBean.setSelect(true);
                            }
                        }
                        list.add(selectBean);
                    }
                }
                break;

            case 4:
                title_tv.setText(getIntent().getStringExtra("title"));
                ArrayList<String> list1 = getIntent().getStringArrayListExtra("List");
                if (list1 != null) {
                    for (int i = 0; i < list1.size(); i++) {
                        SelectBean selectBean = new SelectBean();
                        selectBean.setTitle(list1.get(i));
                        selectBean.setId(i + "");
                        if (split == null) {
                            selectBean.setSelect(false);
                        } else {
                            selectBean.setSelect(false);
                            for (String s : split) {
                                if (s.equals(i + ""))
                                    selectBean.setSelect(true);
                            }
                        }
                        list.add(selectBean);
                    }
                }


                break;
        }
        // When the extras yield no rows, the RecyclerView is left without an adapter. The null
        // checks on `adapter` in `addAction` cover this case.
        if (list.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recycle_view.setLayoutManager(layoutManager);
            adapter = new SelectAdapter(list, type);
            recycle_view.setAdapter(adapter);
        }
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
        });
        // The selected rows are joined in list order, so picks at positions 2 and 0 give "0,2".
        // Because ids equal positions, `i` matches the ids parsed in `initData`.
        next_tv.setOnClickListener(v -> {
            String select = null;
            for (int i = 0; i < list.size(); i++) {
                SelectBean selectBean = list.get(i);
                if (selectBean.isSelect()) {
                    if (select == null) {
                        select = (i + "");
                    } else {
                        select += ("," + i);
                    }
                }
            }
            // If nothing is selected, the click does nothing and the screen stays open.
            if (select != null) {
                Intent intent = new Intent();
                intent.putExtra("select", select);
                // The result code tells the caller which list was edited: 110, 111 or 112 for
                // indexes 0 to 2, and 114 for index 4.
                switch (index) {
                    case 0:
                        setResult(110, intent);
                        break;
                    case 1:
                        setResult(111, intent);
                        break;
                    case 2:
                        setResult(112, intent);
                        break;
                    case 3:

                        break;
                    case 4:
                        // Echoes the caller's `position` extra back, or -1 if it was absent.
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        setResult(114, intent);
                        break;
                }
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
            }
        });
        if (adapter != null) {
            adapter.setOnItemClickListener((adapter, view, position) -> {
                // `position` indexes the adapter's current data, which may be the filtered subset.
                // So the bean is read from the adapter rather than from `list.get(position)`.
                SelectBean o = (SelectBean) adapter.getData().get(position);
                // With `type` 0, selection is exclusive. The whole of `list` is scanned, including
                // rows hidden by a filter; the row with the clicked id is set and every other row
                // is cleared.
                if (type == 0) {
                    int i_select = -1;
                    for (SelectBean bean : list) {
                        if (o.getId().equals(bean.getId())) {
                            // `i_select` is the index in the full list. For example, if a filter
                            // shows only the row with id "1" at adapter position 0, tapping it
                            // gives 1.
                            i_select = list.indexOf(bean);
                            bean.setSelect(true);
                        } else {
                            bean.setSelect(false);
                        }
                    }
                    // Under single selection, index 3 returns at once with code 113. Here `select`
                    // is an int position, not the comma-separated string used elsewhere.
                    if (index == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("select", i_select);
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        setResult(113, intent);
                        finish();
                        overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other `type` toggles just the tapped row, so several rows can be
                    // selected.
                    o.setSelect(!o.isSelect());
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The search bar reports through this handler: `what` 1 carries a query under "search",
        // and `what` 2 asks for the full list again.
        search_bar.setmHandler(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        //隐藏软件盘
                        if (getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } else {
                            // With no focused view, the keyboard is hidden through the search
                            // bar's own edit text instead.
                            InputMethodUtil.forceHideInputMethod(RadioListActivity.this, search_bar.getmEdttxt());
                        }
                        String result = msg.getData().getString("search");
                        // This early return also protects the `adapter` dereference below, because
                        // the adapter exists whenever `list` is non-empty.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        List<SelectBean> temlist = new ArrayList<>();
                        for (SelectBean bean : list) {
                            // Matching is case-sensitive substring matching, and rows with empty
                            // titles never match. `temlist` holds the same bean objects as `list`,
                            // so selections made while filtered stay in `list`.
                            if (!TextUtils.isEmpty(bean.getTitle()) && bean.getTitle().contains(result)) {
                                temlist.add(bean);
                            }
                        }
                        adapter.setNewData(temlist);
                        break;
                    case 2:
                        if (adapter != null) {
                            // Puts the complete `list` back in the adapter, with any selection
                            // changes made while filtered already in place.
                            adapter.setNewData(list);
                        }
                        break;
                }
            }
        });
    }

    /**
     * One row in the list: the position-based id, the text shown, and whether the row is currently
     * chosen.
     */
    public class SelectBean {

        private String id;
        private String title;
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
