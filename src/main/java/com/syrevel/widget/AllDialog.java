/*
 * Shows a list of strings in a popup and writes the tapped entry into a caller's EditText. A
 * constructor stores the list, the prompt text and the target views. initPopupView then inflates
 * the layout, fills it through MyAdapter and wires the click handler, and returns the PopupWindow
 * for the caller to show. Entries may hold language variants separated by a literal backslash-n,
 * and both the row renderer and the click handler pick one variant from the stored language
 * setting. Depending on which constructor set the fields, a click can also update a
 * KpiLiveFragment, fill contact name and phone fields and a Maintenance record, or notify a
 * Callback.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.bo.entitys.Maintenance;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.main.KpiLiveFragment;
import com.syrevel.util.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

public class AllDialog extends LinearLayout {

    private View rootView;

    private Context mContext;

    private ListView listView;

    private TextView mReminder;

    private String mReminderInfo;

    private List<String> mStrContent;

    private EditText mEditText;

    private EditText mEditTextPhone;

    private TextView mTvSelect;

    private TextView mTvLine;

    private DisplayMetrics metrics;

    private PopupWindow popupWindow;

    /**
     * Contacts behind the list rows. When set, a click at index contacts.length counts as the row
     * after the last contact.
     */
    private Maintenance.Contact[] mContacts;

    private Maintenance mData;

    /**
     * Icon of the row MyAdapter built most recently. getView overwrites it on every call.
     */
    private ImageView isSelect;

    /**
     * Position of the row getView built most recently; the click handler compares it with the
     * tapped position.
     */
    private int mPosition;

    /**
     * Text that marks a row as selected when rows are drawn. When it is null, the current text of
     * mEditText is used instead.
     */
    private String mStrSelect;

    /**
     * Chooses which KpiLiveFragment index setter a click calls. Values 1 and 2 store the position,
     * 3 and 4 store getNewIndex of the entry, and any other value stores nothing.
     */
    private int mIntType;

    private KpiLiveFragment mKpiLiveFragment;

    SharedPreferences preferences;

    /**
     * Language setting read in initPopupView. An empty value makes rows and clicks use each entry
     * unsplit.
     */
    String language;

    public AllDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllDialog(Context context) {
        super(context);
    }

    public AllDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plain list form: a click writes the chosen text into et and changes nothing else.
     */
    public AllDialog(Context context, List<String> stringContent, String reminderInfo, EditText et) {
        super(context);
        mStrContent = stringContent;
        mReminderInfo = reminderInfo;
        mContext = context;
        this.mEditText = et;
    }

    /**
     * Contact form: stringList is expected to hold one row per contact plus one trailing row. A
     * click copies a contact into et, etPhone and data.
     */
    public AllDialog(Context context, List<String> stringList, String reminderInfo, Maintenance.Contact[] contacts,
                     EditText et, EditText etPhone, TextView tv, TextView tvHead, DisplayMetrics metrics, Maintenance data) {
        super(context);
        mReminderInfo = reminderInfo;
        mStrContent = stringList;
        mContacts = contacts;
        mEditText = et;
        mEditTextPhone = etPhone;
        mTvLine = tv;
        mTvSelect = tvHead;
        this.metrics = metrics;
        this.mContext = context;
        this.mData = data;
    }

    /**
     * jiecc becomes mIntType, which selects the fragment index a click stores.
     */
    public AllDialog(Context context, List<String> stringContent, String reminderInfo, EditText et,KpiLiveFragment kpiLiveFragment,int jiecc ) {
     this(context,stringContent,reminderInfo,et);
        mKpiLiveFragment = kpiLiveFragment;
        mIntType = jiecc;
    }

    /**
     * strto presets the text that is highlighted as selected, in place of the edit text's content.
     */
    public AllDialog(Context context, List<String> stringContent, String reminderInfo, EditText et,KpiLiveFragment kpiLiveFragment,int jiecc,String strto ) {
     this(context,stringContent,reminderInfo,et,kpiLiveFragment,jiecc);
        mStrSelect = strto;
    }


    /**
     * Inflates a new layout on every call, but creates the PopupWindow only while it is null, so
     * later calls return the same window. It must run before rows are drawn, because it loads the
     * language that MyAdapter reads.
     */
    public PopupWindow initPopupView(Context context) {
        rootView = inflate(context, R.layout.all_dialog, null);
        rootView.getMeasuredHeight();
        listView = (ListView) rootView.findViewById(R.id.all_dialog_ll);
        mReminder = (TextView) rootView.findViewById(R.id.tv_reminder_info);
        mReminder.setText(mReminderInfo);
        MyAdapter adapter = new MyAdapter(mStrContent);
        listView.setAdapter(adapter);

        preferences=context.getSharedPreferences(SharedPreferencesUtil.sLanguage, Context.MODE_PRIVATE);
        language =  preferences.getString("language","");
        listView.setOnItemClickListener((parent, view, position, id) -> {
        String TvValue;
            // Backslashes become '@' and the entry is split on "@n", which cuts at each literal
            // backslash followed by n. An entry typed as A, backslash, n, B gives [A, B].
            String[] strings = mStrContent.get(position).replace('\\','@').split("@n");

        // ENGLISH takes the second part, CHINESE the first and JAPANESE the third. Any other
        // stored value takes the second part for an English device locale and the first part
        // otherwise. With no stored language, or with a single part, the raw entry is used.
        if (strings.length>1){
            if (!android.text.TextUtils.isEmpty(language)){
                switch (language){
                    case "ENGLISH":
                        TvValue=strings[1];
                        break;
                    case "CHINESE":
                        TvValue=strings[0];
                        break;
                    case "JAPANESE":
                        TvValue=strings[2];
                        break;
                    default:
                        if (Locale.getDefault().getLanguage().equals("en")) {
                            TvValue=strings[1];
                        } else {
                            TvValue=strings[0];
                        }
                }
            }else{
                TvValue=mStrContent.get(position);
            }
    }else{
        TvValue=mStrContent.get(position);
    }

             // An entry with parentheses and no '%' is cut at its last space, so "Store (12)"
             // writes "Store"; one without a space is written whole. The callback fires only for
             // entries outside this rule.
             if (TvValue.contains("(")&&TvValue.contains(")")&&!TvValue.contains("%")){
                 mEditText.setText(TvValue.substring(0,TvValue.lastIndexOf(" ") < 0 ? TvValue.length() : TvValue.lastIndexOf(" ")));
            } else{
                 mEditText.setText(TvValue);
                 if (mCallback != null){
                     mCallback.select(TvValue,position);
                 }
             }

            // isSelect and mPosition describe the last row getView built. This marks that row's
            // icon only when it is the row that was tapped.
            if (position==mPosition){
                isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.icon_circle_selected);
            }

            // Closing the window also restores the full alpha of this view, which was halved when
            // the window was created.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                setAlpha(1.0f);
            }

            // getClickOne picks the target: 1 sends the raw entry to the traffic view and 2 sends
            // it to the rate view. The domain list is then refreshed and the index chosen by
            // mIntType is stored. loadWebView runs after that index is set.
            if (mKpiLiveFragment != null) {
                if (mKpiLiveFragment.getClickOne() == 1) {
                    mKpiLiveFragment.setText(mStrContent.get(position), mKpiLiveFragment.getmTvKpiTraffic());
                } else if (mKpiLiveFragment.getClickOne() == 2) {
                    mKpiLiveFragment.setText(mStrContent.get(position), mKpiLiveFragment.getmTvKpiRate());
                }
                mKpiLiveFragment.fulshDomainList();
                switch (mIntType) {
                    case 1:
                        mKpiLiveFragment.setmIntCt1(position);
                        break;
                    case 2:
                        mKpiLiveFragment.setmIntCt2(position);
                        break;
                    case 3:
                        mKpiLiveFragment.setmIntOt1(mKpiLiveFragment.getNewIndex(mStrContent.get(position)));
                        break;
                    case 4:
                        mKpiLiveFragment.setmIntOt2(mKpiLiveFragment.getNewIndex(mStrContent.get(position)));
                        break;
                }
                mKpiLiveFragment.loadWebView();
            }

            if (mContacts != null) {
                // The row one past the last contact blanks the name and phone fields with spaces,
                // sets the header to "...", and shows the line view. Any other row copies that
                // contact and hides the line.
                if (position == mContacts.length) {
                    mEditText.setText("     ");
                    mEditTextPhone.setText("    ");
                    mTvSelect.setText("...");
                    mTvLine.setVisibility(VISIBLE);
                } else {
                    Maintenance.Contact contact = mContacts[position];
                    mEditText.setText(contact.getUserName());
                    mEditTextPhone.setText(contact.getPhone());
                    mTvSelect.setText("  ");
                    mTvLine.setVisibility(INVISIBLE);
                    // The contact goes into slot 1 or slot 2 of mData according to which edit text
                    // this dialog fills. Any other id leaves mData unchanged.
                    if (mData != null)
                        switch (mEditText.getId()){
                            case R.id.et_store_maintenance_store_contact_one:
                                mData.setContactName1(contact.getUserName());
                                mData.setContactPhone1(contact.getPhone());
                                break;
                            case R.id.et_store_maintenance_store_contact_two:
                                mData.setContactName2(contact.getUserName());
                                mData.setContactPhone2(contact.getPhone());
                                break;
                        }
                }
            }
        });

        // The window is created once per dialog, and this view is dimmed to half alpha at that
        // moment.
        if (popupWindow == null) {
            setAlpha(0.5f);
            popupWindow = new PopupWindow(rootView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.setFocusable(true);

        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);




        return popupWindow;
    }

    /**
     * Draws each entry as a row with a selection circle. getItem and getItemId return fixed
     * values, so only positions identify rows. Every call inflates a new row instead of reusing
     * convertView.
     */
    class MyAdapter extends BaseAdapter{

        private List<String> stringList;

        MyAdapter(List<String> stringList) {

            this.stringList = stringList;
        }

        @Override
        public int getCount() {
                return stringList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            mPosition = position;
            View view = View.inflate(mContext, R.layout.all_dialog_list_item, null);
            TextView tvName = (TextView) view.findViewById(R.id.all_dialog_list_item_name);
            isSelect = (ImageView) view.findViewById(R.id.all_dialog_list_item_isselected);
            isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle);
            String aa;
            if (mStrSelect!=null){
                aa = mStrSelect;
            }else {
                aa = mEditText.getText().toString();
            }
            String to = mStrContent.get(position);
            if (to != null) {
                // Parenthesized entries are compared by the text before their last space: "Store
                // (12)" compares as "Store".
                if (to.contains("(")&&to.contains(")")&&!to.contains("%")) {
                     int lastSpace = to.lastIndexOf(" ");
                     if (lastSpace >= 0) {
                         to = to.substring(0, lastSpace);
                     }
                }
                // A match switches the circle to the selected drawable and colors the name green.
                if (aa.equals(to)){
                    isSelect.setImageResource(com.syrevel.rpsdk.R.drawable.button_circle2);
                    tvName.setTextColor(getResources().getColor(com.syrevel.rpsdk.R.color.star_green));
                }
            }
            String text;
            // Uses the same variant choice as the click handler. A single-part entry is shown as
            // strings[0], which is the entry with any backslash turned into '@'.
            String[] strings = stringList.get(position).replace('\\','@').split("@n");
            if (strings.length>1) {
                if (!android.text.TextUtils.isEmpty(language)){
                    switch (language){
                        case "ENGLISH":
                            text=strings[1];
                            break;
                        case "CHINESE":
                            text=strings[0];
                            break;
                        case "JAPANESE":
                            text=strings[2];
                            break;
                        default:
                            if (Locale.getDefault().getLanguage().equals("en")) {
                                text=strings[1];
                            } else {
                                text=strings[0];
                            }
                    }
                }else{
                    text=stringList.get(position);
                }
                    }else{
                String a=strings[0];

                        text=a;
            }
                    tvName.setText(text);

            return view;
        }
    }

    /**
     * Optional listener; while it is null, clicks only update the views.
     */
    private Callback mCallback;

    public void setmCallback (Callback callback){
        mCallback = callback;
    }

    public interface Callback{
        /**
         * Receives the chosen variant text and its list position.
         */
        void select(String to, int position);
    }
}
