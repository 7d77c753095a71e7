/*
 * Shows the user's chat sessions from the Gotye IM API in a list, filters them by search text, and
 * lets the user open, pin, mute or delete a session. `mSessionList` is reloaded from
 * `api.getSessionList()` on resume and on message or group-membership callbacks. `search()` then
 * passes either the full list or a filtered copy to `ChatAdapter`, whose `setmData` also feeds the
 * shared `messageTopModels` that hold pin state. Starting a chat opens a person chooser: one pick
 * opens the chat directly, while several picks run a handler chain that creates a group, then adds
 * members, then opens the chat. The broadcast receiver, Gotye delegate and layout listener
 * registered from `onCreateView` are removed in `onDestroyView`.
 */
package com.syrevel.retailplus.im;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeNotify;
import com.gotye.api.GotyeUser;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragmentV4Support;
import com.syrevel.bo.Control;
import com.syrevel.bo.MessageTopModel;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.bo.helper.MessageTopHelper;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IMFragment extends Fragment implements ActivityInterface {
    private static final String TAG = "IMFragment";
    /**
     * Latest snapshot from `api.getSessionList()`; it may be null when the API returns none, and
     * then `search()` does nothing. It is replaced wholesale on every refresh rather than edited
     * in place.
     */
    private List<GotyeChatTarget> mSessionList = new ArrayList<>();
    private XListView mImListView;
    private NewChoosePersonFragmentV4Support mNewChoosePersonFragment;
    private ChatAdapter mChatAdapter;
    private View rootView;
    private ImageView mImgViewAddChat;
    private Searchbar mSearchbar;
    /**
     * Current filter text, written only by `mHandlerSearch`; the empty string means no filter, so
     * `search()` shows the whole session list.
     */
    private String mStrSearch = "";
    /**
     * Group id taken from the create-group response, then used for `addGroupMember` and passed to
     * the chat screen.
     */
    private String mGroupId;
    /**
     * User ids of the chosen members, not including the current user; cleared on each choice and
     * sent to `addGroupMember` once the group exists.
     */
    private List<String> mIMUserIds = new ArrayList<>();
    private FragmentTransaction ft;
    private GotyeAPI api;
    /**
     * Dialog from the latest long press; each `showDialog` call replaces it, and the dialog's
     * click handlers dismiss whichever instance this field holds.
     */
    private Dialog dialog;
    private RelativeLayout mRelativeLayoutDelete;
    private RelativeLayout mRelativeLayoutSetTop;
    private TextView mRelativeLayoutSetTopTxt;
    private RelativeLayout mReceiveRL;
    private TextView mReceiveText;
    private List<GotyeGroup> mGroupList;
    /**
     * Delete-confirmation popup created by `initRequestWindow`; `popupWindowClearDismiss` checks
     * it before dismissing.
     */
    private PopupWindow mPopupWindow;
    private DisplayMetrics metrics;
    /**
     * 键盘是否处于弹起状态
     */
    private boolean keyBoardShow = false;

    /**
     * Non-null exactly while the receiver is registered, which lets `registerReceiver` and
     * `unregisterReceiver` skip a second registration or a second unregistration.
     */
    private RemoveMSGTopReceiver mReceiver;

    /**
     * Set only when two or more people are chosen: the comma-joined first names, starting with the
     * current user.
     */
    private String mGroupName;
    /**
     * Member count including the current user, so choosing two people gives 3.
     */
    private int mGroupNum;

    /**
     * Pin state shared by the adapter rows, the long-press dialog, the row click intent and
     * `RemoveMSGTopReceiver`. `setmData` adds every shown session to it, and pinning or unpinning
     * edits it through `MessageTopHelper`.
     */
    public List<MessageTopModel> messageTopModels = new ArrayList<MessageTopModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: `findView` must run before `initData` and `addAction`, because
        // both use the views it looks up.
        rootView = inflater.inflate(R.layout.im, container, false);
        metrics = new DisplayMetrics();
        // Fills `metrics` with the default display size; the delete popup receives it later
        // through `ReminderDialog`.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        findView();
        initData();
        addAction();

        // Pairs with `unregisterReceiver` in `onDestroyView`.
        registerReceiver();
        return rootView;
    }

    /**
     * Looks the views up in `rootView`, so it needs the inflated layout. Any use of `mImListView`
     * or `mSearchbar` before this call sees null.
     */
    public void findView() {
        mImListView = (XListView) rootView.findViewById(R.id.im_lvi);
        mImgViewAddChat = (ImageView) rootView.findViewById(R.id.im_imgview_addchat);
        mSearchbar = (Searchbar) rootView.findViewById(R.id.im_searchbar);
    }

    /**
     * 获取会话列表并初始化适配器
     */
    public void initData() {
        // Pull-to-refresh is off; the list is refreshed by delegate callbacks and `onResume`
        // instead.
        mImListView.setPullRefreshEnable(false);
        api = GotyeAPI.getInstance();

        mSessionList = api.getSessionList();

        // With a null API result the adapter gets an empty list, while `mSessionList` stays null,
        // so `search()` returns early until a later refresh supplies a list.
        if (mSessionList == null) {
            mChatAdapter = new ChatAdapter(new ArrayList<GotyeChatTarget>());
        } else {
            // At first the adapter holds the same list instance as `mSessionList`, until
            // `setmData` swaps in another list.
            mChatAdapter = new ChatAdapter(mSessionList);
        }
        mImListView.setAdapter(mChatAdapter);
        // Adds 47 dp of blank space after the last row, converted to pixels for this screen by
        // `PxAndDip.dipTopx`.
        TextView textview = new TextView(getActivity());
        int threeHeigh = PxAndDip.dipTopx(getActivity(), 47);
        textview.setHeight(threeHeigh);
        mImListView.addFooterView(textview);

        // The search bar posts to `mHandlerSearch`: what 1 carries new text under the key
        // "search", and what 2 clears the filter.
        mSearchbar.setmHandler(mHandlerSearch);
    }

    /**
     * Both handled cases hide the soft keyboard first, then rerun `search()`; any other what value
     * is ignored. The `getActivity()` check keeps a message that arrives after detach from
     * touching a missing activity.
     */
    private Handler mHandlerSearch = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle b = msg.getData();
                    mStrSearch = b.getString("search");
                    // A focused view is needed to get a window token; with no focus there is no
                    // keyboard to hide.
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    search();
                    break;
                case 2:
                    mStrSearch = "";

                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    search();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择聊天人员，多人时创建群聊，单人时直接进入聊天
     */
    private void initChoosePersonFragment() {
        // The chooser's callback decides the path: no selection does nothing, one person opens a
        // direct chat, and two or more start group creation.
        mNewChoosePersonFragment = NewChoosePersonFragmentV4Support.newInstance(
                CheckModelType.SituationType_SelectChatUser, false, true, true, true);
        mNewChoosePersonFragment.setCallBackChooseed(new CallBackChooseed() {

            @Override
            public void cancelback() {
            }

            @Override
            public void choosedmember(UserDetailInfo[] infos) {
                // Cleared first so ids from an earlier choice never reach the next group.
                mIMUserIds.clear();
                if (infos != null && infos.length > 0) {
                    if (infos.length > 1) {
                        // The progress fragment tagged "sync_pg" is found and dismissed by that
                        // tag in `mHandlerAddMember` once the member-add step replies.
                        new CancelProgressFragment().show(getActivity().getFragmentManager(), "sync_pg");

                        // Example: a current user named A who picks B and C gives the name "A,B,C"
                        // and a member count of 3.
                        StringBuilder sb = new StringBuilder("");
                        sb.append(Control.getControl().getmUserDeatilInfo().getFirstName() + ",");
                        for (int i = 0; i < infos.length; i++) {
                            sb.append(infos[i].getFirstName());
                            if (i != infos.length - 1) {
                                sb.append(",");
                            }
                            mIMUserIds.add(infos[i].getUserId());
                        }
                        mGroupName = sb.toString();
                        mGroupNum = infos.length + 1;
                        // The reply goes to `mHandlerCreatGroup`; members are added only after
                        // that handler sees success.
                        Control.getControl().getImService()
                                .createGroup(getActivity(), mHandlerCreatGroup, mGroupName);
                    } else {
                        // A single pick opens the chat with the chosen user's info; the
                        // "chatcomefrom" string tells the entry paths in this file apart.
                        Intent intent = new Intent(getActivity(), IMChatActivity.class);
                        intent.putExtra("chatcomefrom", "选人");
                        intent.putExtra("chatuser", infos[0]);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
                    }
                }
            }

        });
    }

    /**
     * Wires the add-chat button, the Gotye delegate and the keyboard watcher. The delegate and the
     * layout listener are kept in fields so `onDestroyView` can remove the exact instances added.
     */
    public void addAction() {
        mImgViewAddChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh transaction per click; `replace` swaps in a new chooser in the container
                // instead of stacking chooser fragments.
                ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_bottom_during_200, R.anim.exit_from_0_during_200);

                initChoosePersonFragment();
                ft.replace(R.id.new_chooseperson_linlayout_fragment, mNewChoosePersonFragment);

                ((MainActivity) getActivity()).setmIsHaveNewAddFragment(true);
                // Committing while allowing state loss lets the click work even after the activity
                // has saved its state, but the change is then not restored.
                ft.commitAllowingStateLoss();
                // Resets the search bar's look only when nothing is typed, so a typed filter is
                // kept.
                if ("".equals(getSearchContent())) {
                    mSearchbar.init();
                }
            }
        });

        // Message, kick, dismiss and leave events reload the session list and refilter through
        // `search()`. Notify and join events only ask the API for a fresh group list or group
        // details, without redrawing.
        mGotyeDelegate = new GotyeDelegate() {

            @Override
            public void onUserKickedFromGroup(GotyeGroup group, GotyeUser kickedUser, GotyeUser actor) {
                super.onUserKickedFromGroup(group, kickedUser, actor);
                if (kickedUser == null) {
                    return;
                }
                // The session is deleted only when the kicked user is the current user; the user
                // id is compared with the kicked user's name.
                if (kickedUser.getName().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                    api.deleteSession(group, true);
                }
                // With a null reload the adapter keeps its previous data, the same guard
                // `search()` applies.
                mSessionList = api.getSessionList();
                if (mSessionList != null) {
                    search();
                }
            }

            @Override
            public void onReceiveMessage(GotyeMessage message) {
                super.onReceiveMessage(message);
                mSessionList = api.getSessionList();
                if (mSessionList != null) {
                    search();
                }

            }

            @Override
            public void onReceiveNotify(GotyeNotify notify) {
                super.onReceiveNotify(notify);
                // Any notify event triggers a group-list request; the visible list is not redrawn
                // here.
                api.reqGroupList(1);

            }

            @Override
            public void onUserDismissGroup(GotyeGroup group, GotyeUser user) {
                super.onUserDismissGroup(group, user);
                mSessionList = api.getSessionList();
                if (mSessionList != null) {
                    search();
                }
            }

            @Override
            public void onUserJoinGroup(GotyeGroup group, GotyeUser user) {
                super.onUserJoinGroup(group, user);
                // Asks for the group's details; the session list is left as it is.
                api.getGroupDetail(group, true);
            }

            @Override
            public void onUserLeaveGroup(GotyeGroup group, GotyeUser user) {
                super.onUserLeaveGroup(group, user);
                mSessionList = api.getSessionList();
                if (mSessionList != null) {
                    search();
                }
            }

        };

        // Added once per `onCreateView` and removed with the same instance in `onDestroyView`.
        api.addListener(mGotyeDelegate);

        View decorView = getActivity().getWindow().getDecorView();

        // Infers keyboard state from the visible frame height. Example: a decor height of 2000 px
        // with a 1400 px visible frame gives 0.7, under 0.8, so the keyboard counts as open; a
        // 1900 px frame gives 0.95, so it counts as closed.
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                final int vis = r.bottom - r.top;

                final int height = decorView.getHeight();
                //可见区域高度与根视图高度之比小于0.8时视为键盘弹起，0.8是适配各种分辨率的系数
                boolean isKeyboardOpen = ((double) vis / height) < 0.8 ? true : false;
                // Read on every layout pass, because the reset below depends on whether the field
                // is empty at the moment the keyboard closes.
                String mEdtSearch = mSearchbar.getmEdttxt().getText().toString();
                // Only the transition from open to closed acts: `keyBoardShow` records that the
                // previous pass saw the keyboard, so later closed passes do nothing.
                if (!isKeyboardOpen) {
                    if (keyBoardShow) {
                        keyBoardShow = false;
                        //根据edittext为空时展示不同样式
                        if ("".equals(mEdtSearch)) {
                            mSearchbar.init();
                        }
                    }
                } else {
                    keyBoardShow = true;
                }
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }


    /**
     * 搜索框过滤内容，实现过滤功能
     */
    private void search() {
        // Returns unchanged before `initData` has built the adapter, or when the last reload was
        // null.
        if (mChatAdapter == null || mSessionList == null) {
            return;
        }
        if (!mStrSearch.equals("")) {
            List<GotyeChatTarget> mSearchSessionList = new ArrayList<>();
            for (int i = 0; i < mSessionList.size(); i++) {
                if (mSessionList.get(i).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                    GotyeGroup gotyeGroup = api.getGroupDetail(mSessionList.get(i), true);
                    if (gotyeGroup.getGroupName().toLowerCase()
                            .contains(mStrSearch.toLowerCase())) {
                        mSearchSessionList.add(mSessionList.get(i));
                    }
                } else {
                    // Info is set only once a row with extra data has been bound, so a session not
                    // yet bound has null info and cannot match.
                    if (mSessionList.get(i).getInfo() == null) {
                        continue;
                    }
                    if (mSessionList.get(i).getInfo().toLowerCase()
                            .contains(mStrSearch.toLowerCase())) {
                        mSearchSessionList.add(mSessionList.get(i));
                    }
                }
            }
            // The filtered result is a new list, so `mSessionList` stays complete; `setmData` also
            // registers each entry with `messageTopModels`.
            mChatAdapter.setmData(mSearchSessionList);
        } else {
            mChatAdapter.setmData(mSessionList);
        }

        mChatAdapter.notifyDataSetChanged();

    }

    /**
     * IM消息列表长按显示的弹框
     */
    private void
    showDialog(final int position, final GotyeChatTarget gotyeChatTarget) {
        // A new dialog is built on each long press. The row fields below are overwritten each
        // time, so they always refer to the latest dialog's views.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.im_main_fragment_dialog, null);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);//往对话框中添加一个view组件
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mRelativeLayoutDelete = (RelativeLayout) view.findViewById(R.id.im_main_fragment_dialog_relative_delete);
        mRelativeLayoutSetTop = (RelativeLayout) view.findViewById(R.id.im_main_fragment_dialog_relative_settop);
        mRelativeLayoutSetTopTxt = (TextView) view.findViewById(R.id.im_main_fragment_dialog_relative_settop_txt);

        mReceiveRL = (RelativeLayout) view.findViewById(R.id.im_main_fragment_dialog_msg_switch);
        mReceiveText = (TextView) view.findViewById(R.id.im_main_fragment_dialog_msg_switch_txt);

        // Pin state is read once when the dialog opens; the set-top click toggles based on this
        // captured value.
        final boolean isTop = MessageTopHelper.isTop(messageTopModels, gotyeChatTarget);
        if (isTop) {
            mRelativeLayoutSetTopTxt.setText(R.string.dailymessagetop_cancel);
        } else {
            mRelativeLayoutSetTopTxt.setText(R.string.add_dailylog_infor_up);
        }
        //如果当前的为群聊,则增加拒收短信息的功能
        if (gotyeChatTarget.getType() != GotyeChatTargetType.GotyeChatTargetTypeGroup) {
            // Only group sessions get the message-receive switch.
            mReceiveRL.setVisibility(View.GONE);
        } else {
            mReceiveRL.setVisibility(View.VISIBLE);
            // Builds a group from the session id and loads its details, so the config lookups
            // below use the full group.
            long id = gotyeChatTarget.getId();
            GotyeGroup gotyeGroup = new GotyeGroup(id);
            final GotyeGroup finalGotyeGroup = api.getGroupDetail(gotyeGroup, true);

            boolean isReceive = false;

            // A null config leaves `isReceive` false, so the row offers the "receive" action.
            if (api.getGroupMsgConfig(finalGotyeGroup, true) != null) {
                isReceive = api.getGroupMsgConfig(finalGotyeGroup, true)
                        .equals(GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice);
            }

            // The label names the opposite of the current state: a group receiving messages and
            // notices shows the unreceive tip.
            String text = getResources().getString(
                    isReceive
                            ? R.string.unreceive_msg_tip
                            : R.string.receive_msg_tip);

            mReceiveText.setText(text);

            mReceiveRL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anything other than `ReceivingGroupMsgAndNotice`, including null, switches
                    // to it and clears the stored do-not-disturb mark. Otherwise the group is
                    // switched to `ReceivingGroupMsg` and marked, which makes `getView` show the
                    // `mViewNews` icon for that row.
                    if (!GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice
                            .equals(api.getGroupMsgConfig(finalGotyeGroup, true))) {
                        api.setGroupMsgConfig(finalGotyeGroup, GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice);
                        SharedPreferencesUtil.removeGroupDontdisturb(finalGotyeGroup.getGroupID());
                    } else {
                        api.setGroupMsgConfig(finalGotyeGroup, GotyeGroupMsgConfig.ReceivingGroupMsg);
                        SharedPreferencesUtil.setGroupDontdisturb(finalGotyeGroup.getGroupID());
                    }
                    dialog.dismiss();

                    // Puts the full session list into the adapter rather than going through
                    // `search()`, so any typed filter stops applying until the next `search()`.
                    List<GotyeChatTarget> sessionList = api.getSessionList();
                    mChatAdapter.setmData(sessionList);
                    mChatAdapter.notifyDataSetChanged();
                }
            });
        }

        // The pin is changed both in the API session and in `messageTopModels`, so row backgrounds
        // and the click intent's "topStatus" agree. The list is then reloaded unfiltered.
        mRelativeLayoutSetTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTop) {
                    api.markSessionIsTop(gotyeChatTarget, false);
                    MessageTopHelper.removeFromTop(messageTopModels, gotyeChatTarget);
                } else {
                    api.markSessionIsTop(gotyeChatTarget, true);
                    MessageTopHelper.addToTop(messageTopModels, gotyeChatTarget);
                }
                mSessionList = api.getSessionList();
                mChatAdapter.setmData(mSessionList);
                mChatAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // The delete option closes this dialog and opens the confirmation popup in its place.
        mRelativeLayoutDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRequestWindow(gotyeChatTarget);
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认是否删除会话框
     */
    public void initRequestWindow(final GotyeChatTarget gotyeChatTarget) {
        // 设置背景颜色变暗
        rootView.setAlpha(0.5f);

        String menuTitle = new String();

        // 设置提示 Item 按项初始化
        List<String> menuItems = new ArrayList<String>();
        // Items and listeners are matched by index: 0 confirms and 1 cancels, so the two lists
        // must stay aligned.
        List<View.OnClickListener> menuItemsClickListeners = new ArrayList<View.OnClickListener>();

        menuItems.add(0, getResources().getString(R.string.quit_enterprise_ok));
        menuItems.add(1, getResources().getString(R.string.quit_enterprise_cancel));

        menuItemsClickListeners.add(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting, the unfiltered session list is reloaded into the adapter before
                // the popup closes.
                api.deleteSession(gotyeChatTarget, true);
                mSessionList = api.getSessionList();
                mChatAdapter.setmData(mSessionList);
                mChatAdapter.notifyDataSetChanged();
                popupWindowClearDismiss();
            }
        });
        menuItemsClickListeners.add(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClearDismiss();
            }
        });
        ReminderDialog reminderDialog = new ReminderDialog(getActivity(), "确认删除对话？", menuItems, menuItemsClickListeners, metrics);

        // `ReminderDialog` builds the popup from the title, items, listeners and screen metrics;
        // the popup is shown at the bottom of `rootView` with the `mystyle` animation.
        mPopupWindow = reminderDialog.initPopupView(getActivity());

        // 设置进出动画
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        // 设置显示位置
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 结束popupWindow
     */
    public void popupWindowClearDismiss() {
        // Restores the full opacity that `initRequestWindow` dropped to 0.5, in the same step that
        // closes the popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            rootView.setAlpha(1.0f);
        }

    }

    /**
     * 会话列表适配器 实现listview
     */
    class ChatAdapter extends BaseAdapter {
        private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
        /**
         * Either the same list as `mSessionList` or a filtered copy; it may be null, in which case
         * `getCount` reports 0.
         */
        private List<GotyeChatTarget> sessionList;
        private LayoutInflater mLayoutInflater;
        private AbImageDownloader mAbImageDownloader = null;

        /**
         * Caches each row's child views in the view's tag, so recycled rows skip `findViewById`.
         */
        public class Holder {
            public ImageView mViewNews;// 消息提示图片
            public View mViewTopLine, mViewBottomLine;// 顶部分割线，底部分割线
            public ImageView mImgViewPhoto, mViewSystemIcon;// 账号图片,R助手图片
            public TextView mTxtChatContent, mTxtTitle, mTxtDate, mTxtUnreadNumber;// 消息，标题，日期，未读信息
        }

        @Override
        public int getCount() {
            // Null and empty lists both give 0 rows.
            if (sessionList == null || sessionList.size() == 0) {
                return 0;
            }
            return sessionList.size();
        }

        @Override
        public Object getItem(int position) {
            return sessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever the data is swapped or filtered.
            return position;
        }

        /**
         * IM消息列表 初始化listview界面
         *
         * @param sessionList
         */
        public ChatAdapter(List<GotyeChatTarget> sessionList) {
            // Avatars load through a downloader bound to the application context and sized 100 by
            // 100; the inflater comes from the activity, so the fragment must be attached when the
            // adapter is built.
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            mAbImageDownloader.setWidth(100);
            mAbImageDownloader.setHeight(100);
            mAbImageDownloader.setType(1);

            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                    getActivity().LAYOUT_INFLATER_SERVICE);
            this.sessionList = sessionList;

        }

        /**
         * Rows take one of two paths depending on whether the last message has extra data. With
         * extra data, the parsed `ExtraObject` supplies names, source type and rank colour.
         * Without it, the group's details or the session's last stored message are used. Both
         * paths set the pin background, unread badge, date and click and long-click handlers.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder = null;
            if (view == null) {
                holder = new Holder();
                view = mLayoutInflater
                        .inflate(R.layout.im_main_item, null);
                holder.mImgViewPhoto = (ImageView) view.findViewById(R.id.im_main_item_imgview_chatphoto);
                holder.mTxtChatContent = (TextView) view.findViewById(R.id.im_main_item_txt_chatcontent);
                holder.mTxtTitle = (TextView) view.findViewById(R.id.im_main_item_txt_chatname);
                holder.mTxtDate = (TextView) view.findViewById(R.id.im_main_item_txt_date);
                holder.mTxtUnreadNumber = (TextView) view.findViewById(R.id.im_main_item_txt_unreadnumber);
                holder.mViewTopLine = view.findViewById(R.id.im_chat_item_view_top_line);
                holder.mViewBottomLine = view.findViewById(R.id.im_chat_item_view_bottom_line);
                holder.mViewSystemIcon = (ImageView) view.findViewById(R.id.im_main_item_imgview_system);
                holder.mViewNews = (ImageView) view.findViewById(R.id.im_main_item_img_news);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Set on every bind so a recycled row never keeps another session's pin background.
            setTopBg(view, sessionList.get(position));

            // Only the first row shows the top divider; every row shows the bottom one.
            if (position == 0) {
                holder.mViewTopLine.setVisibility(View.VISIBLE);
                holder.mViewBottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.mViewTopLine.setVisibility(View.GONE);
                holder.mViewBottomLine.setVisibility(View.VISIBLE);
            }

            // The badge shows the unread count and is hidden when the count is 0.
            int count = api.getUnreadMessageCount(sessionList.get(position));
            if (count != 0) {
                holder.mTxtUnreadNumber.setVisibility(View.VISIBLE);
                holder.mTxtUnreadNumber.setText("" + count);
            } else {
                holder.mTxtUnreadNumber.setVisibility(View.GONE);
            }
            // The last message decides which branch runs and supplies the preview text and the
            // date.
            GotyeMessage lastMessage = api.getLastMessage(sessionList.get(position));
            String mExtraData = lastMessage.getExtraData();
            if (mExtraData != null) {
                // Clearing the listeners and title first means a recycled row that fails to parse
                // cannot keep another session's click targets or name.
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                holder.mTxtTitle.setText("");
                Gson gson = new Gson();
                try {
                    // Any failure while parsing or binding lands in the catches below. The row
                    // then keeps the rest of what it showed so far, with a blank title and no
                    // listeners.
                    final ExtraObject extraObject = gson.fromJson(mExtraData, ExtraObject.class);
                    // Stays 0, which picks the default colour, unless a personal message sets it;
                    // system sources set it to -5.
                    int mRank = 0;
                    //判断消息列表是单聊还是群聊
                    if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                        holder.mViewSystemIcon.setVisibility(View.GONE);
                        holder.mImgViewPhoto.setImageResource(R.drawable.image_head_group);
                        holder.mImgViewPhoto.setVisibility(View.VISIBLE);
                        GotyeGroup gotyeGroup = api.getGroupDetail(sessionList.get(position), false);
                        holder.mTxtTitle.setText(gotyeGroup.getGroupName());

                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                        //判断是否开启群消息免打扰
                        if (api.getGroupMsgConfig(gotyeGroup, true) != null) {
                            if (api.getGroupMsgConfig(gotyeGroup, true)
                                    .equals(GotyeGroupMsgConfig.ReceivingGroupMsg)) {
                                holder.mViewNews.setVisibility(View.VISIBLE);
                            } else {
                                holder.mViewNews.setVisibility(View.GONE);
                            }
                        }
                        // A cached local icon is shown when it decodes, and a media download is
                        // requested on every bind whether or not it decoded.
                        if (gotyeGroup.getIcon() != null) {
                            Bitmap bitmap = BitmapUtil.getBitmap(gotyeGroup.getIcon().getPath());
                            if (bitmap != null) {
                                holder.mImgViewPhoto.setImageBitmap(bitmap);
                            }
                            api.downloadMedia(gotyeGroup.getIcon());
                        }
                    } else {
                        holder.mViewNews.setVisibility(View.GONE);
                        //根据消息来源设置消息列表布局
                        switch (extraObject.getMsgSorce()) {
                            // Person-to-person message: when the current user sent it, the row
                            // shows the receiver's name, thumbnail and rank; otherwise the
                            // sender's. Info is set to that name so `search()` can match it.
                            case 0:
                                holder.mViewSystemIcon.setVisibility(View.GONE);
                                holder.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
                                holder.mImgViewPhoto.setVisibility(View.VISIBLE);

                                String mImgviewPath = null;
                                if (Control.getControl().getmUserDeatilInfo().getUserId()
                                        .equals(extraObject.getSenderID())) {
                                    holder.mTxtTitle.setText(extraObject.getRecverName());
                                    sessionList.get(position).setInfo(extraObject.getRecverName());
                                    mImgviewPath = extraObject.getRecverThumb();
                                    mRank = extraObject.getRecverRank();
                                } else {
                                    holder.mTxtTitle.setText(extraObject.getSenderName());
                                    sessionList.get(position).setInfo(extraObject.getSenderName());
                                    mImgviewPath = extraObject.getSenderThumb();
                                    mRank = extraObject.getSenderRank();
                                }
                                mAbImageDownloader.display(holder.mImgViewPhoto, mImgviewPath);
                                // Rank colours: 1 purple, 2 orange, 3 blue, 4 green; any other
                                // value uses the default colour.
                                switch (mRank) {
                                    case 1:
                                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.purple));
                                        break;
                                    case 2:
                                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.orange));
                                        break;
                                    case 3:
                                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.blue));
                                        break;
                                    case 4:
                                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.green));
                                        break;
                                    default:
                                        holder.mTxtTitle.setTextColor(getResources().getColor(R.color.white_percent_of_six));
                                        break;
                                }
                                break;
                            // Sources 1 to 3 are fixed system rows with their own icon, badge
                            // background and title. Info takes that title, and the rank is -5. A
                            // source value outside 0 to 3 matches no case, so the title stays
                            // blank.
                            case 1:
                                holder.mViewSystemIcon.setVisibility(View.VISIBLE);
                                holder.mImgViewPhoto.setVisibility(View.GONE);
                                holder.mViewSystemIcon.setBackgroundResource(R.drawable.bg_all_allconers6_red);
                                holder.mViewSystemIcon.setImageResource(R.drawable.image_mes_p1);
                                holder.mTxtTitle.setText(getResources().getString(R.string.Notification));
                                holder.mTxtTitle.setTextColor(getResources().getColor(android.R.color.black));
                                sessionList.get(position).setInfo(getResources().getString(R.string.Notification));
                                mRank = -5;
                                break;
                            case 2:
                                holder.mViewSystemIcon.setVisibility(View.VISIBLE);
                                holder.mImgViewPhoto.setVisibility(View.GONE);
                                holder.mViewSystemIcon.setBackgroundResource(R.drawable.bg_all_allconers6_green);
                                holder.mViewSystemIcon.setImageResource(R.drawable.image_logo_p1);
                                holder.mTxtTitle.setText(getResources().getString(R.string.R_Assistant));
                                holder.mTxtTitle.setTextColor(getResources().getColor(android.R.color.black));
                                sessionList.get(position).setInfo(getResources().getString(R.string.R_Assistant));
                                mRank = -5;
                                break;
                            case 3:
                                holder.mViewSystemIcon.setVisibility(View.VISIBLE);
                                holder.mImgViewPhoto.setVisibility(View.GONE);
                                holder.mViewSystemIcon.setBackgroundResource(R.drawable.bg_all_allconers6_blue);
                                holder.mViewSystemIcon.setImageResource(R.drawable.image_broadcast);
                                holder.mTxtTitle.setText(getResources().getString(R.string.Company_Broadcast));
                                holder.mTxtTitle.setTextColor(getResources().getColor(android.R.color.black));
                                sessionList.get(position).setInfo(getResources().getString(R.string.Company_Broadcast));
                                mRank = -5;
                                break;
                        }
                    }
                    //如果当前消息为文字消息
                    if (lastMessage.getType() == GotyeMessageType.GotyeMessageTypeText) {
                        if (extraObject != null) {
                            holder.mTxtChatContent.setText(lastMessage.getText());
                        }
                    } else if (lastMessage.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                        holder.mTxtChatContent.setText(getResources().getString(R.string.Picture));
                    } else if (lastMessage.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                        holder.mTxtChatContent.setText(getResources().getString(R.string.Audio));
                    }
                    // The date is in seconds; the `1000L` factor forces long arithmetic, since an
                    // int product such as 2,000,000,000 × 1000 would overflow.
                    String dateStr = TimeUtil.dateToMessageTime(lastMessage.getDate() * 1000L);
                    holder.mTxtDate.setText(dateStr);

                    // Final copies so the anonymous listeners can capture the values computed in
                    // this bind.
                    final int mRankCopy = mRank;
                    final Holder holderCopy = holder;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), IMChatActivity.class);
                            Log.e(TAG, "getType:" + sessionList.get(position).getType());
                            if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                                intent.putExtra("chatcomefrom", "群聊消息");
                                // The title is read from the TextView when the row is clicked, so
                                // it is whatever the last bind showed.
                                intent.putExtra("Title", holderCopy.mTxtTitle.getText());

                            } else {
                                intent.putExtra("chatcomefrom", "单人消息");
                                intent.putExtra("Title", holderCopy.mTxtTitle.getText());
                            }
                            // The chat screen also receives the pin state, the target, the rank,
                            // and "isHiddenBottom", which is false only for personal messages
                            // (source 0).
                            intent.putExtra("topStatus", MessageTopHelper.isTop(messageTopModels, sessionList.get(position)));
                            intent.putExtra("Target", (Serializable) sessionList.get(position));
                            intent.putExtra("Rank", mRankCopy);
                            if (extraObject != null) {
                                if (extraObject.getMsgSorce() == 0) {
                                    intent.putExtra("isHiddenBottom", false);
                                } else {
                                    intent.putExtra("isHiddenBottom", true);
                                }
                            } else {
                                intent.putExtra("isHiddenBottom", false);
                            }

                            startActivity(intent);

                        }
                    });
                    view.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showDialog(position, sessionList.get(position));
                            // Returning true consumes the long press, so no click follows when
                            // the finger lifts.
                            return true;
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //判断是单聊还是群聊
                if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                    holder.mViewSystemIcon.setVisibility(View.GONE);
                    holder.mImgViewPhoto.setImageResource(R.drawable.image_head_group);
                    holder.mImgViewPhoto.setVisibility(View.VISIBLE);
                    GotyeGroup gotyeGroup = api.getGroupDetail(sessionList.get(position), false);
                    holder.mTxtTitle.setText(gotyeGroup.getGroupName());

                    holder.mTxtTitle.setTextColor(getResources().getColor(R.color.white_percent_of_three));
                    //判断是否开启消息免打扰
                    if (api.getGroupMsgConfig(gotyeGroup, true) != null) {
                        if (api.getGroupMsgConfig(gotyeGroup, true)
                                .equals(GotyeGroupMsgConfig.ReceivingGroupMsg)) {
                            holder.mViewNews.setVisibility(View.VISIBLE);
                        } else {
                            holder.mViewNews.setVisibility(View.GONE);
                        }
                    }
                    if (gotyeGroup.getIcon() != null) {
                        Bitmap bitmap = BitmapUtil.getBitmap(gotyeGroup.getIcon().getPath());
                        if (bitmap != null) {
                            holder.mImgViewPhoto.setImageBitmap(bitmap);
                        }
                        api.downloadMedia(gotyeGroup.getIcon());
                    }
                } else if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeUser)) {
                    holder.mViewNews.setVisibility(View.GONE);
                    final List<GotyeMessage> messageList = api.getMessageList(sessionList.get(position), false);

                    final GotyeMessage message = messageList.get(messageList.size() - 1);
                    String extraData = message.getExtraData();

                    ExtraObject extraObject = null;
                    if (extraData == null) {
                        extraObject = new ExtraObject();
                    } else {
                        Gson gson = new Gson();
                        extraObject = gson.fromJson(extraData, ExtraObject.class);
                    }

                    holder.mViewSystemIcon.setVisibility(View.GONE);
                    holder.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
                    holder.mImgViewPhoto.setVisibility(View.VISIBLE);
                    holder.mTxtTitle.setText(extraObject.getRecverName());
                }

                // Text messages leave `mTxtChatContent` untouched in this branch; only image and
                // audio get placeholder labels.
                if (lastMessage.getType() != GotyeMessageType.GotyeMessageTypeText) {
                    if (lastMessage.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                        holder.mTxtChatContent.setText(getResources().getString(R.string.Picture));
                    } else if (lastMessage.getType() == GotyeMessageType.GotyeMessageTypeAudio) {
                        holder.mTxtChatContent.setText(getResources().getString(R.string.Audio));
                    }
                }
                //设置消息时间
                String dateStr = TimeUtil.dateToMessageTime(lastMessage.getDate() * 1000L);
                holder.mTxtDate.setText(dateStr);

                final Holder holderCopy = holder;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), IMChatActivity.class);
                        if (sessionList.get(position).getType().equals(GotyeChatTargetType.GotyeChatTargetTypeGroup)) {
                            intent.putExtra("chatcomefrom", "群聊消息");
                            intent.putExtra("Title", holderCopy.mTxtTitle.getText());


                        } else {
                            intent.putExtra("chatcomefrom", "单人消息");
                            intent.putExtra("Title", holderCopy.mTxtTitle.getText());

                        }

                        // This path passes no "topStatus", "Rank" or "isHiddenBottom" extras, and
                        // it plays the slide-in transition after starting the chat.
                        intent.putExtra("Target", (Serializable) sessionList.get(position));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDialog(position, sessionList.get(position));
                        return true;
                    }
                });

            }
            return view;
        }

        /**
         * Pinned sessions use the `white_percent_of_95` background, and the rest use plain white.
         */
        private void setTopBg(View view, GotyeChatTarget chatTarget) {
            if (MessageTopHelper.isTop(messageTopModels, chatTarget)) {
                view.setBackgroundResource(R.color.white_percent_of_95);
            } else {
                view.setBackgroundResource(R.color.white);
            }
        }

        public List<GotyeChatTarget> getmData() {
            return sessionList;
        }

        /**
         * Replaces the list reference without copying, then registers every entry with
         * `messageTopModels` so pin lookups have a model for each shown session.
         */
        public void setmData(List<GotyeChatTarget> mData) {
            this.sessionList = mData;
            //同步会话的置顶信息
            initMessageTopModel(mData);
        }

        /**
         * A null or empty list adds nothing; otherwise each target is passed to
         * `MessageTopHelper.addToModel` in list order.
         */
        void initMessageTopModel(List<GotyeChatTarget> mData) {
            if (mData == null || mData.isEmpty()) {
                return;
            }
            for (int i = 0; i < mData.size(); i++) {
                GotyeChatTarget gotyeChatTarget = mData.get(i);
                MessageTopHelper.addToModel(messageTopModels, gotyeChatTarget);
            }
        }
    }

    /**
     * 创建群聊 handler
     */
    private Handler mHandlerCreatGroup = new Handler() {
        // Create-group replies: what 3 shows the error description, and what 2 shows the response
        // text. What 1 either reads the new group id and starts the member add, which replies to
        // `mHandlerAddMember`, or shows the response text when `isSuccess` is false.
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 3: {
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
                }
                case 1: {
                    if (bundle.getBoolean("isSuccess")) {
                        GetIMGroupIdResponseObject responseObject = (GetIMGroupIdResponseObject) bundle
                                .getSerializable("responseObject");
                        mGroupId = responseObject.getData().getGroupId();
                        Control.getControl().getImService()
                                .addGroupMember(getActivity(), mHandlerAddMember, mGroupId, mIMUserIds);

                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                }
                case 2: {
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                }

                default: {
                    break;
                }
            }
        }
    };
    /**
     * 添加群人员的 handler
     */
    private Handler mHandlerAddMember = new Handler() {

        // Only what 1 opens the new group chat, with id, name and member count. Whatever the
        // reply, the "sync_pg" progress fragment is dismissed if it is showing.
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {

                case 1: {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), IMChatActivity.class);
                    intent.putExtra("chatcomefrom", "选择添加群聊");
                    intent.putExtra("groupid", mGroupId);
                    intent.putExtra("groupName", mGroupName);
                    intent.putExtra("groupNum", mGroupNum);
                    startActivity(intent);
                    break;
                }
            }
            // Looked up through the framework fragment manager, because the progress fragment was
            // shown through `getActivity().getFragmentManager()`. Dismissing while allowing state
            // loss avoids an exception if the activity has already saved its state.
            DialogFragment dialog = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("sync_pg");
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.dismissAllowingStateLoss();
            }

        }

    };

    /**
     * Reloads on every resume, so sessions changed elsewhere appear. A null reload clears the
     * adapter, and `getCount` then returns 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSessionList = api.getSessionList();
        if (mSessionList != null) {
            search();
        } else {
            mChatAdapter.setmData(mSessionList);
            mChatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Static, with a weak reference, so the registered receiver does not hold the fragment in
     * memory. It only removes the given target from `messageTopModels` and does not redraw the
     * list.
     */
    public static class RemoveMSGTopReceiver extends BroadcastReceiver {

        private WeakReference<IMFragment> fragmentRef;

        public RemoveMSGTopReceiver(IMFragment mIMFragment) {
            fragmentRef = new WeakReference<IMFragment>(mIMFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one in the filter built in `registerReceiver`.
            if (intent.getAction().equals("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP")) {
                GotyeChatTarget target = (GotyeChatTarget) intent.getSerializableExtra("target");
                MessageTopHelper.removeFromTop(fragmentRef.get().messageTopModels, target);
            }
        }
    }

    /**
     * Guarded by the null check, so a repeated call does not register a second receiver.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new RemoveMSGTopReceiver(this);
            IntentFilter intentFilter = new IntentFilter("COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP");
            getActivity().registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Unregisters and clears the field, so a later `registerReceiver` can register again.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    private GotyeDelegate mGotyeDelegate;

    /**
     * Undoes the three registrations made from `onCreateView`; each removal uses the same instance
     * that was added.
     */
    @Override
    public void onDestroyView() {
        unregisterReceiver();
        api.removeListener(mGotyeDelegate);
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment resets the search bar's look only when its text is empty, as
        // `onStop` does.
        if (hidden) {
            Log.e("IMFragment", "onHiddenChanged: fragment 此时不可见");
            String mSearch = getSearchContent();
            if ("".equals(mSearch)) {
                mSearchbar.init();
            }
        }
    }

    /**
     * Returns an empty string when the search bar has no EditText, so callers can compare with ""
     * without a null check.
     */
    private String getSearchContent() {
        EditText mEditText = mSearchbar.getmEdttxt();
        if (mEditText != null) {
            return mSearchbar.getmEdttxt().getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Stopping the fragment resets the search bar's look only when no filter text is typed.
     */
    @Override
    public void onStop() {
        Log.e("IMFragment", "onStop: fragment 此时不可见");
        String mSearch = getSearchContent();
        if ("".equals(mSearch)) {
            mSearchbar.init();
        }
        super.onStop();
    }
}
