/*
 * Lets the user write one checklist issue: a description, up to three images that can each be
 * marked up, and a marker on one of the passed blueprints. It then returns the Issue to the
 * caller. The static start methods pack the blueprints, an optional Issue and list positions into
 * the Intent. onCreate builds the views and adapters, and onAttachedToWindow then reads the Intent
 * into them. Picked photos go to LorvilixActivity, whose result adds or replaces an entry in
 * selectImageList, while the marker screen returns a point and a blueprint index; saveIssueList
 * copies the edits into mSubmitIssue and hands it back.
 */
package com.module.retail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvilix.LorvilixActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.retail.adapter.CheckListGridImageAdapter;
import com.module.retail.adapter.CheckListQuestionPositionAdapter;
import com.module.view.NestedEditText;
import com.zenvovio.widget.HintDialog;
import com.pelrinex.weixinrecorded.RecordedActivity;
import com.syrevel.bo.entitys.Blueprint;
import com.syrevel.bo.entitys.Issue;
import com.syrevel.bo.entitys.IssueImg;
import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.Rect;
import com.syrevel.module.utlis.PhotoSelectorUtils;
import com.syrevel.module.utlis.SelectDialog;
import com.syrevel.permision.PermissionListener;
import com.syrevel.permision.PermissionUtils;
import com.syrevel.retailplus.ActivityInterface;
import com.syrevel.retailplus.BaseActivity;
import com.syrevel.retailplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 巡店任务问题编辑页面
 */
public class CheckListQuestionEditorActivity extends BaseActivity implements ActivityInterface{

    /**
     * Intent extra keys; saveIssueList reuses the same keys for the returned Issue and positions,
     * so callers read the result with them.
     */
    public static final String Blueprint = "Blueprint";
    public static final String Issue = "Issue";
    public static final String ParentPosition = "ParentPosition";
    public static final String Position = "Position";

    /**
     * Request codes for the doodle and marker screens; REQUEST_CODE_DOODLE is also handed to
     * LorvilixActivity when it is started.
     */
    public static final int REQUEST_CODE_DOODLE = 101;
    public static final int REQUEST_CODE_POSITION = 102;
    private static final int REQUEST_CODE_VIDEO = 3;

    /**
     * Marker point saved with the issue: taken from an existing Issue, replaced by each
     * marker-screen result, and reused when the shown blueprint row is tapped again.
     */
    Point mMarkPoint;

    /**
     * Caps the image grid through gridImageAdapter.setSelectMax.
     */
    private static final int MAX_SELECT_IMAGE_NUMBER = 3;

    private RecyclerView recyclerViewQuestionImage;
    private RecyclerView recyclerViewQuestionPosition;
    private NestedEditText etQuestionEdit;
    private ImageButton ibBackView;

    private Issue mSubmitIssue;

    /**
     * Images shown in the grid and saved with the issue; the grid adapter is given this same list,
     * so a change here only needs notifyDataSetChanged.
     */
    private List<IssueImg> selectImageList = new ArrayList<>();

    /**
     * Parallel lists for SelectDialog: index i holds the text and icon of option i, and the chosen
     * index reaches showSelectImage.
     */
    private List<Integer> selectTitleTextList = new ArrayList<>();
    private List<Integer> selectImageResList = new ArrayList<>();

    private CheckListGridImageAdapter gridImageAdapter;
    /**
     * Package-visible, as are blueprintList and mMarkPoint, because the row-tap listener class
     * reads them.
     */
    CheckListQuestionPositionAdapter questionPositionAdapter;

    ArrayList<Blueprint> blueprintList = new ArrayList<>();

    /**
     * -1 means the extra was absent; both values are returned unchanged so the caller can place
     * the saved issue.
     */
    private int mParentPosition = -1;
    private int mIssuePosition = -1;

    /**
     * Opens the editor for a new issue: no Issue or Position extra is set, so initIntentData
     * creates an empty Issue. The saved issue comes back to the activity under requestCode.
     */
    public static void start(Activity activity, Blueprint[] blueprints, int parentPosition, int requestCode){
        Intent intent = new Intent(activity, CheckListQuestionEditorActivity.class);
        intent.putExtra(Blueprint,blueprints);
        intent.putExtra(ParentPosition,parentPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the editor on an existing issue; initIntentData restores its point, text, images and
     * blueprint. The saved issue comes back to the activity under requestCode.
     */
    public static void start(Activity activity, Blueprint[] blueprints, Issue issue, int parentPosition,int position, int requestCode){
        Intent intent = new Intent(activity,CheckListQuestionEditorActivity.class);
        intent.putExtra(Blueprint,blueprints);
        intent.putExtra(Issue,issue);
        intent.putExtra(ParentPosition,parentPosition);
        intent.putExtra(Position,position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData needs the views from findView, and addAction registers listeners
        // on the adapters that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_question_editer);
        findView();
        initData();
        addAction();
    }

    @Override
    public void findView() {
        etQuestionEdit = findViewById(R.id.et_question_edit);
        recyclerViewQuestionImage = findViewById(R.id.recycler_image);
        recyclerViewQuestionPosition = findViewById(R.id.recycler_position);
        ibBackView = findViewById(com.syrevel.rpsdk.R.id.ib_back);
        TextView tvSubmitView = findViewById(com.syrevel.rpsdk.R.id.custom_right_text);

        ibBackView.setOnClickListener(v->{
            // With blank trimmed text and no images the page closes without asking; otherwise the
            // dialog's confirm saves and returns the issue, and cancel discards the edits.
            if(TextUtils.isEmpty(etQuestionEdit.getText().toString().trim())&& selectImageList.size() <= 0){
                finish();
            }else{
                //弹窗提示
                final String msg = getString(com.syrevel.rpsdk.R.string.text_check_list_add_issue_data);
                new HintDialog(this, R.style.customer_dialog, null, msg, false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String editText) {
                        saveIssueList();
                    }
                    @Override
                    public void setCancelClickListener() {
                        finish();
                    }
                }).show();
            }
        });

        tvSubmitView.setOnClickListener(v->{
            // On submit, empty input shows a hint whose confirm leaves the user on the page and
            // whose cancel closes with no result; any text or image saves.
            if(TextUtils.isEmpty(etQuestionEdit.getText().toString().trim())&& selectImageList.size() <= 0){
                //弹窗提示
                final String msg = getString(com.syrevel.rpsdk.R.string.text_check_plan_input_image_or_issue);
                new HintDialog(this, R.style.customer_dialog, null, msg, false, false, new HintDialog.CallBackClickListener() {
                    @Override
                    public void setSureClickListener(String editText) {
                    }
                    @Override
                    public void setCancelClickListener() {
                        finish();
                    }
                }).show();
            }else{
                saveIssueList();
            }
        });
    }

    @Override
    public void initData() {
        //问题图片
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerViewQuestionImage.setLayoutManager(manager);
        // The add-picture callback opens SelectDialog; the adapter shares selectImageList rather
        // than holding its own list.
        gridImageAdapter = new CheckListGridImageAdapter(this, onAddPicClickListener);
        gridImageAdapter.setList(selectImageList);
        gridImageAdapter.setSelectMax(MAX_SELECT_IMAGE_NUMBER);
        recyclerViewQuestionImage.setAdapter(gridImageAdapter);

        //位置
        recyclerViewQuestionPosition.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list object, so initIntentData refills it in place instead of
        // replacing it.
        questionPositionAdapter = new CheckListQuestionPositionAdapter(blueprintList);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.check_list_question_position_empty, null);
        questionPositionAdapter.setEmptyView(emptyView);
        recyclerViewQuestionPosition.setAdapter(questionPositionAdapter);
    }

    @Override
    public void addAction() {
        gridImageAdapter.setOnItemClickListener(new CheckListGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a tap on an empty grid before indexing the list.
                if (selectImageList.size() == 0)
                    return;
                IssueImg media = selectImageList.get(position);
                //查看或者涂鸦
                String localPath = media.getmImageSourcePath() == null ? media.getLocalFileName() : media.getmImageSourcePath();
                // The position string comes back as "WhichImage" in setLorvilixResultData, where
                // it selects the entry to replace.
                LorvilixActivity.start(CheckListQuestionEditorActivity.this, REQUEST_CODE_DOODLE, localPath,
                        String.valueOf(position), media.getShapeVoList(), true);
            }

            @Override
            public void onItemDelete(int position) {
            }
        });

        /*
         * 选择位置标记
         */
        questionPositionAdapter.setOnItemClickListener(new CheckListQuestionEditorActivity$4(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both lists are rebuilt on each call, so a repeated attach does not duplicate entries;
        // only indices 0 (camera) and 1 (gallery) are added.
        selectTitleTextList = new ArrayList<>();
        selectImageResList = new ArrayList<>();

        selectTitleTextList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_takephoto);
        selectImageResList.add(com.syrevel.rpsdk.R.drawable.button_pho_dlb4);

        selectTitleTextList.add(com.syrevel.rpsdk.R.string.dailyrecord_send_selectphotoby);
        selectImageResList.add(com.syrevel.rpsdk.R.drawable.button_pic_dlb4);

        // Runs after onCreate because it notifies the adapters and fills the views that onCreate
        // set up.
        initIntentData();
    }

    private void initIntentData() {
        mParentPosition = getIntent().getIntExtra(ParentPosition,-1);
        mIssuePosition = getIntent().getIntExtra(Position,-1);
        // Null when the editor was opened by the start overload without an Issue.
        mSubmitIssue = (Issue) getIntent().getSerializableExtra(Issue);

        Blueprint[] blueprints = (Blueprint[]) getIntent().getSerializableExtra(Blueprint);
        // Refilled in place because questionPositionAdapter holds this same list object.
        if (blueprintList != null && blueprints != null) {
            blueprintList.clear();
            blueprintList.addAll(Arrays.asList(blueprints));
        }

        questionPositionAdapter.notifyDataSetChanged();

        if(mSubmitIssue != null){
            mMarkPoint = mSubmitIssue.getLocation();
            etQuestionEdit.setText(mSubmitIssue.getIssueDesc());

            IssueImg[] issueImgs = mSubmitIssue.getIssueImgs();

            // Appends to the list the grid already shares, so the following notify shows the saved
            // images.
            selectImageList.addAll(Arrays.asList(issueImgs));

            gridImageAdapter.notifyDataSetChanged();

            // Highlights the blueprint this issue was saved on.
            setBlueprintData();
        }else{
            //新添加的问题
            mSubmitIssue = new Issue();
        }
    }

    public void setBlueprintData() {
        if(blueprintList.size()>0){
            // Stays -1 when no blueprint id matches, so no row is shown; with several matches the
            // last index wins.
            int showPosition = -1;
            for(int i=0;i<blueprintList.size();i++){
                Blueprint blueprint = blueprintList.get(i);
                if(blueprint.getId().equals(mSubmitIssue.getBlueprintId())){
                    showPosition = i;
                }
            }
            questionPositionAdapter.setShowPosition(showPosition);
        }
    }

    /**
     * 加载图片
     */
    private CheckListGridImageAdapter.OnAddPicClickListener onAddPicClickListener = () -> SelectDialog.with(this).
            setImageRes(selectImageResList).setTextRes(selectTitleTextList).show(this::showSelectImage);

    /**
     * 展示选择图片的方式
     *
     * @param position
     */
    private void showSelectImage(int position) {
        // The index follows the SelectDialog order: 0 opens the camera without cropping, 1 picks
        // one gallery image, and 2 records video after a permission check, with its result under
        // REQUEST_CODE_VIDEO.
        switch (position) {
            case 0:
                //拍照
                PhotoSelectorUtils.camera_not_corp(this);
                break;

            case 1:
                //选择照片，单选
                PhotoSelectorUtils.photo_single_select(this);
                break;

            //拍摄
            case 2:
                PermissionUtils.onCheckRecordVideoPermission(this, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent mIntent = new Intent(CheckListQuestionEditorActivity.this, RecordedActivity.class);
                        startActivityForResult(mIntent, REQUEST_CODE_VIDEO);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for these two request codes are read through PictureSelector. The chosen image
        // goes straight to the doodle screen with position "-1", which setLorvilixResultData
        // treats as a new entry.
        if (resultCode == Activity.RESULT_OK && (requestCode == 909 || requestCode == 188)) {
            String localPath = null;
            
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            
            // For each item it prefers the compressed path, then the cropped one, then the
            // original; localPath is overwritten each time, so only the last item's path is used.
            for (LocalMedia media : mediaList) {
                if (media.isCompressed()) {
                    localPath = media.getCompressPath();
                } else if (media.isCut()) {
                    localPath = media.getCutPath();
                } else {
                    localPath = media.getPath();
                }
            }
            
            LorvilixActivity.start(this, REQUEST_CODE_DOODLE, localPath, "-1", null);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DOODLE) {
            setLorvilixResultData(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_POSITION) {
            // CurrentPosition is the blueprint index sent back by the marker screen; the point is
            // stored before the index is checked below.
            int currentPosition = data.getIntExtra("CurrentPosition",-1);
            mMarkPoint = (Point) data.getSerializableExtra("CurrentPoint");

            // Binds the issue to the chosen blueprint and moves the list highlight to it, so a
            // later tap on that row reuses mMarkPoint.
            if(blueprintList != null && blueprintList.size() > currentPosition){
                Blueprint blueprint = blueprintList.get(currentPosition);
                mSubmitIssue.setBlueprintId(blueprint.getId());
                questionPositionAdapter.setShowPosition(currentPosition);
                questionPositionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置涂鸦返回后的数据
     *
     * @param data
     */
    private void setLorvilixResultData(Intent data) {
        String sourcePath = data.getStringExtra("SourcePath");
        String lorvilixPath = data.getStringExtra("LorvilixPath");
        String image = data.getStringExtra("WhichImage");
        // Shapes drawn on the image, stored so that reopening it in the doodle screen restores the
        // markup.
        ArrayList shapes = data.getParcelableArrayListExtra("Shapes");

        IssueImg media = new IssueImg();
        Rect rect = new Rect();
        rect.setX(0);
        rect.setY(0);
        rect.setWidth(0);
        rect.setHeight(0);
        media.setReIssue(rect);
        media.setShapeVoList(shapes);
        // Without a doodle output path, the source image itself is saved. With one, the marked-up
        // file becomes the local file and the source path is kept for re-editing.
        if (TextUtils.isEmpty(lorvilixPath)) {
            media.setLocalFileName(sourcePath);
            media.setmImageSourcePath(sourcePath);
        } else {
            media.setLocalFileName(lorvilixPath);
            media.setmImageSourcePath(sourcePath);
        }

        // "-1" appends a new image; any other value is the grid index from the tap handler. For
        // example, "1" removes entry 1 and inserts the edited image at index 1, so the order is
        // kept.
        if ("-1".equals(image)) {
            selectImageList.add(media);
        } else {
            selectImageList.remove(Integer.parseInt(image));
            selectImageList.add(Integer.parseInt(image),media);
        }
        gridImageAdapter.notifyDataSetChanged();
    }

    /**
     * Position is the blueprint index that the marker screen sends back as CurrentPosition, and
     * CanChange carries isRepaint.
     */
    public void startCreatePositionActivity(Point point, int position, String url, boolean isRepaint) {
        Intent intent = new Intent(this, CreatePositionActivity.class);
        intent.putExtra("Point", point);
        intent.putExtra("Position", position);
        intent.putExtra("Url", url);
        intent.putExtra("CanChange", isRepaint);
        startActivityForResult(intent, REQUEST_CODE_POSITION);
    }

    final void saveIssueList() {
        // Writes into the same Issue read from the Intent or created new, so fields not edited
        // here, such as an unchanged blueprint id, are kept.
        mSubmitIssue.setLocation(mMarkPoint);
        mSubmitIssue.setIssueDesc(etQuestionEdit.getText().toString().trim());

        // Array sized exactly to the list, so toArray fills it rather than allocating another.
        IssueImg[] issueImgs = new IssueImg[selectImageList.size()];
        selectImageList.toArray(issueImgs);
        mSubmitIssue.setIssueImgs(issueImgs);

        Intent intent = new Intent();
        intent.putExtra(ParentPosition,mParentPosition);
        intent.putExtra(Position,mIssuePosition);
        intent.putExtra(Issue,mSubmitIssue);
        // The caller receives RESULT_OK with the Issue and both positions under the keys that
        // start used.
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
