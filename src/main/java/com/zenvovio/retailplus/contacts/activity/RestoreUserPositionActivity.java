/*
 * Shows one deleted account passed as the serializable "AccountMsg" extra. Its first name is
 * colored by rank through an HTML font tag, and its positions are shown through
 * RestoreAccountPositionAdapter. onCreate calls findView before initData, so the views exist
 * before the data is bound.
 */
package com.zenvovio.retailplus.contacts.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.contacts.adapter.RestoreAccountPositionAdapter;
import com.zenvovio.retailplus.contacts.pojo.RestoreAccount;
import com.syrevel.retailplus.R;

import java.util.List;

/**
 * 账号职位列表
 */

public class RestoreUserPositionActivity extends BaseActivity implements ActivityInterface {

    private View back_iv;
    private TextView account_name_tv;
    private RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_user_position);
        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms,R.anim.remain);
    }

    @Override
    public void findView() {
        back_iv = (View) findViewById(R.id.back_iv);
        account_name_tv = (TextView) findViewById(R.id.account_name_tv);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        // The extra must be present; a null account makes getRank throw before anything is shown.
        RestoreAccount account = (RestoreAccount) getIntent().getSerializableExtra("AccountMsg");
        int rank = account.getRank();
        String showName = null;
        // 按级别显示不同颜色的名字
        switch (rank) {
            case 1:
                showName = "<font color = #964696 >" + account.getFirstName() + "</font></br>";
                break;
            case 2:
                showName = "<font color = #E66E0A >" + account.getFirstName()+ "</font></br>";
                break;
            case 3:
                showName = "<font color = #3269AF >" + account.getFirstName() + "</font></br>";
                break;
            case 4:
                showName = "<font color = #96AA14 >" + account.getFirstName() + "</font></br>";
                break;
            // Any rank outside 1 to 4, such as 0, gets the grey fallback color.
            default:
                showName = "<font color = #999999 >" + account.getFirstName() + "</font></br>";
                break;
        }
        // Html.fromHtml turns the font tag into colored text, so the name is shown without the
        // markup.
        account_name_tv.setText(Html.fromHtml(showName));

        List<RestoreAccount.UserPositionListBean> userPositionList = account.getUserPositionList();
        RestoreAccountPositionAdapter adapter = new RestoreAccountPositionAdapter(userPositionList);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void addAction() {
        // Back only finishes the screen; unlike the entry, no exit animation is set here.
        back_iv.setOnClickListener(v -> finish());
    }
}
