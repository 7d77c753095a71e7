/*
 * Shows the records of one visual display in one store: a status header, an action menu, and a
 * pull-to-refresh list where each record has text and a grid of pictures. The display and the
 * store arrive as arguments, and onResume and pull-to-refresh send two service requests whose
 * replies come back on Handlers: one replaces the record list, the other refreshes the display's
 * closed flag, status and upload limit and the header, then asks for project information to fill
 * the hint line. Editing, status changes, deletes and reminders each reply on their own Handler.
 * EventBus registration happens in initData and ends in onDestroy, with "uploadVisual" events
 * driving the upload indicator and reloads.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.TimeZoneUtil;
import com.zenvovio.util.SingleClick;
import com.zenvovio.widget.HintDialog;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.GetVisualLogResponseObject;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.bo.entitys.NewVisual.Project;
import com.syrevel.bo.entitys.NewVisual.ShopMap;
import com.syrevel.bo.entitys.NewVisual.Topic;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDeatilAndFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayDetail;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayLog;
import com.syrevel.module.upload.BackUploadManagerActivity;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.backupload.DBControl;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.retailplus.vm.imageutil.MyGridView;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.DensityUtil;
import com.syrevel.util.RVDateTime;
import com.syrevel.util.Tool;
import com.syrevel.widget.CollapsibleTextView;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the XListView listener for pull-to-refresh, and as a Handler.Callback so that messages
 * for mGetProjectInfoHandler reach handleMessage below.
 */
public class RecordListFragment extends Fragment implements ActivityInterface, XListView.IXListViewListener, Handler.Callback
{

    private TextView vpdStoreName;
    private ImageView vpdStatus;
    /**
     * 门店信息
     */
    VisualDisplayFollowStore mData;
    /**
     * Shared with MediaItemClickListener, changed in place by the status Handlers and replaced
     * outright by onActivityResult.
     */
    VisualDisplayDetail displayDetail;


    private ImageView vpdMenu;
    private ImageView mImgviewLoad;
    private AnimationDrawable mAnimationDrawable;
    private TextView mTxtEdit, mTxtSavePic, mTxtDetail, mTxtRemind;
    private LinearLayout vpdMenuLayout;
    // 是否显示菜单
    private boolean isShowMenu = false;
    private ImageView vpdSpread;
    private XListView vpdContent;
    private TextView mTxtDelete;
    private DisplayMetrics metrics;
    private View mView;
    private ImageView mImgviewUploadManager;
    private LinearLayout mLinlayoutTop;
    /**
     * Built once in initData and given visualDisplayLogList by reference through setData.
     */
    private MyListViewAdapter vpdContentAdapter;
    /**
     * Created in initData and cleared and refilled on each successful log reply; the adapter holds
     * this same object, so removals made here show after notifyDataSetChanged.
     */
    private List<VisualDisplayLog> visualDisplayLogList;
    /**
     * Bounds the placeholder positions checked by curPosIsTransition: 18 / 3 = 6 groups, so cells
     * 1, 4, 7, 10, 13 and 16.
     */
    private static final int MAX_COUNT = 18;
    public static boolean mIsRefresh = false;
    private TextView mTxtDetailHint;
    private String shopMap;
    private VisualProjectItemDetailSavePicDialog saveDialog;
    private RecordListActivity.EditTitleCallBack mEditCallBack;
    /**
     * Row index of the record whose delete button was tapped; read by isLastPitureRecord and by
     * mHandlerDeleteRecord when removing the row.
     */
    private int mIntPosition;
    /**
     * Title typed in the edit dialog, held until mHandlerModifyVm hands it to mEditCallBack on
     * success.
     */
    String mStrVMTitle;
    /**
     * Progress dialog shared by several requests; each show replaces the reference and the reply
     * Handlers close whatever it currently points to.
     */
    ProgressDialog mProgress;

    /**
     * Puts both objects into the arguments bundle, which onCreate reads back, so the fragment
     * needs to be created through this method.
     */
    public static RecordListFragment newInstance(VisualDisplayDetail displayDetail, VisualDisplayFollowStore followStore)
    {
        Bundle args = new Bundle();
        args.putSerializable("displayDetail", displayDetail);
        args.putSerializable("mData", followStore);
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The callback is only called by mHandlerModifyVm after a title change succeeds.
     */
    public void setEditTitleCallBack(RecordListActivity.EditTitleCallBack mEditCallBack)
    {
        this.mEditCallBack = mEditCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments come only from newInstance; a fragment created any other way has no bundle
        // here.
        Bundle bundle = getArguments();
        this.displayDetail = (VisualDisplayDetail) bundle.getSerializable("displayDetail");
        this.mData = (VisualDisplayFollowStore) bundle.getSerializable("mData");
    }

    /**
     * Receives EventBus posts tagged "uploadVisual" and redraws the upload indicator from the
     * stored "vm" status: 1 shows a running animation, 3 a pause icon, -1 slides it out, and 0 or
     * 2 leave it as it is.
     */
    @Subscriber(tag = "uploadVisual")
    private void uploadVisual(int uploadStatus)
    {
        int vmControl = DBControl.getControl().queryStatus("vm");
        switch (vmControl)
        {
            case 0:
            case 2:

                break;
            case 1:
                // The background must be set before getBackground, and the cast relies on that
                // drawable being an animation.
                mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                AnimationDrawable aa = (AnimationDrawable) mImgviewUploadManager.getBackground();
                aa.start();
                break;
            case 3:
                mImgviewUploadManager.setVisibility(View.VISIBLE);
                mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                break;
            case -1:
                // With uploadStatus 3 the finished icon is set just before sliding out; otherwise
                // the slide-out runs only when the icon is visible, so repeated events don't
                // replay it.
                if (uploadStatus == 3)
                {
                    mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_finished);
                    mImgviewUploadManager.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                    mImgviewUploadManager.setVisibility(View.GONE);
                }
                else
                {
                    if (mImgviewUploadManager.getVisibility() == View.VISIBLE)
                    {
                        mImgviewUploadManager.startAnimation(AnimationUtils.loadAnimation(CCPApplication.getInstance(), R.anim.out_fromleft));
                        mImgviewUploadManager.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        // An upload status of 3 reloads the screen whatever the stored "vm" status is.
        if (uploadStatus == 3)
        {
            getDataFromNet();
        }
    }

    /**
     * Shows the loading spinner and sends both requests by visual display id; the log reply hides
     * the spinner, the display and store reply updates the header.
     */
    private void getDataFromNet()
    {
        // mAnimationDrawable is only set in initData when displayDetail and its user id are
        // present, so without them no request is sent at all.
        if (mAnimationDrawable != null)
        {
            mImgviewLoad.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
            Control.getControl().getNewVisualMerchandisingService().queryVisualDisplayLog(getActivity(), mVisualDisplayHanlderRefresh, displayDetail.getVisualDisplayId());
            Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(getActivity(), mGetVisualDisplayAndStoreByIdHandler, displayDetail.getVisualDisplayId());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated once and kept; later calls return the same view, so view lookup,
        // EventBus registration and listener wiring run once per fragment instance.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_visual_project_detail_new, container, false);
            findView();
            initData();
            addAction();
        }
        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so coming back from the viewer, the project screen or a dialog
        // shows fresh records and status.
        getDataFromNet();
    }

    @Override
    public void onRefresh()
    {

        // Same two requests as getDataFromNet, but without the spinner and guarded by mData
        // instead of the spinner drawable.
        if (mData != null)
        {
            Control.getControl().getNewVisualMerchandisingService().queryVisualDisplayLog(getActivity(), mVisualDisplayHanlderRefresh, displayDetail.getVisualDisplayId());
            Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(getActivity(), mGetVisualDisplayAndStoreByIdHandler, displayDetail.getVisualDisplayId());
        }

    }

    @Override
    public void onLoadMore()
    {

    }

    private void stop()
    {
        vpdContent.stopRefresh();
        vpdContent.stopLoadMore();
        vpdContent.setRefreshTime("");
    }

    /**
     * Reply to queryVisualDisplayLog; what 1 carries an isSuccess flag, while 2 and 3 only show
     * the "response" or "errorDesc" text as a toast.
     */
    private Handler mVisualDisplayHanlderRefresh = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Spinner and pull-to-refresh state are reset before the activity check, so the list
            // header stops even when the reply is then thrown away.
            mImgviewLoad.setVisibility(View.GONE);
            if (mAnimationDrawable != null)
            {
                mAnimationDrawable.stop();
            }
            stop();
            Bundle data = msg.getData();
            if (getActivity() == null || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        GetVisualLogResponseObject responseObject = (GetVisualLogResponseObject) data.getSerializable("responseObject");
                        if (responseObject != null && responseObject.getData() != null)
                        {
                            // The old rows are cleared only after a non-null reply, so a failed
                            // request leaves the current list on screen.
                            visualDisplayLogList.clear();
                            VisualDisplayLog[] visualDisplayLogs = responseObject.getData();
                            for (VisualDisplayLog visualDisplayLog : visualDisplayLogs)
                            {
                                Log.e("RecordListFragment", "RecordListFragment: " + visualDisplayLog.toString());
                                visualDisplayLogList.add(visualDisplayLog);
                            }
                            if ((getActivity() != null && !getActivity().isFinishing()))
                            {
                                // The same list object is handed over each time;
                                // notifyDataSetChanged makes the ListView rebind every row.
                                vpdContentAdapter.setData(visualDisplayLogList);
                                vpdContentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every view of the inflated layout; the later setup steps call methods on these, so
     * this has to run first.
     */
    @Override
    public void findView()
    {
        vpdStatus = (ImageView) mView.findViewById(R.id.visual_project_detail_imgview_to_status);
        vpdMenu = (ImageView) mView.findViewById(R.id.visual_project_detail_menu);
        vpdSpread = (ImageView) mView.findViewById(R.id.filter_spread_v);
        vpdStoreName = (TextView) mView.findViewById(R.id.visual_project_detail_txt_store_name);
        vpdMenuLayout = (LinearLayout) mView.findViewById(R.id.visual_project_detial_menu_layout);
        mTxtEdit = (TextView) mView.findViewById(R.id.fragment_visual_project_detail_new_txt_edit);
        mTxtSavePic = (TextView) mView.findViewById(R.id.fragment_visual_project_detail_new_txt_savepic);
        mTxtDetail = (TextView) mView.findViewById(R.id.fragment_visual_project_detail_new_txt_pi);
        mTxtRemind = (TextView) mView.findViewById(R.id.fragment_visual_project_detail_new_txt_remind);
        vpdContent = (XListView) mView.findViewById(R.id.visual_project_detail_content);
        mLinlayoutTop = (LinearLayout) mView.findViewById(R.id.fragment_visual_project_detail_new_linlayout_top);
        mImgviewLoad = (ImageView) mView.findViewById(R.id.fragment_visual_project_detail_new_imgview_load);
        mImgviewUploadManager = (ImageView) mView.findViewById(R.id.fragment_visual_project_detail_new_imgview_upload);
        mTxtDelete = (TextView) mView.findViewById(R.id.fragment_visual_project_detail_new_txt_delete);
        mTxtDetailHint = mView.findViewById(R.id.visual_project_detail_hint);
    }

    @Override
    public void initData()
    {
        // Registering here, inside the one-time path of onCreateView, pairs with the single
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Screen metrics feed the picture-grid sizes and the delete popup; without an activity
        // they stay as default-constructed.
        metrics = new DisplayMetrics();
        if (getActivity() != null && getActivity().getWindowManager() != null)
        {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // The adapter starts with no list, so getCount is 0 until the first successful log reply
        // calls setData.
        vpdContentAdapter = new MyListViewAdapter();
        vpdContent.setAdapter(vpdContentAdapter);
        visualDisplayLogList = new ArrayList<>();
        // Header, spinner, upload indicator and button alpha are all set up only when
        // displayDetail and its user id exist.
        if (displayDetail != null && displayDetail.getUserId() != null)
        {
            if (!displayDetail.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
            {
                mTxtEdit.setAlpha(0.5f);
            }
            // A closed display shows the closed icon and text, and only the header colour follows
            // the status: 0 yellow, 1 green, 2 and 4 orange.
            if (this.displayDetail.isClosed())
            {
                vpdStatus.setImageResource(R.drawable.icon_button4_display);
                vpdStoreName.setText(getString(R.string.closed));
                mTxtDetailHint.setVisibility(View.GONE);
                switch (displayDetail.getStatus())
                {
                    case 0:
                        mLinlayoutTop.setBackgroundResource(R.color.yellow);
                        break;
                    case 1:
                        mLinlayoutTop.setBackgroundResource(R.color.green_96AA14);
                        break;
                    case 2:
                    case 4:
                        mLinlayoutTop.setBackgroundResource(R.color.orange);
                        break;
                }
            }
            else
            {
                // An open display sets colour, icon and text per status; any other status leaves
                // the header as inflated.
                switch (displayDetail.getStatus())
                {
                    case 0:
                        mLinlayoutTop.setBackgroundResource(R.color.yellow);
                        vpdStatus.setImageResource(R.drawable.icon_w_vmp2);
                        vpdStoreName.setText(getResources().getText(R.string.Approving));
                        mTxtDetailHint.setVisibility(View.GONE);
                        break;
                    case 1:
                        mLinlayoutTop.setBackgroundResource(R.color.green_96AA14);
                        vpdStatus.setImageResource(R.drawable.icon_done_vmp3);
                        vpdStoreName.setText(getResources().getText(R.string.vm_check_passed));
                        mTxtDetailHint.setVisibility(View.GONE);
                        break;
                    case 2:// 采集中
                        mLinlayoutTop.setBackgroundResource(R.color.orange);
                        vpdStatus.setImageResource(R.drawable.icon_button1_display);
                        vpdStoreName.setText(getString(R.string.Collecting));
                        mTxtDetailHint.setVisibility(View.GONE);
                        break;
                    case 4:// 待修改
                        mLinlayoutTop.setBackgroundResource(R.color.red_eb4446);
                        vpdStatus.setImageResource(R.drawable.button_status_wait_change);
                        mTxtDetailHint.setVisibility(View.GONE);
                        vpdStoreName.setText(getString(R.string.vm_after_rectification));
                        break;
                }
            }
            // The load animation is set as the background before it is read back, and its presence
            // is what lets getDataFromNet send requests.
            mImgviewLoad.setBackgroundResource(R.anim.load_anim);
            mAnimationDrawable = (AnimationDrawable) mImgviewLoad.getBackground();
            // Same indicator rules as uploadVisual for stored statuses 1 and 3; the other values
            // leave it hidden as inflated.
            int vmControl = DBControl.getControl().queryStatus("vm");
            switch (vmControl)
            {
                case 1:
                    mImgviewUploadManager.setBackgroundResource(R.drawable.upload);
                    mImgviewUploadManager.setVisibility(View.VISIBLE);
                    AnimationDrawable aa = (AnimationDrawable) mImgviewUploadManager.getBackground();
                    aa.start();
                    break;
                case 3:
                    mImgviewUploadManager.setVisibility(View.VISIBLE);
                    mImgviewUploadManager.setBackgroundResource(R.drawable.button_upload_indictor_pause);
                    break;
                default:
                    break;
            }
            // Delete and edit look active (alpha 1) only for displays of enum type 0 created by
            // the current user, and dimmed to 0.3 otherwise; the delete click checks the same
            // condition.
            if (displayDetail.getEnumType() == 0 && displayDetail.getUserId() != null && displayDetail.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
            {
                mTxtDelete.setAlpha(1);
                mTxtEdit.setAlpha(1);
            }
            else
            {
                mTxtDelete.setAlpha(0.3f);
                mTxtEdit.setAlpha(0.3f);
            }
        }


    }


    /**
     * handleMessage compares each message's target with this holder to route project-info replies.
     */
    private HandlerHolder mGetProjectInfoHandler = new HandlerHolder(this);

    /**
     * Project information is requested only for status 2 or 4, by project id and store id; any
     * other status hides the hint line.
     */
    private void requestProjectInfo()
    {
        if (displayDetail.getStatus() == 2 || displayDetail.getStatus() == 4)
        {
            String ProjectId = displayDetail.getProjectId();
            String StoreId = mData.getStoreId();
            Control.getControl().getNewVisualMerchandisingService().getGetProjectInfo(getContext(), mGetProjectInfoHandler, ProjectId, StoreId);
        }
        else
        {
            mTxtDetailHint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Messages for any other target are ignored, and true is returned for every message.
        if (msg.getTarget().equals(mGetProjectInfoHandler))
        {
            getProjectInfoHandler(msg);
        }
        return true;
    }

    /**
     * Builds the hint from the topics of the project: it sums waiting and not-qualified counts
     * over all topics, and any failure code or empty reply hides the hint.
     */
    private void getProjectInfoHandler(Message msg)
    {
        Bundle data = msg.getData();
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        switch (msg.what)
        {
            case 1:
                if (data.getBoolean("isSuccess"))
                {
                    ApiResultResponseObject responseObject = (ApiResultResponseObject) data.getSerializable("responseObject");
                    if (responseObject != null && responseObject.getData() != null)
                    {
                        Project project = (Project) responseObject.getData();
                        if (project.getTopics() != null)
                        {
                            List<Topic> topics = project.getTopics();
                            int WaitSubmitCount = 0;
                            int NotQualifiedCoun = 0;
                            if (displayDetail.isLimitTopicUploadCount())
                            {//有上传必拍数量限制

                            }
                            else
                            {//无上传必拍数量限制

                            }
                            if (topics != null && topics.size() > 0)
                            {
                                for (Topic topic : topics)
                                {
                                    WaitSubmitCount += topic.getWaitSubmitCount();
                                    NotQualifiedCoun += topic.getNotQualifiedCount();
                                }
                            }
                            String hint = null;
                            // With both sums at 0 the hint text is cleared and hidden.
                            if (WaitSubmitCount == 0 && NotQualifiedCoun == 0)
                            {
                                mTxtDetailHint.setText(hint);
                                mTxtDetailHint.setVisibility(View.GONE);
                            }
                            else
                            {
                                // Example: 3 waiting and 2 not qualified give the
                                // images_not_submitted text with 3, a full-width comma, then
                                // images_not_qualified2 with 2; with only 2 not qualified the
                                // images_not_qualified text is used alone.
                                if (WaitSubmitCount > 0)
                                    hint = String.format(getString(R.string.images_not_submitted), String.valueOf(WaitSubmitCount));
                                if (NotQualifiedCoun > 0)
                                {
                                    if (hint == null)
                                        hint = String.format(getString(R.string.images_not_qualified), String.valueOf(NotQualifiedCoun));
                                    else
                                        hint += "，" + String.format(getString(R.string.images_not_qualified2), String.valueOf(NotQualifiedCoun));
                                }
                                mTxtDetailHint.setText(hint);
                                mTxtDetailHint.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            mTxtDetailHint.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        mTxtDetailHint.setVisibility(View.GONE);
                    }
                }
                else
                {
                    mTxtDetailHint.setVisibility(View.GONE);
                }
                break;
            case 2:
                mTxtDetailHint.setVisibility(View.GONE);
                break;
            case 3:
                mTxtDetailHint.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only statuses 0 and 1, the two values mHandlerSuccess can set.
     */
    private void setStatusUI()
    {
        if (displayDetail.getStatus() == 0)
        {
            mLinlayoutTop.setBackgroundResource(R.color.yellow);
            vpdStatus.setImageResource(R.drawable.icon_w_vmp2);
            // getResources needs the fragment attached, so the text is skipped once it is
            // detached.
            if (isAdded())
                vpdStoreName.setText(getResources().getText(R.string.Approving));
        }
        else if (displayDetail.getStatus() == 1)
        {
            mLinlayoutTop.setBackgroundResource(R.color.green_96AA14);
            vpdStatus.setImageResource(R.drawable.icon_done_vmp3);
            if (isAdded())
                vpdStoreName.setText(getResources().getText(R.string.vm_check_passed));
        }
    }

    @Override
    public void addAction()
    {
        // One listener serves all header and menu views and switches on the view id.
        MyClickListener onClickLinstener = new MyClickListener();
        vpdStatus.setOnClickListener(onClickLinstener);
        vpdStoreName.setOnClickListener(onClickLinstener);
        vpdMenu.setOnClickListener(onClickLinstener);
        mTxtEdit.setOnClickListener(onClickLinstener);
        mTxtSavePic.setOnClickListener(onClickLinstener);
        mTxtDetail.setOnClickListener(onClickLinstener);
        mTxtRemind.setOnClickListener(onClickLinstener);
        vpdContent.setXListViewListener(this);
        mImgviewUploadManager.setOnClickListener(v -> startActivity(new Intent(getActivity(), BackUploadManagerActivity.class)));
        // Deleting the whole display needs the same owner and enum type test as the button alpha;
        // any other user's tap does nothing.
        mTxtDelete.setOnClickListener(v -> {
            if (displayDetail.getEnumType() == 0 && displayDetail.getUserId() != null && displayDetail.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
            {
                HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog, getString(R.string.Confirm_to_delete_the_VM), "", false, false, new HintDialog.CallBackClickListener()
                {
                    @Override
                    public void setSureClickListener(String input)
                    {
                        // After confirming, the delete is sent together with a fresh fetch of the
                        // display; mHandlerDeleteVm leaves the screen on success, and the fetch
                        // handler also leaves if the display comes back empty.
                        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                        Control.getControl().getNewVisualMerchandisingService().deleteVisualDisplay(getActivity(), mHandlerDeleteVm,
                                displayDetail.getVisualDisplayId());
                        Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(getActivity(), mGetVisualDisplayAndStoreByIdHandler,
                                displayDetail.getVisualDisplayId());
                    }

                    @Override
                    public void setCancelClickListener()
                    {
                    }
                });
                hintDialog.getmEdtTxtHintDialogPassword().setHint(R.string.Please_Input_Email);
                hintDialog.getmEdtTxtHintDialogPassword().setInputType(InputType.TYPE_CLASS_TEXT);
                hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                hintDialog.show();

            }
        });
        // Opens the project screen with the same extras as the menu item; the description comes
        // from the last record in the list.
        mTxtDetailHint.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ProjectInfor.class);
            intent.putExtra("ProjectId", displayDetail.getProjectId());
            intent.putExtra("ProjectType", displayDetail.getEnumType());
            intent.putExtra("IsLimitTopicUploadCount", displayDetail.isLimitTopicUploadCount());
            intent.putExtra("StoreId", mData.getStoreId());
            intent.putExtra("Title", displayDetail.getTitle());
            if (visualDisplayLogList != null && visualDisplayLogList.size() > 0)
            {
                intent.putExtra("ProjectDesc", visualDisplayLogList.get(visualDisplayLogList.size() - 1).getComments());
            }
            if (getActivity() != null && !getActivity().isFinishing())
            {
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Posts 1 under "refreshVisual" before unregistering, so other subscribers are told to
        // reload when this screen goes away.
        EventBus.getDefault().post(1, "refreshVisual");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reply for deleting the whole display, or the last record that still has pictures; success
     * leaves the screen and closes the confirmation popup.
     */
    Handler mHandlerDeleteVm = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            if (getActivity() == null || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        if (getActivity() != null && !getActivity().isFinishing())
                            getActivity().onBackPressed();
                        popupWindowClearDismiss();
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reply for the title edit; success passes the stored title to mEditCallBack, and nothing in
     * this fragment updates displayDetail's title.
     */
    Handler mHandlerModifyVm = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            if (getActivity() == null || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        if (mEditCallBack != null)
                        {
                            mEditCallBack.EditTitle(mStrVMTitle);
                        }
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reply to getVisualDisplayAndStoreById: copies the closed flag, status and upload limit into
     * displayDetail and the bitmap into mData, then redraws the header.
     */
    Handler mGetVisualDisplayAndStoreByIdHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            final Bundle data = msg.getData();
            if ((getActivity() == null || getActivity().isFinishing()))
            {
                return;
            }
            // Skips replies that arrive before the views are found or after the fragment is
            // detached.
            if (vpdStoreName == null || isAdded() == false)
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        ApiResultResponseObject visualDisplay = (ApiResultResponseObject) data.getSerializable("responseObject");
                        if (visualDisplay != null && visualDisplay.getData() != null)
                        {
                            // displayDetail is the same object MediaItemClickListener reads the
                            // closed flag from, so taps after this reply see the new value.
                            displayDetail.setIsClosed(((VisualDisplayDeatilAndFollowStore) visualDisplay.getData()).isClosed());
                            displayDetail.setStatus(((VisualDisplayDeatilAndFollowStore) visualDisplay.getData()).getStatus());
                            displayDetail.setLimitTopicUploadCount(((VisualDisplayDeatilAndFollowStore) visualDisplay.getData()).isLimitTopicUploadCount());
                            mData.setBitmap(((VisualDisplayDeatilAndFollowStore) visualDisplay.getData()).getBitmap());
                            // When closed, the header colour follows the status: 0 yellow, 1
                            // green, 2 orange, 4 red.
                            if (displayDetail.isClosed())
                            {
                                vpdStatus.setImageResource(R.drawable.icon_button4_display);
                                vpdStoreName.setText(getString(R.string.closed));
                                switch (displayDetail.getStatus())
                                {
                                    case 0:
                                        mLinlayoutTop.setBackgroundResource(R.color.yellow);
                                        break;
                                    case 1:
                                        mLinlayoutTop.setBackgroundResource(R.color.green_96AA14);
                                        break;
                                    case 2:
                                        mLinlayoutTop.setBackgroundResource(R.color.orange);
                                        break;
                                    case 4:
                                        mLinlayoutTop.setBackgroundResource(R.color.red_eb4446);
                                        break;
                                }
                            }
                            else
                            {
                                switch (displayDetail.getStatus())
                                {
                                    case 0:
                                        mLinlayoutTop.setBackgroundResource(R.color.yellow);
                                        vpdStatus.setImageResource(R.drawable.icon_w_vmp2);
                                        vpdStoreName.setText(getResources().getText(R.string.Approving));
                                        break;
                                    case 1:
                                        mLinlayoutTop.setBackgroundResource(R.color.green_96AA14);
                                        vpdStatus.setImageResource(R.drawable.icon_done_vmp3);
                                        vpdStoreName.setText(getResources().getText(R.string.vm_check_passed));
                                        break;
                                    case 2:// 采集中
                                        mLinlayoutTop.setBackgroundResource(R.color.orange);
                                        vpdStatus.setImageResource(R.drawable.icon_button1_display);
                                        vpdStoreName.setText(getString(R.string.Collecting));
                                        break;
                                    case 4:// 待修改
                                        mLinlayoutTop.setBackgroundResource(R.color.red_eb4446);
                                        vpdStatus.setImageResource(R.drawable.button_status_wait_change);
                                        vpdStoreName.setText(R.string.vm_after_rectification);
                                        break;
                                }
                            }
                        }
                        else
                        {
                            // A successful reply with no data is treated as the display being
                            // gone, so the screen backs out.
                            if ((getActivity() != null && !getActivity().isFinishing()))
                                getActivity().onBackPressed();
                            popupWindowClearDismiss();
                        }
                    }
                    // Runs after any what 1 reply, successful or not, so the hint uses whatever
                    // status displayDetail holds at that point.
                    requestProjectInfo();
                    break;
                default:
                    break;
            }
        }
    };
    private PopupWindow popupWindow;
    /**
     * Reply to changeVisualDisplayStatus; on success it flips the local status, 0 becoming 1 and
     * any other value becoming 0, then redraws the header.
     */
    private Handler mHandlerSuccess = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseHelper.closeProgress(mProgress);
            final Bundle data = msg.getData();
            if ((getActivity() == null || getActivity().isFinishing()))
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        if (displayDetail.getStatus() == 0)
                        {
                            displayDetail.setStatus(1);
                        }
                        else
                        {
                            displayDetail.setStatus(0);
                        }
                        setStatusUI();
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reply for deleting one record; on success the row at mIntPosition leaves the list shared
     * with the adapter.
     */
    private Handler mHandlerDeleteRecord = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            if (getActivity() == null || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        // mIntPosition must still point at the deleted row; it is only changed by
                        // another delete tap.
                        visualDisplayLogList.remove(mIntPosition);
                        vpdContentAdapter.notifyDataSetChanged();
                        popupWindowClearDismiss();
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 returns an updated displayDetail, which also goes to the host, so the
        // host has to be a RecordListActivity.
        if (requestCode == 1 && data != null)
        {
            displayDetail = (VisualDisplayDetail) data.getSerializableExtra("displayDetail");
            ((RecordListActivity) getActivity()).setmVisualDisplayDetail(displayDetail);
        }
    }

    protected void showSaveDialog()
    {
        // The dialog gets the live record list, display and store, not copies made here.
        saveDialog = new VisualProjectItemDetailSavePicDialog(visualDisplayLogList, displayDetail, mData);
        saveDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Holds a reference to the fragment's record list; MediaItemClickListener reads the field
     * directly to build its media list.
     */
    class MyListViewAdapter extends BaseAdapter
    {
        List<VisualDisplayLog> visualDisplayLogList;

        public void setData(List<VisualDisplayLog> visualDisplayLogList)
        {
            this.visualDisplayLogList = visualDisplayLogList;
        }

        @Override
        public int getCount()
        {
            return visualDisplayLogList == null ? 0 : visualDisplayLogList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return visualDisplayLogList == null ? null : visualDisplayLogList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so every view property below is set on each bind to clear what
            // the previous record left.
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                convertView = (LayoutInflater.from(getActivity())).inflate(R.layout.layout_vpd_content_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vpdHeadImage = (ImageView) convertView.findViewById(R.id.visual_project_details_content_head_icon);
                viewHolder.vpdName = (TextView) convertView.findViewById(R.id.visual_project_details_content_name);
                // The layout's original name colours are saved once so that ranks outside 1 to 4
                // can restore them on a recycled row.
                viewHolder.defaultNameColors = viewHolder.vpdName.getTextColors();
                viewHolder.vpdContentDate = (TextView) convertView.findViewById(R.id.visual_project_details_content_date);
                viewHolder.vpdContentDelete = (ImageView) convertView.findViewById(R.id.visual_project_details_content_delete);
                viewHolder.vpdContentMsg = (CollapsibleTextView) convertView.findViewById(R.id.visual_project_details_content_message_layout);
                viewHolder.vpdContentPis = (MyGridView) convertView.findViewById(R.id.visual_project_details_content_gridview);
                viewHolder.tvTopicName = (TextView) convertView.findViewById(R.id.layout_vpd_content_item_tv_topicName);
                viewHolder.ivPosition = (ImageView) convertView.findViewById(R.id.layout_vpd_content_item_iv_position);

                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.vpdName.setText(visualDisplayLogList.get(position).getUserName());
            switch (visualDisplayLogList.get(position).getUserRank())
            {
                case 1:
                    viewHolder.vpdName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    viewHolder.vpdName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    viewHolder.vpdName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    viewHolder.vpdName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    viewHolder.vpdName.setTextColor(viewHolder.defaultNameColors);
                    break;
            }
            try
            {
                if (visualDisplayLogList != null && visualDisplayLogList.get(position) != null)
                {
                    if (visualDisplayLogList.get(position).getAddDate() != null)
                    {
                        // The stored date is converted from GMT+8 to the device time zone, then
                        // parsed and shown in friendly form; a ParseException is only printed, and
                        // the date view is not set for that row.
                        String date = TimeZoneUtil.timezoneGMT8ToDefault(visualDisplayLogList.get(position).getAddDate());
                        viewHolder.vpdContentDate.setText(RVDateTime.RVfriendlyFormat(RVDateTime.parseDate(date, "yyyy-MM-dd HH:mm:ss")));
                    }
                    else
                    {
                        viewHolder.vpdContentDate.setText(null);
                    }
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            viewHolder.vpdContentMsg.setmObject(visualDisplayLogList.get(position));
            String comment;
            // Rows with text show it; rectification rows show the fixed display_rectification text
            // as a wrap-content grey pill with 10 dp by 3 dp padding, others show the comment at
            // full width with no padding or background.
            if (visualDisplayLogList.get(position).getComments() != null && !visualDisplayLogList.get(position).getComments().equals(""))
            {
                viewHolder.vpdContentMsg.setVisibility(View.VISIBLE);
                if (visualDisplayLogList.get(position).isRectification())
                {
                    comment = getResources().getString(R.string.display_rectification);
                }
                else
                {
                    comment = visualDisplayLogList.get(position).getComments();
                }
                ViewGroup.LayoutParams layoutParam = viewHolder.vpdContentMsg.getLayoutParams();
                if (visualDisplayLogList.get(position).isRectification())
                {
                    layoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    viewHolder.vpdContentMsg.setLayoutParams(layoutParam);
                    viewHolder.vpdContentMsg.setPadding(DensityUtil.dip2px(getContext(), 10),
                            DensityUtil.dip2px(getContext(), 3),
                            DensityUtil.dip2px(getContext(), 10),
                            DensityUtil.dip2px(getContext(), 3));
                    viewHolder.vpdContentMsg.setBackground(getResources().getDrawable(R.drawable.shape_5r_e5e5e5));
                }
                else
                {
                    layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    viewHolder.vpdContentMsg.setLayoutParams(layoutParam);
                    viewHolder.vpdContentMsg.setPadding(0, 0, 0, 0);
                    viewHolder.vpdContentMsg.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                viewHolder.vpdContentMsg.setDesc(comment, TextView.BufferType.NORMAL);
            }
            else
            {
                viewHolder.vpdContentMsg.setVisibility(View.GONE);
            }
            // For displays of enum type 1 the last row is labelled with the Description string
            // instead of its topic name.
            if ((position + 1) == visualDisplayLogList.size() && displayDetail.getEnumType() == 1)
            {
                viewHolder.tvTopicName.setText(getString(R.string.Description));
            }
            else
            {
                if (visualDisplayLogList.get(position).getTopicName() != null)
                {
                    viewHolder.tvTopicName.setText(visualDisplayLogList.get(position).getTopicName());
                }
                else
                {
                    viewHolder.tvTopicName.setText("");
                }
            }
            // The position icon shows only when the record's X is non-zero.
            if (0 != visualDisplayLogList.get(position).getX())
            {
                viewHolder.ivPosition.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.ivPosition.setVisibility(View.GONE);
            }
            // Opens the position screen with X and Y cut to int, and adds the URL of the store map
            // whose id matches the record's map id; with no match no map is sent.
            viewHolder.ivPosition.setOnClickListener(v -> {
                VisualDisplayLog visualDisplayLog = visualDisplayLogList.get(position);
                Intent intent = new Intent(getActivity(), CreatePositionActivity.class);
                intent.putExtra("X", (int) visualDisplayLog.getX());
                intent.putExtra("Y", (int) visualDisplayLog.getY());
                if (mData.getShopMaps() != null && mData.getShopMaps().length > 0)
                {
                    for (ShopMap shopMap : mData.getShopMaps())
                    {
                        if (shopMap.getId().equals(visualDisplayLogList.get(position).getShopMapId()))
                        {
                            intent.putExtra("shopMap", shopMap.getUrl());
                            break;
                        }
                    }
                }
                startActivity(intent);
            });
            // Grid sizes use avail = width - 65 dp; at 1080 px and density 3, avail is 885: one
            // picture gets a 605 px cell in 1 column, four get 295 px cells in a 605 px wide
            // 2-column grid, any other count gets 295 px cells in 3 columns.
            if (visualDisplayLogList.get(position).getMedias() != null)
            {
                ViewGroup.LayoutParams layoutParams = null;
                int width;
                if (visualDisplayLogList.get(position).getMedias().length == 1)
                {
                    width = (int) (((metrics.widthPixels - metrics.density * 65) / 3 * 2) + metrics.density * 5);
                    viewHolder.vpdContentPis.setNumColumns(1);
                }
                else if (visualDisplayLogList.get(position).getMedias().length == 4)
                {
                    width = (int) ((metrics.widthPixels - metrics.density * 65) / 3);
                    int gridWidth = (int) (((metrics.widthPixels - metrics.density * 65) / 3 * 2) + metrics.density * 5);
                    layoutParams = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.vpdContentPis.setLayoutParams(layoutParams);
                    viewHolder.vpdContentPis.setNumColumns(2);
                }
                else
                {
                    width = (int) ((metrics.widthPixels - metrics.density * 65) / 3);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.vpdContentPis.setLayoutParams(layoutParams);
                    viewHolder.vpdContentPis.setNumColumns(3);
                }
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
                MyGridViewAdapter gridViewAdapter;
                // A new grid adapter and click listener are built on every bind, carrying this
                // row's position.
                gridViewAdapter = new MyGridViewAdapter(lp, visualDisplayLogList.get(position).getMedias(), visualDisplayLogList.get(position).isRectification());
                viewHolder.vpdContentPis.setAdapter(gridViewAdapter);
                viewHolder.vpdContentPis.setOnItemClickListener(new MediaItemClickListener(MyListViewAdapter.this,
                        RecordListFragment.this,
                        position));
            }
            else
            {
                // Rows without media get no adapter, so a recycled grid drops the previous
                // pictures.
                viewHolder.vpdContentPis.setAdapter(null);
            }
            // Only the current user's own records show a delete button; each record is expected to
            // have a user id.
            if (visualDisplayLogList.get(position).getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
            {
                viewHolder.vpdContentDelete.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.vpdContentDelete.setVisibility(View.GONE);
            }
            // Remembers the row, then asks isLastPitureRecord whether any other row has pictures;
            // if none does, the confirmation uses the delete-display text and the reply goes to
            // mHandlerDeleteVm.
            viewHolder.vpdContentDelete.setOnClickListener(v -> {
                mIntPosition = position;
                if (isLastPitureRecord(visualDisplayLogList))
                {
                    initRequestWindow(true, visualDisplayLogList.get(position).getId());
                }
                else
                {
                    initRequestWindow(false, visualDisplayLogList.get(position).getId());
                }
            });
            viewHolder.vpdHeadImage.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), UserDetailInfoActivity.class);
                intent.putExtra("userId", visualDisplayLogList.get(position).getUserId());
                startActivity(intent);
                if (getActivity() != null)
                {
                    getActivity().overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out);
                }

            });
            // The default head image is set first, so a recycled row never shows the previous
            // user's avatar while loading, or when there is no URL.
            viewHolder.vpdHeadImage.setImageResource(R.drawable.image_head_vmp3);
            if (!TextUtils.isEmpty(visualDisplayLogList.get(position).getUserThumb()))
            {
                Picasso.get().load(visualDisplayLogList.get(position).getUserThumb()).error(R.drawable.image_head_vmp3).placeholder(R.drawable.image_head_vmp3).into(viewHolder.vpdHeadImage);
                viewHolder.vpdHeadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else
            {
                viewHolder.vpdHeadImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            return convertView;
        }

        /**
         * Returns true when no row other than mIntPosition has media; e.g. rows A with 2 pictures
         * and B with none, deleting A gives true. An empty list also gives true.
         */
        private boolean isLastPitureRecord(List<VisualDisplayLog> tmpData)
        {
            for (int i = 0; i < tmpData.size(); i++)
            {
                if (i != mIntPosition && tmpData.get(i).getMedias() != null && tmpData.get(i).getMedias().length > 0)
                {
                    return false;
                }
            }
            return true;
        }

        class ViewHolder
        {
            ImageView vpdHeadImage;
            TextView vpdName, vpdContentDate, tvTopicName;
            ColorStateList defaultNameColors;
            CollapsibleTextView vpdContentMsg;
            MyGridView vpdContentPis;
            ImageView vpdContentDelete;
            ImageView ivPosition;
        }
    }


    /**
     * One adapter per row; for rectification records the media array is first widened with empty
     * Media placeholders that show as arrows.
     */
    private class MyGridViewAdapter extends BaseAdapter
    {
        private ViewGroup.LayoutParams lp;
        private Media[] mediases;
        private boolean isRectification;

        MyGridViewAdapter(ViewGroup.LayoutParams layoutParam, Media[] mediases, boolean isRectification)
        {
            lp = layoutParam;
            this.mediases = mediases;
            this.isRectification = isRectification;
            if (isRectification)
            {
                resetData();
            }
        }

        @Override
        public int getCount()
        {
            // The grid shows at most 18 cells, so a record with 20 media shows the first 18.
            return mediases.length < 18 ? mediases.length : 18;
        }

        /**
         * Inserts a placeholder at each index 3j + 1, growing the array by n / 2: 4 media become
         * m0, P, m1, m2, P, m3, and 3 media become m0, P, m1, m2.
         */
        private void resetData()
        {
            Media[] newMedias;
            int imageLegth = mediases.length / 2;
            // 创建数组实体
            newMedias = new Media[mediases.length + imageLegth];
            int j = 0;// 添加图片下标指针
            for (int i = 0; i < mediases.length + imageLegth; i++)
            {
                // j counts the placeholders already placed, so cell i takes original index i - j.
                if (j * 3 + 1 == i)
                {
                    // 原始数据角标计数器，，控制不能让过渡图显示在首列
                    j++;
                    newMedias[i] = new Media();
                }
                else
                {
                    // 这里必须是i-j角标，因为实际过渡图插入的位置和数量不固定
                    newMedias[i] = mediases[i - j];
                }
            }
            // 实体数组重新实例化
            mediases = new Media[mediases.length + imageLegth];
            // 替换实体类数组
            mediases = newMedias;
        }

        @Override
        public Object getItem(int position)
        {
            return mediases == null ? 0 : mediases.length;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // The cell size in lp is applied only when the cell is inflated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_vpd_content_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.vpdGridviewLayout = (RelativeLayout) convertView.findViewById(R.id.visual_project_details_content_gridview_layout);
                viewHolder.vpdGridviewPic = (ImageView) convertView.findViewById(R.id.visual_project_details_content_gridview_pic);
                viewHolder.vpdGridviewPicSelectStatus = (ImageView) convertView.findViewById(R.id.visual_project_details_gridview_select);
                viewHolder.vpdGridviewCommentLayout = (LinearLayout) convertView.findViewById(R.id.visual_project_details_gridview_comment_layout);
                viewHolder.vpdGridviewCommentNum = (TextView) convertView.findViewById(R.id.visual_project_details_content_gridview_comment_number);
                viewHolder.ivStatus = convertView.findViewById(R.id.layout_vpd_content_gredview_item_iv_pass);
                viewHolder.ivArrow = convertView.findViewById(R.id.visual_project_details_content_gridview_pic_arrow);
                viewHolder.vpdGridviewLayout.setLayoutParams(lp);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions 1, 4, 7 and so on count as placeholders here. The placeholder cells get no
            // picture and show only the arrow.
            if (isRectification && curPosIsTransition(position))
            {
                viewHolder.vpdGridviewCommentLayout.setVisibility(View.GONE);
                viewHolder.vpdGridviewPicSelectStatus.setVisibility(View.GONE);
                viewHolder.vpdGridviewPic.setVisibility(View.GONE);
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                // With several media the small thumbnail is loaded; a single medium loads the
                // mid-size image, or the small one when the mid URL ends in .mp4; an empty URL
                // loads the unknown-picture drawable.
                if (mediases.length > 1)
                {
                    if (TextUtils.isEmpty(mediases[position].getSmallUrl()))
                    {
                        Picasso.get().load(R.drawable.image_unknowpic_vm).into(viewHolder.vpdGridviewPic);
                    }
                    else
                    {
                        Picasso.get().load(mediases[position].getSmallUrl()).error(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm).into(viewHolder.vpdGridviewPic);
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(mediases[position].getMidUrl()) && mediases[position].getMidUrl().endsWith(".mp4"))
                    {
                        Picasso.get().load(mediases[position].getSmallUrl()).error(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm).into(viewHolder.vpdGridviewPic);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(mediases[position].getMidUrl()))
                        {
                            Picasso.get().load(mediases[position].getMidUrl()).error(R.drawable.image_unknowpic_vm).placeholder(R.drawable.image_unknowpic_vm).into(viewHolder.vpdGridviewPic);
                        }
                        else
                        {
                            Picasso.get().load(R.drawable.image_unknowpic_vm).into(viewHolder.vpdGridviewPic);
                        }
                    }
                }
                // mp4 media get no badge; otherwise pass status 1 hides it, 2 shows green, 3 red,
                // 4 grey at 0.4 alpha, and other values leave it as it was; no extension hides it.
                if (mediases[position].getExtension() != null && mediases[position] != null)
                {
                    if (mediases[position].getExtension().toLowerCase().contains("mp4"))
                    {
                        viewHolder.ivStatus.setVisibility(View.GONE);
                    }
                    else
                    {
                        switch (mediases[position].getEnumPassStatus())
                        {
                            case 1:
                                viewHolder.ivStatus.setVisibility(View.GONE);
                                break;
                            case 2:
                                viewHolder.ivStatus.setImageResource(R.drawable.icon_bm_greenright);
                                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                                viewHolder.ivStatus.setAlpha(1f);
                                break;
                            case 3:
                                viewHolder.ivStatus.setImageResource(R.drawable.icon_bm_red);
                                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                                viewHolder.ivStatus.setAlpha(1f);
                                break;
                            case 4:
                                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                                viewHolder.ivStatus.setImageResource(R.drawable.icon_bm_gray);
                                viewHolder.ivStatus.setAlpha(0.4f);
                                break;
                            default:
                                break;
                        }
                    }
                }
                else
                {
                    viewHolder.ivStatus.setVisibility(View.GONE);
                }
                viewHolder.vpdGridviewCommentNum.setText(String.valueOf(mediases[position].getReplyCount()));
                viewHolder.vpdGridviewPicSelectStatus.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Marks cells 3i + 1 for i below MAX_COUNT / 3, which are cells 1 to 16 in steps of 3,
         * matching where resetData puts placeholders within the 18-cell cap.
         */
        private boolean curPosIsTransition(int position)
        {
            boolean istransition = false;
            for (int i = 0; i < MAX_COUNT / 3; i++)
            {
                if (position == i * 3 + 1)
                {
                    istransition = true;
                    break;
                }
            }
            return istransition;
        }

        class ViewHolder
        {
            RelativeLayout vpdGridviewLayout;
            ImageView vpdGridviewPic;
            ImageView vpdGridviewPicSelectStatus, ivStatus;
            LinearLayout vpdGridviewCommentLayout;
            TextView vpdGridviewCommentNum;
            ImageView ivArrow;
        }

    }

    /**
     * One instance is shared by the header and menu views set up in addAction.
     */
    class MyClickListener implements View.OnClickListener
    {

        private MyClickListener()
        {
        }

        @SingleClick
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.visual_project_detail_menu:
                    // Shows or hides the menu and its arrow together, then flips the flag so the
                    // next tap does the reverse.
                    if (isShowMenu == false)
                    {
                        vpdSpread.setVisibility(View.VISIBLE);
                        vpdMenuLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        vpdSpread.setVisibility(View.GONE);
                        vpdMenuLayout.setVisibility(View.GONE);
                    }
                    isShowMenu = !isShowMenu;
                    break;
                case R.id.fragment_visual_project_detail_new_txt_edit:
                    // Only the display's creator can edit the title; the dialog allows 50
                    // characters, and confirming stores the text and sends it with fixed other
                    // arguments.
                    if (displayDetail.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId()))
                    {
                        HintDialog hintDialog = new HintDialog(getActivity(), R.style.customer_dialog, getString(R.string.Edit_Title), "", true, false, new HintDialog.CallBackClickListener()
                        {
                            @Override
                            public void setSureClickListener(String input)
                            {
                                mStrVMTitle = input;
                                Control.getControl().getNewVisualMerchandisingService().modifyVisualDisplay(getActivity(), mHandlerModifyVm,
                                        input, displayDetail.getVisualDisplayId(), 0, 0, "");
                            }

                            @Override
                            public void setCancelClickListener()
                            {
                            }
                        });
                        hintDialog.getmEdtTxtHintDialogPassword().setHint(getResources().getString(R.string.Input_Project_Name));
                        hintDialog.getmEdtTxtHintDialogPassword().setInputType(InputType.TYPE_CLASS_TEXT);
                        hintDialog.getmEdtTxtHintDialogPassword().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        hintDialog.getmTxtHintDialogContent().setVisibility(View.GONE);
                        hintDialog.show();
                    }
                    break;
                case R.id.fragment_visual_project_detail_new_txt_savepic:
                    showSaveDialog();
                    break;
                case R.id.fragment_visual_project_detail_new_txt_pi:
                    // Same extras as the hint-line click, but this path uses the activity without
                    // checking that it is still running.
                    Intent intent = new Intent(getActivity(), ProjectInfor.class);
                    intent.putExtra("ProjectId", displayDetail.getProjectId());
                    intent.putExtra("ProjectType", displayDetail.getEnumType());
                    intent.putExtra("IsLimitTopicUploadCount", displayDetail.isLimitTopicUploadCount());
                    intent.putExtra("StoreId", mData.getStoreId());
                    intent.putExtra("Title", displayDetail.getTitle());
                    if (visualDisplayLogList != null && visualDisplayLogList.size() > 0)
                    {
                        intent.putExtra("ProjectDesc", visualDisplayLogList.get(visualDisplayLogList.size() - 1).getComments());
                    }
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
                    break;
                case R.id.visual_project_detail_imgview_to_status:// 审核状态
                case R.id.visual_project_detail_txt_store_name:
                    // Status changes need Tool.haveAuth to accept mData's bitmap with the fixed
                    // mask, and enum type 0; the bitmap is refreshed by
                    // mGetVisualDisplayAndStoreByIdHandler.
                    if (Tool.haveAuth(mData.getBitmap(), 8589934592L) && displayDetail.getEnumType() == 0)
                    {
                        // Status 0 preselects button 1; button 0 requests status 1 and button 1
                        // requests status 0, both replying to mHandlerSuccess.
                        int checked = 0;
                        if (displayDetail.getStatus() == 0)
                        {
                            checked = 1;
                        }
                        List<String> btns = new ArrayList<>();
                        btns.add(0, getString(R.string.vm_check_passed));
                        btns.add(1, getString(R.string.Approving));
                        List<View.OnClickListener> clicks = new ArrayList<>();
                        View.OnClickListener onclickListener = v12 -> {
                            Control.getControl().getNewVisualMerchandisingService().changeVisualDisplayStatus(getActivity(), mHandlerSuccess, displayDetail.getVisualDisplayId(), 1);
                        };
                        clicks.add(0, onclickListener);
                        onclickListener = v1 -> Control.getControl().getNewVisualMerchandisingService().changeVisualDisplayStatus(getActivity(), mHandlerSuccess, displayDetail.getVisualDisplayId(), 0);
                        clicks.add(1, onclickListener);
                        SetStatusDialog setStatusDialog = new SetStatusDialog(getActivity(), R.style.customer_dialog, btns, clicks, checked);
                        setStatusDialog.show();
                    }
                    break;
                case R.id.fragment_visual_project_detail_new_txt_remind:
                    // Shows progress and fetches the remind list; mHandlerRemindVm closes it and
                    // opens the member screen.
                    mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
                    Control.getControl().getNewVisualMerchandisingService().getRemindList(getActivity(), mHandlerRemindVm, displayDetail.getVisualDisplayId());
                    break;
                case R.id.visual_project_detail_location:
                    // Without any store map a toast reports that no floor plan was uploaded.
                    if (mData != null && mData.getShopMaps() != null && mData.getShopMaps().length > 0)
                    {

                    }
                    else
                    {
                        Tool.showToast(R.string.NO_FLOOR_PLAN_UPLOAD);
                    }
                    break;
            }
        }
    }

    /**
     * Reply to getRemindList; on success with data the users are copied into a new ArrayList and
     * passed with the display id and its creator's id.
     */
    private Handler mHandlerRemindVm = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            if (getActivity() == null || getActivity().isFinishing())
            {
                return;
            }
            switch (msg.what)
            {
                case 1:
                    if (data.getBoolean("isSuccess"))
                    {
                        ApiResultResponseObject responseObject = (ApiResultResponseObject) data.getSerializable("responseObject");
                        if (responseObject.getData() != null)
                        {
                            VMRemindMemberActivity.start(getActivity(), displayDetail.getVisualDisplayId(), displayDetail.getUserId(), new ArrayList<>((Collection<? extends VMRemindUser>) responseObject.getData()));
                        }
                    }
                    else
                    {
                        // 请求失败
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(data.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }
    };

    public void initRequestWindow(boolean isVmDelete, String id)
    {
        // The page is dimmed and disabled while the popup is open; the dismiss listener below
        // restores both.
        mView.setAlpha(0.5f);
        String tip = isVmDelete ? getResources().getString(R.string.Confirm_to_delete_the_VM) : getResources().getString(R.string.Confirm_deletion);
        List<String> btnTexts = new ArrayList<>();
        btnTexts.add(0, getResources().getString(R.string.quit_enterprise_ok));
        btnTexts.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> clicklistener = new ArrayList<>();
        // Confirming shows progress and deletes record id, replying to mHandlerDeleteVm when it
        // was the last record with pictures, otherwise to mHandlerDeleteRecord, and also fetches
        // the display again.
        View.OnClickListener onClickListener = v -> {
            mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
            if (isVmDelete)
            {
                Control.getControl().getNewVisualMerchandisingService().deleteVisualDisplayLog(getActivity(), mHandlerDeleteVm, id, displayDetail.getVisualDisplayId());
            }
            else
            {
                Control.getControl().getNewVisualMerchandisingService().deleteVisualDisplayLog(getActivity(), mHandlerDeleteRecord, id, displayDetail.getVisualDisplayId());
            }
            Control.getControl().getNewVisualMerchandisingService().getVisualDisplayAndStoreById(getActivity(), mGetVisualDisplayAndStoreByIdHandler, displayDetail.getVisualDisplayId());
        };
        clicklistener.add(0, onClickListener);
        onClickListener = v -> popupWindowClearDismiss();
        clicklistener.add(1, onClickListener);

        mPopupWindow = new ReminderDialog(getActivity(), tip, btnTexts, clicklistener, metrics).initPopupView(getActivity());

        // The popup takes no focus and ignores outside touches, so only its two buttons close it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        mView.setEnabled(false);

        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        // Runs on every dismiss, whether from cancel or from a delete Handler.
        mPopupWindow.setOnDismissListener(() -> {
            mView.setEnabled(true);
            mView.setAlpha(1f);
        });
    }

    /**
     * @Description:关闭popupwdow
     */
    public void popupWindowClearDismiss()
    {
        // Does nothing when no popup was created or it is already hidden, as on the delete-display
        // path started from the header button.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
    }

    public void onBackPressed()
    {
        // While the confirmation popup is open, back does nothing; otherwise the host activity
        // finishes unless it is already finishing.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            return;
        }
        if (getActivity() != null && getActivity().isFinishing() == false)
        {
            getActivity().finish();
        }
    }

    public PopupWindow getPopupWindow()
    {
        return mPopupWindow;
    }

    /**
     * Set by initRequestWindow and read by the dismiss and back methods; stays null until the
     * first record delete is tapped.
     */
    private PopupWindow mPopupWindow;

}
