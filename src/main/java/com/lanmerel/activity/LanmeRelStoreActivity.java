/*
 * Hosts four report fragments in one container and switches between them from a bottom tab
 * selector. A top period selector and per-tab settings screens supply the parameters each fragment
 * requests with. Each fragment is added once and afterwards only hidden or shown; currentFragment
 * tracks the visible one. Each switch, period pick or settings result passes the matching pf*, bs*
 * or ca* fields to it after a 100 ms post. Settings screens return through request codes 4573,
 * 4574 and 4575. onAttachedToWindow fills the selectors, shows the performance fragment and wires
 * listeners, so it needs the views and fragments onCreate builds.
 */
package com.lanmerel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lanmerel.bean.DialogBean;
import com.lanmerel.custom.CustomListDialog;
import com.lanmerel.fragment.LanmeRelBranchShopFragment;
import com.lanmerel.fragment.LanmeRelComplexReportFragment;
import com.lanmerel.fragment.LanmeRelCrossAnalysisFragment;
import com.lanmerel.fragment.LanmeRelPerformanceFragment;
import com.lanmerel.manager.DialogDataManager;
import com.lanmerel.manager.StoreEnum;
import com.lanmerel.utils.Tools;
import com.lanmerel.widget.LanmeRelLayoutModel;
import com.lanmerel.widget.LanmeRelSelectLayout;

import java.util.List;

/**
 * 可视化门店
 */
public class LanmeRelStoreActivity extends RxAppCompatActivity {

    /**
     * Top period selector (layout type 1). Its pick updates textTime and currentPosition, and it
     * also serves as the Handler that every delayed fragment update is posted to.
     */
    LanmeRelSelectLayout layout;

    /**
     * Bottom tab selector (layout type 2). Positions 0 to 3 map to performance, branch shop, cross
     * analysis and complex report.
     */
    private LanmeRelSelectLayout layout2;

    TitleView titleView;

    /**
     * Starts with today's date, then shows the label picked on top or the time returned from a
     * settings screen.
     */
    private TextView textTime;

    /**
     * Initial value for the pf/bs period and time-type fields and for caTimeSelect, and the
     * fallback when the pf/bs results lack those extras; the 4575 result falls back to 0 instead.
     */
    private static final int defaultValue = -1;

    private LanmeRelBranchShopFragment lanmeRelBranchShopFragment;

    private LanmeRelPerformanceFragment lanmeRelPerformanceFragment;

    private LanmeRelCrossAnalysisFragment lanmeRelCrossAnalysisFragment;

    private LanmeRelComplexReportFragment lanmeRelComplexReportFragment;

    /**
     * Null until initValue's first switch. setFragmentData chooses its cast by the class of this
     * field.
     */
    Fragment currentFragment;

    /**
     * 顶部选择的是哪一个
     */
    private int currentPosition;

    /**
     * 底部界面的切换
     */
    private int bottomPosition = 0;

    /**
     * 单店业绩选择的时间
     */
    private String pfSelectTime = null;

    /**
     * 单店业绩选择单日还是多日
     */
    private int pfControlPeriod = defaultValue;

    /**
     * 单店业绩选择的时间类型
     */
    private int pfTimeSelect = defaultValue;

    /**
     * 分店分析选择的时间
     */
    private String bsSelectTime = null;

    /**
     * 分店分析选择单日还是多日
     */
    private int bsControlPeriod = defaultValue;

    /**
     * 分店分析选择的时间类型
     */
    private int bsTimeSelect = defaultValue;

    /**
     * 交叉分析选择的类型，0=数据分析，1=跨店对比，2=跨期对比
     */
    int crossSelectPosition = 0;

    /**
     * 交叉分析选择的时间
     */
    private String caSelectTime = null;

    /**
     * Time type returned by the cross-analysis settings, sent back to it as TimeSelect.
     */
    private int caTimeSelect = defaultValue;

    /**
     * Data-analysis type, sent to the cross settings as TypeSelect; it is only updated when a
     * result arrives with crossSelectPosition 0.
     */
    private int caTypeSelect = 0;

    /**
     * Time list returned by the cross settings, passed with caTimeSelect and caSelectTime to the
     * fragment.
     */
    private String caSelectTimeList;

    private String caDataStoreSelect; //数据分析的门店

    private String caInterTemporalStoreSelect; // 时间分析的门店

    private String caSelectTimeListStore1; //门店1对应的时间

    private String caSelectTimeListStore2; //门店2对应的时间

    private String caSelectStore1; //交叉分析的门店1

    private String caSelectStore2; //交叉分析的门店2

    private String caSelectStore3; //交叉分析的门店3

    /**
     * 网络请求用的门店列表
     */
    private String pfStoreList4String, bsStoreList4String;

    private void initView() {
        titleView = findViewById(R.id.title_view);
        layout = findViewById(R.id.yan_hua_top_layout);
        layout2 = findViewById(R.id.yan_hua_bottom_layout);
        textTime = findViewById(R.id.yan_hua_text_top_time);
    }

    /**
     * Runs after the restored-fragment cleanup in onCreate, so these fresh instances are the only
     * ones later added under their class-name tags.
     */
    private void initFragment() {
        lanmeRelPerformanceFragment = LanmeRelPerformanceFragment.newInstance();
        lanmeRelBranchShopFragment = LanmeRelBranchShopFragment.newInstance();
        lanmeRelCrossAnalysisFragment = LanmeRelCrossAnalysisFragment.newInstance();
        lanmeRelComplexReportFragment = LanmeRelComplexReportFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, hence this order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yan_hua_store);
        initView();
        // Fragments restored by the system are dropped, since the tab state starts over here.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tags are the class names that switchFragment uses when adding, so this finds
            // exactly the fragments it added earlier.
            for (String tag : new String[]{LanmeRelPerformanceFragment.class.getName(), LanmeRelBranchShopFragment.class.getName(),
                    LanmeRelCrossAnalysisFragment.class.getName(), LanmeRelComplexReportFragment.class.getName()}) {
                Fragment restored = fragmentManager.findFragmentByTag(tag);
                if (restored != null) {
                    transaction.remove(restored);
                }
            }
            transaction.commit();
        }
        initFragment();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initValue commits the first fragment before the selectors get data and listeners, so a
        // top pick always finds a currentFragment.
        initValue();
        setTopSelectViewData();
        setBottomSelectViewData();
        initListener();
    }

    private void setTopSelectViewData() {
        List<LanmeRelLayoutModel> topData = Tools.getSelectTimeList();
        layout.setLayoutModelList(topData);
        layout.setLayoutType(1);
    }

    private void setBottomSelectViewData() {
        List<LanmeRelLayoutModel> bottomData = Tools.getBottomList();
        layout2.setLayoutModelList(bottomData);
        layout2.setLayoutType(2);
    }

    /**
     * With currentFragment still null, switchFragment adds the performance fragment without hiding
     * anything and posts its parameters for period position 0.
     */
    private void initValue() {
        titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);
        textTime.setText(Tools.getToDayData());
        switchFragment(lanmeRelPerformanceFragment).commit();
    }

    /***
     * 设置顶部、底部选项及标题栏的点击回调
     */
    private void initListener() {
        // setFragmentData runs before currentPosition is updated. The cross-analysis branch reads
        // currentPosition only inside its 100 ms post, and by then it holds the new position.
        layout.setBottomListener((position, text) -> {
            textTime.setText(text);
            setFragmentData(position);
            currentPosition = position;
        });
        // Each case shows or hides the period row, commits the switch and sets the title. The
        // title arrow drawable appears only for cross analysis, whose title opens a type dialog.
        layout2.setBottomListener((position, text) -> {
            switch (position) {
                case 0:
                    showLayout();
                    switchFragment(lanmeRelPerformanceFragment).commit();
                    setTitleText(getString(com.syrevel.rpsdk.R.string.performance_indicators), 0);
                    break;
                case 1:
                    showLayout();
                    switchFragment(lanmeRelBranchShopFragment).commit();
                    setTitleText(getString(com.syrevel.rpsdk.R.string.branch_analysis), 0);
                    break;
                case 2:
                    showLayout();
                    switchFragment(lanmeRelCrossAnalysisFragment).commit();
                    setTitleText(getString(com.syrevel.rpsdk.R.string.data_comparison), com.syrevel.rpsdk.R.drawable.icon_arrow_down);
                    break;
                case 3:
                    hideLayout();
                    switchFragment(lanmeRelComplexReportFragment).commit();
                    setTitleText(getString(com.syrevel.rpsdk.R.string.comprehensive_report), 0);
                    break;
                default:
            }
            // Read later by the title and right-button listeners to decide which dialog or
            // settings screen applies.
            bottomPosition = position;
            if (bottomPosition == 3) {
                // The report tab has no settings: its right button shows no image (TitleView takes
                // no resource id 0).
                ((ImageView) titleView.findViewById(com.syrevel.retailplus.net.R.id.custom_right_button)).setImageDrawable(null);
            } else {
                titleView.setRightImageResource(com.syrevel.rpsdk.R.drawable.icon_point);
            }
        });
        // Only the cross-analysis tab reacts to a title tap; the dialog's three items are indexed
        // 0 to 2 like crossSelectPosition.
        titleView.setTitleClickListener(v -> {
            if (bottomPosition == 2) {
                List<DialogBean> dialogBeanList = DialogDataManager.createCustomDialog(getString(com.syrevel.rpsdk.R.string.data_comparison), getString(com.syrevel.rpsdk.R.string.cross_shop_comparison), getString(com.syrevel.rpsdk.R.string.intertemporal_comparation));
                CustomListDialog.showDialog(this, dialogBeanList, new CustomListDialog.OnCustomItemClick() {
                    @Override
                    public void conItemClick(View view, int position) {
                        crossSelectPosition = position;
                        // Posted 100 ms later; the cast assumes the cross-analysis fragment is
                        // still current, which holds because the dialog is only offered on that
                        // tab.
                        layout.postDelayed(() -> {
                            ((LanmeRelCrossAnalysisFragment) currentFragment).setRequestType(crossSelectPosition);
                            titleView.setTitleText(dialogBeanList.get(position).getItemStr());
                        }, 100);
                    }
                });
            }
        });
        // Each tab opens its own settings screen, seeded with its stored values; the report tab
        // (3) opens nothing.
        titleView.setRightButtonListener(v -> {
            if (bottomPosition == 0) {
                Intent intent = new Intent(this, LanmeRelAnalysisSettingActivity.class);
                intent.putExtra("SelectTime", pfSelectTime);
                intent.putExtra("ControlPeriod", pfControlPeriod);
                intent.putExtra("TimeSelect", pfTimeSelect);
                intent.putExtra("StoreEnum", StoreEnum.Performance);
                intent.putExtra("CurrentPosition", currentPosition);
                // The request code tells onActivityResult which tab's fields the result belongs
                // to: 4573 performance, 4574 branch shop, 4575 cross analysis.
                startActivityForResult(intent, 4573);
            } else if (bottomPosition == 1) {
                Intent intent = new Intent(this, LanmeRelAnalysisSettingActivity.class);
                intent.putExtra("SelectTime", bsSelectTime);
                intent.putExtra("ControlPeriod", bsControlPeriod);
                intent.putExtra("TimeSelect", bsTimeSelect);
                intent.putExtra("StoreEnum", StoreEnum.BranchShop);
                intent.putExtra("CurrentPosition", currentPosition);
                startActivityForResult(intent, 4574);
            } else if (bottomPosition == 2) {
                // Unlike the other two, this screen receives the analysis type, so its result can
                // change crossSelectPosition.
                Intent intent = new Intent(this, LanmeRelCrossAnalysisSettingActivity.class);
                intent.putExtra("CrossSelectPosition", crossSelectPosition);
                intent.putExtra("SelectTime", caSelectTime);
                intent.putExtra("TimeSelect", caTimeSelect);
                intent.putExtra("TypeSelect", caTypeSelect);
                intent.putExtra("CurrentPosition", currentPosition);
                startActivityForResult(intent, 4575);
            }
        });
    }

    /**
     * 设置当前选中界面的网络请求参数
     *
     * @param position
     */
    private void setFragmentData(int position) {
        if (currentFragment instanceof LanmeRelPerformanceFragment) {
            layout.postDelayed(() -> ((LanmeRelPerformanceFragment) currentFragment).setRequestParams(position, pfSelectTime, pfControlPeriod, pfTimeSelect, pfStoreList4String), 100);
        } else if (currentFragment instanceof LanmeRelBranchShopFragment) {
            layout.postDelayed(() -> ((LanmeRelBranchShopFragment) currentFragment).setRequestParams(position, bsSelectTime, bsControlPeriod, bsTimeSelect, bsStoreList4String), 100);
        } else if (currentFragment instanceof LanmeRelCrossAnalysisFragment) {
            layout.postDelayed(() -> {
                LanmeRelCrossAnalysisFragment crossAnalysisFragment = ((LanmeRelCrossAnalysisFragment) currentFragment);
                // Same order as after a 4575 result: settings data, then the period position, then
                // the analysis type.
                crossAnalysisFragment.setSettingResultData(caTimeSelect, caSelectTime, caSelectTimeList);
                crossAnalysisFragment.setRequestParams(currentPosition);
                crossAnalysisFragment.setRequestType(crossSelectPosition);
            }, 100);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     * @param rightResId
     */
    private void setTitleText(String title, int rightResId) {
        this.titleView.setTitleText(title);
        this.titleView.setDrawRightTitle(rightResId);
    }

    private void showLayout() {
        textTime.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Used for the report tab, which has no period selection: both the time text and the top
     * selector disappear.
     */
    private void hideLayout() {
        textTime.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LanmeRelStoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the transaction uncommitted; every caller commits it. A fragment not yet added is
     * added under its class name, and the previous one is hidden. An added fragment is shown while
     * currentFragment is hidden. currentFragment is updated and parameters are posted before the
     * caller commits; the 100 ms post then runs after that commit.
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frame_layout, fragment, fragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        setFragmentData(currentPosition);
        return transaction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed settings leave every stored value and the fragments as they were.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 4573:
                pfSelectTime = data.getStringExtra("SelectTime");
                // A result lacking these extras resets the stored values to -1, the same as never
                // having opened the settings.
                pfControlPeriod = data.getIntExtra("ControlPeriod", defaultValue);
                pfTimeSelect = data.getIntExtra("TimeSelect", defaultValue);
                pfStoreList4String = data.getStringExtra("StoreList4String");
                setFragmentData(currentPosition);
                // The top text switches from the period label to the time string returned by the
                // settings.
                textTime.setText(pfSelectTime);
                break;
            case 4574:
                bsSelectTime = data.getStringExtra("SelectTime");
                bsControlPeriod = data.getIntExtra("ControlPeriod", defaultValue);
                bsTimeSelect = data.getIntExtra("TimeSelect", defaultValue);
                bsStoreList4String = data.getStringExtra("StoreList4String");
                setFragmentData(currentPosition);
                textTime.setText(bsSelectTime);
                break;
            case 4575:
                // 4575 is started solely from the cross-analysis tab; after a recreation that
                // fragment may not be current yet, and the result is then dropped.
                if (!(currentFragment instanceof LanmeRelCrossAnalysisFragment)) break;
                LanmeRelCrossAnalysisFragment crossAnalysisFragment = ((LanmeRelCrossAnalysisFragment) currentFragment);
                // Missing extras give 0 here, not defaultValue.
                caTimeSelect = data.getIntExtra("TimeSelect", 0);
                caSelectTime = data.getStringExtra("SelectTime");
                caSelectTimeList = data.getStringExtra("SelectTimeList");
                crossAnalysisFragment.setSettingResultData(caTimeSelect, caSelectTime, caSelectTimeList);
                // The settings screen's tabs may have switched the analysis type; the title follows it as after the title's dialog.
                crossSelectPosition = data.getIntExtra("CrossSelectPosition", crossSelectPosition);
                // The array follows the dialog's item order; for example crossSelectPosition 1
                // sets the cross-shop comparison title.
                titleView.setTitleText(getString(new int[]{com.syrevel.rpsdk.R.string.data_comparison, com.syrevel.rpsdk.R.string.cross_shop_comparison, com.syrevel.rpsdk.R.string.intertemporal_comparation}[crossSelectPosition]));
                // Only the fields of the active analysis type are read and forwarded; the stored
                // values of the other two types are kept.
                switch (crossSelectPosition) {
                    case 0: //数据分析
                        caTypeSelect = data.getIntExtra("TypeSelect", 0);
                        caDataStoreSelect = data.getStringExtra("SelectStore4Data");
                        crossAnalysisFragment.setSettingDataAnalysisData(caTypeSelect, caDataStoreSelect);
                        break;
                    case 1: //门店
                        caSelectStore1 = data.getStringExtra("SelectStore1");
                        caSelectStore2 = data.getStringExtra("SelectStore2");
                        caSelectStore3 = data.getStringExtra("SelectStore3");
                        crossAnalysisFragment.setSettingCrossStoreAnalysisData(caSelectStore1, caSelectStore2, caSelectStore3);
                        break;
                    case 2: //时间
                        caInterTemporalStoreSelect = data.getStringExtra("SelectStore4InterTemporal");
                        caSelectTimeListStore1 = data.getStringExtra("SelectTimeListStore1");
                        caSelectTimeListStore2 = data.getStringExtra("SelectTimeListStore2");
                        crossAnalysisFragment.setSettingInterTemporalAnalysisData(caInterTemporalStoreSelect, caSelectTimeListStore1, caSelectTimeListStore2);
                        break;
                }
                // Re-sends the period position and type so the fragment requests with the new
                // settings.
                crossAnalysisFragment.setRequestParams(currentPosition);
                crossAnalysisFragment.setRequestType(crossSelectPosition);
                break;
        }
    }

}
