/*
 * Lets the user pick one group member, for example for a mention, and returns that member to the
 * calling activity. Members come from an intent extra, or are fetched from the IM service when the
 * extra is empty, in which case mGetMemberHandler receives the reply. Either way the current user
 * is filtered out before MyAdapter shows the rest. Tapping a row finishes with result code 8 and
 * the member under the "atpeople" extra, and Cancel finishes with no result set. Opening slides up
 * from the bottom, and the overridden finish slides back down on both exits.
 */
package com.syrevel.widget;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.im.GetIMGroupMemberResponseObject;
import com.syrevel.retailplus.im.IMUserInfo;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AtPeopleChooseActivity extends BaseActivity implements ActivityInterface {

    private View mRootView;
    private TextView mTxtCancel;
    private XListView mXlv;
    /**
     * Full member list as received; the adapter gets a filtered copy without the current user.
     */
    private List<IMUserInfo> mIMUserInfo = Collections.synchronizedList(new ArrayList<IMUserInfo>());
    private MyAdapter mMyAdapter;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mRootView = this.getLayoutInflater().inflate(R.layout.at_people_activity, null);
        this.setContentView(this.mRootView);
        this.findView();
        this.initData();
        this.addAction();
        this.overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {

        mTxtCancel = mRootView.findViewById(R.id.at_people_txt_cancel);
        mXlv = mRootView.findViewById(R.id.at_people_liv);

    }

    @Override
    public void initData() {
        // Uses the "IMUser" extra when it holds members, otherwise fetches by "groupid". getExtras
        // must not be null.
        mIMUserInfo = (List<IMUserInfo>) this.getIntent().getExtras().getSerializable("IMUser");
        String groupId = this.getIntent().getExtras().getString("groupid");
        // userId must not be null, since the filter calls equals on it.
        userId = Control.getControl().getmUserDeatilInfo().getUserId();

        if (mIMUserInfo != null && mIMUserInfo.size() > 0) {
            List<IMUserInfo> mList = new ArrayList<IMUserInfo>();
            // Skips every entry whose sender ID matches the current user's.
            for (IMUserInfo imUserInfo: mIMUserInfo) {
                if (!userId.equals(imUserInfo.getSenderID()))
                mList.add(imUserInfo);
            }
            mMyAdapter = new MyAdapter(mList);
            mXlv.setAdapter(mMyAdapter);
        } else {
            // The reply arrives later on mGetMemberHandler, which builds the adapter; until then
            // the list has no adapter.
            Control.getControl().getImService().getGroupMember(this, mGetMemberHandler, groupId);
        }
        mXlv.setPullRefreshEnable(false);

    }

    @Override
    public void addAction() {

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    /**
     * Binds members to rows through a recycled Holder; getItem and getItemId both return the
     * position.
     */
    class MyAdapter extends BaseAdapter {

        private List<IMUserInfo> mIMUserInfo;
        private LinearLayout.LayoutParams params;
        private LinearLayout.LayoutParams params0;
        public MyAdapter(List<IMUserInfo> sIMUserInfo) {

            mIMUserInfo = sIMUserInfo;
        }

        @Override
        public int getCount() {
            return mIMUserInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = AtPeopleChooseActivity.this.getLayoutInflater().inflate(R.layout.at_people_item, null);
                holder.mPhoto = convertView.findViewById(R.id.atsomeone_item_imgview_photo);
                holder.mTxtName = convertView.findViewById(R.id.atsomeone_item_txt_id);
                // The layout's original name colors are kept so the rank switch can restore them
                // on a recycled row.
                holder.defaultNameColors = holder.mTxtName.getTextColors();
                holder.mImgChoose = convertView.findViewById(R.id.atsomeone_item_check_isselect);
                holder.mRelalayout = convertView.findViewById(R.id.dailylog_atsomeone_item_relaview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Cancelling any pending load first and resetting to the default head stops a recycled
            // row from showing the previous member's photo. A member without a thumbnail keeps
            // that default.
            Picasso.get().cancelRequest(holder.mPhoto);
            holder.mPhoto.setImageResource(com.syrevel.rpsdk.R.drawable.image_im_head1);
            holder.mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (!TextUtils.isEmpty(mIMUserInfo.get(position).getSenderThumb())) {
                Picasso.get().load(mIMUserInfo.get(position).getSenderThumb()).placeholder(com.syrevel.rpsdk.R.drawable.image_im_head1).into(holder.mPhoto);
            }

            // getSenderRank must parse as an integer. Ranks 1 to 4 pick a name color and other
            // ranks restore the name's layout color.
            int level = Integer.parseInt(mIMUserInfo.get(position).getSenderRank());
            switch (level) {
                case 1:
                    holder.mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                    break;
                case 2:
                    holder.mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                    break;
                case 3:
                    holder.mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                    break;
                case 4:
                    holder.mTxtName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                    break;
                default:
                    holder.mTxtName.setTextColor(holder.defaultNameColors);
                    break;
            }

            if (mIMUserInfo.get(position).getSenderName() != null) {
                holder.mTxtName.setText(mIMUserInfo.get(position).getSenderName());
            } else {
                holder.mTxtName.setText("");
            }
            // The listener is set on every bind, so it always uses the position currently shown in
            // the row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("atpeople", (Serializable) mIMUserInfo.get(position));
                    // Result code 8 is what the caller receives along with the chosen member.
                    AtPeopleChooseActivity.this.setResult(8, mIntent);
                    finish();
                }
            });

            return convertView;
        }

        class Holder {
            private CornerImageview mPhoto;
            private TextView mTxtName;
            private ColorStateList defaultNameColors;
            private ImageView mImgChoose;
            private RelativeLayout mRelalayout;
        }
    }

    /**
     * Reply for getGroupMember. what 1 carries isSuccess and the response object, and a failure
     * shows the "response" text. what 2 shows "response" and what 3 shows "errorDesc" as a toast.
     */
    private Handler mGetMemberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle mBundle = msg.getData();
            String errorDesc;

            switch (msg.what) {
                case 2:
                    errorDesc = mBundle.getString("response", "");
                    Tool.showToast(errorDesc);
                    break;
                case 1:
                    if (mBundle.getBoolean("isSuccess") == true) {
                        GetIMGroupMemberResponseObject mImMemberObject = (GetIMGroupMemberResponseObject) msg
                                .getData().get("responseObject");
                        if (mImMemberObject != null && mImMemberObject.getData() != null
                                && mImMemberObject.getData().getUser_list() != null) {
                            // Replaces the stored list with the response array, wrapped as a
                            // fixed-size list. It is then filtered exactly as in initData.
                            mIMUserInfo = Collections.synchronizedList(Arrays.asList(mImMemberObject.getData().getUser_list()));

                            if (mIMUserInfo != null && mIMUserInfo.size() > 0) {
                                List<IMUserInfo> mList = new ArrayList<IMUserInfo>();
                                for (IMUserInfo imUserInfo: mIMUserInfo) {
                                    if (!userId.equals(imUserInfo.getSenderID()))
                                        mList.add(imUserInfo);
                                }
                                mMyAdapter = new MyAdapter(mList);
                                mXlv.setAdapter(mMyAdapter);
                            }
                        }
                    } else {
                        errorDesc = mBundle.getString("response", "");
                        Tool.showToast(errorDesc);
                    }

                    break;
                case 3:
                    errorDesc = mBundle.getString("errorDesc", "");
                    Tool.showToast(errorDesc);
                    break;
            }
        }
    };
}
