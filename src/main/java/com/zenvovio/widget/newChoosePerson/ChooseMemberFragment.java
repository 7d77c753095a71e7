/*
 * Lets the user pick members from a user list fetched by domain number, shown in a sticky-header
 * list with pull-to-refresh, select-all and keyword search. onCreateView runs findView, initData
 * and addAction in that order, and initData starts the first load. Selection lives on each
 * UserDetailInfo's selected flag, mirrored in mChoosedUsers; data keeps the full loaded list,
 * while the adapter may show a filtered subset. On completion the chosen IDs go to a user check
 * service, whose reply comes back through mHandlerCheckUser. That handler either passes the users
 * to CallBackChooseed and removes the fragment in the picker container, or offers a reload.
 */
package com.zenvovio.widget.newChoosePerson;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.PingYinUtil;
import com.zenvovio.widget.ClickAlfaTextView;
import com.zenvovio.widget.HintDialog;
import com.zenvovio.widget.MyRefreshLayout;
import com.zenvovio.widget.StickyListHeadersListView.StickyListHeadersListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.adapter.ChooseMemberAdapter;
import com.zenvovio.widget.newChoosePerson.adapter.NewChoosedAdapter;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 类描述：选人页面
 */
public class ChooseMemberFragment extends Fragment implements ActivityInterface {
    private ClickAlfaTextView cancel_tv;                  //取消
    private ClickAlfaTextView complete_tv;                //完成
    private ClickAlfaTextView select_num_tv;              //已选择人数
    private ClickAlfaTextView select_num_tv_bg;           //已选择人数背景
    private ImageView num_warning_iv;                     //人数过多提示按钮
    private ClickAlfaTextView select_all_tv;              //全选
    private Searchbar mSearchbar;                         //查询区域


    /**
     * Sticky-header list showing the adapter's current, possibly filtered, rows.
     */
    private StickyListHeadersListView mXLVi;
    private MyRefreshLayout mRefreshLayout;
    private CancelProgressFragment syncProgress;
    private List<UserDetailInfo> mChoosedUsers = new ArrayList<>(); //已选用户列表
    /**
     * Set while a load started by pull-to-refresh or the reload dialog is running, so a second one
     * is not started; dismissDialog and mHandlerCheckUser clear it.
     */
    private boolean isRefreshing; //是否开始刷新

    /**
     * True when every visible row is joined or selected; refreshAllselectButton sets it and the
     * select-all button reads it to choose between selecting and clearing.
     */
    private boolean mBlnAllChoose;
    private ChooseMemberAdapter adapter;
    /**
     * Passed unchanged to the adapter when it is first created.
     */
    private String[] strJoinedUsersId;
    private String domainNo;
    private String managerId;
    private View mViewRoot;

    private FragmentTransaction ft;
    private CallBackChooseed callBackChooseed;
    /**
     * True only while mChoosedUsers is non-empty (set in countSelect); the finish button does
     * nothing otherwise.
     */
    private boolean mIsClicked;

    public ChooseMemberFragment() {

    }

    /**
     * Stores the manager ID, joined user IDs, domain number and result callback; onCreateView and
     * the listeners read them later.
     */
    public ChooseMemberFragment(String mStrmanagerId, String[] strJoinUsersId, String strDomainNo, CallBackChooseed callBack) {
        managerId = mStrmanagerId;
        strJoinedUsersId = strJoinUsersId;
        domainNo = strDomainNo;
        callBackChooseed = callBack;
    }

    public String getDomainNo() {
        return domainNo;
    }

    public String getmStrManagerId() {
        return managerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run first, because initData and addAction use the views it looks up.
        mViewRoot = inflater.inflate(R.layout.fragment_choosemember, container, false);
        findView();
        initData();
        addAction();
        return mViewRoot;
    }

    @Override
    public void findView() {
        cancel_tv = (ClickAlfaTextView) mViewRoot.findViewById(R.id.cancel_tv);
        complete_tv = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_finish);
        select_num_tv = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumb);
        select_num_tv_bg = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_selectnumbbg);
        num_warning_iv = (ImageView) mViewRoot.findViewById(R.id.dailylog_atsomeone_img_warning);
        select_all_tv = (ClickAlfaTextView) mViewRoot.findViewById(R.id.new_chooseperson_frag_txt_search_all);
        mSearchbar = (Searchbar) mViewRoot.findViewById(R.id.new_chooseperson_frag_search_searchbar);

        mXLVi = (StickyListHeadersListView) mViewRoot.findViewById(R.id.stickyLV);//用户列表
        mRefreshLayout = (MyRefreshLayout) mViewRoot.findViewById(R.id.sticklayout_content);
    }

    @Override
    public void initData() {
        // Colours the refresh spinner cycles through while loading.
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.red_eb4446), ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.orange),
                ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.blue), ContextCompat.getColor(getActivity(), com.syrevel.rpsdk.R.color.green));

        // The search bar reports through mHandlerSearch: message 1 carries a keyword, message 2
        // clears the search.
        mSearchbar.setmHandler(mHandlerSearch);
        getPersonListData();
    }

    @Override
    public void addAction() {
        //取消
        cancel_tv.setListener(v -> {
            // Hides the keyboard before the picker goes away, so it is not left open over the
            // screen beneath.
            InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
            callBackChooseed.cancelback();
            ft = getActivity().getFragmentManager().beginTransaction();
            // Removes whatever fragment sits in the picker container; commitAllowingStateLoss lets
            // this commit even after the activity has saved its state.
            ft.remove(getActivity().getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
            ft.commitAllowingStateLoss();
        });
        //列表行选择
        mXLVi.setOnItemClickListener((parent, view, position, id) -> {//列表选择处理
            // The adapter exists only after the first successful load, so taps before then are
            // ignored.
            if (adapter == null) {
                return;
            }
            UserDetailInfo user = (UserDetailInfo) adapter.getItem(position);
            // Joined users cannot be toggled; for others, the selected flag and mChoosedUsers
            // change together so the counter and dialog stay consistent.
            if (!user.isJoined()) {
                if (!user.isSelected()) {
                    user.setSelected(true);
                    mChoosedUsers.add(user);
                } else {
                    user.setSelected(false);
                    mChoosedUsers.remove(user);
                }
                adapter.notifyDataSetChanged();
                countSelect();
            }
        });
        mRefreshLayout.setOnRefreshListener(() -> {//下拉刷新
            // While a load is already running, a second pull only stops the spinner instead of
            // starting another request.
            if (!isRefreshing) {
                isRefreshing = true;
                getPersonListData();
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        });

        select_num_tv_bg.setListener(v -> { //查看已选用户
            // The selected-users dialog opens only when at least one user is chosen.
            if (mChoosedUsers != null && mChoosedUsers.size() > 0) {
                Showdialog();
            }
        });

        /**
         * 全部选择
         */
        select_all_tv.setListener(v -> {
            if (adapter != null && adapter.getmData() != null) {
                for (int i = 0; i < adapter.getmData().size(); i++) {
                    if (!mBlnAllChoose) {
                        if (!adapter.getmData().get(i).isJoined() && !adapter.getmData().get(i).isSelected()) {
                            adapter.getmData().get(i).setSelected(true);
                            mChoosedUsers.add(adapter.getmData().get(i));
                        }
                    } else {
                        adapter.getmData().get(i).setSelected(false);
                        mChoosedUsers.remove(adapter.getmData().get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                countSelect();
            }
        });

        /**
         * 完成选择---与接口交互
         */
        complete_tv.setListener(v -> {
            if (mIsClicked) {
                // Tagged "sync_pg" so mHandlerCheckUser can find and dismiss it once the check
                // answers.
                new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");

                // Copies IDs in selection order; the check result arrives asynchronously in
                // mHandlerCheckUser.
                String[] userIds = new String[mChoosedUsers.size()];
                for (int i = 0; i < mChoosedUsers.size(); i++) {
                    userIds[i] = mChoosedUsers.get(i).getUserId();
                }
                Control.getControl().getUserService().checkUser(getActivity(), mHandlerCheckUser, CheckModelType.SituationType_TaskCenterAddUser, userIds);
            }
        });
    }

    /**
     * 显示进度条
     */
    private void showDialog() {
        // Creates a new progress dialog only when none is showing, so repeated loads do not stack
        // dialogs.
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissDialog() {
        // Besides closing the progress dialog, this ends the refresh state so the next pull can
        // load again.
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
        //关闭刷新
        mRefreshLayout.setRefreshing(false);
        isRefreshing = false;
    }

    /**
     * Full list from the last successful load; search filters from it and an empty search restores
     * it.
     */
    private List<UserDetailInfo> data = new ArrayList<>();

    /**
     * 根据区域编号获取人员列表
     **/

    private void getPersonListData() {
        Call<List<UserDetailInfo>> userInfoByDomainNo = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUserInfoByDomainNo(domainNo);
        showDialog();
        userInfoByDomainNo.enqueue(new RPlusCallBack<List<UserDetailInfo>>() {
            @Override
            public void onResponse(Call<List<UserDetailInfo>> call, Response<List<UserDetailInfo>> response) {
                super.onResponse(call, response);
                dismissDialog();
                // Only HTTP 200 counts as success; any other code shows the error body text, if
                // there is one, as a toast.
                if (response.code() == 200) {
                    data = response.body();
                    // Fills each user's firstPing from its first name through PingYinUtil before
                    // the list is shown.
                    for (UserDetailInfo userDetailInfo : data) {
                        userDetailInfo.setFirstPing(PingYinUtil.getPingYin(userDetailInfo.getFirstName()));
                    }
                    // The first load creates the adapter and attaches it; later loads swap the
                    // data in the same adapter.
                    if (adapter == null) {
                        adapter = new ChooseMemberAdapter(ChooseMemberFragment.this, data, false, strJoinedUsersId);
                        mXLVi.setAdapter(adapter);
                    } else {
                        adapter.setmData(data);
                        adapter.notifyDataSetChanged();
                    }
                    // The reload replaces the list, so the old selection is dropped and the
                    // counter and buttons reset through countSelect.
                    mChoosedUsers.clear();
                    countSelect();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            // Reading the error body can throw IOException, which is only printed.
                            ToastUtil.showShortToast(getActivity(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserDetailInfo>> call, Throwable t) {
                super.onFailure(call, t);
                // A network failure also clears the refresh state and shows the throwable's
                // message.
                dismissDialog();
                ToastUtil.showShortToast(getActivity(), t.getMessage());
            }
        });
    }

    /**
     * 统计已选人数并刷新按钮状态
     */
    public void countSelect() {
        // Expects the adapter to exist, since refreshAllselectButton reads its data; each caller
        // reaches here only after the adapter is set or checked. The counter text, the finish
        // button's enabled flag and the button backgrounds all follow the selection size.
        int selectNumber = mChoosedUsers.size();
        select_num_tv.setText(String.valueOf(selectNumber));
        if (mChoosedUsers.size() != 0) {
            mIsClicked = true;
            complete_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_red);
            select_num_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_gray);
        } else {
            mIsClicked = false;
            complete_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white_90);
            select_num_tv.setBackgroundResource(com.syrevel.rpsdk.R.drawable.bg_allconers5_white_90);
        }
        refreshAllselectButton();
    }

    /**
     * 刷新全选按钮
     */
    private void refreshAllselectButton() {
        // Shows "cancel all" only when every visible row is joined or selected. Example: rows
        // [joined, selected, neither] stop at the third, so the label reverts to "all" and the
        // flag is false. An empty list also gives "all".
        List<UserDetailInfo> userList = adapter.getmData();
        if (userList.size() != 0) {
            select_all_tv.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all_cancel));
            mBlnAllChoose = true;

            //检测每一位用户是否为已选职位,修改全选、取消全选
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).isJoined() || userList.get(i).isSelected()) {
                } else {
                    select_all_tv.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all));
                    mBlnAllChoose = false;
                    break;
                }
            }
        } else {
            mBlnAllChoose = false;
            select_all_tv.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_all));
        }
    }

    /**
     * 显示已选人员
     */
    private void Showdialog() {
        // Opens a dialog with a grid of the selected users; tapping a cell deselects that user.
        View choosedview = LayoutInflater.from(getActivity()).inflate(R.layout.chooseperson_choosedview, null);
        final TextView message_txt = (TextView) choosedview.findViewById(R.id.chooseperson_choosedview_txt);
        ImageView close_img = (ImageView) choosedview.findViewById(R.id.chooseperson_choosedview_img_close);
        GridView choose_grv = (GridView) choosedview.findViewById(R.id.chooseperson_choosedview_gridview);
        choose_grv.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击选中背景
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(choosedview);
        close_img.setOnClickListener(v -> dialog.dismiss());
        message_txt.setText(String.valueOf(getString(com.syrevel.rpsdk.R.string.chooseperson_personofselected) + mChoosedUsers.size() + getString(com.syrevel.rpsdk.R.string.choosepersont_man)));
        // This local adapter shadows the field; this.adapter below refers to the main list
        // adapter, which must redraw because a row flag changed.
        final NewChoosedAdapter adapter = new NewChoosedAdapter(getActivity(), mChoosedUsers);
        choose_grv.setAdapter(adapter);
        choose_grv.setOnItemClickListener((parent, view, position, id) -> {
            adapter.getmData().get(position).setSelected(false);
            // Removes the user from the shared selection list, then rebinds the grid to it and
            // refreshes the count, buttons and title.
            mChoosedUsers.remove(adapter.getmData().get(position));
            adapter.setmData(mChoosedUsers);
            adapter.notifyDataSetChanged();
            this.adapter.notifyDataSetChanged();
            countSelect();
            message_txt.setText(getString(com.syrevel.rpsdk.R.string.chooseperson_personofselected) + adapter.getmData().size() + getString(com.syrevel.rpsdk.R.string.choosepersont_man));
        });
        dialog.show();
    }


    /**
     * Handles the user check reply. Message 1 carries "responseObject": a data value of 0
     * completes the selection, and any other value offers a reload. Messages 2 and 3 toast the
     * "response" or "errorDesc" text. Each branch dismisses the "sync_pg" progress dialog.
     */
    private Handler mHandlerCheckUser = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the activity is gone or finishing are dropped, because the
            // code below needs it.
            if (getActivity()==null||getActivity().isFinishing()){
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    CheckUserResponseObject response = (CheckUserResponseObject) msg.getData().get("responseObject");
                    if (response.getData() == 0) {
                        // Hands the caller an array copy of the selected users, then closes the
                        // progress dialog and removes the picker fragment.
                        callBackChooseed.choosedmember(mChoosedUsers.toArray(new UserDetailInfo[mChoosedUsers.size()]));
                        DialogFragment progress = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                        if (progress != null) {
                            if (progress.getDialog() != null && progress.getDialog().isShowing()) {
                                progress.dismiss();
                            }
                        }
                        ft = getActivity().getFragmentManager().beginTransaction();
                        ft.remove(getActivity().getFragmentManager().findFragmentById(R.id.new_chooseperson_linlayout_fragment));
                        ft.commitAllowingStateLoss();
                    } else {
                        DialogFragment progress = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                        if (progress != null) {
                            if (progress.getDialog() != null && progress.getDialog().isShowing()) {
                                progress.dismiss();
                            }
                        }
                        new HintDialog(getActivity(), R.style.customer_dialog, getString(com.syrevel.rpsdk.R.string.person_infochange), null,
                                getString(com.syrevel.rpsdk.R.string.UPDATE), false, true, new HintDialog.CallBackClickListener() {
                            @Override
                            public void setSureClickListener(String sureText) {
                                // The confirm button reloads the list, which also clears the
                                // current selection, unless a load is already running.
                                if (!isRefreshing) {
                                    isRefreshing = true;
                                    getPersonListData();
                                }
                            }

                            @Override
                            public void setCancelClickListener() {

                            }
                        }).show();
                    }
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    //关闭进度条
                    DialogFragment progress2 = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                    if (progress2 != null) {
                        if (progress2.getDialog() != null && progress2.getDialog().isShowing()) {
                            progress2.dismiss();
                        }
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    //关闭进度条
                    DialogFragment progress3 = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
                    if (progress3 != null) {
                        if (progress3.getDialog() != null && progress3.getDialog().isShowing()) {
                            progress3.dismiss();
                        }
                    }
                    break;
            }
            // Every reply that gets this far ends any refresh state.
            mRefreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
    };


    /**
     * Message 1 hides the soft keyboard, when a view has focus, before filtering by the "search"
     * string; message 2 clears the filter and hides the keyboard.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity()==null||getActivity().isFinishing()){
                return;
            }
            switch (msg.what) {
                case 1:
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String str = msg.getData().getString("search");
                    search(str);
                    break;
                case 2:
                    search("");
                    InputMethodUtil.forceHideInputMethod(getActivity(), mSearchbar);
                    break;
            }
        }
    };

    /**
     * 进行搜索操作
     *
     * @param str 输入的关键字
     */
    private void search(String str) {
        // An empty keyword after trimming restores the full list. Otherwise a row matches when the
        // lower-cased first name, domain name and role name, joined without separators, contain
        // the keyword. Because the fields are joined, a match can span two of them: first name
        // "Li" plus domain "Sales" gives "lisales", which matches "isa".
        str = str.trim();
        if (adapter == null) {
            return;
        }
        if (!str.equals("")) {
            List<UserDetailInfo> mSubUserInfos = new ArrayList<>();
            for (UserDetailInfo info : data) {
                if ((info.getFirstName() + info.getDomainName() + info.getRoleName()).toLowerCase().contains(str.toLowerCase())) {
                    mSubUserInfos.add(info);
                }
            }
            adapter.setmData(mSubUserInfos);
            adapter.notifyDataSetChanged();
        } else {
            if (adapter != null) {
                adapter.setmData(data);
                adapter.notifyDataSetChanged();
            }
        }
        // Selections survive filtering because the flags sit on the shared user objects; this
        // refreshes the counter and the select-all label for the rows now shown.
        countSelect();
    }
}
