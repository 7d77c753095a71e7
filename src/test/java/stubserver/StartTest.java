package stubserver;

import static stubserver.StartLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.WelcomeActivity;
import com.syrevel.retailplus.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start against the server stand-in, as a user goes through it (the README's start
 * command): the launcher screen, sign-in with a seeded user, the main screen with the tiles that
 * the user's modules and rights allow. Each screen's view tree is written to target/start/.
 * Its own sandbox (instrumentedPackages), so the app's addresses are read with the setting in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StartLauncher.server();
    }

    @Test
    public void signsInAndReachesTheMainScreen() throws Exception {
        StartLauncher start = new StartLauncher();
        Activity welcome = start.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity login = start.next();
        assertEquals(LoginActivity.class, login.getClass());
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        StartLauncher.waitFor(() -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.function_task)));
        start.write(main);
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.function_task)));
        assertTrue(shown, shown.contains(main.getString(R.string.handover_log_book)));
        assertFalse(shown, shown.contains(main.getString(R.string.performance_evaluation)));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Wrong2024x");
        StartLauncher.waitFor(() -> login.getString(R.string.username_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.username_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void companyAgreementIsShownAndSigningItProceeds() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "North Stores Ltd.", "lee", "Store2024");
        TextView agreement = login.findViewById(R.id.agreement_tv);
        StartLauncher.waitFor(() -> agreement.isShown() && agreement.getText().length() > 0);
        assertEquals("North Stores Ltd. user agreement: company data stays in the company.", agreement.getText().toString());
        login.findViewById(R.id.agree_tv).performClick();
        assertEquals(MainActivity.class, start.next().getClass());
    }

    @Test
    public void firstSignInSetsANewPasswordAndProceeds() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "newbie", "Welcome2024");
        Dialog[] dialog = new Dialog[1];
        StartLauncher.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.hint_dialog_edtxt_context2) != null);
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context)).setText("Fresh2025");
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context2)).setText("Fresh2025");
        dialog[0].findViewById(R.id.hint_dialog_txt_sure).performClick();
        assertEquals(MainActivity.class, start.next().getClass());
    }

    @Test
    public void meTabShowsTheApprovalsWaiting() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        main.findViewById(R.id.main_relalayout_me).performClick();
        StartLauncher.waitFor(() -> {
            TextView count = main.findViewById(R.id.me_approval_tv);
            return count != null && count.isShown() && count.getText().length() > 0;
        });
        start.write(main);
        assertEquals("1", ((TextView) main.findViewById(R.id.me_approval_tv)).getText().toString());
    }
}
