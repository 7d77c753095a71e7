/*
 * Lists the current user's pending defect applications from a local SQLite table, sorted by store
 * id, and opens an edit screen for each by request type. uploadImage(storeId) collects that
 * store's rows into applys and uploads their local images one at a time on worker threads. Each
 * uploaded URL comes back through the handler, which saves it into the row and the database and
 * resumes imageLoad. Once every row is processed, apply sends one request for the store; on HTTP
 * 200 the rows are deleted and the screen closes. canSubmit is false while this chain is running.
 */
package com.syrevel.retailplus.incomplete.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltetor.upload.FileType;
import com.luck.picture.lib.tools.ToastManage;
import com.zenvovio.retailplus.ActivityInterface;
import com.zenvovio.retailplus.BaseActivity;
import com.zenvovio.retailplus.net.ToastUtil;
import com.zenvovio.rpsdk.constance.Urls;
import com.zenvovio.rpsdk.utils.HttpUtil;
import com.zenvovio.widget.dialogFragment.CancelProgressFragment;
import com.syrevel.bo.Control;
import com.syrevel.module.http.RPlusApiService;
import com.syrevel.module.http.RPlusCallBack;
import com.syrevel.module.http.RPlusHttpUtils;
import com.syrevel.module.upload.PictureUpLoadUtils;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.incomplete.adapter.IncompleteApplyAdapter;
import com.syrevel.retailplus.incomplete.db.SQLiteHelper;
import com.syrevel.retailplus.incomplete.model.Apply;
import com.syrevel.retailplus.incomplete.model.ApplyBean;
import com.syrevel.retailplus.incomplete.model.ProduceMessageBean;
import com.syrevel.retailplus.incomplete.model.ProductProblemBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IncompleteApplyActivity extends BaseActivity implements ActivityInterface, View.OnClickListener {
    private View mnt_act_applylist_iv_back;
    private View mnt_act_applylist_iv_add;
    private View mnt_act_applylist_tv_no_apply;
    private RecyclerView recycle_view;
    private SQLiteHelper sqLiteHelper;
    /**
     * Rows shown by the adapter. The adapter holds this same instance, so queryMsg refills it in
     * place and notifyDataSetChanged is enough to refresh the view.
     */
    private ArrayList<ApplyBean> list = new ArrayList<>();
    private IncompleteApplyAdapter adapter;
    /**
     * Ensures the scanner opens automatically at most once, and only when the list starts out
     * empty.
     */
    private boolean isToNext = true;
    private CancelProgressFragment syncProgress;
    /**
     * The rows of the store being submitted. imageLoad, the handler and apply all index into this
     * list.
     */
    private ArrayList<ApplyBean> applys = new ArrayList<>();
    /**
     * Cleared when an upload starts and set again on upload failure or on any server response or
     * network failure.
     */
    public boolean canSubmit = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Although super.onCreate runs first here, the feature is still requested before
        // setContentView, which is the call it must precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_incomplete_apply);

        findView();
        initData();
        addAction();
        overridePendingTransition(R.anim.in_from_right_200ms, R.anim.remain);
    }


    @Override
    public void findView() {
        mnt_act_applylist_iv_back =  findViewById(R.id.mnt_act_applylist_iv_back);
        mnt_act_applylist_iv_add =  findViewById(R.id.mnt_act_applylist_iv_add);
        mnt_act_applylist_tv_no_apply =  findViewById(R.id.mnt_act_applylist_tv_no_apply);
        recycle_view =  findViewById(R.id.recycle_view);

    }

    @Override
    public void initData() {
        // The helper must exist before queryMsg, which reads through it. It is also used later for
        // updates and deletes.
        sqLiteHelper=new SQLiteHelper(this);


        queryMsg();

        // With no saved applications, the user goes straight to the QR scanner instead of an empty
        // list.
        if (list.size()==0&&isToNext){
            isToNext = false;
            Intent intent = new Intent(this, QRCodeActivity.class);
            startActivity(intent);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(layoutManager);
        adapter = new IncompleteApplyAdapter(list, this);
        recycle_view.setAdapter(adapter);
    }

    /**
     * Reloads list from the database, replacing its previous contents. Rows saved by a different
     * user or owner are skipped.
     */
    private void queryMsg() {

        list.clear();
        Cursor select = sqLiteHelper.select();
        while (select.moveToNext()) {
            //定义一个变量来逐一账取值

            int _id = select.getInt(select.getColumnIndex("id"));
            String UserID =select.getString(select.getColumnIndex("UserID"));
            String OwnerID = select.getString(select.getColumnIndex("OwnerID"));
            String StoreId = select.getString(select.getColumnIndex("StoreId"));
            String StoreName = select.getString(select.getColumnIndex("StoreName"));
            String GoodsInfoId = select.getString(select.getColumnIndex("GoodsInfoId"));
            String GoodsName = select.getString(select.getColumnIndex("GoodsName"));
            int RequestType = select.getInt(select.getColumnIndex("RequestType"));
            String PerceiveDate = select.getString(select.getColumnIndex("PerceiveDate"));
            String DPPCIds = select.getString(select.getColumnIndex("DPPCIds"));
            String DPPIds = select.getString(select.getColumnIndex("DPPIds"));
            String DPPartIds = select.getString(select.getColumnIndex("DPPartIds"));
            int DefectPropType = select.getInt(select.getColumnIndex("DefectPropType"));
            String ProblemDes = select.getString(select.getColumnIndex("ProblemDes"));
            String GRDTId = select.getString(select.getColumnIndex("GRDTId"));
            String Image1 = select.getString(select.getColumnIndex("Image1"));
            String Image2 = select.getString(select.getColumnIndex("Image2"));
            String Image3 = select.getString(select.getColumnIndex("Image3"));
            String DPPCString = select.getString(select.getColumnIndex("DPPCString"));
            String DPPString = select.getString(select.getColumnIndex("DPPString"));
            String DPPartString = select.getString(select.getColumnIndex("DPPartString"));
            String ProdectMessage = select.getString(select.getColumnIndex("ProdectMessage"));
            String Accessorise = select.getString(select.getColumnIndex("Accessorise"));

            // Rows are kept only when both UserID and OwnerID match the logged-in values in
            // HttpUtil.
            if (!HttpUtil.USERID.equals(UserID) ||!HttpUtil.OWNERID.equals(OwnerID)){
                continue;
            }
            ApplyBean applyBean = new ApplyBean(_id,UserID,OwnerID,StoreId, StoreName,GoodsInfoId,GoodsName,RequestType,PerceiveDate,DPPCIds,DPPIds,DPPartIds,DefectPropType,ProblemDes,GRDTId,Image1,Image2,Image3,DPPCString,DPPString,DPPartString,ProdectMessage,Accessorise);

            list.add(applyBean);

        }
        // Sorting is by StoreId string order, so rows of the same store sit next to each other.
        // For example, "12" sorts before "9".
        Collections.sort(list , (first, second)->{return first.getStoreId().compareTo(second.getStoreId());}) ;
    }

    @Override
    public void addAction() {
        mnt_act_applylist_iv_back.setOnClickListener(this);
        mnt_act_applylist_iv_add.setOnClickListener(this);

        // Request type 1 opens FittlingActivity and type 2 opens RepairProductActivity, each
        // receiving the row as the "Apply" extra. Any other type does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int type=list.get(position).getRequestType();
            if (type==1){
                Intent intent=new Intent(this, FittlingActivity.class);
                intent.putExtra("Apply",list.get(position));
                startActivity(intent);
            }else if (type==2){
                Intent intent=new Intent(this, RepairProductActivity.class);
                intent.putExtra("Apply",list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mnt_act_applylist_iv_back:
                finish();
                overridePendingTransition(R.anim.remain, R.anim.out_from_right_200ms);
                break;
            case R.id.mnt_act_applylist_iv_add:
                Intent intent = new Intent(this, QRCodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only rows whose StoreId equals storeId are submitted together. A progress dialog blocks the
     * screen and the add button is hidden until dismissDialog runs.
     */
    public void uploadImage(String storeId){
        canSubmit = false;
        applys.clear();
        for (ApplyBean apply : list) {
            if (apply.getStoreId().equals(storeId)) {
                applys.add(apply);
            }
        }
        if(applys!=null&&applys.size()>0){
            syncProgress = new CancelProgressFragment();
            syncProgress.show(getFragmentManager(), "");
            mnt_act_applylist_iv_add.setVisibility(View.GONE);
            imageLoad(0);
        }
    }

    /**
     * Finds the first image of row current that is still a local path, meaning it does not start
     * with "http", and uploads it. The handler then calls back with the same index for image 1 or
     * 2, or with the next index after image 3. Example: local image1, remote image2, null image3
     * gives upload(1), then a recheck of the same row, then a move to the next row. When current
     * reaches applys.size(), every row is done and apply runs.
     */
    private void imageLoad(int current){
        if (applys.size()==current){
            //图片上传完成后调用申请api
            apply();
            return;
        }
        ApplyBean applyBean = applys.get(current);
        String image1 = applyBean.getImage1();
        String image2 = applyBean.getImage2();
        String image3 = applyBean.getImage3();
        if(image1!=null&&!image1.startsWith("http")){
            upload(current,image1, Control.getControl().getJwtToken(),1);
        } else if(image2!=null&&!image2.startsWith("http")){
            upload(current,image2, Control.getControl().getJwtToken(),2);
        } else {
            // Unlike image1 and image2, an empty image3 also counts as absent and is skipped.
            if (image3!=null&&!image3.equals("")){
                if(image3.startsWith("http")){
                    imageLoad(current+1);
                } else {
                    upload(current,image3, Control.getControl().getJwtToken(),3);
                }
            } else {
                imageLoad(current+1);
            }
        }
    }

    /**
     * Brings back the add button hidden by uploadImage and dismisses the progress dialog only if
     * it is actually showing.
     */
    final void dismissDialog(){
        mnt_act_applylist_iv_add.setVisibility(View.VISIBLE);
        if(null!=syncProgress&&null!= syncProgress.getDialog()&&syncProgress.getDialog()
                .isShowing()){
            syncProgress.dismiss();

        }
    }

    /**
     * Each upload runs on its own thread with a one-path list. The result is posted to handler
     * rather than applied here.
     */
    private void upload(int current,String path,String jwtToken,int type){
        new Thread(() -> {
            List<String> list=new ArrayList<>();
            list.add(path);
            new PictureUpLoadUtils().upload(list, jwtToken, FileType.Incomplete.toString(), new PictureUpLoadUtils.OnUpLoadResults() {
                @Override
                public void onUpLoadSuccessful(String uuid, List<String> list) {
                    String url = list.get(0);
                    Message message = new Message();
                    Bundle bundle=new Bundle();
                    bundle.putString("URL",url);
                    bundle.putInt("listIndex",current);
                    bundle.putInt("index",type);
                    message.setData(bundle);
                    // listIndex is the row in applys and index is the image slot (1 to 3). The
                    // handler uses both to store the URL and choose where imageLoad resumes.
                    handler.sendMessage(message);
                }

                @Override
                public void onUpLoadFailure(String s) {
                    dismissDialog();
                    canSubmit = true;
                    ToastManage.s(IncompleteApplyActivity.this, getString(R.string.uploading_restart));

                }

                @Override
                public void onUpLoadStart() {

                }
            });
        }).start();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread. Messages from the upload threads are therefore handled on the main thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data=msg.getData();
            String url=data.getString("URL");
            int listIndex=data.getInt("listIndex");
            ApplyBean applyBean = applys.get(listIndex);
            int index=data.getInt("index");
            // Saving each URL to the database at once means a failed or cancelled run keeps the
            // uploads that finished.
            if (index==1){
                applyBean.setImage1(url);
                sqLiteHelper.update(applyBean.getId(), applyBean);
                imageLoad(listIndex);
            }else if (index==2){
                applyBean.setImage2(url);
                sqLiteHelper.update(applyBean.getId(), applyBean);
                imageLoad(listIndex);
            }else if (index==3){
                applyBean.setImage3(url);
                sqLiteHelper.update(applyBean.getId(), applyBean);
                // image3 is the last slot, so the next row is processed instead of rechecking this
                // one.
                imageLoad(listIndex+1);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database every time the screen comes to the front, so the list matches
        // the stored rows.
        queryMsg();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one Apply holding a RequestDetailsBean for each row in applys. Store id and name are
     * overwritten on each row, which is harmless because uploadImage gathered rows of a single
     * store.
     */
    private void apply(){
        Apply apply = new Apply();
        List<Apply.RequestDetailsBean> list = new ArrayList<>();
        for (int i = 0; i < applys.size(); i++) {
            ApplyBean applyBean = applys.get(i);
            apply.setStoreId(applyBean.getStoreId());
            apply.setStoreName(applyBean.getStoreName());
            Apply.RequestDetailsBean requestDetailsBean = new Apply.RequestDetailsBean();
            requestDetailsBean.setGoodsInfoId(applyBean.getGoodsInfoId());
            requestDetailsBean.setGoodsName(applyBean.getGoodsName());
            String prodectMessage = applyBean.getProdectMessage();
            // ProdectMessage is parsed as JSON into ProduceMessageBean, and only its brand is
            // sent.
            requestDetailsBean.setBrand(new Gson().fromJson(prodectMessage,ProduceMessageBean.class).getBrand());
            requestDetailsBean.setRequestType(applyBean.getRequestType());
            requestDetailsBean.setPerceiveDate(applyBean.getPerceiveDate());
            String DPPCIds = applyBean.getDPPCIds();
            // The id strings are comma-separated, so "3,7" becomes ["3","7"]. A null string
            // becomes an empty list rather than null.
            if(null!=DPPCIds){
                requestDetailsBean.setDPPCIds(Arrays.asList(DPPCIds.split(",")));
            } else {
                requestDetailsBean.setDPPCIds(new ArrayList<>());
            }
            String DPPIds = applyBean.getDPPIds();
            if(null!=DPPIds){
                requestDetailsBean.setDPPIds(Arrays.asList(DPPIds.split(",")));
            } else {
                requestDetailsBean.setDPPIds(new ArrayList<>());
            }
            String DPPartIds = applyBean.getDPPartIds();
            if(null!=DPPartIds){
                requestDetailsBean.setDPPartIds(Arrays.asList(DPPartIds.split(",")));
            } else {
                requestDetailsBean.setDPPartIds(new ArrayList<>());
            }
            requestDetailsBean.setDefectPropType(applyBean.getDefectPropType());
            requestDetailsBean.setProblemDes(applyBean.getProblemDes());
            requestDetailsBean.setGRDTId(applyBean.getGRDTId());
            List<Apply.RequestDetailsBean.ImgsBean> imgs = new ArrayList<>();
            if(applyBean.getImage1()!=null&&!applyBean.getImage1().equals("")){
                Apply.RequestDetailsBean.ImgsBean imgsBean1 = new Apply.RequestDetailsBean.ImgsBean();
                // For request type 1, every image gets DPImgType 4. For other types the slot
                // number (1, 2 or 3) is sent. Null or empty slots add no entry.
                if(applyBean.getRequestType()==1){
                    imgsBean1.setDPImgType(4);
                } else {
                    imgsBean1.setDPImgType(1);
                }
                imgsBean1.setFileUrl(applyBean.getImage1());
                imgsBean1.setOriginal(true);
                imgs.add(imgsBean1);
            }
            if(applyBean.getImage2()!=null&&!applyBean.getImage2().equals("")){
                Apply.RequestDetailsBean.ImgsBean imgsBean1 = new Apply.RequestDetailsBean.ImgsBean();
                if(applyBean.getRequestType()==1){
                    imgsBean1.setDPImgType(4);
                } else {
                    imgsBean1.setDPImgType(2);
                }
                imgsBean1.setFileUrl(applyBean.getImage2());
                imgsBean1.setOriginal(true);
                imgs.add(imgsBean1);
            }
            if(applyBean.getImage3()!=null&&!applyBean.getImage3().equals("")){
                Apply.RequestDetailsBean.ImgsBean imgsBean1 = new Apply.RequestDetailsBean.ImgsBean();
                if(applyBean.getRequestType()==1){
                    imgsBean1.setDPImgType(4);
                } else {
                    imgsBean1.setDPImgType(3);
                }
                imgsBean1.setFileUrl(applyBean.getImage3());
                imgsBean1.setOriginal(true);
                imgs.add(imgsBean1);
            }
            requestDetailsBean.setImgs(imgs);
            List<Apply.RequestDetailsBean.AccessoriesBean> accessories = new ArrayList<>();
            String accessorise = applyBean.getAccessorise();
            // Accessorise holds a JSON list of accessories. Each entry becomes an AccessoriesBean
            // whose requested amount is the numeric count converted to a string.
            if(accessorise!=null&&!accessorise.equals("")){
                List<ProductProblemBean.AccessoriesListBean> accessoriesList = new Gson().fromJson(accessorise, new TypeToken<List<ProductProblemBean.AccessoriesListBean>>() {
                }.getType());
                for (ProductProblemBean.AccessoriesListBean accessoriesListBean : accessoriesList) {
                    Apply.RequestDetailsBean.AccessoriesBean accessoriesBean = new Apply.RequestDetailsBean.AccessoriesBean();
                    accessoriesBean.setDPAId(accessoriesListBean.getDPAId());
                    accessoriesBean.setDPAName(accessoriesListBean.getDPAName());
                    accessoriesBean.setRquestAmount("" + accessoriesListBean.getNum());
                    accessories.add(accessoriesBean);
                }
            }
            requestDetailsBean.setAccessories(accessories);
            list.add(requestDetailsBean);
        }
        apply.setRequestDetails(list);
        Gson gson = new Gson();
        String json = gson.toJson(apply);
        //请求api接口
        RPlusHttpUtils.getInstance().createPortFromIncomplete(RPlusApiService.class, Urls.mntHead).
                applyRequest(apply).enqueue(new RPlusCallBack<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                //成功后隐藏加载条，并且删除数据库数据
                dismissDialog();
                canSubmit = true;
                // Only status 200 counts as success. The submitted rows are deleted from the
                // database and the screen closes.
                if(response.code() == 200){
                    for(int i = 0; i< applys.size(); i++){
                        ApplyBean applyBean = applys.get(i);
                        sqLiteHelper.delete(applyBean.getId());
                    }
                    finish();
                } else if(null != response.errorBody()){
                    try {
                        ToastUtil.showShortToast(IncompleteApplyActivity.this, response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                dismissDialog();
                canSubmit = true;
            }
        });
    }
}
