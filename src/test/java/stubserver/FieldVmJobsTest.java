package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.fieldsign.activity.LocationSignActivity;
import com.syrevel.retailplus.vm.RecordListActivity;
import com.syrevel.retailplus.vm.ThemeActivity;
import com.syrevel.retailplus.vm.VMRemindMemberActivity;
import com.syrevel.retailplus.vm.activity.VMProjectImgActivity;
import com.syrevel.widget.XListView;
import com.zenvovio.widget.addissue.PositionView2;
import com.syrevel.retailplus.incomplete.activity.AccessoriseDetailActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteDetailActivity;
import com.syrevel.retailplus.incomplete.activity.IncompleteStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Field sign-in (quick sign-in, the track), visual merchandising (the project photo wall, a
 * display's reminders, photos of a project display by theme) and defect requests (notes, steps,
 * handling), each from the launcher and sign-in, on the server stand-in (FieldVmEndpoints,
 * WorkEndpoints).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class FieldVmJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    private JsonObject user, owner;
    private Runnable kept;

    /** Demo (u1) and its company as the seed has them; a test gives them rights or modules, and changes records: all restored after. */
    @Before
    public void records() {
        user = server.find("users", "UserId", "u1");
        owner = server.find("owners", "OwnerId", "O1");
        kept = StartLauncher.keep();
    }

    @After
    public void restore() {
        kept.run();
    }

    private void grant(long rights, long mntRights) {
        user.addProperty("Rights", user.get("Rights").getAsLong() | rights);
        user.addProperty("MntRights", user.get("MntRights").getAsLong() | mntRights);
    }

    /** The incomplete tile (module 36) of a user with the tile's right and these maintenance rights, on the tab (left_tv, right_tv). */
    private Activity defects(long mntRights, int tab) throws Exception {
        grant(0, mntRights);
        Activity list = start.open(start.tileIntent("36", 0, 2097152L, R.string.incomplete));
        StartLauncher.tap(list.findViewById(tab));
        return list;
    }

    /** The defect detail of the caller's company by detail id (DPRDId), as the stand-in keeps it. */
    private static JsonObject defectDetail(String id) {
        for (JsonElement r : server.table("defectRequests")) {
            for (JsonElement d : r.getAsJsonObject().getAsJsonArray("DetailList")) {
                if (id.equals(d.getAsJsonObject().get("DPRDId").getAsString())) return d.getAsJsonObject();
            }
        }
        throw new AssertionError("no detail " + id);
    }

    private static JsonObject last(com.google.gson.JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Presses the action button (its frame) of a detail once it shows, and picks the row of the chooser that shows text. */
    private void choose(Activity detail, int action, String text) throws Exception {
        View button = detail.findViewById(action);
        assertTrue(StartLauncher.waitFor(button::isShown));
        again(button);
        StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), text);
    }

    /** Taps the request's row (in its store's nested list) that shows text, and opens the screen it starts. */
    private Activity openRequest(Activity list, String text) throws Exception {
        View[] shown = new View[1];
        assertTrue(text, StartLauncher.waitFor(() -> (shown[0] = withText(list.getWindow().getDecorView(), text)) != null));
        start.write(list);
        View v = shown[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return press(list, v);
    }

    /**
     * Presses v as a finger does (it must lie on the screen) until the app starts a screen, which
     * it opens; a press within a second of the last is dropped (SingleClick).
     */
    private Activity press(Activity a, View v) throws Exception {
        assertTrue(StartLauncher.waitFor(() -> {
            again(v);
            try {
                StartLauncher.drain();   // a press that asks the server first starts its screen with the answer
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return shadowOf(a.getApplication()).peekNextStartedActivity() != null;
        }));
        return start.next();
    }

    /** Fails unless v is shown with some of it inside the window (where a finger reaches it). */
    private static void onScreen(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        assertTrue(v + " is not on the screen", v.isShown() && v.getGlobalVisibleRect(r) && r.height() > 0 && r.width() > 0);
    }

    /** A GPS fix at this point, as the phone's location service hands it on. */
    private static void fix(double latitude, double longitude) {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
    }

    private static void gpsOn() throws Exception {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static boolean asksForPosition() {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return !shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
    }

    @Test
    public void quickSignInKeepsItsPlaceAndRemarkAndTheRecordsShowIt() throws Exception {
        gpsOn();
        Activity sign = start.open(start.tileIntent("19", 137438953472L, 0, R.string.Field_Sign_in));
        assertTrue(StartLauncher.waitFor(FieldVmJobsTest::asksForPosition));
        fix(31.2319, 121.471);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(sign).contains("East Mall")));
        // the quick sign-in header asks for a new fix, and at it opens the sign-in of this place
        View header = withText(sign.getWindow().getDecorView(), sign.getString(R.string.store_quick_sign_in));
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        StartLauncher.tap(header);
        fix(31.2402, 121.4803);
        Activity place = start.next(LocationSignActivity.class);
        EditText remark = place.findViewById(R.id.locationsign_edit_remark);
        assertTrue(remark.isShown() && remark.getHint().length() > 0);   // the box says what goes in it
        remark.setText("Met the mall manager at the side door");
        StartLauncher.tap(place.findViewById(R.id.locationsign_txt_save));
        assertTrue(StartLauncher.waitFor(place::isFinishing));
        JsonObject kept = server.find("signIns", "Remark", "Met the mall manager at the side door");
        assertEquals("u1", kept.get("UserId").getAsString());
        assertEquals("00000000-0000-0000-0000-000000000000", kept.get("StoreId").getAsString());   // no store
        assertEquals(31.235, kept.get("Latitude").getAsDouble(), 0.015);   // where the phone stands (on the map grid)
        // the sign-in records list it first; its row opens it with the remark
        StartLauncher.tap(sign.findViewById(R.id.fieldsign_activity_img_set));
        Activity records = start.next();
        XListView rows = records.findViewById(R.id.fieldsign_record_xlv);
        assertTrue(StartLauncher.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1));
        View first = StartLauncher.scrolledTo(rows, 1);   // past the list's header
        String time = ((TextView) first.findViewById(R.id.field_sign_record_item_txt_signdate)).getText().toString();
        StartLauncher.tap(first);   // the row opens it
        Activity shown = start.next();
        assertEquals("Met the mall manager at the side door", ((TextView) shown.findViewById(R.id.locationsign_txt_remark)).getText().toString());
        assertEquals(time.substring(0, 16), ((TextView) shown.findViewById(R.id.locationsign_txt_time)).getText().toString());   // as the row shows it
        start.write(shown);
    }

    @Test
    public void fieldWorkersTrackIsSentInWorkingHoursAndKept() throws Exception {
        owner.getAsJsonArray("ModelList").add(JsonParser.parseString(
                "{\"ModuleCode\":\"19\",\"ModuleName\":\"m\",\"SortNo\":9,\"Usable\":true,\"Tips\":\"\"}"));
        user.addProperty("IsOpenTrack", true);
        // the phone's clock shows noon: the track is kept from 8:30 to 17:41
        TimeZone zone = TimeZone.getDefault();
        long minute = System.currentTimeMillis() / 60000 % 1440;
        TimeZone.setDefault(new SimpleTimeZone((int) ((12 * 60 - minute) * 60000), "noon"));
        try {
            gpsOn();
            start.launch();
            start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
            Activity main = start.next();
            assertTrue(StartLauncher.waitFor(FieldVmJobsTest::asksForPosition));
            fix(31.2319, 121.471);
            assertTrue(StartLauncher.waitFor(() -> server.find("signLocus", "UserId", "u1") != null));
            JsonObject point = server.find("signLocus", "UserId", "u1");
            assertEquals(31.2319, point.get("Latitude").getAsDouble(), 0.01);
            assertEquals(System.currentTimeMillis() / 1000, point.get("TimeStamp").getAsLong(), 600);
            main.finish();   // its upload timer stops
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Waits until a RecyclerView shows count rows (-1: some; 0: none, the list hidden). */
    private static void rows(RecyclerView list, int count) throws Exception {
        assertTrue(list + " rows", StartLauncher.waitFor(() -> list.getAdapter() != null && (count == 0
                ? list.getAdapter().getItemCount() == 0 && !list.isShown()
                : list.isShown() && (count < 0 ? list.getChildCount() > 0 : list.getAdapter().getItemCount() == count && list.getChildCount() == count))));
        if (count != 0) onScreen(list.getChildAt(0));
    }

    @Test
    public void projectPhotoWallShowsTheCompanysProjectPhotosByStatusAndTheme() throws Exception {
        // Harbour Street joins Autumn shelves with no display yet: no photo of its own on the wall
        server.find("vmProjects", "ProjectId", "VP2").getAsJsonArray("Stores").add(JsonParser.parseString(
                "{\"StoreId\":\"S2\",\"Status\":0,\"VisualDisplayId\":\"\",\"StoreThumbnail\":\"\",\"PicCount\":0,\"PassPicCount\":0,\"NotQualifiedPicCount\":0}"));
        Activity vm = projectsTab();   // its photo wall icon
        Activity wall = press(vm, vm.findViewById(R.id.vm_main_imgview_guide));
        assertEquals(VMProjectImgActivity.class, wall.getClass());
        TextView waiting = wall.findViewById(R.id.approving), passed = wall.findViewById(R.id.vm_check_passed);
        assertTrue(StartLauncher.waitFor(() -> waiting.getText().toString().contains("(")));
        RecyclerView photos = wall.findViewById(R.id.recycler_view);
        rows(photos, -1);   // waiting for review: the Entrance table photo of Harbour Street's project display
        start.write(wall);
        assertEquals(wall.getString(R.string.Approving) + "(" + photos.getAdapter().getItemCount() + ")", waiting.getText().toString());
        assertEquals(wall.getString(R.string.vm_check_passed) + "(1)", passed.getText().toString());   // East Mall's snow scene
        // more filters > theme: the company's project topics
        Activity filters = press(wall, wall.findViewById(R.id.more_search_tv));
        Activity themes = press(filters, filters.findViewById(R.id.theme_tv));
        RecyclerView topics = themes.findViewById(R.id.recycle_view);
        rows(topics, 2);
        start.write(themes);
        View front = withText(topics, "Front window");
        while (!front.hasOnClickListeners()) front = (View) front.getParent();
        StartLauncher.tap(front);
        StartLauncher.tap(themes.findViewById(R.id.tv_save));
        StartLauncher.back(themes, filters);
        assertEquals("Front window", ((TextView) filters.findViewById(R.id.theme_tv)).getText().toString());
        StartLauncher.tap(filters.findViewById(R.id.tv_save));
        StartLauncher.back(filters, wall);
        rows(photos, 0);   // no Front window photo waits
        assertTrue(StartLauncher.waitFor(() -> waiting.getText().toString().equals(wall.getString(R.string.Approving) + "(0)")));
        again(passed);
        rows(photos, 1);   // the passed one is
        start.write(wall);
    }

    @Test
    public void theWallsProjectTypeIsPickedAgainAfterAReset() throws Exception {
        Activity vm = projectsTab();
        Activity wall = press(vm, vm.findViewById(R.id.vm_main_imgview_guide));
        Activity filters = press(wall, wall.findViewById(R.id.more_search_tv));
        TextView type = filters.findViewById(R.id.project_type_tv);
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) filters).getSupportFragmentManager();
        java.util.function.Supplier<android.support.v4.app.DialogFragment> list =
                () -> (android.support.v4.app.DialogFragment) fragments.findFragmentByTag(com.syrevel.retailplus.kpidataentry.KpiSettingListDialog.TAG);
        for (int round = 0; round < 2; round++) {
            again(type);   // the company's project types
            assertTrue(StartLauncher.waitFor(() -> list.get() != null && list.get().getDialog() != null && list.get().getDialog().isShowing()
                    && withText(list.get().getDialog().getWindow().getDecorView(), "Shelf") != null));
            StartLauncher.tapText(list.get().getDialog().getWindow().getDecorView(), "Shelf");
            list.get().dismiss();
            StartLauncher.idle();
            assertEquals("Shelf", type.getText().toString());
            StartLauncher.tap(filters.findViewById(R.id.tv_reset));   // then the filters are reset
            StartLauncher.idle();
            assertEquals("", type.getText().toString());
        }
    }

    @Test
    public void aWallPhotoOpensLargeAndItsGateOpensItsDisplaysRecords() throws Exception {
        Activity vm = projectsTab();
        Activity wall = press(vm, vm.findViewById(R.id.vm_main_imgview_guide));
        RecyclerView photos = wall.findViewById(R.id.recycler_view);
        rows(photos, -1);
        Activity photo = press(wall, photos.getChildAt(0));
        assertEquals(com.syrevel.retailplus.vm.activity.LookProjectMediaActivity.class, photo.getClass());
        assertEquals("1/" + photos.getAdapter().getItemCount(), ((TextView) photo.findViewById(R.id.visual_priject_detial_pic_count)).getText().toString());
        Activity records = press(photo, photo.findViewById(R.id.vm_gate_iv));   // the gate: the photo's display and its records
        assertEquals(RecordListActivity.class, records.getClass());
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.texts(records.getWindow().getDecorView()).contains("Winter windows 2026")));
    }

    @Test
    public void theWallsFailedPhotoSwipedToIsTheOneReplaced() throws Exception {
        server.find("vmMedia", "MediaId", "M6").addProperty("EnumPassStatus", 3);   // Lee's entrance table failed review too
        Activity vm = projectsTab();
        Activity wall = press(vm, vm.findViewById(R.id.vm_main_imgview_guide));
        TextView failed = wall.findViewById(R.id.vm_check_nopass);
        assertTrue(StartLauncher.waitFor(() -> failed.getText().toString().contains("(")));
        StartLauncher.drain();   // the waiting list's own reply is in before the filter is changed
        again(failed);
        StartLauncher.drain();   // and the failed list's before its rows are counted
        RecyclerView photos = wall.findViewById(R.id.recycler_view);
        rows(photos, 2);   // newest first: the entrance table, then my front window
        Activity photo = press(wall, photos.getChildAt(0));
        android.support.v4.view.ViewPager pages = photo.findViewById(R.id.visual_priject_item_detail_pic_viewpager);
        TextView count = photo.findViewById(R.id.visual_priject_detial_pic_count);
        assertTrue(StartLauncher.waitFor(() -> "1/2".contentEquals(count.getText())));
        pages.setCurrentItem(1, true);   // a finger swipes to my front window
        assertTrue(StartLauncher.waitFor(() -> "2/2".contentEquals(count.getText())));
        View upload = photo.findViewById(R.id.visual_project_details_upload_btn);
        assertTrue(StartLauncher.waitFor(upload::isShown));
        again(upload);
        photo(photo);
        assertTrue(StartLauncher.waitFor(() -> server.find("vmRecords", "RefId", "M7") != null));
        assertEquals(4, server.find("vmMedia", "MediaId", "M7").get("EnumPassStatus").getAsInt());   // replaced
        assertEquals(null, server.find("vmRecords", "RefId", "M6"));
        assertEquals(3, server.find("vmMedia", "MediaId", "M6").get("EnumPassStatus").getAsInt());
    }

    /** Signs in (with the rights granted) and opens VM's followed store: its displays. */
    private Activity storeDisplays(String store) throws Exception {
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        ListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains(store)));
        StartLauncher.tapRow(stores, store);
        return start.next();
    }

    /** Signs in (with the rights granted), opens VM's followed store and its display titled so, and returns the display's records. */
    private Activity display(String store, String title) throws Exception {
        Activity displays = storeDisplays(store);
        ListView list = displays.findViewById(R.id.vm_list_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains(title)));
        StartLauncher.tapRow(list, title);
        Activity records = start.next();
        assertEquals(RecordListActivity.class, records.getClass());
        return records;
    }

    @Test
    public void displaysRemindListIsChangedAndKept() throws Exception {
        Activity records = display("Harbour Street", "Harbour shelf");
        View menu = records.findViewById(R.id.visual_project_detail_menu);
        assertTrue(StartLauncher.waitFor(menu::isShown));
        StartLauncher.tap(menu);
        StartLauncher.idle();
        Activity remind = press(records, records.findViewById(R.id.fragment_visual_project_detail_new_txt_remind));
        assertEquals(VMRemindMemberActivity.class, remind.getClass());
        StartLauncher.tap(remind.findViewById(R.id.vm_add_txt_save));   // nobody added yet: nothing is sent
        StartLauncher.idle();
        assertEquals(null, server.find("vmReminds", "VisualDisplayId", "VD4"));
        GridView members = remind.findViewById(R.id.vm_add_gridview_addmember);
        StartLauncher.tap(members.getChildAt(0).findViewById(R.id.dailylog_add_addmember_item_img_photo));   // the add cell
        StartLauncher.idle();
        // The person chooser fills the screen: its people, and Finish in its bottom bar.
        ListView[] people = new ListView[1];
        assertTrue(StartLauncher.waitFor(() -> (people[0] = StartLauncher.filled(remind.getWindow().getDecorView(), R.id.stickyLV)) != null
                && rowTexts(people[0]).contains("Lee")));
        StartLauncher.tapRow(people[0], "Lee");
        StartLauncher.touch(remind.findViewById(R.id.new_chooseperson_frag_txt_finish));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(members).contains("Lee")));   // the grid is filled once the choice is handed back
        StartLauncher.tap(remind.findViewById(R.id.vm_add_txt_save));
        assertTrue(StartLauncher.waitFor(() -> server.find("vmReminds", "VisualDisplayId", "VD4") != null));
        assertEquals("u2", server.find("vmReminds", "VisualDisplayId", "VD4").get("UserId").getAsString());
        // asked again, the display's reminders are Lee
        Activity again = press(records, records.findViewById(R.id.fragment_visual_project_detail_new_txt_remind));
        GridView shown = again.findViewById(R.id.vm_add_gridview_addmember);
        assertTrue(rowTexts(shown), rowTexts(shown).contains("Lee"));
        start.write(again);
    }

    @Test
    public void aRemindedPersonIsTakenOffTheDisplaysReminders() throws Exception {
        JsonObject lee = new JsonObject();
        lee.addProperty("VisualDisplayId", "VD6");
        lee.addProperty("UserId", "u2");
        server.table("vmReminds").add(lee);   // Lee is reminded of my display already
        Activity records = display("Harbour Street", "Spring tables");
        View menu = records.findViewById(R.id.visual_project_detail_menu);
        assertTrue(StartLauncher.waitFor(menu::isShown));
        StartLauncher.tap(menu);
        StartLauncher.idle();
        Activity remind = press(records, records.findViewById(R.id.fragment_visual_project_detail_new_txt_remind));
        GridView members = remind.findViewById(R.id.vm_add_gridview_addmember);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(members).contains("Lee")));
        // Lee, the add cell and the delete cell
        assertEquals(3, members.getChildCount());
        StartLauncher.tap(members.getChildAt(2).findViewById(R.id.dailylog_add_addmember_item_img_photo));
        StartLauncher.idle();
        StartLauncher.tap(members.getChildAt(0).findViewById(R.id.img_delete));
        StartLauncher.idle();
        assertFalse(rowTexts(members).contains("Lee"));
        StartLauncher.tap(remind.findViewById(R.id.vm_add_txt_save));
        assertTrue(StartLauncher.waitFor(() -> server.find("vmReminds", "VisualDisplayId", "VD6") == null));
    }

    @Test
    public void backOnANewRecordWithWordsAsksBeforeLeaving() throws Exception {
        Activity records = display("Harbour Street", "Spring tables");
        Activity upload = press(records, records.findViewById(R.id.vm_record_list_imgview_add));
        EditText words = upload.findViewById(R.id.visual_project_et_item_detail_title);
        onScreen(words);
        words.setText("Third table by the till");
        upload.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));   // the phone's back key
        StartLauncher.idle();
        assertFalse(upload.isFinishing());   // it asks first
        StartLauncher.tap(inPopup(upload.getString(R.string.quit_enterprise_cancel)));
        StartLauncher.idle();
        assertFalse(upload.isFinishing());
        assertEquals("Third table by the till", words.getText().toString());
    }

    @Test
    public void photosAddedToAProjectDisplayTakeTheThemePicked() throws Exception {
        Activity records = display("Harbour Street", "Winter windows 2026");   // project VP1's display
        View add = records.findViewById(R.id.vm_record_list_imgview_add);
        Activity upload = press(records, add);
        View theme = upload.findViewById(R.id.fragment_visual_project_item_upload_utils_rl_theme);
        onScreen(theme);   // a project display's photos go under a theme
        android.widget.GridView photos = upload.findViewById(R.id.visual_project_gv_upload);
        StartLauncher.tapRow(photos, 0);   // the add cell
        photo(upload);
        ((EditText) upload.findViewById(R.id.visual_project_et_item_detail_title)).setText("Entrance table, second try");
        StartLauncher.tap(upload.findViewById(R.id.btn_send));   // no theme yet: nothing is sent
        StartLauncher.idle();
        assertEquals(null, server.find("vmRecords", "Comments", "Entrance table, second try"));
        Activity themes = press(upload, theme);
        assertEquals(ThemeActivity.class, themes.getClass());
        ListView topics = themes.findViewById(R.id.vm_act_theme_lv);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.containing(topics, "Entrance table") != null));
        start.write(themes);
        View entrance = StartLauncher.containing(topics, "Entrance table");
        while (entrance.getParent() != topics) entrance = (View) entrance.getParent();
        StartLauncher.tap(entrance);   // the row takes its own press
        StartLauncher.back(themes, upload);
        assertEquals("Entrance table", ((TextView) upload.findViewById(R.id.fragment_visual_project_item_upload_utils_tv_theme)).getText().toString());
        again(upload.findViewById(R.id.btn_send));
        // the photo goes up in the background, then the record of the display, under the theme
        assertTrue(StartLauncher.waitFor(() -> server.find("vmRecords", "Comments", "Entrance table, second try") != null));
        JsonObject kept = server.find("vmRecords", "Comments", "Entrance table, second try");
        assertEquals("VD5", kept.get("VisualDisplayId").getAsString());
        assertEquals("T2", kept.get("TopicId").getAsString());
        JsonObject shot = server.find("vmMedia", "DisplayDetailId", kept.get("VisualDisplayDetailId").getAsString());
        assertEquals(1, shot.get("EnumPassStatus").getAsInt());   // waits for review
    }

    @Test
    public void noteOnARepairRequestIsKeptWithItsPhotoAndShownInItsDetail() throws Exception {
        Activity detail = openRequest(defects(0, R.id.right_tv), "Needs a new pin");   // its row in the store's list
        assertEquals(IncompleteDetailActivity.class, detail.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Watch strap")));
        assertTrue(rowTexts(detail).contains(detail.getString(R.string.find_time) + "：2026-12-10"));
        Activity note = press(detail, detail.findViewById(R.id.mnt_act_repairapplydetails_rl_message));
        assertEquals(IncompleteStatusActivity.class, note.getClass());
        StartLauncher.tap(note.findViewById(R.id.addissue_txt_save));   // nothing written yet: nothing is sent
        StartLauncher.idle();
        assertFalse(note.isFinishing());
        ((EditText) note.findViewById(R.id.addissue_edttxt_title)).setText("Customer called, pin ordered.");
        GridView photos = note.findViewById(R.id.task_chat_send_gridview);
        StartLauncher.tapRow(photos, 0);   // the add cell
        File f = photo(note);
        again(note.findViewById(R.id.addissue_txt_save));
        assertTrue(StartLauncher.waitFor(note::isFinishing));
        JsonObject kept = last(defectDetail("DPRD3").getAsJsonArray("Messages"));
        assertEquals(40, kept.get("MessageType").getAsInt());
        JsonObject memo = JsonParser.parseString(kept.get("Memo").getAsString()).getAsJsonObject();
        assertEquals("Customer called, pin ordered.", memo.get("Remark").getAsString());
        String url = memo.getAsJsonArray("Files").get(0).getAsJsonObject().get("ThumbFileId").getAsString();
        String id = url.substring(url.indexOf("/Files/Download/") + 16, url.lastIndexOf('/'));
        assertTrue(Arrays.equals(Files.readAllBytes(f.toPath()), (byte[]) server.uploads.get(id)[1]));
        // back on the detail, which reloads on the note's result: its messages show the note
        shadowOf(detail).receiveResult(new Intent(detail, IncompleteStatusActivity.class).putExtra("id", "DPRD3"), 2, null);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail).contains("Customer called, pin ordered.")));
        start.write(detail);
    }

    @Test
    public void reviewerApprovesARepairRequestThenItsReturnStepsShow() throws Exception {
        Activity detail = openRequest(defects(8388608L, R.id.right_tv), "Needs a new pin");
        choose(detail, R.id.mnt_act_repairapplydetails_rl_action_one, detail.getString(R.string.task_state_review_pass));
        TextView first = detail.findViewById(R.id.mnt_act_repairapplydetails_tv_action_one);
        assertTrue(StartLauncher.waitFor(() -> detail.getString(R.string.return_success).contentEquals(first.getText())));
        start.write(detail);
        assertEquals(detail.getString(R.string.return_fail), ((TextView) detail.findViewById(R.id.mnt_act_repairapplydetails_tv_action_two)).getText().toString());
        JsonObject kept = defectDetail("DPRD3");
        assertEquals(1, kept.get("Status").getAsInt());
        assertEquals(31, last(kept.getAsJsonArray("Messages")).get("MessageType").getAsInt());
    }

    @Test
    public void accessoryRequestApprovedIsGivenItsHandling() throws Exception {
        Activity detail = openRequest(defects(8388608L, R.id.left_tv), "Torn seam");
        assertEquals(AccessoriseDetailActivity.class, detail.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(detail.findViewById(R.id.recycle_accessorise)).contains("Spare button")));
        assertTrue(rowTexts(detail.findViewById(R.id.recycle_accessorise)).contains("x2"));   // the amount asked for, on the part's row
        choose(detail, R.id.mnt_act_repairapplydetails_rl_action_one, detail.getString(R.string.task_state_review_pass));
        View handling = detail.findViewById(R.id.mnt_act_repairapplydetails_rl_action_Three);
        assertTrue(StartLauncher.waitFor(handling::isShown));
        again(handling);
        assertTrue(StartLauncher.waitFor(() -> ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments().size() > 0));
        StartLauncher.idle();
        RecyclerView types = ((android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager()
                .getFragments().get(0)).getDialog().findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> withText(types, "Part bought by the store") != null));
        View type = withText(types, "Part bought by the store");
        while (!type.hasOnClickListeners()) type = (View) type.getParent();
        StartLauncher.tap(type);
        assertTrue(StartLauncher.waitFor(() -> "2".equals(defectDetail("DPRD1").has("ResultsType") ? defectDetail("DPRD1").get("ResultsType").getAsString() : "")));
        assertEquals(1, defectDetail("DPRD1").get("Status").getAsInt());
    }

    /** The projects tab opened and the VM screen left with Back before the project list answers: the answer is let go. */
    @Test
    public void projectListAnsweredAfterTheScreenClosedIsLetGo() throws Exception {
        grant(8796093022208L, 0);   // VM projects
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(vm).contains("East Mall")));
        synchronized (server.db) {   // the stand-in answers nothing until the screen is closed
            StartLauncher.tap(vm.findViewById(R.id.right_tv));
            StartLauncher.idle();
            vm.onBackPressed();
            assertTrue(vm.isFinishing());
            StartLauncher.controllerOf(vm).pause().stop().destroy();
        }
        StartLauncher.drain();
        assertTrue(vm.isDestroyed());
    }

    /** The defect list left with Back before its requests answer: the answer is let go. */
    @Test
    public void defectListAnsweredAfterTheScreenClosedIsLetGo() throws Exception {
        Intent tile = start.tileIntent("36", 0, 2097152L, R.string.incomplete);
        Activity list;
        synchronized (server.db) {   // the stand-in answers nothing until the screen is closed
            list = start.open(tile);
            list.onBackPressed();
            assertTrue(list.isFinishing());
            StartLauncher.controllerOf(list).pause().stop().destroy();
        }
        StartLauncher.drain();
        assertTrue(list.isDestroyed());
    }

    /** With the VM projects right, the VM tile's projects tab. */
    private Activity projectsTab() throws Exception {
        grant(8796093022208L, 0);   // VM projects
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        StartLauncher.tap(vm.findViewById(R.id.right_tv));
        StartLauncher.idle();
        return vm;
    }

    /** Taps v a second after the last press, which a press on the same control within a second is dropped as (SingleClick). */
    private static void again(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StartLauncher.tap(v);
    }

    /** The shown view of the popup window last opened that shows text. */
    private static View inPopup(String text) {
        View v = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
        assertTrue(text + " not in the popup", v != null);
        return v;
    }

    private static boolean follows(String user, String store) {
        for (JsonElement f : server.table("vmFollows")) {
            if (user.equals(f.getAsJsonObject().get("UserId").getAsString()) && store.equals(f.getAsJsonObject().get("StoreId").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void aStoreIsUnfollowedByALongPressAndFollowedAgainFromTheStorePicker() throws Exception {
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        ListView stores = vm.findViewById(R.id.vm_main_fragment_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("East Mall")));
        StartLauncher.holdRow(stores, "East Mall");
        StartLauncher.tap(inPopup(vm.getString(R.string.quit_enterprise_ok)));
        assertTrue(StartLauncher.waitFor(() -> !follows("u1", "S1") && !rowTexts(stores).contains("East Mall")));
        assertTrue(rowTexts(stores).contains("Harbour Street"));
        // the "+" opens the store picker: East Mall's mark follows it again
        StartLauncher.tap(vm.findViewById(R.id.vm_main_fragment_imgview_addstore));
        Activity picker = start.next();
        ListView all = picker.findViewById(R.id.vm_store_choose_xlistview);
        assertTrue(StartLauncher.waitFor(() -> all.getAdapter() != null && rowTexts(all).contains("East Mall")));
        start.write(picker);
        assertFalse(rowTexts(all).contains("North Square"));   // another company's
        // East Mall, not followed, lies on bg_all_item_select: its name reads on the ground of its unpressed state
        View row = StartLauncher.scrolledTo(all, "East Mall");
        Drawable ground = row.findViewById(R.id.item_vm_choose_store_relalayout).getBackground().getCurrent();
        int colour = ground instanceof ColorDrawable ? ((ColorDrawable) ground).getColor() : ((BitmapDrawable) ground).getBitmap().getPixel(0, 0);
        double contrast = WorkJobsKpiAndTilesTest.contrast(((TextView) row.findViewById(R.id.item_vm_choose_store_txt_name)).getCurrentTextColor(), colour);
        assertTrue(String.format("contrast %.2f on #%06x", contrast, colour & 0xffffff), contrast >= 4.5);
        StartLauncher.tap(row.findViewById(R.id.item_vm_choose_store_imgview_focus));
        assertTrue(StartLauncher.waitFor(() -> follows("u1", "S1")));
        StartLauncher.touch(picker.findViewById(R.id.vm_store_choose_clicktxt_cancel));   // it takes touches, not clicks
        assertTrue(picker.isFinishing());
        // back on the stores tab, which reloads as it shows again
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(vm);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(vm);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(stores).contains("East Mall")));
    }

    @Test
    public void newRepliesBannerOpensTheRepliesToMyPhotosAndDisplaysOfTheStore() throws Exception {
        Activity displays = storeDisplays("Harbour Street");
        View banner = displays.findViewById(R.id.vm_list_txt_newmessage);
        assertTrue(StartLauncher.waitFor(banner::isShown));   // the heartbeat counts an unread VM message
        StartLauncher.tap(banner);
        Activity messages = start.next();
        ListView list = messages.findViewById(R.id.visual_project_item_message_list);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Retake it with the window lights on")));
        start.write(messages);
        String shown = rowTexts(list);
        assertTrue(shown, shown.contains("Winter windows 2026"));   // Lee's reply on my photo of my display
        assertFalse(shown, shown.contains("Top row needs the new labels"));   // Lee on Lee's own photo
        assertFalse(shown, shown.contains("Labels ordered for Monday"));   // my own reply
        // seen now: the VM message is read and the store's replies are not new any more
        assertTrue(server.find("messages", "ModuleType", "1").get("Read").getAsBoolean());
        assertEquals("Harbour Street", server.find("stores", "StoreId", server.find("vmReads", "UserId", "u1").get("StoreId").getAsString()).get("StoreName").getAsString());
    }

    @Test
    public void theSecondPhotoOfADisplayInTheNewRepliesOpensLarge() throws Exception {
        // Lee answers on his photo of my display too: the display's new replies hold two photos
        JsonObject reply = server.find("vmReplies", "ReplyId", "RP3").deepCopy();
        reply.addProperty("ReplyId", "RP9");
        reply.addProperty("MediaId", "M6");
        reply.addProperty("ReplyString", "Entrance table looks good");
        reply.addProperty("ReplyDate", "2026-12-13 18:00:00");
        server.table("vmReplies").add(reply);
        Activity displays = storeDisplays("Harbour Street");
        View banner = displays.findViewById(R.id.vm_list_txt_newmessage);
        assertTrue(StartLauncher.waitFor(banner::isShown));
        StartLauncher.tap(banner);
        Activity messages = start.next();
        ListView list = messages.findViewById(R.id.visual_project_item_message_list);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(list).contains("Entrance table looks good")));
        start.write(messages);
        // the display's second photo (row 2, under the display's row and its first photo)
        StartLauncher.tap(StartLauncher.scrolledTo(list, "Retake it with the window lights on").findViewById(R.id.visual_project_message_content_image));
        Activity photo = start.next();
        assertEquals(com.syrevel.retailplus.vm.LookMediaActivity.class, photo.getClass());
        TextView count = photo.findViewById(R.id.visual_priject_detial_pic_count);
        assertTrue(StartLauncher.waitFor(() -> "2/2".contentEquals(count.getText())));
    }

    @Test
    public void storeGuideIsForwardedToAnAddressTyped() throws Exception {
        Object[] file = server.uploads.get("F-G1");
        server.uploads.put("F-G1", new Object[]{file[0], new byte[2700000]});   // a 2.7 MB guide
        // and two small guides of my own beside it, which the list reads in whole K
        for (Object[] g : new Object[][]{{"GS", "Till card", 4000}, {"GM", "Shelf labels", 30000}}) {
            server.uploads.put("F-" + g[0], new Object[]{g[1] + ".pdf", new byte[(int) g[2]]});
            server.db.getAsJsonObject("camera").getAsJsonArray("guides").add(JsonParser.parseString("{\"VMGiudeId\":\"" + g[0]
                    + "\",\"OwnerId\":\"O1\",\"StoreId\":\"S2\",\"TypeName\":\"Winter\",\"Name\":\"" + g[1] + "\",\"FileId\":\"F-" + g[0]
                    + "\",\"OrderNo\":\"2\",\"UpdateDate\":\"2026-12-15 09:00:00\"}"));
        }
        try {
            forwardGuide();
        } finally {
            server.uploads.put("F-G1", file);
            server.uploads.remove("F-GS");
            server.uploads.remove("F-GM");
        }
    }

    @Test
    public void aStoresGuideListAsTheAppGetsItComesBackFromJavaSerialization() throws Exception {
        Activity displays = storeDisplays("Harbour Street");
        StartLauncher.tap(displays.findViewById(R.id.vm_list_iv_guide_layout));
        Activity guide = start.next();
        // the guide list of the screen's store, asked as the screen asks it: the reply as the app hands it on
        android.os.Bundle[] got = new android.os.Bundle[1];
        com.syrevel.bo.Control.getControl().getNewVisualMerchandisingService().getVMGiudeList(guide,
                new android.os.Handler(Looper.getMainLooper(), m -> (got[0] = m.getData()) != null), guide.getIntent().getStringExtra("storeId"));
        assertTrue(StartLauncher.waitFor(() -> got[0] != null));
        com.syrevel.bo.entitys.NewVisual.GetMGuideListResponseObject back = (com.syrevel.bo.entitys.NewVisual.GetMGuideListResponseObject)
                StartLauncher.serializedAndBack(got[0]);
        assertEquals("Winter", back.getData()[0].getTypeName());
        assertEquals("Winter window layout", back.getData()[0].getvMGiudeModels()[0].getName());
    }

    /** The size the guide list shows on the row of the guide named so. */
    private static String guideSize(View files, String name) {
        return ((TextView) StartLauncher.scrolledTo(files, name).findViewById(R.id.vm_itemchild_guidemanual_tv_size)).getText().toString();
    }

    private void forwardGuide() throws Exception {
        Activity displays = storeDisplays("Harbour Street");
        StartLauncher.tap(displays.findViewById(R.id.vm_list_iv_guide_layout));
        Activity guide = start.next();
        android.widget.ExpandableListView files = guide.findViewById(R.id.vm_guide_lvi);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(files).contains("Winter window layout")));
        start.write(guide);
        assertEquals("2.57M", guideSize(files, "Winter window layout"));   // its size in MB, to two places
        assertEquals("3K", guideSize(files, "Till card"));   // 3.9 K, in whole K as the list prints it
        assertEquals("29K", guideSize(files, "Shelf labels"));   // 29.3 K
        StartLauncher.tap(StartLauncher.scrolledTo(files, "Winter window layout").findViewById(R.id.vm_itemchild_guidemanual_iv_more));
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi);
        StartLauncher.tapRow(ways, guide.getString(R.string.Forward_to_other_EMail));
        android.app.Dialog address = ShadowDialog.getLatestDialog();

        ((EditText) address.findViewById(R.id.hint_dialog_edtxt_context)).setText("window.team@harbour.example");
        StartLauncher.tap(address.findViewById(R.id.hint_dialog_txt_sure));
        assertTrue(StartLauncher.waitFor(() -> server.find("vmGuideMails", "VMGiudeId", "G1") != null));
        JsonObject mail = server.find("vmGuideMails", "VMGiudeId", "G1");
        assertEquals("window.team@harbour.example", mail.get("To").getAsString());
        assertEquals("u1", mail.get("UserId").getAsString());
    }

    /**
     * My project Lanterns 2027 (it limits the photos: its theme wants 3) with its display at Harbour
     * Street: 1 photo waiting, 1 passed, 1 not passed.
     */
    private static void lanternsProject() {
        server.table("vmProjects").add(JsonParser.parseString("{\"OwnerId\":\"O1\",\"ProjectId\":\"VPL\",\"ProjectName\":\"Lanterns 2027\","
                + "\"ProjectDesc\":\"Paper lanterns over the till.\",\"ProjectType\":\"Window\",\"AddUserId\":\"u1\",\"AddDate\":\"2026-12-10 09:00:00\","
                + "\"StartTime\":\"2026-12-10 09:00:00\",\"DeadLine\":\"2027-03-31 18:00:00\",\"IsLimitTopicUploadCount\":true,"
                + "\"Topics\":[{\"TopicId\":\"TL\",\"TopicName\":\"Lantern wall\",\"NeedPicCount\":3,\"AdoptPicCount\":1,\"TargetPicCount\":3}],"
                + "\"ProjectDescImgs\":[],\"Stores\":[{\"StoreId\":\"S2\",\"Status\":2,\"VisualDisplayId\":\"VDL\",\"StoreThumbnail\":\"\"}]}"));
        // a day ago: DaysAgo 0 is the moment of each answer, past the list's EndDate when a second ticks between them
        server.table("visualDisplays").add(JsonParser.parseString("{\"VisualDisplayId\":\"VDL\",\"StoreId\":\"S2\",\"Title\":\"Lanterns 2027\",\"UserId\":\"u1\",\"Status\":2,\"DaysAgo\":1}"));
        server.table("vmRecords").add(JsonParser.parseString("{\"VisualDisplayDetailId\":\"RL\",\"VisualDisplayId\":\"VDL\",\"UserId\":\"u1\","
                + "\"AddDate\":\"2026-12-14 10:00:00\",\"Comments\":\"Lanterns hung\",\"TopicId\":\"TL\",\"X\":0,\"Y\":0,\"ShopMapId\":\"\",\"IsRectification\":false}"));
        for (int status = 1; status <= 3; status++) {
            server.table("vmMedia").add(JsonParser.parseString("{\"MediaId\":\"ML" + status + "\",\"StoreId\":\"S2\",\"UserId\":\"u1\",\"EnumPassStatus\":" + status
                    + ",\"CreateDate\":\"2026-12-14 10:00:00\",\"VisualDisplayId\":\"VDL\",\"DisplayDetailId\":\"RL\",\"FileId\":\"F-VM1\"}"));
        }
    }

    @Test
    public void projectInfoOfADisplayShowsTheDeadlineAndThePhotosOfEachTheme() throws Exception {
        lanternsProject();
        Activity records = display("Harbour Street", "Lanterns 2027");
        // over the records, what the project still wants of this store: 3 asked, 1 waiting, 1 passed, 1 not passed
        TextView hint = records.findViewById(R.id.visual_project_detail_hint);
        assertTrue(StartLauncher.waitFor(hint::isShown));
        assertEquals("Photos still to send: 1，not passed: 1", hint.getText().toString());
        StartLauncher.touch(hint);
        Activity info = start.next();
        assertEquals(com.syrevel.retailplus.vm.ProjectInfor.class, info.getClass());
        String shown = start.shows(info, "Lantern wall");
        assertTrue(shown, shown.contains("Lanterns 2027\nDeadline:2027-03-31"));
        assertTrue(shown, shown.contains("Lantern wall\nPhotos still needed: 1\nPhotos accepted: 1\nPhotos wanted: 3"));
    }

    /**
     * From a list of VM's stores (its tab, or its store picker): adds a record with a photo and these words to the store's display, marks its
     * place in the middle of the store's plan of that name (picked from the chooser when the store has
     * several), sends it, then opens the place from the record's row again, and goes back to the stores.
     */
    private void placeRecord(Activity from, int stores, String store, String display, String words, String plan, boolean chooser) throws Exception {
        StartLauncher.tapRow(from.findViewById(stores), store);
        Activity displays = start.next();
        StartLauncher.tapRow(displays.findViewById(R.id.vm_list_lvi), display);
        Activity records = start.next();
        Activity upload = press(records, records.findViewById(R.id.vm_record_list_imgview_add));
        StartLauncher.tapRow(upload.findViewById(R.id.visual_project_gv_upload), 0);   // the add cell
        photo(upload);
        ((EditText) upload.findViewById(R.id.visual_project_et_item_detail_title)).setText(words);
        StartLauncher.touch(upload.findViewById(R.id.visual_project_rlay_item_detail_get_location));
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        View plans = asked == null || !asked.isShowing() ? null : asked.findViewById(R.id.visual_project_details_item_location_list);
        assertEquals(chooser, plans != null);
        if (chooser) {   // it lists each of the store's plans
            for (JsonElement m : server.table("shopMaps")) {
                if (m.getAsJsonObject().get("StoreId").getAsString().equals(server.find("stores", "StoreName", store).get("StoreId").getAsString())) {
                    assertTrue(rowTexts(plans), rowTexts(plans).contains(m.getAsJsonObject().get("Name").getAsString()));
                }
            }
            StartLauncher.tapRow(plans, plan);
        }
        PositionView2 editor = upload.findViewById(R.id.create_a_position_imgview);
        assertTrue(StartLauncher.waitFor(() -> editor.getDrawable() != null));
        StartLauncher.touch(editor);   // the pin
        StartLauncher.tap(upload.findViewById(R.id.create_a_position_txt_finish));
        StartLauncher.idle();
        assertEquals(plan, ((TextView) upload.findViewById(R.id.fragment_visual_project_item_upload_utils_tv_positionname)).getText().toString());
        again(upload.findViewById(R.id.btn_send));
        assertTrue(StartLauncher.waitFor(() -> server.find("vmRecords", "Comments", words) != null));
        // kept on that plan, at the middle of its picture
        JsonObject kept = server.find("vmRecords", "Comments", words), map = server.find("shopMaps", "Name", plan);
        assertEquals(map.get("Id").getAsString(), kept.get("ShopMapId").getAsString());
        BufferedImage picture = ImageIO.read(new java.io.ByteArrayInputStream((byte[]) server.uploads.get(map.get("FileId").getAsString())[1]));
        assertEquals(picture.getWidth() / 2f, kept.get("X").getAsFloat(), 1);
        assertEquals(picture.getHeight() / 2f, kept.get("Y").getAsFloat(), 1);
        // back on the display's records: the record's place mark opens that plan with the pin in its middle
        StartLauncher.back(records);
        ListView rows = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains(words)));
        StartLauncher.tap(StartLauncher.scrolledTo(rows, words).findViewById(R.id.layout_vpd_content_item_iv_position));
        Activity place = start.next();
        PositionView2 shown = place.findViewById(R.id.create_a_position_imgview);
        assertTrue(StartLauncher.waitFor(() -> shown.getDrawable() != null && shown.getPointMapX().size() == 1));
        start.write(place);
        assertEquals(picture.getWidth(), shown.getDrawable().getIntrinsicWidth());
        assertEquals(picture.getHeight(), shown.getDrawable().getIntrinsicHeight());
        assertEquals(0.5f, shown.getPointMapX().get(0), 0.01f);
        assertEquals(0.5f, shown.getPointMapY().get(0), 0.01f);
        StartLauncher.tap(place.findViewById(R.id.create_a_position_txt_finish));
        StartLauncher.tap(records.findViewById(R.id.vm_record_list_imgview_back));
        StartLauncher.tap(displays.findViewById(R.id.vm_list_imgview_back));
        assertTrue(place.isFinishing() && records.isFinishing() && displays.isFinishing());
        StartLauncher.back(from);
    }

    @Test
    public void aRecordsPlaceOnItsStoresPlanIsKeptAndShownAgain() throws Exception {
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        placeRecord(vm, R.id.vm_main_fragment_lvi, "East Mall", "Entrance table", "Table moved to the lift", "East Mall floor", false);   // its one plan opens at once
        placeRecord(vm, R.id.vm_main_fragment_lvi, "Harbour Street", "Harbour shelf", "Shelf moved upstairs", "Harbour Street upper floor", true);   // two: picked by name
    }

    @Test
    public void aRecordsPlaceIsKeptAtAStoreOpenedFromTheStorePicker() throws Exception {
        Activity vm = start.open(start.tileIntent(null, 0, 0, R.string.Visual_Merchandising));
        StartLauncher.tap(vm.findViewById(R.id.vm_main_fragment_imgview_addstore));
        Activity picker = start.next();
        placeRecord(picker, R.id.vm_store_choose_xlistview, "Harbour Street", "Harbour shelf", "Rugs stacked at the stair head", "Harbour Street ground floor", true);
    }

    /** Opens my display Spring tables (Harbour Street) and its menu. */
    private Activity mySpringTablesMenu() throws Exception {
        Activity records = display("Harbour Street", "Spring tables");
        View menu = records.findViewById(R.id.visual_project_detail_menu);
        assertTrue(StartLauncher.waitFor(menu::isShown));
        StartLauncher.tap(menu);
        return records;
    }

    @Test
    public void myDisplayIsRenamedFromItsMenu() throws Exception {
        Activity records = mySpringTablesMenu();
        StartLauncher.tap(records.findViewById(R.id.fragment_visual_project_detail_new_txt_edit));
        android.app.Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.hint_dialog_edtxt_context)).setText("Spring tables by the door");
        StartLauncher.tap(title.findViewById(R.id.hint_dialog_txt_sure));
        assertTrue(StartLauncher.waitFor(() -> "Spring tables by the door".equals(server.find("visualDisplays", "VisualDisplayId", "VD6").get("Title").getAsString())));
        TextView shown = records.findViewById(R.id.vm_record_list_txt_title);
        assertTrue(StartLauncher.waitFor(() -> "Spring tables by the door".contentEquals(shown.getText())));
    }

    @Test
    public void myDisplayIsDeletedFromItsMenu() throws Exception {
        Activity records = mySpringTablesMenu();
        StartLauncher.tap(records.findViewById(R.id.fragment_visual_project_detail_new_txt_delete));
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete this display?") != null);
        StartLauncher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_txt_sure));
        assertTrue(StartLauncher.waitFor(records::isFinishing));
        assertEquals(null, server.find("visualDisplays", "VisualDisplayId", "VD6"));
        assertEquals(null, server.find("vmRecords", "VisualDisplayId", "VD6"));
        assertEquals(null, server.find("vmMedia", "VisualDisplayId", "VD6"));
    }

    @Test
    public void displayIsPassedByAReviewerOfTheStore() throws Exception {
        grant(8589934592L, 0);   // reviews the displays of the stores of the area
        Activity records = display("Harbour Street", "Spring tables");
        TextView status = records.findViewById(R.id.visual_project_detail_txt_store_name);
        assertTrue(StartLauncher.waitFor(() -> records.getString(R.string.Approving).contentEquals(status.getText())));
        StartLauncher.tap(records.findViewById(R.id.visual_project_detail_imgview_to_status));
        StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), records.getString(R.string.vm_check_passed));
        assertTrue(StartLauncher.waitFor(() -> server.find("visualDisplays", "VisualDisplayId", "VD6").get("Status").getAsInt() == 1));
        assertTrue(StartLauncher.waitFor(() -> records.getString(R.string.vm_check_passed).contentEquals(status.getText())));
    }

    @Test
    public void myRecordOfADisplayIsDeletedWithItsPhoto() throws Exception {
        Activity records = display("Harbour Street", "Spring tables");
        ListView rows = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains("Second table moved to the window")));
        start.write(records);
        StartLauncher.tap(StartLauncher.scrolledTo(rows, "Second table moved to the window").findViewById(R.id.visual_project_details_content_delete));
        StartLauncher.tap(inPopup(records.getString(R.string.quit_enterprise_ok)));
        assertTrue(StartLauncher.waitFor(() -> !rowTexts(rows).contains("Second table moved to the window")));
        assertTrue(rowTexts(rows).contains("Tables set by the door"));
        assertEquals(null, server.find("vmRecords", "VisualDisplayDetailId", "R7"));
        assertEquals(null, server.find("vmMedia", "MediaId", "M9"));
        assertEquals("Spring tables", server.find("visualDisplays", "VisualDisplayId", "VD6").get("Title").getAsString());
    }

    /** Opens the display's photo that shows first in the record showing text, and returns the photo's screen. */
    private Activity photoOf(Activity records, String record) throws Exception {
        ListView rows = records.findViewById(R.id.visual_project_detail_content);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(rows).contains(record)));
        StartLauncher.tapRow((GridView) StartLauncher.scrolledTo(rows, record).findViewById(R.id.visual_project_details_content_gridview), 0);
        return start.next();
    }

    @Test
    public void myReplyOnAPhotoIsDeleted() throws Exception {
        Activity photo = photoOf(display("Harbour Street", "Harbour shelf"), "Shelf set for the weekend");
        ListView replies = photo.findViewById(R.id.visual_project_detail_pic_comment_list);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(replies).contains("Labels ordered for Monday")));
        start.write(photo);
        StartLauncher.tapRow(replies, "Labels ordered for Monday");   // the reply picked shows its reply and delete marks
        StartLauncher.tap(StartLauncher.scrolledTo(replies, "Labels ordered for Monday").findViewById(R.id.visual_project_comment_delete_buton));
        StartLauncher.tap(inPopup(photo.getString(R.string.quit_enterprise_ok)));
        assertTrue(StartLauncher.waitFor(() -> server.find("vmReplies", "ReplyId", "RP2") == null));
        assertTrue(StartLauncher.waitFor(() -> !rowTexts(replies).contains("Labels ordered for Monday")));
        assertTrue(rowTexts(replies).contains("Top row needs the new labels"));   // Lee's stays
    }

    @Test
    public void aPhotoOfMyReplyOpensLarge() throws Exception {
        server.find("vmReplies", "ReplyId", "RP2").add("ReplyImgList", JsonParser.parseString("[\"${server}/download/F-G1/a.png\",\"${server}/download/F-G1/b.png\"]"));
        Activity photo = photoOf(display("Harbour Street", "Harbour shelf"), "Shelf set for the weekend");
        ListView replies = photo.findViewById(R.id.visual_project_detail_pic_comment_list);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(replies).contains("Labels ordered for Monday")));
        View reply = StartLauncher.scrolledTo(replies, "Labels ordered for Monday");
        assertFalse(reply.findViewById(R.id.iv_image3).isShown());   // two photos, two cells
        StartLauncher.tap(reply.findViewById(R.id.iv_image2));
        Activity large = start.next();
        assertEquals(com.syrevel.retailplus.LookPictureActivity.class, large.getClass());
        assertTrue(large.findViewById(R.id.visual_project_item_detail_message_item_pic).getHeight() > 0);
    }

    @Test
    public void aReviewerPassesTheProjectPhotoSwipedTo() throws Exception {
        grant(0x200000000L, 0);   // reviews project photos
        Activity photo = photoOf(display("Harbour Street", "Winter windows 2026"), "Entrance table set");
        android.support.v4.view.ViewPager pages = photo.findViewById(R.id.visual_priject_item_detail_pic_viewpager);
        TextView count = photo.findViewById(R.id.visual_priject_detial_pic_count);
        assertTrue(StartLauncher.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2));
        // a finger swipes to the display's other photo, my front window that did not pass, and passes it
        int other = 1 - pages.getCurrentItem();
        pages.setCurrentItem(other, true);
        assertTrue(StartLauncher.waitFor(() -> ((other + 1) + "/2").contentEquals(count.getText())));
        View review = photo.findViewById(R.id.fragment_visual_project_detail_item_details_pic_relalayout_check);
        assertTrue(StartLauncher.waitFor(review::isShown));
        StartLauncher.tap(review);
        assertTrue(StartLauncher.waitFor(() -> server.find("vmMedia", "MediaId", "M7").get("EnumPassStatus").getAsInt() == 2));
        assertEquals(1, server.find("vmMedia", "MediaId", "M6").get("EnumPassStatus").getAsInt());   // Lee's entrance table still waits
    }

    @Test
    public void projectPhotoThatFailedReviewIsReplacedByANewOne() throws Exception {
        Activity photo = photoOf(display("Harbour Street", "Winter windows 2026"), "Front window, first try");
        View upload = photo.findViewById(R.id.visual_project_details_upload_btn);
        assertTrue(StartLauncher.waitFor(upload::isShown));   // not passed: a new photo may be sent
        start.write(photo);
        StartLauncher.tap(upload);
        File f = photo(photo);
        assertTrue(StartLauncher.waitFor(photo::isFinishing));   // the new photo went up, then its record
        JsonObject record = server.find("vmRecords", "RefId", "M7");
        assertTrue(record.get("IsRectification").getAsBoolean());
        assertEquals("u1", record.get("UserId").getAsString());
        JsonObject shot = server.find("vmMedia", "DisplayDetailId", record.get("VisualDisplayDetailId").getAsString());
        assertEquals(1, shot.get("EnumPassStatus").getAsInt());   // waits for review
        assertTrue(Arrays.equals(Files.readAllBytes(f.toPath()), (byte[]) server.uploads.get(shot.get("FileId").getAsString())[1]));
        assertEquals(4, server.find("vmMedia", "MediaId", "M7").get("EnumPassStatus").getAsInt());   // replaced
    }

    /** Answers the open picture picker (camera or album) with one new PNG, which it returns. */
    static File photo(Activity a) throws Exception {
        StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // album
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        File f = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(f.getPath(), 0, PictureMimeType.ofImage(), "image/png", 0, 0)))));
        return f;
    }
}
