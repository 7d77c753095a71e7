/*
 * Hosts a drawing screen over an image. onCreate reads the source path, image tag and earlier
 * shapes from the launching intent and hands them to the LorvilixView; the color picker, undo,
 * forward, shape menu, close and save buttons are then wired to that view. Saving subscribes to
 * the view's saveToFile stream and returns the saved file path, the tag and the shapes as
 * RESULT_OK. Closing or pressing back asks for confirmation only when shapes exist. The subscribe
 * field is shared by the save button and onDestroy.
 */
package com.lorvilix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeVo;
import com.syrevel.retailplus.retail.DoodlePaintDialog;
import com.syrevel.rpsdk.R;
import com.syrevel.rutils.BaseNewActivity;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LorvilixActivity extends BaseNewActivity implements View.OnClickListener {
    private LorvilixView lorvilix;
    private ImageView iv_doodle_close;
    private ImageButton iv_doodle_undo;
    private ImageButton iv_doodle_forward;
    private ImageView iv_doodle_sure;
    private ImageView btn_pack;
    private String sourcePath;
    private String whichImage;
    /**
     * Pending save subscription. It is disposed before a new save starts and again in onDestroy.
     */
    private Disposable subscribe;
    private ImageView ivSelect;
    /**
     * The current shape and its icon start as RECT with the rectangle icon, which is why RECT is
     * not among the menu entries built in initValue.
     */
    private int lastImageId = R.drawable.icon_doodle_rectangle;
    private ShapeEnum lastDoodleShape = ShapeEnum.RECT;
    /**
     * Menu entries for DoodlePaintDialog. It is built in initValue and reordered in place by the
     * item listener, so it is null until onAttachedToWindow runs.
     */
    private List<DoodleShapeModel> doodlePaintModels;

    /**
     * Opens a new drawing, with isEdit false.
     */
    public static void start(Activity activity, int requestCode, String sourcePath, String whichImage, ArrayList<ShapeVo> shapeVos) {
        start(activity, requestCode, sourcePath, whichImage, shapeVos, false);
    }

    /**
     * These extra keys must match the ones read in onCreate and exit. shapeVos is handed to the
     * view's setShapes.
     */
    public static void start(Activity activity, int requestCode, String sourcePath, String whichImage, ArrayList<ShapeVo> shapeVos, boolean isEdit) {
        Intent intent = new Intent(activity, LorvilixActivity.class);
        intent.putExtra("SourcePath", sourcePath);
        intent.putExtra("WhichImage", whichImage);
        intent.putExtra("ShapeVos", shapeVos);
        intent.putExtra("IsEdit", isEdit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.syrevel.retailplus.R.layout.activity_lorvilix);
        sourcePath = getIntent().getStringExtra("SourcePath");
        whichImage = getIntent().getStringExtra("WhichImage");
        ArrayList<ShapeVo> shapes = getIntent().getParcelableArrayListExtra("ShapeVos");
        // initView must run before initListener and the lorvilix calls below, because they use the
        // views it looks up.
        initView();
        initListener();
        lorvilix.setLocalImagePath(sourcePath);
        lorvilix.setShapes(shapes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initValue();
    }

    private void initView() {
        lorvilix = findViewById(com.syrevel.retailplus.R.id.doodle_container);
        ivSelect = findViewById(com.syrevel.retailplus.R.id.iv_select);
        iv_doodle_close = findViewById(com.syrevel.retailplus.R.id.iv_doodle_close);
        iv_doodle_undo = findViewById(com.syrevel.retailplus.R.id.iv_doodle_undo);
        iv_doodle_forward = findViewById(com.syrevel.retailplus.R.id.iv_doodle_forward);
        iv_doodle_sure = findViewById(com.syrevel.retailplus.R.id.iv_doodle_sure);
        btn_pack = findViewById(com.syrevel.retailplus.R.id.btn_pack);
    }

    /**
     * Pairs each icon with the shape at the same index. The two arrays must stay in matching
     * order, and imageIds must be at least as long as shapes, since the loop runs over
     * shapes.length.
     */
    private void initValue() {
        // 图形
        int[] imageIds = {
                R.drawable.icon_doodle_round,
                R.drawable.icon_doodle_tick,
                R.drawable.icon_doodle_cross,
                R.drawable.icon_doodle_arrow,
                R.drawable.icon_doodle_alignment,
                R.drawable.icon_doodle_exchange,
                R.drawable.icon_doodle_measuring,
        };
        ShapeEnum[] shapes = {
                ShapeEnum.CIRCLE,
                ShapeEnum.TICK,
                ShapeEnum.CROSS,
                ShapeEnum.ARROW,
                ShapeEnum.ARROW_Z,
                ShapeEnum.ARROW_N,
                ShapeEnum.SPACE
        };
        doodlePaintModels = new ArrayList<>();
        for (int i = 0; i < shapes.length; i++) {
            DoodleShapeModel advertPublishModel = new DoodleShapeModel();
            advertPublishModel.setImageResId(imageIds[i]);
            advertPublishModel.setShape(shapes[i]);
            doodlePaintModels.add(advertPublishModel);
        }
    }

    private void initListener() {
        ColorPickerView colorPicker = findViewById(com.syrevel.retailplus.R.id.color_picker);
        colorPicker.setOnColorPickerListener(new ColorPickerView.OnColorPickerListener() {
            @Override
            public void tempColor(int color) {
                lorvilix.setTempColor(color);
            }

            @Override
            public void picked(int color) {
                lorvilix.setColor(color);
            }
        });
        // The undo and forward buttons are enabled only while the view reports that such a step
        // exists.
        lorvilix.setOnStepListener((canUndo, canForward) -> {
            iv_doodle_forward.setEnabled(canForward);
            iv_doodle_undo.setEnabled(canUndo);
        });
        iv_doodle_close.setOnClickListener(this);
        iv_doodle_undo.setOnClickListener(this);
        iv_doodle_forward.setOnClickListener(this);
        iv_doodle_sure.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        btn_pack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late save result from calling setResult and finish on a destroyed
        // activity.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmExit(true);
    }

    /**
     * With no shapes there is nothing to lose, so it exits at once. Otherwise only the positive
     * button exits, and cancel just dismisses the dialog.
     */
    private void showConfirmExit(boolean fromBackPress) {
        if (lorvilix.getShapes().isEmpty()) {
            exit(fromBackPress);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.give_up_and_quit)
                    .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.done, (dialog, which) -> exit(fromBackPress)).show();
        }
    }

    private void exit(boolean fromBackPress) {
        // In edit mode no result is set, so the caller gets the default cancelled result.
        // Otherwise it gets RESULT_OK without a LorvilixPath.
        if (!getIntent().getBooleanExtra("IsEdit", false)) {
            Intent intent = new Intent();
            intent.putExtra("SourcePath", sourcePath);
            intent.putExtra("WhichImage", whichImage);
            setResult(RESULT_OK, intent);
        }
        // On the back path super.onBackPressed is called directly, since this class's
        // onBackPressed would show the confirmation again.
        if (fromBackPress) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.syrevel.retailplus.R.id.iv_doodle_close:
                showConfirmExit(false);
                break;

            case com.syrevel.retailplus.R.id.iv_doodle_undo:
                lorvilix.stepBack();
                break;

            case com.syrevel.retailplus.R.id.iv_doodle_forward:
                lorvilix.stepForward();
                break;

            case com.syrevel.retailplus.R.id.iv_doodle_sure:
                // Disposes a save that is still running, so a repeated tap delivers only one
                // result.
                if (subscribe != null && !subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                // A null stream means nothing can be saved. The user gets a toast and stays on the
                // screen.
                if (lorvilix.saveToFile() == null) {
                    Tool.showToast(R.string.save_failed);
                    return;
                }
                subscribe = lorvilix.saveToFile().subscribe(
                        lorvilixFile -> {
                            Intent intent = new Intent();
                            intent.putExtra("SourcePath", sourcePath);
                            intent.putExtra("LorvilixPath", lorvilixFile.getPath());
                            intent.putExtra("WhichImage", whichImage);
                            // Besides what exit returns, the result carries the saved file's path
                            // and the current shapes.
                            intent.putExtra("Shapes", lorvilix.getShapes());
                            setResult(RESULT_OK, intent);
                            finish();
                        },
                        throwable -> Tool.showToast(R.string.save_failed)
                );
                break;

            // The current-shape icon and the pack button both open the shape menu. The pack icon
            // flips up now and back down in the callback given to the dialog.
            case com.syrevel.retailplus.R.id.iv_select:
            case com.syrevel.retailplus.R.id.btn_pack:
                btn_pack.setImageResource(R.drawable.icon_pack_up);
                DoodlePaintDialog dialog = new DoodlePaintDialog(this, lorvilix, doodlePaintModels, () -> {
                    btn_pack.setImageResource(R.drawable.icon_pack_down);
                });
                dialog.setOnItemListener((view, position) -> {
                    // Swaps the picked entry with the current shape, so the menu always lists the
                    // shapes not in use. For example, with RECT current, picking CIRCLE at
                    // position 0 makes CIRCLE current and puts RECT and its icon into slot 0.
                    DoodleShapeModel shapeModel = doodlePaintModels.get(position);
                    int tempImgId = lastImageId;
                    ShapeEnum tempShape = lastDoodleShape;
                    lastImageId = shapeModel.getImageResId();
                    lastDoodleShape = shapeModel.getShape();
                    Picasso.get().load(shapeModel.getImageResId()).into(ivSelect);
                    lorvilix.setCurrentShape(lastDoodleShape);
                    shapeModel.setShape(tempShape);
                    shapeModel.setImageResId(tempImgId);
                });
                break;
            default:
                break;
        }
    }
}
