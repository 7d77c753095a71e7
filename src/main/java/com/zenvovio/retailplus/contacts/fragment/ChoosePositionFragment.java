/*
 * Lets the user pick one invite position for a given invite role. onCreateView restores the role
 * if needed, then runs findView, initData and addAction in that order; initData shows a progress
 * dialog tagged "choose_position_pg" and asks the user service for the role's positions, which
 * reply through mHandler. mHandler builds MyAdapter from a successful reply and dismisses the
 * dialog, while mHandlerSearch takes search bar messages and filters the adapter's rows by domain
 * name. Tapping a row posts an EventBus message, sets RESULT_OK with the position and role as
 * extras, and finishes the host activity.
 */
package com.zenvovio.retailplus.contacts.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.net.EventMessage;
import com.zenvovio.widget.XListView.XListView;
import com.zenvovio.widget.dialogFragment.RPProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetInvitePositionListResponseObject;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoosePositionFragment extends Fragment implements ActivityInterface {

    private View mRootView;
    private Searchbar mSearch;
    private XListView mXLViPosition;
    private MyAdapter mMyAdapter;
    /**
     * Full position list from the last successful reply; search filters from this list and
     * restores it when the query is cleared.
     */
    private List<InvitePosition> mPositionObjects = new ArrayList<InvitePosition>();
    private InviteRole mInviteRole;
    private ImageView mImgBack;// 返回按钮

    private Context mContext;

    public ChoosePositionFragment() {
    }

    /**
     * The role also goes into the arguments, which Android keeps for a fragment it makes anew
     * through the no-arg constructor; onCreateView takes it back from there.
     */
    public ChoosePositionFragment(Context mContext, InviteRole mInviteRole) {
        this.mContext = mContext;
        this.mInviteRole = mInviteRole;
        Bundle arguments = new Bundle();
        arguments.putSerializable("inviteRole", mInviteRole);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null role means the fragment was made through the no-arg constructor, so the context
        // is also taken from the host activity, which must be attached by now.
        if (mInviteRole == null) {
            mInviteRole = (InviteRole) getArguments().getSerializable("inviteRole");
            mContext = getActivity();
        }
        mRootView = inflater.inflate(R.layout.choose_position_activity, null);
        findView();
        initData();
        addAction();
        getActivity().overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
        return mRootView;
    }

    /**
     * Receives the user service's replies: what 3 shows errorDesc, what 2 shows response, and what
     * 1 carries isSuccess and, on success, the response object. Whatever the code, afterwards the
     * progress dialog shown by initData is dismissed if the fragment still has a fragment manager.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            boolean isSuccess;
            switch (msg.what) {
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 1:
                    isSuccess = bundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        GetInvitePositionListResponseObject positionListResponse = (GetInvitePositionListResponseObject) msg.getData().get("responseObject");
                        if (positionListResponse != null) {
                            // Arrays.asList gives a fixed-size list over the reply's array; it is
                            // shared by the new adapter and by search, which never changes it in
                            // place.
                            mPositionObjects = Arrays.asList(positionListResponse.getData());
                            mMyAdapter = new MyAdapter(mPositionObjects);
                            mXLViPosition.setAdapter(mMyAdapter);
                            // The list is loaded once per request, so both pull gestures are
                            // turned off.
                            mXLViPosition.setPullLoadEnable(false);
                            mXLViPosition.setPullRefreshEnable(false);
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
            }

            // With no fragment manager the fragment is detached, so the dialog lookup is skipped.
            if (getFragmentManager() == null) {
                return;
            }
            RPProgressFragment progressFragment = (RPProgressFragment) getFragmentManager().findFragmentByTag("choose_position_pg");
            if (progressFragment != null) {
                if (progressFragment.getDialog() != null) {
                    if (progressFragment.getDialog().isShowing()) {
                        // dismissAllowingStateLoss lets a late reply close the dialog even after
                        // the activity has saved its state, where a plain dismiss would throw.
                        progressFragment.dismissAllowingStateLoss();
                    }
                }
            }
        }
    };

    @Override
    public void findView() {
        mSearch = (Searchbar) mRootView.findViewById(R.id.choose_position_search_searchbar);
        mXLViPosition = (XListView) mRootView.findViewById(R.id.choose_position_activity_xlvi_position);
        mImgBack = (ImageView) mRootView.findViewById(R.id.choose_position_activity_imgview_back);
    }

    @Override
    public void initData() {
        // 启动菊花
        RPProgressFragment fragment = new RPProgressFragment();
        // The tag must match the lookup in mHandler, which is how the reply finds and closes this
        // dialog; the request needs a non-null mInviteRole.
        fragment.show(getFragmentManager(), "choose_position_pg");
        Control.getControl().getUserService().getInvitePositionList(mContext, mHandler, mInviteRole.getRoleId());
    }

    @Override
    public void addAction() {
        mSearch.setmHandler(mHandlerSearch);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 返回上一个界面
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Search bar messages: what 1 hides the soft keyboard and searches the "search" string from
     * the bundle, what 2 clears the search.
     */
    private Handler mHandlerSearch = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 正常查询
                case 1:
                    // 退出键盘
                    if (getActivity() != null && getActivity().getCurrentFocus() != null)
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 查询
                    Bundle bundle = msg.getData();
                    String s = bundle.getString("search");
                    search(s);
                    break;
                // 取消键
                case 2:
                    // 取消搜索
                    search("");
                    break;
            }
        }
    };

    /**
     * 查询
     *
     * @param s 搜索字符
     */
    private void search(String s) {
        // 列表数据尚未加载
        if (mMyAdapter == null) {
            // Before the first successful reply there is no adapter, so a search does nothing.
            return;
        }

        // Matching is a case-insensitive substring test on getDomainName, e.g. "sal" matches
        // "Sales Lead"; a null or empty query restores the full list. Each search builds a new
        // list, so the full list is never reduced.
        List<InvitePosition> positionList = new ArrayList<>();
        if (s != null && !s.equals("")) {
            for (int i = 0; i < mPositionObjects.size(); i++) {
                if (mPositionObjects.get(i).getDomainName().toLowerCase().contains(s.toLowerCase()))
                    positionList.add(mPositionObjects.get(i));
            }
            mMyAdapter.setmData(positionList);
        } else if (mMyAdapter != null) {
            mMyAdapter.setmData(mPositionObjects);
        }
        // setmData only swaps the list reference, so the list view refreshes only through this
        // call.
        mMyAdapter.notifyDataSetChanged();

    }

    /**
     * Shows each position's domain name in a role_item row with the rank text hidden; its list is
     * replaced as a whole by setmData, never edited.
     */
    class MyAdapter extends BaseAdapter {
        private List<InvitePosition> positionInfos = new ArrayList<>();

        public MyAdapter(List<InvitePosition> positionInfos) {
            this.positionInfos = positionInfos;
        }

        @Override
        public int getCount() {
            return positionInfos.size();
        }

        @Override
        public InvitePosition getItem(int position) {
            return positionInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setmData(List<InvitePosition> data) {
            this.positionInfos = data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final InvitePosition positionInfo = getItem(position);
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.role_item, null);
                holder.mTxtRank = convertView.findViewById(R.id.role_item_txt_rank);
                holder.mTxtPosition = convertView.findViewById(R.id.role_item_txt_role);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.mTxtRank.setVisibility(View.GONE);
            holder.mTxtPosition.setText(positionInfo.getDomainName());
            // The listener is set on every bind so a recycled row reports the position it now
            // shows, not the one it was first inflated for.
            convertView.setOnClickListener(v -> {
                // 触发相应roleInfo的EnentBus事件
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(1);
                eventMessage.setObject(positionInfo);
                eventMessage.setObject2(mInviteRole);
                EventBus.getDefault().post(eventMessage);
                Intent tmpIntent = new Intent();
                tmpIntent.putExtra("positionInfo", positionInfo);
                tmpIntent.putExtra("inviteRole", mInviteRole);
                getActivity().setResult(Activity.RESULT_OK, tmpIntent);
                getActivity().finish();

            });
            return convertView;
        }

        class Holder {
            private TextView mTxtRank;
            private TextView mTxtPosition;
        }
    }
}
