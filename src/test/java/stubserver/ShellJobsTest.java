package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrevel.im.fragment.MessageFragment;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.dailyLog.DailyLogActivity;
import com.syrevel.retailplus.elearning.ELearningActivity;
import com.syrevel.retailplus.main.MeFragment;
import com.syrevel.retailplus.main.NewFunctionFragment;
import com.syrevel.retailplus.retail.RetailActivity;
import com.syrevel.retailplus.setup.SettingActivity;
import com.syrevel.retailplus.task.fragment.MainFragment;
import com.syrevel.retailplus.taskgroup.view.TaskGroupListActivity;
import com.zenvovio.retailplus.contacts.fragment.ContactsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The main screen's jobs after sign-in (user "demo" of seed.json, whose modules and rights show the
 * task, log-book, visual, e-learning and store-visit tiles): each home tile starts its real target,
 * the tab bar shows each tab's fragment, the Me page opens the settings and signs out.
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

    /** Signs in as "demo" and returns the main screen once its tiles are built. */
    private static Activity signIn() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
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
