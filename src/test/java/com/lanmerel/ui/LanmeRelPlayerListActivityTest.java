package com.lanmerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmerel.LanmeRelConfig;
import com.lanmerel.standin.ImmPlayer;
import com.syrevel.retailplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The LAN player control, a launcher entry of its own, against a stand-in player on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LanmeRelPlayerListActivityTest {

    private ImmPlayer player;

    @Before
    public void setUp() throws Exception {
        player = new ImmPlayer("Hall", "1234");
        player.start(8085, 0);
    }

    @After
    public void tearDown() {
        player.stop();
    }

    private static void savePlayer(String password) {
        String group = "[{\"isSelect\":true,\"name\":\"Shop\",\"players\":[{\"name\":\"Hall\",\"server_ip\":\"127.0.0.1\","
                + "\"password\":\"" + password + "\"}]}]";
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(LanmeRelConfig.SP_LANMEREL_PLAYER_NAME, Context.MODE_PRIVATE).edit()
                .putString(LanmeRelConfig.SP_LANMEREL_PLAYER_GROUPS_KEY, group).commit();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Presses v as a finger does: it must be shown and lie in the window (as StartLauncher.tap). */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v + " is not on screen", v.isShown() && v.getGlobalVisibleRect(new Rect()));
        v.performClick();
    }

    private static Activity launch(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void tappingAPlayerChecksItsPasswordAndOpensItsProgramsWithTheOnePlaying() throws Exception {
        savePlayer("1234");
        Activity list = launch(LanmeRelPlayerListActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        RecyclerView players = list.findViewById(R.id.rv_player_list);
        assertEquals(1, players.getAdapter().getItemCount());
        waitFor(() -> players.getChildCount() == 1);
        tap(players.getChildAt(0));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent programs = shadowOf(list).getNextStartedActivity();
        assertEquals(LanmeRelProgramListActivity.class.getName(), programs.getComponent().getClassName());

        Activity programList = launch(LanmeRelProgramListActivity.class, programs);
        RecyclerView recycler = programList.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        waitFor(() -> recycler.getChildCount() == 2);
        assertEquals(View.VISIBLE, recycler.getChildAt(0).findViewById(R.id.group_playing).getVisibility());
        assertEquals(View.GONE, recycler.getChildAt(1).findViewById(R.id.group_playing).getVisibility());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAskedForAgain() throws Exception {
        savePlayer("0000");
        LanmeRelPlayerListActivity list = (LanmeRelPlayerListActivity) launch(LanmeRelPlayerListActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        RecyclerView players = list.findViewById(R.id.rv_player_list);
        waitFor(() -> players.getChildCount() == 1);
        tap(players.getChildAt(0));
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(InputPasswordDialog.TAG) != null);
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
    }
}
