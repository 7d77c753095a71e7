/*
 * Shows a list of six default entries and a selector view that opens a dialog of six metrics;
 * picking one writes that metric's label into the selector. The fields dialogBeanList and
 * lastPosition persist across dialog openings, so the dialog shows the earlier pick as selected
 * when it is reopened. The list itself carries no data yet: each row is a freshly constructed
 * bean, and tapping a row does nothing.
 */
package com.lanmerel.store;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.lanmerel.adapter.LanmeRelStoreHotAdapter;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.bean.hot.LanmeRelStoreHotBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.custom.LanmeRelActivity;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelStoreHotActivity extends LanmeRelActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private TitleView titleView;
    private TextView selectStoreHot;
    private RecyclerView recyclerView;
    private LanmeRelStoreHotAdapter lanmeRelStoreHotAdapter;
    private List<LanmeRelStoreHotBean> adapterList = new ArrayList<>();

    private List<DialogBean> dialogBeanList;
    /**
     * Index in dialogBeanList of the entry picked last, or -1 before any pick; the dialog callback
     * uses it to clear the old flag so that at most one entry is marked selected.
     */
    private int lastPosition = -1;

    @Override
    public void findView() {
        titleView=findViewById(R.id.title_view_store_hot);
        selectStoreHot = findViewById(R.id.select_store_hot);
        recyclerView = findViewById(R.id.recycler_view_store_hot);
        // A RecyclerView draws no rows until it has a layout manager, so this is set here, before
        // initData attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void initData() {
        // Ids 1 to 6 are paired with the metric labels, and every entry starts unselected, so the
        // first pick has no earlier flag to clear.
        dialogBeanList=new ArrayList<>();
        dialogBeanList.add(new DialogBean(1, getString(com.syrevel.rpsdk.R.string.TRAFFIC),false));
        dialogBeanList.add(new DialogBean(2, getString(com.syrevel.rpsdk.R.string.store_rate),false));
        dialogBeanList.add(new DialogBean(3, getString(com.syrevel.rpsdk.R.string.Sales),false));
        dialogBeanList.add(new DialogBean(4, getString(com.syrevel.rpsdk.R.string.num_transactions),false));
        dialogBeanList.add(new DialogBean(5, getString(com.syrevel.rpsdk.R.string.joint_rate),false));
        dialogBeanList.add(new DialogBean(6, getString(com.syrevel.rpsdk.R.string.vip_rate),false));
        // Six empty beans give the list six rows holding only the beans' default contents.
        adapterList.add(new LanmeRelStoreHotBean());
        adapterList.add(new LanmeRelStoreHotBean());
        adapterList.add(new LanmeRelStoreHotBean());
        adapterList.add(new LanmeRelStoreHotBean());
        adapterList.add(new LanmeRelStoreHotBean());
        adapterList.add(new LanmeRelStoreHotBean());
        // addAction dereferences lanmeRelStoreHotAdapter, so it must run after this assignment.
        lanmeRelStoreHotAdapter = new LanmeRelStoreHotAdapter(adapterList);
        recyclerView.setAdapter(lanmeRelStoreHotAdapter);

    }

    @Override
    public void addAction() {
        selectStoreHot.setOnClickListener(this);
        lanmeRelStoreHotAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.select_store_hot:
                // Clears the old flag before setting the new one. For example, picking position 1
                // and then 3 clears entry 1, marks entry 3, shows entry 3's label and stores
                // lastPosition = 3.
                CustomListDialog.showDialog(LanmeRelStoreHotActivity.this, dialogBeanList, (itemView, position) -> {
                    if (lastPosition != -1) {
                        dialogBeanList.get(lastPosition).setSelect(false);
                    }
                    DialogBean dialogBean = dialogBeanList.get(position);
                    dialogBean.setSelect(true);
                    selectStoreHot.setText(dialogBean.getItemStr());
                    lastPosition = position;
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_yan_hua_store_hot;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
