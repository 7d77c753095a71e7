package com.zenvovio.widget.ChooseStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrevel.bo.entitys.CheckUserResponseObject;
import com.syrevel.retailplus.R;
import com.zenvovio.rpsdk.business.domain.logic.DomainLogic;
import com.zenvovio.rpsdk.business.domain.vo.DomainVO;
import com.zenvovio.rpsdk.business.domain.vo.StoreVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a store (extra "model" 1) or a store or domain (model 2) from the synced domain tree,
 * limited to the domains that the maintenance right "rightsType" allows. The choice goes back as
 * extra "object" (StoreVO or DomainVO) with result code 10; the caller's other extras go back
 * with it. "objectId" marks the current choice.
 */
public class ChooseStoreActivity extends Activity {
    public static final int RESULT_CHOSEN = 10;

    private ListView mListView;
    private TextView mTxtPath;
    private ChooseStoreAdapter mAdapter;
    private int mRightsType;
    private boolean mIsChooseDomain;
    private String mChooseId;
    /** The domains browsed into, the last one shown. */
    private final List<DomainVO> mPath = new ArrayList<DomainVO>();
    private DomainVO mCheckedDomain;
    /** How many path entries stay when going back; 1 when the only top domain was entered at start. */
    private int mMinPath;

    /** Receives the domain a row's check button picked (what 1 with "object"), then the server's answer on whether it may be used. */
    private final Handler mHandlerCheckDomain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (msg.what == 1 && data.getSerializable("object") instanceof DomainVO) {
                mCheckedDomain = (DomainVO) data.getSerializable("object");
            } else if (msg.what == 1 && data.getSerializable("responseObject") instanceof CheckUserResponseObject) {
                if (((CheckUserResponseObject) data.getSerializable("responseObject")).getData() != 0 && mCheckedDomain != null) {
                    choose(mCheckedDomain);
                } else {
                    Toast.makeText(ChooseStoreActivity.this, R.string.choose_store_no_right, Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2 || msg.what == 3) {
                String text = data.getString(msg.what == 2 ? "response" : "errorDesc", "");
                Toast.makeText(ChooseStoreActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_store_activity);
        mIsChooseDomain = getIntent().getIntExtra("model", 1) == 2;
        mRightsType = getIntent().getIntExtra("rightsType", 1);
        mChooseId = getIntent().getStringExtra("objectId");
        mListView = (ListView) findViewById(R.id.choose_store_listview);
        mTxtPath = (TextView) findViewById(R.id.choose_store_txt_path);
        findViewById(R.id.choose_store_txt_cancel).setOnClickListener(v -> finish());
        mTxtPath.setOnClickListener(v -> {
            if (mPath.size() > mMinPath) {
                mPath.remove(mPath.size() - 1);
                show();
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = mAdapter.getItem(position);
            if (item instanceof StoreVO) {
                choose((Serializable) item);
            } else {
                mPath.add((DomainVO) item);
                show();
            }
        });
        List<Object> top = new DomainLogic().getDomainAndStore(this, "", true, true, mRightsType);
        if (top.size() == 1 && top.get(0) instanceof DomainVO) {
            mPath.add((DomainVO) top.get(0));
            mMinPath = 1;
        }
        show();
    }

    /** Lists the children and stores of the last domain of the path (the top company if none). */
    private void show() {
        List<Object> items;
        if (mPath.isEmpty()) {
            items = new DomainLogic().getDomainAndStore(this, "", true, true, mRightsType);
            mTxtPath.setText("");
        } else {
            DomainVO current = mPath.get(mPath.size() - 1);
            items = new DomainLogic().getDomainAndStore(this, current.getDomainID(), false, true, mRightsType);
            StringBuilder path = new StringBuilder();
            for (DomainVO domain : mPath) {
                path.append(path.length() > 0 ? " > " : "").append(domain.getDomainName());
            }
            mTxtPath.setText(path);
        }
        if (mAdapter == null) {
            mAdapter = new ChooseStoreAdapter(this, items, mIsChooseDomain, mChooseId, true, true, true);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setmData(items, true, true, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void choose(Serializable object) {
        Intent intent = new Intent();
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("object", object);
        setResult(RESULT_CHOSEN, intent);
        finish();
    }

    public Handler getHandlerCheckDomain() {
        return mHandlerCheckDomain;
    }
}
