/*
 * Lists the user's documents, each row showing its name and approval state, and loads them page by
 * page through the document service. filter builds the request from the two date texts and the
 * domain of mObject. The reply comes back to mHandlerDocuments, which appends the documents to
 * mDocuments and refreshes the list. mDocuments is the same list the adapter reads. The store is
 * chosen in a ChooseStoreFragment added over the screen. refreshItem swaps in a changed document
 * by id.
 */
package com.syrevel.retailplus.main;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.DocumentDetailInfo;
import com.syrevel.bo.entitys.GetDocumentListResponseObject;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.bo.enums.GETDOCTYPE;
import com.syrevel.bo.enums.SituationType;
import com.syrevel.module.time.TimePicker;
import com.syrevel.module.time.TimeType;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.elearning.ShowHtmlActivity;
import com.syrevel.util.ChooseStoreFragment;
import com.syrevel.util.Tool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "My report": the user's documents, filtered by a start date, an end date and a store or domain
 * (chosen in ChooseStoreFragment; DocumentLiveActivity hands the choice back), each with its verdict.
 * A tap opens the document's page.
 */
public class DocumentLiveFragment extends Fragment {

    /**
     * Their text is sent as is as the date range of every request.
     */
    TextView mTxtStarttime;
    TextView mTxtEndtime;
    private TextView mTxtStore;
    private ImageView mImgviewCancelStore;
    private ListView mListView;
    /**
     * Holds either a Domain or a StoreDetailInfo. Null or any other type sends an empty domain id,
     * which means no store filter.
     */
    private Object mObject;
    /**
     * The adapter is built on this same list, so any change here shows once notifyDataSetChanged
     * runs.
     */
    private final List<DocumentDetailInfo> mDocuments = new ArrayList<DocumentDetailInfo>();
    private ArrayAdapter<DocumentDetailInfo> mAdapter;

    /**
     * Formats a date as four-digit year, two-digit month and two-digit day, joined by hyphens.
     */
    public static String getCalendar(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.document_live_fragment, container, false);
        mTxtStarttime = (TextView) root.findViewById(R.id.document_live_txt_starttime);
        mTxtEndtime = (TextView) root.findViewById(R.id.document_live_txt_endtime);
        mTxtStore = (TextView) root.findViewById(R.id.document_live_txt_store);
        mImgviewCancelStore = (ImageView) root.findViewById(R.id.document_live_imgview_cancelstore);
        mListView = (ListView) root.findViewById(R.id.document_live_lvi);
        // A row shows the document's name and its verdict (VerifyStatus 1 approved, -1 rejected, 0 waiting).
        mAdapter = new ArrayAdapter<DocumentDetailInfo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mDocuments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and puts the item's toString
                // in text1, which the next lines overwrite.
                View row = super.getView(position, convertView, parent);
                // Any status other than 1 or -1, for example 2, shows as Pending.
                int status = getItem(position).getVerifyStatus();
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getDocName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(status == 1 ? R.string.document_approved
                        : status == -1 ? R.string.Rejected : R.string.Pending);
                return row;
            }
        };
        mListView.setAdapter(mAdapter);

        mTxtStarttime.setOnClickListener(v -> TimePicker.with(getActivity()).setShowType(TimeType.YMD).build()
                .show(new DocumentLiveFragment$22(this)));
        mTxtEndtime.setOnClickListener(v -> TimePicker.with(getActivity()).setShowType(TimeType.YMD).build()
                .show(new DocumentLiveFragment$23(this)));
        // The chooser is put on the back stack, so Back closes it and returns here.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        mTxtStore.setOnClickListener(v -> getFragmentManager().beginTransaction()
                .add(R.id.activity_document_linlayout_content, ChooseStoreFragment.newInstance(SituationType.Situation_NotAssign))
                .addToBackStack(null).commitAllowingStateLoss());
        // Clearing the store drops the domain filter, hides this button and reloads from the first
        // page.
        mImgviewCancelStore.setOnClickListener(v -> {
            mObject = null;
            mTxtStore.setText("");
            mImgviewCancelStore.setVisibility(View.GONE);
            filter(true);
        });
        // position indexes mDocuments directly; this matches the rows because the adapter reads
        // the same list.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), ShowHtmlActivity.class);
            intent.putExtra("url", mDocuments.get(position).getDocUrl());
            startActivity(intent);
        });
        // First load, using the filters as the views hold them.
        filter(true);
        return root;
    }

    /**
     * Asks for the documents that match the filters; isNew starts the list again, otherwise the
     * next page follows the last document shown.
     */
    public void filter(boolean isNew) {
        // The paging key is the id of the last document loaded. A new search, or an empty list,
        // sends an empty id. For example, with three documents loaded and isNew false, the third
        // document's id is sent and the reply is appended after it.
        String lastId = isNew || mDocuments.isEmpty() ? "" : mDocuments.get(mDocuments.size() - 1).getDocId();
        if (isNew) {
            // The cleared list shows on screen only when a reply of kind 1 arrives and calls
            // showDocuments.
            mDocuments.clear();
        }
        String domainId = "";
        if (mObject instanceof Domain) {
            // Both a Domain and a StoreDetailInfo supply their getDomainId as the filter.
            domainId = ((Domain) mObject).getDomainId();
        } else if (mObject instanceof StoreDetailInfo) {
            domainId = ((StoreDetailInfo) mObject).getDomainId();
        }
        // The reply comes back to mHandlerDocuments, and isNew is passed on with the request.
        Control.getControl().getDocumentService().getDocumentList(getActivity(), mHandlerDocuments, lastId,
                GETDOCTYPE.GETDOCTYPE_ALL, isNew, 0, domainId, mTxtStarttime.getText().toString(),
                mTxtEndtime.getText().toString(), "", false, null);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerDocuments = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GetDocumentListResponseObject response = (GetDocumentListResponseObject) msg.getData().getSerializable("responseObject");
                    // A missing response or data list adds nothing, but the list is still
                    // refreshed.
                    if (response != null && response.getData() != null) {
                        for (DocumentDetailInfo document : response.getData()) {
                            mDocuments.add(document);
                        }
                    }
                    showDocuments();
                    break;
                case 2:
                    Tool.showToast(msg.getData().getString("response"));
                    break;
                case 3:
                    Tool.showToast(msg.getData().getString("errorDesc"));
                    break;
            }
        }
    };

    private void showDocuments() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the changed document (from the remark page) in place of the one with its id.
     */
    public void refreshItem(DocumentDetailInfo document) {
        // Every entry with a matching id is replaced. Each stored document's id must be non-null,
        // since equals is called on it.
        for (int i = 0; i < mDocuments.size(); i++) {
            if (mDocuments.get(i).getDocId().equals(document.getDocId())) {
                mDocuments.set(i, document);
            }
        }
        showDocuments();
    }

    public TextView getmTxtStore() {
        return mTxtStore;
    }

    public ImageView getmImgviewCancelStore() {
        return mImgviewCancelStore;
    }

    /**
     * Setting the object does not reload the list; filter must be called afterwards for the new
     * choice to apply.
     */
    public void setmObject(Object object) {
        mObject = object;
    }
}
