package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.im.activity.IMessageActivity;
import com.syrevel.im.fragment.MessageFragment;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.main.AddRemarkActivity;
import com.syrevel.retailplus.main.BannerH5Activity;
import com.syrevel.retailplus.main.DocumentLiveActivity;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.main.MeFragment;
import com.syrevel.retailplus.main.MoLearningActivity;
import com.syrevel.retailplus.main.NewFunctionFragment;
import com.syrevel.retailplus.me.UserStatusChangeActivity;
import com.syrevel.retailplus.retail.RetailActivity;
import com.syrevel.retailplus.setup.AboutRetailPlusActivity;
import com.syrevel.retailplus.setup.AccountManagmentActivity;
import com.syrevel.retailplus.setup.BindingEMailActivity;
import com.syrevel.retailplus.setup.DateFormatSettingActivity;
import com.syrevel.retailplus.setup.FeedBackActivity;
import com.syrevel.retailplus.setup.SettingActivity;
import com.syrevel.retailplus.task.fragment.MainFragment;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;
import com.syrevel.retailplus.trainingcourseware.TrainingActivity;
import com.syrevel.widget.MainTitlebar;
import com.zenvovio.retailplus.contacts.activity.ChooseRoleAndPositionActivity;
import com.zenvovio.retailplus.contacts.activity.MeInfoActivity;
import com.zenvovio.retailplus.contacts.activity.PositionManagementActivity;
import com.zenvovio.retailplus.contacts.fragment.ContactsFragment;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The main screen's jobs after sign-in (user "demo" of seed.json, whose modules and rights show the
 * task, log-book, visual, e-learning and store-visit tiles; "lee" of North Stores Ltd., whose company
 * holds the partner modules and a type-2 banner): each home tile starts its real target, the tab bar
 * shows each tab's fragment, the Me page opens the settings and signs out; the red dots, the Me page's
 * account management, status, positions, feedback and "My report", the training, MoLearning and partner
 * tiles, the home banners, and a document-approval notice of the Chat tab. Every control is pressed as
 * a finger does (StartLauncher.tap), at the default screen size. Jobs that change a user run as a copy of u1.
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
            StartLauncher.tap(main.findViewById(tabs[i]));
            StartLauncher.idle();
            for (int j = 0; j < tags.length; j++) {
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(tags[j] + " after tab " + i, i == j, shown != null && shown.isVisible());
            }
        }
    }

    @Test
    public void mePageOpensSettingsAndSignsOut() throws Exception {
        Activity main = me(signIn());
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_setting));
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        StartLauncher.scrollTap(main.findViewById(R.id.me_txt_logout));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** Me › Settings › Date format: the format chosen is the one the settings screen shows when opened again. */
    @Test
    public void dateFormatChosenIsShownWhenTheSettingsOpenAgain() throws Exception {
        Activity main = me(signIn());
        StartLauncher start = new StartLauncher();
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_setting));
        Activity settings = start.next(SettingActivity.class);
        TextView shown = settings.findViewById(R.id.date_format_content);
        assertEquals(settings.getString(R.string.en_date), shown.getText().toString());
        StartLauncher.scrollTap(settings.findViewById(R.id.date_format_rl));
        Activity formats = start.next(DateFormatSettingActivity.class);
        StartLauncher.tap(formats.findViewById(R.id.zh_rl));
        StartLauncher.tap(formats.findViewById(R.id.back_iv));
        assertTrue(formats.isFinishing());
        StartLauncher.back(settings);
        assertEquals(settings.getString(R.string.zh_date), shown.getText().toString());
        StartLauncher.tap(settings.findViewById(R.id.activity_setting_imgview_back));
        assertTrue(settings.isFinishing());
        StartLauncher.back(main);
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_setting));
        Activity again = start.next(SettingActivity.class);
        assertEquals(again.getString(R.string.zh_date), ((TextView) again.findViewById(R.id.date_format_content)).getText().toString());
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

    /** Me › Account management: its rows are shown with their words; Change password refuses two different new passwords, then keeps the new one. */
    @Test
    public void accountSecurityChangesThePassword() throws Exception {
        JsonObject user = colleague("kim");
        Activity security = accountManagement(signIn("kim"));
        String shown = StartLauncher.texts(security.getWindow().getDecorView());
        for (int word : new int[]{R.string.work_email, R.string.Change_Password, R.string.login_protection, R.string.login_auto}) {
            assertTrue(shown, shown.contains(security.getString(word)));
        }
        StartLauncher.tap(security.findViewById(R.id.account_security_relalayout_password));
        StartLauncher.idle();
        View page = ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag(AccountManagmentActivity.CHANGE_PASSWORD).getView();
        ((EditText) page.findViewById(R.id.change_password_ext_old_password)).setText("Retail2024");
        ((EditText) page.findViewById(R.id.change_password_ext_new_password)).setText("Window2026");
        ((EditText) page.findViewById(R.id.change_password_ext_new_repeat_password)).setText("Window2027");
        TextView save = ((MainTitlebar) page.findViewById(R.id.title)).getTextViewRight();
        StartLauncher.tap(save);
        assertEquals(security.getString(R.string.repeat_passowrd_is_different), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.change_password_ext_new_password)).setText("Window2026");
        ((EditText) page.findViewById(R.id.change_password_ext_new_repeat_password)).setText("Window2026");
        StartLauncher.tap(save);
        StartLauncher.waitFor(() -> security.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(com.syrevel.util.Tool.encryptByMD5("Window2026"), StubServer.text(user, "PassWord"));
    }

    /**
     * Account management › Work e-mail: the password check shows its title, hint, Cancel (which closes it) and OK; a
     * wrong password brings the alert with its OK; the right one opens the binding screen (title bar on top), whose
     * Send keeps the address.
     */
    @Test
    public void accountSecurityBindsTheEmail() throws Exception {
        JsonObject user = colleague("lin");
        Activity security = accountManagement(signIn("lin"));
        android.app.Dialog check = passwordCheck(security);
        String shown = StartLauncher.texts(check.getWindow().getDecorView());
        for (int word : new int[]{R.string.password_verification, R.string.shell_check_password_hint, R.string.cancle, R.string.OK}) {
            assertTrue(shown, shown.contains(security.getString(word) + "\n"));
        }
        assertEquals(security.getString(R.string.login_hint_password), ((EditText) check.findViewById(R.id.editText)).getHint().toString());
        StartLauncher.touch(check.findViewById(R.id.btn_cancel));
        assertFalse(check.isShowing());
        check = passwordCheck(security);
        ((EditText) check.findViewById(R.id.editText)).setText("Wrong999");
        StartLauncher.touch(check.findViewById(R.id.btn_confirm));
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        TextView message = alert.findViewById(R.id.tv_message), ok = alert.findViewById(R.id.btn_confirm);
        assertEquals(security.getString(R.string.wrong_password_please_enter_again), message.getText().toString());
        assertEquals(security.getString(R.string.OK), ok.getText().toString());
        assertTrue(message.isShown() && top(message) < top(ok));
        StartLauncher.touch(ok);
        assertFalse(alert.isShowing());
        check = passwordCheck(security);
        ((EditText) check.findViewById(R.id.editText)).setText("Retail2024");
        StartLauncher.touch(check.findViewById(R.id.btn_confirm));
        StartLauncher start = new StartLauncher();
        Activity binding = start.next(BindingEMailActivity.class);
        TextView send = binding.findViewById(R.id.btn_send);
        MainTitlebar bar = binding.findViewById(R.id.title);
        assertTrue(bar.isShown() && top(bar) < top(binding.findViewById(R.id.et_email)) && top(binding.findViewById(R.id.et_email)) < top(send));
        assertEquals(binding.getString(R.string.layouts_send), send.getText().toString());
        ((EditText) binding.findViewById(R.id.et_email)).setText("lin.new@demo.example");
        StartLauncher.touch(send);
        StartLauncher.waitFor(() -> binding.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("lin.new@demo.example", StubServer.text(user, "UserEmail"));
    }

    /** Account management › Work e-mail row touched: the password check shown. */
    private static android.app.Dialog passwordCheck(Activity security) {
        StartLauncher.touch(security.findViewById(R.id.account_security_relalayout_boundemail));
        StartLauncher.idle();
        android.app.Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing() && check.findViewById(R.id.editText).isShown());
        return check;
    }

    /** Where v's top lies on the screen. */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /** Me › status: the screen shows its title and the company's states; Save keeps the one chosen, and the Me tab shows it once back. */
    @Test
    public void statusChosenOnTheMePageIsKeptAndShown() throws Exception {
        JsonObject user = colleague("max");
        Activity main = me(signIn("max"));
        TextView status = main.findViewById(R.id.me_status_tv);
        StartLauncher.waitFor(() -> "On duty".contentEquals(status.getText()));
        StartLauncher.tap(main.findViewById(R.id.me_relayout_status));
        StartLauncher start = new StartLauncher();
        Activity states = start.next(UserStatusChangeActivity.class);
        String shown = start.shows(states, "In a meeting");
        assertTrue(shown, shown.contains(states.getString(R.string.status_title)));
        StartLauncher.touch(StartLauncher.withText(states.getWindow().getDecorView(), "In a meeting"));
        StartLauncher.tap(states.findViewById(R.id.tv_save));
        assertTrue(StartLauncher.waitFor(states::isFinishing));
        assertEquals("In a meeting", StubServer.text(user, "StateDes"));
        StartLauncher.back(main);
        assertTrue(StartLauncher.waitFor(() -> "In a meeting".contentEquals(status.getText())));
    }

    @Test
    public void trainingTileListsTheCompanysFilesAndOpensOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartLauncher start = new StartLauncher();
        Activity training = start.open(start.tileIntent("7", 0, 0, R.string.public_files));
        assertEquals(TrainingActivity.class, training.getClass());
        start.shows(training, "Opening checklist");
        StartLauncher.touch(StartLauncher.withText(training.getWindow().getDecorView(), "Window display"));
        start.shows(training, "Winter window guide");
        StartLauncher.touch(StartLauncher.withText(training.getWindow().getDecorView(), "Winter window guide"));
        Intent[] opened = new Intent[1];
        StartLauncher.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), opened[0]);
        assertEquals("application/pdf", opened[0].getType());
        assertTrue(opened[0].getData().toString(), opened[0].getData().toString().endsWith("/syrevel/training/winter-window-guide.pdf"));
        File file = new File(Environment.getExternalStorageDirectory(), "syrevel/training/winter-window-guide.pdf");
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.contains("Winter window guide"));
    }

    /** Training › a file whose address the server gives with escapes ("%20" for a space): it is downloaded and opened. */
    @Test
    public void trainingFileWithAnEscapedAddressIsDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen keeps its folder from its first start in this JVM (a static): the phone's storage stays that one.
        File folder = new File((String) ReflectionHelpers.getStaticField(TrainingActivity.class, "savePath"));
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        StubServer server = StartLauncher.server();
        JsonObject record = server.find("publicFiles", "FileInfoId", "PF1").deepCopy();
        record.addProperty("FileTreeId", "FT9");
        record.addProperty("FileInfoId", "PF9");
        record.addProperty("NodeName", "Summer window guide");
        record.addProperty("FileName", "Summer window guide");
        record.addProperty("FileDownloadPath", "${server}/PublicFiles/PF9/summer%20window%20guide.pdf");
        server.table("publicFiles").add(record);
        server.db.getAsJsonObject("files").addProperty("/PublicFiles/PF9/summer window guide.pdf", "%PDF-1.4\n% Summer window guide\n%%EOF\n");
        try {
            StartLauncher start = new StartLauncher();
            Activity training = start.open(start.tileIntent("7", 0, 0, R.string.public_files));
            start.shows(training, "Window display");
            StartLauncher.touch(StartLauncher.withText(training.getWindow().getDecorView(), "Window display"));
            start.shows(training, "Summer window guide");
            StartLauncher.touch(StartLauncher.withText(training.getWindow().getDecorView(), "Summer window guide"));
            Intent[] opened = new Intent[1];
            StartLauncher.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertNotNull("opened nothing; last toast: " + ShadowToast.getTextOfLatestToast(), opened[0]);
            assertEquals("application/pdf", opened[0].getType());
            File file = new File(folder, "summer%20window%20guide.pdf");
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertTrue(content, content.contains("Summer window guide"));
        } finally {
            server.table("publicFiles").remove(record);
            server.db.getAsJsonObject("files").remove("/PublicFiles/PF9/summer window guide.pdf");
        }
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
     * The store projects and products tiles of North Stores Ltd. (the seed's company with modules 25 and
     * 26, its lee with their rights): each opens its partner's page with the session's token, which names
     * the signed-in user.
     */
    @Test
    public void partnerTilesShowTheirPagesForTheSignedInUser() throws Exception {
        StartLauncher start = new StartLauncher();
        Object[][] tiles = {{R.string.hlzd, com.syrevel.retailplus.hlzd.MainActivity.class, R.id.hlzd_webView},
                {R.string.yazhen, com.syrevel.retailplus.yazhen.MainActivity.class, R.id.yazhen_webView}};
        for (Object[] tile : tiles) {
            Activity main = north(start);
            assertTrue(StartLauncher.waitFor(() -> label(main.findViewById(R.id.main_relay), main.getString((Integer) tile[0])) != null));
            StartLauncher.drain();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View pressed = label(main.findViewById(R.id.main_relay), main.getString((Integer) tile[0]));
            while (!pressed.hasOnClickListeners()) pressed = (View) pressed.getParent();
            StartLauncher.scrollTap(pressed);
            @SuppressWarnings("unchecked")
            Activity partner = start.next((Class<? extends Activity>) tile[1]);
            String url = shadowOf((android.webkit.WebView) partner.findViewById((Integer) tile[2])).getLastLoadedUrl();
            assertTrue(url, url.startsWith(StartLauncher.server().url()));
            String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Lee North, North Stores Ltd."));
        }
    }

    /**
     * A photo the store projects page asks for (its bridge's local()) that has no file on the device (one
     * of an online album) cannot be uploaded: the page hears getImg('-1') and the upload's progress
     * dialog goes, also when the upload ends before the screen's next turn.
     */
    @Test
    public void aPickedPhotoThatCannotBeUploadedIsReportedToTheProjectsPageAndItsProgressGoes() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = north(start);
        assertTrue(StartLauncher.waitFor(() -> label(main.findViewById(R.id.main_relay), main.getString(R.string.hlzd)) != null));
        StartLauncher.drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View pressed = label(main.findViewById(R.id.main_relay), main.getString(R.string.hlzd));
        while (!pressed.hasOnClickListeners()) pressed = (View) pressed.getParent();
        StartLauncher.scrollTap(pressed);
        Activity partner = start.next(com.syrevel.retailplus.hlzd.MainActivity.class);
        android.webkit.WebView web = partner.findViewById(R.id.hlzd_webView);
        Object bridge = shadowOf(web).getJavascriptInterface("hlzd");
        java.lang.reflect.Method local = bridge.getClass().getDeclaredMethod("local");
        local.setAccessible(true);
        local.invoke(bridge);
        Intent asked = shadowOf(partner).getNextStartedActivityForResult().intent;
        shadowOf(partner).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://online.album/photos/1")));
        Thread.sleep(1000); // the upload ends while the main thread is still busy
        assertTrue(StartLauncher.waitFor(() -> "javascript:getImg('-1')".equals(shadowOf(web).getLastLoadedUrl())));
        assertTrue(StartLauncher.waitFor(() -> partner.getFragmentManager().findFragmentByTag("hlzd_upd") == null));
    }

    /**
     * A document-approval notice in the Chat tab opens the document's approval; the remark screen shows
     * Cancel and Send with their words; the rejection with its remark is kept, and "My report" on the
     * Me page shows the verdict.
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
            StartLauncher.tap(main.findViewById(R.id.main_relalayout_chat));
            start.shows(main, "Lee sent a report for your approval");
            StartLauncher.touch(StartLauncher.withText(main.getWindow().getDecorView(), "Lee sent a report for your approval"));
            Activity notices = start.next(IMessageActivity.class);
            start.shows(notices, "December window report East Mall");
            StartLauncher.tap(notices.findViewById(R.id.relative_link_layout));
            android.app.Dialog[] choices = new android.app.Dialog[1];
            StartLauncher.waitFor(() -> (choices[0] = ShadowDialog.getLatestDialog()) != null && choices[0].findViewById(R.id.customer_dialog_lvi) != null);
            StartLauncher.tapRow(choices[0].findViewById(R.id.customer_dialog_lvi), main.getString(com.syrevel.rpsdk.R.string.Reject_the_Report));
            Activity remark = start.next(AddRemarkActivity.class);
            TextView send = remark.findViewById(R.id.document_live_fragment_send_txt_send);
            assertEquals(remark.getString(R.string.layouts_send), send.getText().toString());
            assertTrue(StartLauncher.texts(remark.getWindow().getDecorView()).startsWith(remark.getString(R.string.cancle) + "\n"));
            ((EditText) remark.findViewById(R.id.document_live_fragment_send_edttxt_content)).setText("Figures do not add up");
            StartLauncher.touch(send);   // Send acts on the finger's touch (its touch listener), not on a click
            StartLauncher.waitFor(remark::isFinishing);
            assertEquals("-1", StubServer.text(doc, "VerifyStatus"));
            assertEquals("Figures do not add up", StubServer.text(doc, "VerifyRemark"));
            me(main);
            StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_document));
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

    /**
     * KPI chart tile › the compared-day switch (its word dark on its face, though the code disables the field): a finger on
     * it offers the days to compare with; the day picked shows on the switch.
     */
    @Test
    public void kpiChartComparesWithTheDayPicked() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity chart = start.open(start.tileIntent(null, 0, 0, R.string.kpi_chart));
        TextView day = chart.findViewById(R.id.kpi_live_txt_datetwo);
        assertEquals(chart.getString(R.string.the_day_before), day.getText().toString());
        assertEquals(0xFF333333, day.getCurrentTextColor());
        StartLauncher.touch(chart.findViewById(R.id.kpi_live_view_date_two));
        PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(days != null && days.isShowing());
        StartLauncher.tapRow(days.getContentView().findViewById(R.id.all_dialog_ll), chart.getString(R.string.the_same_day_in_last_month));
        assertEquals(chart.getString(R.string.the_same_day_in_last_month), day.getText().toString());
    }

    /** Me › Position management: a tapped position becomes the user's default on the server and is marked. */
    @Test
    public void aPositionTappedBecomesTheDefault() throws Exception {
        JsonObject user = colleague("pia");
        Activity positions = positionManagement(signIn("pia"));
        ListView list = positions.findViewById(R.id.position_management_activity_xlvi_position);
        StartLauncher.tapRow(list, "East malls");
        assertTrue(StartLauncher.waitFor(() -> "pu1m".equals(StubServer.text(user, "DefaultPositionId"))));
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.scrolledTo(list, "East malls").findViewById(R.id.position_item_relelayout_ischoosed).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, StartLauncher.scrolledTo(list, "East area").findViewById(R.id.position_item_relelayout_ischoosed).getVisibility());
    }

    /**
     * Me › Position management › "+" (on the top bar): an area, then a role for it (each role's row its rank band and name,
     * picked by a finger at the row's middle); the server adds the position and the list shows it.
     */
    @Test
    public void aPositionIsAddedThroughAreaAndRole() throws Exception {
        JsonObject user = colleague("ray");
        StartLauncher start = new StartLauncher();
        Activity positions = positionManagement(signIn("ray"));
        StartLauncher.tap(positions.findViewById(R.id.position_management_activity_img_add));
        Activity areas = start.next(ChooseStoreActivity.class);
        StartLauncher.tap(StartLauncher.scrolledTo(areas.findViewById(R.id.choose_store_listview), "East area").findViewById(R.id.item_choose_storedomain_img_choose));
        assertTrue(StartLauncher.waitFor(areas::isFinishing));
        StartLauncher.back(areas, positions);
        Activity roles = start.next(ChooseRoleAndPositionActivity.class);
        ListView chooser = roles.findViewById(R.id.choose_role_activity_xlvi_role);
        View row = StartLauncher.scrolledTo(chooser, "Sales assistant");
        // a row is its rank band (the rank's colour) and the role's name, and a finger at its middle picks the role
        assertEquals("\nSales assistant\n", StartLauncher.texts(row));   // the band has no words
        View band = row.findViewById(R.id.role_item_txt_rank);
        assertTrue(band.isShown() && band.getWidth() > 0 && band.getHeight() == row.getHeight());
        assertEquals(roles.getColor(com.syrevel.rpsdk.R.color.green_96AA14), ((android.graphics.drawable.ColorDrawable) band.getBackground()).getColor());
        StartLauncher.tapRow(chooser, "Sales assistant");
        assertTrue(StartLauncher.waitFor(roles::isFinishing));
        StartLauncher.back(roles, positions);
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
        StartLauncher.holdRow(list, "East area");
        StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), delete);
        StartLauncher.drain();
        assertEquals(1, user.getAsJsonArray("Positions").size());
        StartLauncher.holdRow(list, "East malls");
        StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), delete);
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
        StartLauncher.tap(page.findViewById(R.id.login_iv_login_protection));
        assertTrue(StartLauncher.waitFor(() -> StubServer.flag(user, "IsLoginProtection")));
    }

    /** Login protection › a device › its labelled name: a blank one is refused; a new one is kept by the server. */
    @Test
    public void aSignInDeviceIsRenamed() throws Exception {
        colleague("una");
        Activity security = accountManagement(signIn("una"));
        JsonObject device = StartLauncher.server().find("loginDevices", "UserId", "u-una");
        View page = loginProtection(security);
        ListView list = page.findViewById(R.id.login_protection_lv);
        assertTrue(StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        StartLauncher.tapRow(list, StubServer.text(device, "DeviceName"));
        View rename = ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag("TrustDeviceFragment").getView();
        EditText name = rename.findViewById(R.id.trust_device_detail_tv_name);
        assertTrue(StartLauncher.texts(rename).contains(security.getString(R.string.shell_device_name) + "\n" + StubServer.text(device, "DeviceName") + "\n"));
        TextView save = ((MainTitlebar) rename.findViewById(R.id.title)).getTextViewRight();
        name.setText("  ");
        StartLauncher.tap(save);
        assertEquals(security.getString(R.string.device_name_cannot_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Till tablet East Mall");
        StartLauncher.tap(save);
        assertTrue(StartLauncher.waitFor(() -> "Till tablet East Mall".equals(StubServer.text(device, "DeviceName"))));
    }

    /** Login protection › a device, then the phone turned: the page made anew still renames that device. */
    @Test
    public void aSignInDeviceIsRenamedAfterThePhoneIsTurned() throws Exception {
        colleague("vic");
        Activity security = accountManagement(signIn("vic"));
        JsonObject device = StartLauncher.server().find("loginDevices", "UserId", "u-vic");
        View page = loginProtection(security);
        ListView list = page.findViewById(R.id.login_protection_lv);
        assertTrue(StartLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        StartLauncher.tapRow(list, StubServer.text(device, "DeviceName"));
        Activity again = WorkJobsTaskGroupTest.turned(security);
        View rename = ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("TrustDeviceFragment").getView();
        EditText name = rename.findViewById(R.id.trust_device_detail_tv_name);
        assertEquals(StubServer.text(device, "DeviceName"), name.getText().toString());
        name.setText("Till tablet Harbour Street");
        StartLauncher.tap(((MainTitlebar) rename.findViewById(R.id.title)).getTextViewRight());
        assertTrue(StartLauncher.waitFor(() -> "Till tablet Harbour Street".equals(StubServer.text(device, "DeviceName"))));
    }

    /** Me › About › Feedback (its rows and Submit shown with their words): an empty text is refused; a written one is kept by the server with its user. */
    @Test
    public void feedbackIsKept() throws Exception {
        Activity main = me(signIn());
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_about));
        StartLauncher start = new StartLauncher();
        Activity about = start.next(AboutRetailPlusActivity.class);
        String rows = StartLauncher.texts(about.getWindow().getDecorView());
        for (int word : new int[]{R.string.feedback, R.string.check_new_version, R.string.contact_us, R.string.layouts_help}) {
            assertTrue(rows, rows.contains(about.getString(word)));
        }
        StartLauncher.scrollTap(about.findViewById(R.id.about_rp_check_feedback));
        Activity feedback = start.next(FeedBackActivity.class);
        TextView submit = feedback.findViewById(R.id.feed_back_btn_submit);
        assertEquals(feedback.getString(R.string.submit), submit.getText().toString());
        StartLauncher.tap(submit);
        assertEquals(feedback.getString(R.string.feed_back_toast_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_back_et_context)).setText("The store list could show opening hours.");
        StartLauncher.tap(submit);
        StubServer server = StartLauncher.server();
        try {
            assertTrue(StartLauncher.waitFor(() -> server.find("feedback", "Content", "The store list could show opening hours.") != null));
            assertEquals("u1", StubServer.text(server.find("feedback", "Content", "The store list could show opening hours."), "UserId"));
        } finally {
            server.table("feedback").remove(server.find("feedback", "Content", "The store list could show opening hours."));
        }
    }

    /** Me › About › Feedback: a written text submitted, then the page left with its back arrow before the server's answer; the answer is let go. */
    @Test
    public void feedbackAnsweredAfterThePageWasLeftIsLetGo() throws Exception {
        Activity main = me(signIn());
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_about));
        StartLauncher start = new StartLauncher();
        StartLauncher.scrollTap(start.next(AboutRetailPlusActivity.class).findViewById(R.id.about_rp_check_feedback));
        Activity feedback = start.next(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feed_back_et_context)).setText("Opening hours on the store card, please.");
        StubServer server = StartLauncher.server();
        try {
            synchronized (server.db) {   // the stand-in answers nothing until the page is closed
                StartLauncher.tap(feedback.findViewById(R.id.feed_back_btn_submit));
                StartLauncher.tap(feedback.findViewById(R.id.main_titlebar_imgview_back));
                assertTrue(feedback.isFinishing());
                StartLauncher.controllerOf(feedback).pause().stop().destroy();
            }
            assertTrue(StartLauncher.waitFor(() -> server.find("feedback", "Content", "Opening hours on the store card, please.") != null));
            StartLauncher.drain();
            assertTrue(feedback.isDestroyed());
        } finally {
            server.table("feedback").remove(server.find("feedback", "Content", "Opening hours on the store card, please."));
        }
    }

    /** The home banner (the seed's link banner of Demo Retail Co.) tapped: the server counts a read and its page opens. */
    @Test
    public void aHomeBannerTappedCountsAReadAndOpensItsPage() throws Exception {
        JsonObject banner = StartLauncher.server().find("banners", "Id", "B1");
        try {
            String page = bannerPage(signIn());
            assertEquals(1, banner.get("ReadCount").getAsInt());
            assertEquals(StartLauncher.server().url() + "/Banners/B1.html", page);
            assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Winter window display"));
        } finally {
            banner.remove("ReadCount");
        }
    }

    /** A type-2 home banner (North Stores Ltd.'s) tapped: the server counts a read and makes its page from the banner's record. */
    @Test
    public void aType2BannerOpensThePageMadeFromItsRecord() throws Exception {
        JsonObject banner = StartLauncher.server().find("banners", "Id", "B2");
        try {
            String page = bannerPage(north(new StartLauncher()));
            assertEquals(1, banner.get("ReadCount").getAsInt());
            assertTrue(page, page.startsWith(StartLauncher.server().url() + "/testDetail.html?id=B2&token="));
            String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Spring stock count") && html.contains("Count the back room on 1 March."));
        } finally {
            banner.remove("ReadCount");
        }
    }

    /** Taps the main screen's (only) banner and returns the address of the page it opens. */
    private static String bannerPage(Activity main) throws Exception {
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        assertTrue(StartLauncher.waitFor(() -> pager.getChildCount() > 0));
        StartLauncher.tap(pager.getChildAt(0));
        Activity page = new StartLauncher().next(BannerH5Activity.class);
        com.tencent.smtt.sdk.WebView web = page.findViewById(R.id.web_view);
        StartLauncher.waitFor(() -> web.getUrl() != null);
        StartLauncher.drain();
        return web.getUrl();
    }

    /** Signs in as lee of North Stores Ltd. (agreeing to the company's agreement) and returns the main screen. */
    private static Activity north(StartLauncher start) throws Exception {
        JsonObject lee = StartLauncher.server().find("users", "UserId", "u3");
        lee.remove("SignedAgreementId"); // StartTest's agreement test may have signed it in this JVM
        try {
            start.launch();
            Activity login = start.next();
            start.signIn(login, "North Stores Ltd.", "lee", "Store2024");
            View agree = login.findViewById(R.id.agree_tv);
            StartLauncher.waitFor(agree::isShown);
            StartLauncher.tap(agree);
            return start.next(MainActivity.class);
        } finally {
            lee.remove("SignedAgreementId"); // the agreement test signs it again
        }
    }

    /** The Me tab, opened. */
    private static Activity me(Activity main) throws InterruptedException {
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_me));
        StartLauncher.drain();   // the page's rows that wait for an answer (the approvals) are in before a press
        return main;
    }

    /** Me › rank header › Position, opened. */
    private static Activity positionManagement(Activity main) throws Exception {
        me(main);
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.me_relalayout_rank) != null && main.findViewById(R.id.me_relalayout_rank).isShown()));
        StartLauncher.tap(main.findViewById(R.id.me_relalayout_rank));
        StartLauncher start = new StartLauncher();
        Activity profile = start.next(MeInfoActivity.class);
        StartLauncher.scrollTap(profile.findViewById(R.id.me_act_editmeinfo_rl_position));
        Activity positions = start.next(PositionManagementActivity.class);
        ListView list = positions.findViewById(R.id.position_management_activity_xlvi_position);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("East malls")));
        return positions;
    }

    /** Account management › Login protection, opened: its page. */
    private static View loginProtection(Activity security) {
        StartLauncher.tap(security.findViewById(R.id.account_security_relalayout_login_protection));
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
        me(main);
        StartLauncher.scrollTap(main.findViewById(R.id.me_relalayout_accountmanager));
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

    /** Taps the home tile labelled name (scrolled to, as a finger swipes) and returns the class it starts. */
    private static String clickTile(Activity main, int name) {
        // A tap on the same kind of view within a second is dropped as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View tile = label(main.findViewById(R.id.main_relay), main.getString(name));
        assertNotNull(main.getString(name), tile);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        StartLauncher.scrollTap(tile);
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
