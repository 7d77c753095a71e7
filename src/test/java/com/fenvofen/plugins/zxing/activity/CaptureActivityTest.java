/*
 * Runs the scanning screen under Robolectric, launched as a launcher entry with company, site and
 * authorization extras, and calls handleDecode directly instead of scanning with a camera. A JSON
 * payload of type course must give result code 16 and a course play address built from the two
 * codes and the id. Text that is not JSON must leave result code 0. Both cases must finish the
 * activity.
 */
package com.fenvofen.plugins.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.fenvofen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The fenvofen QR screen, a launcher entry of its own. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private ActivityController<CaptureActivity> open() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("companyCode", "acme").putExtra("siteCode", "home").putExtra("authorization", "t");
        // setup() drives the activity through create, start and resume, so its views exist before
        // the checks.
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    @Test
    public void opensWithItsPreviewAndReturnsTheAddressOfAScannedCourse() {
        CaptureActivity activity = open().get();
        assertNotNull(activity.findViewById(R.id.capture_preview));
        assertNotNull(activity.findViewById(R.id.capture_crop_view));

        // The Result has null raw bytes and points, because only its text is read here.
        activity.handleDecode(new Result("{\"type\":\"course\",\"id\":\"42\"}", null, null, BarcodeFormat.QR_CODE), new Bundle());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The result code handleDecode must set for a recognised course.
        assertEquals(16, shadow.getResultCode());
        assertEquals("https://mobile.example/#/acme/home/course/courseplay?id=42",
                shadow.getResultIntent().getStringExtra("BUSINESS_URL"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreadableScanReturnsNoAddress() {
        CaptureActivity activity = open().get();

        activity.handleDecode(new Result("not json", null, null, BarcodeFormat.QR_CODE), new Bundle());

        // 0 is Activity.RESULT_CANCELED, the code an activity returns when none is set.
        assertEquals(0, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
