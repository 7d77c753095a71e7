/*
 * Shows a store list and an organization tree in one list view, with a breadcrumb of domains, a
 * keyword search and pull-to-refresh. Loading is a chain of message callbacks. The store-list
 * reply arrives on one handler, which then requests the domain list, and that reply builds the
 * rows on an io thread and passes them to the main thread as string signals. When display settings
 * must be fetched first, StoreFiledHandler reads which store fields to show and then starts either
 * the initial load or a cache-clearing refresh, chosen by index. Shared fields hold the current
 * domain, its root-to-current path, the raw store and domain arrays, and the store-mode list that
 * search filters, so most methods need both server responses loaded before they run.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.contacts.adapter.StoreAdapter;
import com.zenvovio.retailplus.contacts.pojo.Watermark;
import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.rpsdk.business.user.service.UserService;
import com.zenvovio.rpsdk.utils.WidgetController;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.ClickAlfaImageView;
import com.zenvovio.widget.MyRefreshLayout;
import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.DBCacheService;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.GetDomainListResponseObject;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.FiledSetting;
import com.syrevel.retailplus.FiledSettingModel;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.Searchbar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 门店列表界面
 */
public class StoreFragment extends Fragment implements ActivityInterface, Handler.Callback, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 根View
     */
    private View rootView;
    /**
     * Created in initData and cleared in onDestroyView, which cancels background pipelines still
     * running.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Adapter
     */
    private StoreAdapter mAdapter;

    //控件
    private ClickAlfaImageView mClickImgViewKey;      //权限管理
    private ImageView mImgStoreList;                    //门店列表
    private ImageView mImgOrganize;                     //组织结构
    private LinearLayout mLinearLayoutStore;    //门店列表布局
    private LinearLayout mLinearLayoutOrganize; //组织结构布局
    private RelativeLayout mLinearLayoutTagBar;
    private RelativeLayout mLinearLayoutTag;
    private TextView mTxtTag;
    private LinearLayout mLinearLayoutDomain;
    private ImageView mImgPrevious;
    private RelativeLayout mRelativeLayoutDomainTag;
    private MyRefreshLayout mRefreshLayout;
    private ListView mXListView;
    private RelativeLayout mRelLayoutToSearch;          //进入查询
    private RelativeLayout mRelLayoutSearching;         //查询状态
    private ClickAlfaImageView mClickIvSearch;                 //查询点击
    private ClickAlfaTextView mClickTvSearchCancel;       //查询取消
    private Searchbar mSearchBar;

    //变量
    private Boolean mIsResume;
    private Boolean mIsFocusAdm = false;     //true-仅关注的门店、品牌；false-全部门店、品牌
    /**
     * Set by clearCache before the store list is requested again; it makes the domain-list
     * callback keep the current domain instead of resetting to the root, and the main-thread
     * "isRefresh" signal clears it.
     */
    private Boolean mIsRefresh = false;

    //组织结构相关信息
    private Domain mDomainCurrent;                      //当前机构
    /**
     * Ordered root first and current domain last, as built by getDomainList; the previous-level
     * button uses the second-to-last entry and the tag reset uses the first.
     */
    private List<Domain> mDomainList;                   //顶部所列的组织结构列表
    private int mIntDomainTagTotal;                     //顶部所列总长度
    /**
     * Last store-list response; getDataList reads its store array on every rebuild, so refreshList
     * and the key toggle need it set.
     */
    private GetStoreListResponseObject mResponseObject;
    /**
     * Flat array of all domains from the domain-list response; parent ids link them into a tree.
     */
    private Domain[] mDomainTree;

    /**
     * Store-mode rows: the list that search filters and that the search cancel button restores;
     * organization mode leaves it holding the last store-mode list.
     */
    private List<Object> mAllData = new ArrayList<>();

    private boolean mIsStoreList = true;    //是否控制门店列表：true-门店列表，false-组织结构列表
    private AppCompatDialog dialog;

    /**
     * All four holders call back into this fragment, and handleMessage tells them apart only by
     * which holder a message was sent to, so each request type needs its own holder.
     */
    private HandlerHolder mHandlerStoreList = new HandlerHolder(this);    //门店列表
    private HandlerHolder mHandlerDomainList = new HandlerHolder(this);   //组织列表
    private HandlerHolder mHandlerSearch = new HandlerHolder(this);       //搜索回调
    private HandlerHolder mHandlerOther = new HandlerHolder(this);       //其它回调

    /**
     * Created lazily and reused, so each refresh shares one handler.
     */
    private StoreFiledHandler storeFiledHandler;

    /**
     * These three flags go into every StoreAdapter call; they stay true unless a field setting
     * with show status 1 turns one off.
     */
    private boolean isShowCity = true;
    private boolean isShowAddress = true;
    private boolean isShowBrand = true;
    /**
     * Tells StoreFiledHandler what to do once settings arrive: 0 runs the initial store-list
     * request, 1 runs clearCache for a refresh.
     */
    private int index = 0;

    //底部占位
    private TextView bottomView;

    public StoreFragment() {
    }

    /**
     * Routes each message by the handler it was posted to; returning true marks every message as
     * handled, including ones from no known holder.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mHandlerStoreList)) {
            message4StoreList(msg);
        } else if (msg.getTarget().equals(mHandlerDomainList)) { //组织结构列表
            message4DomainList(msg);
        } else if (msg.getTarget().equals(mHandlerSearch)) {
            message4mHandlerSearch(msg); //搜索
        } else if (msg.getTarget().equals(mHandlerOther)) {  //其它回调
            message4mHandlerOther(msg);
        }
        return true;
    }

    /**
     * 未分配列表接口
     *
     * @param msg
     */
    private void message4StoreList(Message msg) {
        // Both request callbacks share these codes. 3 carries an errorDesc text and 2 a raw
        // response text; both show a toast and end the loading state. 1 is success.
        switch (msg.what) {
            case 3:
                Tool.showToast(msg.getData().getString("errorDesc", ""));
                //刷新失败
                dismissDialog();
                mRefreshLayout.setRefreshing(false);
                break;
            case 2:
                Tool.showToast(msg.getData().getString("response", ""));
                //刷新失败
                dismissDialog();
                mRefreshLayout.setRefreshing(false);
                break;
            case 1:
                // Kept for the domain callback, which needs both responses; the domain list is
                // requested only after the stores arrive, so the two are always handled in this
                // order.
                mResponseObject = (GetStoreListResponseObject) msg.getData().get("responseObject");
                /**
                 * 获取组织结构
                 */
                Control.getControl().getStoreService().getDomainList(getActivity(), mHandlerDomainList);
                break;
        }
    }

    /**
     * 继组织结构及门店列表接口成功之后
     *
     * @param msg
     */
    private void message4DomainList(Message msg) {
        switch (msg.what) {
            case 3:
                Tool.showToast(msg.getData().getString("errorDesc", ""));
                //刷新失败
                dismissDialog();
                mRefreshLayout.setRefreshing(false);
                break;
            case 2:
                Tool.showToast(msg.getData().getString("response", ""));
                //刷新失败
                dismissDialog();
                mRefreshLayout.setRefreshing(false);
                break;
            case 1:
                GetDomainListResponseObject responseObject = (GetDomainListResponseObject) msg.getData().get("responseObject");
                // A missing response leaves the tree null, which the pipeline below treats as
                // empty.
                mDomainTree = responseObject != null ? responseObject.getData() : null;

                // Row building runs on an io thread. Each emitted string asks the main-thread
                // observer for one UI step, in emission order: "setData" then "addDomainTag" on
                // first load, "addDomainTag" then "isRefresh" on refresh.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // With no domains nothing is built, but the complete signal still reaches
                        // onComplete, which hides the dialog and the refresh spinner.
                        if (mDomainTree == null || mDomainTree.length == 0) {
                            emitter.onNext("empty");
                            emitter.onComplete();
                            return;
                        }
                        // First load starts at the root domain and fills mAllData; pinyin is set
                        // on each row before the UI is told to show it.
                        if (!mIsRefresh) {
                            mDomainCurrent = getRootDomain(mDomainTree);
                            if (mResponseObject != null) {
                                mAllData = getDataList(mIsStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                                //设置搜索拼音
                                for (Object object : mAllData) {
                                    if (object instanceof StoreDetailInfo) {
                                        StoreDetailInfo detailInfo = (StoreDetailInfo) object;
                                        detailInfo.setPinyin(PingYinUtil.converterToFirstSpel2(detailInfo.getBrandName() + detailInfo.getStoreName()));
                                    } else if (object instanceof Domain) {
                                        Domain domain = (Domain) object;
                                        domain.setPinyin(PingYinUtil.converterToFirstSpel2(domain.getDomainName()));
                                    }
                                }
                                emitter.onNext("setData");
                                //获取从根组织到当前组织的层级列表，并添加至顶部
                                mDomainList = getDomainList(mDomainCurrent, mDomainTree);
                                emitter.onNext("addDomainTag");
                            }
                        } else {//刷新组织结构及门店信息
                            // A refresh keeps the domain the user was in; only when none was
                            // chosen yet does it fall back to the root.
                            if (mDomainCurrent == null) {
                                mDomainCurrent = getRootDomain(mDomainTree);
                            }
                            mDomainList = getDomainList(mDomainCurrent, mDomainTree);
                            emitter.onNext("addDomainTag");
                            List<Object> data = getDataList(mIsStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                            //设置搜索拼音
                            setPinYin(data);
                            // flushListView posts to the UI thread, so it can be called from this
                            // io thread; in organization mode the new domain rows are shown while
                            // mAllData keeps the store list.
                            flushListView(data);
                            if (mIsStoreList){
                                mAllData = data;
                            }
                            emitter.onNext("isRefresh");
                        }
                        // onResume sets mIsResume, so the first domain load after a resume only
                        // clears the flag. Otherwise a user sync starts, and its what-10 reply on
                        // mHandlerOther requests the store list again, restarting this chain.
                        if (!mIsResume) {
                            try {
                                syncData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mIsResume = false;
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering lets onDestroyView cancel the pipeline if the view goes away
                        // mid-build.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        switch (s){
                            case "setData":
                                setData(mAllData);
                                break;
                            case "addDomainTag":
                                addDomainTag(mDomainList);
                                break;
                            case "empty":

                                break;
                            case "isRefresh":
                                // In store mode search("") shows the full mAllData through
                                // flushListView; organization mode only needs a redraw because
                                // flushListView already set its data.
                                if (mIsStoreList) {
                                    search("");
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mIsRefresh = false;
                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after every pipeline that finishes normally, including the empty
                        // case, so the loading dialog and spinner end here.
                        dismissDialog();
                        mRefreshLayout.setRefreshing(false);
                    }
                });

                break;
        }
    }

    private void message4mHandlerSearch(Message msg) {
        switch (msg.what) {
            case 1: //提交搜索
                // Messages can arrive while the host activity is closing or gone; the guard keeps
                // getSystemService from being called on it.
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                //收软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                // The keyboard is hidden only when some view holds focus, since its window token
                // names the window to act on.
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The query arrives in the bundle under "search"; a missing key gives an empty
                // query, which restores the full list.
                search(msg.getData().getString("search", ""));
                break;
            case 2: //取消搜索
                search("");
                break;
        }
    }

    /**
     * 其它回调
     *
     * @param msg
     */
    private void message4mHandlerOther(Message msg) {
        switch (msg.what) {
            // 10 is the reply to the sync started in syncData; it requests the unassigned store
            // list again so the chain reloads after a sync.
            case 10:
                /**
                 * 获取未分配列表
                 */
                Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerStoreList, SituationType.Situation_NotAssign);
                break;

        }
    }

    /**
     * Receives EventBus events tagged "storeRefresh"; the int payload is not read, and the steps
     * match onRefresh.
     */
    @Subscriber(tag = "storeRefresh")
    private void storeRefresh(int i) {
        showDialog();
        // With the settings right, the cache is cleared and data reloaded at once; otherwise
        // settings are fetched first, and index 1 makes the handler run clearCache afterwards.
        if (FiledSetting.hasRight()) {
            clearCache();
        } else {
            index = 1;
            if (storeFiledHandler == null){
                storeFiledHandler = new StoreFiledHandler(getActivity());
            }
            FiledSetting.getFieldSetting(storeFiledHandler);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contacts_frag_store, container, false);
        // Registered here and unregistered only in onDestroy, so events can still arrive between
        // onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        // findView must run first, because initData and addAction both use the views it finds.
        findView();
        initData();
        addAction();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints a watermark behind the list once its view exists.
        new Watermark().setWaterMarkTextBg(mXListView,"#E1E1E1");

    }

    @Override
    public void findView() {
        mClickImgViewKey = (ClickAlfaImageView) rootView.findViewById(R.id.contacts_frag_store_clickimgview_key);
        mImgStoreList = (ImageView) rootView.findViewById(R.id.contacts_frag_store_imgview_list);
        mImgOrganize = (ImageView) rootView.findViewById(R.id.contacts_frag_store_imgview_organize);
        mLinearLayoutStore = (LinearLayout) rootView.findViewById(R.id.contacts_frag_linlayout_store_list);
        mLinearLayoutOrganize = (LinearLayout) rootView.findViewById(R.id.contacts_frag_linlayout_organize_list);
        mLinearLayoutTagBar = (RelativeLayout) rootView.findViewById(R.id.contacts_frag_store_relalayout_tag_bar);
        mLinearLayoutTag = (RelativeLayout) rootView.findViewById(R.id.contacts_frag_store_relalayout_tag);
        mTxtTag = (TextView) rootView.findViewById(R.id.contacts_frag_store_txt_tag);
        mLinearLayoutDomain = (LinearLayout) rootView.findViewById(R.id.contacts_frag_store_linlayout_domain);
        mImgPrevious = (ImageView) rootView.findViewById(R.id.contacts_frag_store_imgview_previous);
        mRelativeLayoutDomainTag = (RelativeLayout) rootView.findViewById(R.id.contacts_frag_store_relalayout_domaintag);
        mRefreshLayout = (MyRefreshLayout) rootView.findViewById(R.id.contacts_frag_store_bgarefreshLayout);
        mXListView = (ListView) rootView.findViewById(R.id.contacts_frag_store_xlv_content);
        mRelLayoutToSearch = (RelativeLayout) rootView.findViewById(R.id.contacts_frag_store_relativelayout_to_search);
        mRelLayoutSearching = (RelativeLayout) rootView.findViewById(R.id.contacts_frag_store_relativelayout_searching);
        mClickIvSearch = (ClickAlfaImageView) rootView.findViewById(R.id.contacts_frag_store_clickimgview_search);
        mClickTvSearchCancel = (ClickAlfaTextView) rootView.findViewById(R.id.contacts_frag_store_txt_search_cancel);
        mSearchBar = (Searchbar) rootView.findViewById(R.id.contacts_frag_store_search_searchbar);
    }

    @Override
    public void initData() {
        // Without a live activity nothing is set up, including compositeDisposable and the dialog.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        compositeDisposable = new CompositeDisposable();
        //初始化loading框
        dialog = DialogUtils.loadingDialog(getActivity());

        //显示loading框
        showDialog();
        /**
         * 获取未分配列表
         */
        if (FiledSetting.hasRight()) {
            // When fields are already known the store-list request starts straight away; otherwise
            // index 0 makes StoreFiledHandler start it once settings arrive.
            Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerStoreList, SituationType.Situation_NotAssign);
        } else {
            index = 0;
            storeFiledHandler = new StoreFiledHandler(getActivity());
            FiledSetting.getFieldSetting(storeFiledHandler);
        }
        // Width left for breadcrumb tags: screen width minus 74dp. For example, 1080px at density
        // 3 gives 1080 - 222 = 858px.
        mIntDomainTagTotal = DisplayUtil.getScreenWidthPx(getActivity()) - DisplayUtil.dip2px(getActivity(), 74.0F);

        //设置刷新样式
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.orange),
                ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.red_eb4446), ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.blue),
                ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.green));
    }

    private void initPreviousLevelStatus(){
        // At the root the path holds one domain, so the previous-level button is greyed out and
        // disabled; drilling into a domain row re-enables it in setData's click handler.
        if (mDomainList != null && mDomainList.size() <= 1) {
            mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_aftertriangle);
            mImgPrevious.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_frag_store_imgview_previous: //上一级
                // The last entry is the current domain, so the one before it is its parent; for
                // example, [root, A, B] moves to A. Going up always shows the organization view.
                if (mDomainList != null && mDomainList.size() > 1) {
                    refreshList(false,mDomainList.get(mDomainList.size() - 2));
                }
                break;
            case R.id.contacts_frag_store_clickimgview_key: //权限管理
                // Switches between all stores and only stores with isOwn 1; getDataList applies
                // this filter, so the rows must be rebuilt for the current domain.
                if (mIsFocusAdm) { //true-仅关注的门店、品牌；false-全部门店、品牌
                    mClickImgViewKey.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_key);
                    mIsFocusAdm = false;
                } else {
                    mClickImgViewKey.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_keys);
                    mIsFocusAdm = true;
                }
                if (mDomainCurrent != null) {
                    //更新权限
                    if (mIsStoreList) {
                        // Store mode rebuilds mAllData and calls search("") to show it, which
                        // drops any active keyword filter.
                        mAllData = getDataList(mIsStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                        mAdapter.setmData(mAllData,isShowCity, isShowAddress,isShowBrand);
                        search("");
                    } else {
                        refreshList(mIsStoreList,mDomainCurrent);
                    }
                }
                break;
            case R.id.contacts_frag_store_imgview_list: //门店列表
                mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_orange);
                mLinearLayoutStore.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_white);
                mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_white);
                mLinearLayoutOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_orange_boder_white);
                mLinearLayoutDomain.setVisibility(View.GONE);
                mIsStoreList = true;
                // The store list for the current domain is built off the main thread; onSubscribe
                // blanks the adapter first so organization rows are not shown during the build.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Until both responses and a current domain exist, there is nothing to
                        // build.
                        if (mDomainCurrent == null || mDomainTree == null || mResponseObject == null || mResponseObject.getData() == null) {
                            emitter.onNext(null);
                        } else {
                            mAllData = getDataList(mIsStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
                            setPinYin(mAllData);
                            emitter.onNext("success");
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        dialog.show();
                        if (mAdapter != null) {
                            mAdapter.setmData(null, isShowCity, isShowAddress,isShowBrand);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Only a successful build sends a non-empty signal; otherwise the list
                        // stays blank and the dialog is just closed.
                        if (!TextUtils.isEmpty(s)) {
                            mAdapter.setmData(mAllData,isShowCity, isShowAddress,isShowBrand);
                            mAdapter.notifyDataSetChanged();
                            //重置Domain列表并设置tag
                            if (mDomainCurrent.getParentDomainId() == null || mDomainCurrent.getParentDomainId().equals("")) {
                                mLinearLayoutTagBar.setVisibility(View.GONE);
                            } else {
                                mTxtTag.setText(mDomainCurrent.getDomainName());
                                mLinearLayoutTagBar.setVisibility(View.VISIBLE);
                            }
                        }
                        // The success path never completes the pipeline, so the dialog is closed
                        // here.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.contacts_frag_store_imgview_organize: //组织结构
                mImgStoreList.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_left_white);
                mLinearLayoutStore.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_left_allconers6_orange_boder_white);
                mImgOrganize.setImageResource(com.syrevel.rpsdk.R.drawable.icon_choosestore_right_orange);
                mLinearLayoutOrganize.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_right_allconers6_white);
                // Organization mode shows the breadcrumb row and hides the store tag bar.
                mLinearLayoutDomain.setVisibility(View.VISIBLE);
                mLinearLayoutTagBar.setVisibility(View.GONE);
                mIsStoreList = false;
                // An adapter must exist before refreshList, which writes data into it.
                if (mAdapter == null) {
                    mAdapter = new StoreAdapter(getActivity(), null, isShowCity, isShowAddress,isShowBrand);
                }
                if (mDomainCurrent != null && mDomainTree != null && mResponseObject != null && mResponseObject.getData() != null) {
                    refreshList(mIsStoreList,mDomainCurrent);
                }
                // Greys out the previous-level button when the path is already at the root.
                initPreviousLevelStatus();
                break;
            case R.id.contacts_frag_store_relalayout_tag: //重置组织
                if (mDomainList != null) {
                    // The first path entry is the root, and showing it in store mode lists every
                    // store.
                    mDomainCurrent = mDomainList.get(0);
                    refreshList(true,mDomainCurrent);
                    mTxtTag.setText("");
                    mLinearLayoutTagBar.setVisibility(View.GONE);
                }
                break;
            case R.id.contacts_frag_store_clickimgview_search:
                mRelLayoutToSearch.setVisibility(View.GONE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRelLayoutSearching.setVisibility(View.VISIBLE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                // The search bar posts submit (1) and cancel (2) messages to mHandlerSearch, which
                // message4mHandlerSearch reads.
                mSearchBar.setmHandler(mHandlerSearch);
                // The list stays empty until a query is submitted.
                flushListView(new ArrayList<>());
                break;
            case R.id.contacts_frag_store_txt_search_cancel:
                mRelLayoutToSearch.setVisibility(View.VISIBLE);
                mRelLayoutToSearch.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mRelLayoutSearching.setVisibility(View.GONE);
                mRelLayoutSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                // The text is cleared before mAllData is restored, so the next search starts
                // blank.
                mSearchBar.getmEdttxt().setText("");
                flushListView(mAllData);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same flow as storeRefresh: pull-to-refresh either clears the cache at once or first
        // reloads field settings with index 1.
        showDialog();
        if (FiledSetting.hasRight()) {
            clearCache();
        } else {
            index = 1;
            if (storeFiledHandler == null){
                storeFiledHandler = new StoreFiledHandler(getActivity());
            }
            FiledSetting.getFieldSetting(storeFiledHandler);
        }
    }

    @Override
    public void addAction() {
        // The ClickAlfa widgets take their click listener through setListener rather than
        // setOnClickListener.
        mClickIvSearch.setListener(this);
        mClickTvSearchCancel.setListener(this);
        mClickImgViewKey.setListener(this);
        mImgStoreList.setOnClickListener(this);
        mImgOrganize.setOnClickListener(this);
        mLinearLayoutTag.setOnClickListener(this);
        mImgPrevious.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the next domain-list callback skip the user sync once.
        mIsResume = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索:检索mAllData中的数据
     *
     * @param strKeyWords 获取关键字
     */
    private void search(String strKeyWords) {
        // Trimming makes a blank query act as empty, which restores the full list.
        strKeyWords = strKeyWords.trim();
        if (strKeyWords.length() > 0) {     //加载搜索结果
            List<Object> list = new ArrayList<>();
            // Only StoreDetailInfo rows are searched, so domain rows never match. A match is a
            // case-insensitive substring of store name, city and address joined with no separator,
            // so "ABC" + "Dx" matches "CD" across the join.
            for (Object object : mAllData) {
                String name = "";   //关键字结合
                if (object instanceof StoreDetailInfo) {    //判断当前数据类型
                    StoreDetailInfo detailInfo = (StoreDetailInfo) object;  //门店对象
                    name = detailInfo.getStoreName() + detailInfo.getCity() + detailInfo.getStoreAddress();
                    if (name.toLowerCase().contains(strKeyWords.toLowerCase())) {
                        list.add(object);
                    }
                }
            }
            // With no matches the adapter is left as it was.
            if (list.size() > 0) {
                if (mAdapter == null) {
                    mAdapter = new StoreAdapter(getActivity(), list, isShowCity, isShowAddress,isShowBrand);
                    mXListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setmData(list, isShowCity, isShowAddress,isShowBrand);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {    //恢复默认数据
            flushListView(mAllData);
        }
    }

    /**
     * Shows data in the list view, creating and attaching the adapter on first use; callers reach
     * it on the main thread, through flushListView or the observers.
     */
    public void setData(List<Object> data) {
        if (mAdapter == null) {
            mAdapter = new StoreAdapter(getActivity(), data, isShowCity, isShowAddress,isShowBrand);
            mXListView.setAdapter(mAdapter);
        } else {
            mAdapter.setmData(data, isShowCity, isShowAddress,isShowBrand);
            mAdapter.notifyDataSetChanged();
            // mAdapter is a field and can outlive the list view it was attached to, so a list view
            // recreated after onDestroyView needs it attached again.
            if (mXListView.getAdapter() == null) {
                mXListView.setAdapter(mAdapter);
            }
        }
        // The footer is added once per list view, however often the data is replaced.
        if (bottomView == null){
            bottomView = new TextView(getActivity());
            bottomView.setHeight(PxAndDip.dipTopx(getActivity(),56.0F));
            mXListView.addFooterView(bottomView);
        }
        // The listener is replaced on each call, so only one is ever active.
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer is the last row, so for it position + 1 equals the count and taps on
                // it are ignored.
                if (position + 1 != mXListView.getCount()) {
                    // Exact class check: store rows open the store card, and every other row is
                    // taken as a Domain and drilled into in organization mode, which also enables
                    // the previous-level button.
                    if (mAdapter.getItem(position).getClass().equals(StoreDetailInfo.class)) {
                        Intent intent = new Intent(getActivity(), StoreCardActivity.class);
                        intent.putExtra("storeDetailInfo", (StoreDetailInfo) mAdapter.getItem(position));
                        startActivity(intent);
                    } else {
                        refreshList(false, (Domain) mAdapter.getItem(position));
                        mImgPrevious.setClickable(true);
                        mImgPrevious.setImageResource(com.syrevel.rpsdk.R.drawable.icon_cont_beforetriangle);
                    }
                }
            }
        });
    }

    private void flushListView(final List<Object> data) {
        // Posts to the UI thread so io-thread code can update the list; when called on the main
        // thread, runOnUiThread runs setData at once.
        getActivity().runOnUiThread(() -> setData(data));

    }

    /**
     * 参数：顶部列表
     * 作用：创建Domain列表
     *
     * @return所有创建完毕的顶部布局
     */
    private List<View> makeView(List<Domain> lists) {
        // One tag view per domain, in path order; the width set here is what addDomainTag reads to
        // lay the tags out.
        final List<View> views = new LinkedList<>();
        for (final Domain domain : lists) {
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            android.view.View item = getActivity().getLayoutInflater().inflate(R.layout.domain_tag, null);
            TextView txtDomainTag = (TextView) item.findViewById(R.id.domain_tag_txt_name);
            txtDomainTag.setText(domain.getDomainName());
            // Measured text width plus 15dp padding, fixed before layout so addDomainTag can sum
            // widths without waiting for a layout pass.
            itemParams.width = WidgetController.getWidth(txtDomainTag) + PxAndDip.dipTopx(getActivity(), 15.0F);
            item.setLayoutParams(itemParams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tag jumps to that level in organization mode.
                    refreshList(false,domain);
                }
            });
            views.add(item);
        }
        // Runs during the build so the previous-level button matches the new path length.
        initPreviousLevelStatus();
        return views;
    }

    /**
     * 添加展示顶部组织结构的Tag
     */
    private void addDomainTag(List<Domain> lists) {
        final List<android.view.View> views = makeView(lists);
        //计算所有的显示宽度
        int intDomainTagWidth = 0;
        for (android.view.View view : views) {
            intDomainTagWidth += view.getLayoutParams().width;
        }

        // When the tags fit, they sit left to right and each left margin is the total width before
        // it; widths 100, 120 and 90 give margins 0, 100 and 220.
        if (intDomainTagWidth < mIntDomainTagTotal) {            //显示宽度小于规定宽度，显示在左上角
            mRelativeLayoutDomainTag.removeAllViews();
            int intLeftMargin = 0;
            for (android.view.View view : views) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(intLeftMargin, 0, 0, 0);
                view.setLayoutParams(params);
                mRelativeLayoutDomainTag.addView(view);
                intLeftMargin += view.getLayoutParams().width;
            }
        } else {                                                 //显示宽度超过规定宽度：居左一个控件，居右一个控件，中间平分两个控件的间距
            mRelativeLayoutDomainTag.removeAllViews();
            // When they are too wide, the first tag is pinned left, the last pinned right, and the
            // middle ones spread evenly, so they may overlap. With an 858px total, first 200, last
            // 300 and 4 tags, the step is (858 - 300 - 200) / 2 = 179.
            int intDisplacement = views.size() == 2 ? 0
                    : (mIntDomainTagTotal - views.get(views.size() - 1).getLayoutParams().width - views.get(0).getLayoutParams().width) / (views.size() - 2);
            int intRightMargin = 0;
            // Walks from the last tag back: its right margin is 0, and each earlier tag is pushed
            // further left, giving margins 0, 300 and 479 for the last three in that example while
            // the first aligns left.
            for (int i = views.size() - 1; i >= 0; i--) {
                final android.view.View view = views.get(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, intRightMargin, 0);
                }
                view.setLayoutParams(params);
                mRelativeLayoutDomainTag.addView(view);
                // After the last tag the offset grows by that tag's own width; after each later
                // step it grows by the displacement.
                if (i == views.size() - 1) {
                    intRightMargin += view.getLayoutParams().width;
                } else {
                    intRightMargin += intDisplacement;
                }
            }
        }

    }

    /**
     * 初始化，获取第一层的组织结构
     */
    private Domain getRootDomain(Domain[] data) {
        // The first domain with a null or empty parent id is taken as the root; with none, null is
        // returned and callers keep it as the current domain.
        for (Domain domain : data) {
            if (domain.getParentDomainId() == null || domain.getParentDomainId().equals("")) {
                return domain;
            }
        }
        return null;
    }

    /**
     * 获取从根组织到当前组织的层级列表
     *
     * @param domain 当前组织
     * @param data   所有组织结构数据
     * @return 顶部的所有组织列表
     */
    private List<Domain> getDomainList(Domain domain, Domain[] data) {
        // Walks parent links upward, inserting each parent at the front, so the list ends root
        // first. It stops when the front domain's parent id is null or matches no domain in data.
        // For example, B with parent A, A with parent R and R with an empty parent give [R, A, B].
        boolean isFind = false;
        List<Domain> domains = new LinkedList<>();
        domains.add(0, domain);
        while (!isFind) {
            isFind = true;
            if (domains.get(0).getParentDomainId() != null) {
                for (Domain item : data) {
                    if (domains.get(0).getParentDomainId().equals(item.getDomainId())) {
                        isFind = false;
                        domains.add(0, item);
                        break;
                    }
                }
            }

        }
        return domains;
    }

    /**
     * 返回下一个层级的所有门店信息
     *
     * @param storeData 所有门店数据
     * @param domain    上一级组织
     * @return 下一个层级的所有门店信息
     */
    private List<Object> getDataList(boolean isStoreList, StoreDetailInfo[] storeData, Domain[] domainData, Domain domain) {
        List<Object> result = new LinkedList<>();

        if (isStoreList) {
            for (StoreDetailInfo pojo : storeData) {
                // Store mode takes every store in the subtree: a store belongs when its domain
                // number starts with the current domain's, so a domain numbered "01" covers stores
                // numbered "0101" and "0102".
                if (pojo.getDomainNo() != null && pojo.getDomainNo().startsWith(domain.getDomainNo())) {
                    if (mIsFocusAdm) {      //true-仅关注的门店、品牌；false-全部门店、品牌
                        if (pojo.getIsOwn() == 1) {
                            result.add(pojo);
                        }
                    } else {
                        result.add(pojo);
                    }
                }
            }
        } else {
            for (Domain domainPojo : domainData) {
                // Organization mode lists direct child domains, but only those whose subtree holds
                // at least one store under the current focus filter; the recursive store-mode call
                // reads the fields rather than these parameters.
                if (domainPojo.getParentDomainId() != null && domainPojo.getParentDomainId().equals(domain.getDomainId()) &&
                        getDataList(true, mResponseObject.getData(), mDomainTree, domainPojo).size() > 0) {
                    result.add(domainPojo);
                }
            }
            // Direct stores of this domain are added after the child domains, so domain rows
            // always come first.
            for (StoreDetailInfo storePojo : storeData) {
                if (storePojo.getParentDomainId() != null && storePojo.getParentDomainId().equals(domain.getDomainId())) {
                    if (mIsFocusAdm) {      //true-仅关注的门店、品牌；false-全部门店、品牌
                        if (storePojo.getIsOwn() == 1) {
                            result.add(storePojo);
                        }
                    } else {
                        result.add(storePojo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 刷新ListView，参数：
     *
     * @param domain Listview待展示数据的上一级的组织机构
     */
    private void refreshList(boolean isStoreList, Domain domain) {
        // Makes domain current, redraws the breadcrumb, rebuilds rows for the chosen mode and
        // hands them to the adapter; it needs mResponseObject, mDomainTree and mAdapter set.
        mDomainCurrent = domain;
        mDomainList = getDomainList(mDomainCurrent, mDomainTree);   //获取顶部列表
        addDomainTag(mDomainList);  //顶部列表展示
        List<Object> data = null;   //所有数据
        //获取新的数据
        data = getDataList(isStoreList, mResponseObject.getData(), mDomainTree, mDomainCurrent);
        //设置搜索拼音
        setPinYin(data);
        //通知数据更改
        adapterNotifyData(data,isStoreList);
        
    }

    private void adapterNotifyData(List<Object> data,boolean isStoreList){
        mAdapter.setmData(data,isShowCity, isShowAddress,isShowBrand);
        // Store mode keeps the rows as the search source and shows them through search("");
        // organization mode just redraws, leaving mAllData as the last store list.
        if (isStoreList) {
            mAllData = data;
            search("");
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置搜索拼音
     *
     * @param data 所有数据
     */
    private void setPinYin(List<Object> data) {
        for (Object object : data) {
            // Exact class test: any row that is not exactly StoreDetailInfo is cast to Domain.
            // Stores get the pinyin initials of brand name plus store name, and domains those of
            // their domain name.
            if (object.getClass().equals(StoreDetailInfo.class)) {
                StoreDetailInfo detailInfo = (StoreDetailInfo) object;
                detailInfo.setPinyin(PingYinUtil.converterToFirstSpel2(detailInfo.getBrandName() + detailInfo.getStoreName()));
            } else {
                Domain domain = (Domain) object;
                domain.setPinyin(PingYinUtil.converterToFirstSpel2(domain.getDomainName()));
            }
        }
    }

    /**
     * 同步最新数据
     */
    private void syncData() {
        UserService userService = new UserService();
        // The returned UUID is kept in UUID_syncData; the sync's reply arrives on mHandlerOther as
        // what 10.
        UUID_syncData = userService.syncData(getActivity(), "UserService", mHandlerOther);
    }

    private String UUID_syncData;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pipelines still building rows for the destroyed view; compositeDisposable is
        // null when initData returned early.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Drops the footer reference so setData adds a new footer to the next list view.
        bottomView = null;
    }

    private void showDialog() {
        // Created here when initData returned before making it.
        if (dialog == null) {
            dialog = DialogUtils.loadingDialog(getActivity());
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    private void clearCache() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // On the io thread, removes this user's cached records keyed by the GetDomainList
                // and GetStoreList URLs, then requests the store list again.
                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetDomainList");
                DBCacheService.getInstance(getActivity()).deleteRecord(Control.getControl().getmUserDeatilInfo().getUserId(), Common.STORE_URL + "GetStoreList");
                // The reply starts the usual chain: store list first, then domain list.
                Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerStoreList, SituationType.Situation_NotAssign);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs when subscribe is called, before the io work, so mIsRefresh is
                // set before any reply to the new request can arrive.
                mIsRefresh = true;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Inner handler, so it writes the fragment's flags and calls its methods directly; built with
     * no looper argument, it uses the looper of the thread that constructs it.
     */
    public class StoreFiledHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep a closed activity; messages arriving
         * after the activity is collected are dropped.
         */
        private final WeakReference<Activity> mStoreInfoActivity;
        /**
         * Settings parsed from the last what-0 message.
         */
        public List<FiledSettingModel> models;

        StoreFiledHandler(Activity activity) {
            mStoreInfoActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mStoreInfoActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {//处理消息
                case 0:
                    // Settings arrive as a JSON array string under "Data"; Gson needs the
                    // TypeToken to keep the list's element type.
                    String data = (String) msg.getData().get("Data");
                    models = new Gson().fromJson(data, new TypeToken<List<FiledSettingModel>>() {
                    }.getType());
                    if (models != null) {
                        // Only three field names matter: DistrictName sets the city flag,
                        // StoreAddress the address flag and BrandInfoId the brand flag. Show
                        // status 0 shows a field, 1 hides it, and any other value leaves the flag
                        // unchanged.
                        for (FiledSettingModel model : models) {
                            if ("DistrictName".equals(model.getFieldName())){
                                if (model.getShowStatus() == 0){
                                    isShowCity = true;
                                }else if (model.getShowStatus() == 1){
                                    isShowCity = false;
                                }
                            }else if ("StoreAddress".equals(model.getFieldName())){
                                if (model.getShowStatus() == 0){
                                    isShowAddress = true;
                                }else if (model.getShowStatus() == 1){
                                    isShowAddress = false;
                                }
                            }else if ("BrandInfoId".equals(model.getFieldName())){
                                if (model.getShowStatus() == 0){
                                    isShowBrand = true;
                                }else if (model.getShowStatus() == 1){
                                    isShowBrand = false;
                                }
                            }
                        }
                        // The flags are set before loading, so the rows built next use them.
                        if (index == 0) {
                            Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerStoreList, SituationType.Situation_NotAssign);
                        } else if (index == 1){
                            clearCache();
                        }

                    }
                    break;
                // what 1 only ends the loading dialog; no data is loaded.
                case 1:
                    dismissDialog();
                    break;
            }
        }
    }

}
