package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.im.activity.IMessageActivity;
import com.syrevel.im.fragment.MessageFragment;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.main.AddRemarkActivity;
import com.syrevel.retailplus.main.DocumentLiveActivity;
import com.syrevel.retailplus.main.MeFragment;
import com.syrevel.retailplus.main.MoLearningActivity;
import com.syrevel.retailplus.main.NewFunctionFragment;
import com.syrevel.retailplus.me.UserStatusChangeActivity;
import com.syrevel.retailplus.retail.RetailActivity;
import com.syrevel.retailplus.setup.AccountManagmentActivity;
import com.syrevel.retailplus.setup.BindingEMailActivity;
import com.syrevel.retailplus.setup.SettingActivity;
import com.syrevel.retailplus.task.fragment.MainFragment;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;
import com.syrevel.retailplus.trainingcourseware.TrainingActivity;
import com.syrevel.widget.MainTitlebar;
import com.zenvovio.retailplus.contacts.fragment.ContactsFragment;
import android.widget.ListView;
import com.syrevel.retailplus.main.BannerH5Activity;
import com.syrevel.retailplus.setup.AboutRetailPlusActivity;
import com.syrevel.retailplus.setup.FeedBackActivity;
import com.zenvovio.retailplus.contacts.activity.ChooseRoleAndPositionActivity;
import com.zenvovio.retailplus.contacts.activity.MeInfoActivity;
import com.zenvovio.retailplus.contacts.activity.PositionManagementActivity;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The main screen's jobs after sign-in (user "demo" of seed.json, whose modules and rights show the
 * task, log-book, visual, e-learning and store-visit tiles): each home tile starts its real target,
 * the tab bar shows each tab's fragment, the Me page opens the settings and signs out; the red dots,
 * the Me page's account security, status and "My report", the training and MoLearning tiles, and a
 * document-approval notice of the Chat tab. Jobs that change a user run as a copy of u1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class ShellJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    @Test
    public void homeTilesStartTheirRealTargets() throws Exception {
        Activity main = signIn();
        assertEquals(TaskGroupListActivity.class.getName(), clickTile(main, R.string.function_task));
        assertEquals(DailyLogActivity.class.getName(), clickTile(main, R.string.handover_log_book));
        assertEquals(com.syrevel.retailplus.vm.MainActivity.class.getName(), clickTile(main, R.string.Visual_Merchandising));
        assertEquals(ELearningActivity.class.getName(), clickTile(main, R.string.ELearning));
        assertEquals(RetailActivity.class.getName(), clickTile(main, R.string.Boutique_Visiting));
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn();
        int[] tabs = {R.id.main_relalayout_chat, R.id.main_relalayout_book, R.id.main_relalayout_task, R.id.main_relalayout_me, R.id.main_relalayout_home};
        String[] tags = {MessageFragment.TAG, ContactsFragment.TAG, MainFragment.TAG, MeFragment.TAG, NewFunctionFragment.TAG};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            StartLauncher.idle();
            for (int j = 0; j < tags.length; j++) {
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(tags[j] + " after tab " + i, i == j, shown != null && shown.isVisible());
            }
        }
    }

    @Test
    public void mePageOpensSettingsAndSignsOut() throws Exception {
        Activity main = signIn();
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.idle();
        main.findViewById(R.id.me_relalayout_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        main.findViewById(R.id.me_txt_logout).performClick();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void redDotsShowTheUnreadCountsOfEachModule() throws Exception {
        colleague("ruby");
        for (int type : new int[]{1, 1, 3, 2, 4}) {
            JsonObject m = new JsonObject();
            m.addProperty("UserId", "u-ruby");
            m.addProperty("ModuleType", type);
            m.addProperty("Read", false);
            StartLauncher.server().table("messages").add(m);
        }
        Activity main = signIn("ruby");
        TextView home = main.findViewById(R.id.main_iv_unread_home);
        StartLauncher.waitFor(home::isShown);
        assertEquals("3", home.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.main_iv_unread_chat)).getText().toString());
        assertTrue(main.findViewById(R.id.main_imgview_unreaddocoument).isShown());
        assertFalse(main.findViewById(R.id.main_imgview_unreadtask).isShown());
    }

    @Test
    public void accountSecurityChangesThePassword() throws Exception {
        JsonObject user = colleague("kim");
        Activity security = accountManagement(signIn("kim"));
        security.findViewById(R.id.account_security_relalayout_password).performClick();
        StartLauncher.idle();
        View page = ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag(AccountManagmentActivity.CHANGE_PASSWORD).getView();
        ((EditText) page.findViewById(R.id.change_password_ext_old_password)).setText("Retail2024");
        ((EditText) page.findViewById(R.id.change_password_ext_new_password)).setText("Window2026");
        ((EditText) page.findViewById(R.id.change_password_ext_new_repeat_password)).setText("Window2027");
        TextView save = ((MainTitlebar) page.findViewById(R.id.title)).getTextViewRight();
        save.performClick();
        assertEquals(security.getString(R.string.repeat_passowrd_is_different), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.change_password_ext_new_password)).setText("Window2026");
        ((EditText) page.findViewById(R.id.change_password_ext_new_repeat_password)).setText("Window2026");
        save.performClick();
        StartLauncher.waitFor(() -> security.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(com.syrevel.util.Tool.encryptByMD5("Window2026"), StubServer.text(user, "PassWord"));
    }

    @Test
    public void accountSecurityBindsTheEmail() throws Exception {
        JsonObject user = colleague("lin");
        Activity security = accountManagement(signIn("lin"));
        security.findViewById(R.id.account_security_relalayout_boundemail).performClick();
        StartLauncher.idle();
        android.app.Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.editText)).setText("Retail2024");
        check.findViewById(R.id.btn_confirm).performClick();
        StartLauncher start = new StartLauncher();
        Activity binding = start.next(BindingEMailActivity.class);
        ((EditText) binding.findViewById(R.id.et_email)).setText("lin.new@demo.example");
        binding.findViewById(R.id.btn_send).performClick();
        StartLauncher.waitFor(() -> binding.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lin.new@demo.example", StubServer.text(user, "UserEmail"));
    }

    @Test
    public void statusChosenOnTheMePageIsKeptAndShown() throws Exception {
        JsonObject user = colleague("max");
        Activity main = signIn("max");
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.idle();
        TextView status = main.findViewById(R.id.me_status_tv);
        StartLauncher.waitFor(() -> "On duty".contentEquals(status.getText()));
        main.findViewById(R.id.me_relayout_status).performClick();
        StartLauncher start = new StartLauncher();
        Activity states = start.next(UserStatusChangeActivity.class);
        start.shows(states, "In a meeting");
        CheckListJobsTest.clickable(StartLauncher.withText(states.getWindow().getDecorView(), "In a meeting")).performClick();
        states.findViewById(R.id.tv_save).performClick();
        StartLauncher.waitFor(states::isFinishing);
        assertEquals("In a meeting", StubServer.text(user, "StateDes"));
        main.findViewById(R.id.main_relalayout_home).performClick();
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.waitFor(() -> "In a meeting".contentEquals(status.getText()));
        assertEquals("In a meeting", status.getText().toString());
    }

    @Test
    public void trainingTileListsTheCompanysFilesAndOpensOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartLauncher start = new StartLauncher();
        Activity training = start.open(start.tileIntent("7", 0, 0, R.string.public_files));
        assertEquals(TrainingActivity.class, training.getClass());
        start.shows(training, "Opening checklist");
        CheckListJobsTest.clickable(StartLauncher.withText(training.getWindow().getDecorView(), "Window display")).performClick();
        start.shows(training, "Winter window guide");
        CheckListJobsTest.clickable(StartLauncher.withText(training.getWindow().getDecorView(), "Winter window guide")).performClick();
        Intent[] opened = new Intent[1];
        StartLauncher.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), opened[0]);
        assertEquals("application/pdf", opened[0].getType());
        assertTrue(opened[0].getData().toString(), opened[0].getData().toString().endsWith("/syrevel/training/winter-window-guide.pdf"));
        File file = new File(Environment.getExternalStorageDirectory(), "syrevel/training/winter-window-guide.pdf");
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.contains("Winter window guide"));
    }

    @Test
    public void moLearningTileLoadsTheUsersLearningPage() throws Exception {
        JsonObject demo = StartLauncher.server().find("users", "UserId", "u1");
        demo.addProperty("AppStudyType", 2);
        StartLauncher start = new StartLauncher();
        Intent tile;
        try {
            tile = start.tileIntent("40", 32768, 0, R.string.function_yizhi);
        } finally {
            demo.addProperty("AppStudyType", 0);
        }
        Activity learning = start.open(tile);
        assertEquals(MoLearningActivity.class, learning.getClass());
        com.tencent.smtt.sdk.WebView web = learning.findViewById(R.id.web_view);
        StartLauncher.waitFor(() -> web.getUrl() != null);
        assertTrue(web.getUrl(), web.getUrl().startsWith(StartLauncher.server().url() + "/moxueyuan/index.html?") && web.getUrl().endsWith("account=demo"));
        String page = new String(new URL(web.getUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("MoLearning"));
    }

    /**
     * The hlzd and yazhen tiles (a company with module 25 or 26, a user with its right, 2^52 or 2^54):
     * each opens its partner's page with the session's token, which names the signed-in user.
     */
    @Test
    public void hlzdAndYazhenTilesShowTheirPagesForTheSignedInUser() throws Exception {
        StartLauncher start = new StartLauncher();
        Object[][] tiles = {{"25", 1L << 52, R.string.hlzd, R.id.hlzd_webView}, {"26", 1L << 54, R.string.yazhen, R.id.yazhen_webView}};
        for (Object[] tile : tiles) {
            Activity partner = start.open(start.tileIntent((String) tile[0], (Long) tile[1], 0, (Integer) tile[2]));
            String url = shadowOf((android.webkit.WebView) partner.findViewById((Integer) tile[3])).getLastLoadedUrl();
            assertTrue(url, url.startsWith(StartLauncher.server().url()));
            String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Dana Demo, Demo Retail Co."));
        }
    }

    /**
     * A document-approval notice in the Chat tab opens the document's approval; the rejection with
     * its remark is kept, and "My report" on the Me page shows the verdict.
     */
    @Test
    public void documentNoticeOpensItsApprovalAndMyReportShowsTheVerdict() throws Exception {
        StubServer server = StartLauncher.server();
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-doc");
        notice.addProperty("UserId", "u1");
        notice.addProperty("EnumNoticeSource", 3);
        notice.addProperty("Message", "Lee sent a report for your approval");
        notice.addProperty("AddDate", "2026/12/11 10:05:00");
        notice.addProperty("IsRead", true);
        notice.addProperty("SendUserId", "u2");
        notice.addProperty("SendUserName", "Lee Store");
        notice.addProperty("LinkInfo", "{\"LinkType\":2,\"LinkTitle\":\"December window report East Mall\",\"LinkData\":"
                + "{\"ReportId\":\"DOC1\",\"Url\":\"" + server.url() + "/Document/View/DOC1.html\",\"Message\":\"December window report East Mall\"}}");
        server.table("notices").add(notice);
        JsonObject doc = server.find("documents", "DocId", "DOC1");
        try {
            StartLauncher start = new StartLauncher();
            Activity main = signIn();
            main.findViewById(R.id.main_relalayout_chat).performClick();
            start.shows(main, "Lee sent a report for your approval");
            CheckListJobsTest.clickable(StartLauncher.withText(main.getWindow().getDecorView(), "Lee sent a report for your approval")).performClick();
            Activity notices = start.next(IMessageActivity.class);
            start.shows(notices, "December window report East Mall");
            notices.findViewById(R.id.relative_link_layout).performClick();
            android.app.Dialog[] choices = new android.app.Dialog[1];
            StartLauncher.waitFor(() -> (choices[0] = ShadowDialog.getLatestDialog()) != null && choices[0].findViewById(R.id.customer_dialog_lvi) != null);
            StartLauncher.pick(choices[0].findViewById(R.id.customer_dialog_lvi), main.getString(com.syrevel.rpsdk.R.string.Reject_the_Report));
            Activity remark = start.next(AddRemarkActivity.class);
            ((EditText) remark.findViewById(R.id.document_live_fragment_send_edttxt_content)).setText("Figures do not add up");
            View send = remark.findViewById(R.id.document_live_fragment_send_txt_send);
            send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            StartLauncher.waitFor(remark::isFinishing);
            assertEquals("-1", StubServer.text(doc, "VerifyStatus"));
            assertEquals("Figures do not add up", StubServer.text(doc, "VerifyRemark"));
            main.findViewById(R.id.main_relalayout_me).performClick();
            StartLauncher.idle();
            main.findViewById(R.id.me_relalayout_document).performClick();
            Activity report = start.next(DocumentLiveActivity.class);
            String shown = start.shows(report, "December window report East Mall");
            assertTrue(shown, shown.contains("December window report East Mall\n" + main.getString(R.string.Rejected)));
            assertTrue(shown, shown.contains("November sales summary\n" + main.getString(R.string.document_approved)));
        } finally {
            server.table("notices").remove(notice);
            doc.addProperty("VerifyStatus", 0);
            doc.remove("VerifyRemark");
        }
    }

    /** Me › Position management: a tapped position becomes the user's default on the server and is marked. */
    @Test
    public void aPositionTappedBecomesTheDefault() throws Exception {
        JsonObject user = colleague("pia");
        Activity positions = positionManagement(signIn("pia"));
        ListView list = positions.findViewById(R.id.position_management_activity_xlvi_position);
        positionRow(list, "East malls").performClick();
        assertTrue(StartLauncher.waitFor(() -> "pu1m".equals(StubServer.text(user, "DefaultPositionId"))));
        assertTrue(StartLauncher.waitFor(() -> positionRow(list, "East malls").findViewById(R.id.position_item_relelayout_ischoosed).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, positionRow(list, "East area").findViewById(R.id.position_item_relelayout_ischoosed).getVisibility());
    }

    /** Me › Position management › "+": an area, then a role for it; the server adds the position and the list shows it. */
    @Test
    public void aPositionIsAddedThroughAreaAndRole() throws Exception {
        JsonObject user = colleague("ray");
        StartLauncher start = new StartLauncher();
        Activity positions = positionManagement(signIn("ray"));
        positions.findViewById(R.id.position_management_activity_img_add).performClick();
        ContactsJobsTest.eastAreaSalesAssistant(start, positions);
        assertTrue(StartLauncher.waitFor(() -> user.getAsJsonArray("Positions").size() == 2));
        JsonObject added = user.getAsJsonArray("Positions").get(1).getAsJsonObject();
        assertEquals("East area", StubServer.text(added, "PostionName"));
        assertEquals("Sales assistant", StubServer.text(added, "RoleName"));
        ListView shown = positions.findViewById(R.id.position_management_activity_xlvi_position);
        assertTrue(StartLauncher.rowTexts(shown), StartLauncher.waitFor(() -> StartLauncher.rowTexts(shown).split("Sales assistant", -1).length == 3));
    }

    /** Me › Position management: a long press on the default position deletes nothing; on another, Delete removes it. */
    @Test
    public void aPositionIsRemovedByALongPress() throws Exception {
        JsonObject user = colleague("sol");
        Activity positions = positionManagement(signIn("sol"));
        ListView list = positions.findViewById(R.id.position_management_activity_xlvi_position);
        String delete = positions.getString(com.syrevel.rpsdk.R.string.delete);
        longPress(list, "East area");
        StartLauncher.pick(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), delete);
        StartLauncher.drain();
        assertEquals(1, user.getAsJsonArray("Positions").size());
        longPress(list, "East malls");
        StartLauncher.pick(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), delete);
        assertTrue(StartLauncher.waitFor(() -> user.getAsJsonArray("Positions").size() == 0));
        assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(list).contains("East malls")));
        assertTrue(StartLauncher.rowTexts(list).contains("East area"));
    }

    /**
     * Me › Account management › Login protection: the page lists the device the user signed in from (kept by the
     * server at sign-in); the switch turns the user's protection on.
     */
    @Test
    public void loginProtectionListsTheSignInDeviceAndKeepsTheSwitch() throws Exception {
        JsonObject user = colleague("tia");
        Activity security = accountManagement(signIn("tia"));
        JsonObject device = StartLauncher.server().find("loginDevices", "UserId", "u-tia");
        View page = loginProtection(security);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(page).contains(StubServer.text(device, "DeviceName") + "\n")));
        assertTrue(StartLauncher.rowTexts(page).contains("ANDROID"));
        page.findViewById(R.id.login_iv_login_protection).performClick();
        assertTrue(StartLauncher.waitFor(() -> StubServer.flag(user, "IsLoginProtection")));
    }

    /** Login protection › a device › its name: a blank one is refused; a new one is kept by the server. */
    @Test
    public void aSignInDeviceIsRenamed() throws Exception {
        colleague("una");
        Activity security = accountManagement(signIn("una"));
        JsonObject device = StartLauncher.server().find("loginDevices", "UserId", "u-una");
        View page = loginProtection(security);
        ListView list = page.findViewById(R.id.login_protection_lv);
        assertTrue(StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        StartLauncher.pick(list, StubServer.text(device, "DeviceName"));
        View rename = ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag("TrustDeviceFragment").getView();
        EditText name = rename.findViewById(R.id.trust_device_detail_tv_name);
        TextView save = ((MainTitlebar) rename.findViewById(R.id.title)).getTextViewRight();
        name.setText("  ");
        save.performClick();
        assertEquals(security.getString(R.string.device_name_cannot_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Till tablet East Mall");
        save.performClick();
        assertTrue(StartLauncher.waitFor(() -> "Till tablet East Mall".equals(StubServer.text(device, "DeviceName"))));
    }

    /** Me › About › Feedback: an empty text is refused; a written one is kept by the server with its user. */
    @Test
    public void feedbackIsKept() throws Exception {
        Activity main = signIn();
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.idle();
        main.findViewById(R.id.me_relalayout_about).performClick();
        StartLauncher start = new StartLauncher();
        Activity about = start.next(AboutRetailPlusActivity.class);
        about.findViewById(R.id.about_rp_check_feedback).performClick();
        Activity feedback = start.next(FeedBackActivity.class);
        feedback.findViewById(R.id.feed_back_btn_submit).performClick();
        assertEquals(feedback.getString(R.string.feed_back_toast_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_back_et_context)).setText("The store list could show opening hours.");
        feedback.findViewById(R.id.feed_back_btn_submit).performClick();
        StubServer server = StartLauncher.server();
        try {
            assertTrue(StartLauncher.waitFor(() -> server.find("feedback", "Content", "The store list could show opening hours.") != null));
            assertEquals("u1", StubServer.text(server.find("feedback", "Content", "The store list could show opening hours."), "UserId"));
        } finally {
            server.table("feedback").remove(server.find("feedback", "Content", "The store list could show opening hours."));
        }
    }

    /** The home banner (the seed's link banner of Demo Retail Co.) tapped: the server counts a read and its page opens. */
    @Test
    public void aHomeBannerTappedCountsAReadAndOpensItsPage() throws Exception {
        JsonObject banner = StartLauncher.server().find("banners", "Id", "B1");
        Activity main = signIn();
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        assertTrue(StartLauncher.waitFor(() -> pager.getChildCount() > 0));
        try {
            pager.getChildAt(0).performClick();
            assertTrue(StartLauncher.waitFor(() -> banner.has("ReadCount")));
            assertEquals(1, banner.get("ReadCount").getAsInt());
            Activity page = new StartLauncher().next(BannerH5Activity.class);
            com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
            StartLauncher.waitFor(() -> web.getUrl() != null);
            assertEquals(StartLauncher.server().url() + "/Banners/B1.html", web.getUrl());
            assertTrue(new String(new URL(web.getUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Winter window display"));
        } finally {
            banner.remove("ReadCount");
        }
    }

    /** Me › rank header › Position, opened. */
    private static Activity positionManagement(Activity main) throws Exception {
        main.findViewById(R.id.main_relalayout_me).performClick();
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.me_relalayout_rank) != null && main.findViewById(R.id.me_relalayout_rank).isShown()));
        main.findViewById(R.id.me_relalayout_rank).performClick();
        StartLauncher start = new StartLauncher();
        Activity profile = start.next(MeInfoActivity.class);
        profile.findViewById(R.id.me_act_editmeinfo_rl_position).performClick();
        Activity positions = start.next(PositionManagementActivity.class);
        ListView list = positions.findViewById(R.id.position_management_activity_xlvi_position);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("East malls")));
        return positions;
    }

    /** The position list's row (as its adapter makes it, with its own click listener) that names the area. */
    private static View positionRow(ListView list, String area) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StartLauncher.rowTexts(row).contains(area + "\n")) return row;
        }
        throw new AssertionError(area + " not in " + StartLauncher.rowTexts(list));
    }

    private static void longPress(ListView list, String area) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (StartLauncher.rowTexts(row).contains(area + "\n")) list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        }
        StartLauncher.idle();
    }

    /** Account management › Login protection, opened: its page. */
    private static View loginProtection(Activity security) {
        security.findViewById(R.id.account_security_relalayout_login_protection).performClick();
        StartLauncher.idle();
        return ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag(AccountManagmentActivity.LOGIN_PROTECTION).getView();
    }

    /** A user "account" of company O1 copied from u1 (id U-account, password Retail2024); removeColleagues drops it. */
    private static JsonObject colleague(String account) throws Exception {
        JsonObject user = StartLauncher.server().find("users", "UserId", "u1").deepCopy();
        user.addProperty("UserId", "u-" + account);
        user.addProperty("UserAccount", account);
        StartLauncher.server().table("users").add(user);
        return user;
    }

    /** The stand-in serves the other test classes too: the users a test added go again, with their messages. */
    @After
    public void removeColleagues() throws Exception {
        for (String table : new String[]{"users", "messages"}) {
            com.google.gson.JsonArray records = StartLauncher.server().table(table);
            for (int i = records.size() - 1; i >= 0; i--) {
                if (StubServer.text(records.get(i).getAsJsonObject(), "UserId").startsWith("u-")) records.remove(i);
            }
        }
    }

    /** Me → Account management, opened. */
    private static Activity accountManagement(Activity main) throws Exception {
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.idle();
        main.findViewById(R.id.me_relalayout_accountmanager).performClick();
        return new StartLauncher().next(AccountManagmentActivity.class);
    }

    /** Signs in as "demo" and returns the main screen once its tiles are built. */
    private static Activity signIn() throws Exception {
        return signIn("demo");
    }

    /** Signs in as account of "Demo Retail Co." (password Retail2024) and returns the main screen once its tiles are built. */
    private static Activity signIn(String account) throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", account, "Retail2024");
        Activity main = start.next();
        StartLauncher.waitFor(() -> label(main.findViewById(R.id.main_relay), main.getString(R.string.function_task)) != null);
        return main;
    }

    /** Clicks the home tile labelled name (as a user taps it) and returns the class it starts. */
    private static String clickTile(Activity main, int name) {
        // A tap on the same kind of view within a second is dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View tile = label(main.findViewById(R.id.main_relay), main.getString(name));
        assertNotNull(main.getString(name), tile);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        tile.performClick();
        return started().getComponent().getClassName();
    }

    private static Intent started() {
        StartLauncher.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The shown TextView under v whose text is text, or null. */
    private static View label(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = label(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
