/*
 * Forwards a document to recipients picked in a ChooseReportsFragment. initData reads the Reporter
 * and the document id from the Intent. addAction then shows the chooser with that Reporter, so the
 * two calls must run in that order. When the chooser calls submit, a ForwardDocumentRequestObject
 * is built from the first section's contacts and e-mails and sent through the document service.
 * mHandler receives the outcome, closes the progress dialog that submit opened, and shows a toast.
 */
package com.syrevel.retailplus.main;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.syrevel.bo.Control;
import com.syrevel.bo.entitys.ForwardDocumentRequestObject;
import com.syrevel.bo.entitys.Reporter;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseFragmentActivity;
import com.syrevel.retailplus.R;
import com.syrevel.util.BaseHelper;
import com.syrevel.util.ChooseReportsFragment;
import com.syrevel.util.ExitApplication;
import com.syrevel.util.Tool;
import com.syrevel.widget.MainTitlebar;

import java.util.LinkedList;
import java.util.List;

public class ForwardReportActivity extends BaseFragmentActivity implements ActivityInterface, ChooseReportsFragment.Callback {

    /**
     * 标题栏
     * */
    private MainTitlebar mMainTitlebar;
    /**
     * ProgressDialog
     */
    private ProgressDialog mProgress;
    /**
     * 单证ID
     */
    private String mDocId;
    /**
     * 汇报关系人对象
     */
    private Reporter mReporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉系统默认的Actionbar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.function_main);

        findView();
        initData();
        addAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ExitApplication.getInstance().isExit()) {
            this.finish();
        } else {
            Control.getControl().setCurrentActivity(this.getClass());
        }
    }

    @Override
    public void findView() {
        mMainTitlebar = (MainTitlebar) findViewById(R.id.function_main_titlebar);
    }

    @Override
    public void initData() {
        mMainTitlebar.setmActivity(this);
        mMainTitlebar.getmTxtCenter().setText(R.string.forward_document);

        // mReporter is passed to the chooser in showContentFragment, so it must be read before
        // addAction runs.
        mReporter = (Reporter)getIntent().getSerializableExtra("reporter");
        mDocId = getIntent().getStringExtra("docId");
    }

    @Override
    public void addAction() {
        showContentFragment();

        // 返回
        mMainTitlebar.getmImgViewBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void showContentFragment() {
        // The chooser restored on recreation is kept.
        if (getFragmentManager().findFragmentById(R.id.function_main_linlayout) != null) {
            return;
        }
        // 将界面内容加载到item容器中
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // 往容器中添加Fragment
        fragmentTransaction.add(R.id.function_main_linlayout, ChooseReportsFragment.newInstance(R.id.function_main_linlayout, mReporter, true, getString(R.string.selected_document)));
        // 提交碎片事务
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void exit() {

    }

    @Override
    public void submit(Reporter reporter, boolean isUser){
        // mHandler closes this dialog for any message code.
        mProgress = BaseHelper.showProgress(ForwardReportActivity.this, null, "", false, false);

        ForwardDocumentRequestObject mForwardDocRequest = new ForwardDocumentRequestObject();
        mForwardDocRequest.setDocId(mDocId);

        List<ForwardDocumentRequestObject.RecvUser> lstRecvUser = new LinkedList<ForwardDocumentRequestObject.RecvUser>();
        // Only the first section is read. Each contact gives one RecvUser with its colleague's
        // user id, in list order; for example, two contacts give two entries.
        for(Reporter.Section.User contacts : reporter.getSections()[0].getContactsList()){
            // RecvUser is an inner class of the request, so it is created through that request
            // instance.
            ForwardDocumentRequestObject.RecvUser recvUser = mForwardDocRequest.new RecvUser();
            recvUser.setUserId(contacts.getCollegue().getUserId());
            lstRecvUser.add(recvUser);
        }
        // An empty list becomes a zero-length array, not null.
        ForwardDocumentRequestObject.RecvUser[] recvUsers = lstRecvUser.toArray(new ForwardDocumentRequestObject.RecvUser[lstRecvUser.size()]);

        List<ForwardDocumentRequestObject.RecvEmail> lstRecvEmail = new LinkedList<ForwardDocumentRequestObject.RecvEmail>();
        for(Reporter.Section.User email : reporter.getSections()[0].getEmailList()) {
            // E-mails that are null or empty are dropped. For example, three entries with one
            // empty address give two RecvEmail items.
            if(email.getEmail()!=null && !"".equals(email.getEmail())) {
                ForwardDocumentRequestObject.RecvEmail recvEmail = mForwardDocRequest.new RecvEmail();
                recvEmail.setEmail(email.getEmail());
                lstRecvEmail.add(recvEmail);
            }
        }
        ForwardDocumentRequestObject.RecvEmail[] recvEmails = lstRecvEmail.toArray(new ForwardDocumentRequestObject.RecvEmail[lstRecvEmail.size()]);

        mForwardDocRequest.setRecvUsers(recvUsers);
        mForwardDocRequest.setRecvEmails(recvEmails);

        // The call hands over mHandler, and the result comes back later as a message to it.
        Control.getControl().getDocumentService().forwardDocument(ForwardReportActivity.this, mHandler, mForwardDocRequest);
    }

    /**
     * The Handler takes the looper of the thread that builds the activity, so messages are handled
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseHelper.closeProgress(mProgress);
            Bundle resultBundle = msg.getData();
            // Code 1 carries isSuccess. Codes 2 and 3 show the "response" or "errorDesc" text,
            // which defaults to empty. Any other code only closes the progress dialog.
            switch (msg.what) {
                // 提交成功后返回
                case 1:
                    boolean isSuccess = resultBundle.getBoolean("isSuccess");
                    if (isSuccess) {
                        Tool.showToast(R.string.submit_success);
                        // The screen closes only on success. After a failure it stays open so the
                        // user can submit again.
                        finish();
                    } else {
                        Tool.showToast(resultBundle.getString("response", ""));
                    }
                    break;
                // Exception友好提示
                case 2:
                    String response2 = resultBundle.getString("response", "");
                    Tool.showToast(response2);
                    break;
                // 系统出错
                case 3:
                    String response = resultBundle.getString("errorDesc", "");
                    Tool.showToast(response);
                    break;

            }

        }

    };
}
