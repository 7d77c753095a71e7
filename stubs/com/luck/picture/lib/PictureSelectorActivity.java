// Stand-in for PictureSelector 2.x (not served; 2.7 is androidx): the picker screen. It lists the
// device's images/videos/audio from MediaStore in a grid (or takes a picture/video with the camera
// app), lets the user pick one or several, crops picked images to the asked aspect ratio and size,
// compresses them, and returns them as LocalMedia to the caller's onActivityResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This stub shows one flat grid of every matching file, with no album list for switching folders
 * and no preview screen. PictureSelector's own picker has an album drop-down and can open a
 * preview of the tapped item.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_CAPTURE_URI = "captureUri";

    private PictureSelectionConfig config;
    private final List<LocalMedia> medias = new ArrayList<>();
    private final List<LocalMedia> picked = new ArrayList<>();
    private final List<Long> dates = new ArrayList<>();
    private GridAdapter adapter;
    private TextView doneView;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = (PictureSelectionConfig) getIntent().getSerializableExtra(PictureConfig.EXTRA_CONFIG);
        if (config == null) {
            config = new PictureSelectionConfig();
        }
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }
        if (config.camera) {
            if (savedInstanceState == null) {
                startCamera();
            }
            return;
        }
        for (LocalMedia media : config.selectionMedias) {
            if (media.getPath() != null) {
                picked.add(media);
            }
        }
        buildViews();
        loadMedias();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private void buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#393A3E"));
        TextView cancel = barText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        TextView title = barText(config.mimeType == PictureMimeType.ofVideo() ? "Videos"
                : config.mimeType == PictureMimeType.ofAudio() ? "Audio" : "Pictures");
        title.setGravity(Gravity.CENTER);
        doneView = barText("");
        doneView.setOnClickListener(v -> done());
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        bar.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, config.imageSpanCount));
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void updateDone() {
        if (doneView == null) {
            return;
        }
        if (config.selectionMode == PictureConfig.SINGLE) {
            doneView.setVisibility(View.GONE);
        } else {
            doneView.setText("Done(" + picked.size() + "/" + config.maxSelectNum + ")");
        }
    }

    private boolean hasCameraCell() {
        return config.isCamera && config.mimeType != PictureMimeType.ofAudio();
    }

    private void onCellClick(int position) {
        if (hasCameraCell()) {
            if (position == 0) {
                startCamera();
                return;
            }
            position--;
        }
        LocalMedia media = medias.get(position);
        if (config.selectionMode == PictureConfig.SINGLE) {
            finishWith(Collections.singletonList(media));
            return;
        }
        int index = indexOfPicked(media);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() >= config.maxSelectNum) {
            ToastManage.s(this, "You can pick at most " + config.maxSelectNum);
            return;
        } else {
            picked.add(media);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private int indexOfPicked(LocalMedia media) {
        for (int i = 0; i < picked.size(); i++) {
            if (media.getPath().equals(picked.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void done() {
        if (picked.size() < config.minSelectNum) {
            ToastManage.s(this, "Pick at least " + config.minSelectNum);
            return;
        }
        finishWith(new ArrayList<>(picked));
    }

    // ---- reading the media store ----

    private void loadMedias() {
        new Thread(() -> {
            List<LocalMedia> found = new ArrayList<>();
            List<Long> foundDates = new ArrayList<>();
            int type = config.mimeType;
            if (type == PictureMimeType.ofAll() || type == PictureMimeType.ofImage()) {
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PictureMimeType.ofImage(), found, foundDates);
            }
            if (type == PictureMimeType.ofAll() || type == PictureMimeType.ofVideo()) {
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PictureMimeType.ofVideo(), found, foundDates);
            }
            if (type == PictureMimeType.ofAudio()) {
                query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PictureMimeType.ofAudio(), found, foundDates);
            }
            runOnUiThread(() -> {
                for (LocalMedia media : found) {
                    int at = 0;
                    long date = foundDates.get(found.indexOf(media));
                    while (at < dates.size() && dates.get(at) >= date) {
                        at++;
                    }
                    medias.add(at, media);
                    dates.add(at, date);
                }
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void query(Uri uri, int kind, List<LocalMedia> out, List<Long> outDates) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, "duration",
                MediaStore.MediaColumns.DATE_ADDED};
        String selection = null;
        String[] args = null;
        if (kind == PictureMimeType.ofImage() && !config.isGif) {
            selection = MediaStore.MediaColumns.MIME_TYPE + "!=?";
            args = new String[]{"image/gif"};
        }
        try (Cursor cursor = getContentResolver().query(uri, kind == PictureMimeType.ofImage()
                        ? without(projection, "duration") : projection, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia media = fromCursor(cursor, kind);
                if (media != null) {
                    out.add(media);
                    outDates.add(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));
                }
            }
        } catch (RuntimeException e) {
            // No permission to read the storage, or no media store: the grid stays empty.
        }
    }

    private static String[] without(String[] columns, String column) {
        List<String> list = new ArrayList<>();
        for (String c : columns) {
            if (!c.equals(column)) {
                list.add(c);
            }
        }
        return list.toArray(new String[0]);
    }

    private static LocalMedia fromCursor(Cursor cursor, int kind) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        if (path == null || !new File(path).exists()) {
            return null;
        }
        String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        int durationColumn = cursor.getColumnIndex("duration");
        long duration = durationColumn >= 0 ? cursor.getLong(durationColumn) : 0;
        int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
        return new LocalMedia(path, duration, kind, mime, width, height);
    }

    // ---- camera ----

    private void startCamera() {
        boolean video = config.mimeType == PictureMimeType.ofVideo();
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastManage.s(this, "No camera app");
            if (config.camera) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if (video) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
            captureUri = null;
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        LocalMedia media = null;
        if (resultCode == RESULT_OK) {
            Uri uri = captureUri != null ? captureUri : data != null ? data.getData() : null;
            media = uri == null ? null : fromUri(uri);
        } else if (captureUri != null) {
            getContentResolver().delete(captureUri, null, null);
        }
        captureUri = null;
        if (media == null) {
            if (config.camera) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if (config.camera || config.selectionMode == PictureConfig.SINGLE) {
            finishWith(Collections.singletonList(media));
            return;
        }
        medias.add(0, media);
        dates.add(0, Long.MAX_VALUE);
        if (picked.size() < config.maxSelectNum) {
            picked.add(media);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private LocalMedia fromUri(Uri uri) {
        int kind = config.mimeType == PictureMimeType.ofVideo() ? PictureMimeType.ofVideo() : PictureMimeType.ofImage();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                LocalMedia media = fromCursor(cursor, kind);
                if (media != null && media.getWidth() == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(media.getPath(), options);
                    return new LocalMedia(media.getPath(), 0, kind, media.getPictureType(),
                            options.outWidth, options.outHeight);
                }
                return media;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // ---- result: crop, compress, return ----

    private void finishWith(List<LocalMedia> result) {
        new Thread(() -> {
            for (int i = 0; i < result.size(); i++) {
                LocalMedia media = result.get(i);
                media.setChecked(true);
                media.setNum(i + 1);
                media.setPosition(i);
                process(media);
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, PictureSelector.putIntentResult(result));
                finish();
            });
        }).start();
    }

    private void process(LocalMedia media) {
        if (media.getMimeType() != PictureMimeType.ofImage() || media.getPath() == null) {
            return;
        }
        String source = media.getPath();
        // This stub crops without any crop screen, and only in camera or single mode. It cuts the
        // centre of the image to the configured ratio and size. PictureSelector instead opens its
        // uCrop screen, where the user moves and scales the crop frame.
        if (config.enableCrop && (config.camera || config.selectionMode == PictureConfig.SINGLE)
                && !"image/gif".equals(media.getPictureType())) {
            String cut = crop(source);
            if (cut != null) {
                media.setCutPath(cut);
                media.setCut(true);
                source = cut;
            }
        }
        if (config.isCompress) {
            String compressed = compress(source);
            media.setCompressPath(compressed != null ? compressed : source);
            media.setCompressed(true);
        }
    }

    private File outputDir(String wanted) {
        File dir = wanted != null ? new File(wanted) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getCacheDir();
        }
        return dir;
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static String save(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Cuts the middle of the image to the asked aspect ratio, scaled down to the asked size. */
    private String crop(String path) {
        int maxSide = Math.max(config.cropWidth, config.cropHeight);
        Bitmap bitmap = decode(path, maxSide > 0 ? maxSide : 2048);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (config.aspectRatioX > 0 && config.aspectRatioY > 0) {
            if (width * config.aspectRatioY > height * config.aspectRatioX) {
                width = height * config.aspectRatioX / config.aspectRatioY;
            } else {
                height = width * config.aspectRatioY / config.aspectRatioX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
        if (config.cropWidth > 0 && config.cropHeight > 0
                && (width > config.cropWidth || height > config.cropHeight)) {
            float scale = Math.min((float) config.cropWidth / width, (float) config.cropHeight / height);
            cut = Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        File file = new File(outputDir(null), "crop_" + System.nanoTime() + ".jpg");
        return save(cut, file, config.cropCompressQuality > 0 ? config.cropCompressQuality : 90);
    }

    /** A smaller JPEG copy, unless the file is under minimumCompressSize KB already. */
    private String compress(String path) {
        File source = new File(path);
        if (source.length() <= config.minimumCompressSize * 1024L) {
            return path;
        }
        Bitmap bitmap = decode(path, 1600);
        if (bitmap == null) {
            return null;
        }
        File file = new File(outputDir(config.compressSavePath), "compress_" + System.nanoTime() + ".jpg");
        return save(bitmap, file, 60);
    }

    // ---- grid ----

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size() + (hasCameraCell() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, config.imageSpanCount) : dp(90);
            FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (hasCameraCell() && position == 0) {
                TextView camera = new TextView(PictureSelectorActivity.this);
                camera.setText(config.mimeType == PictureMimeType.ofVideo() ? "Record" : "Camera");
                camera.setGravity(Gravity.CENTER);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            LocalMedia media = medias.get(hasCameraCell() ? position - 1 : position);
            if (media.getMimeType() == PictureMimeType.ofAudio()) {
                TextView name = new TextView(PictureSelectorActivity.this);
                name.setText(new File(media.getPath()).getName());
                name.setGravity(Gravity.CENTER);
                cell.addView(name);
            } else {
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(PictureSelectorActivity.this).load(new File(media.getPath())).into(image);
            }
            if (config.selectionMode != PictureConfig.SINGLE) {
                int index = indexOfPicked(media);
                TextView check = new TextView(PictureSelectorActivity.this);
                check.setGravity(Gravity.CENTER);
                check.setTextColor(Color.WHITE);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                check.setBackgroundColor(index >= 0 ? Color.parseColor("#F06918") : Color.parseColor("#80000000"));
                cell.addView(check, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
