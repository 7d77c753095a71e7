/*
 * Shows one picture at a time in a DoodleView that is rebuilt on every page change or delete. Any
 * move away first goes through saveThen, which stores the next step in mAfterSave. When something
 * was drawn, the doodle library then calls onSaved, which writes a JPEG, records its path on the
 * Media and runs the stored step. If writing fails, the step is dropped so the user stays on the
 * same picture. mMedia is the working list that deleting and saving change, and finish hands it
 * back.
 */
package com.syrevel.module.mnt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.doodle.core.IDoodle;
import com.doodle.core.IDoodleListener;
import com.doodle.core.IDoodleSelectableItem;
import com.doodle.view.DoodleColor;
import com.doodle.view.DoodleOnTouchGestureListener;
import com.doodle.view.DoodlePen;
import com.doodle.view.DoodleShape;
import com.doodle.view.DoodleTouchDetector;
import com.doodle.view.DoodleView;
import com.syrevel.retailplus.R;
import com.zenvovio.rpsdk.widgetvo.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of the "Media" list from "Position" on, lets the user draw rectangles on the
 * shown one (unless "comefrom" is "look"), delete it and page through. A drawn picture is saved to
 * the cache and its path kept as the Media's doodle path, the url stays so callers match it. On
 * finish the list goes back under "media" with result code 12, the code every caller reads.
 */
public class PictureDoodleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Callers compare the result code against this value. finish sets it on the intent that
     * launched the activity.
     */
    public static final int RESULT_CODE_MEDIA = 12;

    /**
     * A copy of the passed list, so removals here change only this list, while its Media objects
     * are the ones the extra held.
     */
    private ArrayList<Media> mMedia;
    /**
     * Always clamped into the list range by showPicture before it is used.
     */
    private int mPosition;
    private boolean mIsLook;
    private FrameLayout mContainer;
    private TextView mTxtNum;
    private DoodleView mDoodleView;
    /**
     * Created only in edit mode and null in look mode, so every use checks for null.
     */
    private DoodleOnTouchGestureListener mTouchGestureListener;
    /** Run once the shown picture's drawing is saved (paging or finishing). */
    private Runnable mAfterSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_doodle);
        List<Media> list = (List<Media>) getIntent().getSerializableExtra("Media");
        // A missing extra gives an empty list, and showPicture then finishes at once.
        mMedia = list == null ? new ArrayList<Media>() : new ArrayList<Media>(list);
        mPosition = getIntent().getIntExtra("Position", 0);
        // Any other value, or no value at all, means edit mode.
        mIsLook = "look".equals(getIntent().getStringExtra("comefrom"));
        mContainer = (FrameLayout) findViewById(R.id.picture_doodle_container);
        mTxtNum = (TextView) findViewById(R.id.picture_doodle_num);
        int[] ids = {R.id.picture_doodle_back, R.id.picture_doodle_delete, R.id.picture_doodle_prev,
                R.id.picture_doodle_next, R.id.picture_doodle_undo, R.id.picture_doodle_sure};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Look mode hides delete, undo and sure, but back, prev and next stay usable.
        int editVisibility = mIsLook ? View.GONE : View.VISIBLE;
        findViewById(R.id.picture_doodle_delete).setVisibility(editVisibility);
        findViewById(R.id.picture_doodle_undo).setVisibility(editVisibility);
        findViewById(R.id.picture_doodle_sure).setVisibility(editVisibility);
        showPicture();
    }

    /** Puts the picture at mPosition (its drawn copy if there is one) into a new doodle view. */
    private void showPicture() {
        // The old view is removed first, so an unreadable picture leaves an empty container
        // instead of the previous picture.
        mContainer.removeAllViews();
        mDoodleView = null;
        if (mMedia.isEmpty()) {
            finish();
            return;
        }
        // Clamps the index into range, e.g. Position 5 with 3 pictures gives 2 and a negative
        // value gives 0. After deleting the last item, the index equals the size and drops to the
        // new last picture.
        mPosition = Math.max(0, Math.min(mPosition, mMedia.size() - 1));
        // For index 2 in a list of 3 this shows "3/3".
        mTxtNum.setText((mPosition + 1) + "/" + mMedia.size());
        Media media = mMedia.get(mPosition);
        // The drawn copy is preferred, so earlier drawing shows again when the user pages back.
        String path = !TextUtils.isEmpty(media.getDoodlePath()) ? media.getDoodlePath() : media.getUrl();
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // On an unreadable file, mDoodleView stays null, so saveThen skips saving and undo does
        // nothing.
        if (bitmap == null) {
            return;
        }
        mDoodleView = new DoodleView(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                // Written under the app's cache folder. The mkdirs result is not checked, so a
                // failure only shows up when the stream is opened.
                File dir = new File(getCacheDir(), "doodle");
                dir.mkdirs();
                // Each save gets a new file named by the current millisecond, and earlier copies
                // are not removed here.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // compress returns false instead of throwing, so a failed write is turned into
                    // an exception here to reach the cleanup path.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                        throw new IOException("Picture could not be written");
                    }
                    outputStream.close();
                    outputStream = null;
                    // mPosition still points at the saved picture, because paging waits for this
                    // callback before it moves.
                    mMedia.get(mPosition).setDoodlePath(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    file.delete();
                    // Dropping the pending step cancels the page change or finish, and the user
                    // stays on the picture.
                    mAfterSave = null;
                    Toast.makeText(PictureDoodleActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Carries on with the step that saveThen stored: paging or finishing.
                runAfterSave();
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Each page builds a new view, so the red, size-10 hollow-rectangle pen is set
                // again on every one.
                doodle.setPen(DoodlePen.BRUSH);
                doodle.setShape(DoodleShape.HOLLOW_RECT);
                doodle.setColor(new DoodleColor(0xFFFF0000));
                doodle.setSize(10);
            }
        });
        if (!mIsLook) {
            mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                    // Edit mode follows the selection: on while an item is selected and off when
                    // it is cleared.
                    mDoodleView.setEditMode(selected);
                }

                @Override
                public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                }

                @Override
                public void onDeleteItem(IDoodle doodle, IDoodleSelectableItem selectableItem) {
                    // After removal, the selection and edit mode are cleared so they no longer
                    // point at the removed item.
                    doodle.removeItem(selectableItem);
                    mTouchGestureListener.setSelectedItem(null);
                    mDoodleView.setEditMode(false);
                }
            });
            // Only edit mode installs this detector, so look mode never wires up these selection
            // handlers.
            mDoodleView.setDefaultTouchDetector(new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener));
        }
        mContainer.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Saves what was drawn on the shown picture, then runs next; with nothing drawn, runs it at once. */
    private void saveThen(Runnable next) {
        mAfterSave = next;
        // A save happens only when something was drawn. Otherwise the picture keeps its earlier
        // doodle path or its url, and the next step runs at once.
        if (!mIsLook && mDoodleView != null && !mDoodleView.getAllItem().isEmpty()) {
            if (mTouchGestureListener != null) {
                // Clears the selection before saving, so no item is left selected when the picture
                // is saved.
                mTouchGestureListener.setSelectedItem(null);
            }
            mDoodleView.save();
        } else {
            runAfterSave();
        }
    }

    private void runAfterSave() {
        // The step is taken and cleared before it runs, so each step runs at most once.
        Runnable next = mAfterSave;
        mAfterSave = null;
        if (next != null) {
            next.run();
        }
    }

    private void page(final int step) {
        saveThen(new Runnable() {
            @Override
            public void run() {
                // A step past either end does nothing after the save. For example, next on the
                // last picture saves it and stays there.
                if (mPosition + step >= 0 && mPosition + step < mMedia.size()) {
                    mPosition += step;
                    showPicture();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_doodle_back) {
            // Back does not save what was drawn on the shown picture, but in edit mode finish
            // still returns the list.
            finish();
        } else if (id == R.id.picture_doodle_prev) {
            page(-1);
        } else if (id == R.id.picture_doodle_next) {
            page(1);
        } else if (id == R.id.picture_doodle_undo) {
            if (mDoodleView != null) {
                if (mTouchGestureListener != null) {
                    mTouchGestureListener.setSelectedItem(null);
                }
                // Clears any selection before undo, in the same way saveThen does before saving.
                mDoodleView.undo();
            }
        } else if (id == R.id.picture_doodle_delete) {
            // Deleting the last picture leaves an empty list, which finish sends back.
            mMedia.remove(mPosition);
            // Drawing on the removed picture is dropped with it. Deleting index 2 of 3 shows index
            // 1, because showPicture clamps the position.
            showPicture();
        } else if (id == R.id.picture_doodle_sure) {
            // Sure saves the shown picture first and finishes only if that save succeeds.
            saveThen(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /** Unless only looking, every way out returns the (edited) list with result code 12. */
    @Override
    public void finish() {
        // In look mode no result is set, so the caller gets the default cancelled result.
        if (!mIsLook) {
            // Reuses the launching intent, so the caller also gets back the extras it sent, next
            // to "media".
            getIntent().putExtra("media", (Serializable) mMedia);
            setResult(RESULT_CODE_MEDIA, getIntent());
        }
        super.finish();
    }
}
