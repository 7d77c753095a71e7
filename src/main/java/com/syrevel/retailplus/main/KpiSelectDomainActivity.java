/*
 * Lets the user browse a domain tree one level at a time and mark domains as fully, partly or not
 * selected, then returns the chosen domains to the calling fragment. start launches the screen for
 * a result, passing in the earlier selection. onCreate asks the KPI report service for the tree,
 * and MyHandler hands the reply to setDomains, which reapplies that selection and shows the root.
 * Selection lives in each Domain's selected level, and checkDomain keeps it consistent down to
 * descendants and up to ancestors. Navigation, breadcrumb tags, the back button and the complete
 * button all walk the flat mDomains list by parent id.
 */
package com.syrevel.retailplus.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ScreenUtil;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.tsz.afinal.core.Arrays;

public class KpiSelectDomainActivity extends BaseActivity {
    /**
     * The caller matches this code in its result callback and reads the chosen list from the
     * "Domains" extra.
     */
    public static final int REQUEST_CODE = 10093;

    /**
     * The handler keeps only a weak reference to the activity, so a late reply does not hold a
     * closed screen in memory.
     */
    private Handler mHandlerDomainListRefresh = new MyHandler(this);
    /**
     * mDomains is the whole tree as one flat list, linked through parentDomainId. mSelectedDomains
     * holds the incoming selection until complete is pressed, and then the result.
     */
    private List<Domain> mDomains = new ArrayList<>();
    private List<Domain> mSelectedDomains = new ArrayList<>();

    private DomainAdapter mAdapter;
    private ProgressDialog mProgress;
    private LinearLayout llDomainTag;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Its tag holds the root domain, stored by createDomainTag(null, ...) so the back button can
     * return to the top level.
     */
    private View lastStep;

    private static class MyHandler extends Handler {
        private WeakReference<KpiSelectDomainActivity> activity;

        MyHandler(KpiSelectDomainActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KpiSelectDomainActivity activity = this.activity.get();

            // Replies that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing())
                return;

            // The loading dialog is closed for every message kind, success and error alike.
            activity.closeLoading();

            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    // what 1 is success; the response's domain array becomes a list. A null
                    // response leaves the screen empty.
                    GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData().get("responseObject");
                    if (responseObject != null)
                        activity.setDomains(Arrays.asList(responseObject.getData()));
                    break;
                case 2:
                    // what 2 and what 3 carry their text under "response" and "errorDesc"; a
                    // missing key shows an empty toast.
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
            }
        }
    }

    public static void start(Fragment fragment, List<Domain> selectedDomains) {
        Intent intent = new Intent(fragment.getContext(), KpiSelectDomainActivity.class);
        // The list is passed as Serializable, so the caller must hand over a serializable
        // implementation such as ArrayList.
        intent.putExtra("SelectedDomains", (Serializable) selectedDomains);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpi_select_domain);

        List<Domain> selectedDomains = (List<Domain>) getIntent().getSerializableExtra("SelectedDomains");
        llDomainTag = (LinearLayout) findViewById(R.id.ll_domain_tag);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_domain_tag);

        findViewById(R.id.btn_complete).setOnClickListener(v -> {
            mSelectedDomains.clear();
            Stack<Domain> stack = new Stack<>();
            for (Domain domain : mDomains) {
                // Only the first root found is walked, so domains under any other root are not
                // collected.
                if (domain.getParentDomainId() == null) {
                    stack.push(domain);
                    break;
                }
            }
            while (!stack.isEmpty()) {
                Domain pop = stack.pop();
                // A fully selected node is reported alone, since it covers its whole subtree. For
                // example, a partly selected root with children A(2), B(1) and D(0), where B has a
                // child C(2), yields A and C.
                if (pop.getSelectedLevel() == 2) {
                    mSelectedDomains.add(pop);
                    continue;
                }
                // A level-0 node is neither added nor descended into.
                if (pop.getSelectedLevel() == 1) {
                    for (Domain domain : mDomains) {
                        if (pop.getDomainId().equals(domain.getParentDomainId())) {
                            if (domain.getSelectedLevel() == 2) {
                                mSelectedDomains.add(domain);
                            } else if (domain.getSelectedLevel() == 1) {
                                stack.push(domain);
                            }
                        }
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra("Domains", (Serializable) mSelectedDomains);
            setResult(Activity.RESULT_OK, intent);

            finish();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());

        lastStep = findViewById(R.id.btn_last_step);
        lastStep.setOnClickListener(v -> {
            int childCount = llDomainTag.getChildCount();
            // With two or more tags, the last one is dropped and the new last tag's children are
            // shown without adding another tag. With one tag, it is dropped and only the root
            // stored on lastStep is listed; with no tags, nothing happens.
            if (childCount >= 2) {
                llDomainTag.removeViewAt(childCount - 1);
                createDomainTag((Domain) llDomainTag.getChildAt(childCount - 2).getTag(), false);
            } else if (childCount >= 1) {
                llDomainTag.removeViewAt(childCount - 1);
                List<Domain> list = new ArrayList<>();
                list.add((Domain) v.getTag());
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tapping a row calls the one-argument createDomainTag, which opens the domain and adds a
        // tag; checking a row calls checkDomain.
        recyclerView.setAdapter(mAdapter = new DomainAdapter(this::createDomainTag, this::checkDomain));

        // The earlier selection is kept here so setDomains can reapply it once the tree arrives.
        if (selectedDomains != null)
            mSelectedDomains.addAll(selectedDomains);

        showLoading();
        // The request is asynchronous; the result comes back through mHandlerDomainListRefresh.
        Control.getControl().getKpiReportService().getMinDomainTree(this, mHandlerDomainListRefresh);
    }

    public void showLoading() {
        mProgress = BaseHelper.showProgress(KpiSelectDomainActivity.this, null, "", false, true);
    }

    public void closeLoading() {
        BaseHelper.closeProgress(mProgress);
    }

    void setDomains(List<Domain> domains) {
        mDomains.addAll(domains);

        for (Domain domain : mDomains) {
            // Earlier choices are matched by domain id and reapplied through checkDomain, so
            // descendants and ancestors follow each restored level.
            for (Domain d : mSelectedDomains) {
                if (domain.getDomainId().equals(d.getDomainId())) {
                    checkDomain(domain, d.getSelectedLevel());
                }
            }
        }

        // Starts at the root level without a breadcrumb tag.
        createDomainTag(null, false);
    }

    // selected参数 0未勾选1勾选部分子域2勾选
    void checkDomain(Domain domain, int selected) {
        domain.setSelectedLevel(selected);
        Stack<Domain> stack = new Stack<>();
        stack.push(domain);
        while (!stack.isEmpty()) {
            Domain pop = stack.pop();
            for (Domain d : mDomains) {
                // Each child of a popped node is set and pushed, so the whole subtree takes the
                // new level.
                if (pop.getDomainId().equals(d.getParentDomainId())) {
                    stack.push(d);
                    d.setSelectedLevel(selected);
                }
            }
        }

        // The upward pass re-derives each ancestor's level, moving from the direct parent up to a
        // root with a null parent.
        String domainId = domain.getParentDomainId();

        while (domainId != null) {
            for (Domain d1 : mDomains) {
                // selected3 starts at the new level and drops to 1 if any child of the current
                // ancestor is not at that level. For example, if parent P has children A and B at
                // 2 and A is set to 0, B is not 0, so P becomes 1; once B is also 0, P becomes 0.
                int selected3 = selected;

                for (Domain d2 : mDomains) {
                    if (domainId.equals(d2.getParentDomainId())

                            && (selected == 0 ? d2.getSelectedLevel() != 0 : d2.getSelectedLevel() != 2)) {
                        selected3 = 1;
                        break;
                    }
                }

                // Once the ancestor is found, its level is set and the walk moves on to its
                // parent.
                if (d1.getDomainId().equals(domainId)) {
                    d1.setSelectedLevel(selected3);
                    domainId = d1.getParentDomainId();
                    break;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used for adapter taps, so opening a domain this way always appends a breadcrumb tag.
     */
    void createDomainTag(Domain domain) {
        createDomainTag(domain, true);
    }

    void createDomainTag(Domain domain, boolean visible) {
        List<Domain> list = new ArrayList<>();
        for (Domain d : mDomains) {
            // A null domain lists only the first root and stores it on lastStep for the back
            // button.
            if (domain == null && d.getParentDomainId() == null) {
                list.add(d);
                lastStep.setTag(d);
                break;
            }
            if (domain != null && domain.getDomainId().equals(d.getParentDomainId())) {
                list.add(d);
            }
        }
        // A leaf has no children, so tapping it leaves both the list and the breadcrumb unchanged.
        if (list.isEmpty()) {
            return;
        }
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        // visible is false for navigation from the back button or a breadcrumb tag, where the tag
        // already exists.
        if (!visible) return;


        TextView tagView = new TextView(this);
        tagView.setText(domain.getDomainName());
        tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.imgview_domain_tag_arrow, 0);
        tagView.setCompoundDrawablePadding(ScreenUtil.dip2px(8));
        tagView.setPadding(ScreenUtil.dip2px(8), 0, 0, 0);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTag(domain);
        tagView.setOnClickListener(v -> {
            // Tags are removed from the end until the clicked one is reached, then its children
            // are shown. For example, with tags [R, A, B], clicking A removes B and lists A's
            // children.
            for (int i = llDomainTag.getChildCount(); i > 0; --i) {
                if (llDomainTag.getChildAt(i - 1) == v) {
                    createDomainTag((Domain) v.getTag(), false);
                    break;
                } else {
                    llDomainTag.removeViewAt(i - 1);
                }
            }
        });
        llDomainTag.addView(tagView);

        // Posted so the scroll runs after the new tag is laid out and the scroll range includes
        // it.
        horizontalScrollView.post(() -> {
            horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
        });
    }
}
