/*
 * Loads the Media passed in the fragment arguments as a bitmap into a LorvilixView, then wires the
 * color picker, the shape picker dialog, the undo and forward buttons, and the close and save
 * buttons to that view. onCreateView finds the views, starts the image load and registers the
 * listeners. onActivityCreated then builds the list of pickable shapes, which only the click
 * handlers read. The selected shape and its icon live in two fields and trade places with list
 * entries as the user picks. Callers read the drawn shapes through getShapeRatios.
 */
package com.syrevel.retailplus.vm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvilix.ColorPickerView;
import com.lorvilix.DoodleShapeModel;
import com.lorvilix.LorvilixView;
import com.lorvilix.OnChangeListener;
import com.zenvovio.retailplus.net.doodle.ShapeEnum;
import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.syrevel.bo.entitys.NewVisual.Media;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.retail.DoodlePaintDialog;
import com.syrevel.util.Tool;
import com.squareup.picasso.Picasso;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the Media passed under "data" as a bitmap in a LorvilixView, where shapes can be drawn,
 * undone, redone and saved.
 */
public class AddCommentImageFragment extends Fragment implements View.OnClickListener {

  public static final String TAG = AddCommentImageFragment.class.getSimpleName();

  private String sourcePath;

  private ColorPickerView colorPicker;
  private LorvilixView lorvilix;
  private ImageView ivSelect, btn_pack;
  private ImageView iv_doodle_close;
  private ImageButton iv_doodle_undo;
  private ImageButton iv_doodle_forward;
  private ImageView iv_doodle_sure;

  /**
   * The Media must be Serializable to go into the Bundle, and onCreateView reads it back under the
   * same "data" key.
   */
  public static AddCommentImageFragment newInstance(Media media) {
    Bundle args = new Bundle();
    args.putSerializable("data", media);
    AddCommentImageFragment fragment = new AddCommentImageFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_vm_image_add_comment, container, false);
    lorvilix = view.findViewById(R.id.doodle_container);
    colorPicker = view.findViewById(R.id.color_picker);
    ivSelect = view.findViewById(R.id.iv_select);
    iv_doodle_close = view.findViewById(R.id.iv_doodle_close);
    iv_doodle_undo = view.findViewById(R.id.iv_doodle_undo);
    iv_doodle_forward = view.findViewById(R.id.iv_doodle_forward);
    iv_doodle_sure = view.findViewById(R.id.iv_doodle_sure);
    btn_pack = view.findViewById(R.id.btn_pack);

    Media data = (Media) getArguments().getSerializable("data");
    // submit() loads without a view target, so the bitmap reaches the screen only through the
    // setBitmap call in the listener, which Glide runs on its worker thread: the call is posted to
    // the UI thread. Returning false from both callbacks leaves Glide's default
    // handling in place.
    Glide.with(this)
        .asBitmap()
        .load(data.getMidUrl())
        .addListener(new RequestListener<Bitmap>() {

          @Override
          public boolean onResourceReady(Bitmap resource, Object model,
              Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            lorvilix.post(() -> lorvilix.setBitmap(resource));
            return false;
          }

          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<Bitmap> target, boolean isFirstResource) {
            return false;
          }
        }).submit();


    initListener();
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initValue();
  }

  /**
   * The selection starts as the rectangle, which the picker list does not hold; each pick swaps
   * the selection with the chosen list entry.
   */
  private int lastImageId = R.drawable.icon_doodle_rectangle;
  private ShapeEnum lastDoodleShape = ShapeEnum.RECT;

  /**
   * 画笔图形样式
   */
  private List<DoodleShapeModel> doodlePaintModels;

  /**
   * Icons and shapes are paired by index, so the two arrays must stay aligned, and imageResIds
   * must be at least as long as doodleShapes. This runs from onActivityCreated, after
   * onCreateView, so the list exists before any tap on the shape buttons reads it.
   */
  private void initValue() {
    int[] imageResIds = new int[]{
        R.drawable.icon_doodle_round,
        R.drawable.icon_doodle_tick,
        R.drawable.icon_doodle_cross,
        R.drawable.icon_doodle_arrow,
        R.drawable.icon_doodle_alignment,
        R.drawable.icon_doodle_exchange,
        R.drawable.icon_doodle_measuring
    };

    ShapeEnum[] doodleShapes = new ShapeEnum[]{
        ShapeEnum.CIRCLE, ShapeEnum.TICK,
        ShapeEnum.CROSS, ShapeEnum.ARROW,
        ShapeEnum.ARROW_Z, ShapeEnum.ARROW_N,
        ShapeEnum.SPACE
    };
    doodlePaintModels = new ArrayList<>();
    for (int i = 0; i < doodleShapes.length; i++) {
      DoodleShapeModel doodlePaintModel = new DoodleShapeModel();
      doodlePaintModel.setImageResId(imageResIds[i]);
      doodlePaintModel.setShape(doodleShapes[i]);
      doodlePaintModels.add(doodlePaintModel);
    }
  }

  private void initListener() {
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

    // Keeps the undo and forward buttons enabled only while the view reports a step in that
    // direction.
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

    // Passes whatever listener is set at this moment; a listener set through setOnChangeListener
    // after onCreateView does not reach the view.
    lorvilix.setOnChangeListener(onChangeListener);
  }

  private OnChangeListener onChangeListener;

  public void setOnChangeListener(OnChangeListener onChangeListener) {
    this.onChangeListener = onChangeListener;
  }

  /**
   * Works only after onCreateView has assigned lorvilix; an earlier call throws a
   * NullPointerException.
   */
  public ArrayList<ShapeRatioVo> getShapeRatios() {
    return lorvilix.getShapeRatios();
  }

  /**
   * Holds the latest save subscription, so a new save or onDestroyView can dispose of it.
   */
  private Disposable subscribe;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (null != subscribe) {
      subscribe.dispose();
    }
  }


  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.iv_doodle_close: {
      // With nothing drawn, the activity closes right away; otherwise the user must first confirm
      // discarding the shapes.
      if (lorvilix.getShapes().isEmpty()) {
        getActivity().finish();
      } else {
        new AlertDialog.Builder(getContext())
            .setMessage(R.string.give_up_and_quit)
            .setNegativeButton(R.string.cancle, (dialog, which) -> {
              dialog.dismiss();
            })
            .setPositiveButton(R.string.done, (dialog, which) -> {
              getActivity().finish();
            }).show();
      }
    }

    break;
    case R.id.iv_doodle_forward:
      lorvilix.stepForward();
      break;
    case R.id.iv_doodle_sure: {
      // Cancels a save that is still running before starting another.
      if (null != subscribe && !subscribe.isDisposed()) {
        subscribe.dispose();
      }
      // A null stream from saveToFile is reported as a failed save. Otherwise the stream is
      // subscribed: success needs no action here, and only an error shows the toast.
      if (lorvilix.saveToFile() == null) {
        Tool.showToast(R.string.save_failed);
      } else {
        subscribe = lorvilix.saveToFile()
            .subscribe(file -> {
            }, e -> {
              Tool.showToast(R.string.save_failed);
            });
      }
    }
    break;
    case R.id.iv_doodle_undo:
      lorvilix.stepBack();
      break;

    case R.id.btn_pack:
    case R.id.iv_select: {
      // Shows the up arrow while the dialog is open; the dismiss callback sets the down arrow
      // again.
      btn_pack.setImageResource(R.drawable.icon_pack_up);
      new DoodlePaintDialog(getContext(), lorvilix, doodlePaintModels, () -> {
        btn_pack.setImageResource(R.drawable.icon_pack_down);
      }).setOnItemListener((v, pos) -> {
        // Swap the picked shape with the currently selected one
        DoodleShapeModel model = doodlePaintModels.get(pos);
        // Example: with RECT selected, picking position 0 (CIRCLE) selects CIRCLE with the round
        // icon and turns entry 0 into RECT with the rectangle icon. The list therefore keeps every
        // shape except the selected one.
        int tempLastImageId = lastImageId;
        ShapeEnum tempLastShape = lastDoodleShape;
        lastImageId = model.getImageResId();
        lastDoodleShape = model.getShape();
        Picasso.get().load(model.getImageResId()).into(ivSelect);
        lorvilix.setCurrentShape(lastDoodleShape);
        model.setShape(tempLastShape);
        model.setImageResId(tempLastImageId);
      });

    }
    break;
    }
  }
}
