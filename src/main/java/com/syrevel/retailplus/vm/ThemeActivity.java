/*
 * Lists topics for a project and store and returns the tapped one to the caller. initData reads
 * the ids and the upload-limit flag from the intent, opens a progress dialog and asks the service
 * for the topic list, which replies through mHandlerGetTopic. On success the topic whose id
 * matches the incoming themeId is flagged as selected, and the list is bound to a new LviAdapter.
 * Tapping a row puts that Topic in the result under "topic" with result code 1 and finishes;
 * cancel finishes without setting a result.
 */
package com.syrevel.retailplus.vm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewVisual.Topic;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.ApiResultResponseObject;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;

import java.util.List;

/**
 * 选择主题
 */
public class ThemeActivity extends BaseActivity implements ActivityInterface {

    //activity布局具备的控件
    private TextView mTvCancel;
    private ListView mLv;

    private ProgressDialog mProgress;

    private LviAdapter mAdapter;
    // 选中的主题
    private Topic mTopicSelected;

    /**
     * Created on the thread that constructs the activity, so replies run on the main thread where
     * the list can be updated. The progress dialog is closed before any branch, so every reply
     * ends it.
     */
    private Handler mHandlerGetTopic = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    if (b.getBoolean("isSuccess")) {
                        ApiResultResponseObject object = (ApiResultResponseObject) msg.getData()
                                .get("responseObject");
                        // An empty or missing list leaves the adapter unchanged, so the list keeps
                        // whatever it showed before.
                        if (object != null && object.getData() != null && ((List<Topic>) object.getData()).size() > 0) {
                            // Only the first topic whose id equals mStrThemeId is marked; a null
                            // id marks none.
                            if (mStrThemeId != null) {
                                for (Topic topicnew : (List<Topic>) object.getData()) {
                                    if (topicnew.getTopicId().equals(mStrThemeId)) {
                                        topicnew.setIsSelect(true);
                                        break;
                                    }
                                }
                            }


                            mAdapter = new LviAdapter(((List<Topic>) object.getData())
                                    .toArray(new Topic[((List<Topic>) object.getData()).size()]));
                            mLv.setAdapter(mAdapter);
                        }


                    } else {
                        Tool.showToast(b.getString("response", ""));
                    }
                    break;
                // What 2 and 3 are error replies whose text sits under different keys.
                case 2:
                    //显示toast初始化错误
                    Tool.showToast(b.getString("response", ""));
                    break;
                case 3:
                    //显示toast初始化错误
                    Tool.showToast(b.getString("errorDesc", ""));
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * When true, each row shows how many more uploads its topic needs; otherwise it shows a fixed
     * notice with no number.
     */
    private boolean isLimitTopicUploadCount;//当前圖庫是否限制各个主题的上传数
    //主题id，如果不为空，就是当前的主题id
    private String mStrThemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView. findView must also run
        // before addAction, which uses mTvCancel.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vm_act_theme);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        mTvCancel = (TextView) findViewById(R.id.vm_act_theme_tv_cancel);
        mLv = (ListView) findViewById(R.id.vm_act_theme_lv);
    }

    @Override
    public void initData() {
        //从intent取得参数
        String strProjectId = getIntent().getStringExtra("projcetId");
        String strStoreId = getIntent().getStringExtra("storeId");
        isLimitTopicUploadCount = getIntent().getBooleanExtra("IsLimitTopicUploadCount", false);

        mStrThemeId=getIntent().getStringExtra("themeId");


        // The progress dialog stays up until mHandlerGetTopic receives a reply of any kind.
        mProgress = BaseHelper.showProgress(this, null, "", false, true);
        Control.getControl().getNewVisualMerchandisingService()
                .getTopicList(this, mHandlerGetTopic, strProjectId,strStoreId);

    }

    @Override
    public void addAction() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    /**
     * Overridden so every exit, by cancel or by a row tap, plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);

    }

    class LviAdapter extends BaseAdapter {
        private Topic[] topics;

        public LviAdapter(Topic[] topics) {
            this.topics = topics;

        }

        @Override
        public int getCount() {
            if (topics == null || topics.length == 0) {
                return 0;
            }

            return topics.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the click handler indexes topics directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Topic[] getTopics() {
            return topics;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.vm_item_theme, null);
                // 摄影主题
                vh.tvName = (TextView) convertView.findViewById(R.id.vm_item_theme_tv_name);
                // ()
                vh.tvNeed = (TextView) convertView.findViewById(R.id.vm_item_theme_tv_need);
                // 个
                vh.tvUnit = (TextView) convertView.findViewById(R.id.vm_item_theme_tv_unit);
                // 数量
                vh.tvNumber = (TextView) convertView.findViewById(R.id.vm_item_theme_tv_number);
                // 已选择图标
                vh.ivSelect = (ImageView) convertView.findViewById(R.id.vm_item_theme_iv_select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvName.setText(topics[position].getTopicName());
            // Remaining uploads are the required count less pending and passed ones, floored at
            // zero. Example: picCount 5, pending 2 and pass 4 give -1, which is shown as 0.
            int intCount = topics[position].getPicCount() - (topics[position].getPendingCount() + topics[position].getPassCount());
            if (intCount < 0) {
                intCount = 0;
            }

            // Both branches set visibility because rows are recycled.
            if (topics[position].isSelect()) {
                vh.ivSelect.setVisibility(View.VISIBLE);
            } else {
                vh.ivSelect.setVisibility(View.GONE);
            }
            if (isLimitTopicUploadCount) {//限制上传
                // （需要
                vh.tvNeed.setText("( " + getString(R.string.more_needed));
                vh.tvNumber.setText(intCount + " ");
                // 个）
                vh.tvUnit.setText(getString(R.string.vm_more_needed)+")");
            } else {
                vh.tvNeed.setText("( " + getString(R.string.vm_limit_topic_count));
                vh.tvNumber.setText("");
                // 个）
                vh.tvUnit.setText(")");

            }

            // A new listener is set on each bind, so a recycled row returns the topic at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("topic",topics[position]);
                    // Result code 1 carries the chosen Topic; finish then plays the exit
                    // animation.
                    setResult(1,intent);
                    finish();

                }
            });

            return convertView;
        }

        class ViewHolder {
            // 摄影主题
            private TextView tvName;
            // ()
            private TextView tvNeed;
            // 个）
            private TextView tvUnit;
            // 数量
            private TextView tvNumber;
            // 已选择图标
            private ImageView ivSelect;

        }

    }

}
