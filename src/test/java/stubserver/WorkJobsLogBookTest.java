/*
 * Robolectric tests that drive the retail app's log book screens against one stub server, shared
 * by every test in the class, then check both the rows on screen and the JSON tables the server
 * keeps. Each test reaches a screen through StartLauncher, presses views as touches, polls with
 * waitFor until the expected rows or dialogs appear, and finally reads the server tables with
 * find, where or lists. Order matters: server() starts the server once before any test, keep()
 * snapshots its records before each test, and putBack() restores them afterwards, so changes such
 * as pins, replies, renames or deletions do not carry into the next test. The helpers logBooks and
 * eastMall build the navigation every test shares, and record, dialogWith, lists and field locate
 * the views and rows the tests act on.
 */
package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.tap;
import static stubserver.StartLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.dailyLog.DailyLogAddMemberChooseActivity;
import com.syrevel.retailplus.dailyLog.DailyLogAllActivity;
import com.syrevel.retailplus.dailyLog.DailyLogDiscussMessageSendActivity;
import com.syrevel.retailplus.dailyLog.DailyLogInformationActivity;
import com.syrevel.retailplus.dailyLog.DailyLogMessageActivity;
import com.syrevel.retailplus.dailyLog.DailyLogOneMessage;
import com.syrevel.retailplus.dailyLog.DailyLogSendActivity;
import com.syrevel.retailplus.dailyLog.DailyLogStoreRecordActivity;
import com.syrevel.retailplus.dailyLog.DailylogSearchActivity;
import com.syrevel.retailplus.dailyLog.DailylogSwitchView;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;
import com.syrevel.widget.Searchbar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The log books on the server stand-in (WorkEndpoints and LogBookEndpoints; work.json and
 * logbook.json: East Mall's store log book LB1 with Lee's record, Dana's own record filed under
 * Cash desk and Lee's stock check whose shared form awaits a supplement; the custom log book Night
 * shift of Nia and Dana): all of the user's log books by kind, a store's log book from its store
 * card, a comment on a record, a record template's form that copies the last entries, pin and
 * reminders, a record found and opened, read and like, a record's menu, reminding who hasn't read
 * it, a supplement, and the information screen. Each control is pressed as a finger does; a list
 * row by a touch at its centre (StartLauncher.tapRow: a row has no click of its own to press), a log
 * book by holding it (StartLauncher.holdRow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsLogBookTest {

    /**
     * Set once for the whole class and read by every test and helper; tests change its rows
     * directly (a title, a user's rights) as well as through the app, and rely on putBack to undo
     * those changes.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        // JUnit runs this @BeforeClass method before any @Before or @Test, so server is set before
        // keep() and the first helper use it.
        server = StartLauncher.server();
    }

    /**
     * An instance field, so JUnit's new instance per test gives each test its own launcher; next()
     * takes the activities opened from it in the order the taps start them.
     */
    private final StartLauncher start = new StartLauncher();
    /**
     * Holds the restore action returned by keep(), so putBack can run it after this test's
     * changes.
     */
    private Runnable records;

    @Before
    public void keep() {
        // Taken before each test. Checks such as "no reply row yet" or "exactly one reminder"
        // count rows that other tests add, so each test must start from this snapshot.
        records = StartLauncher.keep();
    }

    @After
    public void putBack() {
        // @After methods run even when the test fails, so a failed assertion still leaves the
        // tables as they were kept.
        records.run();
    }

    /** Signs in as demo and presses the log book tile; returns the list once it shows East Mall. */
    private Activity logBooks() throws Exception {
        // The tile intent carries no extras beyond the tile's title string. The class check fails
        // early if the tile leads anywhere other than the log book list.
        Activity log = start.open(start.tileIntent(null, 0, 0, R.string.handover_log_book));
        assertEquals(DailyLogActivity.class, log.getClass());
        // The list first shows a cached copy, so the test waits until a record text from the
        // server's data appears among the visible texts.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(log).contains("Window lights replaced.")));
        StartLauncher.drain();   // the stand-in's list is in (it follows the cached one): the rows stay
        return log;
    }

    /** East Mall's timeline, opened from the log books, once it shows its records. */
    private Activity eastMall() throws Exception {
        Activity log = logBooks();
        // The store list's rows are pressed by a touch at the row's centre, which opens that log
        // book's timeline.
        StartLauncher.tapRow(log.findViewById(R.id.daily_main_lvi_store), "East Mall");
        Activity timeline = start.next(DailyLogStoreRecordActivity.class);
        // The timeline's records arrive after it opens. Waiting for this record means later
        // record() lookups find rows with data bound to them.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(timeline).contains("Stock check started")));
        // Lets pending loads finish, so rows are not rebound while a test taps inside them.
        StartLauncher.drain();
        return timeline;
    }

    /** The row of the timeline that holds text, the list scrolled to it as a finger swipes. */
    private static View record(Activity timeline, String text) {
        // Tests call this again after every action instead of keeping the View, because a
        // refreshed list can rebind its rows to different data.
        return StartLauncher.scrolledTo(timeline.findViewById(R.id.dailylog_store_lvi_store), text);
    }

    /** The dialog shown last, once it shows text. */
    private static Dialog dialogWith(String text) throws InterruptedException {
        // Three checks are needed: there may be no dialog yet, the latest one may already be
        // dismissed, or it may be a different dialog. Passing text as the message makes a timeout
        // name the dialog that was awaited.
        assertTrue(text, StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        // Returns the dialog that met the condition at the last poll.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the row by its key: LogBookId for logBooks and ContentId for every other table. It
     * passes only if the field exists and its JSON text contains the user id in quotes; for
     * example, ["u1","u3"] matches "u1", while ["u10"] does not. A missing row or field gives
     * false, so a negated check also passes once the field is gone.
     */
    private static boolean lists(String table, String id, String field, String user) {
        JsonObject r = server.find(table, table.equals("logBooks") ? "LogBookId" : "ContentId", id);
        return r != null && r.has(field) && r.get(field).toString().contains("\"" + user + "\"");
    }

    @Test
    public void lookAllListsTheUsersLogBooksByKindAndOpensOne() throws Exception {
        Activity log = logBooks();
        // "Look all" opens the screen that splits the user's log books into a custom tab and a
        // store tab.
        tap(log.findViewById(R.id.dailylog_main_realalayout_look_all));
        Activity all = start.next(DailyLogAllActivity.class);
        ListView custom = all.findViewById(R.id.custom_daily_log_liv);
        StartLauncher.tapRow(custom, "Night shift");   // the custom kind first
        assertFalse(rowTexts(custom).contains("East Mall"));
        // The custom row shows the member count after the person_number label and a full-width
        // colon; 2 is the number of members in the Night shift log book.
        assertTrue(rowTexts(custom).contains(all.getString(R.string.person_number) + "：2"));
        Activity nightShift = start.next(DailyLogStoreRecordActivity.class);
        // The custom log book opens on the same timeline screen that store log books use.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(nightShift).contains("Night shift")));
        // Robolectric keeps the earlier screen usable, so the store tab is pressed on it without
        // going back first.
        tap(all.findViewById(R.id.linear_shop_daily_log));
        // The store list is looked up only after the tab has put it on screen; looking it up
        // earlier returns null.
        assertTrue(StartLauncher.waitFor(() -> all.findViewById(R.id.shop_daily_log_liv) != null));
        ListView stores = all.findViewById(R.id.shop_daily_log_liv);
        StartLauncher.scrolledTo(stores, "East Mall");
        assertFalse(rowTexts(stores).contains("Harbour Street"));   // not a member
        assertFalse(rowTexts(stores).contains("Night shift"));
    }

    @Test
    public void aCommentOnARecordIsKeptAndShownInItsReplies() throws Exception {
        Activity records = eastMall();
        View record = record(records, "Window lights replaced.");
        // The discuss icon on the record's row opens the reply screen for that record.
        tap(record.findViewById(R.id.dailylog_storemessage_item_imgview_discuss));
        Activity send = start.next(DailyLogDiscussMessageSendActivity.class);
        tap(send.findViewById(R.id.message_send_btn));   // nothing written: not sent
        assertEquals(send.getString(R.string.reply_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // Besides the toast, the server must hold no reply row, so an empty reply is rejected
        // before anything is sent.
        assertEquals(0, server.table("logBookReplies").size());
        EditText words = send.findViewById(R.id.message_send_et_text);
        // The box is touched first, as a finger focuses it, before its text is set.
        tap(words);
        words.setText("Which shelf are the spare bulbs on?");
        tap(send.findViewById(R.id.message_send_btn));
        // Sending is asynchronous; the reply screen finishes only after the send completes.
        assertTrue(StartLauncher.waitFor(send::isFinishing));
        // LC1 is the content id of the "Window lights replaced." record, so the reply is kept
        // against that record and credited to u1.
        JsonObject kept = server.find("logBookReplies", "ContentId", "LC1");
        assertEquals("u1", kept.get("UserId").getAsString());
        assertEquals("Which shelf are the spare bulbs on?", kept.get("Content").getAsString());
        // Robolectric does not deliver activity results by itself, so the reply screen's result
        // code and intent are handed to the timeline here; the timeline reloads on that result and
        // then shows the reply.
        shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivityForResult().intent,
                shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Which shelf are the spare bulbs on?")));
    }

    @Test
    public void aCommentLeftUnsentIsSentAsItIsWhenTheRecordIsOpenedAgain() throws Exception {
        Activity records = eastMall();
        tap(record(records, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_discuss));
        Activity send = start.next(DailyLogDiscussMessageSendActivity.class);
        EditText words = send.findViewById(R.id.message_send_et_text);
        tap(words);
        words.setText("Counted again at noon.");
        tap(((ViewGroup) send.findViewById(android.R.id.content)).getChildAt(0));   // a tap beside the box closes it unsent
        // The screen closes at once, with nothing sent, so no waitFor is needed.
        assertTrue(send.isFinishing());
        // Brings the timeline back to the front so its record row can be pressed again.
        StartLauncher.back(records);
        tap(record(records, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_discuss));
        Activity again = start.next(DailyLogDiscussMessageSendActivity.class);
        // The reopened reply screen shows the unsent words exactly as they were left.
        assertEquals("Counted again at noon.", ((EditText) again.findViewById(R.id.message_send_et_text)).getText().toString());
        tap(again.findViewById(R.id.message_send_btn));
        assertTrue(StartLauncher.waitFor(again::isFinishing));
        // LC2 is the "Till 2 float" record, so the kept words go to the record they were written
        // on.
        assertEquals("Counted again at noon.", server.find("logBookReplies", "ContentId", "LC2").get("Content").getAsString());
    }

    @Test
    public void aTemplateFormWithCopyingOnCopiesTheLastEntriesIntoADraft() throws Exception {
        Activity records = eastMall();
        // The message icon opens the template picker. next() is called without a class because the
        // assertions check only the screen's contents.
        tap(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Shift handover") != null));
        // touch sends real down and up events, which this picker's rows need in place of a click.
        StartLauncher.touch(withText(templates.getWindow().getDecorView(), "Shift handover"));
        Activity send = start.next();
        RecyclerView forms = send.findViewById(R.id.form_rv);
        assertTrue(StartLauncher.waitFor(() -> withText(forms, "Closing check") != null));
        // Choosing a template form that has copying on raises a dialog before the form opens (see
        // the next comment).
        StartLauncher.touch(withText(forms, "Closing check"));
        // Lee's entries of the last record: copy them, or fill again
        tap(withText(dialogWith(send.getString(R.string.copy)).getWindow().getDecorView(), send.getString(R.string.copy)));
        Activity form = start.next(TaskTableSingle2Activity.class);
        RecyclerView items = form.findViewById(R.id.table_recycle_view);
        // 215.50 is an entry from the last record, so the form opening with it shows the copy
        // happened.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("215.50")));
        // The copied draft is kept on the server under the log book's id LB1 and belongs to u1.
        JsonObject draft = server.find("formDrafts", "LogicKey", "LB1");
        assertEquals("u1", draft.get("UserId").getAsString());
        // The whole draft is compared as JSON text and printed on failure; it must contain both
        // the copied name entry and the number.
        assertTrue(draft.toString(), draft.toString().contains("\"Content\":\"Lee\"") && draft.toString().contains("215.50"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the title's words measured as drawn
    public void aLongTitleEndsBeforeTheIconsAndTheTemplatePickerIsLeftByCancel() throws Exception {
        // Changes the server row before the timeline loads, so the timeline reads the long title;
        // putBack restores the old title afterwards.
        server.find("logBooks", "LogBookId", "LB1").addProperty("Title", "East Mall till crew and stock room");
        Activity records = eastMall();
        android.widget.TextView title = records.findViewById(R.id.dailylog_store_txt_title);
        // One Rect is reused for each icon in turn, since only one icon bound is compared at a
        // time.
        Rect shown = new Rect(), icon = new Rect();
        title.getGlobalVisibleRect(shown);
        records.findViewById(R.id.dailylog_store_imgview_upload).getGlobalVisibleRect(icon);   // the first icon on the right
        // The title's visible right edge must not reach into the upload icon.
        assertTrue(shown.right <= icon.left);
        assertTrue(title.getLayout().getEllipsisCount(0) > 0);   // cut with "…" where the icons begin
        records.findViewById(R.id.dailylog_store_imgview_back).getGlobalVisibleRect(icon);
        // On the left, the title must start after the back icon ends, so only the text is cut and
        // nothing overlaps.
        assertTrue(shown.left >= icon.right);
        tap(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Shift handover") != null));
        // Pressing the picker's own cancel text closes the picker.
        StartLauncher.touch(withText(templates.getWindow().getDecorView(), templates.getString(R.string.dailyrecord_send_cancel)));
        assertTrue(templates.isFinishing());
    }

    @Test
    public void theTemplatePickerListsTheDefaultEntryOnceWhenThePhoneIsTurned() throws Exception {
        Activity records = eastMall();
        tap(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Shift handover") != null));
        // Rotates the picker and returns the recreated activity, whose list is looked up afresh
        // because the old views belong to the destroyed instance.
        Activity again = WorkJobsTaskGroupTest.turned(templates);
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertTrue(StartLauncher.waitFor(() -> withText(rows, "Shift handover") != null));
        // the default entry once, then Closing report, Shift handover and Stock check
        assertEquals(rowTexts(rows), 4, rows.getAdapter().getItemCount());
    }

    @Test
    public void pinAndRemindersAreTheUsersOwnAndShowInBothLists() throws Exception {
        Activity log = logBooks();
        ListView books = log.findViewById(R.id.daily_main_lvi_store);
        // A long press on a log book raises its options dialog.
        StartLauncher.holdRow(books, "East Mall");
        // The dialog offers pinning (the dailymessagetop text); its top row sets the pin, and the
        // server then lists u1 in TopBy.
        tap(dialogWith(log.getString(R.string.dailymessagetop)).findViewById(R.id.dialog_dailylog_relalayout_top));
        assertTrue(StartLauncher.waitFor(() -> lists("logBooks", "LB1", "TopBy", "u1")));
        StartLauncher.holdRow(books, "East Mall");
        // The second hold shows the turn-reminders-off text, which proves the dialog reflects the
        // current reminder state.
        tap(dialogWith(log.getString(R.string.closeremind)).findViewById(R.id.dialog_dailylog_relalayout_open));
        assertTrue(StartLauncher.waitFor(() -> lists("logBooks", "LB1", "MutedBy", "u1")));
        // look all's store tab: pinned and muted, as the stand-in keeps them for Dana
        tap(log.findViewById(R.id.dailylog_main_realalayout_look_all));
        Activity all = start.next(DailyLogAllActivity.class);
        tap(all.findViewById(R.id.linear_shop_daily_log));
        assertTrue(StartLauncher.waitFor(() -> all.findViewById(R.id.shop_daily_log_liv) != null));
        ListView stores = all.findViewById(R.id.shop_daily_log_liv);
        tap(StartLauncher.scrolledTo(stores, "East Mall").findViewById(R.id.dailylog_store_item_imgview_star));   // reminders on again
        assertTrue(StartLauncher.waitFor(() -> !lists("logBooks", "LB1", "MutedBy", "u1")));
        // The store tab's dialog offers to cancel the pin, which shows it reads the pin set on the
        // other list.
        StartLauncher.holdRow(stores, "East Mall");
        tap(dialogWith(all.getString(R.string.dailymessagetop_cancel)).findViewById(R.id.dialog_dailylog_relalayout_top));
        assertTrue(StartLauncher.waitFor(() -> !lists("logBooks", "LB1", "TopBy", "u1")));
    }

    @Test
    public void aRecordFoundBySearchOpensOnItsOwnScreen() throws Exception {
        Activity log = logBooks();
        tap(log.findViewById(R.id.dailylog_main_imgview_search));
        Activity search = start.next(DailylogSearchActivity.class);
        // Searchbar exposes its inner EditText through getmEdttxt; that box is the one typed into.
        EditText words = ((Searchbar) search.findViewById(R.id.dailylog_search_searchbar)).getmEdttxt();
        tap(words);
        words.setText("float");
        // Acts as the keyboard's search key; setting the text alone does not run the search.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(StartLauncher.scrolledTo(search.findViewById(R.id.listView_dailylogmessage), "Till 2 float counted at 200.00."));   // the row's own click
        Activity one = start.next(DailyLogOneMessage.class);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(one).contains("Till 2 float counted at 200.00.")));
        assertTrue(rowTexts(one).contains("East Mall"));
        // The single-record screen shows the found record and its log book, but not the log book's
        // other records.
        assertFalse(rowTexts(one).contains("Window lights replaced."));
        tap(record(one, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_good));
        // Liking on this screen is stored on LC2 for u1, and the row then names the user among
        // those who liked it.
        assertTrue(StartLauncher.waitFor(() -> lists("logBookContents", "LC2", "LikedBy", "u1")));
        assertTrue(StartLauncher.waitFor(() -> rowTexts(one).contains("Dana Demo")));   // among who liked it
    }

    @Test
    public void aRecordReadOnItsOwnScreenStopsShowingItLoads() throws Exception {
        Activity log = logBooks();
        tap(log.findViewById(R.id.dailylog_main_imgview_search));
        Activity search = start.next(DailylogSearchActivity.class);
        EditText words = ((Searchbar) search.findViewById(R.id.dailylog_search_searchbar)).getmEdttxt();
        tap(words);
        words.setText("lights");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(StartLauncher.scrolledTo(search.findViewById(R.id.listView_dailylogmessage), "Window lights replaced."));
        Activity one = start.next(DailyLogOneMessage.class);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(one).contains("Window lights replaced.")));
        // The loading image is hidden once the record has shown.
        assertFalse(one.findViewById(R.id.img_load).isShown());
        tap(record(one, "Window lights replaced.").findViewById(R.id.dailylog_storemessage_item_imgview_read));
        assertTrue(StartLauncher.waitFor(() -> lists("logBookContents", "LC1", "ReadBy", "u1")));
        // Pending work finishes first, so a loading image brought back by the read would be
        // visible to the next check.
        StartLauncher.drain();
        assertFalse(one.findViewById(R.id.img_load).isShown());
    }

    @Test
    public void readAndLikeAreKeptAndListedOnTheRecord() throws Exception {
        Activity timeline = eastMall();
        // The first press on the read mark marks the record as read by u1 on the server.
        tap(record(timeline, "Window lights replaced.").findViewById(R.id.dailylog_storemessage_item_imgview_read));
        assertTrue(StartLauncher.waitFor(() -> lists("logBookContents", "LC1", "ReadBy", "u1")));
        tap(record(timeline, "Window lights replaced.").findViewById(R.id.dailylog_storemessage_item_imgview_good));
        // Both the server row and the re-found row must show the like, so the condition is polled
        // as one.
        assertTrue(StartLauncher.waitFor(() -> lists("logBookContents", "LC1", "LikedBy", "u1")
                && rowTexts(record(timeline, "Window lights replaced.")).contains("Dana Demo")));
        // read now: the mark lists who read it
        tap(record(timeline, "Window lights replaced.").findViewById(R.id.dailylog_storemessage_item_imgview_read));
        // The dialog title is whoread followed by the reader count in brackets; u1 is the single
        // reader.
        Dialog readers = dialogWith(timeline.getString(R.string.dailyrecord_whoread) + "(1)");
        // The grid lists names only after its right-hand section is pressed.
        tap(readers.findViewById(R.id.dailylog_seereadmemer_view_linlayout_right));
        assertTrue(rowTexts(readers.findViewById(R.id.dailylog_seereadmemer_view_gridview)).contains("Dana Demo"));
    }

    @Test
    public void theRecordMenuKeepsAFavouriteChangesMyRecordsCategoryAndDeletesIt() throws Exception {
        Activity timeline = eastMall();
        // The change icon opens the record's menu, whose favourite entry shows that the menu is
        // up.
        tap(record(timeline, "Window lights replaced.").findViewById(R.id.dailylog_storemessage_item_imgview_change));
        Dialog menu = dialogWith(timeline.getString(R.string.dailyrecord_tofavorite));
        assertFalse(menu.findViewById(R.id.dialog_dailylog_relalayout_delete).isShown());   // Lee's record
        tap(menu.findViewById(R.id.dialog_dailylog_relalayout_collection));
        // Keeping the favourite also closes the menu; both must hold before the test goes on.
        assertTrue(StartLauncher.waitFor(() -> lists("logBookContents", "LC1", "FavoredBy", "u1") && !menu.isShowing()));
        // my record: filed under Cash desk; moved to Repairs
        assertTrue(rowTexts(record(timeline, "Till 2 float")).contains("Cash desk"));
        tap(record(timeline, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_change));
        // The category entry shows up only on the signed-in user's own record.
        tap(dialogWith(timeline.getString(R.string.dailylog_change_category)).findViewById(R.id.dialog_dailylog_relalayout_change));
        // The category list comes in a second dialog, awaited by one of its entries.
        ListView kinds = dialogWith("Repairs").findViewById(R.id.dialog_dailylog_send_kindselect_liv);
        StartLauncher.tapRow(kinds, "Repairs");
        // The server row's TagId turns into TG2 and the row's label turns into Repairs; polling
        // both at once avoids passing before the list refreshes.
        assertTrue(StartLauncher.waitFor(() -> "TG2".equals(server.find("logBookContents", "ContentId", "LC2").get("TagId").getAsString())
                && rowTexts(record(timeline, "Till 2 float")).contains("Repairs")));
        tap(record(timeline, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_change));
        tap(dialogWith(timeline.getString(R.string.delete)).findViewById(R.id.dialog_dailylog_relalayout_delete));
        // Deleting asks for confirmation in a further dialog; its OK button uses the
        // quit_enterprise_ok text.
        Dialog sure = dialogWith(timeline.getString(R.string.sure_delete));
        tap(withText(sure.getWindow().getDecorView(), timeline.getString(R.string.quit_enterprise_ok)));
        // The record must be gone both from the server table and from the timeline's rows.
        assertTrue(StartLauncher.waitFor(() -> server.find("logBookContents", "ContentId", "LC2") == null
                && !rowTexts(timeline).contains("Till 2 float")));
    }

    @Test
    public void theAuthorRemindsTheMembersWhoHaveNotReadTheRecord() throws Exception {
        Activity timeline = eastMall();
        // On the user's own record, the read mark opens a dialog counting who has not read it,
        // here 1.
        tap(record(timeline, "Till 2 float").findViewById(R.id.dailylog_storemessage_item_imgview_read));
        Dialog readers = dialogWith(timeline.getString(R.string.dailyrecord_whonotread) + "(1)");
        assertTrue(rowTexts(readers.findViewById(R.id.dailylog_seereadmemer_view_gridview)).contains("Lee Store"));
        // Pressing remind sends one reminder to each member who has not read the record.
        tap(readers.findViewById(R.id.dailylog_seereadmemer_view_txtview_remind));
        assertTrue(StartLauncher.waitFor(() -> server.find("logBookReminds", "ContentId", "LC2") != null));
        JsonObject reminder = server.find("logBookReminds", "ContentId", "LC2");
        // The reminder goes to u2, the one member who has not read the record, and is sent from
        // u1.
        assertEquals("u2", reminder.get("UserId").getAsString());
        assertEquals("u1", reminder.get("FromUserId").getAsString());
        // where returns every matching row, so this fails if the reminder was stored twice.
        assertEquals(1, server.where("logBookReminds", "ContentId", "LC2").size());
        // Lee, given the log book's right, signs in: the log books tell of a new message, Dana's reminder
        JsonObject lee = server.find("users", "UserId", "u2");
        // Adds one bit to u2's Rights with OR, keeping the bits already set.
        lee.addProperty("Rights", lee.get("Rights").getAsLong() | 536870912L);
        // Starts the app again from launch and signs in as the other member.
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "lee", "Store2024");
        Activity main = start.next();
        String tile = main.getString(R.string.handover_log_book);
        assertTrue(StartLauncher.waitFor(() -> withText(main.getWindow().getDecorView(), tile) != null));
        StartLauncher.drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));   // a tile takes no press within a second of the last
        StartLauncher.touch(withText(main.getWindow().getDecorView(), tile));
        Activity log = start.next(DailyLogActivity.class);
        // The list shows the new-message text with the unread count in brackets; the one unread
        // message is the reminder.
        String news = log.getString(R.string.readnewdailymessage) + "(1)";
        assertTrue(StartLauncher.waitFor(() -> withText(log.getWindow().getDecorView(), news) != null));
        tap(withText(log.getWindow().getDecorView(), news));
        Activity messages = start.next(DailyLogMessageActivity.class);
        // The message list shows the reminder's text and its sender's name.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(messages).contains("Please read my record.")));
        assertTrue(rowTexts(messages).contains("Dana Demo"));
    }

    @Test
    public void aSharedFormAwaitingASupplementIsCompletedByAnotherMember() throws Exception {
        Activity timeline = eastMall();
        View stockCheck = record(timeline, "Stock check started");
        // The form's title view inside the record row; its grandparent is the card the test
        // presses.
        View form = withText(stockCheck, "Closing check");
        // The record shows the to-be-added label while its form awaits a supplement.
        assertTrue(rowTexts(stockCheck).contains(timeline.getString(R.string.form_to_be_add)));
        tap((View) form.getParent().getParent());   // the form's card
        Dialog ask = dialogWith(timeline.getString(R.string.daily_to_fill));
        tap(withText(ask.getWindow().getDecorView(), timeline.getString(R.string.daily_to_fill)));
        Activity send = start.next(DailyLogSendActivity.class);
        // Choosing to fill locks the supplement for u1 on record LC3 before the send screen is
        // used; the lock also names the form's id.
        JsonObject lock = server.find("logBookSupplements", "TimeLineId", "LC3");
        assertEquals("u1", lock.get("LockUserId").getAsString());
        assertEquals("501", lock.get("FormId").getAsString());
        RecyclerView forms = send.findViewById(R.id.form_rv);
        assertTrue(StartLauncher.waitFor(() -> withText(forms, "Closing check") != null));
        // the form opens with Lee's entries; Dana fills in the till and sends the supplement
        StartLauncher.touch(withText(forms, "Closing check"));
        Activity closingCheck = start.next(TaskTableSingle2Activity.class);
        RecyclerView items = closingCheck.findViewById(R.id.table_recycle_view);
        // The form opens already holding the earlier entries, here the name entry.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("Lee")));
        // field scrolls the item list until it finds the input under the matching title.
        EditText till = field(items, "Cash in till");
        tap(till);
        till.setText("180.00");
        // Completing the form closes it and returns to the send screen, which then sends the
        // supplement.
        tap(closingCheck.findViewById(R.id.btn_complete));
        assertTrue(StartLauncher.waitFor(closingCheck::isFinishing));
        tap(send.findViewById(R.id.dailylog_send_txt_send));
        assertTrue(StartLauncher.waitFor(send::isFinishing));
        JsonObject copy = server.find("userForms", "TimeLineFormId", "TLF6");
        // The kept form holds the earlier name entry and the new till amount together.
        assertTrue(copy.toString(), copy.toString().contains("\"Content\":\"Lee\"") && copy.toString().contains("180.00"));
        // The form copy stays credited to u2, who added it, not to the member who supplemented it.
        assertEquals("u2", copy.get("AddUserId").getAsString());
        // Sending removes the supplement lock for LC3.
        assertNull(server.find("logBookSupplements", "TimeLineId", "LC3"));
    }

    /** The input of the form item whose title holds title, the list scrolled to it. */
    private static EditText field(RecyclerView items, String title) {
        // Goes through adapter positions one by one. A RecyclerView binds only the items it shows,
        // so each position is scrolled into view and the looper idled before the children are
        // read.
        for (int pos = 0; pos < items.getAdapter().getItemCount(); pos++) {
            items.scrollToPosition(pos);
            StartLauncher.idle();
            // The scrolled-to item need not be child 0, so every attached child's title is
            // checked.
            for (int i = 0; i < items.getChildCount(); i++) {
                View shown = items.getChildAt(i).findViewById(R.id.title_tv);
                // Returns the input of the first child whose title text contains title; for "Cash
                // in till", that is the input in the same item.
                if (shown != null && rowTexts(shown).contains(title)) return items.getChildAt(i).findViewById(R.id.content_et);
            }
        }
        // No item with that title: the search fails the calling test.
        throw new AssertionError("no item " + title);
    }

    @Test
    public void anAdminRenamesTheLogBookAndSetsPinAndRemindersOnItsInformation() throws Exception {
        Activity timeline = eastMall();
        // The member icon opens the information screen, which shows the log book's current name.
        tap(timeline.findViewById(R.id.dailylog_store_imgview_member));
        Activity info = start.next(DailyLogInformationActivity.class);
        EditText name = info.findViewById(R.id.dailylog_add_edit_name);
        assertEquals("East Mall", name.getText().toString());
        DailylogSwitchView pin = info.findViewById(R.id.mSliderBtn);
        assertTrue(StartLauncher.waitFor(pin::isChecked));   // set as the screen opens: not pinned
        tap(pin);
        // The pin switch changes the server row at once, with no save needed.
        assertTrue(StartLauncher.waitFor(() -> lists("logBooks", "LB1", "TopBy", "u1")));
        tap(info.findViewById(R.id.mSliderBtn_));   // reminders off
        assertTrue(StartLauncher.waitFor(() -> lists("logBooks", "LB1", "MutedBy", "u1")));
        tap(name);
        name.setSelection(name.length());   // typed at the end of the name
        // Inserting into the Editable at the cursor changes the text the way typing does, with no
        // full replacement; the save control appears after the name changes.
        name.getText().insert(name.getSelectionEnd(), " front desk");
        View save = info.findViewById(R.id.dailylog_add_txt_cansave);
        // Wait until save is shown and laid out with a width, since a tap needs an area on screen
        // to land in.
        assertTrue(StartLauncher.waitFor(() -> save.isShown() && save.getWidth() > 0));
        tap(save);
        assertTrue(StartLauncher.waitFor(info::isFinishing));
        assertEquals("East Mall front desk", server.find("logBooks", "LogBookId", "LB1").get("Title").getAsString());
        // Renaming does not change who belongs: the Members array still has 2 entries.
        assertEquals(2, server.find("logBooks", "LogBookId", "LB1").getAsJsonArray("Members").size());
    }

    @Test
    public void anAdminFindsTheAddAndDeleteSlotsAfterTheMembersAsTheInformationOpens() throws Exception {
        Activity timeline = eastMall();
        tap(timeline.findViewById(R.id.dailylog_store_imgview_member));
        Activity info = start.next(DailyLogInformationActivity.class);
        android.widget.GridView members = info.findViewById(R.id.dailylog_add_gridview_addmember);
        assertEquals(4, members.getChildCount());   // Dana and Lee, then add and delete
        // The slot at index 3 is the fourth cell, after the two members and add.
        tap(members.getChildAt(3).findViewById(R.id.dailylog_add_addmember_item_img_photo));   // delete: Lee gets his badge
        assertTrue(StartLauncher.waitFor(() -> members.getChildAt(1).findViewById(R.id.img_delete).isShown()));
        assertFalse(members.getChildAt(0).findViewById(R.id.img_delete).isShown());   // Dana, the admin, has none
    }

    @Test
    public void anAdminWhoRemovedAMemberIsOfferedNoSetAdminOnTheAddSlot() throws Exception {
        Activity timeline = eastMall();
        tap(timeline.findViewById(R.id.dailylog_store_imgview_member));
        Activity info = start.next(DailyLogInformationActivity.class);
        android.widget.GridView members = info.findViewById(R.id.dailylog_add_gridview_addmember);
        // Switches the grid into delete mode, as in the test above.
        tap(members.getChildAt(3).findViewById(R.id.dailylog_add_addmember_item_img_photo));   // delete
        tap(members.getChildAt(1).findViewById(R.id.img_delete));   // Lee goes
        assertTrue(StartLauncher.waitFor(() -> members.getChildCount() == 2));   // Dana, then add
        // A long press on the add slot, now at index 1, is where a set-admin offer would show.
        StartLauncher.hold(members.getChildAt(1).findViewById(R.id.dailylog_add_addmember_item_img_photo));
        // The popup window shown most recently, which may be null if none was shown.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Passes if there is no popup, the popup is hidden, or it lacks the set-admin text.
        assertFalse(shown != null && shown.isShowing()
                && rowTexts(shown.getContentView()).contains(info.getString(R.string.add_dailylog_add_setadmi)));
    }

    /**
     * A colleague picked for a log book from the week's cached colleague list who has since left: the check
     * finds him gone, and the offered update brings the company's list afresh, each colleague once, its progress closed.
     */
    @Test
    public void aColleagueGoneSinceTheCachedListGoesWithTheOfferedUpdate() throws Exception {
        // This test signs in on its own and does not go through logBooks.
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        start.next();
        StartLauncher.drain();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Writes a cached colleague list into the u1 preferences, holding only user X9, and stamps
        // it with the current time so the cache counts as fresh.
        app.getSharedPreferences("u1", android.content.Context.MODE_PRIVATE).edit()
                .putString("UserListJson", "{\"Code\":0,\"Data\":[{\"UserId\":\"X9\",\"FirstName\":\"Gone Colleague\",\"Rank\":3}]}")
                .putLong("GetUserListDate", System.currentTimeMillis()).commit();
        DailyLogInformationActivity.mInfoChooseData = new java.util.ArrayList<>();   // none picked yet
        // Opens the choose screen directly, with the extra this screen reads when it is reached
        // from the log book's information screen.
        Activity choose = start.open(new android.content.Intent().setClassName(app, DailyLogAddMemberChooseActivity.class.getName())
                .putExtra("来自", "交接本信息"));
        ListView people = choose.findViewById(R.id.dailylog_atsomeone_liv);
        StartLauncher.tapRow(people, "Gone Colleague");
        // Finishing the choice checks the picked colleagues against the server, which no longer
        // lists X9, so the update dialog is offered.
        tap(choose.findViewById(R.id.dailylog_atsomeone_txt_finish));
        tap(withText(dialogWith(choose.getString(R.string.UPDATE)).getWindow().getDecorView(), choose.getString(R.string.UPDATE)));
        // Nia appears only in the list from the server, so her row shows that the update has
        // replaced the cached list.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(people).contains("Nia")));
        StartLauncher.drain();
        // Splits the list's texts into lines so each name can be counted separately.
        java.util.List<String> shown = java.util.Arrays.asList(rowTexts(people).split("\n"));
        assertFalse(shown.contains("Gone Colleague"));
        // A count of exactly 1 fails if the update adds the new list on top of what was already
        // shown.
        assertEquals(1, java.util.Collections.frequency(shown, "Nia"));
        // The progress fragment with tag sync_pg must be gone once the update ends.
        assertNull(choose.getFragmentManager().findFragmentByTag("sync_pg"));
    }

    @Test
    public void aMemberLeavesACustomLogBookAndItLeavesTheirLists() throws Exception {
        Activity log = logBooks();
        // Opens the custom log book from the main list; the custom one has an information screen
        // of its own too.
        StartLauncher.tapRow(log.findViewById(R.id.daily_main_lvi_store), "Night shift");
        Activity timeline = start.next(DailyLogStoreRecordActivity.class);
        tap(timeline.findViewById(R.id.dailylog_store_imgview_member));
        Activity info = start.next(DailyLogInformationActivity.class);
        assertFalse(info.findViewById(R.id.dailylog_add_txt_save).isShown());   // Nia is its admin
        // The exit control lies below the fold, so it is scrolled into view before it is tapped.
        StartLauncher.scrollTap(info.findViewById(R.id.dailylog_add_txt_exit));
        // Leaving asks for confirmation in a popup window rather than a dialog.
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(withText(sure.getContentView(), info.getString(R.string.quit_enterprise_ok)));
        assertTrue(StartLauncher.waitFor(info::isFinishing));
        // As with replies, the information screen's result is handed to the timeline by hand.
        shadowOf(timeline).receiveResult(shadowOf(timeline).getNextStartedActivityForResult().intent,
                shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // On that result the timeline closes itself, since the user no longer belongs to the log
        // book.
        assertTrue(timeline.isFinishing());
        JsonObject nightShift = server.find("logBooks", "LogBookId", "LB3");
        assertFalse(nightShift.get("Members").toString().contains("\"u1\""));
        // u1 is gone from the log book, and exactly one member remains.
        assertEquals(1, nightShift.getAsJsonArray("Members").size());
        tap(log.findViewById(R.id.dailylog_main_realalayout_look_all));
        Activity all = start.next(DailyLogAllActivity.class);
        // Waits for the custom heading, then lets the loads finish before the custom list is
        // checked.
        assertTrue(StartLauncher.waitFor(() -> rowTexts(all).contains(all.getString(R.string.dailylog_custom_books))));
        StartLauncher.drain();
        // The left log book no longer appears in the custom list either.
        assertFalse(rowTexts(all.findViewById(R.id.custom_daily_log_liv)).contains("Night shift"));
    }
}
