package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import com.syrevel.bo.Common;
import com.syrevel.retailplus.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The README's start: runs the app in Robolectric against the server stand-in the way a user starts
 * it. The manifest's launcher activity opens, the company, account and password are entered on the
 * sign-in screen and the Login button is pressed; each screen passed is written as a view tree to
 * target/start/NN-Activity.txt. Used by StartTest (mvn -o test -Dtest=StartTest).
 */
final class StartLauncher {
    /** Where the view trees go. */
    static final File OUT = new File("target/start");

    private static StubServer server;

    private int screens;

    /**
     * The stand-in of this sandbox, started once; the app's addresses point at it (Common.SERVER_PROPERTY,
     * set at each call: a test in another graphics mode runs in a sandbox of its own, with its own stand-in).
     * Retrofit hands its answers to the main thread, as on Android: its Platform looks once (per
     * class loader, so per sandbox) for the Dalvik VM, which the host JVM is not.
     */
    static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer().start();
        }
        System.setProperty(Common.SERVER_PROPERTY, server.url());
        server.unserved.clear();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StartLauncher.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        return server;
    }

    /**
     * Remembers the stand-in's records as they are now; the Runnable puts them back in place (each
     * table and record keeps its identity: the parts' endpoints hold their tables, and a few share
     * records). A test class that changes records for its tests puts them back as it ends.
     */
    static Runnable keep() {
        List<Runnable> back = new ArrayList<>();
        keep(server.db, back, Collections.newSetFromMap(new IdentityHashMap<>()));
        return () -> {
            synchronized (server.db) {
                back.forEach(Runnable::run);
            }
        };
    }

    private static void keep(JsonElement e, List<Runnable> back, Set<Object> seen) {
        if (!seen.add(e)) return;
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            Map<String, JsonElement> members = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> m : o.entrySet()) members.put(m.getKey(), m.getValue());
            back.add(() -> {
                for (String k : new ArrayList<>(o.keySet())) o.remove(k);
                members.forEach(o::add);
            });
            for (JsonElement v : members.values()) keep(v, back, seen);
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            List<JsonElement> items = new ArrayList<>();
            a.forEach(items::add);
            back.add(() -> {
                while (a.size() > 0) a.remove(a.size() - 1);
                items.forEach(a::add);
            });
            for (JsonElement v : items) keep(v, back, seen);
        }
    }

    /** The screens opened since the app last started. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * Ends the app's run as the end of its process does (TestCCPApplication calls it as each test
     * ends, launch before each start): the stand-in answers the requests still open and the app hands
     * the answers to its screens, then the screens close (their threads stop), so that nothing of one
     * run reaches the next.
     */
    static void end() throws InterruptedException {
        drain();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // the app or the test closed it itself
            }
        }
        OPENED.clear();
        drain();
    }

    /** Lets the stand-in answer the requests still open and the app hand the answers on. */
    static void drain() throws InterruptedException {
        for (int quiet = 0, i = 0; server != null && quiet < 5 && i < 500; i++) {
            quiet = server.busy.get() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app's launcher activity of the manifest, as the home screen does, and returns it. */
    Activity launch() throws Exception {
        end();
        // The app's session (Control), its account and answer caches (open on the last test's files), the
        // subscribers of its event bus (the last test's screens) and the file provider's roots (the
        // last test's storage) live on in this JVM from one test to the next; they do not outlive the
        // app's process: the start is a new one.
        for (Field single : new Field[]{com.syrevel.bo.Control.class.getDeclaredField("control"),
                com.syrevel.bo.UsernameCacheService.class.getDeclaredField("dbCacheService"),
                com.syrevel.bo.DBCacheService.class.getDeclaredField("dbCacheService")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        Field subscribers = org.simple.eventbus.EventBus.class.getDeclaredField("registrations");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(org.simple.eventbus.EventBus.getDefault())).clear();
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.unserved.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // Android creates the manifest's providers as the app starts; Robolectric only when asked (Picasso.get() needs its one).
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syrevel.retailplus.com.squareup.picasso");
        // The home screen lists every launcher entry; the app's own one carries the app's name
        // (the sub-apps' entries have labels of their own).
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        CharSequence appName = app.getApplicationInfo().loadLabel(pm);
        for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
            if (appName.toString().contentEquals(entry.loadLabel(pm))) {
                return open(new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
            }
        }
        throw new IllegalStateException("no launcher entry named " + appName);
    }

    /** Opens the activity an intent names, as Android does, and writes its view tree. */
    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        Activity activity = screen.get();
        idle();
        write(activity);
        return activity;
    }

    /** Waits (at most 20 s) for the app to start its next screen, opens it and returns it. */
    Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /**
     * Opens the next screen of this type that the app starts (at most 20 s); screens of other
     * types started meanwhile (the permission prompt) are passed by.
     */
    Activity next(Class<? extends Activity> type) throws Exception {
        Intent[] started = new Intent[1];
        StringBuilder passed = new StringBuilder();
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                passed.append(' ').append(i.getComponent().getShortClassName());
                if (i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (started[0] == null) throw new AssertionError(type.getName() + " not started; started:" + passed);
        return open(started[0]);
    }

    /**
     * Gives company O1 the module (code, or none) and u1 the right bits (rights, mnt rights), signs
     * in as demo, presses the home tile named by the string and returns the intent it starts, not
     * yet opened; the records are restored after.
     */
    Intent tileIntent(String code, long rights, long mntRights, int name) throws Exception {
        return tileIntent("u1", "demo", "Retail2024", code, rights, mntRights, name);
    }

    /** tileIntent, signed in as another user of company O1 (user id, account, password). */
    Intent tileIntent(String userId, String account, String password, String code, long rights, long mntRights, int name) throws Exception {
        JsonObject owner = server.find("owners", "OwnerId", "O1");
        JsonObject user = server.find("users", "UserId", userId);
        long r = user.get("Rights").getAsLong(), m = user.get("MntRights").getAsLong();
        if (code != null) owner.getAsJsonArray("ModelList").add(JsonParser.parseString(
                "{\"ModuleCode\":\"" + code + "\",\"ModuleName\":\"m\",\"SortNo\":9,\"Usable\":true,\"Tips\":\"\"}"));
        user.addProperty("Rights", r | rights);
        user.addProperty("MntRights", m | mntRights);
        try {
            launch();
            signIn(next(), "Demo Retail Co.", account, password);
            Activity main = next();
            String text = main.getString(name);
            View[] found = new View[1];
            if (!waitFor(() -> (found[0] = withText(main.getWindow().getDecorView(), text)) != null)) throw new AssertionError(text);
            drain(); // the main screen's first answers (the heartbeat model the tiles read) are in, as a user sees them
            View v = found[0];
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            View pressed = v;
            // A tile takes no second click within its interval (SingleClick): press until it starts something.
            if (!waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
                scrollTap(pressed);
                return shadowOf(main.getApplication()).peekNextStartedActivity() != null;
            })) throw new AssertionError(text + " started nothing");
            return shadowOf(main.getApplication()).getNextStartedActivity();
        } finally {
            user.addProperty("Rights", r);
            user.addProperty("MntRights", m);
            if (code != null) owner.getAsJsonArray("ModelList").remove(owner.getAsJsonArray("ModelList").size() - 1);
        }
    }

    /** The first list under v with this id that has an adapter (drafted layouts repeat ids). */
    static ListView filled(View v, int id) {
        if (v.getId() == id && v instanceof ListView && ((ListView) v).getAdapter() != null) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = filled(((ViewGroup) v).getChildAt(i), id);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Waits until the screen shows text; writes its view tree and returns all it shows. */
    String shows(Activity screen, String text) throws Exception {
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
        write(screen);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(text + " not in:\n" + shown + "\nrows:\n" + rowTexts(screen), shown.contains(text));
        return shown;
    }

    /**
     * On the sign-in screen: agrees to the privacy notice if shown, types the account, waits for its
     * companies, picks the company from the list, types the password and presses Login.
     */
    void signIn(Activity login, String companyName, String account, String password) throws Exception {
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.agree_tv) != null) {
            tap(privacy.findViewById(R.id.agree_tv));
            idle();
        }
        EditText user = login.findViewById(R.id.login_edttxt_username);
        user.requestFocus();
        user.setText(account);
        login.findViewById(R.id.login_edttxt_focus).requestFocus();
        TextView company = login.findViewById(R.id.login_txt_company);
        waitFor(() -> company.getText().length() > 0);
        if (!companyName.contentEquals(company.getText())) {
            tap(login.findViewById(R.id.login_relalayout_company));
            idle();
            tapRow(login.findViewById(R.id.login_lvi_companylist), companyName);
        }
        ((EditText) login.findViewById(R.id.login_edttxt_password)).setText(password);
        write(login);
        tap(login.findViewById(R.id.login_btn_login));
        idle();
    }

    /**
     * The responseObject of a reply the app handed on, written and read back by Java serialization,
     * as its Serializable type invites.
     */
    static Object serializedAndBack(android.os.Bundle reply) throws IOException, ClassNotFoundException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(reply.getSerializable("responseObject"));
        return new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /**
     * Runs the main looper until done holds (at most 20 s); false if it never did. The looper's
     * clock moves on with the real time, so the app's delayed messages come when they would.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return false;
    }

    /** Runs the main looper until it is idle; fails if a request so far went unserved. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (server.unserved) {
            if (!server.unserved.isEmpty()) {
                throw new AssertionError("the stand-in did not serve " + server.unserved.get(0));
            }
        }
    }

    /** Writes the activity's view tree to target/start/NN-Name.txt. */
    void write(Activity activity) throws IOException {
        OUT.mkdirs();
        StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
        tree(activity.getWindow().getDecorView(), 0, sb);
        File file = new File(OUT, String.format("%02d-%s.txt", ++screens, activity.getClass().getSimpleName()));
        Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
    }

    /** The text of every shown TextView under v. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * As texts, but of a list every row its adapter holds (rows below the screen's end too). A
     * list's laid-out rows and its header stay in place (the quick adapter hands its one header
     * view to each holder it makes).
     */
    static String rowTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (isList(v)) {
            for (int i = 0; i < count(v); i++) sb.append(rowTexts(v, i));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rowTexts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The rows a list (an AdapterView or RecyclerView) holds. */
    private static int count(View list) {
        return list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter().getCount() : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The texts of the list's row at this position, laid out or not (see rowTexts). */
    static String rowTexts(View list, int i) {
        if (list instanceof AdapterView) return rowTexts(((AdapterView<?>) list).getAdapter().getView(i, null, (ViewGroup) list));
        RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
        RecyclerView.ViewHolder shown = ((RecyclerView) list).findViewHolderForAdapterPosition(i);
        int type = a.getItemViewType(i);
        if (shown != null) return rowTexts(shown.itemView);
        if (a instanceof BaseQuickAdapter && (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW)) {
            return rowTexts((View) ReflectionHelpers.getField(a, type == BaseQuickAdapter.HEADER_VIEW ? "mHeaderLayout" : "mFooterLayout"));
        }
        if (a instanceof BaseQuickAdapter && (type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.EMPTY_VIEW)) return "";
        RecyclerView.ViewHolder h = a.createViewHolder((ViewGroup) list, type);
        a.bindViewHolder(h, i);
        return rowTexts(h.itemView);
    }

    /** rowTexts of the activity's whole window. */
    static String rowTexts(Activity a) {
        return rowTexts(a.getWindow().getDecorView());
    }

    /** The first shown TextView under v whose text is text, or null. */
    static TextView withText(View v, String text) {
        return shown(v, t -> text.contentEquals(t.getText()));
    }

    /** The first shown TextView under v whose text holds text, or null. */
    static TextView containing(View v, String text) {
        return shown(v, t -> t.getText().toString().contains(text));
    }

    private static TextView shown(View v, Predicate<TextView> wanted) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && wanted.test((TextView) v)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The innermost shown list (an AdapterView or RecyclerView) under v whose rows, laid out or not, show the line text; or null. */
    static View listWith(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = listWith(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return isList(v) && rowTexts(v).contains(text + "\n") ? v : null;
    }

    /** Presses v as a finger does: it must be shown and lie in the window. */
    static void tap(View v) {
        idle();
        assertTrue(v + " is not on screen", v.isShown() && v.getGlobalVisibleRect(new Rect()));
        v.performClick();
    }

    /**
     * Touches v as a finger does: v is scrolled into its window (its scroll view or list moved as a
     * finger swipes) and must show there with a size, under no other dialog; a finger goes down at
     * the centre of what shows of it and lifts, through its window, so that whatever lies there
     * takes the touch (a list its row, a view that acts on the lift, such as a ClickAlfa view).
     */
    static void touch(View v) {
        finger(() -> v, 0);
    }

    /** Holds a finger on v past the long-press time, as touch does (a long press). */
    static void hold(View v) {
        finger(() -> v, ViewConfiguration.getLongPressTimeout() + 200);
    }

    /**
     * The finger of touch and hold, on the view find gives; it looks for the view again once the
     * screen has moved (some lists draw new rows at each layout).
     */
    private static void finger(Supplier<View> find, long held) {
        idle();
        dialogsGo(find);
        View first = find.get();
        assertTrue(first + " is not shown", first != null && first.isShown());
        first.requestRectangleOnScreen(new Rect(0, 0, first.getWidth(), first.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // a scroll under way ends
        idle();
        dialogsGo(find);
        View v = find.get();
        Rect seen = new Rect();
        assertTrue(v + " has no room in its window", v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && v.getGlobalVisibleRect(seen) && !seen.isEmpty());
        View window = v.getRootView();
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue("a dialog lies over " + v + ": " + (top == null ? "" : top + " " + texts(top.getWindow().getDecorView())),
                top == null || !top.isShowing() || top.getWindow().getDecorView() == window);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held + 10));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // a list clicks its row once the press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 100));
        idle();
    }

    /** A dialog over the screen (its loading spinner, until the app has its answer): the user waits for it to go. */
    private static void dialogsGo(Supplier<View> find) {
        waitUntil(() -> {
            Dialog over = ShadowDialog.getLatestDialog();
            return over == null || !over.isShowing() || find.get() != null && over.getWindow().getDecorView() == find.get().getRootView();
        });
    }

    /**
     * Swipes the list (a ListView, GridView or RecyclerView) until its row at the adapter position
     * lies in the window, as a finger does, and returns the row as drawn.
     */
    static View scrolledTo(View list, int position) {
        idle();
        if (list instanceof AbsListView) ((AbsListView) list).setSelection(position);
        else ((RecyclerView) list).scrollToPosition(position);
        View[] row = new View[1];
        waitUntil(() -> !list.isLayoutRequested() && (row[0] = drawn(list, position)) != null);
        assertTrue("row " + position + " is not on screen", row[0] != null && row[0].isShown() && row[0].getGlobalVisibleRect(new Rect()));
        return row[0];
    }

    /** The row the list draws for the adapter position, or null. */
    private static View drawn(View list, int position) {
        if (list instanceof AbsListView) return ((AbsListView) list).getChildAt(position - ((AbsListView) list).getFirstVisiblePosition());
        RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /**
     * The row that shows text (a line of its words, else any of them holding it) of the list, or of
     * the innermost list under it whose rows show that line; the list swiped to it as scrolledTo does.
     */
    static View scrolledTo(View in, String text) {
        View list = listOf(in, text);
        return scrolledTo(list, position(list, text));
    }

    /** The list in is, or the innermost list under it whose rows show text, once the app has shown it. */
    private static View listOf(View in, String text) {
        settled();
        waitUntil(() -> listWith(in, text) != null || isList(in) && rowTexts(in).contains(text));
        View list = isList(in) ? in : listWith(in, text);
        assertTrue(text + " not in:\n" + rowTexts(in), list != null);
        return list;
    }

    /** The adapter position of the list's row that shows text: a line of its words, else the first whose words hold it. */
    private static int position(View list, String text) {
        int at = -1;
        for (int i = 0; i < count(list); i++) {
            String shown = rowTexts(list, i);
            if (("\n" + shown).contains("\n" + text + "\n")) return i;
            if (at < 0 && shown.contains(text)) at = i;
        }
        assertTrue(text + " not in " + rowTexts(list), at >= 0);
        return at;
    }

    private static boolean isList(View v) {
        return v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null || v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null;
    }

    /** Taps the list's row at the adapter position as a finger does: swiped to, then touched, a second after the last press (SingleClick). */
    static void tapRow(View list, int position) {
        scrolledTo(list, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        finger(() -> drawn(list, position), 0);
    }

    /** Taps the row of the list (or of the list under it) that shows text, as tapRow does. */
    static void tapRow(View list, String text) {
        View in = listOf(list, text);
        tapRow(in, position(in, text));
    }

    /** Holds a finger on the row of the list that shows text (swiped to it): the list's long press. */
    static void holdRow(View list, String text) {
        View in = listOf(list, text);
        int at = position(in, text);
        scrolledTo(in, at);
        finger(() -> drawn(in, at), ViewConfiguration.getLongPressTimeout() + 200);
    }

    /**
     * Taps the text the view shows, as a finger does: a list under it whose rows show it is swiped
     * to that row first, and the words themselves are touched.
     */
    static void tapText(View root, String text) {
        settled();
        waitUntil(() -> listWith(root, text) != null || withText(root, text) != null);
        View list = listWith(root, text);
        if (list != null) scrolledTo(list, position(list, text));
        View in = list != null ? list : root;
        Supplier<View> words = () -> withText(in, text) != null ? withText(in, text) : containing(in, text);
        waitUntil(() -> in.isShown() && words.get() != null);
        finger(words, 0);
    }

    /** Lets the stand-in answer what the app asked and the app show it, before the words a finger looks for are looked up (drain). */
    private static void settled() {
        try {
            drain();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** waitFor, for the helpers that take no InterruptedException. */
    private static void waitUntil(BooleanSupplier done) {
        try {
            waitFor(done);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result the screen from finished with to the screen to that started it, as Android does. */
    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Back on a screen after the one above it closed: Android stopped it while it was covered, and now starts and resumes it. */
    static void back(Activity screen) {
        for (ActivityController<? extends Activity> c : OPENED) {
            if (c.get() == screen) c.pause().stop().resume();
        }
        idle();
    }

    /** The controller that opened this screen, to move it through its life as Android does. */
    static ActivityController<? extends Activity> controllerOf(Activity screen) {
        for (ActivityController<? extends Activity> c : OPENED) {
            if (c.get() == screen) return c;
        }
        throw new AssertionError("not opened: " + screen);
    }

    /**
     * Points the app's uploads (Common.UPLOAD_URL) at a file server on this machine that refuses each
     * file ("-1"); the caller puts the address back and stops the server.
     */
    static com.sun.net.httpserver.HttpServer refusingUploads() throws IOException {
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", ex -> {
            byte[] refused = "-1".getBytes();
            ex.sendResponseHeaders(200, refused.length);
            ex.getResponseBody().write(refused);
            ex.close();
        });
        files.start();
        Common.UPLOAD_URL = "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + files.getAddress().getPort() + "/FileUpload/UploadSystemFile.aspx";
        return files;
    }

    /** Scrolls the scroll view that holds v until v lies in the window, as a finger swipes, then taps it. */
    static void scrollTap(View v) {
        idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        tap(v);
        idle();
    }
}
