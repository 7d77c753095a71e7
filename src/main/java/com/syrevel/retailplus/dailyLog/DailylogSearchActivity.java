/*
 * Runs a search screen over handover logbooks. A query entered in the search bar starts two
 * service requests: one for matching logbooks and one for matching log records. Each answers on
 * its own Handler and fills its own XListView. Logbook matches can be shown as a three-row preview
 * or as the full array. Record matches build up page by page in mList, and a footer row asks for
 * the next page by raising mIntLoastMount. Every adapter reads the shared query in mStrSearch when
 * it binds a row, and wraps each match in an HTML font tag before rendering it with Html.fromHtml.
 */
package com.syrevel.retailplus.dailyLog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.syrevel.bo.Common;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookListResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetSearchLogBookResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.GetSearchRecordResponseObject;
import com.syrevel.bo.entitys.NewHandoverbook.LogBook;
import com.syrevel.bo.entitys.NewHandoverbook.LogBookSearchRecord;
import com.syrevel.bo.entitys.NewHandoverbook.LogbookCacheService;
import com.syrevel.bo.entitys.NewHandoverbook.SearchLogBookResponse;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.Tool;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the search state that its handlers and inner adapters share. The adapters read mStrSearch
 * at bind time, so highlighting always follows the latest submitted query, even for rows loaded
 * earlier.
 */
public class DailylogSearchActivity extends BaseActivity {

    private TextView mTxtClose, mTxtDailyLogLeftTips, mTxtDailyLogRightTips, mTxtDailylogMessageTips;
    private XListView mLiv, mLivDailylogMessage;
    private DailyLogAdapter myDailyLogAdapter;
    private DailyLogRecordAdapter myDailyLogRecordAdapter;
    private MessageAdapter myMessageAdapter;
    private LinearLayout mLinLayoutDailyLog;
    private RelativeLayout mReleaLayoutDailyLogMessage;
    private List<LogBook> mAllData = new ArrayList<LogBook>();
    /**
     * Record matches from every page fetched for the current query. It is cleared on a new search
     * and handed by reference to MessageAdapter, so appending to it and notifying the adapter is
     * enough to show new rows.
     */
    private LinkedList<LogBookSearchRecord> mList = new LinkedList<LogBookSearchRecord>();
    private LinkedList<SearchLogBookResponse> mListLogBook = new LinkedList<SearchLogBookResponse>();
    private Searchbar mSearchbar;
    /**
     * mStrSearch is the last submitted query, and every adapter builds its highlight pattern from
     * it.
     */
    private String mStrSearch, mStrSearchHtml;
    private ImageView mImgViewBack, mImgViewTips;
    private Dialog dialog;
    private View rootView;
    private ProgressDialog mProgress;
    /**
     * mIntLoastMount is the value passed to searchLogBookRecord and shown as the month count in
     * the record summary. It starts at 1, goes back to 1 on each new query and is raised by one on
     * each footer tap.
     */
    private int mIntLoastMount = 1, mIntMessageNumber;
    /**
     * Last full logbook search result; the show-all toggle reads its data array.
     */
    private GetSearchLogBookResponseObject responseBogBookObject;
    private GetSearchRecordResponseObject responseObject;
    /**
     * Fixed three-slot array for the collapsed logbook preview. It is reused across searches and
     * is filled only when more than three matches arrive, so all three slots are overwritten each
     * time it is shown.
     */
    private SearchLogBookResponse[] logBookResponses = new SearchLogBookResponse[3];


    /**
     * The no-title feature is requested before setContentView because window features must be set
     * before content is added. findView must run before initdata and addAction, since both use the
     * views it looks up. The entry animation slides the screen in from the bottom.
     */
    protected void onCreate(android.os.Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailylog_search);
        findView();
        initdata();
        addAction();
        overridePendingTransition(R.anim.in_frombottom_200ms, R.anim.remain);
    };

    public void findView() {
        mTxtClose = (TextView) findViewById(R.id.dailylog_search_txt_close);
        mTxtDailyLogLeftTips = (TextView) findViewById(R.id.dailylog_search_txt_dailylog_tips_left);
        mTxtDailyLogRightTips = (TextView) findViewById(R.id.dailylog_search_txt_dailylog_tips_right);
        mTxtDailylogMessageTips = (TextView) findViewById(R.id.dailylog_search_txt_dailylogmessage_tips_left);
        mLivDailylogMessage = (XListView) findViewById(R.id.listView_dailylogmessage);
        mLinLayoutDailyLog = (LinearLayout) findViewById(R.id.dailylog_search_linlayout_dailylog);
        mReleaLayoutDailyLogMessage = (RelativeLayout) findViewById(R.id.dailylog_search_relealayout_dailylogmessage);
        mLiv = (XListView) findViewById(R.id.listView_dailylog);
        mSearchbar = (Searchbar) findViewById(R.id.dailylog_search_searchbar);
    };

    public void initdata() {

        // The logbook section stays hidden until mHandlerSearchLogBook has results to show.
        mLinLayoutDailyLog.setVisibility(View.GONE);
        // mHandlerSearch expects a submitted query as message what 1, with the text under the key
        // "search".
        mSearchbar.setmHandler(mHandlerSearch);
    };

    public void addAction() {
        mTxtClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTxtDailyLogRightTips.setText(R.string.search_showall);
        mTxtDailyLogRightTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The toggle keeps its state in its own label. "show all" means the list holds the
                // three-row preview, so a tap swaps in the full data array and the label changes;
                // the next tap restores the preview. mHandlerSearchLogBook makes this label
                // visible only in the branch that has already created myDailyLogRecordAdapter and
                // set responseBogBookObject.
                if (mTxtDailyLogRightTips.getText().equals(getString(R.string.search_showall))) {
                    mTxtDailyLogRightTips.setText(R.string.search_showclose);
                    myDailyLogRecordAdapter.setmData(responseBogBookObject.getData());
                    myDailyLogRecordAdapter.notifyDataSetChanged();

                } else if (mTxtDailyLogRightTips.getText().equals(getString(R.string.search_showclose))) {
                    mTxtDailyLogRightTips.setText(R.string.search_showall);
                    myDailyLogRecordAdapter.setmData(logBookResponses);
                    myDailyLogRecordAdapter.notifyDataSetChanged();

                }
            }
        });
        // Pull-to-refresh is off on both lists; the record list loads more pages only through its
        // own footer row.
        mLiv.setPullRefreshEnable(false);
        mLivDailylogMessage.setPullRefreshEnable(false);
    }

    private Handler mHandlerSearch = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseHelper.closeProgress(mProgress);
            switch (msg.what) {
            case 1:
                mStrSearch = msg.getData().getString("search");
                // The keyboard is hidden only when a view holds focus, because getCurrentFocus()
                // can return null.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // A null or empty query only shows a prompt toast and sends no request.
                if (mStrSearch != null && mStrSearch.length() > 0) {
                    // Clearing mList and notifying at once empties the record list while the new
                    // first page loads, because the adapter holds this same list object.
                    mList.clear();
                    if (myMessageAdapter != null) {
                        myMessageAdapter.notifyDataSetChanged();
                    }
                    // A new query always starts again from page value 1, whatever the footer had
                    // raised it to.
                    mIntLoastMount = 1;
                    Control.getControl().getHandoverBookService()
                            .searchLogBookRecord(DailylogSearchActivity.this, mHandlerGetLogBookRecord, mStrSearch, mIntLoastMount);
                    // Both requests go out for each query. The record search answers on
                    // mHandlerGetLogBookRecord and the logbook search on mHandlerSearchLogBook, in
                    // whatever order they arrive.
                    mReleaLayoutDailyLogMessage.setVisibility(View.VISIBLE);
                    Control.getControl().getHandoverBookService()
                            .searchLogBook(DailylogSearchActivity.this, mHandlerSearchLogBook, mStrSearch);
                } else {
                    Toast.makeText(DailylogSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };




    /**
     * Shows record matches followed by one footer row that loads the next page. Both row kinds
     * share the Holder class, and which holder fields are filled tells which layout a recycled
     * view carries.
     */
    class MessageAdapter extends BaseAdapter {

        private LayoutInflater mMessageLayoutInflater;
        private List<LogBookSearchRecord> mData;


        public MessageAdapter(Context context, List<LogBookSearchRecord> data) {
            mMessageLayoutInflater = LayoutInflater.from(context);
            mData = data;
        }
        class Holder {
            private TextView TxtTitle, TxtContent, TxtName, TxtDate, TxtShowMore;
            private ColorStateList defaultNameColors;
            private ProgressBar ProBarShowMore;
        }

        /**
         * With an empty list the footer is the only row.
         */
        @Override
        public int getCount() {
            // one extra row for the "show more" footer
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Takes the list by reference; mHandlerGetLogBookRecord passes mList each time.
         */
        public void setmData(List<LogBookSearchRecord> mData) {
            this.mData = mData;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final Holder holder;
            // Positions below mData.size() are records; the position equal to the size is the
            // footer.
            if(position<mData.size())
            {
        
                // A recycled footer view has a holder with TxtTitle null, so it is inflated again
                // as a record row instead of being reused.
                if (convertView == null || ((Holder) convertView.getTag()).TxtTitle == null) {
                    view= mMessageLayoutInflater.inflate(R.layout.dailylog_search_dailylogmessage_item, null);
                    holder = new Holder();
                    holder.TxtTitle = (TextView) view.findViewById(R.id.dailylog_search_dailylogmessage_item_txt_title);
                    holder.TxtContent = (TextView) view.findViewById(R.id.dailylog_search_dailylogmessage_item_txt_content);
                    holder.TxtName = (TextView) view.findViewById(R.id.dailylog_search_dailylogmessage_item_txt_name);
                    holder.defaultNameColors = holder.TxtName.getTextColors();
                    holder.TxtDate = (TextView) view.findViewById(R.id.dailylog_search_dailylogmessage_item_txt_date);
                    view.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                String titleString = mData.get(position).getLogBookTitle();
                String logTag = mData.get(position).getTagInfo();
                String contentString = mData.get(position).getDetailRet();
                // Builds a case-insensitive literal pattern, where Pattern.quote keeps characters
                // such as '.' or '(' in the query from acting as regex syntax. For query "ab" and
                // title "Abc ab", the loop gives "<font color=#eb4446>Ab</font>c <font
                // color=#eb4446>ab</font>". The original casing is kept because group() is used.
                String patFinal = "(?i)" + Pattern.quote(String.valueOf(mStrSearch));
                StringBuffer title = new StringBuffer();
                Pattern patternTitle = Pattern.compile(patFinal);
                Matcher matcherTitle = patternTitle.matcher(titleString);
                while (matcherTitle.find()) {
                    // Matcher.quoteReplacement stops a '$' or '\' inside the matched text from
                    // being read by appendReplacement as a group reference.
                    matcherTitle.appendReplacement(title, Matcher.quoteReplacement("<font color=#eb4446>" + matcherTitle.group() + "</font>"));
                }
                // appendTail adds the text after the last match, or the whole string when nothing
                // matched.
                matcherTitle.appendTail(title);
                String regTitle = title.toString();
                StringBuffer content = new StringBuffer();
                Pattern pattern = Pattern.compile(patFinal);
                Matcher matcher = pattern.matcher(contentString);
                while (matcher.find()) {
                    matcher.appendReplacement(content, Matcher.quoteReplacement("<font color=#eb4446>" + matcher.group() + "</font>"));
                }
                matcher.appendTail(content);
                String regString = content.toString();
                holder.TxtTitle.setText(Html.fromHtml(regTitle));
                holder.TxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                // When the record has tag info, the highlighted tag is shown in square brackets in
                // front of the highlighted content.
                if (mData.get(position).getTagInfo() != null) {
                    StringBuffer tag = new StringBuffer();
                    Pattern patternTag = Pattern.compile(patFinal);
                    Matcher matcherTag = patternTag.matcher(logTag);
                    while (matcherTag.find()) {
                        matcherTag.appendReplacement(tag, Matcher.quoteReplacement("<font color=#eb4446>" + matcherTag.group() + "</font>"));
                    }
                    matcherTag.appendTail(tag);
                    String regTag = tag.toString();
                    holder.TxtContent.setText(Html.fromHtml("["+regTag+"]"+regString));
                    holder.TxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.TxtContent.setText(Html.fromHtml(regString));
                    holder.TxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                }

                holder.TxtName.setText(mData.get(position).getUserInfo().getUserName());
                holder.TxtDate.setText(mData.get(position).getAddDate());
                int rank = mData.get(position).getUserInfo().getRank();
                // Ranks 1 to 4 each pick a fixed name color. Any other rank restores the colors
                // saved when the row was inflated, so a recycled row does not keep an earlier
                // row's color.
                switch (rank) {
                case 1:
                    holder.TxtName.setTextColor(getResources().getColor(R.color.purple));
                    break;
                case 2:
                    holder.TxtName.setTextColor(getResources().getColor(R.color.orange));
                    break;
                case 3:
                    holder.TxtName.setTextColor(getResources().getColor(R.color.blue));
                    break;
                case 4:
                    holder.TxtName.setTextColor(getResources().getColor(R.color.green));
                    break;
                default:
                    holder.TxtName.setTextColor(holder.defaultNameColors);
                    break;
                }

                // A new listener is set on each bind, so a recycled row opens the record at its
                // current position. DailyLogOneMessage receives the logbook id and the timeline
                // id.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(DailylogSearchActivity.this, DailyLogOneMessage.class);
                        intent.putExtra("logbookID", mData.get(position).getLogBookId());
                        intent.putExtra("logRecordID", mData.get(position).getTimeLineId());
                        startActivity(intent);

                    }
                });
            }else
            {
 
                // A recycled record row has TxtShowMore null, so it is inflated again as a footer.
                if (convertView == null || ((Holder) convertView.getTag()).TxtShowMore == null) {
                    view=  mMessageLayoutInflater.inflate(R.layout.dailylog_search_footer, null);
                    holder=new Holder();
                    holder.TxtShowMore = (TextView) view.findViewById(R.id.dailylog_search_footer_hint_textview);
                    holder.ProBarShowMore = (ProgressBar) view.findViewById(R.id.dailylog_search_footer_progressbar);
                    view.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Each bind resets the footer to its hint text, because a recycled footer may
                // still show the progress bar from an earlier tap.
                holder.TxtShowMore.setVisibility(View.VISIBLE);
                holder.ProBarShowMore.setVisibility(View.GONE);
               
                // A tap swaps the hint for a progress bar and requests the next page value. When
                // mHandlerGetLogBookRecord appends that page and notifies the adapter, the rebind
                // resets the footer.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.ProBarShowMore.setVisibility(View.VISIBLE);
                        holder.TxtShowMore.setVisibility(View.GONE);
                        mIntLoastMount++;

                        Control.getControl().getHandoverBookService()
                                .searchLogBookRecord(DailylogSearchActivity.this, mHandlerGetLogBookRecord, mStrSearch, mIntLoastMount);
                    }
                });
            }
            return view;
        }
    }
    
    
    /**
     * Receives the result of getLogBook, started by a tap in DailyLogRecordAdapter. Message what 1
     * carries isSuccess and, on success, a GetLogBookResponseObject whose LogBook goes to
     * DailyLogStoreRecordActivity. What 2 shows the "response" text and what 3 the "errorDesc"
     * text, each defaulting to an empty string.
     */
    private Handler mHandlerGetBook = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                if (isSuccess) {
                    GetLogBookResponseObject GetLogBookResponseObject = (GetLogBookResponseObject) msg.getData().get("responseObject");

                    // Nothing opens when the response or its data is missing.
                    if (GetLogBookResponseObject != null && GetLogBookResponseObject.getData() != null) {
                        LogBook book = GetLogBookResponseObject.getData();
                        Intent intent = new Intent();
                        intent.setClass(DailylogSearchActivity.this,DailyLogStoreRecordActivity.class);
                        intent.putExtra("logbook", book);
                        startActivity(intent);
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
        };
    };
    
    /**
     * Handles every page of record matches, both from the first request and from footer taps, with
     * the same what 1, 2, 3 scheme as mHandlerGetBook.
     */
    private Handler mHandlerGetLogBookRecord = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                if (isSuccess) {
                    responseObject = (GetSearchRecordResponseObject) msg.getData().get("responseObject");
                    if (responseObject != null && responseObject.getData() != null) {
                        // Appends rather than replaces, so mList holds all pages fetched for the
                        // current query. The adapter is created once and afterwards pointed at the
                        // same list.
                        mList.addAll(Arrays.asList(responseObject.getData()));
                        if (myMessageAdapter == null) {
                            myMessageAdapter = new MessageAdapter(DailylogSearchActivity.this, mList);
                            mLivDailylogMessage.setAdapter(myMessageAdapter);
                        } else {
                            myMessageAdapter.setmData(mList);
                            myMessageAdapter.notifyDataSetChanged();
                        }
                    }
                    // The summary uses the total across all pages together with mIntLoastMount. It
                    // picks the plural content string for more than one record and the plural
                    // month string when the page value is above 1. For example, 5 records after
                    // two footer taps gives mIntLoastMount 3, so the text is 5, the plural content
                    // string, the after string, 3, and the plural month string.
                    if (mList.size() > 0) {
                        if (mIntLoastMount > 1) {
                            if (mList.size() > 1) {
                                mTxtDailylogMessageTips.setText(mList.size() + " " + getString(R.string.search_aboutdailylog_contents) + "("
                                        + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                        + getString(R.string.search_aboutdailylog_months) + "）");
                            } else {
                                mTxtDailylogMessageTips.setText(mList.size() + " " + getString(R.string.search_aboutdailylog_content) + "("
                                        + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                        + getString(R.string.search_aboutdailylog_months) + "）");
                            }
                        } else {
                            if (mList.size() > 1) {
                                mTxtDailylogMessageTips.setText(mList.size() + " " + getString(R.string.search_aboutdailylog_contents) + "("
                                        + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                        + getString(R.string.search_aboutdailylog_month) + "）");
                            } else {
                                mTxtDailylogMessageTips.setText(mList.size() + " " + getString(R.string.search_aboutdailylog_content) + "("
                                        + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                        + getString(R.string.search_aboutdailylog_month) + "）");
                            }
                        }
                    } else {
                        // With no records the count is written as 0 with the singular content
                        // string, and the month word still follows mIntLoastMount.
                        if (mIntLoastMount > 1) {
                            mTxtDailylogMessageTips.setText(0 + " " + getString(R.string.search_aboutdailylog_content) + "("
                                    + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                    + getString(R.string.search_aboutdailylog_months) + "）");
                        } else {
                            mTxtDailylogMessageTips.setText(0 + " " + getString(R.string.search_aboutdailylog_content) + "("
                                    + getString(R.string.search_aboutdailylog_after) + " " + mIntLoastMount + " "
                                    + getString(R.string.search_aboutdailylog_month) + "）");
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
        };
    };
    
    /**
     * Receives the logbook matches for a query and fills the upper list; the left label always
     * shows the full match count.
     */
    private Handler mHandlerSearchLogBook = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle bundle = msg.getData();
            switch (msg.what) {
            case 1:
                boolean isSuccess = bundle.getBoolean("isSuccess");
                if (isSuccess) {
                    responseBogBookObject = (GetSearchLogBookResponseObject) msg.getData().get("responseObject");
                    if (responseBogBookObject != null && responseBogBookObject.getData() != null) {
                        
                        // With more than three matches, only the first three are copied into
                        // logBookResponses, and the toggle is shown and reset to show all. For 5
                        // matches the label reads 5 while three rows show until the toggle is
                        // tapped. With three or fewer matches, the whole array is shown and the
                        // toggle is hidden.
                        if (responseBogBookObject.getData().length > 3) {
                            for (int i = 0; i < 3; i++) {
                                Log.e("test", "responseBogBookObject:" + responseBogBookObject.getData()[i].toString());
                                logBookResponses[i] = responseBogBookObject.getData()[i];
                            }
                            mTxtDailyLogLeftTips.setText(responseBogBookObject.getData().length + " "
                                    + getString(R.string.search_aboutdailylog));
                            mLinLayoutDailyLog.setVisibility(View.VISIBLE);
                            mTxtDailyLogRightTips.setVisibility(View.VISIBLE);
                            mTxtDailyLogRightTips.setText(R.string.search_showall);
                            // The adapter is created on the first result and afterwards only given
                            // new data, so mLiv keeps one adapter for the life of the activity.
                            if (myDailyLogRecordAdapter == null) {
                                myDailyLogRecordAdapter = new DailyLogRecordAdapter(DailylogSearchActivity.this, logBookResponses);
                                mLiv.setAdapter(myDailyLogRecordAdapter);
                            } else {
                                myDailyLogRecordAdapter.setmData(logBookResponses);
                                myDailyLogRecordAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mTxtDailyLogLeftTips.setText(responseBogBookObject.getData().length + " "
                                    + getString(R.string.search_aboutdailylog));
                            mLinLayoutDailyLog.setVisibility(View.VISIBLE);
                            mTxtDailyLogRightTips.setVisibility(View.GONE);
                            if (myDailyLogRecordAdapter == null) {
                                myDailyLogRecordAdapter = new DailyLogRecordAdapter(DailylogSearchActivity.this, responseBogBookObject.getData());
                                mLiv.setAdapter(myDailyLogRecordAdapter);
                            } else {
                                myDailyLogRecordAdapter.setmData(responseBogBookObject.getData());
                                myDailyLogRecordAdapter.notifyDataSetChanged();
                            }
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
        };
    };


    /**
     * Lists LogBook entries with highlighted title and description and a thumbnail loaded by
     * AbImageDownloader. A tap opens DailyLogStoreRecordActivity with the LogBook itself, without
     * a further request.
     */
    class DailyLogAdapter extends BaseAdapter {
        private LayoutInflater mDailyLogLayoutInflater;
        private LogBook[] mData;
        private AbImageDownloader mAbImageDownloader = null;


        public DailyLogAdapter(Context context, LogBook[] LogBook) {
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            mDailyLogLayoutInflater = LayoutInflater.from(DailylogSearchActivity.this);
            mData = LogBook;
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
            return position;
        }

        class Holder {
            private TextView mTxtTitle, mTxtStoreName;
            private ImageView mImgPhoto;
        }

        public void setmData(LogBook[] logBooks) {
            this.mData = logBooks;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Holder holder;
            // Only one layout is used here, so any recycled view can be reused together with its
            // holder.
            if (convertView == null) {
                view = mDailyLogLayoutInflater.inflate(R.layout.dailylog_search_dailylog_item, null);
                holder = new Holder();
                holder.mTxtTitle = (TextView) view.findViewById(R.id.dailylog_search_dailylog_item__txt_name);
                holder.mTxtStoreName = (TextView) view.findViewById(R.id.dailylog_search_dailylog_item__txt_content);
                holder.mImgPhoto = (ImageView) view.findViewById(R.id.dailylog_search_dailylog_item__imgview_photo);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String titleString = mData[position].getTitle();
            String storeNameString = mData[position].getDesc();
            String patFinal = "(?i)" + Pattern.quote(String.valueOf(mStrSearch));
            // If any step throws, for example on a null title or description, the exception is
            // printed and titleString and storeNameString keep their unhighlighted values.
            try {
                StringBuffer sbf1 = new StringBuffer();
                Pattern pt = Pattern.compile(patFinal);
                Matcher mat = pt.matcher(titleString);
                while (mat.find()) {
                    mat.appendReplacement(sbf1, Matcher.quoteReplacement("<font color=#eb4446>" + mat.group() + "</font>"));
                }
                mat.appendTail(sbf1);
                String regTitle = sbf1.toString();
                StringBuffer sbf2 = new StringBuffer();
                Pattern pt2 = Pattern.compile(patFinal);
                Matcher mat2 = pt2.matcher(storeNameString);
                while (mat2.find()) {
                    mat2.appendReplacement(sbf2, Matcher.quoteReplacement("<font color=#eb4446>" + mat2.group() + "</font>"));
                }
                mat2.appendTail(sbf2);
                String regStoreName = sbf2.toString();
                titleString = regTitle;
                storeNameString = regStoreName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mTxtTitle.setText(Html.fromHtml(titleString));
            holder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
            holder.mTxtStoreName.setText(Html.fromHtml(storeNameString));
            holder.mTxtStoreName.setMovementMethod(LinkMovementMethod.getInstance());

            mAbImageDownloader.display(holder.mImgPhoto, mData[position].getThumbImg());

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(DailylogSearchActivity.this, DailyLogStoreRecordActivity.class);
                    intent.putExtra("logbook", mData[position]);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Lists SearchLogBookResponse entries for the upper list, either the three-slot preview or a
     * full result array. Entries may be null, so each access is guarded: a null entry shows empty
     * text, loads no thumbnail and ignores taps.
     */
    class DailyLogRecordAdapter extends BaseAdapter {
        private LayoutInflater mDailyLogLayoutInflater;
        private SearchLogBookResponse[] mData;
        private AbImageDownloader mAbImageDownloader = null;


        public DailyLogRecordAdapter(Context context, SearchLogBookResponse[] LogBook) {
            mAbImageDownloader = new AbImageDownloader(CCPApplication.getInstance());
            mDailyLogLayoutInflater = LayoutInflater.from(DailylogSearchActivity.this);
            mData = LogBook;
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
            return position;
        }

        class Holder {
            private TextView mTxtTitle, mTxtStoreName;
            private ImageView mImgPhoto;
        }

        public void setmData(SearchLogBookResponse[] LogBook) {
            this.mData = LogBook;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Holder holder;
            if (convertView == null) {
                view = mDailyLogLayoutInflater.inflate(R.layout.dailylog_search_dailylog_item, null);
                holder = new Holder();
                holder.mTxtTitle = (TextView) view.findViewById(R.id.dailylog_search_dailylog_item__txt_name);
                holder.mTxtStoreName = (TextView) view.findViewById(R.id.dailylog_search_dailylog_item__txt_content);
                holder.mImgPhoto = (ImageView) view.findViewById(R.id.dailylog_search_dailylog_item__imgview_photo);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Defaults to empty text for a null entry or an empty title or description, so the
            // matchers below never receive null.
            String titleString = "";
            String storeNameString = "";
            if (this.mData[position] != null && !TextUtils.isEmpty(mData[position].getTitle())) {
                titleString = mData[position].getTitle();
            }
            if (this.mData[position] != null && !TextUtils.isEmpty(mData[position].getDesc())) {
                storeNameString = mData[position].getDesc();
            }
            // Uses the same case-insensitive literal highlighting as MessageAdapter, applied here
            // to the title and the description.
            String patFinal = "(?i)" + Pattern.quote(String.valueOf(mStrSearch));
            StringBuffer sbf1 = new StringBuffer();
            Pattern pt = Pattern.compile(patFinal);
            Matcher mat = pt.matcher(titleString);
            while (mat.find()) {
                mat.appendReplacement(sbf1, Matcher.quoteReplacement("<font color=#eb4446>" + mat.group() + "</font>"));
            }
            mat.appendTail(sbf1);
            String regTitle = sbf1.toString();
            StringBuffer sbf2 = new StringBuffer();
            Pattern pt2 = Pattern.compile(patFinal);
            Matcher mat2 = pt2.matcher(storeNameString);
            while (mat2.find()) {
                mat2.appendReplacement(sbf2, Matcher.quoteReplacement("<font color=#eb4446>" + mat2.group() + "</font>"));
            }
            mat2.appendTail(sbf2);
            String regStoreName = sbf2.toString();
            titleString = regTitle;
            storeNameString = regStoreName;
            holder.mTxtTitle.setText(Html.fromHtml(titleString));
            holder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
            holder.mTxtStoreName.setText(Html.fromHtml(storeNameString));
            holder.mTxtStoreName.setMovementMethod(LinkMovementMethod.getInstance());

            if (this.mData[position] != null) {
                mAbImageDownloader.display(holder.mImgPhoto, mData[position].getThumbImg());
            }


            // A tap fetches the full LogBook by id through getLogBook instead of opening a screen
            // directly; mHandlerGetBook opens DailyLogStoreRecordActivity once the result arrives.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mData[position] != null) {
                        Control.getControl().getHandoverBookService().getLogBook(DailylogSearchActivity.this, mHandlerGetBook, mData[position].getLogBookId());
                    }
                }
            });
            return view;
        }
    }
    /**
     * Searches the current user's locally cached logbook list instead of calling the service. The
     * cache is read by user id and the GetLogBookList URL, parsed with Gson, and matched
     * case-insensitively against each book's title joined to its description. The returned array
     * holds those matches, while the left label gets a separate count. A missing cache gives an
     * empty array, and any parse or match exception is swallowed, so whatever was collected before
     * it is returned.
     */
    public LogBook[] searchLogBook(String search) {
        LogbookCacheService logbookCacheService = LogbookCacheService.getInstance(this);
        String logbooksJson = logbookCacheService.getLookBookCache(Control.getControl().getmUserDeatilInfo().getUserId(),
                Common.HANDOVERBOOK_URL + "GetLogBookList");
        List<LogBook> searchLogBooks = new ArrayList<LogBook>();
        List<LogBook> searchLogBooks1 = new ArrayList<LogBook>();
        if (logbooksJson != null) {
            try {
                GetLogBookListResponseObject listResponseObject = new Gson().fromJson(logbooksJson, GetLogBookListResponseObject.class);
                for (LogBook book : listResponseObject.getData()) {
                    if ((book.getTitle() + book.getDesc()).toLowerCase().contains(search.toLowerCase())) {
                        searchLogBooks.add(book);
                    }
                    // While the toggle reads show all, collection stops once three matches are
                    // found, in line with the three-row preview; otherwise every match is
                    // collected.
                    if (mTxtDailyLogRightTips.getText().equals(getString(R.string.search_showall))) {
                        if (searchLogBooks.size() >= 3) {
                            break;
                        }
                    }
                }

                // This second pass has no limit and also searches each book's newest record, so
                // the label count can exceed the returned matches. For example, a book that
                // matches only in its newest record is counted but not returned.
                for (LogBook book : listResponseObject.getData()) {
                    if ((book.getTitle() + book.getDesc() + book.getLogBookNewRecord()).toLowerCase().contains(search.toLowerCase())) {
                        searchLogBooks1.add(book);
                    }
                }
                mTxtDailyLogLeftTips.setText(searchLogBooks1.size() + " " + getString(R.string.search_aboutdailylog));
            } catch (Exception e) {

            }
        }
        return searchLogBooks.toArray(new LogBook[searchLogBooks.size()]);
    }

    /**
     * Overridden so that every finish() call, including the one from the close label, plays the
     * slide-out-to-bottom animation that mirrors the entry animation in onCreate.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.remain, R.anim.out_from_bottom_200ms);

    }

}
