/*
 * Shows the members of a log book handed over in the launching Intent as a pinyin-sorted,
 * searchable list, lets the user hide or show members by rank with four panels, and returns the
 * tapped member to the caller. onCreate runs findView, initData and addAction in that order:
 * initData reads the LogBook extra, fills each member's pinyin, writes per-rank counts, splits
 * members into the shown list and four rank lists, then builds the adapter. Panel taps remove or
 * re-add a rank list in mAllData and rebuild the adapter array; search filters whatever mAllData
 * currently holds.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookUser;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.PingYinUtil;
import com.syrevel.util.PinyinComparatorByLogbokUser;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

// 选择 是 @ 某人
public class DailyLogUserChooseActivity extends BaseActivity implements ActivityInterface {
    private XListView mLiv;
    private TextView mTxtBlue;
    private TextView mTxtCancel;
    private TextView mTxtGreen;
    private TextView mTxtOrange;
    private TextView mTxtPurple;
    private MyAdapter mAdapter;

    private Searchbar mSearchBar;

    /**
     * Members currently shown: starts with every member and shrinks or grows as rank panels are
     * toggled; search reads it but builds its own result list, leaving this one untouched.
     */
    private List<LogBookUser> mAllData = new ArrayList<>();
    /**
     * Every loaded member in load order, unaffected by rank toggles.
     */
    private List<LogBookUser> mAllMemberData = new ArrayList();
    /**
     * Members grouped by rank 1 to 4; a member with any other rank sits only in the full lists, so
     * no panel can hide it.
     */
    private List<LogBookUser> mPurpleData = new ArrayList();
    private List<LogBookUser> mOrangeData = new ArrayList();
    private List<LogBookUser> mBlueData = new ArrayList();
    private List<LogBookUser> mGreenData = new ArrayList();
    private RelativeLayout mRelativeLayout_Purple;
    private RelativeLayout mRelativeLayout_Orange;
    private RelativeLayout mRelativeLayout_Blue;
    private RelativeLayout mRelativeLayout_Green;

    /**
     * True while the matching rank is shown; initData sets all four to true because mAllData then
     * holds every member.
     */
    private Boolean mIsFocusPurple = false;
    private ProgressDialog mProgress;
    private Boolean mIsFocusOrange = false;
    private Boolean mIsFocusBlue = false;

    private Boolean mIsFocusGreen = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 无標題
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透過 Bundle 的存檔，重新建立并生成存檔中指定的狀態
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, and findView must run before initData, which
        // writes counts into the rank TextViews and attaches the adapter to the list.
        setContentView(R.layout.dailylog_user_choose);
        // 整理程式碼(1)設定元件
        findView();
        // 3事件初始化
        initData();
        // 4事件綁定
        addAction();
        // 特殊的啟動動畫--一進來由底部往上面展開
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes at once when the app-wide exit flag is set, without recording itself as the
        // current activity.
        if (ExitApplication.getInstance().isExit()) {
            finish();
            return;
        }
        Control.getControl().setCurrentActivity(getClass());
    }


    /**
     * @param b
     *
     * 1.将用户加入全部列表，并按等级分组
     */
    public void setdata(LogBookUser[] b)
    {
        // Appends rather than replaces, so a second call would add each member again; each member
        // goes into mAllData, mAllMemberData and at most one rank list. Example: ranks [1, 3, 5]
        // put three members in mAllData, one in purple, one in blue, and the rank-5 member in no
        // group.
        for(LogBookUser person:b){
            mAllMemberData.add(person);
            mAllData.add(person);
            switch (person.getRank()){
                case 1:
                    mPurpleData.add(person);
                    break;
                case 2:
                    mOrangeData.add(person);
                    break;
                case 3:
                    mBlueData.add(person);
                    break;
                case 4:
                    mGreenData.add(person);
                    break;
            }
        }
    }


    @Override
    public void findView() {
        mLiv = (XListView) findViewById(R.id.dailylog_atsomeone_liv);
        mTxtCancel = (TextView) findViewById(R.id.dailylog_userchoose_txt_cancel);
        mSearchBar = (Searchbar) findViewById(R.id.dailylog_userchoose_searchbar);
         mTxtPurple = (TextView) findViewById(R. id.mTxtPurple);
        mTxtOrange = (TextView) findViewById(R. id.mTxtOrange);
        mTxtBlue = (TextView) findViewById(R. id.mTxtBlue);
        mTxtGreen = (TextView) findViewById(R. id.mTxtGreen);
        mRelativeLayout_Purple = (RelativeLayout) findViewById(R. id.RelativeLayout_Purple);
        mRelativeLayout_Orange = (RelativeLayout) findViewById(R. id.RelativeLayout_Orange);
        mRelativeLayout_Blue = (RelativeLayout) findViewById(R. id.RelativeLayout_Blue);
        mRelativeLayout_Green = (RelativeLayout) findViewById(R. id.RelativeLayout_Green);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // activity's life.
        EventBus.getDefault().register(this);
        /**
         * 1.界面调用Progress
         */
        mProgress = BaseHelper.showProgress(this,null,"", false,true);


        Bundle b = getIntent().getExtras();
        // Expects a LogBook under the "logbook" extra; the cast and the loops below rely on the
        // extras and the member array being present.
        LogBook logBook = (LogBook) b.get("logbook");
        //设置用户名拼音，用于排序
        for(LogBookUser user:logBook.getLogBookUser()){
            user.setFirstPing(PingYinUtil.getPingYin(user.getUserName()));
        }
        // Counts are taken once from every loaded member, so the numbers on the four panels stay
        // the same when ranks are toggled off.
        setRank(logBook.getLogBookUser());

        // Must run before the adapter is built, since the adapter takes its array from mAllData a
        // few lines below.
        setdata(logBook.getLogBookUser());

        BaseHelper.closeProgress(mProgress);

        mIsFocusPurple = true;
        mIsFocusOrange = true;
        mIsFocusBlue = true;
        mIsFocusGreen = true;
        // toArray hands over a copy, and the adapter sorts that copy, so mAllData itself keeps
        // load order.
        mAdapter = new MyAdapter(this, mAllData.toArray(new LogBookUser[mAllData.size()]));
        mLiv.setAdapter(mAdapter);
        // Search requests from the search bar arrive through mHandlerSearch.
        mSearchBar.setmHandler(mHandlerSearch);
    }

    @Override
    public void addAction() {

        // Toggle shared by all four panels: hiding removes every member of that rank from mAllData
        // and dims the panel to 30% opacity; showing appends them again at the end and restores
        // full opacity. flushListview re-sorts, so re-added members still appear in pinyin order.
        mRelativeLayout_Purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFocusPurple){
                    mIsFocusPurple = false;
                    mRelativeLayout_Purple.setAlpha(0.3f);
                    mAllData.removeAll(mPurpleData);
                    flushListview();
                }
                else {
                    mIsFocusPurple = true;
                    mRelativeLayout_Purple.setAlpha(1f);
                    // flushListview shows all of mAllData, so toggling a panel drops any search
                    // filter currently on the list.
                    mAllData.addAll(mPurpleData);
                    flushListview();
                }
            }
        });

        // Same toggle as the purple panel, applied to rank 2.
        mRelativeLayout_Orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFocusOrange){
                    mIsFocusOrange = false;
                    mRelativeLayout_Orange.setAlpha(0.3f);
                    mAllData.removeAll(mOrangeData);
                    flushListview();
                }
                else {
                    mIsFocusOrange = true;
                    mRelativeLayout_Orange.setAlpha(1f);
                    mAllData.addAll(mOrangeData);
                    flushListview();
                }            }
        });

        // Same toggle as the purple panel, applied to rank 3.
        mRelativeLayout_Blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsFocusBlue){
                    mIsFocusBlue = false;
                    mRelativeLayout_Blue.setAlpha(0.3f);
                    mAllData.removeAll(mBlueData);
                    flushListview();
                }
                else {
                    mIsFocusBlue = true;
                    mRelativeLayout_Blue.setAlpha(1f);
                    mAllData.addAll(mBlueData);
                    flushListview();
                }            }
        });

        // Same toggle as the purple panel, applied to rank 4.
        mRelativeLayout_Green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mIsFocusGreen){
                    mIsFocusGreen = false;
                    mRelativeLayout_Green.setAlpha(0.3f);
                    mAllData.removeAll(mGreenData);
                    flushListview();
                }
                else {
                    mIsFocusGreen = true;
                    mRelativeLayout_Green.setAlpha(1f);
                    mAllData.addAll(mGreenData);
                    flushListview();
                }
            }
        });


        // 1監聽取消
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        mLiv.setPullRefreshEnable(false);

    }

    /**
     * Case-insensitive substring match against the user name followed directly by the default
     * position, over members currently in mAllData, so hidden ranks never match. Example: "ann"
     * matches a name "Anna" or a position containing "ANN", and also a name ending "an" joined to
     * a position starting "n". Null or empty text restores all of mAllData.
     */
    private void search(String tmp) {
        List<LogBookUser> list = new ArrayList<LogBookUser>();
        if (tmp!=null&&!tmp.equals("")) {
            for (LogBookUser t : mAllData) {
                String str = t.getUserName() + t.getDefaultPosition();
                if (str.toLowerCase().contains(tmp.toLowerCase()))
                    list.add(t);

            }
            // The filtered copy goes to the adapter, which sorts it; mAllData is left as it was.
            mAdapter.setmData(list.toArray(new LogBookUser[list.size()]));
        } else if (mAdapter != null) {
            mAdapter.setmData(mAllData.toArray(new LogBookUser[mAllData.size()]));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * what 1 carries the query under "search" and hides the soft keyboard first; what 2 clears the
     * query, which search treats as showing all current members.
     */
    private Handler mHandlerSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 關閉鍵盤
                    if(getCurrentFocus()!=null)
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    // 執行搜尋
                    String tmp = msg.getData().getString("search");

                    search(tmp);
                    break;
                case 2:
                    tmp = "";
                    search(tmp);
                    break;
            }
        }
    };

    /**
     * Counts members of rank 1 to 4 and writes each count as text on its panel; other ranks are
     * not counted. Example: ranks [1, 1, 4] give purple "2", orange "0", blue "0", green "1". Null
     * input leaves the panel texts unchanged.
     */
    private void setRank(LogBookUser[] users){
        if(users!=null){
            int purpleCount = 0;
            int orangeCount = 0;
            int blueCount = 0;
            int greenCount = 0;
            for(LogBookUser u : users){
                switch (u.getRank()){
                    case 1:
                        purpleCount++;
                        break;
                    case 2:
                        orangeCount++;
                        break;
                    case 3:
                        blueCount++;
                        break;
                    case 4:
                        greenCount++;
                        break;
                }
            }
            mTxtPurple.setText(""+purpleCount);
            mTxtOrange.setText(""+orangeCount);
            mTxtBlue.setText(""+blueCount);
            mTxtGreen.setText(""+greenCount);
        }
    }

    /**
     * Rebuilds the adapter array from mAllData and redraws; does nothing until the adapter has
     * been created.
     */
    private void flushListview(){
        if(mAllData!=null&&mAdapter!=null){
            mAdapter.setmData(mAllData.toArray(new LogBookUser[mAllData.size()]));
            mAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Each finish, from cancel or a row tap, plays the slide-down exit, matching the slide-up
     * entry started in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        //给出可折叠的动画
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter over an array of members kept in the comparator's order: the constructor sorts
     * non-empty input and setmData sorts on every replacement. Of the SectionIndexer methods, only
     * getPositionForSection does any work.
     */
    @SuppressWarnings("rawtypes")
    class MyAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater mLayoutInflater;
        private LogBookUser[] mData;
        private AbImageDownloader mAbImageDownloader = null;


        public MyAdapter(Context context, LogBookUser[] data) {
            mAbImageDownloader = new AbImageDownloader(context);
            mLayoutInflater = LayoutInflater.from(context);
            this.mData = data;
            // Sorts in place the array it is given; an empty or null array is stored as is.
            if (mData != null && mData.length > 0) {
                Arrays.sort(mData, new PinyinComparatorByLogbokUser());
            }
        }

        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change when filtering or toggles reorder the
            // rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder v;
            if (convertView == null) {
                v = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.dailylog_atsomeone_item, null);
                v.mTxtName = (TextView) convertView.findViewById(R.id.dailylog_atsomeone_item_txt_id);
                // Saves the colours the layout gave the name so that a recycled row for an
                // unranked member resets to them instead of keeping the previous member's rank
                // colour.
                v.defaultNameColors = v.mTxtName.getTextColors();
                v.mTxtStoreName = (TextView) convertView.findViewById(R.id.dailylog_atsomeone_item_txt_storename);
                v.mTextJoin = (TextView)convertView.findViewById(R.id.dailylog_add_txt_join);
                v.mTextManger =  (TextView) convertView.findViewById(R.id.dailylog_add_txt_manager);
                //照片
                v.mImgViewPhoto = (ImageView)convertView.findViewById(R.id.dailylog_atsomeone_item_imgview_photo);
                v.mCheckIsSelect = (ImageView)convertView.findViewById(R.id.dailylog_atsomeone_item_check_isselect);
                v.mReleLayout = (RelativeLayout)convertView.findViewById(R.id.dailylog_atsomeone_item_relaview);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }

            // Rank picks the name colour: 1 purple, 2 orange, 3 blue, 4 green; any other rank uses
            // the saved default.
            switch (mData[position].getRank()){
                case 1:
                    v.mTxtName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    v.mTxtName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    v.mTxtName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    v.mTxtName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    v.mTxtName.setTextColor(v.defaultNameColors);
                    break;
            }
            //姓名
            v.mTxtName.setText(mData[position].getUserName());
            //所属店
            v.mTxtStoreName.setText(mData[position].getDefaultPosition());
            //设置需要显示的默认头像
            v.mImgViewPhoto.setImageResource(R.drawable.image_im_head1);
            // The default head image is set on every bind, so a recycled row for a member without
            // a thumbnail URL does not keep another member's photo.
            if(mData[position].getThumbUrl() != null){
                mAbImageDownloader.display(v.mImgViewPhoto, mData[position].getThumbUrl());
            }
            //隐藏管理标签
            v.mTextManger.setVisibility(View.GONE);

            // 点击返回所选用户
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mData at tap time, so it returns whoever holds this position in the
                    // adapter's current array, under extra "user" with result code 1.
                    Intent data = new Intent();
                    data.putExtra("user",mData[position]);
                    setResult(1,data);
                    finish();
                }
            });

            //设置选中状态图标
            if(mData[position].isSelected()){
                // The selected state is read from the member object; nothing in this activity
                // changes it.
                v.mCheckIsSelect.setImageResource(R.drawable.button_choose2_dlb11);
            }else {
                v.mCheckIsSelect.setImageResource(R.drawable.button_choose1_dlb11);
            }


            return convertView;
        }

        /**
         * Caches a row's views on the convertView tag so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            private TextView mTxtName;
            private ColorStateList defaultNameColors;
            private TextView mTxtStoreName;
            private TextView mTextJoin;
            private TextView mTextManger;
            private ImageView mImgViewPhoto;
            private ImageView mCheckIsSelect;
            private RelativeLayout mReleLayout;
        }

        public LogBookUser[] getmData() {
            return mData;
        }

        /**
         * Sorts the given array in place before storing it; each caller in this class passes a
         * fresh toArray copy.
         */
        public void setmData(LogBookUser[] mData) {
            this.mData = mData;
            Arrays.sort(this.mData, new PinyinComparatorByLogbokUser());
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        /**
         * Returns the index plus one of the first row whose name's upper-cased first-spell initial
         * equals the section as a char code, or -1 when none matches; empty or null names are
         * skipped. Example: section 'Z' (90) matching at index 3 returns 4.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < mData.length; i++) {
                String l = null;
                if (mData[i].getUserName() != null &&mData[i].getUserName().length() > 0) {
                    l = PingYinUtil.converterToFirstSpell(mData[i].getUserName()).substring(0, 1).toUpperCase();
                    char firstChar = l.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i + 1;
                    }
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Each position maps to section 0.
            return 0;
        }
    }
}
