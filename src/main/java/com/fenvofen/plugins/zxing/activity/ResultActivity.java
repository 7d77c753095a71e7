/*
 * Shows a decoded code's text and, when one is supplied, the image the code was decoded from.
 * Everything comes from the launching intent's extras: width and height size the image view,
 * "result" fills the text view and "barcode_bitmap" holds the encoded image bytes. Without extras,
 * both views keep their layout defaults.
 */
package com.fenvofen.plugins.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvofen.R;

public class ResultActivity extends Activity {
    public ImageView resultImage;
    public TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Bundle extras = getIntent().getExtras();

        resultImage = (ImageView) findViewById(R.id.result_image);
        resultText = (TextView) findViewById(R.id.result_text);

        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so without these extras the image view
            // gets zero width and height.
            int iconWidth = extras.getInt("width");
            int iconHeight = extras.getInt("height");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth,iconHeight);
            // Margins are given in dp and converted to pixels for the device. At density 2.0, 30
            // dp becomes 60 px and 20 dp becomes 40 px.
            layoutParams.topMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30,getResources().getDisplayMetrics());
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            layoutParams.rightMargin= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            resultImage.setLayoutParams(layoutParams);
            String text = extras.getString("result");
            resultText.setText(text);
            byte[] compressedBitmap = extras.getByteArray("barcode_bitmap");

            Bitmap barcode = null;
            if (compressedBitmap != null) {
                // The bytes are decoded, then copied into a mutable RGB_565 bitmap. With no byte
                // array, barcode stays null and the image view is cleared.
                barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                // Mutable copy:
                barcode = barcode.copy(Bitmap.Config.RGB_565, true);
            }
            resultImage.setImageBitmap(barcode);
        }
    }
}
