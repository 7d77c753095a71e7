/*
 * Shows the user's followed stores in a pull-to-refresh list, fetched from the server for a window
 * that ends now and starts 30 days earlier. onCreateView finds the views, installs an empty
 * adapter and the listeners; every onResume picks the label layout, starts the loading animation
 * and issues the request, whose callback installs a new adapter over the returned array or shows
 * the no-store panel. Tapping a row opens ListActivity for that store, a long press offers a
 * delete confirmation, and the add controls open a store chooser seeded with the current list.
 * Delete and add-follow results come back as Messages to two HandlerHolders built with this
 * fragment as callback, and handleMessage tells them apart by target.
 */
package com.syrevel.retailplus.vm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.util.SingleClick;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.VisualDisplayFollowStore;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.entitys.visual.StoreId;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.utlis.HandlerHolder;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.vm.activity.VMChooseStoreActivity;
import com.syrevel.util.SharedPreferencesUtil;
import com.syrevel.util.Tool;
import com.syrevel.widget.ReminderDialog;
import com.syrevel.widget.XListView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MainFragment extends Fragment implements ActivityInterface, XListView.IXListViewListener, Handler.Callback {
    private View mView;
    private ImageView mImgViewAddStore;
    private TextView mTxtAddStore;
    private Button btn_AddStore;
    private XListView mXlv;
    private int mIntLanguage;
    /**
     * Array that the row clicks, the delete popup and the chooser all index. It starts empty and
     * is replaced as a whole on each 200 response, never edited in place. List positions are one
     * higher than indices here because the list has a header row.
     */
    VisualDisplayFollowStore[] dataList = new VisualDisplayFollowStore[0];
    /**
     * Holds the raw, header-inclusive list position of the last tapped row, not an index into
     * dataList.
     */
    int clickPosition = 0;
    private PopupWindow popupWindowDeleteStore;
    private DisplayMetrics metrics;
    private ImageView mImgViewLoad;
    private AnimationDrawable mAnimationDrawable;
    private LinearLayout mNoStoreView;
    private boolean isFirstEnter = true;

    private MyAdapter mMyAdapter;

    /**
     * Both holders take this fragment as their callback, so their messages meet in handleMessage,
     * which compares msg.getTarget() to choose a branch.
     */
    private HandlerHolder mDelHandler = new HandlerHolder(this);
    private HandlerHolder mAddFollowStoreHandler = new HandlerHolder(this);

    /**
     * Kept so onDestroyView can cancel the request in flight; each call to requestGetFollowStore
     * overwrites it with the newest call.
     */
    private Call<List<VisualDisplayFollowStore>> mGetFollowStoreCall;

    /**
     * Builds StartDate and EndDate strings exactly 30 days apart at the same time of day, enqueues
     * the request and updates the list, the empty panel and the loader from the response.
     */
    private void requestGetFollowStore() {
        // Locale.US keeps ASCII digits and separators whatever the device's default locale is.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String endTime = dateFormat.format(calendar.getTime());//获取系统当前时间
        // Calendar normalises a negative day offset, so the start date correctly lands in the
        // previous month or year when the current day is early in the month.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        String startTime = dateFormat.format(calendar.getTime());
        Map<String, String> params = new HashMap<>();
        params.put("StartDate", startTime);
        params.put("EndDate", endTime);
        RPlusApiService storeApiService = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class);
        // Stored before enqueue so that a view destroyed while the request is pending can still
        // cancel it.
        mGetFollowStoreCall = storeApiService.getFollowStore(params);
        mGetFollowStoreCall.enqueue(new RPlusCallBack<List<VisualDisplayFollowStore>>() {
            @Override
            public void onResponse(Call<List<VisualDisplayFollowStore>> call, Response<List<VisualDisplayFollowStore>> response) {
                super.onResponse(call, response);
                // Only 200 counts as success; any other code, including other 2xx codes, falls to
                // the branch that toasts the raw error body text.
                if (response.code() == 200) {
                    List<VisualDisplayFollowStore> result = response.body();
                    if (result != null && result.size() > 0) {
                        // A new adapter is built for each response rather than calling setDatas,
                        // so the list view rebinds to the fresh array from scratch.
                        dataList = result.toArray(new VisualDisplayFollowStore[result.size()]);
                        mMyAdapter = new MyAdapter(dataList);
                        mXlv.setAdapter(mMyAdapter);
                        mXlv.setVisibility(View.VISIBLE);
                        mNoStoreView.setVisibility(View.GONE);
                    } else {
                        // A null or empty body is treated as no followed stores; an empty array
                        // keeps dataList non-null for the length checks in the click handlers and
                        // for Arrays.asList in startChooseStoreActivity.
                        dataList = new VisualDisplayFollowStore[0];
                        mMyAdapter = new MyAdapter(dataList);
                        mXlv.setAdapter(mMyAdapter);
                        mXlv.setVisibility(View.GONE);
                        mNoStoreView.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (response.errorBody() != null) {
                        try {
                            String errorDesc = response.errorBody().string();
                            ToastUtil.showShortToast(getActivity(), errorDesc);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The loader stops after both the success and the error branch, so it never keeps
                // spinning once an HTTP response has arrived.
                mImgViewLoad.setVisibility(View.GONE);
                mAnimationDrawable.stop();
            }

            @Override
            public void onFailure(Call<List<VisualDisplayFollowStore>> call, Throwable t) {
                super.onFailure(call, t);
                // A cancelled call comes from onDestroyView, so it returns before touching views
                // that belong to a view hierarchy already torn down.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showShortToast(getActivity(), t.getMessage());
                mImgViewLoad.setVisibility(View.GONE);
                mAnimationDrawable.stop();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest stored call can be cancelled, because each request overwrites this
        // field.
        if (mGetFollowStoreCall != null && !mGetFollowStoreCall.isCanceled()) {
            mGetFollowStoreCall.cancel();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.getTarget().equals(mDelHandler)) {
            mDelHandlerMethod(msg);
        }else if (msg.getTarget().equals(mAddFollowStoreHandler)) {
            mAddFollowStoreHandlerMethod(msg);
        }
        return false;
    }

    /**
     * A what of 1 refetches the list so the deleted store drops out of view; 2 and 3 toast the
     * Bundle strings under "response" and "errorDesc"; other values are ignored.
     */
    private void mDelHandlerMethod(Message msg){
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1:
                requestGetFollowStore();
                break;
            case 2:
                Tool.showToast(b.getString("response", ""));
                break;
            case 3:
                Tool.showToast(b.getString("errorDesc", ""));
                break;
        }
    }

    /**
     * A what of 1 toasts only on failure; because Bundle.getBoolean defaults to false, a message
     * without "isSuccess" is also toasted.
     */
    private void mAddFollowStoreHandlerMethod(Message msg){
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1:
                boolean isSuccess = b.getBoolean("isSuccess");
                if (!isSuccess) {
                    Tool.showToast(b.getString("response", ""));
                }
                break;
            case 2:
                Tool.showToast(b.getString("response", ""));
                break;
            case 3:
                Tool.showToast(b.getString("errorDesc", ""));
                break;
        }
    }


    private StoreDetailInfo mStoreDetailInfo;

    /**
     * Wraps the given store's id in a one-element StoreId list and asks the service to follow it,
     * with the result delivered to mAddFollowStoreHandler. A null argument only clears the field.
     */
    public void setStoreDetailInfo(StoreDetailInfo storeDetailInfo) {
        this.mStoreDetailInfo = storeDetailInfo;
        if (mStoreDetailInfo != null) {
            List<String> temp = new ArrayList<>();
            temp.add(mStoreDetailInfo.getStoreId());
            List<StoreId> result = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                StoreId storeId = new StoreId();
                storeId.setStoreId(temp.get(i));
                result.add(storeId);
            }
            Control.getControl().getNewVisualMerchandisingService().addFollowStore(getActivity(), mAddFollowStoreHandler, result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before initData, which uses mXlv and mImgViewLoad, and addAction comes
        // last because it attaches listeners to those views.
        mView = inflater.inflate(R.layout.vm_main_fragment, container, false);
        findView();
        initData();
        addAction();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences share = getActivity().getSharedPreferences(SharedPreferencesUtil.sLanguage, getActivity().MODE_PRIVATE);
        String mode = share.getString("language", "");
        // 0 = Chinese layout, 1 = English layout
        if ("CHINESE".equals(mode)) {
            mIntLanguage = 0;
        } else if ("AUTO".equals(mode)) {
            // In AUTO mode a device language other than zh or en leaves mIntLanguage unchanged,
            // which is 0 on the first resume because an int field starts at zero.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                mIntLanguage = 0;
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                mIntLanguage = 1;
            }
        } else {
            mIntLanguage = 1;
        }
        // mAnimationDrawable was assigned in initData during onCreateView, which the lifecycle
        // runs before onResume.
        mAnimationDrawable.start();
        requestGetFollowStore();
    }

    @Override
    public void findView() {
        mImgViewAddStore = (ImageView) mView.findViewById(R.id.vm_main_fragment_imgview_addstore);
        mXlv = (XListView) mView.findViewById(R.id.vm_main_fragment_lvi);
        mTxtAddStore = (TextView) mView.findViewById(R.id.vm_main_fragment_txt_addstore);
        mImgViewLoad = (ImageView) mView.findViewById(R.id.vm_main_fragment_imgview_load);
        btn_AddStore = (Button) mView.findViewById(R.id.vm_main_fragment_nostore_btn);
        mNoStoreView = (LinearLayout) mView.findViewById(R.id.vm_main_fragment_nostore_layout);
    }

    @Override
    public void initData() {
        metrics = new DisplayMetrics();
        // The screen metrics are captured once here and later passed to ReminderDialog when the
        // delete popup is built.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // An empty placeholder adapter keeps the list usable until the first response installs a
        // real one.
        mMyAdapter = new MyAdapter(new VisualDisplayFollowStore[0]);
        mXlv.setAdapter(mMyAdapter);
        mImgViewLoad.setBackgroundResource(R.anim.load_anim);
        // The cast relies on R.anim.load_anim inflating into an AnimationDrawable as the view
        // background.
        mAnimationDrawable = (AnimationDrawable) mImgViewLoad.getBackground();

        mXlv.setXListViewListener(this);
        mXlv.setHeaderDividersEnabled(false);
        mXlv.setFooterDividersEnabled(false);
    }

    @Override
    public void onRefresh() {
        // The zero-delay post runs on the looper of the calling thread; onLoad runs right after
        // the request is enqueued, not when it answers, so the refresh header closes at once.
        new Handler().postDelayed(() -> {
            requestGetFollowStore();
            onLoad();
        },0L);
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators; an empty refresh time clears the label
        // under the header.
        mXlv.stopRefresh();
        mXlv.stopLoadMore();
        mXlv.setRefreshTime("");
    }

    @Override
    public void addAction() {
        mImgViewAddStore.setOnClickListener(new MyOnClickListener());
        mTxtAddStore.setOnClickListener(new MyOnClickListener());
        btn_AddStore.setOnClickListener(new MyOnClickListener());
        mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (dataList != null && dataList.length > 0 && position > 0) {
                    // Stores the header-inclusive position, so it is one higher than the dataList
                    // index used below.
                    clickPosition = position;
                    Intent intent = new Intent(getActivity(), ListActivity.class);
                    // The header shifts rows by one: tapping the first store gives position 1,
                    // which reads dataList[0].
                    intent.putExtra("data", dataList[position - 1]);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_from_right_200ms,
                            R.anim.remain);
                }
            }
        });
        // Returning true consumes the long press, so the item-click listener does not also open
        // the detail screen.
        mXlv.setOnItemLongClickListener((parent, view, position, id) -> {
            if (dataList != null && dataList.length > 0 && position > 0) {
                // A new popup is built on every long press with the array as it was at that
                // moment.
                initDeleteWindow(dataList, position);
                popupWindowDeleteStore.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
            }
            return true;
        });
    }

    /**
     * Dims the fragment to half opacity and builds a two-button popup; index 0 in both lists is
     * confirm and index 1 is cancel, so strings and listeners must stay in the same order.
     */
    public void initDeleteWindow(final VisualDisplayFollowStore[] merchStores, final int position) {
        mView.setAlpha(0.5f);
        String title = getResources().getString(R.string.confirm_to_delete_document);
        List<String> listString = new ArrayList<>();
        listString.add(0, getResources().getString(R.string.quit_enterprise_ok));
        listString.add(1, getResources().getString(R.string.quit_enterprise_cancel));
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(0, (View.OnClickListener) v -> {
            List<StoreId> storeIds = new ArrayList<>();
            // Uses position - 1 for the header, on the array captured at long press, so a refresh
            // while the popup is open does not change which store gets deleted.
            String storeIdMe = merchStores[position - 1].getStoreId();
            StoreId storeId = new StoreId();
            storeId.setStoreId(storeIdMe);
            storeIds.add(storeId);
            // The delete result arrives on mDelHandler, where a what of 1 triggers a fresh
            // requestGetFollowStore.
            Control.getControl().getNewVisualMerchandisingService().deleteFollowStore(getActivity(), mDelHandler, storeIds);
            popupWindowDeletePhotosDismiss();
        });
        listeners.add(1, (View.OnClickListener) v1 -> popupWindowDeletePhotosDismiss());
        ReminderDialog dialog = new ReminderDialog(getActivity(), title, listString, listeners, metrics);
        popupWindowDeleteStore = dialog.initPopupView(getActivity());
        // Restores full opacity on every dismissal path, including ones that bypass
        // popupWindowDeletePhotosDismiss.
        popupWindowDeleteStore.setOnDismissListener(() -> mView.setAlpha(1.0f));
    }

    public void popupWindowDeletePhotosDismiss() {
        // Acts only while the popup is showing; the dismiss listener also resets the alpha, so it
        // is set to 1.0 twice.
        if (popupWindowDeleteStore.isShowing()) {
            popupWindowDeleteStore.dismiss();
            mView.setAlpha(1.0f);
        }
    }

    /**
     * Cached in each row view's tag, so getView on a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView visual_project_main_iv_item_store_red;
        ImageView visual_project_main_iv_item_store;
        RelativeLayout relativeLayoutRedNumber;
        TextView visual_project_tv_store_name;
        TextView visualProjectPendingCount;
        TextView visual_project_tv_done_count;
        ImageView visual_project_iv_done_count;
        ImageView visual_project_iv_pending_count;
        TextView txtRedNumber;
        RelativeLayout relativeLayoutRed;
        ImageView ivNoSubmit;
        TextView tvNoSubmit;
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        @SingleClick
        public void onClick(View v) {
            // All three add controls lead to the same chooser; a new listener instance is attached
            // to each view.
            switch (v.getId()) {
                case R.id.vm_main_fragment_imgview_addstore:
                case R.id.vm_main_fragment_nostore_btn:
                case R.id.vm_main_fragment_txt_addstore:
                    startChooseStoreActivity();
                    break;
            }
        }
    }

    /**
     * Holds its own reference to the array passed in; the fragment swaps whole adapters instead of
     * calling setDatas.
     */
    private class MyAdapter extends BaseAdapter {
        private VisualDisplayFollowStore[] dataList;

        private MyAdapter(VisualDisplayFollowStore[] dataList) {
            this.dataList = dataList;
        }

        private void setDatas(VisualDisplayFollowStore[] dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.length;
        }

        @Override
        public Object getItem(int position) {
            return dataList[position];
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A null convertView means a new row: it is inflated and its child views are cached in
            // a ViewHolder; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.visual_project_main_item, null);
                viewHolder = new ViewHolder();
                viewHolder.visual_project_tv_store_name = (TextView) convertView.findViewById(R.id.visual_project_tv_store_name);
                viewHolder.visualProjectPendingCount = (TextView) convertView.findViewById(R.id.visual_project_tv_pendings_count);
                viewHolder.visual_project_tv_done_count = (TextView) convertView.findViewById(R.id.visual_project_tv_done_count);
                viewHolder.visual_project_main_iv_item_store = (ImageView) convertView.findViewById(R.id.visual_project_main_iv_item_store);
                viewHolder.visual_project_iv_done_count = (ImageView) convertView.findViewById(R.id.visual_project_iv_done_count);
                viewHolder.visual_project_iv_pending_count = (ImageView) convertView.findViewById(R.id.visual_project_iv_pending_count);
                viewHolder.visual_project_main_iv_item_store_red = (ImageView) convertView.findViewById(R.id.visual_project_main_iv_item_store_red);
                viewHolder.relativeLayoutRed = (RelativeLayout) convertView.findViewById(R.id.visual_project_main_item_relalayout_red);
                viewHolder.relativeLayoutRedNumber = (RelativeLayout) convertView.findViewById(R.id.visual_project_main_iv_item_relalalyout_number);
                viewHolder.txtRedNumber = (TextView) convertView.findViewById(R.id.visual_project_main_iv_item_txt_rednumber);
                viewHolder.ivNoSubmit = (ImageView) convertView.findViewById(R.id.visual_project_main_item_iv_tosubmit);
                viewHolder.tvNoSubmit = (TextView) convertView.findViewById(R.id.visual_project_tv_tosubmit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (dataList != null &&  dataList.length> 0) {
                VisualDisplayFollowStore merchStore = dataList[position];
                if (merchStore != null) {
                    // The row title is brand then store name joined by one space.
                    viewHolder.visual_project_tv_store_name.setText(String.valueOf(merchStore.getBrandName() + " " + merchStore.getStoreName()));
                    // Each of the three counters picks between two drawables: one for a zero count
                    // and the other for any non-zero count.
                    if ((merchStore.getNoSubmitCount())== 0) {
                        viewHolder.ivNoSubmit.setImageResource(R.drawable.icon_submit2_display);
                    } else {
                        viewHolder.ivNoSubmit.setImageResource(R.drawable.icon_submit1_display);
                    }
                    if ((merchStore.getPendingCount()) == 0) {
                        viewHolder.visual_project_iv_pending_count.setImageResource(R.drawable.icon_w1_vmp1);
                    } else {
                        viewHolder.visual_project_iv_pending_count.setImageResource(R.drawable.icon_w2_vmp1);
                    }
                    if ((merchStore.getPassCount()) == 0) {
                        viewHolder.visual_project_iv_done_count.setImageResource(R.drawable.icon_p1_vmp1);
                    } else {
                        viewHolder.visual_project_iv_done_count.setImageResource(R.drawable.icon_p2_vmp1);
                    }
                    // The switch below always rewrites this text, because onResume only sets
                    // mIntLanguage to 0 or 1.
                    viewHolder.visual_project_tv_done_count.setText(String.valueOf(getResources().getString(R.string.vm_main_item_pass) + "(" + (merchStore.getPassCount()) + ")"));
                    // Layout 0 keeps the count on the label's line, as "label(3)", while layout 1
                    // breaks before it, as "label" then "(3)" on the next line.
                    switch (mIntLanguage) {
                        case 0:
                            viewHolder.tvNoSubmit.setText(getString(R.string.Collecting) + "(" + (merchStore.getNoSubmitCount()) + ")");
                            viewHolder.visualProjectPendingCount.setText(getResources().getString(R.string.Approving) + "(" + (merchStore.getPendingCount()) + ")");
                            viewHolder.visual_project_tv_done_count.setText(getResources().getString(R.string.vm_main_item_pass) + "(" + (merchStore.getPassCount()) + ")");
                            break;
                        case 1:
                            viewHolder.tvNoSubmit.setText(getString(R.string.Collecting) + "\n(" + (merchStore.getNoSubmitCount()) + ")");
                            viewHolder.visualProjectPendingCount.setText(getResources().getString(R.string.Approving) + "\n(" + (merchStore.getPendingCount()) + ")");
                            viewHolder.visual_project_tv_done_count.setText(getResources().getString(R.string.vm_main_item_pass) + "\n(" + (merchStore.getPassCount()) + ")");
                            break;
                    }

                    if ((merchStore.getHasNewMedia()) != 0){
                        viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.GONE);
                    }

                    // When newReplyCount is above 0 the number badge wins and the dot is hidden;
                    // otherwise new media shows the dot. For example, hasNewMedia 1 with 2 new
                    // replies shows "2" and no dot, and 0 with 0 hides the whole container.
                    if ((merchStore.getHasNewMedia()) != 0 || (merchStore.getNewReplyCount()) > 0) {
                        viewHolder.relativeLayoutRed.setVisibility(View.VISIBLE);
                        if ((merchStore.getNewReplyCount()) > 0) {
                            viewHolder.relativeLayoutRedNumber.setVisibility(View.VISIBLE);
                            viewHolder.txtRedNumber.setText(String.valueOf(merchStore.getNewReplyCount()));
                            viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.GONE);
                        }else {
                            viewHolder.relativeLayoutRedNumber.setVisibility(View.GONE);
                            viewHolder.visual_project_main_iv_item_store_red.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.relativeLayoutRed.setVisibility(View.GONE);
                    }
                    // The scale type is set on every bind, so recycled rows keep center-crop.
                    viewHolder.visual_project_main_iv_item_store.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A null or empty thumbnail URL loads the placeholder drawable directly; a
                    // non-empty URL falls back to the same drawable on error.
                    if (!TextUtils.isEmpty(merchStore.getStoreThumb())) {
                        Picasso.get().load(merchStore.getStoreThumb()).error(R.drawable.image_store_vmp1).error(R.drawable.image_store_vmp1).into(viewHolder.visual_project_main_iv_item_store);
                    } else {
                        Picasso.get().load(R.drawable.image_store_vmp1).into(viewHolder.visual_project_main_iv_item_store);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Passes the current dataList to the chooser; the list from Arrays.asList is Serializable, so
     * the cast holds, and before any data arrives the chooser gets an empty list.
     */
    private void startChooseStoreActivity(){
        Intent intent = new Intent(getActivity(), VMChooseStoreActivity.class);
        List<VisualDisplayFollowStore> followStores = Arrays.asList(dataList);
        intent.putExtra("data", (Serializable) followStores);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_from_bottom_during_200, R.anim.exit_from_0_during_200);

    }



    @Override
    public void onStop() {
        // Cleared on the first stop, so isFirstEnter is true only until the fragment first leaves
        // the screen.
        isFirstEnter = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
