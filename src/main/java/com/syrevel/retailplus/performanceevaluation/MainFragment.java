/*
 * Shows the performance-evaluation start screen: a contact detail view with two buttons added to
 * it, one to start a new evaluation and one to open the list of unfinished ones. The BVisitData
 * given at construction is filled in from three sources: the store list request, the chosen or
 * typed contact, and photos returned through onActivityResult. Starting runs
 * goToEvaluationAfterCU, then goToEvaluation, then goon, which looks up an unfinished report in
 * MainActivity's database service and replaces function_main_linlayout with a template screen.
 * Both network handlers call back into handleMessage. onCreateView needs mData to be set first,
 * because initData reads it.
 */
package com.syrevel.retailplus.performanceevaluation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvovio.retailplus.net.ConstantNet;
import com.zenvovio.retailplus.net.HandlerHolder;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetStoreListResponseObject;
import com.syrevel.bo.entitys.UnFinishReport;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.HelpDialog;
import com.syrevel.util.ImageHelpUtil;
import com.syrevel.util.PxAndDip;
import com.syrevel.util.Tool;
import com.syrevel.widget.ContactDetailInfoView;
import com.syrevel.widget.ReminderDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Handler.Callback for its own two HandlerHolders and as a touch listener. The host
 * activity is cast to MainActivity, so this fragment only works inside that activity.
 */
public class MainFragment extends Fragment implements ActivityInterface, View.OnTouchListener, Handler.Callback {
    private View mRootView;
    private boolean isEnter = false;
    private PopupWindow popupWindowClear;
    private ContactDetailInfoView mContactDetailInfoView;
    private ImageView mImgviewHelp;
    private DisplayMetrics mMetrics;
    private PopupWindow popupWindowTakePhotos;
    /**
     * Both holders take this fragment as their callback, so handleMessage tells their replies
     * apart by comparing the message target with each holder.
     */
    private HandlerHolder mHandlerChooseContact = new HandlerHolder(this);
    private HandlerHolder mHandlerGetStore = new HandlerHolder(this);
    /**
     * Visit being prepared. The no-argument constructor leaves it null, so setmData must run
     * before onCreateView, or initData and onResume will fail.
     */
    private BVisitData mData;
    /**
     * Contact picked in choose-contact mode. It is set from a handler message or from the picker
     * callback, and passed on to TemplateFragment and UnfinishedListFragment.
     */
    UserDetailInfo mUserDetailInfo;
    /**
     * Selects which branch of goon and goToEvaluation runs. goToEvaluationAfterCU clears it before
     * each new start.
     */
    private boolean isGoOn;
    /**
     * 未完成的报告
     */
    private UnFinishReport mUnFinishReport;

    public MainFragment() {
        super();
    }

    public MainFragment(BVisitData data) {
        this.mData = data;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Sends each reply to the handler method that matches the holder the message was posted
        // to.
        if (msg.getTarget().equals(mHandlerChooseContact))
            handlerChooseContact(msg);
        else if (msg.getTarget().equals(mHandlerGetStore))
            handlerGetStore(msg);
        // Returns true for every message, marking it handled even when neither holder matches.
        return true;
    }

    /**
     * 处理选择上次绩效者
     *
     * @param msg
     */
    private void handlerChooseContact(Message msg) {
        Bundle bundle = msg.getData();
        // The contact arrives under the key "userDetailinfo", and a new evaluation starts at once
        // without further checks.
        mUserDetailInfo = (UserDetailInfo) bundle.getSerializable("userDetailinfo");
        goToEvaluationAfterCU();
    }

    /**
     * 处理商家列表返回
     *
     * @param msg
     */
    private void handlerGetStore(Message msg) {
        Bundle bundle = msg.getData();
        // Case 1 carries a response object, case 2 a "response" text and case 3 an "errorDesc"
        // text. Cases 2 and 3 only show a toast.
        switch (msg.what) {
            case 1:
                GetStoreListResponseObject responseObject = (GetStoreListResponseObject) msg.getData()
                        .get("responseObject");
                // Fills the store only if none is chosen yet and the list is not empty, taking the
                // first entry. For example, with stores A and B and no store id, A's id and name
                // are copied into mData and shown in the view.
                if (mData.getStoreId() == null && responseObject.getData() != null && responseObject.getData().length > 0) {
                    mData.setStoreId(responseObject.getData()[0].getStoreId());
                    mData.setStoreName(responseObject.getData()[0].getStoreName());
                    mContactDetailInfoView.setStorename(responseObject.getData()[0].getStoreName());
                }
                break;
            case 2:
                String response = bundle.getString("response", "");
                Tool.showToast(response);
                break;
            case 3:
                String error = bundle.getString("errorDesc", "");
                Tool.showToast(error);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated view. When the fragment comes back from the back stack, the same
        // view is returned and findView, initData and addAction do not run again.
        if (mRootView == null) {
            mRootView = mInflater.inflate(R.layout.performance_evaluation_main, container, false);
            findView();
            initData();
            addAction();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In choose-contact mode only the picked contact is redrawn. In typed mode, empty fields
        // are refilled from mData, and the store name and photo are shown again.
        if (mContactDetailInfoView.ismIsChooseContact()) {
            if (mUserDetailInfo != null)
                mContactDetailInfoView.setViewData(mUserDetailInfo);
        } else {
            if ("".equals(mContactDetailInfoView.getmEdttxtUsername().getText().toString().trim())) {
                mContactDetailInfoView.setUserName(mData.getPaUsername());
                // Clears the pending name once it is copied into the field. A later resume with an
                // emptied field then gets an empty value, not the old name.
                mData.setPaUsername("");
            }
            if ("".equals(mContactDetailInfoView.getmEdttxtPosition().getText().toString().trim())) {
                mContactDetailInfoView.setUserPosition(mData.getPaPosition());
                mData.setPaPosition("");
            }
            mContactDetailInfoView.setStorename(mData.getStoreName());
            // Decodes the local photo bounded to 640 by 640 pixels, so a full-size image is not
            // loaded into the view.
            if (mData.getLocalFilename() != null)
                mContactDetailInfoView.getmImgviewTakePhoto().setImageBitmap(
                        ImageHelpUtil.readBitmapAutoSize(mData.getLocalFilename(), 640, 640));
        }
    }

    @Override
    public void findView() {
        mContactDetailInfoView = (ContactDetailInfoView) mRootView
                .findViewById(R.id.performance_evlauation_main_contactsdetailinfo);
        mImgviewHelp = (ImageView) mRootView.findViewById(R.id.performance_evlauation_main_imgview_heip);
        // The help icon is hidden when ConstantNet reports the Japan version and shown otherwise.
        if (ConstantNet.isJapanVersion())
            mImgviewHelp.setVisibility(View.GONE);
        else
            mImgviewHelp.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        /**
         * <p/>
         * 获取dm实例对象
         */
        mMetrics = new DisplayMetrics();
        // These metrics are later passed to HelpDialog and ReminderDialog to size their popups.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mContactDetailInfoView.setmActivity(getActivity());
        // Gives the view the choose-contact handler, so a contact picked inside the view comes
        // back through handlerChooseContact.
        mContactDetailInfoView.setmHandlerChooseContacts(mHandlerChooseContact);

        //尚未选择商家时获取商家列表
        if (mData.getStoreId() == null) {
            // Requests the store list only when no store is chosen. The reply reaches
            // handlerGetStore through mHandlerGetStore.
            Control.getControl().getStoreService().getStoreList(getActivity(), mHandlerGetStore,
                    SituationType.SituationType_PerformanceEvaluation);
        }
        // Prefills name and position once from mData and then blanks them, which is the state
        // onResume checks for.
        if (mData.getPaUsername() != null) {
            mContactDetailInfoView.setUserName(mData.getPaUsername());
            mData.setPaUsername("");
        }
        if (mData.getPaPosition() != null) {
            mContactDetailInfoView.setUserPosition(mData.getPaPosition());
            mData.setPaPosition("");
        }
        // Passes mData to the view only after the prefill above, so the view gets the
        // already-cleared name and position.
        mContactDetailInfoView.setmData(mData);

    }

    @Override
    public void addAction() {
        initLayoutBtn();
        mImgviewHelp.setOnClickListener((View v) -> {
            HelpDialog.initClearWindow(mRootView, getActivity(), mMetrics)
                    .showAtLocation(v, Gravity.BOTTOM, 0, 0);
        });
        // Rebuilds the photo popup on every tap, then shows it at the bottom.
        mContactDetailInfoView.getmImgviewTakePhoto().setOnClickListener((View v1) -> {
            initTakePhotoWindow();
            popupWindowTakePhotos.showAtLocation(v1, Gravity.BOTTOM, 0, 0);
        });

    }

    /**
     * 初始化拍照
     */
    private void initTakePhotoWindow() {
        // Dims the screen while the popup is open. The dismiss listener below restores full
        // opacity.
        mRootView.setAlpha((float) 0.5);
        String title = getResources().getString(R.string.take_photo_dialog_message);
        List<String> titleList = new ArrayList<String>();
        // Titles and click listeners are matched by index: 0 is camera, 1 is photo library, 2 is
        // cancel.
        titleList.add(0, getResources().getString(R.string.take_photo_dialog_camera));
        titleList.add(1, getResources().getString(R.string.take_photo_dialog_photo_library));
        titleList.add(2, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
        clickListeners.add(0, (View v2) -> {
            // Both pickers return through onActivityResult, where the chosen path is stored.
            PhotoSelectorUtils.camera(MainFragment.this);
            popupWindowTakePhotos.dismiss();
        });
        clickListeners.add(1, (View v) -> {
            PhotoSelectorUtils.photo(MainFragment.this);
            popupWindowTakePhotos.dismiss();

        });
        clickListeners.add(2, (View v3) -> {
            if (popupWindowTakePhotos.isShowing()) {
                popupWindowTakePhotos.dismiss();
                mRootView.setAlpha((float) 1);
            }

        });
        popupWindowTakePhotos = new ReminderDialog(getActivity(), title, titleList, clickListeners,
                mMetrics).initPopupView(getActivity());
        popupWindowTakePhotos.setOnDismissListener(() ->
            mRootView.setAlpha((float) 1)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code first. Only RESULT_OK reads picked media, and RESULT_CANCELED
        // just closes the popup.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String path = null;
                switch (requestCode) {
                    // Request codes 909 and 188 are handled the same way.
                    case 909:
                    case 188:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // The loop keeps the last item's path. For each item it prefers the
                        // compressed file, then the cropped file, then the original.
                        for (LocalMedia localMedia : selectList) {
                            if (localMedia.isCompressed()) {
                                path = localMedia.getCompressPath();
                            } else if (localMedia.isCut()) {
                                path = localMedia.getCutPath();
                            } else {
                                path = localMedia.getPath();
                            }
                        }
                        if (path != null) {
                            // The new local file replaces any earlier one, and the upload URL is
                            // reset to null along with it.
                            mData.setLocalFilename(path);
                            mData.setUploadUrl(null);
                            File file = new File(path);
                            Picasso.get().load(file).into(mContactDetailInfoView.getmImgviewTakePhoto());
                            popupWindowDismiss();
                        } else
                            Tool.showToast(R.string.There_is_no_picture);
                }
                break;
            case Activity.RESULT_CANCELED:
                popupWindowDismiss();
                break;
        }
    }

    /**
     * 关闭popupwindow
     */
    private void popupWindowDismiss() {
        // The null check is needed because the popup exists only after the first photo tap, while
        // onDestroy and onActivityResult can call this method earlier.
        if (popupWindowTakePhotos != null && popupWindowTakePhotos.isShowing()) {
            popupWindowTakePhotos.dismiss();
            mRootView.setAlpha((float) 1);
        }
    }

    /**
     * Builds two buttons from R.layout.retail_button and gives both to the contact view. They
     * share one LayoutParams with 12dp side margins and a 10dp bottom margin.
     */
    private void initLayoutBtn() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginBottom = PxAndDip.dipTopx(getActivity(), 10f);
        int marginH = PxAndDip.dipTopx(getActivity(), 12f);
        layoutParams.setMargins(marginH, 0, marginH, marginBottom);

        LinearLayout mLinlayoutStartnew = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.retail_button, null);
        mLinlayoutStartnew.setLayoutParams(layoutParams);
        LinearLayout linStart = (LinearLayout) mLinlayoutStartnew.findViewById(R.id.btn_start_a_new);
        TextView tvOne = (TextView) mLinlayoutStartnew.findViewById(R.id.retail_button_tv_one);
        TextView tv_two = (TextView) mLinlayoutStartnew.findViewById(R.id.retail_button_tv_two);
        tvOne.setText(getString(R.string.START_AN_EVALUATION));
        tv_two.setText(getString(R.string.start_new_evaluation_with_a_template));
        linStart.setOnClickListener((View v) -> {
            // In choose-contact mode, the evaluation starts at once if the view already holds a
            // contact. Otherwise a person picker is opened as an overlay.
            if (mContactDetailInfoView.ismIsChooseContact()) {
                if (mContactDetailInfoView.getmUserDetailInfo() != null) {
                    goToEvaluationAfterCU();
                } else {
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    ((MainActivity) getActivity()).setmIsHaveNewAddFragment(true);
                    transaction.add(R.id.new_chooseperson_linlayout_fragment,
                            new NewChoosePersonFragment(CheckModelType.SituationType_PerformanceEvaluation, true,
                                    "", Control.getControl().getmUserDeatilInfo().getUserPositionList(),
                                    new CallBackChooseed() {
                                        @Override
                                        public void choosedmember(UserDetailInfo[] userDetailInfos) {
                                            ((MainActivity) getActivity()).setmIsHaveNewAddFragment(false);
                                            // Uses only the first chosen member. A null or empty
                                            // choice starts nothing, although the overlay flag is
                                            // already cleared.
                                            if (userDetailInfos != null && userDetailInfos.length > 0) {
                                                mUserDetailInfo = userDetailInfos[0];
                                                goToEvaluationAfterCU();
                                            }

                                        }

                                        @Override
                                        public void cancelback() {
                                            ((MainActivity) getActivity()).setmIsHaveNewAddFragment(false);
                                        }
                                    }));
                    // The commit is allowed after the activity's state is saved, so a click late
                    // in the lifecycle does not throw.
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // Typed mode checks the fields in order: name, then store, then position. Each
                // missing item shows its own toast and stops there.
                if (TextUtils.isEmpty(mContactDetailInfoView.getmEdttxtUsername().getText().toString().trim()))
                    Tool.showToast(R.string.Staff_name);
                else {
                    if (mData.getStoreId() != null) {
                        if (mContactDetailInfoView.getmEdttxtPosition().getText().toString().trim().equals(""))
                            Tool.showToast(R.string.Position);
                        else {
                            goToEvaluationAfterCU();
                        }
                    } else
                        Tool.showToast(R.string.choose_a_store);

                }

            }
        });
        // Both buttons are added to the contact view through the same setter.
        mContactDetailInfoView.setmLinlayoutBtn(mLinlayoutStartnew);

        LinearLayout mLinlayoutGoon = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.retail_button, null);
        mLinlayoutGoon.setLayoutParams(layoutParams);
        ((TextView) mLinlayoutGoon.findViewById(R.id.retail_button_tv_one)).setText(R.string.CONTINUE_AN_EVALUATION);
        ((TextView) mLinlayoutGoon.findViewById(R.id.retail_button_tv_two)).setText(R.string.Continue_with_unfinished_work);
        // Opens the unfinished list with the current contact and mode. The list is added to the
        // back stack so Back returns here.
        mLinlayoutGoon.setOnClickListener((v3) -> {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(
                    R.id.function_main_linlayout,
                    new UnfinishedListFragment(mUserDetailInfo, mContactDetailInfoView
                            .ismIsChooseContact()));
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        });
        mContactDetailInfoView.setmLinlayoutBtn(mLinlayoutGoon);

    }

    /**
     * 开始新的评估
     */
    public void goToEvaluationAfterCU() {
        // Clears isGoOn so goToEvaluation always takes the new-evaluation branch from here.
        isGoOn = false;
        goToEvaluation();
    }

    /**
     * 继续未完成的报告或进入模板选择
     */
    private void goon() {
        if (isGoOn) {
            try {
                // Rebuilds the whole visit from the saved report's JSON. If parsing or the
                // transaction throws, the stack trace is printed or the error dropped, and the
                // screen stays as it was.
                mData = new Gson().fromJson(mUnFinishReport.getStrJson(), BVisitData.class);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(
                        R.id.function_main_linlayout,
                        TemplateFragment.mTemplateDetailFragment = new TemplateDetailFragment(
                                this.mData));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        } else {

            // Starts template selection with the current visit and contact. The step is added to
            // the back stack so Back returns to this screen.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(
                    R.id.function_main_linlayout,
                    new TemplateFragment(mData, mUserDetailInfo));
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

    }

    private void goToEvaluation() {
        // Builds the report lookup key. In choose-contact mode it is the picked user's id. In
        // typed mode it is the trimmed name, store id and trimmed position joined together: name
        // "Ann", store id 12 and position "Clerk" give "Ann12Clerk".
        if (mContactDetailInfoView.ismIsChooseContact())
            mUnFinishReport = ((MainActivity) getActivity())
                    .getmDbService()
                    .queryUnFinishReport(Control.getControl().getmUserDeatilInfo().getUserId(),
                            mUserDetailInfo.getUserId(), "PerformanceEvaluation");
        else
            mUnFinishReport = ((MainActivity) getActivity()).getmDbService().queryUnFinishReport(
                    Control.getControl().getmUserDeatilInfo().getUserId(),
                    mContactDetailInfoView.getmEdttxtUsername().getText().toString().trim() +
                            mData.getStoreId() + mContactDetailInfoView.getmEdttxtPosition().getText().toString().trim(),
                    "PerformanceEvaluation");
        if (isGoOn) {
            if (mUnFinishReport != null)
                goon();
            else {
                Tool.showToast(R.string.have_no_unfinished_report);
            }
        } else {
            // When an unfinished report exists for this key but a new start is wanted, the
            // comment, template and category data are cleared, so the new evaluation does not
            // carry the old choices.
            if (mUnFinishReport != null) {
                mData.setComment(null);
                mData.setTemplateName(null);
                mData.setTemplateDesc(null);
                mData.setTemplateId(null);
                mData.setbVisitCategories(null);
                mData.setCategoryTag(null);
            }
            goon();
        }

    }

    /**
     * Builds a two-option confirmation popup that dims the screen. Both options only close the
     * popup, and the dismiss listener restores opacity.
     */
    public void initClearWindow() {
        mRootView.setAlpha((float) 0.5);
        String title = getResources().getString(R.string.clear_visiting_data_prompt);
        List<String> titleList = new ArrayList<String>();
        titleList.add(0, getResources().getString(R.string.welcome_back_continue));
        titleList.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> clickListeners = new ArrayList<View.OnClickListener>();
        clickListeners.add(0, (View.OnClickListener) (View v2) ->
                popupWindowClearDismiss()
        );
        clickListeners.add(1, (View.OnClickListener) (View v3) ->
                popupWindowClearDismiss()
        );
        popupWindowClear = new ReminderDialog(getActivity(), title, titleList, clickListeners,
                mMetrics).initPopupView(getActivity());
        popupWindowClear.setOnDismissListener(() ->
            mRootView.setAlpha((float) 1)
        );
    }

    public void popupWindowClearDismiss() {
        // popupWindowClear is created only by initClearWindow, so that method must run before this
        // one.
        if (popupWindowClear.isShowing()) {
            popupWindowClear.dismiss();
            mRootView.setAlpha((float) 1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        // Records that a touch happened and returns false, so the touch is not consumed and the
        // view still handles it.
        isEnter = true;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the photo popup when the fragment is destroyed, if it is still showing, and
        // restores opacity.
        popupWindowDismiss();
    }

    /**
     * Must be called before the view is created when the no-argument constructor was used.
     */
    public void setmData(BVisitData mData) {
        this.mData = mData;
    }

    public UserDetailInfo getmUserDetailInfo() {
        return mUserDetailInfo;
    }

    public void setmUserDetailInfo(UserDetailInfo mUserDetailInfo) {
        this.mUserDetailInfo = mUserDetailInfo;
    }

    public ContactDetailInfoView getmContactDetailInfoView() {
        return mContactDetailInfoView;
    }
}
