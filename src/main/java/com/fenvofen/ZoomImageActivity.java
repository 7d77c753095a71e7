/*
 * Shows one remote image in a zoomable view. onCreate reads the image address from the launching
 * intent, then starts a background thread that fetches it with an HTTP GET and decodes it into a
 * Bitmap. The thread never touches views; it posts what 1 with the bitmap, or what 2 on an I/O
 * error, to imageHandler, which updates the view or shows a failure toast on the main thread. The
 * back button just runs the normal back behaviour.
 */
package com.fenvofen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvofen.utils.ZoomImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomImageActivity extends AppCompatActivity {
    public ZoomImageView zoomImageView;
    public String imageUrl;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity_layout);
        zoomImageView = (ZoomImageView) findViewById(R.id.zoomImageView);
        Intent intent = getIntent();
        if (intent != null) {
            // imageUrl is the only input; the download thread below reads this field, so it must
            // be set before that thread starts.
            imageUrl = intent.getStringExtra("imageUrl");
        }

        backButton = (ImageView) findViewById(R.id.back_to_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Network I/O runs off the main thread because Android rejects it there; the thread
        // reports back only through imageHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url=new URL(imageUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Both timeouts are 5000 ms, so a stalled connect or read ends in an
                    // IOException, which becomes message 2.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Only status 200 produces a message; any other status sends nothing, leaving
                    // the view empty with no toast.
                    if (connection.getResponseCode() == 200) {
                        // decodeStream returns null for bytes it can't decode, so a null bitmap
                        // can be posted, which clears the view.
                        Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        // 将Bitmap发送回主线程
                        Message message = imageHandler.obtainMessage();
                        message.what = 1;
                        message.obj = bitmap;
                        imageHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Message 2 makes the main thread show the "image load failed" toast.
                    imageHandler.sendEmptyMessage(2);
                } finally {
                    if (connection != null) {
                        // Runs on every path once a connection was opened, so the connection is
                        // released after success, a non-200 status or an exception.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there,
     * where views may be changed. Message 1 carries a Bitmap in obj; message 2 carries nothing.
     */
    public Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 获取从子线程发送过来的图片
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // 更新图片
                    zoomImageView.setImageBitmap(bitmap);
                    zoomImageView.invalidate(); // 刷新视图
                    break;
                case 2:
                    Toast.makeText(ZoomImageActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
