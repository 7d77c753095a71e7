package stubserver;

import static stubserver.StartLauncher.rowTexts;
import static stubserver.StartLauncher.withText;
import static stubserver.WorkJobsTest.tap;
import static stubserver.WorkJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.dailyLog.DailyLogAllActivity;
import com.syrevel.retailplus.dailyLog.DailyLogDiscussMessageSendActivity;
import com.syrevel.retailplus.dailyLog.DailyLogStoreRecordActivity;
import com.syrevel.retailplus.form.TaskTableSingle2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The log books on the server stand-in (WorkEndpoints, work.json: East Mall's store log book LB1
 * with Lee's record, the custom log book Night shift of Nia and Dana): all of the user's log books
 * by kind, a store's log book from its store card, a comment on a record, a record template's
 * form that copies the last entries (template Shift handover).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class WorkJobsLogBookTest {

    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    /** Signs in as demo and presses the log book tile; returns the list once it shows East Mall. */
    private Activity logBooks() throws Exception {
        Activity log = start.open(start.tileIntent(null, 0, 0, R.string.handover_log_book));
        assertEquals(DailyLogActivity.class, log.getClass());
        assertTrue(StartLauncher.waitFor(() -> rowTexts(log).contains("Window lights replaced.")));
        return log;
    }

    /** The shown row of the list that holds text. */
    private static View row(AdapterView<?> list, String text) throws InterruptedException {
        assertTrue(StartLauncher.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (rowTexts(list.getChildAt(i)).contains(text)) return true;
            return false;
        }));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    @Test
    public void lookAllListsTheUsersLogBooksByKindAndOpensOne() throws Exception {
        Activity log = logBooks();
        tap(log.findViewById(R.id.dailylog_main_realalayout_look_all));
        Activity all = start.next(DailyLogAllActivity.class);
        ListView custom = all.findViewById(R.id.custom_daily_log_liv);
        tap(row(custom, "Night shift"));   // the custom kind first
        assertFalse(rowTexts(custom).contains("East Mall"));
        assertTrue(rowTexts(custom).contains(all.getString(R.string.person_number) + "：2"));
        Activity nightShift = start.next(DailyLogStoreRecordActivity.class);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(nightShift).contains("Night shift")));
        tap(all.findViewById(R.id.linear_shop_daily_log));
        ListView stores = all.findViewById(R.id.shop_daily_log_liv);
        row(stores, "East Mall");
        assertFalse(rowTexts(stores).contains("Harbour Street"));   // not a member
        assertFalse(rowTexts(stores).contains("Night shift"));
    }

    @Test
    public void aStoreCardOpensTheStoresLogBook() throws Exception {
        Activity main = ContactsJobsTest.openContacts(start);
        main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store).performClick();
        StartLauncher.idle();
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.filled(main.getWindow().getDecorView(), R.id.contacts_frag_store_xlv_content) != null));
        ListView list = StartLauncher.filled(main.getWindow().getDecorView(), R.id.contacts_frag_store_xlv_content);
        View east = row(list, "East Mall");
        int position = list.getPositionForView(east);
        list.performItemClick(east, position, list.getItemIdAtPosition(position));
        Activity card = start.next(StoreCardActivity.class);
        String cell = card.getString(R.string.handover_log_book);
        assertTrue(StartLauncher.waitFor(() -> withText(card.getWindow().getDecorView(), cell) != null));
        tap(withText(card.getWindow().getDecorView(), cell));
        start.next(DailyLogActivity.class);
        Activity records = start.next(DailyLogStoreRecordActivity.class);
        assertTrue(StartLauncher.waitFor(() -> rowTexts(records).contains("Window lights replaced.")));
    }

    @Test
    public void aCommentOnARecordIsKeptAndShownInItsReplies() throws Exception {
        Activity log = logBooks();
        tap(row(log.findViewById(R.id.daily_main_lvi_store), "East Mall"));
        Activity records = start.next(DailyLogStoreRecordActivity.class);
        ListView timeline = records.findViewById(R.id.dailylog_store_lvi_store);
        View record = row(timeline, "Window lights replaced.");
        try {
            tap(record.findViewById(R.id.dailylog_storemessage_item_imgview_discuss));
            Activity send = start.next(DailyLogDiscussMessageSendActivity.class);
            tap(send.findViewById(R.id.message_send_btn));   // nothing written: not sent
            assertEquals(send.getString(R.string.reply_can_not_be_empty), ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.table("logBookReplies").size());
            type((EditText) send.findViewById(R.id.message_send_et_text), "Which shelf are the spare bulbs on?");
            tap(send.findViewById(R.id.message_send_btn));
            assertTrue(StartLauncher.waitFor(send::isFinishing));
            JsonObject kept = server.find("logBookReplies", "ContentId", "LC1");
            assertEquals("u1", kept.get("UserId").getAsString());
            assertEquals("Which shelf are the spare bulbs on?", kept.get("Content").getAsString());
            shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivityForResult().intent,
                    shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
            assertTrue(StartLauncher.waitFor(() -> rowTexts(timeline).contains("Which shelf are the spare bulbs on?")));
        } finally {
            while (server.table("logBookReplies").size() > 0) server.table("logBookReplies").remove(0);
        }
    }

    @Test
    public void aTemplateFormWithCopyingOnCopiesTheLastEntriesIntoADraft() throws Exception {
        Activity log = logBooks();
        tap(row(log.findViewById(R.id.daily_main_lvi_store), "East Mall"));
        Activity records = start.next(DailyLogStoreRecordActivity.class);
        row(records.findViewById(R.id.dailylog_store_lvi_store), "Window lights replaced.");
        tap(records.findViewById(R.id.dailylog_store_imgview_message));
        Activity templates = start.next();
        assertTrue(StartLauncher.waitFor(() -> withText(templates.getWindow().getDecorView(), "Shift handover") != null));
        tap(withText(templates.getWindow().getDecorView(), "Shift handover"));
        Activity send = start.next();
        RecyclerView forms = send.findViewById(R.id.form_rv);
        assertTrue(StartLauncher.waitFor(() -> withText(forms, "Closing check") != null));
        try {
            tap(withText(forms, "Closing check"));
            // Lee's entries of the last record: copy them, or fill again
            String copy = send.getString(R.string.copy);
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copy) != null));
            android.app.Dialog hint = ShadowDialog.getLatestDialog();
            tap(withText(hint.getWindow().getDecorView(), copy));
            Activity form = start.next(TaskTableSingle2Activity.class);
            RecyclerView items = form.findViewById(R.id.table_recycle_view);
            assertTrue(StartLauncher.waitFor(() -> rowTexts(items).contains("215.50")));
            JsonObject draft = server.find("formDrafts", "LogicKey", "LB1");
            assertEquals("u1", draft.get("UserId").getAsString());
            assertTrue(draft.toString(), draft.toString().contains("\"Content\":\"Lee\"") && draft.toString().contains("215.50"));
        } finally {
            while (server.find("formDrafts", "LogicKey", "LB1") != null) server.table("formDrafts").remove(server.find("formDrafts", "LogicKey", "LB1"));
        }
    }
}
