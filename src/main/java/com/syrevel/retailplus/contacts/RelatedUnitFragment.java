/*
 * Loads the positions available for one role, shows their domain names in a list, filters that
 * list as the user types, and passes a tapped position to the host activity. onAttach stores the
 * host as the callback. onCreateView shows a progress dialog and starts the position request with
 * mStrRoleId, so the role id must be set before the view is created. The handler keeps the full
 * result in mAllData and builds the adapter. Searching swaps the adapter's array for a filtered
 * copy, and clearing the search puts mAllData back.
 */
package com.syrevel.retailplus.contacts;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetInvitePositionListResponseObject;
import com.syrevel.bo.entitys.InvitePosition;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class RelatedUnitFragment extends Fragment implements ActivityInterface{

    private View mRootView;
    private XListView mLvi;
    private LviAdapter mAdapter;
    private ImageView mImgviewCancel;
    private EditText mEdtTxtSearch;

    /**
     * Sent with the position request in onCreateView, so setmStrRoleId has to run before the
     * fragment's view is created.
     */
    private String mStrRoleId;

    /**
     * Assigned in onAttach by casting the host activity, so a host that does not implement
     * OnCallbakUnitFragment fails there with a ClassCastException.
     */
    private OnCallbakUnitFragment mCallback;
    /**
     * Unfiltered response array; every search filters from this, never from the previous result,
     * and flushListview restores it.
     */
    private InvitePosition[] mAllData;

    private ProgressDialog mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.related_unit, container, false);

        mLvi = (XListView) mRootView.findViewById(R.id.related_unit_liv);
        mLvi.setPullRefreshEnable(false);

        // The dialog is closed in the handler for every message it receives.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        Control.getControl().getUserService().getInvitePositionList(getActivity(), mHandler, mStrRoleId);

        findView();
        initData();
        addAction();

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (OnCallbakUnitFragment) activity;
    }

    /**
     * Closes the progress dialog for any message code, but only code 1 fills the list; any other
     * code leaves the list without an adapter, and search and flushListview then return early.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
                case 1: {
                    Bundle data = msg.getData();
                    GetInvitePositionListResponseObject obj =
                            (GetInvitePositionListResponseObject)
                                    data.get("responseObject");
                    // Kept separately from the adapter so that filtering and clearing always start
                    // from the full set.
                    mAllData = obj.getData();
                    setLviData(mAllData);
                    break;
                }
            }
        }
    };

    /**
     * The click listener reads mAdapter.data when the tap happens, so while a filter is active a
     * tap maps to the filtered array, not to mAllData.
     */
    private void setLviData(InvitePosition[] data) {
        mAdapter = new LviAdapter(data);
        mLvi.setAdapter(mAdapter);
        mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // positions are shifted by one because of the list header
                mCallback.onSelectedUnit(mAdapter.data[i - 1]);
            }
        });
    }

    public String getmStrRoleId() {
        return mStrRoleId;
    }

    /**
     * Must be called before onCreateView, because that is where the request reads the role id.
     */
    public void setmStrRoleId(String mStrRoleId) {
        this.mStrRoleId = mStrRoleId;
    }

    @Override
    public void findView() {
        mEdtTxtSearch = (EditText) mRootView.findViewById(R.id.search_bar_edttxt_search);
        mImgviewCancel = (ImageView) mRootView.findViewById(R.id.search_bar_imgview_cancel);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addAction() {
        // afterTextChanged runs search after every edit, including the programmatic clear from the
        // cancel icon.
        mEdtTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        mImgviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which calls search with an empty key and
                // so restores the full list.
                mEdtTxtSearch.setText("");

            }
        });
    }

    /**
     * Trims the text and, if anything is left, keeps positions whose domain name contains the key,
     * ignoring case; for example " Ab " becomes "ab" and matches "CABIN". Typing before the
     * response arrives does nothing, because mAllData and mAdapter are still null. An empty key
     * falls through to flushListview.
     */
    private void search() {
        String key = mEdtTxtSearch.getText().toString().trim();
        if(key != null && !key.equals("")) {
            if(mAllData == null || mAdapter == null)
                return;
            List<InvitePosition> list = new ArrayList<InvitePosition>();
            InvitePosition[] data = mAllData;
            for(InvitePosition ss : data) {
                if(ss.getDomainName().toLowerCase().contains(key.toLowerCase()))
                    list.add(ss);
            }
            // Only the adapter's array is replaced; mAllData stays whole, so narrowing and
            // widening the key both work.
            mAdapter.data = list.toArray(new InvitePosition[list.size()]);
            mAdapter.notifyDataSetChanged();
        } else {
            flushListview();
        }
    }

    /**
     * Puts the unfiltered array back into the adapter; before the response arrives this does
     * nothing.
     */
    private void flushListview() {
        if(mAllData != null && mAdapter != null) {
            mAdapter.data = mAllData;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * data is public so the fragment can swap it during a search; count, items and rows all read
     * the current array.
     */
    class LviAdapter extends BaseAdapter{

        public InvitePosition[] data;

        LviAdapter(InvitePosition[] data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return data[i];
        }

        @Override
        public long getItemId(int i) {
            // The id is just the index in the current array, so it changes when a filter is
            // applied.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given and inflates a new row only otherwise.
            if(view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.unit_liv_item, null);
            }
            TextView txtName = (TextView) view.findViewById(R.id.unit_liv_item_txt_name);
            TextView txtLine = (TextView) view.findViewById(R.id.unit_liv_item_txt_line);
            txtName.setText(data[i].getDomainName());
            // The line view shows only under the last row; with three items, only row index 2
            // shows it.
            if(i == data.length - 1) {
                txtLine.setVisibility(View.VISIBLE);
            } else {
                txtLine.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Must be implemented by any activity hosting this fragment; it receives the position from the
     * array shown at tap time.
     */
    public interface OnCallbakUnitFragment {
        void onSelectedUnit(InvitePosition position);
    }

}
