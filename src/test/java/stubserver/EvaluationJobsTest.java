/*
 * Robolectric tests drive the staff appraisal screens against an in-process stub server and then
 * read what that server stored. The class setup gives owner O1 the module with code 15 and adds a
 * rights bit to user u1; the teardown runs the restore snapshot taken in setup. Each test opens
 * the home tile through tile(), picks a person and a template, marks items and raises an issue
 * through failWithAnIssue, and where needed answers photo prompts through album. The submitting
 * tests press the recipients page's own button through send and then poll kept(title) until the
 * stored appraisal appears.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.performanceevaluation.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The staff appraisal (performance evaluation), reached from its home tile, on the server stand-in
 * (EvaluationEndpoints, evaluation.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class EvaluationJobsTest {
    /**
     * Shared by every test and helper in the class; set once in the class setup, so records saved
     * by one test stay visible to later tests until teardown.
     */
    private static StubServer server;
    /**
     * Taken before the module and rights edits below, so running it in teardown also undoes those
     * edits, not only the appraisals the tests save.
     */
    private static Runnable kept;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
        kept = StartLauncher.keep();
        // The company has the appraisal module (code 15) and Dana its right.
        server.find("owners", "OwnerId", "O1").getAsJsonArray("ModelList").add(JsonParser.parseString(
                "{\"ModuleCode\":\"15\",\"ModuleName\":\"m\",\"SortNo\":9,\"Usable\":true,\"Tips\":\"\"}"));
        JsonObject dana = server.find("users", "UserId", "u1");
        // ORs in a single bit, so any rights u1 already holds are kept.
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 274877906944L);
    }

    /** The records as they were before this class's tests changed them. */
    @AfterClass
    public static void putBack() {
        kept.run();
    }

    /**
     * Used for its tap and shows helpers and for its StartLauncher; the StartLauncher is reused
     * here so both sign in and open screens the same way.
     */
    private final CheckListJobsTest app = new CheckListJobsTest();
    private final StartLauncher start = app.start;

    @Test
    public void anEvaluationIsFilledAndSubmittedAndTheServerKeepsIt() throws Exception {
        Activity pa = tile();
        // The tile must open the appraisal MainActivity, or the later screen steps are
        // meaningless.
        assertEquals(MainActivity.class, pa.getClass());
        // Waits until the store list has loaded from the server before starting; tapping earlier
        // could find no rows.
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(pa).contains("East Mall"));
        app.tap(pa, pa.getString(R.string.START_AN_EVALUATION));
        // Lee is appraised, on a template of the company.
        StartLauncher.waitFor(() -> StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV) != null
                && StartLauncher.rowTexts(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV)).contains("Lee"));
        // The person list fills asynchronously; the wait above makes sure the row for Lee exists
        // before it is tapped.
        StartLauncher.tapRow(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        app.tap(pa, "Sales staff review");
        // Opening an item passes it; the second is marked failed, with an issue.
        app.tap(pa, "Greets customers");
        app.tap(pa, "Knows the products");
        failWithAnIssue(pa);
        // Leaves the issue page and returns to the template's items.
        StartLauncher.scrollTap(pa.findViewById(R.id.store_maintenance_iv_to_next));
        StartLauncher.idle();
        // Confirms the item list is showing again before moving on to the title page.
        app.shows(pa, "Knows the products");
        StartLauncher.scrollTap(pa.findViewById(R.id.retail_template_detail_imgview_next));
        StartLauncher.idle();
        ((EditText) pa.findViewById(R.id.et_retail_two_setup_report_title)).setText("Lee's review");
        ((EditText) pa.findViewById(R.id.et_store_inspection_overall_evaluation_comments)).setText("Friendly, learning the range");
        StartLauncher.scrollTap(pa.findViewById(R.id.retail_teo_setup_to_next));
        StartLauncher.idle();
        start.write(pa);
        send(pa);

        // Saving goes through the stub server asynchronously, so the test polls the stored records
        // rather than reading them at once.
        StartLauncher.waitFor(() -> kept("Lee's review") != null);
        JsonObject kept = kept("Lee's review");
        // The latest toast serves as the failure message, so a rejected submission shows why it
        // was rejected.
        assertNotNull(ShadowToast.getTextOfLatestToast(), kept);
        // u2 is the appraised person Lee, and u1 is the signed-in appraiser; the two ids must not
        // be swapped.
        assertEquals("u2", StubServer.text(kept, "PAUserId"));
        assertEquals("u1", StubServer.text(kept, "UserId"));
        assertEquals("PT1", StubServer.text(kept, "TemplateId"));
        // The issue text and the overall comment sit in nested fields, so the whole record is
        // searched as one string.
        String all = kept.toString();
        assertTrue(all, all.contains("Did not know the new range") && all.contains("Friendly, learning the range"));
    }

    /** A person typed in, with a portrait taken, is appraised with a photo on an issue: the photo goes up with the portrait and the kept appraisal holds it. */
    @Test
    public void aTypedInPersonsAppraisalKeepsItsIssuePhoto() throws Exception {
        Activity pa = tile();
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(pa).contains("East Mall"));
        StartLauncher.scrollTap(pa.findViewById(R.id.contacts_detailinfo_relalayout_left));   // "choose a colleague", then "type the name"
        StartLauncher.scrollTap(pa.findViewById(R.id.contacts_detailinfo_relalayout_right));
        ((EditText) pa.findViewById(R.id.contacts_detailinfo_act_name)).setText("Sam Field");
        ((EditText) pa.findViewById(R.id.contacts_detailinfo_edttxt_position)).setText("Clerk");
        // Opens the take-photo window that album answers from the album.
        StartLauncher.scrollTap(pa.findViewById(R.id.contacts_detailinfo_imgview_takephoto));
        album(pa);   // the portrait
        app.tap(pa, pa.getString(R.string.START_AN_EVALUATION));
        app.tap(pa, "Sales staff review");
        app.tap(pa, "Greets customers");
        app.tap(pa, "Knows the products");
        failWithAnIssue(pa);
        StartLauncher.touch(pa.findViewById(R.id.new_problem_one_photo));
        album(pa);
        // The frame page appears only after the picked picture has been handled, so the test waits
        // for its next button.
        StartLauncher.waitFor(() -> pa.findViewById(R.id.create_a_rect_iv_to_next) != null);
        StartLauncher.touch(pa.findViewById(R.id.create_a_rect_iv_to_next));
        StartLauncher.idle();
        StartLauncher.scrollTap(pa.findViewById(R.id.store_maintenance_iv_to_next));
        StartLauncher.idle();
        app.shows(pa, "Knows the products");
        StartLauncher.scrollTap(pa.findViewById(R.id.retail_template_detail_imgview_next));
        StartLauncher.idle();
        ((EditText) pa.findViewById(R.id.et_retail_two_setup_report_title)).setText("Sam's review");
        StartLauncher.scrollTap(pa.findViewById(R.id.retail_teo_setup_to_next));
        StartLauncher.idle();
        send(pa);

        StartLauncher.waitFor(() -> kept("Sam's review") != null);
        JsonObject kept = kept("Sam's review");
        assertNotNull(ShadowToast.getTextOfLatestToast(), kept);
        assertEquals("Sam Field", StubServer.text(kept, "PAUserName"));
        // Follows BVisitData to the second IssuesData entry, then to its first issue and that
        // issue's first image.
        JsonObject photo = kept.getAsJsonObject("BVisitData").getAsJsonArray("IssuesData").get(1).getAsJsonObject()
                .getAsJsonArray("Issues").get(0).getAsJsonObject().getAsJsonArray("IssueImgs").get(0).getAsJsonObject();
        // The ImgId must already be a key in the server's uploads, which shows the photo went up
        // and the saved appraisal points at it.
        assertTrue(photo.toString(), server.uploads.containsKey(StubServer.text(photo, "ImgId")));
    }

    /** A photo picked for the issue that the phone cannot read (an empty file): its frame's next leads back to the issue, words kept. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the picture decoded as on a phone
    public void aPhotoThatCannotBeReadLeadsBackToTheIssue() throws Exception {
        Activity pa = tile();
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(pa).contains("East Mall"));
        app.tap(pa, pa.getString(R.string.START_AN_EVALUATION));
        StartLauncher.waitFor(() -> StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV) != null
                && StartLauncher.rowTexts(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV)).contains("Lee"));
        StartLauncher.tapRow(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        app.tap(pa, "Sales staff review");
        app.tap(pa, "Greets customers");
        app.tap(pa, "Knows the products");
        failWithAnIssue(pa);
        StartLauncher.touch(pa.findViewById(R.id.new_problem_one_photo));
        // A fresh temp file is empty, so it cannot be decoded as a picture, unlike the PNG the
        // one-argument album writes.
        album(pa, File.createTempFile("appraisal", ".jpg"));
        StartLauncher.waitFor(() -> pa.findViewById(R.id.create_a_rect_iv_to_next) != null);
        StartLauncher.touch(pa.findViewById(R.id.create_a_rect_iv_to_next));
        StartLauncher.idle();
        // Pressing next on the frame left that page, so its button is no longer found.
        assertEquals(null, pa.findViewById(R.id.create_a_rect_iv_to_next));
        // The issue description typed before the photo survives the round trip.
        assertEquals("Did not know the new range", ((EditText) pa.findViewById(R.id.store_maintenance_description_et_context)).getText().toString());
    }

    /** The phone turned on a template's items: the items made anew stay. */
    @Test
    public void theTemplatesItemsStayWhenThePhoneIsTurned() throws Exception {
        Activity pa = tile();
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(pa).contains("East Mall"));
        app.tap(pa, pa.getString(R.string.START_AN_EVALUATION));
        StartLauncher.waitFor(() -> StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV) != null
                && StartLauncher.rowTexts(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV)).contains("Lee"));
        StartLauncher.tapRow(StartLauncher.filled(pa.getWindow().getDecorView(), R.id.stickyLV), "Lee");
        app.tap(pa, "Sales staff review");
        app.shows(pa, "Greets customers");
        // The turned activity must still show the template items after it is recreated.
        app.shows(WorkJobsTaskGroupTest.turned(pa), "Greets customers");
    }

    /** Marks "Answers questions about the products" failed and opens its issue, described. */
    private static void failWithAnIssue(Activity pa) throws Exception {
        // scrolledTo returns the row holding that text, and the button is looked up inside that
        // row, so another row with the same ids cannot be hit instead.
        StartLauncher.scrollTap(StartLauncher.scrolledTo(pa.getWindow().getDecorView(), "Answers questions about the products").findViewById(R.id.retail_template_detail_content_swv));
        StartLauncher.idle();
        // Opens the issue page for the failed item; the description field only exists after this
        // step.
        StartLauncher.scrollTap(StartLauncher.scrolledTo(pa.getWindow().getDecorView(), "Answers questions about the products").findViewById(R.id.retail_template_detail_add_new_problem));
        StartLauncher.idle();
        ((EditText) pa.findViewById(R.id.store_maintenance_description_et_context)).setText("Did not know the new range");
    }

    /** The send button of the recipients page itself (its rows repeat the page's ids). */
    private static void send(Activity pa) throws Exception {
        // The first child of the main container is the recipients page; its list rows reuse the
        // page's ids, so a plain findViewById could return a row's view.
        ViewGroup page = (ViewGroup) ((ViewGroup) pa.findViewById(R.id.function_main_linlayout)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Only direct children of the page are checked, which skips the matching ids nested
            // inside rows.
            if (page.getChildAt(i).getId() == R.id.choose_reports_imgview_submit) StartLauncher.scrollTap(page.getChildAt(i));
        }
    }

    /** Answers the open take-photo window from the album with one new PNG. */
    private static void album(Activity pa) throws Exception {
        File f = File.createTempFile("appraisal", ".png");
        // Writes a real 4 by 4 RGB PNG so the app can decode it, unlike the empty file used in the
        // unreadable-photo test.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        album(pa, f);
    }

    /** Answers the open take-photo window from the album with this file. */
    private static void album(Activity pa, File f) throws Exception {
        // Expects the take-photo popup to be the most recent popup window; a caller must open it
        // first.
        PopupWindow ask = shadowOf(pa.getApplication()).getLatestPopupWindow();
        StartLauncher.tapText(ask.getContentView(), pa.getString(R.string.take_photo_dialog_photo_library));
        // Picking the album option starts the picker for a result, and that started intent is the
        // one answered here.
        ShadowActivity.IntentForResult picker = shadowOf(pa).getNextStartedActivityForResult();
        // Returns a selection list holding one LocalMedia item built from the file's path, in the
        // shape the picker library delivers.
        shadowOf(pa).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(f.getPath(), 0, PictureMimeType.ofImage(), "image/png", 0, 0)))));
        // Runs the pending work so the activity processes the result before the caller's next
        // step.
        StartLauncher.idle();
    }

    /** Signs in as Dana and presses the appraisal home tile; returns what it starts. */
    private Activity tile() throws Exception {
        return start.open(start.tileIntent(null, 0, 0, R.string.performance_evaluation));
    }

    /** The kept appraisal of that title, or null. */
    private static JsonObject kept(String title) {
        // Scans the stored assessments in order and returns the first whose Title matches; each
        // test uses its own title, so records from other tests do not collide.
        for (JsonElement r : server.db.getAsJsonObject("evaluation").getAsJsonArray("assessments")) {
            if (StubServer.text(r.getAsJsonObject(), "Title").equals(title)) return r.getAsJsonObject();
        }
        // Returns null while the save is still pending, which is what the callers' waits poll for.
        return null;
    }

}
