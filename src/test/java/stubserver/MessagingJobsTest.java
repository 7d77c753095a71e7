package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvovio.retailplus.net.ConstantNet;
import com.syrevel.bo.entitys.Customer;
import com.syrevel.bo.entitys.Purchase;
import com.syrevel.im.activity.IMessageActivity;
import com.syrevel.retailplus.LookPictureActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.contacts.StoreCalendarActivity;
import com.syrevel.retailplus.contacts.StoreCardActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.syrevel.retailplus.im.ChooseGroupActivity;
import com.syrevel.retailplus.im.ForwardActivity;
import com.syrevel.retailplus.im.IMChatActivity;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.syrevel.retailplus.task.TaskInformationActivity;
import com.syrevel.widget.AtPeopleChooseActivity;
import com.syrevel.widget.HintDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The Chat tab's message centre and the contacts cards, signed in as the seeded user u1 against the
 * server stand-in (notices from seed.json, cards' records from messaging.json); each screen is
 * opened as the program opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class MessagingJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    private final StartLauncher start = new StartLauncher();

    /** Signs in as u1 and returns the main screen. */
    private Activity signedIn() throws Exception {
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        return start.next();
    }

    /** The Chat tab of the signed-in user, once its notices are shown. */
    private Activity chatTab() throws Exception {
        Activity main = signedIn();
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_chat));
        StartLauncher.waitFor(() -> main.findViewById(R.id.im_message_recycler_view) != null);
        assertShows(main.findViewById(R.id.im_message_recycler_view), "New task: winter window check");
        return main;
    }

    @Test
    public void chatTabShowsTheLatestNoticeOfEachSource() throws Exception {
        Activity main = chatTab();
        String shown = rows(main.findViewById(R.id.im_message_recycler_view));
        assertTrue(shown, shown.contains(main.getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Task)));
        assertTrue(shown, shown.contains("Stores close at 18:00 on 31 December"));
        assertFalse(shown, shown.contains("Task finished: price tags East Mall"));
    }

    /** A push makes the main screen broadcast ACTION_PUSH_RECEIVER: the Chat tab asks the server again. */
    @Test
    public void aPushedNoticeShowsInTheChatTab() throws Exception {
        Activity main = chatTab();
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-push");
        notice.addProperty("UserId", "u1");
        notice.addProperty("EnumNoticeSource", 4);
        notice.addProperty("Message", "Lee commented on your log book");
        notice.addProperty("AddDate", "2026/12/13 12:00:00");
        notice.addProperty("IsRead", false);
        StartLauncher.server().table("notices").add(notice);
        main.sendBroadcast(new Intent(ConstantNet.ACTION_PUSH_RECEIVER));
        assertShows(main.findViewById(R.id.im_message_recycler_view), "Lee commented on your log book");
    }

    @Test
    public void openingANoticeSourceListsItsNotices() throws Exception {
        Activity notices = taskNotices();
        RecyclerView rows = notices.findViewById(R.id.im_message_recycler_view_list);
        assertShows(rows, "Task finished: price tags East Mall");
        String shown = rows(rows);
        assertTrue(shown, shown.contains("New task: winter window check"));
        assertFalse(shown, shown.contains("Stores close at 18:00"));
    }

    /** "Mark all read" marks the user's notices of the sources with unread ones read; the tab's counts go. */
    @Test
    public void markAllReadClearsTheUnreadCounts() throws Exception {
        JsonObject task = StartLauncher.server().find("notices", "NoticeId", "N1");
        JsonObject proclamation = StartLauncher.server().find("notices", "NoticeId", "N2");
        try {
            Activity main = chatTab();
            assertEquals(2, unreadBadges(main.findViewById(R.id.im_message_recycler_view)));
            StartLauncher.tap(main.findViewById(R.id.key_has_read_tv));
            assertTrue(StartLauncher.waitFor(() -> StubServer.flag(task, "IsRead") && StubServer.flag(proclamation, "IsRead")));
            StartLauncher.waitFor(() -> unreadBadges(main.findViewById(R.id.im_message_recycler_view)) == 0);
            assertEquals(0, unreadBadges(main.findViewById(R.id.im_message_recycler_view)));
        } finally {
            task.addProperty("IsRead", false);
            proclamation.addProperty("IsRead", false);
        }
    }

    /** An unread notice's link: the server marks that notice read, and its task opens. */
    @Test
    public void openingAnUnreadNoticeMarksItReadAndOpensItsTask() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-mirror");
        notice.addProperty("UserId", "u1");
        notice.addProperty("EnumNoticeSource", 5);
        notice.addProperty("Message", "Due today: fitting room mirrors");
        notice.addProperty("AddDate", "2026/12/01 10:00:00");
        notice.addProperty("IsRead", false);
        notice.addProperty("LinkInfo", "{\"LinkType\":3,\"LinkTitle\":\"Fitting room mirrors\",\"LinkData\":{\"TaskId\":\"T-mirror\"}}");
        notice.addProperty("SendUserId", "u2");
        notice.addProperty("SendUserName", "Lee Store");
        StartLauncher.server().table("notices").add(notice);
        try {
            Activity notices = taskNotices();
            RecyclerView list = notices.findViewById(R.id.im_message_recycler_view_list);
            assertShows(list, "Due today: fitting room mirrors");
            StartLauncher.touch(StartLauncher.scrolledTo(list, "Due today").findViewById(R.id.relative_link_layout));
            Intent[] opened = new Intent[1];
            StartLauncher.waitFor(() -> (opened[0] = shadowOf(notices.getApplication()).getNextStartedActivity()) != null);
            assertEquals(TaskInformationActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals("T-mirror", opened[0].getStringExtra("taskId"));
            assertTrue(StubServer.flag(notice, "IsRead"));
            assertFalse(StubServer.flag(StartLauncher.server().find("notices", "NoticeId", "N1"), "IsRead"));
        } finally {
            StartLauncher.server().table("notices").remove(notice);
        }
    }

    /** A system notice without a link: its source's list shows it (no crash on the missing link). */
    @Test
    public void aSystemNoticeWithoutALinkIsListed() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-system");
        notice.addProperty("UserId", "u1");
        notice.addProperty("EnumNoticeSource", 0);
        notice.addProperty("Message", "Stock count moves to Friday");
        notice.addProperty("AddDate", "2026/12/02 09:00:00");
        notice.addProperty("IsRead", false);
        notice.addProperty("LinkInfo", "");
        StartLauncher.server().table("notices").add(notice);
        try {
            Activity main = chatTab();
            StartLauncher.tapRow(main.findViewById(R.id.im_message_recycler_view), "Stock count moves to Friday");
            Activity notices = start.next();
            assertEquals(IMessageActivity.class, notices.getClass());
            assertShows(notices.findViewById(R.id.im_message_recycler_view_list), "Stock count moves to Friday");
        } finally {
            StartLauncher.server().table("notices").remove(notice);
        }
    }

    /** A system notice's picture opened large and held: saving it to the phone keeps the picture in the camera folder. */
    @Test
    public void aSystemNoticesPictureIsSavedToThePhone() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        StartLauncher.server().uploads.put("F-notice", new Object[]{"shelf.png", png.toByteArray()});
        JsonObject notice = new JsonObject();
        notice.addProperty("NoticeId", "N-picture");
        notice.addProperty("UserId", "u1");
        notice.addProperty("EnumNoticeSource", 0);
        notice.addProperty("Message", "The new shelf plan");
        notice.addProperty("AddDate", "2026/12/02 09:00:00");
        notice.addProperty("IsRead", false);
        notice.addProperty("LinkInfo", "{\"LinkTitle\":\"40|40_F-notice\"}");
        StartLauncher.server().table("notices").add(notice);
        try {
            Activity main = chatTab();
            StartLauncher.tapRow(main.findViewById(R.id.im_message_recycler_view), "The new shelf plan");
            Activity notices = start.next(IMessageActivity.class);
            RecyclerView list = notices.findViewById(R.id.im_message_recycler_view_list);
            assertShows(list, "The new shelf plan");
            StartLauncher.touch(StartLauncher.scrolledTo(list, "The new shelf plan").findViewById(R.id.im_message_product_pic));
            Activity large = start.next(LookPictureActivity.class);
            ImageView picture = large.findViewById(R.id.visual_project_item_detail_message_item_pic);
            assertTrue(StartLauncher.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            int saved = camera.exists() ? camera.list().length : 0;
            StartLauncher.hold(picture);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            StartLauncher.tapText(menu.getContentView(), large.getString(R.string.save_to_mobile_phone));
            assertEquals(large.getString(R.string.success), ShadowToast.getTextOfLatestToast());
            assertEquals(saved + 1, camera.list().length);
        } finally {
            StartLauncher.server().table("notices").remove(notice);
            StartLauncher.server().uploads.remove("F-notice");
        }
    }

    /** The Chat tab searched to one source: tapping the row left opens that source's notices. */
    @Test
    public void aSearchedRowOpensItsOwnNotices() throws Exception {
        Activity main = chatTab();
        View bar = main.findViewById(R.id.im_search_bar);
        ((EditText) bar.findViewById(R.id.search_bar_edttxt)).setText("winter window");
        StartLauncher.tap(bar.findViewById(R.id.search_bar_imgview_rightsearch));
        RecyclerView chats = main.findViewById(R.id.im_message_recycler_view);
        StartLauncher.waitFor(() -> !rows(chats).contains("Stores close at 18:00"));
        StartLauncher.tapRow(chats, "New task: winter window check");
        Activity notices = start.next();
        assertEquals(IMessageActivity.class, notices.getClass());
        assertEquals(notices.getString(com.syrevel.rpsdk.R.string.RPEnumNoticeSource_Task),
                ((TextView) notices.findViewById(R.id.title_text)).getText().toString());
        assertShows(notices.findViewById(R.id.im_message_recycler_view_list), "Task finished: price tags East Mall");
    }

    /** The Chat tab's Task row opened: the notices of that source. */
    private Activity taskNotices() throws Exception {
        Activity main = chatTab();
        StartLauncher.tapRow(main.findViewById(R.id.im_message_recycler_view), "New task: winter window check");
        Activity notices = start.next();
        assertEquals(IMessageActivity.class, notices.getClass());
        return notices;
    }

    /** The rows of the Chat tab that show an unread count. */
    private static int unreadBadges(RecyclerView list) {
        rows(list);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View badge = list.getChildAt(i).findViewById(R.id.im_txt_unread_number);
            if (badge != null && badge.isShown()) n++;
        }
        return n;
    }

    /** Contacts › Stores › East Mall › "Store detail": the card shows the store's details the company shows. */
    @Test
    public void storeCardShowsTheStoresDetailsTheCompanyShows() throws Exception {
        Activity card = storeCard();
        StartLauncher.touch(card.findViewById(R.id.new_store_card_txt_expand));
        RecyclerView list = card.findViewById(R.id.recycler_view);
        assertShows(list, "021-5550101");
        assertTrue(list.isShown());
        String shown = rows(list);
        assertTrue(shown, shown.contains("1 Mall Road"));
        assertTrue(shown, shown.contains("10:00-22:00"));
        assertFalse("the company hides the post code: " + shown, shown.contains("200001"));
    }

    /**
     * The store card's calendar (with the plans' right) lists the store's repair requests whose worker is expected
     * today; "Next" shows next month from its first day, whose plan's row opens that repair request's detail; Back
     * closes the calendar.
     */
    @Test
    public void storeCalendarShowsTodaysPlansAndNextMonthsOpen() throws Exception {
        Runnable keep = StartLauncher.keep();
        planned("MIC1", "Lighting / Window", "Window spotlight flickers", LocalDate.now() + " 10:00");
        planned("MIC2", "Fittings / Door", "Entrance door hinge loose", LocalDate.now().plusMonths(1).withDayOfMonth(1) + " 09:00");
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 32L); // the store plans' right
        try {
            Activity card = storeCard();
            StartLauncher.touch(card.findViewById(R.id.new_store_card_calendar_view));
            Activity calendar = start.next(StoreCalendarActivity.class);
            View days = calendar.findViewById(R.id.recycler_view);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.texts(days).contains("Lighting / Window")));
            assertTrue(StartLauncher.texts(days).contains("Clear View Ltd."));
            assertFalse(StartLauncher.texts(days).contains("Fittings / Door"));
            StartLauncher.touch(calendar.findViewById(R.id.next_month_iv));
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.texts(days).contains("Fittings / Door")));
            LocalDate month = LocalDate.now().plusMonths(1);
            assertEquals(month.getYear() + "/" + month.getMonthValue(), ((TextView) calendar.findViewById(R.id.current_month_tv)).getText().toString());
            StartLauncher.tapText(days, "Fittings / Door");
            start.next(com.zenvovio.retailplus.mnt.activity.MainActivity.class);
            Activity detail = start.next(com.zenvovio.retailplus.mnt.activity.MaintainApplyDetailsActivity.class);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(detail).contains("Entrance door hinge loose")));
            assertTrue(StartLauncher.rowTexts(detail).contains("East Mall"));
            StartLauncher.touch(calendar.findViewById(R.id.back_iv));
            assertTrue(calendar.isFinishing());
        } finally {
            keep.run();
        }
    }

    /** A repair request of East Mall with Clear View Ltd.'s worker expected at the time given (its "worker sent" track). */
    private static void planned(String id, String category, String problem, String expected) throws Exception {
        StubServer server = StartLauncher.server();
        server.table("mntRequests").add(JsonParser.parseString("{\"IssueID\":\"" + id + "\",\"RequestID\":\"R" + id + "\",\"RequestType\":1,"
                + "\"StoreID\":\"S1\",\"UserId\":\"u1\",\"CategoryID\":\"C2\",\"Category\":\"" + category + "\",\"ItemName\":\"" + problem + "\","
                + "\"MntStatus\":14,\"Priority\":\"1\",\"AddDate\":\"" + StubServer.now() + "\",\"VendorID\":\"V2\",\"VendorName\":\"Clear View Ltd.\"}"));
        JsonObject worker = new JsonObject();
        worker.add("MntDispatching", JsonParser.parseString("{\"ExpectDate\":\"" + expected + "\",\"Worker\":\"Sam Fixer\",\"MntUserId\":\"W1\"}"));
        worker.addProperty("Remark", "");
        JsonObject track = new JsonObject();
        track.addProperty("MTID", "MTW" + id);
        track.addProperty("IssueID", id);
        track.addProperty("AddDate", StubServer.now());
        track.addProperty("MessageType", 19);
        track.addProperty("Memo", worker.toString());
        server.table("mntTracks").add(track);
    }

    /** Contacts › Customers › Mia › "More info": the card names the customer's career from the company's list. */
    @Test
    public void customerCardNamesTheCustomersCareer() throws Exception {
        Activity card = ContactsJobsTest.customerCard(start);
        StartLauncher.touch(card.findViewById(R.id.new_customer_card_txt_expand));
        assertShows(card, "Engineer");
        assertTrue(card.findViewById(R.id.new_customer_card_txt_industry).isShown());
    }

    /** Mia's card › "Purchase record": the record sums her purchases (total 150, average 30.00 per item). */
    @Test
    public void purchaseRecordTotalsTheCustomersPurchases() throws Exception {
        Activity record = ContactsJobsTest.purchaseRecord(start);
        assertShows(record, "150");
        assertTrue(shown(record), shown(record).contains(String.format("%.2f", 30f)));
        ListAdapter rows = ((ListView) record.findViewById(R.id.purchase_record_list_lvi)).getAdapter();
        int purchases = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Purchase) purchases++;
        }
        assertEquals(2, purchases);
    }

    /** Signs in and opens Contacts › Stores › East Mall's card, once it has the store's detail. */
    private Activity storeCard() throws Exception {
        StartLauncher.tapRow(ContactsJobsTest.stores(start), "East Mall");
        Activity card = start.next(StoreCardActivity.class);
        StartLauncher.drain();
        return card;
    }

    /** Contacts → Lee → the colleague card's chat icon: the chat with Lee opens and a sent text goes to Lee. */
    @Test
    public void colleagueCardOpensTheChatAndATextGoesToTheColleague() throws Exception {
        Activity chat = chatWithLee();
        send(chat, "Mirror 2 replaced at 10:15");
        List<GotyeMessage> sent = GotyeAPI.getInstance().getMessageList(new GotyeUser("u2"), false);
        assertEquals("Mirror 2 replaced at 10:15", sent.get(sent.size() - 1).getText());
    }

    /**
     * The chat with Lee, its face panel open on its second page, and the phone turned; then on its fifth page, and turned again:
     * each face page made anew still deletes from the input.
     */
    @Test
    public void facePagesStillEditTheInputWhenThePhoneIsTurned() throws Exception {
        Activity chat = facesShown(chatWithLee());
        for (int shown : new int[] {1, 4}) {   // the page shown, with the one before and after it at hand
            ((android.support.v4.view.ViewPager) chat.findViewById(R.id.im_chat_viewpage)).setCurrentItem(shown, false);
            StartLauncher.idle();
            Activity again = facesShown(opened(WorkJobsTaskGroupTest.turned(chat)));
            chats.remove(chat);
            EditText input = again.findViewById(R.id.visual_project_add_comment_content);
            input.setText("abcd");
            input.setSelection(4);
            android.support.v4.view.ViewPager pages = again.findViewById(R.id.im_chat_viewpage);
            for (int page = shown - 1; page <= shown + 1; page++) {   // the pages Android made anew, each swiped to and its delete key pressed
                pages.setCurrentItem(page, false);
                StartLauncher.idle();
                for (int i = 0; i < pages.getChildCount(); i++) {
                    View delete = pages.getChildAt(i).findViewById(R.id.face_imgview_delete);
                    if (delete.getGlobalVisibleRect(new android.graphics.Rect())) StartLauncher.tap(delete);
                }
            }
            assertEquals("a", input.getText().toString());
            chat = again;
        }
    }

    /** Taps the chat's face icon and waits for its face panel. */
    private static Activity facesShown(Activity chat) throws Exception {
        StartLauncher.tap(chat.findViewById(R.id.im_chat_imgview_face));
        StartLauncher.waitFor(() -> chat.findViewById(R.id.im_chat_relalayout_face).getVisibility() == View.VISIBLE);
        return chat;
    }

    /**
     * The chat with Lee in voice mode, its talk button held: while the finger is down the overlay shows the microphone
     * and the tip "Slide up to cancel" in light words on its dark ground; it goes once the finger lifts.
     */
    @Test
    public void holdingTheTalkButtonShowsTheTipOnADarkGround() throws Exception {
        Activity chat = chatWithLee();
        StartLauncher.touch(chat.findViewById(R.id.visual_project_add_iv_voice));
        View overlay = chat.findViewById(R.id.relative_voice_view);
        TextView tip = chat.findViewById(R.id.txt_tips);
        List<String> held = new ArrayList<>();
        // read each time the overlay is laid out, the finger still down (the voice level's picture replaces the microphone)
        overlay.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> held.add(overlay.isShown() + " " + tip.getText()
                + " " + (((android.widget.ImageView) chat.findViewById(R.id.img_mike)).getDrawable() != null)));
        StartLauncher.hold(chat.findViewById(R.id.visual_project_Rlay_add_comment_vocie));
        assertEquals("[true Slide up to cancel true]", new java.util.TreeSet<>(held).toString());
        int ground = ((android.graphics.drawable.GradientDrawable) overlay.getBackground()).getColor().getDefaultColor();
        assertTrue(android.graphics.Color.luminance(tip.getCurrentTextColor()) - android.graphics.Color.luminance(ground) > 0.6f);   // light words, dark ground
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * A chat message forwarded to a new chat of Lee and Nia: the server keeps the group with its
     * three members, the confirm dialog asks with its own texts and the text goes to the group.
     * Forwarded again through "Joined groups", the group's row and the confirm dialog name it and
     * "Confirm" sends. The card's chat icon then opens Lee's chat again beside the living one.
     */
    @Test
    public void aMessageForwardedToANewChatMakesAGroupOfThePickedColleagues() throws Exception {
        Activity chat = chatWithLee();
        send(chat, "Delivery at dock B at 14:00");
        Activity forward = forward(chat);
        StartLauncher.tap(forward.findViewById(R.id.rchat_act_forward_rl_add));
        ListView people = chooser(forward, "Nia");
        StartLauncher.tapRow(people, "Lee");
        StartLauncher.tapRow(people, "Nia");
        StartLauncher.touch(forward.findViewById(R.id.new_chooseperson_frag_txt_finish));
        StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirm", ((TextView) confirm.findViewById(R.id.hint_dialog_txt_sure)).getText().toString());
        assertTrue(confirm.findViewById(R.id.hint_dialog_txt_title).isShown());
        StartLauncher.tap(confirm.findViewById(R.id.hint_dialog_txt_sure));

        JsonArray groups = StartLauncher.server().table("imGroups");
        JsonObject group = groups.get(groups.size() - 1).getAsJsonObject();
        assertEquals("Dana,Lee,Nia", group.get("GroupName").getAsString());
        assertEquals("[\"u1\",\"u2\",\"u4\"]", group.get("Members").toString());
        GotyeGroup made = new GotyeGroup(group.get("GroupId").getAsLong());
        List<GotyeMessage> sent = GotyeAPI.getInstance().getMessageList(made, false);
        assertEquals("Delivery at dock B at 14:00", sent.get(sent.size() - 1).getText());

        // Forwarded again, to the joined group: its row and the confirm dialog name it, and "Confirm" sends.
        Activity again = forward(chat);
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(chat); // as Android pauses the chat under the forward screen
        StartLauncher.tap(again.findViewById(R.id.rchat_act_forward_rl_add));
        String joined = again.getString(R.string.im_groupjoin);
        ListView list = chooser(again, joined);
        StartLauncher.tapRow(list, joined);
        Activity chooser = start.next(ChooseGroupActivity.class);
        ListView rows = chooser.findViewById(R.id.choose_group_xlistview);
        assertTrue(StartLauncher.waitFor(() -> rows.getAdapter() != null && StartLauncher.rowTexts(rows).contains("Dana,Lee,Nia\n")));
        View row = StartLauncher.scrolledTo(rows, "Dana,Lee,Nia");
        assertEquals(made.getGroupID(), ((GotyeGroup) rows.getItemAtPosition(rows.getPositionForView(row))).getGroupID());
        StartLauncher.touch(row);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定发送给: \nDana,Lee,Nia", ((TextView) sure.findViewById(R.id.hint_dialog_txt_context)).getText().toString());
        assertEquals("Confirm Cancel", ((TextView) sure.findViewById(R.id.hint_dialog_txt_sure)).getText() + " "
                + ((TextView) sure.findViewById(R.id.hint_dialog_txt_cancel)).getText());
        StartLauncher.tap(sure.findViewById(R.id.hint_dialog_txt_sure));
        StartLauncher.idle();
        assertEquals(sent.size() + 1, GotyeAPI.getInstance().getMessageList(made, false).size());
        assertTrue(chooser.isFinishing());
        android.callActivityOnResume(chat);

        StartLauncher.tap(card.findViewById(R.id.user_card_imgview_chat));
        assertEquals("Lee", ((TextView) opened(start.next(IMChatActivity.class)).findViewById(R.id.im_chat_relativelayout_title_txt)).getText().toString());
    }

    /** Lee's chat › details › "Clear chat history": the dialog asks with its words, Cancel keeps the messages and OK deletes them. */
    @Test
    public void clearingAChatsHistoryAsksThenDeletesItsMessages() throws Exception {
        Activity chat = chatWithLee();
        send(chat, "Shelf 4 restocked");
        StartLauncher.touch(chat.findViewById(R.id.im_chat_relativelayout_title_img_groupinformation));
        Activity details = start.next();
        StartLauncher.touch(details.findViewById(R.id.im_group_info_relavelayout_remind));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete the chat history?", ((TextView) ask.findViewById(R.id.im_main_delete_chat_dialog_content)).getText().toString());
        StartLauncher.touch(ask.findViewById(R.id.im_main_delete_chat_dialog_cancle));
        assertFalse(GotyeAPI.getInstance().getMessageList(new GotyeUser("u2"), false).isEmpty());
        StartLauncher.touch(details.findViewById(R.id.im_group_info_relavelayout_remind));
        StartLauncher.touch(ShadowDialog.getLatestDialog().findViewById(R.id.im_main_delete_chat_dialog_confirm));
        assertTrue(GotyeAPI.getInstance().getMessageList(new GotyeUser("u2"), false).isEmpty());
        assertTrue(details.isFinishing());
    }

    /** A chat message forwarded to one colleague: the confirm dialog has its layout's width ("Cancel" on one line), and Confirm sends the text to her. */
    @Test
    public void aMessageForwardedToOneColleagueGoesToHerChat() throws Exception {
        Activity chat = chatWithLee();
        send(chat, "Price tags for aisle 3");
        Activity forward = forward(chat);
        StartLauncher.tap(forward.findViewById(R.id.rchat_act_forward_rl_add));
        StartLauncher.tapRow(chooser(forward, "Nia"), "Nia");
        StartLauncher.touch(forward.findViewById(R.id.new_chooseperson_frag_txt_finish));
        StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        float dp = confirm.getContext().getResources().getDisplayMetrics().density;
        assertEquals(280 * dp, confirm.getWindow().getDecorView().getWidth(), 1);   // the layout's width, not the words'
        assertEquals(1, ((TextView) confirm.findViewById(R.id.hint_dialog_txt_cancel)).getLineCount());
        StartLauncher.touch(confirm.findViewById(R.id.hint_dialog_txt_sure));
        List<GotyeMessage> sent = GotyeAPI.getInstance().getMessageList(new GotyeUser("u4"), false);
        assertEquals("Price tags for aisle 3", sent.get(sent.size() - 1).getText());
    }

    /** The chat's last message held, "Forward" picked: the forward screen. */
    private Activity forward(Activity chat) throws Exception {
        ListView list = chat.findViewById(R.id.im_chat_lvi);
        assertTrue(StartLauncher.waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2));
        View last = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.im_chat_item_relativelayout_myself_txt_chatcontent);
            if (content != null && content.isShown()) last = content;
        }
        StartLauncher.hold(last);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi);
        StartLauncher.tapRow(menu, chat.getString(R.string.im_forward));
        return start.next(ForwardActivity.class);
    }

    /** The person chooser the forward screen shows, once its list holds text. */
    private static ListView chooser(Activity forward, String text) throws Exception {
        ListView[] people = new ListView[1];
        assertTrue(StartLauncher.waitFor(() -> (people[0] = StartLauncher.filled(forward.getWindow().getDecorView(), R.id.stickyLV)) != null
                && StartLauncher.rowTexts(people[0]).contains(text + "\n")));
        return people[0];
    }

    /** A group's chat, opened as the group list opens it: "@" lists the group's members from the server. */
    @Test
    public void atInAGroupChatListsTheGroupsMembers() throws Exception {
        JsonObject group = JsonParser.parseString("{\"GroupId\":\"1900\",\"OwnerId\":\"O1\",\"GroupName\":\"Window team\","
                + "\"Owner\":\"u1\",\"Members\":[\"u1\",\"u2\",\"u4\"]}").getAsJsonObject();
        StartLauncher.server().table("imGroups").add(group);
        signedIn();
        Activity chat = opened(start.open(new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("chatcomefrom", "选择添加群聊").putExtra("groupid", "1900").putExtra("isHiddenBottom", false)));
        EditText input = chat.findViewById(R.id.visual_project_add_comment_content);
        input.requestFocus();
        input.getText().insert(input.getSelectionStart(), "@");
        Activity picker = start.next(AtPeopleChooseActivity.class);
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(picker.findViewById(R.id.at_people_liv)).contains("Nia\n"));
        String rows = StartLauncher.rowTexts(picker.findViewById(R.id.at_people_liv));
        assertTrue(rows, rows.contains("Lee\n") && rows.contains("Nia\n"));
        assertFalse(rows, rows.contains("Dana\n"));
        // The group's name from the server, cut at 5 characters past 9, and its 3 members.
        TextView title = chat.findViewById(R.id.im_chat_relativelayout_title_txt);
        StartLauncher.waitFor(() -> "Windo...(3)".contentEquals(title.getText()));
        assertEquals("Windo...(3)", title.getText().toString());
    }

    /** In a group chat, words picked out after an "@" mention and deleted go alone: the mention stays. */
    @Test
    public void deletingPickedWordsAfterAMentionKeepsTheMention() throws Exception {
        JsonObject group = JsonParser.parseString("{\"GroupId\":\"1901\",\"OwnerId\":\"O1\",\"GroupName\":\"Shop floor\","
                + "\"Owner\":\"u1\",\"Members\":[\"u1\",\"u2\",\"u4\"]}").getAsJsonObject();
        StartLauncher.server().table("imGroups").add(group);
        try {
            signedIn();
            Activity chat = opened(start.open(new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                    .putExtra("chatcomefrom", "选择添加群聊").putExtra("groupid", "1901").putExtra("isHiddenBottom", false)));
            EditText input = chat.findViewById(R.id.visual_project_add_comment_content);
            input.requestFocus();
            input.getText().insert(input.getSelectionStart(), "@");
            Activity picker = start.next(AtPeopleChooseActivity.class);
            StartLauncher.waitFor(() -> StartLauncher.rowTexts(picker.findViewById(R.id.at_people_liv)).contains("Nia\n"));
            StartLauncher.tapRow(picker.findViewById(R.id.at_people_liv), "Nia");
            StartLauncher.back(picker, chat);
            assertEquals("@Nia\0 ", input.getText().toString());
            input.getText().insert(input.length(), "see the window");
            // "see the " picked out, as a finger drags over it, and the keyboard's delete key pressed
            input.setSelection(6, 14);
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            StartLauncher.idle();
            assertEquals("@Nia\0 window", input.getText().toString());
        } finally {
            StartLauncher.server().table("imGroups").remove(group);
        }
    }

    private Activity card;
    private final List<Activity> chats = new ArrayList<>();

    /** The chat screens a test opened close, as Android closes them when the app's task ends (the IM library keeps their listeners till then). */
    @After
    public void closeChats() {
        Instrumentation android = new Instrumentation();
        for (Activity chat : chats) {
            android.callActivityOnPause(chat);
            android.callActivityOnDestroy(chat);
        }
    }

    private Activity opened(Activity chat) {
        chats.add(chat);
        return chat;
    }

    /** Signs in, opens Lee's colleague card from the Contacts tab and its chat icon; returns the chat. */
    private Activity chatWithLee() throws Exception {
        Activity main = ContactsJobsTest.openContacts(start);
        ListView colleagues = ContactsJobsTest.list(main.getWindow().getDecorView(), R.id.stickyLV);
        StartLauncher.waitFor(() -> StartLauncher.rowTexts(colleagues).contains("Lee\n"));
        StartLauncher.tapRow(colleagues, "Lee");
        card = start.next(UserDetailInfoActivity.class);
        assertShows(card, "East area");
        StartLauncher.tap(card.findViewById(R.id.user_card_imgview_chat));
        Activity chat = opened(start.next(IMChatActivity.class));
        return chat;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.visual_project_add_comment_content)).setText(text);
        StartLauncher.tap(chat.findViewById(R.id.visual_project_add_tv_commit));
        StartLauncher.idle();
    }

    /** Waits for the activity (or list) to show text; fails with what it shows if it never does. */
    private static void assertShows(Object o, String text) throws InterruptedException {
        StartLauncher.waitFor(() -> text(o).contains(text));
        assertTrue(text(o), text(o).contains(text));
    }

    private static String text(Object o) {
        return o instanceof RecyclerView ? rows((RecyclerView) o) : shown(o);
    }

    /** The text of all rows of a list, laid out at full length (as scrolling through it shows them). */
    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return shown(list);
    }

    /** The text of every shown TextView under v (an activity: its window). */
    private static String shown(Object o) {
        View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
