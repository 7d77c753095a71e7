/*
 * Fetches the list of roles that can be invited, shows each role's rank image and name, and passes
 * a tapped role to the host activity. onAttach stores the host as the callback. onCreateView shows
 * a progress dialog and starts the request, with mHandler as the reply target. The handler either
 * builds the adapter or shows a toast, depending on the message code and its success flag. Unlike
 * the unit list, this list has no search, so the adapter's array never changes after it is built.
 */
package com.syrevel.retailplus.contacts;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.GetInviteRoleListResponseObject;
import com.syrevel.bo.entitys.InviteRole;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

public class RoleDefinitionFragment extends Fragment {

    private View mRootView;
    private XListView mLvi;

    private ProgressDialog mProgress;

    /**
     * Set in onAttach by casting the host activity; a host that does not implement
     * OnCallbakRoleFragment fails with a ClassCastException.
     */
    private OnCallbakRoleFragment mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.role_definition, container, false);

        mLvi = (XListView) mRootView.findViewById(R.id.role_definition_lvi);
        mLvi.setPullRefreshEnable(false);

        // Closed in the handler on every reply, whatever its code.
        mProgress = BaseHelper.showProgress(getActivity(), null, "", false, true);
        Control.getControl().getUserService().getInviteRoleList(getActivity(), mHandler);

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (OnCallbakRoleFragment) activity;
    }

    /**
     * Always closes the progress dialog first. Code 1 with isSuccess true fills the list. Code 1
     * with isSuccess false and code 2 both toast the "response" text, and code 3 toasts
     * "errorDesc". A missing key gives an empty toast text.
     */
    private Handler mHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1: {
                    if(data.getBoolean("isSuccess")) {
                        GetInviteRoleListResponseObject obj =
                                (GetInviteRoleListResponseObject)
                                        data.get("responseObject");
                        // A null response object leaves the list empty and shows no message.
                        if(obj != null)
                            setLviData(obj.getData());
                    } else {
                        Tool.showToast(data.getString("response", ""));
                    }
                    break;
                }
                case 2: {
                    Tool.showToast(data.getString("response", ""));
                    break;
                }
                case 3: {
                    Tool.showToast(data.getString("errorDesc", ""));
                    break;
                }
            }
        }
    };

    /**
     * data is final so the click listener can capture this same array; a null array leaves the
     * list without an adapter.
     */
    private void setLviData(final InviteRole[] data) {
        if(data != null) {
            LviAdapter adapter = new LviAdapter(data);
            mLvi.setAdapter(adapter);
            mLvi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // positions are shifted by one because of the list header
                    mCallback.onSelected(data[i - 1]);
                }
            });
        }
    }

    /**
     * Holds the role array fixed for its whole life; nothing replaces it after construction.
     */
    class LviAdapter extends BaseAdapter {

        private InviteRole[] data;

        LviAdapter(InviteRole[] data) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.role_liv_item, null);
            }
            ImageView imgRank = (ImageView) view.findViewById(R.id.role_liv_item_imgview_rank);
            TextView txtName = (TextView) view.findViewById(R.id.role_liv_item_txt_name);
            TextView txtLine = (TextView) view.findViewById(R.id.role_liv_item_txt_line);
            // The rank image's background is chosen by Tool.setViewBg from the role's rank value.
            Tool.setViewBg(imgRank, data[i].getRank());
            txtName.setText(data[i].getRoleName());
            // The line view shows only under the last row, the same as in the unit list.
            if(i == data.length - 1) {
                txtLine.setVisibility(View.VISIBLE);
            } else {
                txtLine.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * The host activity gets the role taken from the captured array, offset by the header row.
     */
    public interface OnCallbakRoleFragment {
        void onSelected(InviteRole role);
    }

}
