package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrevel.retailplus.R;
import com.syrevel.bo.Control;
import com.zenvovio.rpsdk.db.dao.DatadictPODao;
import com.zenvovio.rpsdk.db.po.DatadictPO;
import com.zenvovio.rpsdk.utils.DBUtil;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syrevel.retailplus.contacts.ClientProfileActivity;
import com.syrevel.retailplus.contacts.NewCustomerCardActivity;
import com.syrevel.retailplus.contacts.PurchaseRecordActivity;
import com.syrevel.retailplus.contacts.StoreCardActivity;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.dailyLog.DailyLogStoreRecordActivity;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.main.UserDetailInfoActivity;
import com.zenvovio.retailplus.contacts.activity.AddColleagueActivity;
import com.zenvovio.retailplus.contacts.activity.ChooseRoleAndPositionActivity;
import com.zenvovio.retailplus.contacts.activity.LockAccountActivity;
import com.zenvovio.retailplus.contacts.activity.MeInfoActivity;
import com.zenvovio.retailplus.contacts.activity.ModifyStoreInfoActivity;
import com.zenvovio.retailplus.contacts.fragment.ColleagueFragment;
import com.zenvovio.retailplus.contacts.fragment.ContactsFragment;
import com.zenvovio.widget.ChooseStore.ChooseStoreActivity;

import com.syrevel.widget.Searchbar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;

/**
 * The main screen's Contacts tab against the server stand-in, as a signed-in user reaches it: its
 * colleague and store lists, built from the company's users, stores and area tree (seed.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class ContactsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    /** The tab opens on the colleagues of the signed-in company (not the other company's), in a list drawn on screen. */
    @Test
    public void contactsTabListsTheCompanysColleagues() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity main = openContacts(start);
        ListView list = list(main.getWindow().getDecorView(), R.id.stickyLV);
        assertTrue(StartLauncher.waitFor(() -> rows(list).contains("Lee")));
        start.write(main);
        String rows = rows(list);
        assertTrue(rows, rows.contains("Dana") && rows.contains("Lee") && rows.contains("Nia"));
        assertFalse(rows, rows.contains("North"));
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
        // Search: the field says what it looks for; "Nia" and the keyboard's search key list Nia alone.
        StartLauncher.touch(main.findViewById(R.id.contacts_frag_colleague_iv_to_search));
        EditText field = ((Searchbar) main.findViewById(R.id.contacts_frag_colleage_search_searchbar)).getmEdttxt();
        assertTrue(field.isShown());
        assertEquals(main.getString(R.string.search_colleagues), field.getHint().toString());
        field.setText("Nia");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartLauncher.waitFor(() -> rows(list).contains("Nia")));
        assertFalse(rows(list), rows(list).contains("Lee"));
        StartLauncher.touch(main.findViewById(R.id.contacts_frag_colleage_txt_search_cancel));   // leaves search (the app keeps it in a static)
    }

    /**
     * The store tab lists the company's stores (not another company's); a store opens its card, whose
     * log book cell opens the store's log book with its records.
     */
    @Test
    public void aStoreCardOpensTheStoresLogBook() throws Exception {
        StartLauncher start = new StartLauncher();
        ListView list = stores(start);
        String rows = drawn(list);
        assertTrue(rows, rows.contains("East Mall") && rows.contains("Harbour Street"));
        assertFalse(rows, rows.contains("North Square"));
        StartLauncher.tapRow(list, "East Mall");
        Activity card = start.next(StoreCardActivity.class);
        TextView name = card.findViewById(R.id.new_store_card_txt_name);
        assertTrue(StartLauncher.waitFor(() -> name.getText().length() > 0));
        assertEquals("East Mall", name.getText().toString());
        GridView tools = card.findViewById(R.id.new_store_card_gv);
        String cell = card.getString(R.string.handover_log_book);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.withText(tools, cell) != null));
        StartLauncher.touch(StartLauncher.withText(tools, cell));
        start.next(DailyLogActivity.class);
        Activity records = start.next(DailyLogStoreRecordActivity.class);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(records).contains("Window lights replaced.")));
    }

    /**
     * The customer tab lists the company's customers (not another company's); a customer's profile,
     * opened from the card's edit cell, refuses an empty mobile number and keeps a changed one on the
     * server, with what the user didn't touch (a male customer, not VIP, linked to the user) as it was.
     */
    @Test
    public void customerTabListsTheCustomersAndAnEditedProfileIsKept() throws Exception {
        JsonObject mia = StartLauncher.server().find("customers", "CustomerId", "C1");
        JsonObject before = mia.deepCopy();
        mia.addProperty("IsVip", false);
        mia.addProperty("Sex", 2);
        StartLauncher start = new StartLauncher();
        try {
            Activity card = customerCard(start);
            StartLauncher.touch(tool(card, R.string.edit));
            Activity profile = start.next(ClientProfileActivity.class);
            EditText mobile = profile.findViewById(R.id.et_personal_profile_mobile_phone);
            assertEquals("13800000001", mobile.getText().toString());   // the form opens filled with the customer
            mobile.setText("");
            StartLauncher.tap(profile.findViewById(R.id.iv_back_to_complete));
            StartLauncher.idle();
            assertEquals(profile.getString(R.string.mobile_customer_no_empty), ShadowToast.getTextOfLatestToast());
            mobile.setText("13800000099");
            StartLauncher.tap(profile.findViewById(R.id.iv_back_to_complete));
            assertTrue(StartLauncher.waitFor(() -> "13800000099".equals(StubServer.text(mia, "Phone1"))));
            assertEquals("false 2 u1", StubServer.text(mia, "IsVip") + " " + StubServer.text(mia, "Sex") + " " + StubServer.text(mia, "UserId"));
        } finally {
            for (String field : new java.util.ArrayList<>(mia.keySet())) mia.remove(field);
            before.entrySet().forEach(e -> mia.add(e.getKey(), e.getValue()));
        }
    }

    /**
     * The customer list pulled down comes again with one blank row at its end, and a tap on the
     * blank under the last customer opens nothing (CustomerFragment: each load added one
     * more blank row, and a tap on an earlier one read past the customers).
     */
    @Test
    public void aRefreshedCustomerListEndsInOneBlankRow() throws Exception {
        StartLauncher start = new StartLauncher();
        ListView list = customers(start);
        pull((SwipeRefreshLayout) list.getParent());
        assertTrue(StartLauncher.waitFor(() -> rows(list).contains("Mia")));
        StartLauncher.tapRow(list, list.getAdapter().getCount() - list.getFooterViewsCount());
        StartLauncher.idle();
        assertEquals(1, list.getFooterViewsCount());
    }

    /**
     * Mia's profile, saved without picking a new photo, keeps her photo on the server
     * (ClientProfileFragment: the form sent an empty image).
     */
    @Test
    public void anEditedProfileKeepsTheCustomersPhoto() throws Exception {
        StubServer server = StartLauncher.server();
        JsonObject mia = server.find("customers", "CustomerId", "C1");
        JsonObject before = mia.deepCopy();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.put("mia-photo", new Object[]{"mia.png", png.toByteArray()});
        String photo = server.url() + "/Files/Download/mia-photo/mia.png";
        mia.addProperty("CustImg", photo);
        StartLauncher start = new StartLauncher();
        try {
            StartLauncher.touch(tool(customerCard(start), R.string.edit));
            Activity profile = start.next(ClientProfileActivity.class);
            ((EditText) profile.findViewById(R.id.et_personal_profile_mobile_phone)).setText("13800000098");
            StartLauncher.tap(profile.findViewById(R.id.iv_back_to_complete));
            assertTrue(StartLauncher.waitFor(() -> "13800000098".equals(StubServer.text(mia, "Phone1"))));
            assertEquals(photo, StubServer.text(mia, "CustImg"));
        } finally {
            for (String field : new java.util.ArrayList<>(mia.keySet())) mia.remove(field);
            before.entrySet().forEach(e -> mia.add(e.getKey(), e.getValue()));
            server.uploads.remove("mia-photo");
        }
    }

    /**
     * Mia's profile › Career information › the career field: the company's careers pop up under their title;
     * "Teacher" picked by finger fills the field and closes the popup, and the saved customer carries its career.
     */
    @Test
    public void aCustomersCareerIsPickedFromTheCompanysList() throws Exception {
        JsonObject mia = StartLauncher.server().find("customers", "CustomerId", "C1");
        StartLauncher start = new StartLauncher();
        try {
            StartLauncher.touch(tool(customerCard(start), R.string.edit));
            Activity profile = start.next(ClientProfileActivity.class);
            StartLauncher.touch(profile.findViewById(R.id.client_profile_btn_career_information));
            TextView career = profile.findViewById(R.id.et_client_career_information);
            StartLauncher.touch(career);
            PopupWindow[] careers = new PopupWindow[1];
            assertTrue(StartLauncher.waitFor(() -> (careers[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && careers[0].isShowing()));
            assertEquals(profile.getString(R.string.carrer), StartLauncher.texts(careers[0].getContentView()).split("\n")[0]);
            StartLauncher.tapRow(careers[0].getContentView().findViewById(R.id.all_dialog_ll), "Teacher");
            assertEquals("Teacher", career.getText().toString());
            assertFalse(careers[0].isShowing());
            StartLauncher.touch(profile.findViewById(R.id.iv_back_to_complete));
            assertTrue(StartLauncher.waitFor(() -> "K1".equals(StubServer.text(mia, "CareerId"))));
        } finally {
            mia.addProperty("CareerId", "K2");
        }
    }

    /**
     * A customer list cached in another shape (one customer where a list belongs) no longer parses: the
     * Customers tab asks the server instead and lists the company's customers (CustomerService).
     */
    @Test
    public void aCustomerListCacheThatNoLongerParsesIsFetchedAgain() throws Exception {
        com.syrevel.bo.DBCacheService.getInstance(RuntimeEnvironment.getApplication()).save("u1",
                com.syrevel.util.Tool.getSystemDate1(), com.syrevel.bo.Common.CUSTOMER_URL + "GetCustomerList",
                "{\"Code\":0,\"Data\":{\"CustomerId\":\"C1\",\"FirstName\":\"Mia\"}}");
        customers(new StartLauncher());
    }

    /**
     * Customers › "+": the new customer's form, saved, asks for the store; the server keeps the customer in that
     * store, linked to the user, and the list shows it once the form closes.
     */
    @Test
    public void aNewCustomerIsKeptInItsStoreAndListed() throws Exception {
        StartLauncher start = new StartLauncher();
        ListView list = customers(start);
        StartLauncher.touch(list.getRootView().findViewById(R.id.contacts_frag_customer_imgview_add));
        Activity form = start.next(ClientProfileActivity.class);
        ((EditText) form.findViewById(R.id.et_client_person_profile_name)).setText("Rosa");
        ((EditText) form.findViewById(R.id.et_personal_profile_mobile_phone)).setText("13700000077");
        StartLauncher.tap(form.findViewById(R.id.iv_back_to_complete));
        StartLauncher.idle();
        ListView[] stores = new ListView[1];
        assertTrue(StartLauncher.waitFor(() -> (stores[0] = StartLauncher.filled(form.getWindow().getDecorView(), R.id.choose_store_lvi)) != null
                && StartLauncher.rowTexts(stores[0]).contains("Harbour Street")));
        StartLauncher.tapRow(stores[0], "Harbour Street");
        StubServer server = StartLauncher.server();
        JsonObject[] rosa = new JsonObject[1];
        try {
            assertTrue(StartLauncher.waitFor(() -> (rosa[0] = server.find("customers", "Phone1", "13700000077")) != null));
            assertEquals("S2", StubServer.text(rosa[0], "StoreId"));
            assertEquals("O1", StubServer.text(rosa[0], "OwnerId"));
            assertEquals("u1", StubServer.text(rosa[0], "UserId"));
            assertTrue(StartLauncher.waitFor(form::isFinishing));
            assertTrue(rows(list), StartLauncher.waitFor(() -> rows(list).contains("Rosa")));
        } finally {
            StartLauncher.server().table("customers").remove(rosa[0]);
        }
    }

    /** A customer's card › "Unlink" › OK: the server's customer is no longer linked to the user. */
    @Test
    public void aCustomerIsUnlinkedFromItsCard() throws Exception {
        JsonObject mia = StartLauncher.server().find("customers", "CustomerId", "C1");
        StartLauncher start = new StartLauncher();
        Activity card = customerCard(start);
        try {
            StartLauncher.touch(tool(card, R.string.linkage_break));
            confirm(card);
            assertTrue(StartLauncher.waitFor(() -> StubServer.text(mia, "UserId").isEmpty()));
            assertTrue(StartLauncher.waitFor(card::isFinishing));
        } finally {
            mia.addProperty("UserId", "u1");
            mia.addProperty("LinkUserName", "Dana Demo");
        }
    }

    /** Purchase record › "+": without a product it is refused; filled, the server keeps it and the record lists it. */
    @Test
    public void aPurchaseIsAddedToTheRecord() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity record = purchaseRecord(start);
        StartLauncher.tap(record.findViewById(R.id.purchase_record_list_imgview_add));
        StartLauncher.idle();
        ((EditText) record.findViewById(R.id.et_transaction_detail_unit_price)).setText("12.5");
        ((EditText) record.findViewById(R.id.et_transaction_qty)).setText("4");
        StartLauncher.tap(record.findViewById(R.id.transaction_detail_to_next));
        assertEquals(record.getString(R.string.product_qty_name_price_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) record.findViewById(R.id.et_transaction_product_name)).setText("Gloves");
        StartLauncher.tap(record.findViewById(R.id.transaction_detail_to_next));
        StubServer server = StartLauncher.server();
        JsonObject[] gloves = new JsonObject[1];
        try {
            assertTrue(StartLauncher.waitFor(() -> (gloves[0] = server.find("purchases", "ProductName", "Gloves")) != null));
            assertEquals("C1", StubServer.text(gloves[0], "CustomerId"));
            assertEquals(50.0, gloves[0].get("ProductAmount").getAsDouble(), 0.001);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(record).contains("Gloves")));
        } finally {
            StartLauncher.server().table("purchases").remove(gloves[0]);
        }
    }

    /** Purchase record › a row: the form holds the purchase; a changed quantity is kept by the server and listed. */
    @Test
    public void aPurchaseIsChangedFromItsRow() throws Exception {
        JsonObject scarf = StartLauncher.server().find("purchases", "PurchaseId", "P2");
        JsonObject kept = scarf.deepCopy();
        StartLauncher start = new StartLauncher();
        Activity record = purchaseRecord(start);
        StartLauncher.tapRow(record.findViewById(R.id.purchase_record_list_lvi), "Scarf");
        EditText qty = record.findViewById(R.id.et_transaction_qty);
        try {
            assertEquals("3", qty.getText().toString());
            qty.setText("5");
            StartLauncher.tap(record.findViewById(R.id.transaction_detail_to_next));
            assertTrue(StartLauncher.waitFor(() -> scarf.get("ProductQty").getAsLong() == 5));
            assertEquals(83.35, scarf.get("ProductAmount").getAsDouble(), 0.001);
            assertTrue(StartLauncher.waitFor(() -> record.findViewById(R.id.purchase_record_list_lvi) != null
                    && StartLauncher.rowTexts(record.findViewById(R.id.purchase_record_list_lvi)).contains("83.35")));
        } finally {
            kept.entrySet().forEach(e -> scarf.add(e.getKey(), e.getValue()));
        }
    }

    /** Purchase record › long press a row › OK: the server drops the purchase and the record no longer lists it. */
    @Test
    public void aPurchaseIsRemovedByALongPress() throws Exception {
        StubServer server = StartLauncher.server();
        JsonObject coat = server.find("purchases", "PurchaseId", "P1");
        StartLauncher start = new StartLauncher();
        Activity record = purchaseRecord(start);
        try {
            StartLauncher.holdRow(record.findViewById(R.id.purchase_record_list_lvi), "Wool coat");
            confirm(record);
            assertTrue(StartLauncher.waitFor(() -> server.find("purchases", "PurchaseId", "P1") == null));
            assertTrue(StartLauncher.waitFor(() -> !StartLauncher.rowTexts(record.findViewById(R.id.purchase_record_list_lvi)).contains("Wool coat")));
            assertTrue(StartLauncher.rowTexts(record).contains("Scarf"));
        } finally {
            if (StartLauncher.server().find("purchases", "PurchaseId", "P1") == null) StartLauncher.server().table("purchases").add(coat);
        }
    }

    /**
     * A colleague's card (the viewer manages the colleague's area) › "Reset password" › OK: the colleague gets a new
     * first password by text, and signs in with it only to set a new one.
     */
    @Test
    public void aColleaguesPasswordIsResetFromTheirCard() throws Exception {
        JsonObject lee = StartLauncher.server().find("users", "UserId", "u2");
        JsonObject kept = lee.deepCopy();
        StartLauncher start = new StartLauncher();
        Activity card = colleagueCard(start, "Lee");
        try {
            StartLauncher.touch(cardTool(card, R.string.reset_password));
            confirm(card);
            assertTrue(StartLauncher.waitFor(() -> card.getString(R.string.reset_succesfully).equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(StubServer.flag(lee, "MustResetPassword"));
            assertFalse(StubServer.text(kept, "PassWord").equals(StubServer.text(lee, "PassWord")));
            String text = StubServer.text(StartLauncher.server().find("textMessages", "Phone", "lee"), "Text");
            start.launch();
            start.signIn(start.next(LoginActivity.class), "Demo Retail Co.", "lee", text.substring(text.lastIndexOf(' ') + 1));
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_edtxt_context2) != null));
        } finally {
            kept.entrySet().forEach(e -> lee.add(e.getKey(), e.getValue()));
            lee.remove("MustResetPassword");
        }
    }

    /** A colleague without the user-management right (Lee) is offered no user tools on another's card. */
    @Test
    public void aCardOffersUserToolsOnlyWithTheRightOverTheArea() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "lee", "Store2024");
        Activity main = start.next(MainActivity.class);
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_book));
        StartLauncher.idle();
        Activity card = colleagueCard(start, main, "Dana");
        GridView tools = card.findViewById(R.id.user_card_gv);
        assertTrue(StartLauncher.waitFor(() -> tools.getAdapter() != null)); // the tools are built from Dana's detail
        String shown = StartLauncher.rowTexts(tools);
        assertFalse(shown, shown.contains(card.getString(R.string.reset_password)) || shown.contains(card.getString(R.string.user_manage)));
    }

    /**
     * A colleague's card › "User manage" › "Delete user": the OK stays off until DELETE is typed as shown (not
     * "delete"); then the colleague leaves the company's users.
     */
    @Test
    public void aColleagueIsDeletedFromTheCompany() throws Exception {
        StubServer server = StartLauncher.server();
        Runnable back = StartLauncher.keep();
        StartLauncher start = new StartLauncher();
        Activity card = colleagueCard(start, "Nia");
        try {
            StartLauncher.touch(cardTool(card, R.string.user_manage));
            Activity manage = start.next(MeInfoActivity.class);
            StartLauncher.scrollTap(manage.findViewById(R.id.me_act_editmeinfo_rl_deleteuser));
            View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            EditText typed = dialog.findViewById(R.id.edit_delete_user_dialog_edttxt);
            typed.setText("delete");
            assertFalse(dialog.findViewById(R.id.edit_delete_user_dialog_btn_ok).isEnabled());
            typed.setText("DELETE");
            StartLauncher.tap(dialog.findViewById(R.id.edit_delete_user_dialog_btn_ok));
            assertTrue(StartLauncher.waitFor(() -> server.find("users", "UserId", "u4") == null));
            assertTrue(StartLauncher.waitFor(manage::isFinishing));
            assertTrue(server.find("deletedUsers", "UserId", "u4") != null);   // kept, to be restored
        } finally {
            back.run();
        }
    }

    /** Signs in as demo and opens the colleague's card from the Contacts tab. */
    private static Activity colleagueCard(StartLauncher start, String name) throws Exception {
        return colleagueCard(start, openContacts(start), name);
    }

    private static Activity colleagueCard(StartLauncher start, Activity main, String name) throws Exception {
        ListView colleagues = list(main.getWindow().getDecorView(), R.id.stickyLV);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(colleagues).contains(name + "\n")));
        StartLauncher.tapRow(colleagues, name);
        Activity card = start.next(UserDetailInfoActivity.class);
        StartLauncher.drain(); // the colleague's detail, with the viewer's permissions, is in
        return card;
    }

    /** The colleague card's drawn tool cell that reads name, once the card has its tools. */
    private static View cardTool(Activity card, int name) throws Exception {
        GridView tools = card.findViewById(R.id.user_card_gv);
        View[] cell = new View[1];
        assertTrue(StartLauncher.waitFor(() -> (cell[0] = StartLauncher.withText(tools, card.getString(name))) != null));
        return cell[0];
    }

    /** Signs in, opens Contacts › Stores and returns its list, once it shows the stores. */
    static ListView stores(StartLauncher start) throws Exception {
        Activity main = openContacts(start);
        StartLauncher.tap(main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_store));
        StartLauncher.idle();
        ListView[] list = new ListView[1];
        assertTrue(StartLauncher.waitFor(() -> (list[0] = list(main.getWindow().getDecorView(), R.id.contacts_frag_store_xlv_content)) != null
                && drawn(list[0]).contains("Harbour Street")));
        return list[0];
    }

    /** Signs in, opens Contacts › Customers and returns its list, once it shows Mia. */
    private static ListView customers(StartLauncher start) throws Exception {
        Activity main = openContacts(start);
        StartLauncher.tap(main.findViewById(R.id.contacts_linlayout_kind_bar_relelayout_customer));
        StartLauncher.idle();
        ListView list = main.findViewById(R.id.contacts_frag_customer_listview);
        assertTrue(StartLauncher.waitFor(() -> rows(list).contains("Mia")));
        start.write(main);
        assertFalse(rows(list), rows(list).contains("Otto"));
        return list;
    }

    /** Signs in, opens Contacts › Customers › Mia's card. */
    static Activity customerCard(StartLauncher start) throws Exception {
        StartLauncher.tapRow(customers(start), "Mia");
        Activity card = start.next(NewCustomerCardActivity.class);
        return card;
    }

    /** Mia's card › "Purchase record", once it lists her purchases. */
    static Activity purchaseRecord(StartLauncher start) throws Exception {
        Activity card = customerCard(start);
        StartLauncher.touch(tool(card, R.string.purchase_record));
        Activity record = start.next(PurchaseRecordActivity.class);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(record).contains("Scarf")));
        return record;
    }

    /** The customer card's drawn tool cell that reads name. */
    private static View tool(Activity card, int name) throws Exception {
        GridView tools = card.findViewById(R.id.new_customer_card_gv);
        View[] cell = new View[1];
        assertTrue(StartLauncher.waitFor(() -> (cell[0] = StartLauncher.withText(tools, card.getString(name))) != null));
        return cell[0];
    }

    /** OK in the confirm popup the screen shows (the card's, the record's). */
    private static void confirm(Activity screen) {
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartLauncher.tap(StartLauncher.withText(confirm.getContentView(), screen.getString(R.string.quit_enterprise_ok)));
    }

    /** Pulls the list down, as a user refreshes it, and waits for the refresh to end. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        StartLauncher.waitFor(() -> !layout.isRefreshing());
        StartLauncher.drain();
    }

    /** The locked-accounts row (its right given) lists the company's locked colleagues; one picked and unlocked is active on the server. */
    @Test
    public void lockedAccountsAreListedAndOneIsUnlocked() throws Exception {
        JsonObject nia = StartLauncher.server().find("users", "UserId", "u4");
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        dana.addProperty("Rights", rights | 34359738368L); // locked accounts' right
        nia.addProperty("Status", 0);
        try {
            StartLauncher start = new StartLauncher();
            Activity main = openContacts(start);
            dana.addProperty("Rights", rights);
            StartLauncher.waitFor(() -> clickable(main.getWindow().getDecorView(), R.id.look_lock_account_rl) != null);
            StartLauncher.tap(clickable(main.getWindow().getDecorView(), R.id.look_lock_account_rl));
            Activity locked = start.next(LockAccountActivity.class);
            RecyclerView list = locked.findViewById(R.id.recycler_view);
            assertTrue(StartLauncher.waitFor(() -> drawn(list).contains("Nia")));
            assertFalse(drawn(list), drawn(list).contains("Lee"));
            StartLauncher.tap(list.getChildAt(0).findViewById(R.id.lock_select_view));
            StartLauncher.tap(locked.findViewById(R.id.save_tv));
            confirm(locked);
            assertTrue(StartLauncher.waitFor(() -> nia.get("Status").getAsInt() == 1));
        } finally {
            dana.addProperty("Rights", rights);
            nia.addProperty("Status", 1);
        }
    }

    /**
     * The colleague tab's add icon (its right given) invites a colleague: an empty mobile number is
     * refused; picked an organisation and a role, the form filled reads "Invite" in white on its button, the server
     * keeps the new account and texts its first password, with which the colleague signs in and sets a new one.
     */
    @Test
    public void anInvitedColleagueCanSignIn() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        dana.addProperty("Rights", rights | 131072L); // inviting's right
        StartLauncher start = new StartLauncher();
        Activity main = openContacts(start);
        dana.addProperty("Rights", rights);
        StartLauncher.touch(colleagueTab(main, R.id.contacts_frag_colleague_iv_add));
        Activity invite = start.next(AddColleagueActivity.class);
        // The organisation picker: the area's tick is checked with the server, the area comes back.
        StartLauncher.tap(invite.findViewById(R.id.contacts_act_addcolleague_rl_position));
        eastAreaSalesAssistant(start, invite);
        ((EditText) invite.findViewById(R.id.contacts_act_addcolleague_et_name)).setText("Priya");
        StartLauncher.tap(invite.findViewById(R.id.contacts_act_addcolleague_tv_commit));
        assertEquals(invite.getString(R.string.phone_number_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.contacts_act_addcolleague_et_mobile)).setText("13700000123");
        TextView button = invite.findViewById(R.id.contacts_act_addcolleague_tv_commit);
        assertEquals("Invite", button.getText().toString());
        assertTrue(android.graphics.Color.luminance(button.getCurrentTextColor()) > 0.8f);   // light words
        StartLauncher.tap(button);
        assertTrue(StartLauncher.waitFor(invite::isFinishing));
        JsonObject priya = StartLauncher.server().find("users", "UserAccount", "13700000123");
        assertEquals("Sales assistant", StubServer.text(priya, "RoleName"));
        assertEquals("East area", StubServer.text(priya, "DomainName"));

        String text = StubServer.text(StartLauncher.server().find("textMessages", "Phone", "13700000123"), "Text");
        start.launch();
        start.signIn(start.next(LoginActivity.class), "Demo Retail Co.", "13700000123", text.substring(text.lastIndexOf(' ') + 1));
        Dialog[] dialog = new Dialog[1];
        assertTrue(StartLauncher.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.hint_dialog_edtxt_context2) != null));
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context)).setText("Priya2026");
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context2)).setText("Priya2026");
        StartLauncher.tap(dialog[0].findViewById(R.id.hint_dialog_txt_sure));
        start.next(MainActivity.class);
    }

    /**
     * Add colleague with the mobile of an account deleted from the company (the inviting right given): the app
     * offers to restore it, and "Yes" brings the account back among the company's users with its positions; the
     * colleague list shows it.
     */
    @Test
    public void aDeletedColleagueInvitedAgainIsRestored() throws Exception {
        Runnable back = StartLauncher.keep();
        StubServer server = StartLauncher.server();
        JsonObject dana = server.find("users", "UserId", "u1");
        dana.addProperty("Rights", dana.get("Rights").getAsLong() | 131072L); // inviting's right
        try {
            StartLauncher start = new StartLauncher();
            Activity main = openContacts(start);
            StartLauncher.touch(colleagueTab(main, R.id.contacts_frag_colleague_iv_add));
            Activity invite = start.next(AddColleagueActivity.class);
            Instrumentation android = new Instrumentation();
            android.callActivityOnPause(main);   // as Android pauses the main screen under the invitation
            StartLauncher.tap(invite.findViewById(R.id.contacts_act_addcolleague_rl_position));
            eastAreaSalesAssistant(start, invite);
            ((EditText) invite.findViewById(R.id.contacts_act_addcolleague_et_name)).setText("Omar");
            ((EditText) invite.findViewById(R.id.contacts_act_addcolleague_et_mobile)).setText("13700000555");
            StartLauncher.tap(invite.findViewById(R.id.contacts_act_addcolleague_tv_commit));
            Dialog[] restore = new Dialog[1];
            assertTrue(StartLauncher.waitFor(() -> (restore[0] = ShadowDialog.getLatestDialog()) instanceof com.zenvovio.widget.HintDialog && restore[0].isShowing()));
            assertTrue(StartLauncher.texts(restore[0].getWindow().getDecorView()).contains(invite.getString(R.string.base_add_colleague_is_restore)));
            StartLauncher.tap(restore[0].findViewById(R.id.hint_dialog_txt_sure));
            assertTrue(StartLauncher.waitFor(invite::isFinishing));
            JsonObject omar = server.find("users", "UserId", "u5");
            assertTrue(omar != null && server.find("deletedUsers", "UserId", "u5") == null);
            assertEquals("pu5m", omar.getAsJsonArray("Positions").get(0).getAsJsonObject().get("PostionId").getAsString());
            android.callActivityOnResume(main);   // and resumes it as the invitation closes
            ListView colleagues = list(main.getWindow().getDecorView(), R.id.stickyLV);
            assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(colleagues).contains("Omar\n")));
        } finally {
            back.run();
        }
    }

    /** Signs in as demo and opens my profile from the Me tab's rank header. */
    private static Activity openMyProfile() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next(MainActivity.class);
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_me));
        assertTrue(StartLauncher.waitFor(() -> main.findViewById(R.id.me_relalayout_rank) != null
                && main.findViewById(R.id.me_relalayout_rank).isShown()));
        StartLauncher.tap(main.findViewById(R.id.me_relalayout_rank));
        return start.next(MeInfoActivity.class);
    }

    /** My profile (Me tab, rank header): with an empty name it is not saved; a changed interest is kept by the server. */
    @Test
    public void myProfileKeepsAChangedInterest() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        Activity profile = openMyProfile();
        EditText name = profile.findViewById(R.id.me_act_editmeinfo_et_name);
        try {
            name.setText("");
            StartLauncher.tap(profile.findViewById(R.id.me_act_editmeinfo_tv_save));
            StartLauncher.idle();
            assertFalse(dana.has("Interest"));
            name.setText("Dana");
            ((EditText) profile.findViewById(R.id.me_act_editmeinfo_et_interest)).setText("Window dressing, cycling");
            StartLauncher.tap(profile.findViewById(R.id.me_act_editmeinfo_tv_save));
            assertTrue(StartLauncher.waitFor(() -> "Window dressing, cycling".equals(StubServer.text(dana, "Interest"))));
            assertEquals("Dana", StubServer.text(dana, "FirstName"));
        } finally {
            dana.remove("Interest");
        }
    }

    /**
     * My profile with a new photo picked, whose file is gone when it is saved, is still saved with a
     * changed interest (MeInfoActivity: nothing was sent and the loading box stayed).
     */
    @Test
    public void myProfileIsSavedWhenThePickedPhotoIsGone() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        JsonObject before = dana.deepCopy();
        Activity profile = openMyProfile();
        try {
            StartLauncher.scrollTap(profile.findViewById(R.id.me_act_editmeinfo_rl_portrait));
            StartLauncher.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_list_view), 1);   // the album
            File photo = File.createTempFile("dana", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(
                            new LocalMedia(photo.getPath(), 0, PictureMimeType.ofImage(), "image/png", 0, 0)))));
            assertTrue(photo.delete());
            ((EditText) profile.findViewById(R.id.me_act_editmeinfo_et_interest)).setText("Shop windows");
            StartLauncher.tap(profile.findViewById(R.id.me_act_editmeinfo_tv_save));
            assertTrue(StartLauncher.waitFor(() -> "Shop windows".equals(StubServer.text(dana, "Interest"))));
        } finally {
            for (String f : dana.deepCopy().keySet()) dana.remove(f);
            before.entrySet().forEach(e -> dana.add(e.getKey(), e.getValue()));
        }
    }

    /**
     * With the store-edit right, a store's card offers "edit" (the server's store list carries it);
     * an area that is no number is refused, a changed phone is kept by the server.
     */
    @Test
    public void aStoreIsEditedFromItsCard() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        JsonObject harbour = StartLauncher.server().find("storeDetails", "StoreId", "S2");
        dana.addProperty("Rights", rights | 17592186044416L); // store edit right
        JsonObject store = StartLauncher.server().find("stores", "StoreId", "S2");
        JsonObject kept = harbour.deepCopy(), keptStore = store.deepCopy();
        store.addProperty("IsOwn", 1); // one of Dana's own stores
        try {
            StartLauncher start = new StartLauncher();
            Activity form = harbourStreetForm(start);
            ((EditText) form.findViewById(R.id.me_act_storeinfomodify_et_storearea)).setText("80 m2");
            StartLauncher.tap(form.findViewById(R.id.contacts_act_storeinfomodify_tv_save));
            assertEquals(form.getString(R.string.area_no_sure), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.me_act_storeinfomodify_et_storearea)).setText("80");
            ((EditText) form.findViewById(R.id.me_act_storeinfomodify_et_storephone)).setText("021-5550199");
            StartLauncher.tap(form.findViewById(R.id.contacts_act_storeinfomodify_tv_save));
            assertTrue(StartLauncher.waitFor(() -> "021-5550199".equals(StubServer.text(harbour, "Phone"))));
            assertEquals("Harbour Street", StubServer.text(store, "StoreName"));
            // The form closes and the store tab loads its stores again (its loading box shows until they are in).
            assertTrue(StartLauncher.waitFor(() -> form.isFinishing() && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            dana.addProperty("Rights", rights);
            // The store as it was, for the tests that come after.
            for (String f : harbour.deepCopy().keySet()) harbour.remove(f);
            for (String f : store.deepCopy().keySet()) store.remove(f);
            kept.entrySet().forEach(e -> harbour.add(e.getKey(), e.getValue()));
            keptStore.entrySet().forEach(e -> store.add(e.getKey(), e.getValue()));
        }
    }

    /**
     * A store with a picture, edited from its card without a new photo picked: the server keeps the
     * store's picture beside the changed phone (it was sent as empty, and lost).
     */
    @Test
    public void aStoreEditedWithoutANewPhotoKeepsItsPicture() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        JsonObject harbour = StartLauncher.server().find("storeDetails", "StoreId", "S2");
        dana.addProperty("Rights", rights | 17592186044416L); // store edit right
        JsonObject store = StartLauncher.server().find("stores", "StoreId", "S2");
        JsonObject kept = harbour.deepCopy(), keptStore = store.deepCopy();
        store.addProperty("IsOwn", 1); // one of Dana's own stores
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StartLauncher.server().uploads.put("harbour-photo", new Object[]{"harbour.png", png.toByteArray()});
        String picture = StartLauncher.server().url() + "/Files/Download/harbour-photo/harbour.png";
        store.addProperty("StoreThumb", picture);   // as the store list sends it
        try {
            Activity form = harbourStreetForm(new StartLauncher());
            ((EditText) form.findViewById(R.id.me_act_storeinfomodify_et_storearea)).setText("80");
            ((EditText) form.findViewById(R.id.me_act_storeinfomodify_et_storephone)).setText("021-5550199");
            StartLauncher.tap(form.findViewById(R.id.contacts_act_storeinfomodify_tv_save));
            assertTrue(StartLauncher.waitFor(() -> "021-5550199".equals(StubServer.text(harbour, "Phone"))));
            assertEquals(picture, StubServer.text(harbour, "StoreThumb"));
            // The form closes and the store tab loads its stores again.
            assertTrue(StartLauncher.waitFor(() -> form.isFinishing() && !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            StartLauncher.server().uploads.remove("harbour-photo");
            dana.addProperty("Rights", rights);
            for (String f : harbour.deepCopy().keySet()) harbour.remove(f);
            for (String f : store.deepCopy().keySet()) store.remove(f);
            kept.entrySet().forEach(e -> harbour.add(e.getKey(), e.getValue()));
            keptStore.entrySet().forEach(e -> store.add(e.getKey(), e.getValue()));
        }
    }

    /**
     * The store form's type row offers the owner's store types from the device's data dictionary
     * (the list was never loaded, so a tap threw); the type picked shows in the row.
     */
    @Test
    public void aStoreTypeIsPickedOnTheStoreForm() throws Exception {
        JsonObject dana = StartLauncher.server().find("users", "UserId", "u1");
        long rights = dana.get("Rights").getAsLong();
        dana.addProperty("Rights", rights | 17592186044416L); // store edit right
        JsonObject store = StartLauncher.server().find("stores", "StoreId", "S2");
        JsonObject keptStore = store.deepCopy();
        store.addProperty("IsOwn", 1); // one of Dana's own stores
        DatadictPODao types = null;
        try {
            StartLauncher start = new StartLauncher();
            Activity signedIn = harbourStreetForm(start);   // the device's dictionary is the signed-in user's
            types = DBUtil.instance(signedIn).getDaoSession().getDatadictPODao();
            DatadictPO flagship = new DatadictPO();
            flagship.setDatadictId("DD-flagship");
            flagship.setOwnerId(Control.getControl().getOwnerInfo().getOwnerId());
            flagship.setDataType("StoreType");
            flagship.setDataCode("FS");
            flagship.setDataName("Flagship");
            types.insert(flagship);
            Activity again = start.open(signedIn.getIntent());   // the form again, as the card opens it
            StartLauncher.tap(again.findViewById(R.id.contacts_act_storeinfomodify_rl_storetype));
            StartLauncher.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_lvi), "Flagship");
            assertEquals("Flagship", ((TextView) again.findViewById(R.id.contacts_act_storeinfomodify_tv_storetype)).getText().toString());
        } finally {
            if (types != null) types.queryBuilder().where(DatadictPODao.Properties.DatadictId.eq("DD-flagship")).buildDelete().executeDeleteWithoutDetachingEntities();
            dana.addProperty("Rights", rights);
            for (String f : store.deepCopy().keySet()) store.remove(f);
            keptStore.entrySet().forEach(e -> store.add(e.getKey(), e.getValue()));
        }
    }

    /** The store tab › Harbour Street's card › edit: the store's form, once the server's field settings have filled it. */
    private static Activity harbourStreetForm(StartLauncher start) throws Exception {
        ListView list = stores(start);
        // The list comes from the device's cache of an earlier sign-in: pulled down, it comes from the server.
        pull((SwipeRefreshLayout) list.getParent());
        StartLauncher.tapRow(list, "Harbour Street");
        Activity card = start.next(StoreCardActivity.class);
        GridView tools = card.findViewById(R.id.new_store_card_gv);
        assertTrue(StartLauncher.waitFor(() -> tools.getAdapter() != null));   // the tools come with the store's detail
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.withText(tools, card.getString(R.string.edit)) != null));
        StartLauncher.touch(StartLauncher.withText(tools, card.getString(R.string.edit)));
        Activity form = start.next(ModifyStoreInfoActivity.class);
        // The form is filled once the field settings come from the server.
        EditText name = form.findViewById(R.id.contacts_act_storeinfomodify_et_storename);
        assertTrue(StartLauncher.waitFor(() -> "Harbour Street".equals(name.getText().toString())));
        return form;
    }

    /** The colleague tab's own view of this id, as the tab looks it up in its layout (the drafted layouts repeat ids). */
    private static View colleagueTab(Activity main, int id) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return f.getChildFragmentManager().findFragmentByTag(ColleagueFragment.TAG).getView().findViewById(id);
            }
        }
        return null;
    }

    /** The first shown view with this id that takes clicks (the tab's drafted layouts repeat ids). */
    private static View clickable(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The organisation picker that the screen opened: East area's tick, then the role "Sales assistant", handed back to the screen. */
    static void eastAreaSalesAssistant(StartLauncher start, Activity screen) throws Exception {
        Activity areas = start.next(ChooseStoreActivity.class);
        StartLauncher.tap(StartLauncher.scrolledTo(areas.findViewById(R.id.choose_store_listview), "East area").findViewById(R.id.item_choose_storedomain_img_choose));
        assertTrue(StartLauncher.waitFor(areas::isFinishing));
        MaintenanceJobsTest.back(areas, screen);
        Activity roles = start.next(ChooseRoleAndPositionActivity.class);
        ListView list = roles.findViewById(R.id.choose_role_activity_xlvi_role);
        assertTrue(StartLauncher.waitFor(() -> StartLauncher.rowTexts(list).contains("Sales assistant")));
        StartLauncher.tapRow(list, "Sales assistant");
        shadowOf(screen).receiveResult(new Intent(screen, ChooseRoleAndPositionActivity.class), Activity.RESULT_OK, shadowOf(roles).getResultIntent());
    }

    static Activity openContacts(StartLauncher start) throws Exception {
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_book));
        StartLauncher.idle();
        return main;
    }

    /** The shown list of that id that the tab's pull-to-refresh holds (the tab's placeholder rows repeat list ids). */
    static ListView list(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id && v.getParent() instanceof SwipeRefreshLayout) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i), id);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The text of the list's data rows (headers and footers left out), one line each. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        if (list.getAdapter() == null) return "";
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** The text of the rows the list draws, one line each. */
    private static String drawn(ViewGroup list) {
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append(text(list.getChildAt(i))).append('\n');
        return sb.toString();
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
