/*
 * Shows a paged list of unfinished tasks. The user can filter it by category or task type, search
 * it by keyword, or switch into a reminder mode where tasks are checked and reminders are sent.
 * Each list load goes through requestList or requestUrgeList. Both clear the isRequest flag when
 * they start and set it again when the call returns, and most click handlers do nothing while it
 * is false. Filter state (mIntChoosedtag, mTypeId, search, PageNo) lives in fields that each load
 * reads. Loaded rows collect in allTaskUnFinish, which is handed to the list adapter. Search text
 * and reminder results arrive as Messages on two HandlerHolders built with this fragment.
 */
package com.syrevel.retailplus.task.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovio.retailplus.net.DialogUtils;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.newtask.ChildTask;
import com.syrevel.bo.entitys.newtask.Task;
import com.syrevel.bo.entitys.newtask.TaskIdData;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.task.TaskAddActivity;
import com.syrevel.retailplus.task.adapter.MyAdapter;
import com.syrevel.retailplus.task.adapter.MyChildAdapter;
import com.syrevel.retailplus.task.adapter.TaskTypeAdapter;
import com.syrevel.retailplus.task.model.TaskGoingListModel;
import com.syrevel.retailplus.task.model.TaskTypeBean;
import com.syrevel.retailplus.task.model.TaskgoingListBean;
import com.syrevel.util.InputMethodUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ClickAlfaImageView;
import com.syrevel.widget.ClickAlfaTextView;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fragment is its own Handler callback and its own pull-to-refresh listener. It also supplies
 * the findView, initData and addAction steps that onCreateView calls in that order.
 */
public class TaskUnFinishFragment extends Fragment implements ActivityInterface, Handler.Callback, XListView.IXListViewListener {
    /**
     * 添加
     */
    private ClickAlfaImageView mImgAdd;
    /**
     * 通过关键字查找
     */
    private ClickAlfaImageView mImgNocompleteSearch;
    /**
     * 取消提醒
     */
    private ClickAlfaTextView mTxtRemindCancel;
    /**
     * 未完成选择框
     */
    private TextView mTxtKind;
    /**
     * 计划，用于popubwindow弹出时防止遮住
     */
    private View tag;
    /**
     * 没有提示的相对布局
     */
    private RelativeLayout mRelativeLayoutTipNo;
    /**
     * 没有通过服务器获取下来数据时候的相对布局
     */
    private RelativeLayout mRelativeLayoutNoNoneRemind;
    /**
     * 没有未完成提醒按钮时候的布局
     */
    private RelativeLayout mRelativeLayoutNoRemind;
    /**
     * 未完成搜索出来的布局
     */
    private RelativeLayout mRelativeLayoutNoSearching;
    /**
     * 任务列表的
     */
    private XListView mTaskListView;
    /**
     * 任务列的适配器
     */
    private MyAdapter mMyAdapter;
    /**
     * 全选
     */
    private ClickAlfaTextView mTxtRemindAll;
    /**
     * 进入任务提醒界面的布局
     */
    private RelativeLayout mRelativeLayoutToRemind;
    /**
     * 已经选择的任务个数
     */
    private int selectnumber;
    /**
     * 搜索提示框
     */
    private TextView mTxtSearchTips;
    /**
     * 已加载的数据
     */
    private List<TaskTypeBean> mTaskTypes = new ArrayList<>();
    /**
     * 当两类分类同时存在时用于请求
     */
    private String mIsCompleteTypeId = "";
    /**
     * 取消未完成搜索
     */
    private ClickAlfaTextView mTxtNoCompleteSearchCancel;
    /**
     * 推送给所有人的dialog大小
     */
    private TextView mTxtPush;

    /**
     * 提醒
     */
    private RelativeLayout mRelativeLayoutRemind;
    /**
     * 用于选择子项数据
     */
    private Dialog dialog;
    /**
     * 请求方式，这里如果在每种类型下在请求taskTypeIds，用请求方式
     */
    private int mIntChoosedtag = 4;
    /**
     * 任务类型ID
     */
    private String mTypeId = "";
    /**
     * 手机的宽高
     */
    private DisplayMetrics metrics;
    /**
     * 搜索框
     */
    private Searchbar mTaskNoCompleteSearchbar;
    /**
     * 判断是否在搜索状态，防止搜索时下拉刷新
     */
    private boolean mIsSearch = false;
    /**
     * 未完成搜索的handlerholder
     */
    private HandlerHolder mHandlerNoCompleteSearch = new HandlerHolder(this);
    /**
     * 任务提醒的handlerholder
     */
    private HandlerHolder mHandlerReminder = new HandlerHolder(this);
    /**
     * 任务提醒的pop
     */
    private PopupWindow mPopupWindow;
    /**
     * Current search keyword. It is sent as the search value on every requestList call, and it is
     * null when no search is active (before any search and after the search is cancelled).
     */
    private String search;
    /**
     * True while the fragment is in reminder mode. In that mode the list comes from
     * requestUrgeList, and a pull-to-refresh leaves the mode instead of reloading.
     */
    private boolean isRemind;
    /**
     * Request gate. It starts false, so the buttons guarded by it do nothing until the first load
     * started from showUnFinishTask returns. requestList and requestUrgeList set it false again
     * for the length of each call.
     */
    private boolean isRequest;
    /**
     * 显示进度条的动画
     */
    private AnimationDrawable animationDrawable;
    /**
     * Loading indicator whose background is the frame animation held in animationDrawable.
     */
    private ImageView mImgLoading;
    /**
     * 子项适配器
     */
    private MyChildAdapter myChildAdapter;
    /**
     * pagerNumber和每页显示的数据项目
     */
    private int PageNo = 1, PageSize = 10;
    /**
     * 空数据列初始化数据，用于初始化适配器
     */
    private List<Task> nulltask = new ArrayList<>();
    /**
     * 存储所有的未完成的任务
     */
    private List<Task> allTaskUnFinish = new ArrayList<>();
    /**
     * 根View，findView时需要
     */
    private View mView;
    /**
     * Preferences file read by setTextSize for the stored "language" value.
     */
    private SharedPreferences mSharedPreferences;


    /**
     * Both HandlerHolders deliver to this one callback, so the message target tells which flow
     * sent it. Returning false leaves the message unconsumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages for any other target are ignored.
        if (msg.getTarget().equals(mHandlerNoCompleteSearch)) {
            handlerNoCompleteSearch(msg);
        } else if (msg.getTarget().equals(mHandlerReminder)) {
            handlerReminder(msg);
        }
        return false;
    }

    /**
     * Handles a submitted keyword from the search bar. Only what == 1 is acted on.
     */
    private void handlerNoCompleteSearch(Message msg) {
        if (msg.what == 1) {
            // The fragment may already be detached when the message arrives. Without an activity
            // there is no window to hide the keyboard from and nothing to reload.
            if (getActivity() == null) {
                return;
            }
            // If a view has focus, the keyboard is hidden through that view's window token.
            // Otherwise the helper is given the search bar's edit text directly.
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                InputMethodUtil.forceHideInputMethod(getActivity(), mTaskNoCompleteSearchbar.getmEdttxt());
            }
            Bundle b = msg.getData();
            search = b.getString("search");
            // A null or empty keyword starts no request, so the current list stays as it is.
            if (search == null || search.equals("")) {
                return;
            }
            // A new keyword restarts paging. Page 1 also makes requestList clear the accumulated
            // rows before adding the results.
            PageNo = 1;
            requestList(PageNo, PageSize);
        }
    }

    /**
     * Handles the result of a reminder request sent from initRequestWindow. It stops any refresh
     * or loading animation first.
     */
    private void handlerReminder(Message msg) {
        stopRefresh();
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1:
                // On success the toast is shown and remindCancel leaves reminder mode and reloads
                // page 1. remindCancel does nothing while isRequest is false.
                if (b.getBoolean("isSuccess")) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.have_remind), Toast.LENGTH_SHORT).show();
                    remindCancel();
                } else {
                    String hint = b.getString("response", "");
                    Tool.showToast(hint);
                }
                break;
            // what 2 and what 3 only show the text the sender put in the bundle, under "response"
            // and "errorDesc" respectively.
            case 2:
                String message = b.getString("response", "");
                Tool.showToast(message);
                break;
            case 3:
                String hint = b.getString("errorDesc", "");
                Tool.showToast(hint);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus subscriber for the "tasklistrefresh" tag. Only a payload of 0 triggers a refresh;
     * any other value is ignored.
     */
    @Subscriber(tag = "tasklistrefresh")
    private void tasklistrefresh(int s) {
        if (s == 0) {
            onRefresh();
        }
    }

    /**
     * Screen metrics are measured here, before findView, because initRequestWindow later passes
     * them to ReminderDialog. initData must run after findView, since it uses the views found
     * there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.task_unfinish_fragment, container, false);
        // The loading dialog created here is stored in the shared dialog field.
        // ShowChildTaskListDialog and showAllTypeDialog later replace it with their own dialogs.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog = DialogUtils.loadingDialog(getActivity());
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void findView() {
        // The tag view is only used as the anchor for the category popup in
        // PopMenu.showAsDropDown.
        tag = mView.findViewById(R.id.tag);
        mRelativeLayoutTipNo = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_no);
        mRelativeLayoutNoNoneRemind = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_no_none_remind);
        mRelativeLayoutNoRemind = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_no_remind);
        mRelativeLayoutNoSearching = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_no_searching);
        mRelativeLayoutRemind = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_remind);
        mRelativeLayoutToRemind = (RelativeLayout) mView.findViewById(R.id.task_main_relativelayout_to_remind);
        mImgLoading = (ImageView) mView.findViewById(R.id.img_loading);
        mImgNocompleteSearch = (ClickAlfaImageView) mView.findViewById(R.id.task_main_img_remind);
        mImgAdd = (ClickAlfaImageView) mView.findViewById(R.id.task_main_img_add);
        mTxtRemindCancel = (ClickAlfaTextView) mView.findViewById(R.id.task_main_txt_remind_cancel);
        mTxtRemindAll = (ClickAlfaTextView) mView.findViewById(R.id.task_main_txt_remind_allchoose);
        mTxtNoCompleteSearchCancel = (ClickAlfaTextView) mView.findViewById(R.id.task_main_txt_no_search_cancel);
        mTxtSearchTips = (TextView) mView.findViewById(R.id.task_main_txt_search_tips);
        mTxtPush = (TextView) mView.findViewById(R.id.task_main_relativelayout_remind_txt_push);
        mTxtKind = (TextView) mView.findViewById(R.id.task_main_txt_kind);
        mTaskListView = (XListView) mView.findViewById(R.id.task_main_listview);
        mTaskNoCompleteSearchbar = (Searchbar) mView.findViewById(R.id.task_search_no_searchbar);

    }

    /**
     * Sets up the list, the loading animation and the language-based text size, then starts the
     * first load through showUnFinishTask. Registration with EventBus here is matched by the
     * unregister in onDestroy.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The adapter starts on the shared empty nulltask list. Real rows are swapped in with
        // setData once a request returns.
        mMyAdapter = new MyAdapter(nulltask, getActivity(), this);
        mTaskListView.setAdapter(mMyAdapter);
        // Load-more is enabled from the start. Pull-to-refresh is switched on and off later by the
        // search and reminder modes.
        mTaskListView.setPullLoadEnable(true);
        mTaskListView.setmIsHaveLoadingprogress(false);
        mImgLoading.setBackgroundResource(R.anim.load_anim);
        mImgLoading.setVisibility(View.VISIBLE);
        RVDateTime.getInstance(getActivity());
        animationDrawable = (AnimationDrawable) mImgLoading.getBackground();
        animationDrawable.start();
        // The preferences are read right here by setTextSize to pick the push label's size.
        mSharedPreferences = getActivity().getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_APPEND);
        setTextSize();
        showUnFinishTask();
    }

    /**
     * 动态设置布局根据不同的语言
     */
    private void setTextSize() {
        // Chooses the push label size from the stored language. "CHINESE" gives 15. "AUTO" gives
        // 15 for a zh device locale and 13 for en. Any other stored value, including the empty
        // default, gives 13. Under "AUTO" with a locale other than zh or en, the size is left
        // unchanged.
        String language = mSharedPreferences.getString("language", "");
        if ("CHINESE".equals(language)) {
            //中文
            mTxtPush.setTextSize(15);
        } else if ("AUTO".equals(language)) {
            if (Locale.getDefault().getLanguage().equals("zh")) {
                //中文
                mTxtPush.setTextSize(15);
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                //英文
                mTxtPush.setTextSize(13);
            }
        } else {
            //英文
            mTxtPush.setTextSize(13);
        }
    }

    /**
     * Wires every button. Each handler except remind-cancel checks isRequest first, so taps made
     * while a load is running are dropped rather than queued.
     */
    @Override
    public void addAction() {
        mTaskListView.setXListViewListener(this);

        //点击进入进入提醒
        mRelativeLayoutToRemind.setOnClickListener(v -> {
            // Enters reminder mode. The reminder bar slides in, the normal header slides out, and
            // both pull-to-refresh and load-more are disabled because the urge list is not paged.
            if (isRequest) {
                mRelativeLayoutNoRemind.setVisibility(View.VISIBLE);
                mRelativeLayoutNoRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mRelativeLayoutNoNoneRemind.setVisibility(View.GONE);
                mRelativeLayoutNoNoneRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRelativeLayoutToRemind.setVisibility(View.GONE);
                mTaskListView.setPullRefreshEnable(false);
                mTaskListView.setPullLoadEnable(false);
                mTaskListView.getmFooterView().show();

                // The list is emptied before requestUrgeList runs, so rows from the normal list
                // are never shown as reminder candidates.
                mMyAdapter.setData(new ArrayList<>());
                mMyAdapter.notifyDataSetChanged();

                isRemind = true;
                requestUrgeList();
            }
        });

        //通过关键字查找，也就是搜索框
        mImgNocompleteSearch.setListener((view) -> {
            // Enters search mode. Only pull-to-refresh is disabled, so load-more still pages
            // through the search results with the current keyword.
            if (isRequest) {
                mIsSearch = true;
                mTaskListView.setPullRefreshEnable(false);
                mRelativeLayoutNoNoneRemind.setVisibility(View.GONE);
                mRelativeLayoutNoNoneRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_fromtop));
                mRelativeLayoutToRemind.setVisibility(View.GONE);
                mRelativeLayoutNoSearching.setVisibility(View.VISIBLE);
                mRelativeLayoutNoSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_frombottom));
                mMyAdapter.setData(nulltask);
                mMyAdapter.notifyDataSetChanged();
                // Giving the search bar this handler is what routes submitted keywords to
                // handlerNoCompleteSearch.
                mTaskNoCompleteSearchbar.setmHandler(mHandlerNoCompleteSearch);
            }
        });

        //添加任务
        mImgAdd.setListener(view -> {
            // Opens the add-task screen. The extra tells that screen it was opened to add a task.
            if (isRequest) {
                Intent i = new Intent();
                i.setClass(getActivity(), TaskAddActivity.class);
                i.putExtra("来自", "添加任务");
                startActivity(i);
            }
        });

        //取消提醒，就是回到普通模式
        mTxtRemindCancel.setListener(view -> {
            remindCancel();
        });

        //未完成取消搜索
        mTxtNoCompleteSearchCancel.setListener(view -> {
            // Leaves search mode. The keyword is nulled before reloading, so the page 1 request
            // returns the unfiltered list.
            if (isRequest) {
                //判断提示框是否显示,显示就清除内容和隐藏
                search = null;
                mTaskNoCompleteSearchbar.getmEdttxt().setText("");
                mTxtSearchTips.setVisibility(View.GONE);
                mIsSearch = false;
                mTaskListView.setPullRefreshEnable(true);
                mRelativeLayoutNoNoneRemind.setVisibility(View.VISIBLE);
                mRelativeLayoutNoNoneRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
                mRelativeLayoutToRemind.setVisibility(View.VISIBLE);
                mRelativeLayoutNoSearching.setVisibility(View.GONE);
                mRelativeLayoutNoSearching.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
                PageNo = 1;
                requestList(PageNo, PageSize);
            }
        });


        //分类选择
        mTxtKind.setOnClickListener(v -> {
            // Shows the category menu. PopMenu is rebuilt on each tap so its highlight follows the
            // current mIntChoosedtag.
            if (isRequest) {
                new PopMenu(getActivity()).showAsDropDown();
            }
        });

        //全选
        mTxtRemindAll.setListener(view -> {
            // Toggles all rows. If fewer rows are checked than are shown (for example 3 of 10),
            // every row is checked. Otherwise every row is unchecked. An empty list counts 0 of 0,
            // so it takes the uncheck branch and only resets the label.
            if (isRequest) {
                selectnumber = 0;
                for (int i = 0; i < mMyAdapter.getCount(); i++) {
                    if (mMyAdapter.getData().get(i).isChecked()) {
                        selectnumber++;
                    }
                }
                if (selectnumber < mMyAdapter.getCount()) {
                    for (int i = 0; i < mMyAdapter.getCount(); i++) {
                        mMyAdapter.getData().get(i).setChecked(true);
                    }
                    mTxtRemindAll.setText(getResources().getString(R.string.task_all_select_cancel));
                } else {
                    for (int i = 0; i < mMyAdapter.getCount(); i++) {
                        mMyAdapter.getData().get(i).setChecked(false);
                    }
                    mTxtRemindAll.setText(getResources().getString(R.string.task_all_select));
                }
                mMyAdapter.notifyDataSetChanged();
            }
        });

        //提醒
        mRelativeLayoutRemind.setOnClickListener(v -> {
            // Collects the ids of the checked rows in list order. The popup opens only if at least
            // one row is checked; otherwise a toast asks the user to select a task.
            if (isRequest) {
                List<Task> task = new ArrayList<>();
                List<TaskIdData> taskIds = new ArrayList<>();
                for (int i = 0; i < mMyAdapter.getCount(); i++) {
                    if (mMyAdapter.getData().get(i).isChecked()) {
                        task.add(mMyAdapter.getData().get(i));
                        TaskIdData data = new TaskIdData();
                        data.setTaskId(mMyAdapter.getData().get(i).getTaskId());
                        taskIds.add(data);
                    }
                }
                if (task.size() > 0) {
                    initRequestWindow(taskIds);
                }
                else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.task_no_task_select), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 取消提醒事件
     */
    private void remindCancel() {
        // Returns to normal mode and reloads page 1. The whole method is skipped while a request
        // is in flight, including when handlerReminder or onRefresh call it.
        if (isRequest) {
            mTxtRemindAll.setText(getResources().getString(R.string.task_all_select));
            mRelativeLayoutNoNoneRemind.setVisibility(View.VISIBLE);
            mRelativeLayoutNoNoneRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_fromtop));
            mRelativeLayoutToRemind.setVisibility(View.VISIBLE);
            mRelativeLayoutNoRemind.setVisibility(View.GONE);
            mRelativeLayoutNoRemind.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_frombottom));
            mTaskListView.setPullRefreshEnable(true);
            mTaskListView.setPullLoadEnable(true);

            // The list is cleared so reminder-mode rows do not stay visible until the new page
            // arrives.
            mMyAdapter.setData(new ArrayList<>());
            mMyAdapter.notifyDataSetChanged();

            // isRemind is cleared before requestList, so a refresh during this load is treated as
            // normal mode.
            isRemind = false;
            PageNo = 1;
            requestList(PageNo, PageSize);

        }
    }

    /**
     * 拉去任务提醒的popupWindow
     *
     */
    public void initRequestWindow(List<TaskIdData> taskIds) {
        mView.setAlpha(0.5f);
        //加载popupwindow的布局文件
        List<String> titles = new ArrayList<>();
        // Titles and listeners are added at matching indices 0, 1 and 2, so the order of the two
        // lists must stay aligned.
        titles.add(0, getResources().getString(R.string.task_push_owner_only));
        titles.add(1, getResources().getString(R.string.task_push_everyone_in_the_task));
        titles.add(2, getResources().getString(R.string.task_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(0, view -> {
            // Both send choices post their result to mHandlerReminder, where handlerReminder shows
            // the outcome. They differ only in the last flag, false for the first choice and true
            // for the second.
            Control.getControl().getNewTaskService().taskReminders(getActivity(), mHandlerReminder, taskIds.toArray(new TaskIdData[taskIds.size()]), true, false);
            popupWindowClearDismiss();
        });
        listeners.add(1, view -> {
            Control.getControl().getNewTaskService().taskReminders(getActivity(), mHandlerReminder, taskIds.toArray(new TaskIdData[taskIds.size()]), true, true);
            popupWindowClearDismiss();
        });
        listeners.add(2, view -> popupWindowClearDismiss());
        mPopupWindow = new ReminderDialog(getActivity(), "", titles, listeners, metrics).initPopupView(getActivity());
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.mystyle);
        //设置显示的位置为底部居中,xy为0
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // Restores full opacity however the popup closes, including outside touches and back
        // presses.
        mPopupWindow.setOnDismissListener(() -> mView.setAlpha(1));

    }

    /**
     * 关闭任务提醒的popupWindow
     */
    public void popupWindowClearDismiss() {
        // Dismisses only a popup that exists and is showing, so repeated calls from the listeners
        // are harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mView.setAlpha(1);
        }
    }

    /**
     * pop自动弹出,同时以View.showAsDropDown()下拉的方式指定了popWindow显示的位置。
     */
    public void showAsDropDowns(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        // On API 24 and above, the popup height is set to the space below the anchor before
        // showing. With a 1920-pixel screen and an anchor whose visible bottom is at 300, the
        // height becomes 1620. On older versions the popup is shown with the height it already
        // has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }


    /**
     * 展示子任务列表对话框
     *
     * @param childTasks 子任务列表
     */
    public void ShowChildTaskListDialog(ChildTask[] childTasks) {
        // Shows a dialog listing the child tasks, titled with the total count and the number with
        // status 1. With five children of which two have status 1, the format gets 5 and 2.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.task_childtasklist, null);
        ListView mChildListView = (ListView) layout.findViewById(R.id.childtask_listview);
        TextView childtasklist_txt_title = (TextView) layout.findViewById(R.id.childtask_listview_txt_title);
        // If the activity is gone, no new dialog is built and the previous one in the dialog field
        // is reused for this content.
        if (getActivity() != null)
            dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        myChildAdapter = new MyChildAdapter(childTasks, getActivity(), this);
        mChildListView.setAdapter(myChildAdapter);
        int completeCount = 0;
        for (ChildTask childTask : childTasks) {
            if (childTask.getStatus() == 1) {
                completeCount++;
            }
        }
        childtasklist_txt_title.setText(String.format(getString(R.string.task_subtask_number), childTasks.length, completeCount));
    }


    /**
     * Pull-to-refresh handler. Refresh animations stop at once. Search mode does nothing more,
     * reminder mode exits through remindCancel, and normal mode reloads page 1.
     */
    @Override
    public void onRefresh() {
        if (isRequest) {
            stopRefresh();
            if (!mIsSearch) {
                if (isRemind) {
                    remindCancel();
                } else {
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                }
            }
        }
    }

    /**
     * Advances the page before requesting. If the call fails, requestList steps PageNo back so the
     * next load-more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        if (isRequest) {
            PageNo++;
            requestList(PageNo, PageSize);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Ends both list animations and the central loading animation. Every request callback
        // calls it, whether it succeeds or fails.
        mTaskListView.stopRefresh();
        mTaskListView.stopLoadMore();
        mTaskListView.setRefreshTime("");
        mImgLoading.setVisibility(View.GONE);
        animationDrawable.stop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * PopubWindow菜单类
     */
    public class PopMenu {
        /**
         * Full-screen popup listing the task categories. The entry matching mIntChoosedtag is
         * highlighted when the menu is built.
         */
        private PopupWindow popupWindow;
        /**
         * 用于点击进行不同类型的任务的选项
         */
        private RelativeLayout mRelaveLayoutAll, mRelaveLayoutMyTrust, mRelaveLayoutMyResponsible, mRelaveLayoutMyJoin,
                mRelaveLayoutByType, mRelaveLayoutComing, mRelaveLayoutMyCc, mRelaveLayoutApproval;
        /**
         * 各类型选项的文字
         */
        private TextView mTxtAll, mTxtMyTrust, mTxtMyResponsible, mTxtMyJoin, mTxtBytype, mTxtComing, mTxtMyCc, mTxtApproval;
        /**
         * 背景
         */
        private LinearLayout mLinLayoutBg;

        /**
         * Every label is first set to the dimmed colour, then the switch colours only the current
         * category orange. The values are 0 all, 1 delegated, 2 assigned to me, 3 joined, 4
         * unfinished, 5 copied to me, 6 approval and -1 by type.
         */
        @SuppressWarnings("deprecation")
        PopMenu(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.task_kindchoose, null);
            mRelaveLayoutAll = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_all);
            mRelaveLayoutMyTrust = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_mytrust);
            mRelaveLayoutMyResponsible = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_myresponsible);
            mRelaveLayoutMyJoin = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_myjoin);
            mRelaveLayoutByType = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_type);
            mRelaveLayoutComing = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_coming);
            mRelaveLayoutMyCc = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_mycc);
            mRelaveLayoutApproval = (RelativeLayout) view.findViewById(R.id.task_kindchoose_relalayout_approval);

            mTxtAll = (TextView) view.findViewById(R.id.task_kindchoose_txt_all);
            mTxtMyTrust = (TextView) view.findViewById(R.id.task_kindchoose_txt_mytrust);
            mTxtMyResponsible = (TextView) view.findViewById(R.id.task_kindchoose_txt_myresponsible);
            mTxtMyJoin = (TextView) view.findViewById(R.id.task_kindchoose_txt_myjoin);
            mTxtBytype = (TextView) view.findViewById(R.id.task_kindchoose_txt_bytype);
            mTxtComing = (TextView) view.findViewById(R.id.task_kindchoose_txt_coming);
            mTxtMyCc = (TextView) view.findViewById(R.id.task_kindchoose_txt_mycc);
            mTxtApproval = (TextView) view.findViewById(R.id.task_kindchoose_txt_approval);
            mLinLayoutBg = (LinearLayout) view.findViewById(R.id.task_kindchoose_linlayout_bg);
            // The unfinished, copied and approval entries are forced visible in this fragment.
            mRelaveLayoutComing.setVisibility(View.VISIBLE);
            mRelaveLayoutMyCc.setVisibility(View.VISIBLE);
            mRelaveLayoutApproval.setVisibility(View.VISIBLE);
            mTxtAll.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtMyTrust.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtMyResponsible.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtMyJoin.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtBytype.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtComing.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtMyCc.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            mTxtApproval.setTextColor(getResources().getColor(R.color.white_percent_of_three));
            switch (mIntChoosedtag) {
                case 0:
                    mTxtAll.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 1:
                    mTxtMyTrust.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 2:
                    mTxtMyResponsible.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    mTxtMyJoin.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 4:
                    mTxtComing.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 5:
                    mTxtMyCc.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 6:
                    mTxtApproval.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case -1:
                    mTxtBytype.setTextColor(getResources().getColor(R.color.orange));
                    break;
            }

            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Sets a background drawable on the popup, which lets outside touches dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.fade);
        }

        /**
         * 显示弹出列表
         */
        void showAsDropDown() {
            // Tapping the dimmed background closes the menu without changing the filter.
            mLinLayoutBg.setOnClickListener(v -> popupWindow.dismiss());
            //点击全部
            mRelaveLayoutAll.setOnClickListener(v -> {
                // Each category entry records its tag, resets to page 1 and reloads before closing
                // the menu. While a request is running, the tap is ignored and the menu stays
                // open.
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.task_all_Tasks));
                    mIntChoosedtag = 0;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });
            //点击我委派的
            mRelaveLayoutMyTrust.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.task_i_created));
                    mIntChoosedtag = 1;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });
            //点击委派给我的
            mRelaveLayoutMyResponsible.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.task_assignedtoMe));
                    mIntChoosedtag = 2;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });
            //点击我参与的
            mRelaveLayoutMyJoin.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.task_my_participatied));
                    mIntChoosedtag = 3;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });
            //点击抄送我的
            mRelaveLayoutMyCc.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.task_cc_mine));
                    mIntChoosedtag = 5;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });
            //拉去列表数据，然后点击通过类型选择的布局，点击进入选择
            mRelaveLayoutByType.setOnClickListener((view) -> {
                // The by-type entry is not gated by isRequest. It fetches the type list and then
                // shows the type dialog from the callback.
                getAllTaskTypeList();
                popupWindow.dismiss();
            });

            //点击未完成
            mRelaveLayoutComing.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(getResources().getString(R.string.text_check_list_task));
                    mIntChoosedtag = 4;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });

            //点击审批
            mRelaveLayoutApproval.setOnClickListener(v -> {
                if (isRequest) {
                    mTxtKind.setText(R.string.text_approval_mine);
                    mIntChoosedtag = 6;
                    PageNo = 1;
                    requestList(PageNo, PageSize);
                    popupWindow.dismiss();
                }
            });


            // The popup is anchored below the tag view. Focus and outside-touch settings are
            // applied after showing, and update() makes the already-shown popup pick them up.
            showAsDropDowns(popupWindow, tag, 0, 0);
            // 使其聚集
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            // 刷新状态
            popupWindow.update();
        }

        /**
         * Closes the menu from outside the class.
         */
        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    /***
     * 获取所有的任务类型
     */
    private void getAllTaskTypeList() {
        mTaskTypes.clear();
        new CancelProgressFragment().show(getActivity().getFragmentManager(), "getAllTaskTypes");
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getTaskType().enqueue(new RPlusCallBack<List<TaskTypeBean>>() {
            @Override
            public void onResponse(Call<List<TaskTypeBean>> call, Response<List<TaskTypeBean>> response) {
                super.onResponse(call, response);
                // Only an HTTP 200 response fills the list and opens the dialog. Any other code
                // just closes the progress fragment.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    List<TaskTypeBean> taskTypeBeen = response.body();
                    mTaskTypes.addAll(taskTypeBeen);
                    showAllTypeDialog();
                }
                //关闭dialog
                CancelProgressFragment cancel = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag("getAllTaskTypes");
                // The progress fragment is dismissed only if it is found and its dialog is still
                // showing.
                if (getFragmentManager() != null && cancel != null && cancel.getDialog() != null && cancel.getDialog().isShowing())
                    cancel.dismiss();
            }

            @Override
            public void onFailure(Call<List<TaskTypeBean>> call, Throwable e) {
                super.onFailure(call, e);
                // On failure the dialog still opens, but mTaskTypes was cleared at the start, so
                // it is empty.
                showAllTypeDialog();
                CancelProgressFragment cancel = (CancelProgressFragment) getActivity().getFragmentManager().findFragmentByTag("getAllTaskTypes");
                if (getFragmentManager() != null && cancel != null && cancel.getDialog() != null && cancel.getDialog().isShowing())
                    cancel.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.task_http_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lists the task types in a dialog two thirds of the screen wide, for example 720 pixels on a
     * 1080-pixel screen. With five or more types, the height is capped at five 58dp rows and the
     * list scrolls. Fewer types wrap to their content.
     */
    private void showAllTypeDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dailylog_send_kindselect, null);
        dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);//点击外部消失
        dialog.show();
        ListView mKindListView = (ListView) layout.findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        TaskTypeAdapter mAdapter = new TaskTypeAdapter(getActivity(), mTaskTypes, mIsCompleteTypeId, mTypeId, false);
        mKindListView.setAdapter(mAdapter);
        //根据传过来的数据长度确定layout高度
        if (mTaskTypes.size() >= 5) {
            layout.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2,
                    PxAndDip.dipTopx(getActivity(), 58) * 5));

        } else {
            layout.setLayoutParams(new FrameLayout.LayoutParams(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        //点击分类
        mKindListView.setOnItemClickListener((parent, view, position, id) -> {
            // Selecting a type switches to by-type filtering. Tag -1 makes requestList send this
            // id as the only type id, with request type 0. The reload here is not gated by
            // isRequest.
            mTypeId = ((TaskTypeBean) parent.getAdapter().getItem(position)).getTaskTypeId();
            mTxtKind.setText(((TaskTypeBean) parent.getAdapter().getItem(position)).getName());
            mIntChoosedtag = -1;
            PageNo = 1;
            requestList(PageNo, PageSize);
            dialog.dismiss();
        });

    }

    /**
     * Exposes the current mode and request state to collaborators such as the adapter, which
     * receives this fragment.
     */
    public boolean isRemind() {
        return isRemind;
    }

    public boolean isRequest() {
        return isRequest;
    }

    /**
     * true sets the label back to "select all", and false sets it to "cancel select all", matching
     * the two branches of the select-all toggle.
     */
    public void setRemindText(boolean needSelectAll) {
        if (needSelectAll)
            mTxtRemindAll.setText(getResources().getString(R.string.task_all_select));
        else
            mTxtRemindAll.setText(getResources().getString(R.string.task_all_select_cancel));
    }

    /**
     * partent刷新时调用此方法
     */
    public void showUnFinishTask() {
        // Resets the list to empty and reloads page 1. It keeps whatever mode the header layouts
        // show.
        stopRefresh();
        mMyAdapter.setData(nulltask);
        mMyAdapter.notifyDataSetChanged();
        mTxtSearchTips.setVisibility(View.GONE);
        mRelativeLayoutTipNo.setVisibility(View.VISIBLE);
        // The entry row into reminder mode is hidden while either the search bar or the reminder
        // bar is visible.
        if (mRelativeLayoutNoSearching.getVisibility() == View.VISIBLE || mRelativeLayoutNoRemind.getVisibility() == View.VISIBLE) {
            mRelativeLayoutToRemind.setVisibility(View.GONE);
        } else {
            mRelativeLayoutToRemind.setVisibility(View.VISIBLE);
        }
        // A visible reminder bar marks reminder mode, so a later pull-to-refresh exits it. The
        // reload below still uses requestList.
        if (mRelativeLayoutNoRemind.getVisibility() == View.VISIBLE)
            isRemind = true;
        PageNo = 1;
        requestList(PageNo, PageSize);
    }

    /**
     * 请求任务列表
     */
    private void requestList(int pageNo, int pageSize) {
        // Starts a paged load with the current filter. isRequest stays false until a callback
        // runs.
        isRequest = false;
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
        TaskgoingListBean entity = new TaskgoingListBean();
        entity.setPageIndex(pageNo);
        entity.setPageSize(pageSize);
        // Tag -1 means filter by the single selected type with request type 0. Any other tag is
        // sent as the request type with an empty type-id list.
        if (mIntChoosedtag == -1) {
            List<String> strings = new ArrayList<>();
            strings.add(mTypeId);
            entity.setTaskTypeIds(strings);
            entity.setTKRequestType(0);
        } else {
            entity.setTKRequestType(mIntChoosedtag);
            entity.setTaskTypeIds(new ArrayList<>());
        }
        entity.setSearchVal(search);
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getGoingTask(entity).enqueue(new RPlusCallBack<TaskGoingListModel>() {
            @Override
            public void onResponse(Call<TaskGoingListModel> call, Response<TaskGoingListModel> response) {
                super.onResponse(call, response);
                stopRefresh();
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The callback reads the PageNo field, not the pageNo argument. A page 1
                    // result replaces the accumulated rows, and later pages append. With ten rows
                    // per page, a successful page 2 leaves 20 rows.
                    if (PageNo == 1) {
                        allTaskUnFinish.clear();
                    }
                    TaskGoingListModel taskGoingList = response.body();
                    // A null body, null rows or an empty page adds nothing. The adapter is still
                    // given the list, so a page 1 result with no rows shows an empty list.
                    if (taskGoingList != null && taskGoingList.getRows() != null && taskGoingList.getRows().size() > 0) {
                        List<Task> allTaskUnFinishNew = taskGoingList.getRows();
                        allTaskUnFinish.addAll(allTaskUnFinishNew);
                    }

                    mMyAdapter.setData(allTaskUnFinish);
                    mMyAdapter.notifyDataSetChanged();
                }
                // isRequest is set again even on a non-200 response. In that case the list is left
                // unchanged and PageNo is not rolled back.
                isRequest = true;
            }

            @Override
            public void onFailure(Call<TaskGoingListModel> call, Throwable e) {
                super.onFailure(call, e);
                stopRefresh();
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                // A failed load-more steps back one page, for example 3 back to 2. Page 1 stays at
                // 1.
                if (PageNo > 1) PageNo = PageNo - 1;
                isRequest = true;
            }
        });
    }

    /**
     * 请求任务列表仅任务提醒时
     */
    private void requestUrgeList() {
        // Loads the reminder candidates with the same filter rules as requestList, but without
        // paging or a keyword. A successful response replaces the whole list.
        isRequest = false;
        mImgLoading.setVisibility(View.VISIBLE);
        animationDrawable.start();
        TaskgoingListBean entity = new TaskgoingListBean();
        if (mIntChoosedtag == -1) {
            List<String> strings = new ArrayList<>();
            strings.add(mTypeId);
            entity.setTaskTypeIds(strings);
            entity.setTKRequestType(0);
        } else {
            entity.setTKRequestType(mIntChoosedtag);
            entity.setTaskTypeIds(new ArrayList<>());
        }
        RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).getUrgeTask(entity).enqueue(new RPlusCallBack<List<Task>>() {
            @Override
            public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                super.onResponse(call, response);
                stopRefresh();
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    allTaskUnFinish.clear();
                    List<Task> allTaskUnFinishNew = response.body();
                    // A null or empty body leaves the list cleared, so the adapter shows no rows.
                    if (allTaskUnFinishNew != null && allTaskUnFinishNew.size() > 0)
                        allTaskUnFinish.addAll(allTaskUnFinishNew);
                    mMyAdapter.setData(allTaskUnFinish);
                    mMyAdapter.notifyDataSetChanged();
                }
                isRequest = true;
            }

            @Override
            public void onFailure(Call<List<Task>> call, Throwable e) {
                super.onFailure(call, e);
                stopRefresh();
                animationDrawable.stop();
                mImgLoading.setVisibility(View.GONE);
                // On failure the list is left as it was (emptied when reminder mode started), and
                // the request gate is reopened.
                isRequest = true;
            }
        });
    }
}
