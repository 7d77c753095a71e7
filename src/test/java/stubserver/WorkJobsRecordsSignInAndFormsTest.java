/*
 * Runs the app's work screens under Robolectric and checks both what they show and what the shared
 * StubServer's tables hold afterwards: data report records, field sign-in near stores, log book
 * forms and the store GPS correction. The server is started once for the class. The tests change
 * its rows and tables in place and undo each change in a finally block, because every test reads
 * the same tables. Helpers such as tile, openFootfall, fieldSign and logBookRecords walk to a
 * starting screen. After that, each tap's new screen is taken from start.next() in the order the
 * screens were started.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.test.platform.app.InstrumentationRegistry;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrevel.bo.Common;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.datareport.AddOrLookChangeDataActivity;
import com.syrevel.retailplus.fieldsign.activity.SetStorePositionActivity;
import com.syrevel.retailplus.form.MultiTableH5Activity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.retailplus.store.CorrectionStoreActivity;
import com.syrevel.retailplus.store.CorrectionUtil;
import com.syrevel.retailplus.store.ReasonChangeActivity;
import com.syrevel.retailplus.store.StoreExtensionType;
import com.syrevel.retailplus.store.StoreProfileInfo;
import com.zenvovio.retailplus.net.custom.TitleView;
import com.syrevel.retailplus.fieldsign.activity.FieldSignActivity;
import com.syrevel.bo.entitys.StoreDetailInfo;
import com.syrevel.widget.Searchbar;
import com.syrevel.widget.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Work features' jobs past their first screens (data report records, field sign-in at a position,
 * dynamic forms, store GPS correction), opened as the program opens them, on the server stand-in
 * (WorkEndpoints, work.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsRecordsSignInAndFormsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // One server for the whole class. Tests that need other answers swap an endpoint or edit a
        // table, and restore it before they end.
        server = StartLauncher.server();
    }

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own launcher
     * while sharing the static server.
     */
    private final StartLauncher start = new StartLauncher();

    /**
     * Gives company O1 the module (code) and u1 the right bits (rights, mnt rights), signs in as
     * demo, presses the home tile named by the string and returns what it starts; the records are
     * restored after.
     */
    private Activity tile(String code, long rights, long mntRights, int name) throws Exception {
        // tileIntent prepares the company, the rights and the sign-in, and open starts the screen
        // from that intent and returns it.
        return start.open(start.tileIntent(code, rights, mntRights, name));
    }

    /** The data report tile's "Daily footfall" list, once it shows the given value. */
    private Activity openFootfall(String shown) throws Exception {
        // Every data report test in this class opens the tile with this module code and these
        // rights.
        Activity report = tile("18", 281474976710656L, 0, R.string.Data_Report);
        // The forms list is filled from the server after the screen opens. waitFor returns false
        // if the row never shows, and assertTrue then fails the test.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(report).contains("Daily footfall")));
        StartLauncher.tapRow(report.findViewById(R.id.data_report_main_listview), "Daily footfall");
        // The row's tap starts the form's record list, which next hands back as the newest started
        // screen.
        Activity list = start.next();
        // Waiting for a record value the caller knows is listed makes sure the records have
        // arrived before the caller taps or searches.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains(shown)));
        return list;
    }

    @Test
    public void dataReportRecordAddedIsKeptAndListed() throws Exception {
        // This test does not copy or restore subFormData, so the record it adds stays for later
        // tests. The tests that change that table copy it first and put back exactly what they
        // found.
        Activity report = tile("18", 281474976710656L, 0, R.string.Data_Report);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(report).contains("Daily footfall")));
        StartLauncher.tapRow(report.findViewById(R.id.data_report_main_listview), "Daily footfall");
        Activity list = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("412")));
        // The list's set icon opens the entry screen for a new record of this form.
        StartLauncher.scrollTap(list.findViewById(R.id.data_report_datalist_img_set));
        Activity add = start.next();
        assertEquals(AddOrLookChangeDataActivity.class, add.getClass());
        ViewGroup rows = add.findViewById(R.id.data_report_add_scrollview_linlayout_content);
        // Rows follow the form's field order: row 0 holds a number field (visitors), row 1 a text
        // field (weather).
        WorkJobsTest.type(rows.getChildAt(0).findViewById(R.id.data_report_add_item_data_edit_number), "530");
        WorkJobsTest.type(rows.getChildAt(1).findViewById(R.id.data_report_add_item_data_edit_str), "Snow");
        // The store is chosen before saving, so the saved record carries a store.
        pickHarbourStreet(add);
        StartLauncher.scrollTap(add.findViewById(R.id.data_report_save_relelayout_title_txt_save));
        // The entry screen finishes only once the save has gone through, so this wait also waits
        // for the server's answer.
        assertTrue(StartLauncher.waitFor(add::isFinishing));
        // back in the list (its back arrow), the form's list opened again shows the kept record
        StartLauncher.scrollTap(list.findViewById(R.id.data_report_datalist__imgview_back));
        // The report screen is still open under the finished list, so its row can be tapped again.
        assertTrue(list.isFinishing());
        // Tapping the row again starts a new list, which fetches the records anew rather than
        // reusing the closed list's rows.
        StartLauncher.tapRow(report.findViewById(R.id.data_report_main_listview), "Daily footfall");
        Activity again = start.next();
        // 530 is the visitors value typed above; seeing it proves the record was stored and read
        // back.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(again).contains("530")));
        start.write(again);
        String shown = rowTexts(again);
        // The message argument prints all rows when the check fails. The new record must show its
        // text value and its adder's name, with the earlier record 412 still listed.
        assertTrue(shown, shown.contains("Snow") && shown.contains("Dana Demo") && shown.contains("412"));
    }

    @Test
    public void dataReportRecordIsChangedAndDeleted() throws Exception {
        // deepCopy keeps a snapshot that later edits cannot touch. The finally block puts it back.
        JsonArray records = server.table("subFormData").deepCopy();
        JsonObject user = server.find("users", "UserId", "u1");
        user.addProperty("IsSubManager", true);   // the screen lets a sub-manager change others' records (Lee's here)
        try {
            Activity list = openFootfall("412");
            // A short touch on a record row opens it in the same add-or-look screen used for new
            // records.
            StartLauncher.touch(dataRow(list, "412"));
            Activity detail = start.next();
            assertEquals(AddOrLookChangeDataActivity.class, detail.getClass());
            ViewGroup rows = detail.findViewById(R.id.data_report_add_scrollview_linlayout_content);
            EditText visitors = rows.getChildAt(0).findViewById(R.id.data_report_add_item_data_edit_number);
            // The detail screen fills its fields from the server after it opens. Waiting for 412
            // to show means the typed 415 replaces the loaded value instead of being overwritten
            // by it.
            assertTrue(StartLauncher.waitFor(() -> "412".contentEquals(visitors.getText())));
            WorkJobsTest.type(visitors, "415");
            StartLauncher.scrollTap(detail.findViewById(R.id.data_report_save_relelayout_title_txt_save));
            assertTrue(StartLauncher.waitFor(detail::isFinishing));
            // The server keeps a record's values under field names in its Values object, so record
            // DR1's Visitors field must now read 415.
            assertEquals("415", server.find("subFormData", "DataID", "DR1").getAsJsonObject("Values").get("Visitors").getAsString());
            // Pausing and then resuming passes the list through onResume again. The next wait
            // expects the changed value to be listed after that.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
            assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("415")));
            // a long press deletes it, once confirmed
            StartLauncher.hold(dataRow(list, "415"));
            // The delete confirmation is a PopupWindow, not a dialog, so it is read from the
            // application shadow's latest popup.
            PopupWindow ask = shadowOf(list.getApplication()).getLatestPopupWindow();
            // Its done button confirms the delete; the record must then vanish from the server
            // first and from the list after.
            StartLauncher.tapText(ask.getContentView(), list.getString(R.string.done));
            assertTrue(StartLauncher.waitFor(() -> server.find("subFormData", "DataID", "DR1") == null));
            assertTrue(StartLauncher.waitFor(() -> !rowTexts(list).contains("415")));
        } finally {
            // The flag is dropped so later sign-ins see an ordinary user again.
            user.remove("IsSubManager");
            while (server.table("subFormData").size() > 0) server.table("subFormData").remove(0);   // the other tests' records
            // The array the server holds is emptied and then refilled from the snapshot rather
            // than replaced. The server keeps reading the same object, now with the records and
            // order found before the test.
            server.table("subFormData").addAll(records);
        }
    }

    @Test
    public void dataReportRecordOpensForItsAdderToChange() throws Exception {
        JsonArray records = server.table("subFormData").deepCopy();
        try {
            Activity list = openFootfall("388");
            // Record 388 was added by the signed-in user, so without the sub-manager flag it must
            // still open editable.
            StartLauncher.touch(dataRow(list, "388"));   // demo's own record (u1), demo no sub-manager
            Activity detail = start.next();
            View save = detail.findViewById(R.id.data_report_save_relelayout_title_txt_save);
            // isShown is true only when the save view and all its parents are visible, which is
            // the editable case.
            assertTrue(save.isShown());
            ViewGroup rows = detail.findViewById(R.id.data_report_add_scrollview_linlayout_content);
            EditText visitors = rows.getChildAt(0).findViewById(R.id.data_report_add_item_data_edit_number);
            // Same wait as in the change test: the stored value must be in the field before the
            // field is cleared.
            assertTrue(StartLauncher.waitFor(() -> "388".contentEquals(visitors.getText())));
            WorkJobsTest.type(visitors, "");   // a required field left empty: not sent
            StartLauncher.scrollTap(save);
            // The check happens on the device: the toast names the empty required field, and the
            // screen stays open.
            assertEquals("Visitors must be filled in", ShadowToast.getTextOfLatestToast());
            WorkJobsTest.type(visitors, "391");
            StartLauncher.scrollTap(save);
            assertTrue(StartLauncher.waitFor(detail::isFinishing));
            // After 391 is typed the save goes through, and record DR2 on the server holds the new
            // value.
            assertEquals("391", server.find("subFormData", "DataID", "DR2").getAsJsonObject("Values").get("Visitors").getAsString());
        } finally {
            while (server.table("subFormData").size() > 0) server.table("subFormData").remove(0);
            server.table("subFormData").addAll(records);
        }
    }

    @Test
    public void dataReportRecordsFoundByAWordStayAloneWhenMoreAreLoaded() throws Exception {
        Activity list = openFootfall("388");
        // The search bar's input field is reached through its getmEdttxt accessor.
        EditText words = ((Searchbar) list.findViewById(R.id.task_search_searchbar)).getmEdttxt();
        words.setText("Sunny");
        // Sending IME_ACTION_SEARCH to the field starts the search as the keyboard's search key
        // would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search replaces the list. Record 388 leaving the list shows that the filtered answer
        // has arrived.
        assertTrue(StartLauncher.waitFor(() -> !rowTexts(list).contains("388")));
        // the list's foot loads the records after the last one found: only those holding the word
        StartLauncher.touch(withText(list.findViewById(R.id.xlistview), "Load more"));
        // drain runs the queued work, so the rows read below are those after loading more.
        StartLauncher.drain();
        String shown = rowTexts(list);
        // Example: after the search for "Sunny", 388 is gone. The load more must add 412 but must
        // not bring 388 back, so the second page is filtered by the same word.
        assertTrue(shown, shown.contains("412") && !shown.contains("388"));
    }

    @Test
    public void dataReportAddTappedOnTwoFormsOpensTheEntryOfTheFirst() throws Exception {
        Activity report = tile("18", 281474976710656L, 0, R.string.Data_Report);
        View forms = report.findViewById(R.id.data_report_main_listview);
        // Waiting for the second form's row means both add icons exist before the test reaches for
        // them.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(forms).contains("Window stock")));
        // scrolledTo returns the row holding the text, scrolled into view. The add icon inside it
        // is taken from that row.
        View addFootfall = StartLauncher.scrolledTo(forms, "Daily footfall").findViewById(R.id.data_report_main_item_img_add);
        View addStock = StartLauncher.scrolledTo(forms, "Window stock").findViewById(R.id.data_report_main_item_img_add);
        // on a slow network the first form's fields come after both add icons are tapped
        StubServer.Endpoint fields = server.endpoint("DataReport/QuerySubFormContent");
        // One count: the first fields request waits until countDown, or at most 20 seconds, before
        // it is answered.
        CountDownLatch slow = new CountDownLatch(1);
        // server.on replaces the endpoint's handler. This one blocks, then answers exactly as the
        // real endpoint does.
        server.on("DataReport/QuerySubFormContent", c -> {
            slow.await(20, TimeUnit.SECONDS);
            return fields.answer(c);
        });
        try {
            // Both taps land while the first tap's fields request is still held, as on a slow
            // network.
            StartLauncher.tap(addFootfall);
            StartLauncher.tap(addStock);
        } finally {
            // Releasing the latch in finally frees the held request even if a tap throws.
            // Restoring the endpoint afterwards gives later tests immediate answers.
            slow.countDown();
            server.on("DataReport/QuerySubFormContent", fields);
        }
        // next returns the first screen started after the taps.
        Activity add = start.next();
        // Example: footfall tapped first, stock second. The entry screen must carry F1 and the
        // footfall form's name, so the second tap did not replace the first form.
        assertEquals("F1", add.getIntent().getStringExtra("FormID"));
        assertEquals("Daily footfall", add.getIntent().getStringExtra("FormName"));
    }

    @Test
    public void dataReportRecordOfAFormWithAHiddenFieldKeepsEachValueUnderItsField() throws Exception {
        JsonArray records = server.table("subFormData").deepCopy();
        JsonObject form = server.find("subForms", "FormID", "F1");
        JsonArray fields = form.getAsJsonArray("Fields");
        JsonArray withHidden = new JsonArray();
        // An extra text field C0 is put before the form's own fields. The form then lists three
        // fields, while the entry screen is expected to show two rows.
        withHidden.add(JsonParser.parseString("{\"ControlID\":\"C0\",\"ControlName\":\"Checker\",\"ControlMemo\":\"Checker\","
                + "\"DataType\":\"0\",\"ControlType\":\"TextBox\",\"IsNull\":true,\"Visiable\":true}"));
        withHidden.addAll(fields);
        // The form row is changed in place, so the server serves the longer field list until the
        // finally block puts the original array back.
        form.add("Fields", withHidden);
        try {
            Activity list = openFootfall("412");
            StartLauncher.scrollTap(list.findViewById(R.id.data_report_datalist_img_set));
            Activity add = start.next();
            ViewGroup rows = add.findViewById(R.id.data_report_add_scrollview_linlayout_content);
            assertEquals(2, rows.getChildCount());   // the hidden field has no row
            // Row 0 is still the visitors field, even though C0 is first in the form's field list.
            WorkJobsTest.type(rows.getChildAt(0).findViewById(R.id.data_report_add_item_data_edit_number), "533");
            WorkJobsTest.type(rows.getChildAt(1).findViewById(R.id.data_report_add_item_data_edit_str), "Hail");
            pickHarbourStreet(add);
            StartLauncher.scrollTap(add.findViewById(R.id.data_report_save_relelayout_title_txt_save));
            assertTrue(StartLauncher.waitFor(add::isFinishing));
            JsonArray now = server.table("subFormData");
            // The newly saved record is the last element of the table.
            JsonObject kept = now.get(now.size() - 1).getAsJsonObject().getAsJsonObject("Values");
            // The values must be keyed by field name: 533 under Visitors and Hail under Weather,
            // whatever position C0 takes in the list.
            assertEquals(kept.toString(), "533", kept.get("Visitors").getAsString());
            assertEquals(kept.toString(), "Hail", kept.get("Weather").getAsString());
        } finally {
            // The original Fields array object is put back, so the form is served as it was before
            // this test.
            form.add("Fields", fields);
            while (server.table("subFormData").size() > 0) server.table("subFormData").remove(0);
            server.table("subFormData").addAll(records);
        }
    }

    /** The record's store, Harbour Street, picked in the organisation chooser of the record's entry screen. */
    private void pickHarbourStreet(Activity add) throws Exception {
        // The domain row opens the organisation chooser for a result.
        StartLauncher.scrollTap(add.findViewById(R.id.data_report_search_relelayout_domain));
        Activity chooser = start.next();
        XListView org = chooser.findViewById(R.id.store_choose_xlistview);
        // The chooser's organisation tree loads from the server. The area row must show before it
        // can be opened.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(org).contains("East area")));
        // Tapping the area shows its stores, and tapping the store picks it and sets the chooser's
        // result.
        StartLauncher.tapRow(org, "East area");
        StartLauncher.tapRow(org, "Harbour Street");
        // Robolectric does not deliver results between screens by itself. The chooser's result
        // code and intent are handed to the entry screen against the intent it started for a
        // result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Opens field sign-in from its tile with the GPS fix of a phone standing 100 m north of East
     * Mall (the map SDK shifts it onto the map's grid) and waits for the near stores.
     */
    private ActivityController<FieldSignActivity> fieldSign() throws Exception {
        // The application's location manager is the one the screen asks, so its shadow controls
        // the fixes the screen receives.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is turned on so the screen's request for GPS updates can be made.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Built with a controller rather than start.open, so callers can pause, stop and destroy
        // the screen themselves. setup takes it through create, start, resume and visible.
        ActivityController<FieldSignActivity> screen = Robolectric.buildActivity(FieldSignActivity.class,
                start.tileIntent("19", 137438953472L, 0, R.string.Field_Sign_in)).setup();
        // A fix simulated before the screen has registered its GPS request would reach no
        // listener, so the test waits for the request first.
        assertTrue(StartLauncher.waitFor(() -> !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2319);
        here.setLongitude(121.471);
        // Accuracy 12 comes back on screen as "12m" under the accuracy label.
        here.setAccuracy(12);
        // The fix is stamped with the current time, so it is as fresh as a real one.
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        XListView stores = screen.get().findViewById(R.id.fieldsign_activity_xlv);
        // The near stores list comes from the server after the fix. The farther store showing
        // means the whole answer has been listed.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("Harbour Street")));
        return screen;
    }

    @Test
    public void fieldSignAtAPositionListsTheNearStoresAndSignsInAtTheOneThere() throws Exception {
        ActivityController<FieldSignActivity> screen = fieldSign();
        FieldSignActivity sign = screen.get();
        try {
            XListView stores = sign.findViewById(R.id.fieldsign_activity_xlv);
            start.write(sign);
            String shown = rowTexts(sign);
            // The accuracy label is followed by a newline and the 12 set on the simulated fix,
            // shown in metres.
            assertTrue(shown, shown.contains(sign.getString(R.string.local_accuracy) + "\n12m"));
            assertTrue(shown, shown.indexOf("East Mall") < shown.indexOf("Harbour Street"));   // nearest first
            assertFalse(shown, shown.contains("North Square"));   // another company's
            // Harbour Street is two kilometres away
            StartLauncher.tapRow(stores, "Harbour Street");
            // Tapping a store row opens a dialog of actions. Row 0 of its list is sign-in.
            StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 0);   // sign in
            // The store is too far from the fix, so sign-in stops with a toast and sends nothing.
            assertEquals(sign.getString(R.string.Too_far_to_sign_in), ShadowToast.getTextOfLatestToast());
            // at East Mall: a selfie, then the sign-in
            StartLauncher.tapRow(stores, "East Mall");
            StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 0);
            // The hint dialog's confirm button goes on to take the selfie.
            StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
            // The camera screen was started for a result. Its intent is needed to hand the picked
            // photo back.
            ShadowActivity.IntentForResult camera = shadowOf(sign).getNextStartedActivityForResult();
            File selfie = File.createTempFile("selfie", ".jpg");
            // A few bytes are enough: the test only compares them with the bytes the server
            // received.
            Files.write(selfie.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            // The photo comes back as a one-item list of LocalMedia under
            // PictureConfig.EXTRA_RESULT_SELECTION, with the temp file's path and an image type.
            shadowOf(sign).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                    new ArrayList<>(Collections.singletonList(new LocalMedia(selfie.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
            // Sign-in needs the upload and the server's answer first, so the success toast is
            // waited for.
            assertTrue(StartLauncher.waitFor(() -> sign.getString(R.string.Succeeded_in_signing_in).equals(ShadowToast.getTextOfLatestToast())));
            JsonObject kept = server.find("signIns", "StoreId", "S1");
            assertEquals("u1", kept.get("UserId").getAsString());
            // The raw fix was 31.2319, which is 0.0019 from 31.230 and outside the 0.001 allowed.
            // The stored latitude is therefore the shifted position, not the fix itself.
            assertEquals(31.230, kept.get("Latitude").getAsDouble(), 0.001);
            // Element 1 of the server's upload entry under the sign-in's FileId is compared with
            // the selfie's bytes read back from the file.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(selfie.toPath()), (byte[]) server.uploads.get(kept.get("FileId").getAsString())[1]));
            // the history lists it first, above the earlier one at Harbour Street; its row shows the selfie
            StartLauncher.tap(sign.findViewById(R.id.fieldsign_activity_img_set));
            Activity history = start.next();
            assertTrue(StartLauncher.waitFor(() -> rowTexts(history).contains("Harbour Street")));
            start.write(history);
            // The new sign-in must come before the older one, so the history lists newest first.
            assertTrue(rowTexts(history), rowTexts(history).indexOf("East Mall") < rowTexts(history).indexOf("Harbour Street"));
            StartLauncher.tap(StartLauncher.scrolledTo((XListView) history.findViewById(R.id.fieldsign_record_xlv), "East Mall"));   // the row opens its photo
            String photo = shadowOf(history).getNextStartedActivity().getStringExtra("Url");
            // The photo viewer gets a URL made of the server's address, /Files/Download/, the
            // sign-in's FileId and a slash. Only that prefix is checked.
            assertTrue(photo, photo.startsWith(server.url() + "/Files/Download/" + kept.get("FileId").getAsString() + "/"));
        } finally {
            // The controller built the screen, so the test ends it the same way, even when an
            // assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void fieldSignListPulledDownIsFetchedAgain() throws Exception {
        ActivityController<FieldSignActivity> screen = fieldSign();
        // The store row is changed in place after the list has already shown it.
        JsonObject harbour = server.find("stores", "StoreId", "S2");
        try {
            harbour.addProperty("StoreName", "Harbour Street Outlet");   // renamed since the list came
            XListView stores = screen.get().findViewById(R.id.fieldsign_activity_xlv);
            // Dragging the list 600 down pulls it past its refresh point, so it asks the server
            // again.
            WorkJobsTest.drag(stores, 600);
            // Only a fresh fetch can show the new name.
            assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("Harbour Street Outlet")));
        } finally {
            // The old name is put back for the other tests.
            harbour.addProperty("StoreName", "Harbour Street");
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void storePositionShowsTheLastSignInThereAndTheRouteWhenTooFar() throws Exception {
        ActivityController<FieldSignActivity> screen = fieldSign();
        try {
            StartLauncher.tapRow((XListView) screen.get().findViewById(R.id.fieldsign_activity_xlv), "Harbour Street");
            // Row 1 of the store's action dialog opens the store's position on the map.
            StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // Read the Map
            Activity position = start.next();
            TextView last = position.findViewById(R.id.fs_act_store_position_tv_signtime);
            // The last sign-in line is filled from the server, so the test waits until it has
            // text.
            assertTrue(StartLauncher.waitFor(() -> last.getText().length() > 0));
            start.write(position);
            // The line begins with the last sign-in label. The sign-in time after it is not
            // checked.
            assertTrue(last.getText().toString(), last.getText().toString().startsWith(position.getString(R.string.Last_Signing_in)));
            // at the next GPS fix, 1.6 km away: no sign-in here, the route
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.2319);
            here.setLongitude(121.471);
            here.setTime(System.currentTimeMillis());
            // The position screen's own location manager gets this fix. No accuracy is set this
            // time.
            shadowOf((LocationManager) position.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            TextView sign = position.findViewById(R.id.fs_act_store_position_tv_sign);
            assertTrue(StartLauncher.waitFor(() -> sign.getText().length() > 0));
            // Example: the fix is about 1.6 km from the store, too far to sign in, so the action
            // text offers the route instead.
            assertEquals(position.getString(R.string.View_Route), sign.getText().toString());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * At East Mall's position the sign-in photo is refused by the file server (it answers "-1"):
     * the loading dialog closes and the retry is offered.
     */
    @Test
    public void storePositionSignInPhotoRefusedOffersTheRetry() throws Exception {
        // The upload address is saved first and put back in finally, so later tests upload where
        // they started.
        String upload = Common.UPLOAD_URL;
        ActivityController<FieldSignActivity> screen = fieldSign();
        // The HttpServer returned here is stopped with no delay after the test, whether or not the
        // test passed.
        com.sun.net.httpserver.HttpServer files = StartLauncher.refusingUploads();
        try {
            photoSignInAtEastMallOffersTheRetry(screen);
        } finally {
            Common.UPLOAD_URL = upload;
            // stop(0) closes the server at once instead of waiting for open exchanges.
            files.stop(0);
            screen.pause().stop().destroy();
        }
    }

    /**
     * At East Mall's position the sign-in photo finds the file server down (the upload throws): the
     * loading dialog closes and the retry is offered.
     */
    @Test
    public void storePositionSignInPhotoWithTheFileServerDownOffersTheRetry() throws Exception {
        String upload = Common.UPLOAD_URL;
        ActivityController<FieldSignActivity> screen = fieldSign();
        // The server is stopped before the upload, so the upload finds nothing answering there.
        StartLauncher.refusingUploads().stop(0);   // its address answers no more
        try {
            photoSignInAtEastMallOffersTheRetry(screen);
        } finally {
            Common.UPLOAD_URL = upload;
            // Only the address and the screen need restoring; the server is already stopped.
            screen.pause().stop().destroy();
        }
    }

    /**
     * East Mall › Read the Map › Sign in with a photo taken: the upload fails, the loading dialog is
     * closed and the retry is offered.
     */
    private void photoSignInAtEastMallOffersTheRetry(ActivityController<FieldSignActivity> screen) throws Exception {
        // Row 1 of the near store's dialog opens its position screen.
        StartLauncher.tapRow((XListView) screen.get().findViewById(R.id.fieldsign_activity_xlv), "East Mall");
        StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // Read the Map
        Activity position = start.next();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2319);
        here.setLongitude(121.471);
        here.setTime(System.currentTimeMillis());
        // This is the same point as the fix from fieldSign, close enough to the near store for the
        // action to read sign-in rather than the route.
        shadowOf((LocationManager) position.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TextView sign = position.findViewById(R.id.fs_act_store_position_tv_sign);
        // The action text is waited for until it is exactly the sign-in string. Tapping earlier
        // would hit a blank or different action.
        assertTrue(StartLauncher.waitFor(() -> position.getString(R.string.Sign_in).equals(sign.getText().toString())));
        StartLauncher.tap(sign);
        StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));   // take a photo
        // The camera intent is the one the position screen started for a result after the photo
        // hint.
        ShadowActivity.IntentForResult camera = shadowOf(position).getNextStartedActivityForResult();
        File selfie = File.createTempFile("selfie", ".jpg");
        Files.write(selfie.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(position).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(selfie.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg", 0, 0)))));
        // The retry must show in an open dialog. The decor view's text is searched because the
        // message sits in the dialog's own window.
        assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && rowTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(position.getString(R.string.Uploading_failed_Try_again))));
        // Every shown dialog of exactly the AppCompatDialog class must be closed. The exact class
        // match leaves the retry dialog and any subclass unchecked.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.getClass() == android.support.v7.app.AppCompatDialog.class) assertFalse(shown.isShowing());   // the loading dialog
        }
    }

    /** Opens the East Mall log book from its tile and returns its records' screen once a record shows the form named. */
    private Activity logBookRecords(String form) throws Exception {
        // The log book tile is opened with no module code and no extra rights.
        Activity log = tile(null, 0, 0, R.string.handover_log_book);
        XListView books = log.findViewById(R.id.daily_main_lvi_store);
        // The log books load from the server after the screen opens.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(books).contains("East Mall")));
        StartLauncher.tapRow(books, "East Mall");
        Activity records = start.next();
        XListView rows = records.findViewById(R.id.dailylog_store_lvi_store);
        // The form name showing in a record means that store's records have loaded.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains(form)));
        return records;
    }

    @Test
    public void formFilledInALogBookRecordOpensWithItsValues() throws Exception {
        XListView rows = logBookRecords("Closing check").findViewById(R.id.dailylog_store_lvi_store);
        // Both forms are listed together in the store's records.
        assertTrue(rowTexts(rows).contains("Shelf stock"));
        StartLauncher.tapText(rows, "Closing check");
        Activity form = start.next();
        // A filled single-copy form opens in TaskTableSingle2Activity.
        assertEquals(TaskTableSingle2Activity.class, form.getClass());
        // 215.50 is one of the record's stored values; its showing means the form has been filled
        // from the server.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(form).contains("215.50")));
        start.write(form);
        String shown = rowTexts(form);
        // The field titles and a filled value must all show, not just the number waited for.
        assertTrue(shown, shown.contains("Alarm set by") && shown.contains("Lee") && shown.contains("Cash in till"));
    }

    @Test
    public void formFilledForANewLogBookRecordIsKeptAsItsDraft() throws Exception {
        Activity records = logBookRecords("Closing check");
        // The message icon opens the templates for a new record.
        StartLauncher.scrollTap(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Closing report") != null));
        StartLauncher.tapText(templates.getWindow().getDecorView(), "Closing report");
        Activity send = start.next();
        RecyclerView forms = send.findViewById(R.id.form_rv);
        // The template's forms arrive after the send screen opens.
        assertTrue(StartLauncher.waitFor(() -> withText(forms, "Closing check") != null));
        StartLauncher.tapText(forms, "Closing check");
        Activity form = start.next();
        assertEquals(TaskTableSingle2Activity.class, form.getClass());
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Cash in till")));
        // field finds each input by its title, however the list has scrolled.
        WorkJobsTest.type(field(items, "Alarm set by"), "Sam");
        WorkJobsTest.type(field(items, "Cash in till"), "180.25");
        // Complete closes the form; the values are then on the server as a draft.
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        // kept on the server as the user's draft of this log book, and back when the form opens again
        JsonObject draft = server.find("formDrafts", "LogicKey", "LB1");
        // The draft's JSON holds the typed text as a Content value and the amount 180.25.
        assertTrue(draft.toString(), draft.toString().contains("\"Content\":\"Sam\"") && draft.toString().contains("180.25"));
        // The send screen is still open under the closed form, so the same row opens the form
        // again.
        StartLauncher.tapText(forms, "Closing check");
        Activity again = start.next();
        RecyclerView kept = again.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(kept).contains("180.25")));
        // The reopened form shows the draft's values in the same fields.
        assertEquals("Sam", field(kept, "Alarm set by").getText().toString());
        assertEquals("180.25", field(kept, "Cash in till").getText().toString());
    }

    @Test
    public void aRecordSentWithItsFormIsListedAndFound() throws Exception {
        server.table("formDrafts").remove(server.find("formDrafts", "LogicKey", "LB1"));   // another test's draft of the form
        try {
            // The body is a separate method so that the finally block above always removes the
            // sent record.
            sendRecordAndFindIt();
        } finally {
            server.table("logBookContents").remove(server.find("logBookContents", "Content", "Second pallet due Thursday."));   // East Mall's newest for the other tests
        }
    }

    private void sendRecordAndFindIt() throws Exception {
        Activity log = tile(null, 0, 0, R.string.handover_log_book);
        XListView books = log.findViewById(R.id.daily_main_lvi_store);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(books).contains("East Mall")));
        StartLauncher.tapRow(books, "East Mall");
        Activity records = start.next();
        XListView rows = records.findViewById(R.id.dailylog_store_lvi_store);
        // A known record showing means the store's timeline has loaded.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Window lights replaced.")));
        StartLauncher.touch(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Closing report") != null));
        StartLauncher.touch(withText(templates.getWindow().getDecorView(), "Closing report"));
        Activity send = start.next();
        RecyclerView forms = send.findViewById(R.id.form_rv);
        assertTrue(StartLauncher.waitFor(() -> withText(forms, "Closing check") != null));
        ((EditText) send.findViewById(R.id.dailylog_send_edttxt_content)).setText("Second pallet due Thursday.");
        // the template's form not filled yet: the server's check stops the send
        StartLauncher.touch(send.findViewById(R.id.dailylog_send_txt_send));
        // idle runs the send's queued work, so the server's check has answered before the button
        // is looked at.
        StartLauncher.idle();
        // The button must be enabled again after the refused send, so the user can retry.
        assertTrue(StartLauncher.waitFor(() -> send.findViewById(R.id.dailylog_send_txt_send).isEnabled()));
        // The refused send left no record on the server.
        assertNull(server.find("logBookContents", "Content", "Second pallet due Thursday."));
        StartLauncher.touch(withText(forms, "Closing check"));
        Activity form = start.next();
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Cash in till")));
        // setText fills the inputs directly, unlike the other tests' WorkJobsTest.type.
        field(items, "Alarm set by").setText("Kim");
        field(items, "Cash in till").setText("99.10");
        StartLauncher.tap(form.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(form::isFinishing));
        // The form is now filled, so the second send passes the server's check.
        StartLauncher.touch(send.findViewById(R.id.dailylog_send_txt_send));
        // the upload queue posts the record; the timeline lists it
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Second pallet due Thursday.")));
        JsonObject kept = server.find("logBookContents", "Content", "Second pallet due Thursday.");
        assertEquals("u1", kept.get("UserId").getAsString());
        // The filled form is kept as a copy whose TimeLineId is the sent record's ContentId, which
        // links the form to the record.
        JsonObject copy = server.find("userForms", "TimeLineId", kept.get("ContentId").getAsString());
        // The copy holds the values typed into the form, not the record's text.
        assertTrue(copy.toString(), copy.toString().contains("\"Content\":\"Kim\"") && copy.toString().contains("99.10"));
        // the log books' search finds it, and the log book by its name
        StartLauncher.touch(log.findViewById(R.id.dailylog_main_imgview_search));
        Activity search = start.next();
        EditText words = ((Searchbar) search.findViewById(R.id.dailylog_search_searchbar)).getmEdttxt();
        words.setText("pallet");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(search.findViewById(R.id.listView_dailylogmessage)).contains("Second pallet due Thursday.")));
        // The earlier record does not hold the word, so it must not be listed by the search.
        assertFalse(rowTexts(search).contains("Window lights replaced."));
        // The lower-case word must still list the log book whose name begins with a capital.
        words.setText("east");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Log books found by name go in a different list from the records found by word.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(search.findViewById(R.id.listView_dailylog)).contains("East Mall")));
    }

    @Test
    public void newMessagesListTheRecordsThatNameTheUser() throws Exception {
        Activity log = tile(null, 0, 0, R.string.handover_log_book);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(log).contains("East Mall")));
        // The tips icon opens the new messages for the signed-in user.
        StartLauncher.touch(log.findViewById(R.id.dailylog_main_imgview_tips));
        Activity messages = start.next();
        assertTrue(StartLauncher.waitFor(() -> rowTexts(messages).contains("Window lights replaced.")));
        String shown = rowTexts(messages);
        // A message shows the store name and an @ followed by the string for the user.
        assertTrue(shown, shown.contains("Lee Store") && shown.contains("@" + messages.getString(R.string.dailyrecord_atme)));
    }

    /** The input of the form item whose title (numbered, with a mark when required) holds title, scrolled into view. */
    private static EditText field(RecyclerView items, String title) {
        // A RecyclerView only has children for items in view, so each adapter position is scrolled
        // to before its children are searched.
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            // idle lets the scroll lay out and bind the items in view before they are read.
            StartLauncher.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView shown = items.getChildAt(i).findViewById(R.id.title_tv);
                // The title is matched with contains, because the shown title adds a number and,
                // for required fields, a mark.
                if (shown != null && shown.getText().toString().contains(title)) return items.getChildAt(i).findViewById(R.id.content_et);
            }
        }
        // No visible item's title held the text at any scroll position, so the test fails with the
        // missing title.
        throw new AssertionError("no item " + title);
    }

    @Test
    public void multiCopyFormOfALogBookRecordOpensItsTablePage() throws Exception {
        // The form name shows in a record of the store's timeline.
        XListView rows = logBookRecords("Shelf stock").findViewById(R.id.dailylog_store_lvi_store);
        StartLauncher.tapText(rows, "Shelf stock");
        Activity table = start.next();
        // A multi-copy form opens a web page in MultiTableH5Activity instead of the native form.
        assertEquals(MultiTableH5Activity.class, table.getClass());
        String url = ((com.tencent.smtt.sdk.WebView) table.findViewById(R.id.web_view)).getUrl();
        // The page is the H5 address with the look-to-table route and a token query.
        assertTrue(url, url.startsWith(Common.H5_URL + "#/formlooktotable?token="));
        // The URL carries the form ID, type 1, the record's logic key and the log book source
        // type.
        assertTrue(url, url.contains("&formid=502&") && url.contains("&type=1&logickey=LC1&sourcetype=HOB&"));
        assertEquals("Shelf stock", ((TextView) table.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A new record's multi-copy form: its table page reports the selected row through the bridge, which Android calls on a thread of its own; the add and edit bar shows with edit on. */
    @Test
    public void multiCopyFormOfANewRecordShowsItsBarWhenThePageReportsTheSelectedRow() throws Exception {
        // The template's FormIds array is changed in place; the finally block removes the added
        // ID.
        JsonArray forms = server.find("logBookTemplates", "Id", "LT1").getAsJsonArray("FormIds");
        forms.add(502);   // Closing report also holds Shelf stock
        try {
            Activity records = logBookRecords("Closing check");
            StartLauncher.scrollTap(records.findViewById(R.id.dailylog_store_imgview_message));
            Activity templates = start.next();
            StartLauncher.tapText(templates.getWindow().getDecorView(), "Closing report");
            Activity send = start.next();
            RecyclerView rows = send.findViewById(R.id.form_rv);
            assertTrue(StartLauncher.waitFor(() -> withText(rows, "Shelf stock") != null));
            StartLauncher.tapText(rows, "Shelf stock");
            // next with a class waits for a screen of that class.
            Activity table = start.next(MultiTableH5Activity.class);
            // getView gives the platform WebView inside the wrapper, which is what Robolectric's
            // shadow exposes.
            android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) table.findViewById(R.id.web_view)).getView();
            // "Android" is the name the page calls the bridge by. The shadow returns the object
            // registered under it.
            Object bridge = shadowOf(web).getJavascriptInterface("Android");
            java.lang.reflect.Method select = bridge.getClass().getDeclaredMethod("getSelectParams", String.class);
            // The method is made reachable by reflection, as the page would reach it, whatever its
            // declared access.
            select.setAccessible(true);
            // A one-element array lets the thread hand back any failure, since the lambda cannot
            // assign a local variable.
            Throwable[] thrown = new Throwable[1];
            Thread page = new Thread(() -> {
                try {
                    // The argument is the page's JSON for the first row selected, of form 502.
                    select.invoke(bridge, "{\"selectIndex\":0,\"data\":{\"FormId\":502}}");
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // InvocationTargetException only wraps the failure, so its cause is kept.
                    thrown[0] = e.getCause();
                } catch (IllegalAccessException e) {
                    thrown[0] = e;
                }
            });
            page.start();
            // join waits for the call to end before the thread's result is read.
            page.join();
            // The message prints the failure, if any, so a throw from the bridge is shown rather
            // than lost.
            assertNull(String.valueOf(thrown[0]), thrown[0]);
            View edit = table.findViewById(R.id.edit_data_ll);
            assertTrue(StartLauncher.waitFor(() -> edit.isShown() && edit.isEnabled()));
            // Alpha 1 means the bar is fully opaque, not faded as when editing is off.
            assertEquals(1f, edit.getAlpha(), 0f);
        } finally {
            // The added ID is the last element, so removing the last element restores the
            // template's form list.
            forms.remove(forms.size() - 1);
        }
    }

    @Test
    public void storeGpsCorrectionFollowsTheCompanysStoreRulesAndIsSentForApproval() throws Exception {
        JsonObject user = server.find("users", "UserId", "u1");
        // The current rights are read so the added bit can be taken off again.
        long rights = user.get("Rights").getAsLong();
        user.addProperty("Rights", rights | 17592186044416L);   // store extension rules apply
        Activity main;
        try {
            start.launch();
            Activity login = start.next();
            start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
            main = start.next();
        } finally {
            // The rights are restored as soon as sign-in is done, whether or not it worked. The
            // rest of the test uses the screens already opened.
            user.addProperty("Rights", rights);
        }
        // the main screen loads the company's store rules: form data may be edited, base info
        // (the position) not, and changing it needs a reason
        StoreProfileInfo rules = StoreProfileInfo.getInstance();
        // The rules arrive after the main screen opens, so the first check waits and the others
        // read the filled rules.
        assertTrue(StartLauncher.waitFor(() -> rules.judgementRequiredAllowEdit(StoreExtensionType.form)));
        assertFalse(rules.judgementRequiredAllowEdit(StoreExtensionType.baseInfo));
        // A need-reason value of 1 for base info is what sends the correction through the reason
        // screen below.
        assertEquals(1, rules.getNeedReasonValue(StoreExtensionType.baseInfo));
        // a check-list started away from East Mall offers the correction of its position
        new CorrectionUtil().hintCorrection(main, "{\"ProjectStoreId\":\"PS1\",\"StoreName\":\"East Mall\",\"StoreGPS\":"
                + "{\"StoreId\":\"S1\",\"GPSAddress\":\"1 Mall Road\",\"GPSSorce\":\"AMap\",\"Latitude\":31.23,\"Longitude\":121.47}}");
        // idle lets the hint dialog show before its confirm button is looked up.
        StartLauncher.idle();
        StartLauncher.scrollTap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        Activity correction = start.next();
        assertEquals(CorrectionStoreActivity.class, correction.getClass());
        // The approval hint shows because the company's rules require approval for this change.
        assertTrue(StartLauncher.waitFor(() -> correction.findViewById(R.id.approval_hint_tv).getVisibility() == View.VISIBLE));
        // the map picker opens at once; its answer (its map search needs the map service's web
        // geocoder) is the store at its new point
        ShadowActivity.IntentForResult picker = shadowOf(correction).getNextStartedActivityForResult();
        // The correction screen starts the map picker for a result as soon as it opens.
        assertEquals(SetStorePositionActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker receives the store's details as a serializable extra; the test edits them as
        // the picker would.
        StoreDetailInfo moved = (StoreDetailInfo) picker.intent.getSerializableExtra("storeDetail");
        moved.setGPSAddress("3 Mall Road");
        // The new point goes into the first element of the store's coordinates array.
        moved.getCoordinates()[0].setLatitude(31.2315);
        moved.getCoordinates()[0].setLongitude(121.4722);
        // The edited details are handed back as the picker's result, under the same extra name it
        // received them by.
        shadowOf(correction).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("storeDetail", moved));
        assertEquals("3 Mall Road", ((TextView) correction.findViewById(R.id.new_store_address_tv)).getText().toString());
        // The title's right text submits the new position; with a reason required it opens the
        // reason screen first.
        StartLauncher.scrollTap(((TitleView) correction.findViewById(R.id.title_view)).getRightTextView());
        Activity reason = start.next();
        assertEquals(ReasonChangeActivity.class, reason.getClass());
        WorkJobsTest.type(reason.findViewById(R.id.addissue_edttxt_title), "The entrance moved to the side street.");
        StartLauncher.scrollTap(((TitleView) reason.findViewById(R.id.title_view)).getRightTextView());
        // The reason screen finishes once the correction is sent.
        assertTrue(StartLauncher.waitFor(reason::isFinishing));
        JsonObject sent = server.find("gpsCorrections", "StoreId", "S1");
        assertEquals("The entrance moved to the side street.", sent.get("Reason").getAsString());
        assertEquals("waiting", sent.get("Status").getAsString());   // the company approves changes first
        // The stored latitude is an exact value different from the 31.2315 picked. It is compared
        // with a delta of zero.
        assertEquals(31.22907552391867, server.find("storePositions", "StoreId", "S1").get("Latitude").getAsDouble(), 0);
        server.table("gpsCorrections").remove(sent);   // a waiting correction stops the next one being offered
    }

    /** The shown row of a data report's record list (one list cell holds all rows) that shows text. */
    private static View dataRow(Activity list, String text) throws InterruptedException {
        // The whole record list is one XListView; withText finds the view showing the text inside
        // it.
        XListView rows = list.findViewById(R.id.xlistview);
        // The row's text can arrive after the screen opens, so it is waited for first.
        assertTrue(StartLauncher.waitFor(() -> withText(rows, text) != null));
        // The view is looked up again after the wait, so the one returned is the view found at
        // return time.
        return withText(rows, text);
    }

}
