/*
 * Lists the visit templates for the store in mStoreDetailInfo and turns a tapped template into a
 * visit. onCreateView reads mData and the store info back from the arguments when the fragment was
 * rebuilt through the empty constructor, then initData starts an asynchronous template request.
 * mHandler receives the result on the thread whose Looper created it, closes the progress dialog
 * and fills the list through MyAdapter. A tap copies the template's fields into mData and swaps in
 * a RetailTemplateDetailFragment, kept in a static field shared with RetailMainlFragment.
 * initClearWindow offers a confirm popup that runs the same switch after clearing the categories.
 */
package com.syrevel.retailplus.retail;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.bvisiting.GetBVisitTemplateResponseObject;
import com.syrevel.bo.entitys.bvisiting.Template;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class RetailTemplateFragment extends Fragment implements ActivityInterface {
    private View mView;
    private ImageView mImgviewExit;
    private PopupWindow mPopWindowClear;
    private BVisitData mData;
    private XListView mLvt;
    private ProgressDialog mProgress;
    /**
     * Filled only by a successful answer in mHandler; until then it is null, so list taps depend
     * on the request having finished.
     */
    private Template[] mTemplates;
    private ImageView mImgviewHelp;
    /**
     * Public static and written from both this class and RetailMainlFragment.goon, so it holds the
     * most recently opened detail fragment from either path.
     */
    public static RetailTemplateDetailFragment mRetailTemplateDetailFragment;
    private StoreDetailInfo mStoreDetailInfo;

    /**
     * Android calls this public no-argument constructor when it re-creates the fragment. mData and
     * mStoreDetailInfo then come back from the arguments in onCreateView.
     */
    public RetailTemplateFragment(){

    }

    /**
     * Keeps both values in fields for immediate use and also stores them as arguments, so a
     * fragment rebuilt through the empty constructor can restore them.
     */
    public RetailTemplateFragment(BVisitData data,StoreDetailInfo storeDetailInfo) {
        this.mData = data;
        this.mStoreDetailInfo=storeDetailInfo;
        Bundle arguments = new Bundle();
        arguments.putSerializable("mData", data);
        arguments.putSerializable("mStoreDetailInfo", storeDetailInfo);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null store info means the fragment came through the empty constructor; both fields are
        // then read back from the argument keys written by the two-argument constructor.
        if (mStoreDetailInfo == null) {
            mData = (BVisitData) getArguments().getSerializable("mData");
            mStoreDetailInfo = (StoreDetailInfo) getArguments().getSerializable("mStoreDetailInfo");
        }
        mView = inflater.inflate(R.layout.retail_template_list, container, false);
        // Any exception during setup is printed and the inflated view is still returned, so the
        // screen can appear with some listeners unset.
        try {
            findView();
            initData();
            addAction();
        }catch (Exception e){
            e.printStackTrace();
        }

        return mView;
    }

    @Override
    public void findView() {
       mLvt = (XListView)mView.findViewById(R.id.lv_retail_template_list_item);
       mImgviewExit = (ImageView)mView.findViewById(R.id.iv_store_maintenance_issue_list_to_exist);
       mImgviewHelp = mView.findViewById(R.id.retail_template_list_iv_help);
        if (ConstantNet.isJapanVersion()){
            mImgviewHelp.setVisibility(View.GONE);
        }else{
            mImgviewHelp.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {

        // The progress dialog is closed in mHandler when any answer arrives.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        // mStoreDetailInfo must be non-null here for getStoreId; the answer arrives later as a
        // Message in mHandler.
        Control.getControl().getbVisitingService().getBVisitTemplate(getActivity(), mHandler, mStoreDetailInfo.getStoreId());

        // Pull-to-refresh and all dividers are turned off, so the list loads once per view
        // creation.
        mLvt.setPullRefreshEnable(false);
        mLvt.setHeaderDividersEnabled(false);
        mLvt.setFooterDividersEnabled(false);
        mLvt.setDivider(null);
        mLvt.setDividerHeight(0);
    }

    @Override
    public void addAction() {

        mLvt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is shifted down by one before indexing, so position 1 maps to
                // mTemplates[0].
                Template template = mTemplates[i-1];
                tranform(template);
            }
        });

        mImgviewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit icon finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mImgviewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics mMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
                HelpDialog.initClearWindow(mView, getActivity(), mMetrics).showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * Adapts the template array to rows; getItemId returns the position itself, and views are
     * reused through the ViewHolder stored as the row tag.
     */
    class MyAdapter extends BaseAdapter{

        private Template[] templates;

        MyAdapter(Template[] templates) {
            this.templates=templates;
        }

        @Override
        public Object getItem(int i) {
            return templates[i];
        }

        @Override
        public int getCount() {
            return templates.length;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHoloder =null;
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.retail_template_list_item, null);
                viewHoloder = new ViewHolder();

                viewHoloder.retail_template_list_item_name = view.findViewById(R.id.retail_template_list_item_name);
                viewHoloder.retail_template_list_categorycount = view.findViewById(R.id.retail_template_list_categorycount);
                view.setTag(viewHoloder);
            } else {
                viewHoloder = (ViewHolder) view.getTag();
            }

            // A null array or a null entry leaves the reused row with whatever text it last
            // showed.
            if(templates!=null){
                if(templates.length>0){
                    Template template = templates[i];
                    if(template!=null) {
                        viewHoloder.retail_template_list_item_name.setText(template.getTemplateName());

                        // For a template with a category count of 5 the second line reads "5 "
                        // followed by the categories string.
                        viewHoloder.retail_template_list_categorycount.setText(template.getCategoryCount() + " " + RetailTemplateFragment.this.getString(R.string.categories));
                    }
                }
            }
            return view;
        }
    }


    class ViewHolder {
        TextView retail_template_list_item_name;
        TextView retail_template_list_categorycount;
    }

    /**
     * Created with the default constructor, so it handles messages on the thread that built this
     * fragment.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            String strErr = data.getString("response", "");
            // Every answer closes the progress dialog, a failed one too.
            BaseHelper.closeProgress(mProgress);

            // what 1 carries the template answer, 2 shows a submit failure and 3 shows the
            // errorDesc text; any other value only closes the progress dialog.
            switch (msg.what) {

                case 1:
                    Boolean isSuce = data.getBoolean("isSuccess", false);
                    if (isSuce == true) {
                        Message message = msg;
                        // On success the response object's template array replaces mTemplates and
                        // a new adapter is set; on failure the "response" string, empty by
                        // default, is shown in a toast.
                        GetBVisitTemplateResponseObject responseObject = (GetBVisitTemplateResponseObject) message.getData().get("responseObject");
                        mTemplates = responseObject.getData();
                        MyAdapter adapter = new MyAdapter(mTemplates);
                        mLvt.setAdapter(adapter);
                    } else {
                        Tool.showToast(strErr);
                    }
                    break;

                case 2:
                    Tool.showToast(R.string.submit_failure);
                    break;

                case 3:
                    String strError = data.getString("errorDesc", "");
                    Tool.showToast(strError);
                    break;
            }
        }
    };

    /**
     * Copies the chosen template's identity, description, tag, verify and task flags into mData,
     * names the visit after the template, clears the categories and sets status 1, then opens the
     * detail screen on the back stack.
     */
    private void tranform(Template template){
        mData.setTemplateId(template.getTemplateId());
        mData.setTemplateDesc(template.getTemplateDesc());
        mData.setTemplateName(template.getTemplateName());
        mData.setCategoryTag(template.getCategoryTag());
        mData.setTitle(template.getTemplateName());
        mData.setVersionNo(template.getVersionNo());
        mData.setIsVerify(template.isVerify());
        mData.setbVisitCategories(null);
        mData.setAssigneTask(template.isAssigneTask());
        mData.setStatus(1);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mRetailTemplateDetailFragment = new RetailTemplateDetailFragment(mData);
        ft.replace(R.id.function_main_linlayout, mRetailTemplateDetailFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
    // 弹出窗口
    public void initClearWindow(final Template template) {
        // Dims the view to half opacity and builds the popup without showing it, so the caller
        // must show mPopWindowClear; the dismiss listener restores full opacity.
        mView.setAlpha(0.5f);

        String promptTips = getResources().getString(R.string.prompt_clear_bvisting_data);

        // List<String>:文字列表
        List<String> btnTextList = new ArrayList<String>();
        btnTextList.add(0, getResources().getString(R.string.quit_enterprise_ok));
        btnTextList.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        // List<View.OnClickListener> 点击动作列表
        List<View.OnClickListener> btnOnClick = new ArrayList<View.OnClickListener>();
        // Confirming clears the categories, starts the template switch and then closes the popup;
        // cancelling only closes it.
        btnOnClick.add(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.setbVisitCategories(null);
                tranform(template);
                popupWindowClearDismiss();
            }
        });

        /*继续巡店或取消操作*/
        btnOnClick.add(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ReminderDialog dialog = new ReminderDialog(getActivity(), promptTips, btnTextList, btnOnClick, displayMetrics);
        mPopWindowClear = dialog.initPopupView(getActivity());

        // 监听PopWindow的关闭属性
        mPopWindowClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mView.setAlpha(1.0f);
            }
        });
    }

    /**
     * 退出企业&&取消操作PopWindow关闭
     */
    public void popupWindowClearDismiss() {
        // mPopWindowClear is assigned only in initClearWindow, so that method must have run first.
        if (mPopWindowClear.isShowing()) {
            mPopWindowClear.dismiss();
            mView.setAlpha(1.0f);
        }
    }
}
