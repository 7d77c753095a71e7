/*
 * Shows one maintenance memo (quotation, repair report, settlement or completed settlement, chosen
 * by the INDEX extra) from the JSON in the MEMO extra: its remark, image grid, document list,
 * price and a row of users who have already responded. onCreate calls findView, initData and
 * addAction in that order, because initData writes into the bound views and addAction wires those
 * same views. For settlement modes, orderApplyList loads the settlement lines by MO_ID in the
 * background, copies prices from the memo's issue list and then differencePrice compares their sum
 * with the settlement price. The bottom bar lets the current user reject through
 * ReportCloseActivity or agree through requestStatusChange. Both paths append an entry for that
 * user to the memo's user list and rebind the confirmation adapter.
 */
package com.zenvovio.retailplus.mnt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvovio.maintainsdk.business.maintenance.vo.Doc;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.mnt.adapter.MessageGridAdapter;
import com.zenvovio.retailplus.mnt.adapter.ReportUserSureAdapter;
import com.zenvovio.retailplus.mnt.adapter.SettlementListAdapter;
import com.zenvovio.retailplus.mnt.adapter.StoreFileAdapter;
import com.zenvovio.retailplus.mnt.bean.ApplyModel;
import com.zenvovio.retailplus.mnt.bean.MemoModel;
import com.zenvovio.retailplus.mnt.bean.OrderRequestModel;
import com.zenvovio.retailplus.mnt.bean.ReportUpdataBean;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.FileType;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.rpsdk.widgetvo.Media;
import com.zenvovio.util.OldRequest;
import com.zenvovio.widget.MyGridView;
import com.zenvovio.widget.MyListView;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.zenvovio.widget.lookpicture.LookPictureActivity;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.retailplus.R;
import com.syrevel.util.Tool;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ReportLookActivity extends BaseActivity implements ActivityInterface {
    private View ivBack;
    private TextView titleTv;
    private TextView remarkTv;
    private MyGridView acceptPictureGv;
    private MyListView fileLv;
    private TextView priceNameTv;
    private TextView priceTv;
    private TextView differenceTv;
    private RecyclerView recyclerView;
    private LinearLayout settlementView;
    private View divideView;
    private TextView choosePriceTv;
    /**
     * Screen mode from the INDEX extra (0, 1, 2 or 3; default 0). It picks the title, the price
     * label, the layouts, and which update call requestStatusChange sends.
     */
    private int index;
    /**
     * Parsed from the MEMO extra. It stays null when that extra is empty, and initData then
     * returns before filling any content or showing the bottom bar.
     */
    private MemoModel memoModel;
    private View buttom_view;
    private View cancel_view;
    private View complete_view;
    /**
     * Only created for modes 2 and 3. orderApplyList fills it, and differencePrice reads its rows.
     */
    private SettlementListAdapter listAdapter;
    /**
     * Currency text from the memo. It is shown next to the chosen price, given to the settlement
     * adapter and appended to the difference label.
     */
    private String currencys;

    /**
     * Progress dialog shown while an agree request runs; dismissDialog closes it from the request
     * callbacks.
     */
    private CancelProgressFragment syncProgress;
    private RecyclerView recycler_view_next;
    /**
     * MT_ID extra. It is passed as "id" to ReportCloseActivity and sent as MTID in the agree
     * update.
     */
    private String mTId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_look);

        findView();
        initData();
        addAction();

        // Slide-in transition; the second resource keeps the previous screen in place during it.
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }

    @Override
    public void findView() {
        ivBack = findViewById(R.id.iv_back);
        titleTv = (TextView) findViewById(R.id.title_tv);
        remarkTv = (TextView) findViewById(R.id.remark_tv);
        acceptPictureGv = (MyGridView) findViewById(R.id.accept_picture_gv);
        fileLv = (MyListView) findViewById(R.id.file_lv);
        priceNameTv = (TextView) findViewById(R.id.price_name_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        differenceTv = (TextView) findViewById(R.id.difference_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        settlementView = (LinearLayout) findViewById(R.id.settlement_view);
        divideView = findViewById(R.id.divide_view);
        choosePriceTv = (TextView) findViewById(R.id.choose_price_tv);
        buttom_view = findViewById(R.id.buttom_view);
        cancel_view = findViewById(R.id.cancel_view);
        complete_view = findViewById(R.id.complete_view);
        recycler_view_next = (RecyclerView) findViewById(R.id.recycler_view_next);
    }

    @Override
    public void initData() {
        index = getIntent().getIntExtra("INDEX", 0);
        String memo = getIntent().getStringExtra("MEMO");
        String moId = getIntent().getStringExtra("MO_ID");
        mTId = getIntent().getStringExtra("MT_ID");
        if (!TextUtils.isEmpty(memo)) {
            memoModel = JSONObject.parseObject(memo, MemoModel.class);
        }
        // Default layout shows the divider and hides the settlement block; modes 2 and 3 swap the
        // two below.
        divideView.setVisibility(View.VISIBLE);
        settlementView.setVisibility(View.GONE);
        if (index == 0) {
            titleTv.setText(getString(com.syrevel.rpsdk.R.string.quotation));
            priceNameTv.setText(getString(com.syrevel.rpsdk.R.string.repair_forecast_price));
        } else if (index == 1) {
            titleTv.setText(getString(com.syrevel.rpsdk.R.string.repair_report));
            priceNameTv.setText(getString(com.syrevel.rpsdk.R.string.repair_offer));
        } else if (index == 2) {
            titleTv.setText(getString(com.syrevel.rpsdk.R.string.repair_settlement));
            priceNameTv.setText(getString(com.syrevel.rpsdk.R.string.repair_settlement));
            divideView.setVisibility(View.GONE);
            settlementView.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            titleTv.setText(getString(com.syrevel.rpsdk.R.string.complete_settlement));
            priceNameTv.setText(getString(com.syrevel.rpsdk.R.string.repair_settlement));
            divideView.setVisibility(View.GONE);
            settlementView.setVisibility(View.VISIBLE);
        }
        // With no memo, the title and labels set above are all that is shown.
        if (memoModel == null) return;
        currencys = memoModel.getCurrencyExplain();
        choosePriceTv.setText(currencys);
        String remarkStr = memoModel.getRemark();
        // The remark row is hidden entirely when there is no remark text, rather than shown blank.
        if (TextUtils.isEmpty(remarkStr) || remarkStr.equals("")) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setVisibility(View.VISIBLE);
            remarkTv.setText(remarkStr);
        }
        // Grid taps open the full-screen viewer. lookImg builds its own list with the same image
        // filter, so the tapped position indexes the same image in both lists.
        initMessagePicturesAndFile(memoModel, acceptPictureGv, fileLv);
        acceptPictureGv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            lookImg(memoModel, position);
        });
        // The bar stays hidden unless the user has rights bit 0x40, the mode is not 2, and the
        // user's id is not already in userList. A null userList counts as "not yet responded", so
        // the bar is shown.
        buttom_view.setVisibility(View.GONE);
        boolean enable = Tool.haveAuth(Control.getControl().getMntRights(), 0x40L);
        List<MemoModel.UserListBean> userList = memoModel.getUserList();
        if (enable) {
            if (index != 2) {
                if (userList != null) {
                    boolean isEd = false;
                    for (MemoModel.UserListBean userListBean : userList) {
                        // Matching is by user id against the logged-in user; the first match ends
                        // the search and keeps the bar hidden.
                        if (userListBean.getUserId().equals(Control.getControl().getmUserDeatilInfo().getUserId())) {
                            isEd = true;
                            break;
                        }
                    }
                    if (!isEd) {
                        buttom_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    buttom_view.setVisibility(View.VISIBLE);
                }
            }
        }

        // The difference label is made visible only in mode 2. In mode 3 differencePrice still
        // writes its text, but it stays hidden.
        differenceTv.setVisibility(View.GONE);
        recyclerView.setNestedScrollingEnabled(false);
        // Modes 0 and 1 show the planned price or the offered price, with user avatars in a
        // five-column grid on recyclerView.
        if (index == 0) {
            priceTv.setText(memoModel.getPlanprice());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
            recyclerView.setAdapter(adapter);
        } else if (index == 1) {
            priceTv.setText(memoModel.getPrice());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(gridLayoutManager);
            ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
            recyclerView.setAdapter(adapter);
        } else if (index == 2) {
            // Mode 2 uses recyclerView as a vertical settlement list. It starts empty and
            // orderApplyList fills it later.
            priceTv.setText(String.valueOf(memoModel.getSettlement()));
            differenceTv.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            List<ApplyModel> applyModels = new ArrayList<>();
            listAdapter = new SettlementListAdapter(applyModels, true);
            recyclerView.setAdapter(listAdapter);
            orderApplyList(moId);
        } else if (index == 3) {
            priceTv.setText(String.valueOf(memoModel.getSettlement()));
            // Mode 3 needs both lists, so the avatar grid moves to recycler_view_next and
            // recyclerView holds the settlement lines. onActivityResult and the agree callbacks
            // choose the adapter target by the same rule.
            recycler_view_next.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            recycler_view_next.setLayoutManager(gridLayoutManager);
            ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
            recycler_view_next.setAdapter(adapter);
            recycler_view_next.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            List<ApplyModel> applyModels = new ArrayList<>();
            listAdapter = new SettlementListAdapter(applyModels, true);
            recyclerView.setAdapter(listAdapter);
            orderApplyList(moId);

        }
    }

    @Override
    public void addAction() {
        // The back button only finishes. The cancel button opens ReportCloseActivity under request
        // code 8, which onActivityResult checks. The complete button sends the agree update.
        ivBack.setOnClickListener((View v) -> {
            finish();
        });
        cancel_view.setOnClickListener((View v) -> {
            Intent intent = new Intent(ReportLookActivity.this, ReportCloseActivity.class);
            intent.putExtra("id", mTId);
            intent.putExtra("index", index);
            startActivityForResult(intent, 8);
        });

        complete_view.setOnClickListener((View v) -> {
            requestStatusChange();
        });
    }

    /**
     * Collects full-size image URLs for the viewer. Bare file ids are formatted into
     * Urls.fileDownload with the PropInfoImage type and size "normal", while the grid uses
     * thumbnails. A null memo is replaced by a fresh MemoModel before its files are read.
     */
    private void lookImg(MemoModel memoModel, int i) {
        if (memoModel == null) memoModel = new MemoModel();
        List<MemoModel.FilesBean> files = memoModel.getFiles();
        List<Media> medias = new ArrayList<>();
        if (files != null) {
            for (MemoModel.FilesBean file : files) {
                String fileType = file.getFileType();
                String thumbFileId = file.getThumbFileId();
                // Without an explicit type, the extension after the last dot of the file id is
                // used; for example "scan.JPG" gives ".JPG", which lower-cases to match "jpg". Ids
                // without a dot get an empty type and match nothing.
                if (fileType == null) {
                    if (thumbFileId != null && thumbFileId.contains(".")) {
                        fileType = thumbFileId.substring(thumbFileId.lastIndexOf("."));
                    } else {
                        fileType = "";
                    }
                }
                if (fileType.toLowerCase().contains("png") || fileType.toLowerCase().contains("gif")
                        || fileType.toLowerCase().contains("jpg") || fileType.toLowerCase().contains("jpeg")
                        || fileType.toLowerCase().contains("bmp")) {
                    // Ids already starting with "http" are used as they are. An image entry with a
                    // null id is still added, with a null URL, so positions stay aligned with the
                    // grid.
                    if (thumbFileId != null) {
                        if (!thumbFileId.startsWith("http")) {
                            thumbFileId = String.format(Urls.fileDownload, thumbFileId, FileType.PropInfoImage.toString(), "normal", HttpUtil.getOwnerCode(this));
                        }
                    }
                    Media media = new Media();
                    media.setUrl(thumbFileId);
                    medias.add(media);
                }
            }
        }
        // The viewer gets the tapped position, the media list (ArrayList is Serializable) and
        // "look" as the comefrom value.
        Intent intent = new Intent(this, LookPictureActivity.class);
        intent.putExtra("position", i);
        intent.putExtra("media", (Serializable) medias);
        intent.putExtra("comefrom", "look");
        startActivity(intent);
    }

    /**
     * Splits the memo's files into images for the grid and documents for the list, using the same
     * extension rules as lookImg. Non-http image ids become thumbnail URLs of type thumb with size
     * "3".
     */
    private void initMessagePicturesAndFile(MemoModel data, GridView pictureGridView, MyListView fileListView) {
        List<MemoModel.FilesBean> files = data.getFiles();
        List<Media> medias = new ArrayList<>();
        List<Doc> docs = new ArrayList<>();
        // With no file list, the method returns before changing visibility, so both views keep
        // their layout defaults.
        if (files == null) return;
        for (MemoModel.FilesBean file : files) {
            String fileType = file.getFileType();
            String thumbFileId = file.getThumbFileId();
            if (fileType == null) {
                if (thumbFileId != null && thumbFileId.contains(".")) {
                    fileType = thumbFileId.substring(thumbFileId.lastIndexOf("."));
                } else {
                    fileType = "";
                }
            }
            if (fileType.toLowerCase().contains("png") || fileType.toLowerCase().contains("gif")
                    || fileType.toLowerCase().contains("jpg") || fileType.toLowerCase().contains("jpeg")
                    || fileType.toLowerCase().contains("bmp")) {
                Media media = new Media();
                if (thumbFileId != null) {
                    if (thumbFileId.startsWith("http")) {
                        media.setUrl(thumbFileId);
                    } else {
                        String url = String.format(Urls.fileDownload, thumbFileId, FileType.thumb.toString(), "3", HttpUtil.getOwnerCode(this));
                        media.setUrl(url);
                    }
                }
                medias.add(media);
            }
            // Matching uses substring checks, so "docx" and "pptx" are already covered by "doc"
            // and "ppt". A document is listed only when its id is a full http URL; other ids are
            // skipped.
            if (fileType.toLowerCase().contains("pdf") || fileType.toLowerCase().contains("doc")
                    || fileType.toLowerCase().contains("docx") || fileType.toLowerCase().contains("txt")
                    || fileType.toLowerCase().contains("ppt") || fileType.toLowerCase().contains("pptx")
                    || fileType.toLowerCase().contains("xls") || fileType.toLowerCase().contains("xlsx")) {
                if (thumbFileId != null) {
                    if (thumbFileId.startsWith("http")) {
                        Doc doc = new Doc();
                        doc.setFilePath(thumbFileId);
                        doc.setFileExt(fileType);
                        // Name fallback order: the stored file name, then the text after the last
                        // "/" (".../reports/b.pdf" gives "b.pdf"), then a Base64 encoding of the
                        // whole path when there is no slash.
                        if (!TextUtils.isEmpty(file.getFileName())) {
                            doc.setFileName(file.getFileName());
                        } else {
                            String fileName;
                            int i = thumbFileId.lastIndexOf("/");
                            if (i != -1) {
                                fileName = thumbFileId.substring(i + 1);
                            } else {
                                fileName = Base64.encodeToString(doc.getFilePath().getBytes(), Base64.DEFAULT);
                            }
                            doc.setFileName(fileName);
                        }
                        docs.add(doc);
                    }
                }

            }
        }
        // Each view is shown only when it has at least one entry, so an empty category leaves no
        // blank space.
        if (medias.size() > 0) {
            pictureGridView.setVisibility(View.VISIBLE);
            pictureGridView.setAdapter(new MessageGridAdapter(this, medias));
        } else {
            pictureGridView.setVisibility(View.GONE);
        }
        if (docs.size() > 0) {
            fileListView.setVisibility(View.VISIBLE);
            fileListView.setAdapter(new StoreFileAdapter(docs, null, 1, ReportLookActivity.this));
        } else {
            fileListView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the settlement lines for the order. Each line takes its price from the first memo
     * issue with the same MRDID, and lines without a match keep the price they came with. This
     * callback runs after initData and uses listAdapter and currencys as initData set them.
     */
    private void orderApplyList(String moId) {
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).orderApplyList(moId).enqueue(new RPlusCallBack<List<ApplyModel>>() {
            @Override
            public void onResponse(Call<List<ApplyModel>> call, Response<List<ApplyModel>> response) {
                super.onResponse(call, response);
                if (response.code() == 200) {
                    List<ApplyModel> applyModels = response.body();
                    if (applyModels != null) {
                        if (applyModels.size() > 0) {
                            List<MemoModel.IssueListBean> issueList = memoModel.getIssueList();
                            if (issueList != null) {
                                for (ApplyModel applyModel : applyModels) {
                                    for (MemoModel.IssueListBean issueListBean : issueList) {
                                        if (applyModel.getMRDID().equals(issueListBean.getMRDID())) {
                                            applyModel.setPrice(issueListBean.getPrice());
                                            break;
                                        }
                                    }
                                }
                            }
                            // The adapter data is replaced only when lines came back. An empty
                            // list keeps the initial empty adapter.
                            listAdapter.replaceData(applyModels);
                            listAdapter.setPrice(currencys);
                        }
                    }
                    // Runs for every 200 response, even an empty one, so the label then shows the
                    // settlement price against a total of 0.
                    differencePrice();
                }
            }

            @Override
            public void onFailure(Call<List<ApplyModel>> call, Throwable t) {
                // Failures get only the base callback behaviour; the list stays empty and no
                // difference is computed.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Gets the settlement price by reading priceTv's text, which initData filled, and treats empty
     * text as 0. It subtracts the sum of non-empty line prices and shows the absolute value.
     * Example: settlement "500" with lines "120", "" and "300.5" sums to 420.5 and shows 79.5.
     * BigDecimal accepts only numeric text.
     */
    public void differencePrice() {
        String setPrice = priceTv.getText().toString().trim();
        if (TextUtils.isEmpty(setPrice)) {
            setPrice = "0";
        }
        BigDecimal setPriceDec = new BigDecimal(setPrice);
        List<ApplyModel> data = listAdapter.getData();
        BigDecimal realPriceDec = new BigDecimal("0");
        for (ApplyModel datum : data) {
            String realPrice = datum.getPrice();
            if (TextUtils.isEmpty(realPrice)) {
                continue;
            }
            realPriceDec = realPriceDec.add(new BigDecimal(realPrice));
        }
        // Only the size of the gap is shown; abs drops whether the lines are over or under the
        // settlement.
        BigDecimal price = setPriceDec.subtract(realPriceDec);
        String abs = price.abs().toString();
        differenceTv.setText(getString(com.syrevel.rpsdk.R.string.repair_price_difference) + "：" + abs + " " + currencys);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 8 (the close screen) is handled. The user is appended
        // with isAgree false and their portrait, so the row shows a rejection without reloading
        // the memo.
        if (resultCode == 2 && requestCode == 8) {
            buttom_view.setVisibility(View.GONE);
            // The entry is added to the memo's own list when there is one, so later appends in
            // this screen see it too.
            List<MemoModel.UserListBean> userList = memoModel.getUserList();
            if (userList == null) userList = new ArrayList<>();
            MemoModel.UserListBean myUser = new MemoModel.UserListBean();
            myUser.setIsAgree(false);
            myUser.setUserImg(Control.getControl().getmUserDeatilInfo().getPortrait());
            userList.add(myUser);

            ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
            if (index == 3) {
                recycler_view_next.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Sends an agree update (isAgree true) for mTId. Modes 0 and 1 wrap the bean under "Data" in
     * the common request parameters and expect an OrderRequestModel. Mode 3 posts the bean
     * directly and gets a raw body. The progress dialog is shown before the call is queued.
     */
    private void requestStatusChange() {
        ReportUpdataBean updataBean = new ReportUpdataBean();
        updataBean.setMTID(mTId);
        updataBean.setIsAgree(true);
        Map<String, Object> params = new HashMap<>();
        params.put("Data", updataBean);
        Map<String, Object> paramsMap = OldRequest.commonParams(this, params);
        Call<OrderRequestModel> call = null;
        Call<ResponseBody> call1 = null;
        if (index == 0) {
            call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateMntPrecept(paramsMap);
        } else if (index == 1) {
            call = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateCompletePrecept(paramsMap);
        } else if (index == 3) {
            call1 = RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).updateCompleteSettlement(updataBean);
        }
        syncProgress = new CancelProgressFragment();
        syncProgress.show(getFragmentManager(), "");
        if (index == 0 || index == 1) {
            if (call != null) {
                call.enqueue(new RPlusCallBack<OrderRequestModel>() {
                    @Override
                    public void onResponse(Call<OrderRequestModel> call, Response<OrderRequestModel> response) {
                        super.onResponse(call, response);
                        dismissDialog();
                        // Success needs both HTTP 200 and body code 0; other body codes leave the
                        // screen unchanged. Non-200 responses show the HTTP status message as a
                        // toast.
                        if (response.code() == 200) {
                            OrderRequestModel body = response.body();
                            if (body != null) {
                                if (body.getCode() == 0) {
                                    // Same local update as after a rejection, but marked as
                                    // agreed, so the user's avatar appears without reloading the
                                    // memo.
                                    buttom_view.setVisibility(View.GONE);
                                    List<MemoModel.UserListBean> userList = memoModel.getUserList();
                                    if (userList == null) userList = new ArrayList<>();
                                    MemoModel.UserListBean myUser = new MemoModel.UserListBean();
                                    myUser.setIsAgree(true);
                                    myUser.setUserImg(Control.getControl().getmUserDeatilInfo().getPortrait());
                                    userList.add(myUser);
                                    ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
                                    if (index == 3) {
                                        recycler_view_next.setAdapter(adapter);
                                    } else {
                                        recyclerView.setAdapter(adapter);
                                    }
                                }
                            }
                        } else {
                            if (response.message() != null) {
                                ToastUtil.showShortToast(ReportLookActivity.this, response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderRequestModel> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }
                });
            }

        } else if (index == 3) {
            if (call1 != null) {
                call1.enqueue(new RPlusCallBack<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        super.onResponse(call, response);
                        dismissDialog();
                        // Mode 3 treats any HTTP 200 as success without reading the body, and
                        // non-200 responses show no toast.
                        if (response.code() == 200) {

                            buttom_view.setVisibility(View.GONE);
                            List<MemoModel.UserListBean> userList = memoModel.getUserList();
                            if (userList == null) userList = new ArrayList<>();
                            MemoModel.UserListBean myUser = new MemoModel.UserListBean();
                            myUser.setIsAgree(true);
                            myUser.setUserImg(Control.getControl().getmUserDeatilInfo().getPortrait());
                            userList.add(myUser);

                            ReportUserSureAdapter adapter = new ReportUserSureAdapter(userList);
                            if (index == 3) {
                                recycler_view_next.setAdapter(adapter);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * Dismisses only when the fragment has a dialog that is still showing. Callbacks that arrive
     * after the dialog has already closed therefore do nothing here.
     */
    private void dismissDialog() {
        if (syncProgress != null) {
            if (syncProgress.getDialog() != null && syncProgress.getDialog().isShowing()) {
                syncProgress.dismiss();
            }
        }
    }
}
