/*
 * Lets the user pick one status from a list fetched from the server and submit it. initData reads
 * the current status value from the intent and starts the list request. On success, the matching
 * item is pre-checked and a click listener moves the check between rows. Save either closes the
 * screen when the checked value equals the starting one, or posts the new value and closes on a
 * 200 reply. Both requests show the shared progress dialog before enqueueing and dismiss it in
 * their callbacks.
 */
package com.syrevel.retailplus.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseAdapterActivity;
import com.syrevel.retailplus.R;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UserStatusChangeActivity extends BaseAdapterActivity implements ActivityInterface {


    private View iv_back;

    private View tv_save;

    private RecyclerView recycler_view;

    /**
     * Status value passed in by the caller, or -1 when the intent carries none; a server item with
     * this value is pre-checked, and saving it sends no request.
     */
    private int StatusValue;

    /**
     * Null until the list request succeeds; the adapter, the click listener and the save handler
     * all read and change the same item objects.
     */
    private List<Status> data;

    private CancelProgressFragment syncProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_status_change);
        // findView must run before initData, which sets the layout manager on recycler_view.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        iv_back = findViewById(R.id.iv_back);
        tv_save = findViewById(R.id.tv_save);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager);

        StatusValue = getIntent().getIntExtra("StatusValue", -1);

        requestList();
    }

    @Override
    public void addAction() {
        iv_back.setOnClickListener(view -> finish());

        tv_save.setOnClickListener((view) ->{
            // Before the list loads data is null, so save does nothing; with no checked item it
            // also does nothing.
            if (data != null && data.size() > 0) {
                for (Status item : data) {
                    if (item.isChoose()){
                        // Choosing the status already held just closes the screen without calling
                        // the server.
                        if (item.getStateValue() == StatusValue){
                            finish();
                        } else{
                            changeStatus(item.getStateValue());
                        }

                    }
                }
            }
        });
    }

    private void requestList() {
        Call<List<Status>> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).statusList();
        showDialog();
        call.enqueue(new RPlusCallBack<List<Status>>() {
            @Override
            public void onResponse(Call<List<Status>> call, Response<List<Status>> response) {
                super.onResponse(call, response);
                // Only code 200 counts as success; any other code shows the error body text as a
                // toast and leaves the list empty.
                if (response.code() == 200) {
                    data = response.body();
                    if (data != null){
                        for (Status item : data) {
                            // Only the first match is checked, e.g. values 1, 2, 3 with
                            // StatusValue 2 check only the second item, and StatusValue -1 checks
                            // none of them.
                            if (item.getStateValue() == StatusValue){
                                item.setChoose(true);
                                break;
                            }
                        }
                        UserStatusAdapter adapter = new UserStatusAdapter(data);
                        recycler_view.setAdapter(adapter);
                        // Clearing every flag before setting the clicked position leaves exactly
                        // one item checked, and the full redraw removes the icon from the
                        // previously checked row.
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            for (Status item: data
                                 ) {
                                item.setChoose(false);
                            }
                            data.get(position).setChoose(true);
                            adapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(UserStatusChangeActivity.this,response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after both the success and the error branch, so the dialog closes for any
                // HTTP response.
                dismissDialog();
            }
            @Override
            public void onFailure(Call<List<Status>> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }


    private void changeStatus(int statusValue) {
        ChangeStatus changeStatus = new ChangeStatus();
        changeStatus.setStateValue(statusValue);
        Call<ResponseBody> call = RPlusHttpUtils.getInstance().createPortFrom(RPlusApiService.class).changeStatus(changeStatus);
        showDialog();
        call.enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                dismissDialog();
                // On 200 the screen closes; on any other code it stays open showing the error text
                // so the user can save again.
                if (response.code() == 200) {
                    finish();
                } else {
                    if (response.errorBody() != null) {
                        try {
                            ToastUtil.showShortToast(UserStatusChangeActivity.this,response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
            }
        });
    }


    private void showDialog() {
        // A new progress fragment is created only when none is showing, so overlapping requests do
        // not stack dialogs; the field then refers to the newest one.
        if (syncProgress == null || syncProgress.getDialog() == null || !syncProgress.getDialog().isShowing()) {
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
        }
    }

    private void dismissDialog() {
        // Does nothing when no dialog is showing, so every callback can call it without checking
        // first.
        if (syncProgress != null && syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
            syncProgress.dismiss();
        }
    }

}
