/*
 * Shows the list of sub-forms and sends the user either to a form's data list or to an
 * add-new-data screen. initData starts the loading animation and requests the list;
 * mHandlerSubForms then puts the reply into the adapter. Tapping a row opens DataListActivity with
 * that form's id and name. Tapping its add icon requests the field definition, and
 * mHandlerSubFormsField parses it and opens AddOrLookChangeDataActivity. FormID, FormName and
 * mFieldsPending are shared between that click listener and that handler, and both handlers stop
 * the loading animation when they finish.
 */
package com.syrevel.retailplus.datareport;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrevel.bo.Control;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据汇报的主界面
 */
public class MainActivity extends BaseActivity implements ActivityInterface {
    private ImageView mImgBack;
    private XListView mListView;
    private FromAdapter mMyAdapter;
    /**
     * Only ever holds the initial empty array and the empty fallback. A non-empty reply goes
     * straight into the adapter, so this field does not mirror the displayed list.
     */
    private SubForm[] mSubForms;   //子表单列表信息
    private FormField[] mFormFields;//子表单的内容字段
    /**
     * Written by the add-icon click and read later by mHandlerSubFormsField when it builds the
     * Intent.
     */
    private String FormID;//查看或新增其中一个子表单的类型
    private String FormName;
    /**
     * Set true by an add-icon tap and cleared when the fields reply arrives, so only one
     * definition request is in flight at a time.
     */
    private boolean mFieldsPending = false;//字段请求进行中
    private View mRootView;
    private ImageView mImgLoading;
    private AnimationDrawable animationDrawable;
    /**
     * 查询子表单
     */
    private Handler mHandlerSubForms = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // For what 1, the isSuccess flag separates a usable reply from a failure whose text is
            // in "response". A what value other than 1, 2 or 3 matches no case but still stops the
            // animation.
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        QuerySubFormsResponseObject mQuerySubFormsResponseObject = (QuerySubFormsResponseObject) msg.getData().get("responseObject");
                        // A null reply, null Data or an empty array all take the else branch. That
                        // branch installs an empty array, because getCount reads forms.length and
                        // would fail on null.
                        if (mQuerySubFormsResponseObject != null && mQuerySubFormsResponseObject.getData() != null && mQuerySubFormsResponseObject.getData().length > 0) {
                            mMyAdapter.setmData(mQuerySubFormsResponseObject.getData());
                            mMyAdapter.notifyDataSetChanged();
                        } else {
                            mSubForms = new SubForm[0];
                            mMyAdapter.setmData(mSubForms);
                            mMyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
            // Runs after every branch, so the animation stops on success and on every failure
            // path.
            mImgLoading.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    };
    /**
     * 查询子表单内容
     */
    private Handler mHandlerSubFormsField = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Cleared before the switch, so a failed or unparseable reply also re-enables the add
            // icon instead of blocking it.
            mFieldsPending = false;
            switch (msg.what) {
                case 1:
                    if (bundle.getBoolean("isSuccess")) {
                        QuerySubFormsContentResponseObject mQuerySubFormsContentResponseObject = (QuerySubFormsContentResponseObject) msg.getData().get("responseObject");
                        if (mQuerySubFormsContentResponseObject != null && mQuerySubFormsContentResponseObject.getData() != null) {
                            // The definition arrives as a JSON string inside the reply and needs
                            // this second Gson parse to become FormField objects.
                            String mJson = mQuerySubFormsContentResponseObject.getData().getFormDefinition();
                            try {
                                mFormFields = new Gson().fromJson(mJson, FormField[].class);
                                Intent intent = new Intent();
                                intent.setClass(MainActivity.this, AddOrLookChangeDataActivity.class);
                                List<FormField> mFormFieldList = new ArrayList<>();
                                // If Gson yields null, this guard leaves the list empty, and the
                                // add screen still opens with no fields.
                                if (mFormFields != null && mFormFields.length > 0) {
                                    for (int i = 0; i < mFormFields.length; i++
                                            ) {
                                        mFormFieldList.add(mFormFields[i]);
                                    }
                                }
                                // FormID and FormName were stored when the add icon was tapped,
                                // not read from this reply; further taps are ignored until the
                                // reply arrives.
                                intent.putExtra("FormID", FormID);
                                intent.putExtra("FormName", FormName);
                                // The cast selects the Serializable overload of putExtra. The
                                // object is an ArrayList of Serializable FormField elements, so it
                                // can travel in the Intent.
                                intent.putExtra("FormFields", (Serializable) mFormFieldList);
                                // This extra tells the target activity which entry path opened it;
                                // this path always sends the add-new-data value.
                                intent.putExtra("来自", "添加新数据");
                                startActivity(intent);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                Tool.showToast(R.string.abnormal_server);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Tool.showToast(bundle.getString("response", ""));
                    }
                    break;
                case 2:
                    Tool.showToast(bundle.getString("response", ""));
                    break;
                case 3:
                    Tool.showToast(bundle.getString("errorDesc", ""));
                    break;
            }
            mImgLoading.setVisibility(View.GONE);
            animationDrawable.stop();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The inflated root is kept so that findView can look up the child views through it.
        mRootView = getLayoutInflater().inflate(R.layout.data_report_main_activity, null);
        setContentView(mRootView);
        // findView must run first, because initData uses mImgLoading and mListView and addAction
        // uses mImgBack.
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        mImgLoading = (ImageView) mRootView.findViewById(R.id.img_loading);
        mImgBack = (ImageView) mRootView.findViewById(R.id.data_report_main_imgview_back);
        mListView = (XListView) mRootView.findViewById(R.id.data_report_main_listview);
    }

    @Override
    public void initData() {
        mImgLoading.setImageResource(R.anim.load_anim);
        // The drawable is read after setImageResource, so the cast gets the animation just set,
        // which is then started and stopped through this reference.
        animationDrawable = (AnimationDrawable) mImgLoading
                .getDrawable();
        // The adapter starts with an empty array, so the list is valid and shows nothing until the
        // reply arrives.
        mSubForms = new SubForm[0];
        mMyAdapter = new FromAdapter(mSubForms);
        mListView.setAdapter(mMyAdapter);
        // Pull-to-refresh is off and onResume only calls super, so the list is fetched once per
        // onCreate. Returning from another screen does not reload it.
        mListView.setPullRefreshEnable(false);
        animationDrawable.start();
        Control.getControl().getDataReportService().getFormList(MainActivity.this, mHandlerSubForms);
    }

    @Override
    public void addAction() {
        //返回
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.this.finish();
            }
        });
    }

    /**
     * A non-static inner class, so the row listeners can read and write the activity's fields and
     * start activities.
     */
    class FromAdapter extends BaseAdapter {
        private SubForm[] forms;                   //子表单列表
        private LayoutInflater mLayoutInflater;
        private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
        private AbImageDownloader mAbImageDownloader = null;

        public FromAdapter(SubForm[] forms) {
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            //设置图片的显示最大尺寸
            mAbImageDownloader.setWidth(100);
            mAbImageDownloader.setHeight(100);
            //设置范围类型
            mAbImageDownloader.setType(1);
            //设置加载显示的默认图片
            mAbImageDownloader.setNoImage(R.drawable.image_head1);
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.forms = forms;
        }

        @Override
        public int getCount() {
            // The forms array must be non-null; both handler paths pass an array.
            return forms.length;
        }

        @Override
        public Object getItem(int position) {
            return forms[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            // Row views are reused: a fresh view stores its children in a Holder tag, and a
            // recycled view reads them back instead of calling findViewById again.
            if (convertView == null) {
                mHolder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.data_report_main_item, null);
                mHolder.mTxtTitle = (TextView) convertView.findViewById(R.id.data_report_mian_item_txt_name);
                mHolder.mImgAdd = (ImageView) convertView.findViewById(R.id.data_report_main_item_img_add);
                mHolder.mViewTopLine = convertView.findViewById(R.id.data_report_mian_item_view_top_line);
                mHolder.mViewBottomLine = convertView.findViewById(R.id.data_report_mian_item_view_bottom_line);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }
            // Only the first row shows a top divider, and every row shows a bottom divider, so
            // adjacent rows share one line. For example, three rows draw four lines.
            if (position == 0) {
                mHolder.mViewTopLine.setVisibility(View.VISIBLE);
                mHolder.mViewBottomLine.setVisibility(View.VISIBLE);
            } else {
                mHolder.mViewTopLine.setVisibility(View.GONE);
                mHolder.mViewBottomLine.setVisibility(View.VISIBLE);
            }
            mHolder.mTxtTitle.setText(forms[position].getFormName());
            // Listeners are set again on each call because a recycled view still holds the
            // listener of the row it showed before. The final position ties the new listener to
            // this row.
            mHolder.mImgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Ignores taps while a definition request is pending.
                    if (mFieldsPending) {
                        return;
                    }
                    mFieldsPending = true;
                    // Stored before the request is sent so the handler can put them in the Intent
                    // when the reply comes.
                    FormID = forms[position].getFormID();
                    FormName = forms[position].getFormName();
                    Control.getControl().getDataReportService().getFormFields(MainActivity.this, mHandlerSubFormsField, forms[position].getFormID());
                }
            });
            // A row tap opens the list screen directly, with no network call, and is not gated by
            // mFieldsPending.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, DataListActivity.class);
                    intent.putExtra("FormID", forms[position].getFormID());
                    intent.putExtra("FormName", forms[position].getFormName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        public SubForm[] getmData() {
            return forms;
        }

        /**
         * Only swaps the array. The caller must call notifyDataSetChanged afterwards, as both
         * branches of mHandlerSubForms do.
         */
        public void setmData(SubForm[] forms) {
            this.forms = forms;
        }

        class Holder {
            public TextView mTxtTitle; //标题
            public ImageView mImgAdd; //添加新的汇报
            public View mViewTopLine;//标题上面的上分割线
            public View mViewBottomLine;//底部的下分割线

        }
    }
}
