/*
 * Shows notices in a pull-to-refresh RecyclerView, with a search bar and a mark-all-read control.
 * requestNoticeInfoList posts to the server and keeps only notices whose source code maps to a
 * known name string. It names those notices and refills mNoticeModelList in place; the adapter
 * shows that list or a filtered copy made by the search bar. The list reloads when the view is
 * built, on each resume, when the fragment is shown again, on pull-to-refresh and through
 * refreshListData. Mark-all-read sends the sources that have unread counts; on HTTP 200 it zeroes
 * the shown counts and, unless ConstantNet.isJapanVersion() is true, broadcasts
 * ConstantNet.ACTION_PUSH_RECEIVER.
 */
package com.syrevel.im.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.custom.SearchBarView;
import com.zenvovio.retailplus.net.network.HttpProxy;
import com.zenvovio.retailplus.net.network.ICallBack;
import com.zenvovio.retailplus.net.network.RequestType;
import com.zenvovio.util.PxAndDip;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Common;
import com.syrevel.im.activity.IMessageActivity;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment listing notice messages
 */
public class MessageFragment extends Fragment {
    public static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These views are bound in onCreateView and stay null until then, so anything touching them
     * must run after the findViewById calls.
     */
    private RecyclerView imMessageRecyclerView;
    private NoticeMessageAdapter messageAdapter;
    private SearchBarView im_search_bar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView key_has_read_tv;
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach by casting the host context, so attaching to an activity of any other type
     * throws ClassCastException.
     */
    private MainActivity mainActivity;

    /**
     * Progress dialog for mark-all-read; showDialog replaces it on each call, and it is null until
     * the first call.
     */
    private CancelProgressFragment syncProgress;
    /**
     * Unfiltered notices from the last accepted load. The adapter is built over this same object,
     * the search filter reads it as its source and mark-all-read scans it for unread counts, so it
     * is cleared and refilled rather than replaced.
     */
    private List<NoticeModel> mNoticeModelList = new ArrayList<>();

    public MessageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they are restored along with the fragment; onCreate
        // copies them into mParam1 and mParam2.
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public hook for callers to reload; it runs the same request as pull-to-refresh.
     */
    public void refreshListData() {
        requestNoticeInfoList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.im_fragment_message, container, false);
        imMessageRecyclerView = (RecyclerView) view.findViewById(R.id.im_message_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        key_has_read_tv = (TextView) view.findViewById(R.id.key_has_read_tv);
        im_search_bar=(SearchBarView) view.findViewById(R.id.im_search_bar);
        // initView needs the views found above and creates messageAdapter, which initListener then
        // uses to register its listeners, so this order is required.
        initView();
        initListener();
        return view;
    }

    public void initView() {
        // The adapter is given mNoticeModelList itself, and each later load that refills that list
        // hands it back through setNewData.
        messageAdapter = new NoticeMessageAdapter(getActivity(), mNoticeModelList);
        imMessageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imMessageRecyclerView.setAdapter(messageAdapter);
        // A blank TextView 56 dp high is added as a footer, leaving empty space below the last
        // row; PxAndDip.dipTopx converts the dp value to pixels for this context.
        TextView textView = new TextView(getActivity());
        textView.setHeight(PxAndDip.dipTopx(getActivity(), 56));
        messageAdapter.addFooterView(textView);

        swipeRefreshLayout.setColorSchemeResources(com.syrevel.rpsdk.R.color.blue, com.syrevel.rpsdk.R.color.red_eb4446,
                com.syrevel.rpsdk.R.color.orange, com.syrevel.rpsdk.R.color.green);
        // Pull-to-refresh reloads from the server; every outcome of requestNoticeInfoList turns
        // the spinner off again.
        swipeRefreshLayout.setOnRefreshListener(() -> requestNoticeInfoList());

        // First load. onResume, which follows view creation, requests again, so a first display
        // issues two loads.
        requestNoticeInfoList();
    }

    public void initListener() {
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getData() is used instead of mNoticeModelList because after a search the rows show a
            // filtered list, and position indexes what is shown.
            IMessageActivity.startBillDetailActivity(getContext(), messageAdapter.getData().get(position));
        });
        key_has_read_tv.setOnClickListener(v -> {
            // Scans the full list, not the filtered one. Example: sources 1, 2 and 5 with counts
            // 3, 0 and 5 send [1, 5]. If every count is 0, no request is made.
            if (mNoticeModelList != null && mNoticeModelList.size() > 0) {
                List<Integer> mSourceList = new ArrayList<>();
                for (NoticeModel noticeModel : mNoticeModelList) {
                    if (noticeModel.getUnReadCount() > 0) {
                        mSourceList.add(noticeModel.getEnumNoticeSource());
                    }
                }
                if (mSourceList.size() > 0) {
                    setAllRead(mSourceList);
                }
            }
        });
        //搜索过滤
        im_search_bar.setOnSearchListener(new SearchBarView.OnSearchListener() {
            @Override
            public void onSearchListener(String sourceStr) {
                // An empty query shows the full list again.
                if(TextUtils.isEmpty(sourceStr)){
                    messageAdapter.setNewData(mNoticeModelList);
                } else {
                    // Keeps models whose source name or message contains the query, matching
                    // case-sensitively. mNoticeModelList is left untouched, so clearing the query
                    // brings everything back.
                    List<NoticeModel> mapSourceList=new ArrayList<>();
                    for(NoticeModel noticeModel:mNoticeModelList){
                        if(noticeModel.getEnumNoticeSourceName().contains(sourceStr)||noticeModel.getMessage().contains(sourceStr)){
                            mapSourceList.add(noticeModel);
                        }
                    }
                    messageAdapter.setNewData(mapSourceList);
                }
            }

            @Override
            public void onFocusChangeListener(boolean hasFouce) {

            }
        });
    }

    /**
     * Sends the source codes through the RPlus Retrofit service. A progress dialog stays up until
     * the reply or the failure arrives.
     */
    private void setAllRead(List<Integer> mSourceList) {
        KeyHasReadBean keyHasReadBean = new KeyHasReadBean();
        keyHasReadBean.setSourceList(mSourceList);
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).keyAllRead(keyHasReadBean);
        showDialog();
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before the status check, so it also closes when the reply
                // is not 200.
                super.onResponse(call, response);
                dismissDialog();
                if (response.code() == 200) {
                    // Zeroes the counts of the rows the adapter currently holds and redraws them,
                    // so their badges hide without a reload.
                    for (NoticeModel noticeModel : messageAdapter.getData()) {
                        noticeModel.setUnReadCount(0);
                    }
                    messageAdapter.notifyDataSetChanged();
                    if (!ConstantNet.isJapanVersion()) {
                        //发送广播
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(ConstantNet.ACTION_PUSH_RECEIVER);
                        getActivity().sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call only closes the dialog; unread counts stay as they were.
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the whole list from the server.
        requestNoticeInfoList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            requestNoticeInfoList();
        }
    }

    private void requestNoticeInfoList() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("Data", "");
        // Posts the body map to Common.SERVER_PORT_OWNER with request code 2; the ICallBack below
        // parses the reply as NoticeData.
        HttpProxy.getInstance().post(getActivity(), Common.SERVER_PORT_OWNER, 2, objectMap, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The parse sits inside a try, so a malformed reply or a null noticeData only
                    // ends by stopping the refresh spinner.
                    NoticeData noticeData = RequestType.fromJson(result, NoticeData.class);
                    // When checkCode rejects the code, both the list and the adapter keep their
                    // previous contents.
                    if (ConstantNet.checkCode(noticeData.getCode())) {
                        NoticeList noticeList = noticeData.getData();
                        // Cleared before refilling so a reload never duplicates rows; a reply
                        // without a list leaves it empty.
                        if (mNoticeModelList.size() > 0) {
                            mNoticeModelList.clear();
                        }
                        if (noticeList != null && noticeList.getNoticeModelList() != null) {
                            for (NoticeModel noticeModel : noticeList.getNoticeModelList()) {
                                // Notices whose source has no name string are dropped. For
                                // example, source 13 gives resId 0 and is skipped, while source 5
                                // gets the Task name.
                                int resId = noticeSourceName(noticeModel.getEnumNoticeSource());
                                if (resId != 0) {
                                    String sourceName = getString(resId);
                                    noticeModel.setEnumNoticeSourceName(sourceName);
                                    mNoticeModelList.add(noticeModel);
                                }
                            }
                        }
                        // Hands the adapter the full list, so rows hidden by an earlier search
                        // come back.
                        messageAdapter.setNewData(mNoticeModelList);
                    }
                    // Stops the spinner on this path whether or not checkCode accepted the reply.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception ex) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                // A network failure only stops the spinner, and the previous list stays on screen.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 请求数据进度
     */
    private void showDialog() {
        // getActivity() must be non-null here, since its fragment manager shows the dialog.
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getActivity().getFragmentManager(), "");
    }

    /**
     * 请求数据进度
     */
    private void dismissDialog() {
        // Skips dismissal when no dialog was ever created or it is not showing.
        if (syncProgress != null && syncProgress.getDialog() != null
                && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

    /**
     * 通知来源
     */
    private int noticeSourceName(int enumNoticeSource) {
        // Maps a source code to its display-name string resource; codes 0 through 12 each have
        // one, and any other code returns 0, which requestNoticeInfoList treats as unknown and
        // drops.
        int noticeSourceName;
        switch (enumNoticeSource) {
            case 0:
                //0系统消息
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_System;
                break;
            case 1:
                //1商品巡访（CL）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_BoutiqueVisit;
                break;
            case 2:
                //2人员评估（PE）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_PAssessment;
                break;
            case 3:
                //3其它（其它）
                noticeSourceName = com.syrevel.rpsdk.R.string.other_notifications;
                break;
            case 4:
                //4交接本（LB）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_HandoverBook;
                break;
            case 5:
                //5任务（Task）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Task;
                break;
            case 6:
                //6陈列管理(VM)
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_VisualDisplay;
                break;
            case 7:
                //7营业流程（BP）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_JobShop;
                break;
            case 8:
                //8商品备货（BM）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_StoreRepairs;
                break;
            case 9:
                //9公告（PL）
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Proclamation;
                break;
            case 10:
                //10未完事项
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Incomplete;
                break;
            case 11:
                //11审批通知
                noticeSourceName = com.syrevel.rpsdk.R.string.mtn_approval;
                break;
            case 12:
                //12E-Learning
                noticeSourceName = com.syrevel.rpsdk.R.string.RPEnumNoticeSource_ELearning;
                break;
            default:
                noticeSourceName = 0;
                break;
        }
        return noticeSourceName;
    }
}
