/*
 * A compound view that inflates contacts_detailinfo into itself, shows one colleague's profile,
 * and offers two ways to name a person: pick from a person-chooser fragment, or type a name with
 * autocomplete over appraisal users read from the local database. The host must call setmActivity
 * before the name or store rows are tapped, and setmHandlerChooseContacts before a person is
 * chosen, because those handlers use both fields. A chosen person is stored in mUserDetailInfo and
 * sent to the handler in a message bundle. A typed-name suggestion fills the name, store and
 * position fields and writes the store and portrait into the BVisitData given by setmData.
 * mIsChooseContact records which of the two modes is on screen.
 */
package com.syrevel.widget;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.zenvovio.widget.newChoosePerson.CallBackChooseed;
import com.zenvovio.widget.newChoosePerson.NewChoosePersonFragment;
import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.UserDetailInfo;
import com.syrevel.bo.entitys.bvisiting.BVisitData;
import com.syrevel.bo.entitys.performanceevaluation.AppraisalObject;
import com.syrevel.bo.enums.CheckModelType;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.retailplus.R;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.ImageHelpUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailInfoView extends RelativeLayout {

    private TextView mTxtName;
    private TextView mTxtRank;
    private TextView mTxtPhone;
    private TextView mTxtContentRank;
    private TextView mTxtSales;
    private TextView mTxtStore;
    private TextView mTxtEmail;
    private TextView mTxtAlterNatePhone;
    private TextView mTxtReportto;
    private TextView mTxtOnBoard;
    private TextView mTxtOfficeAddress;
    private TextView mTxtOfficePhone;
    private TextView mTxtInterest;

    private LinearLayout mLinlayoutBtn;
    private ImageView mImgviewPortrait;
    private ImageView mImgviewGender;
    private ImageView mImgviewDomain;
    private RelativeLayout mRelalayoutLock;

    private UserDetailInfo mUserDetailInfo;
    private RelativeLayout mRelalayoutLeft;
    private RelativeLayout mRelalayoutRight;
    private RelativeLayout mRelalayoutInput;
    private LinearLayout mLinlayoutChooseContact;
    private MultiDirectionSlidingDrawer mMdsd;
    private ImageView mImgviewTakePhoto;

    /**
     * True while chooser mode shows the contact list and sliding drawer, false while the free-text
     * input row shows. It starts true and is flipped by the left row's click and by
     * gotoInputUsername.
     */
    private boolean mIsChooseContact = true;
    private AutoCompleteTextView mActUsername;
    private EditText mEdttxtPosition;
    private RelativeLayout mRelalayoutChooseStore;
    private TextView mTxtStorename;
    /**
     * Supplies the fragment manager for both fragment transactions below. It stays null until
     * setmActivity is called, so those clicks need it set first.
     */
    private Activity mActivity;
    /**
     * Receives one message per chosen person, carrying the person under the bundle key
     * userDetailinfo.
     */
    private Handler mHandlerChooseContacts;
    /**
     * Visit record that autocomplete picks write into. While it is null, tapping a suggestion
     * changes nothing.
     */
    private BVisitData mData;

    //获取下载得到的图片
    private AbImageDownloader mAbImageDownloader = null;

    public ContactDetailInfoView(Context context) {
        super(context);
        mAbImageDownloader = new AbImageDownloader(context);
        initContent(context);
    }

    public ContactDetailInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mAbImageDownloader = new AbImageDownloader(context);
        //得到自定义属性
        initAttributes(attributeSet);
        initContent(context);
    }

    /**
     * Reads txt_title and isHome in the order of the attributes array, so index 0 is the title and
     * index 1 the flag, with false as its default.
     */
    private void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {

            int[] attributes = new int[]{
                    R.attr.txt_title,
                    R.attr.isHome
            };


            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attributeSet, attributes);

            typedArray.getText(0);
            typedArray.getBoolean(1, false);

            // recycle must come after the reads, because the TypedArray cannot be used once it is
            // back in the pool.
            typedArray.recycle();
        }
    }

    private void initContent(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.contacts_detailinfo, this);//把contacts_detailinfo对应的布局文件嵌入ContactDetailInfoView中
        mLinlayoutBtn = (LinearLayout) findViewById(R.id.contacts_deatilinfo_linlayout_btn);
        mImgviewPortrait = (ImageView) findViewById(R.id.contacts_detailinfo_imgview_portrait);
        mImgviewGender = (ImageView) findViewById(R.id.contacts_deatilinfo_imgview_gender);
        mImgviewDomain = (ImageView) findViewById(R.id.contacts_deatilinfo_imgview_domain);
        mTxtName = (TextView) findViewById(R.id.contacts_deatilinfo_txt_name);
        mTxtSales = (TextView) findViewById(R.id.contacts_deatilinfo_txt_sales);
        mTxtPhone = (TextView) findViewById(R.id.contacts_deatilinfo_txt_phone);
        mTxtStore = (TextView) findViewById(R.id.contacts_deatilinfo_txt_store);
        mTxtEmail = (TextView) findViewById(R.id.colleague_card_item_txt_email);
        mTxtAlterNatePhone = (TextView) findViewById(R.id.colleague_card_item_txt_alternatephone);
        mTxtReportto = (TextView) findViewById(R.id.colleague_card_item_txt_reportto);
        mTxtOnBoard = (TextView) findViewById(R.id.colleague_card_item_txt_onboard);
        mTxtOfficeAddress = (TextView) findViewById(R.id.colleague_card_item_txt_officeaddress);
        mTxtOfficePhone = (TextView) findViewById(R.id.colleague_card_item_txt_officephone);
        mTxtInterest = (TextView) findViewById(R.id.colleague_card_item_txt_interest);
        mTxtRank = (TextView) findViewById(R.id.contacts_deatilinfo_txt_rank);
        mTxtContentRank = (TextView) findViewById(R.id.colleague_card_item_txt_rank);
        mRelalayoutLock = (RelativeLayout) findViewById(R.id.contacts_deatilinfo_relalayout_lock);
        mRelalayoutLeft = (RelativeLayout) findViewById(R.id.contacts_detailinfo_relalayout_left);
        mRelalayoutRight = (RelativeLayout) findViewById(R.id.contacts_detailinfo_relalayout_right);
        mRelalayoutInput = (RelativeLayout) findViewById(R.id.contacts_detailinfo_relalayout_input);
        mLinlayoutChooseContact = (LinearLayout) findViewById(R.id.contacts_detailinfo_linlayout_choosecontact);
        mMdsd = (MultiDirectionSlidingDrawer) findViewById(R.id.contacts_detailinfo_mdsd);
        mImgviewTakePhoto = (ImageView) findViewById(R.id.contacts_detailinfo_imgview_takephoto);
        mActUsername = (AutoCompleteTextView) findViewById(R.id.contacts_detailinfo_act_name);
        mEdttxtPosition = (EditText) findViewById(R.id.contacts_detailinfo_edttxt_position);
        mRelalayoutChooseStore = (RelativeLayout) findViewById(R.id.contacts_detailinfo_relalayout_choosestore);
        mTxtStorename = (TextView) findViewById(R.id.contacts_detailinfo_txt_storename);

        // The autocomplete source is loaded once, at construction, from the appraisal users held
        // in the local database through the shared Control object.
        NameAdapter nameAdapter = new NameAdapter(Control.getControl().getPeService().queryAppraisalUsersDb(getContext()));
        mActUsername.setAdapter(nameAdapter);

        mTxtName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chooser is added on top of new_chooseperson_linlayout_fragment rather than
                // replacing its content, and it is not put on the back stack.
                FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                // Passes the shown person's id to the chooser as the previous user id. An empty
                // string is used when there is no person or no id.
                String preUserId = mUserDetailInfo == null || mUserDetailInfo.getUserId() == null ? "" : mUserDetailInfo.getUserId();
                NewChoosePersonFragment customCartFargment = new NewChoosePersonFragment(CheckModelType.SituationType_PerformanceEvaluation, true, preUserId, Control.getControl().getmUserDeatilInfo().getUserPositionList(),
                        new CallBackChooseed() {

                            @Override
                            public void cancelback() {

                            }

                            @Override
                            public void choosedmember(UserDetailInfo[] choosedmemberlist) {
                                // Only the first chosen member is used. A null or empty array
                                // keeps the current person and sends no message.
                                if (choosedmemberlist != null && choosedmemberlist.length > 0) {
                                    mUserDetailInfo = choosedmemberlist[0];
                                    // obtainMessage takes a pooled Message already bound to this
                                    // handler, which must be set by now. The receiver must read
                                    // the person back with the same key, userDetailinfo.
                                    Message message = mHandlerChooseContacts.obtainMessage();
                                    message.getData().putSerializable("userDetailinfo", mUserDetailInfo);
                                    mHandlerChooseContacts.sendMessage(message);
                                }

                            }
                        });

                transaction.add(R.id.new_chooseperson_linlayout_fragment, customCartFargment);
                // commitAllowingStateLoss commits even after the activity has saved its state; the
                // change can then be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        });

        // Switches to chooser mode: hides the free-text input, shows the contact list and drawer,
        // and swaps the left and right rows so the other mode stays reachable.
        mRelalayoutLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsChooseContact = true;
                mRelalayoutInput.setVisibility(View.GONE);
                mLinlayoutChooseContact.setVisibility(View.VISIBLE);
                mMdsd.setVisibility(View.VISIBLE);
                mRelalayoutLeft.setVisibility(View.GONE);
                mRelalayoutRight.setVisibility(View.VISIBLE);

            }
        });

        mRelalayoutRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to typed-name mode through the same public method callers can use.
                gotoInputUsername();
            }
        });


        mRelalayoutChooseStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces the content of function_main_linlayout with a store chooser for the
                // performance-evaluation situation. Because the transaction is on the back stack,
                // Back returns to this view.
                FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                ChooseStoreFragment chooseStoreFragment = ChooseStoreFragment.newInstance(SituationType.SituationType_PerformanceEvaluation);
                transaction.replace(R.id.function_main_linlayout, chooseStoreFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    public void setmLinlayoutBtn(LinearLayout linearLayoutbtn) {
        // Appends rather than replaces: each call adds another child to the button row, so two
        // calls show two button sets.
        mLinlayoutBtn.addView(linearLayoutbtn);
    }

    /**
     * userDetailInfo must not be null, since every field is read from it unchecked. The phone
     * field shows the account, the store field the role name, and the sales field the domain name.
     */
    public void setViewData(UserDetailInfo userDetailInfo) {
        mUserDetailInfo = userDetailInfo;
        mAbImageDownloader.display(mImgviewPortrait, mUserDetailInfo.getPortrait());
        mTxtName.setText(mUserDetailInfo.getFirstName());
        mTxtPhone.setText(mUserDetailInfo.getUserAccount());
        mTxtStore.setText(mUserDetailInfo.getRoleName());
        mTxtEmail.setText(userDetailInfo.getWorkEmail());
        mTxtAlterNatePhone.setText(userDetailInfo.getAlternatePhone());
        mTxtReportto.setText(userDetailInfo.getReportTo());
        mTxtOnBoard.setText(userDetailInfo.getJoinDate());
        mTxtOfficeAddress.setText(userDetailInfo.getOfficeAddress());
        mTxtOfficePhone.setText(userDetailInfo.getOfficePhoneNumber());
        mTxtInterest.setText(userDetailInfo.getInterest());
        mTxtSales.setText(userDetailInfo.getDomainName());

        // Gender 1 hides the icon and 2 shows the male drawable. Any other value leaves the icon
        // as an earlier call set it.
        switch (mUserDetailInfo.getGender()) {
            case 1:
                mImgviewGender.setVisibility(View.GONE);
                break;
            case 2:
                mImgviewGender.setImageResource(com.syrevel.rpsdk.R.drawable.male);
                mImgviewGender.setVisibility(View.VISIBLE);
                break;
        }
        setRankColor(mUserDetailInfo.getRank());
        // Status 0 shows the lock overlay and any other status hides it. Showing a different
        // person therefore resets the overlay either way.
        if(mUserDetailInfo.getStatus() == 0)
        {
            mRelalayoutLock.setVisibility(View.VISIBLE);
        }
        else
        {
            mRelalayoutLock.setVisibility(View.GONE);
        }
    }

    /**
     * Inverse of the left row's click: hides the list and drawer, shows the input row and the left
     * row, and hides the right row.
     */
    public void gotoInputUsername()
    {
        mIsChooseContact = false;
        mLinlayoutChooseContact.setVisibility(View.GONE);
        mMdsd.setVisibility(View.GONE);
        mRelalayoutInput.setVisibility(View.VISIBLE);
        mRelalayoutLeft.setVisibility(View.VISIBLE);
        mRelalayoutRight.setVisibility(View.GONE);
    }

    public TextView getmTxtName() {
        return mTxtName;
    }

    public UserDetailInfo getmUserDetailInfo() {
        return mUserDetailInfo;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Paints one color behind both rank labels and the domain icon: 1 is purple, 2 orange, 3 blue
     * and 4 green. Any other rank changes nothing, so colors from a previously shown person
     * remain.
     */
    private void setRankColor(int rank)
    {
        switch (rank)
        {
            case 1:
                mTxtRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                mTxtContentRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                mImgviewDomain.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.purple));
                break;

            case 2:
                mTxtRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                mTxtContentRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                mImgviewDomain.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.orange));
                break;

            case 3:
                mTxtRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                mTxtContentRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                mImgviewDomain.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.blue));
                break;

            case 4:
                mTxtRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                mTxtContentRank.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                mImgviewDomain.setBackgroundColor(getResources().getColor(com.syrevel.rpsdk.R.color.green));
                break;

            default:
                break;
        }
    }

    public void setmHandlerChooseContacts(Handler mHandlerChooseContacts) {
        this.mHandlerChooseContacts = mHandlerChooseContacts;
    }

    public ImageView getmImgviewTakePhoto() {
        return mImgviewTakePhoto;
    }

    /**
     * True in chooser mode, false after gotoInputUsername until the left row is tapped again.
     */
    public boolean ismIsChooseContact() {
        return mIsChooseContact;
    }

    /**
     * Adapter behind the name autocomplete. mList keeps the full database list, and mObjects holds
     * the current filtered list, which is set in publishResults and is the only list rows are
     * built from.
     */
    class NameAdapter extends BaseAdapter implements Filterable
    {
        public NameAdapter(List<AppraisalObject> appraisalUsersList)
        {
            mList = appraisalUsersList;
        }


        @Override
        public int getCount() {
            return mObjects.size();
        }

        /**
         * Rows are not looked up through getItem or getItemId; the row click handler reads
         * mObjects by position directly.
         */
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
            // A fresh row is inflated on every call, and convertView is not reused. The row
            // layout's root must be a TextView because it is cast directly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.listview_dialog_item, null);
            TextView tvGoldOrSilver = (TextView) view;
            tvGoldOrSilver.setText(mObjects.get(position).getName());
            tvGoldOrSilver.setTextSize(15);
            tvGoldOrSilver.setTextColor(getContext().getResources().getColor(android.R.color.black));
            // The row handles its own click instead of relying on the AutoCompleteTextView's item
            // click, so it fills the form itself and closes the dropdown at the end.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mData != null) {
                        mActUsername.setText(mObjects.get(position).getName());
                        // Puts the cursor after the inserted name; for example, a 6-character name
                        // puts it at index 6.
                        mActUsername.setSelection(mObjects.get(position).getName().length());
                        mTxtStorename.setText(mObjects.get(position).getStoreName());
                        mEdttxtPosition.setText(mObjects.get(position).getPosition());
                        // The portrait is used only when it is non-empty. It is decoded through
                        // ImageHelpUtil.readBitmapAutoSize with 640 by 640 and saved as the
                        // record's local file name, and the upload URL is cleared.
                        if (mObjects.get(position).getPortrait() != null && !"".equals(mObjects.get(position).getPortrait())) {
                            mImgviewTakePhoto.setImageBitmap(ImageHelpUtil.readBitmapAutoSize(mObjects.get(position).getPortrait(), 640, 640));
                            mData.setLocalFilename(mObjects.get(position).getPortrait());
                            mData.setUploadUrl(null);
                        }
                        // The store id is written whether or not a portrait was set.
                        mData.setStoreId(mObjects.get(position).getStoreId());
                        mActUsername.dismissDropDown();
                    }
                }
            });
            return view;
        }


        private List<AppraisalObject> mObjects;
        /**
         * 作为原始数据的保存，以后的过滤都是基于这个数据源
         */
        private List<AppraisalObject> mList;
        private ArrayFilter mFilter;


        @Override
        public Filter getFilter() {
            // The filter is created on first use and reused for all later queries.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        class ArrayFilter extends Filter {

            /**
             * 自己定义的过滤方法
             */
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // performFiltering runs on the Filter's worker thread, so it only reads mList and
                // builds a new list; mObjects is replaced later, in publishResults on the UI
                // thread.
                FilterResults results = new FilterResults();

                // An empty or null prefix leaves values null and the count 0, which publishResults
                // turns into an invalidated data set.
                if (prefix == null || prefix.equals("")) {
                    //如果用户没有输入字符，则不做任何操作

                } else {
                    // Matching is a case-insensitive prefix test on the name. Typing "an" keeps
                    // "Anna" and "andy" but not "Joan".
                    String prefixString = prefix.toString().toLowerCase();
                    // 新值等于原始集合的值或者原始集合的子集
                    final int count = mList.size();
                    // Sized to the full list, the largest a match set can be.
                    final ArrayList<AppraisalObject> newValues = new ArrayList<AppraisalObject>(count);

                    // 查询首字符相同的，不区分大小写
                    for (int i = 0; i < count; i++) {
                        if (mList.get(i).getName().toLowerCase().startsWith(prefixString))
                            newValues.add(mList.get(i));

                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // A non-empty match refreshes the dropdown. Zero matches invalidates the data set
                // instead, telling attached views the data is no longer valid.
                mObjects = (List<AppraisalObject>) results.values;
                if (results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }
        }


    }

    public EditText getmEdttxtPosition() {
        return mEdttxtPosition;
    }

    public AutoCompleteTextView getmEdttxtUsername() {
        return mActUsername;
    }



    public void setStorename(String storename) {
        this.mTxtStorename.setText(storename);
    }

    public void setUserName(String userName){
        mActUsername.setText(userName);
    }

    public void setUserPosition(String userPosition){
        mEdttxtPosition.setText(userPosition);
    }

    /**
     * Must be set before tapping a suggestion has any effect.
     */
    public void setmData(BVisitData mData) {
        this.mData = mData;
    }
}
