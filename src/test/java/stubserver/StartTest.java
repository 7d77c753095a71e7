/*
 * Drives the app's start and sign-in screens under Robolectric against an in-process StubServer,
 * with each test typing and tapping as a user would. Each test builds a fresh StartLauncher,
 * launches it, and advances with next() to whichever activity the app has just started. The server
 * is started once for the class, and its JSON tables are shared by every test, so tests that add
 * users, put a version on hold or edit a gender undo that in finally blocks. Assertions read the
 * visible view texts, the latest toast or dialog, or the server's tables after the app has called
 * it. Where a screen only draws a value (the captcha) or caches state (ToastUtil's toast), the
 * test reaches the private field by reflection.
 */
package stubserver;

import static stubserver.StartLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrevel.retailplus.LoginActivity;
import com.syrevel.retailplus.R;
import com.syrevel.retailplus.RetrievePassowrdActivity;
import com.syrevel.retailplus.WelcomeActivity;
import com.syrevel.retailplus.elearning.ShowHtmlActivity;
import com.syrevel.retailplus.forgetpassword.VerifyCodeActivity;
import com.syrevel.retailplus.main.MainActivity;
import com.syrevel.retailplus.signup.PasswordActivity;
import com.syrevel.retailplus.signup.ProfileActivity;
import com.syrevel.retailplus.signup.SignupActivity;
import com.zenvovio.retailplus.net.ToastUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The program's start against the server stand-in, as a user goes through it (the README's start
 * command): the launcher screen, sign-in with a seeded user, the main screen with the tiles that
 * the user's modules and rights allow; the sign-in screen's own jobs (a version put on hold, auto
 * login at the next start, a forgotten password set again, an account made on the sign-up page).
 * Each screen's view tree is written to target/start/.
 * Its own sandbox (instrumentedPackages), so the app's addresses are read with the setting in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs before any test; later tests call StartLauncher.server() again to reach the same
        // tables through its db, find and table members.
        StartLauncher.server();
    }

    @Test
    public void signsInAndReachesTheMainScreen() throws Exception {
        StartLauncher start = new StartLauncher();
        // launch() returns the first activity the app opens, and next() returns the activity most
        // recently started from it.
        Activity welcome = start.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        Activity login = start.next();
        assertEquals(LoginActivity.class, login.getClass());
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        assertEquals(MainActivity.class, main.getClass());
        // The main screen's tiles appear only after the app has loaded the user's modules, so the
        // test polls until the task tile's label shows before writing or asserting.
        StartLauncher.waitFor(() -> texts(main.getWindow().getDecorView()).contains(main.getString(R.string.function_task)));
        // Writes the main screen's view tree to a file before the assertions, so the tree is on
        // disk even when one of them fails.
        start.write(main);
        String shown = texts(main.getWindow().getDecorView());
        // Each assertion passes the shown text as its message, so a failure prints everything the
        // screen displayed.
        assertTrue(shown, shown.contains(main.getString(R.string.function_task)));
        assertTrue(shown, shown.contains(main.getString(R.string.handover_log_book)));
        // The seeded user's modules and rights do not include performance evaluation, so that tile
        // must be absent.
        assertFalse(shown, shown.contains(main.getString(R.string.performance_evaluation)));
    }

    @Test
    public void theCompaniesOfAnAccountAsTheSignInScreenGetsThemComeBackFromJavaSerialization() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        // Lee's companies, asked as the sign-in screen asks them: the reply as the app hands it on
        android.os.Bundle[] got = new android.os.Bundle[1];
        // The Handler runs on the main looper and stores the reply's data bundle; the callback
        // returns true because the bundle is non-null, which marks the message handled.
        com.syrevel.bo.Control.getControl().getUserService().queryOwnerList(login,
                new android.os.Handler(android.os.Looper.getMainLooper(), m -> (got[0] = m.getData()) != null), "lee");
        // waitFor returns whether the condition came true in time, so here a reply that never
        // arrives fails the test.
        assertTrue(StartLauncher.waitFor(() -> got[0] != null));
        com.syrevel.bo.entitys.QueryOwnerListResponseObject back = (com.syrevel.bo.entitys.QueryOwnerListResponseObject)
                StartLauncher.serializedAndBack(got[0]);
        // Both companies of the account come back in the order the server lists them.
        assertEquals(2, back.getData().length);
        assertEquals("Demo Retail Co.", back.getData()[0].getOwnerName());
        assertEquals("North Stores Ltd.", back.getData()[1].getOwnerName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Wrong2024x");
        // The refusal toast comes after a server round trip, so the test waits for it, then
        // asserts again so that a timeout reports the toast actually shown.
        StartLauncher.waitFor(() -> login.getString(R.string.username_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.username_error), ShadowToast.getTextOfLatestToast());
        // A refused sign-in leaves the user on the sign-in screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void companyAgreementIsShownAndSigningItProceeds() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "North Stores Ltd.", "lee", "Store2024");
        TextView agreement = login.findViewById(R.id.agreement_tv);
        // The agreement text is fetched after sign-in, so the test waits until the view is both
        // visible and filled.
        StartLauncher.waitFor(() -> agreement.isShown() && agreement.getText().length() > 0);
        assertEquals("North Stores Ltd. user agreement: company data stays in the company.", agreement.getText().toString());
        // Tapping agree is what continues to the main screen, with no further sign-in step.
        StartLauncher.tap(login.findViewById(R.id.agree_tv));
        assertEquals(MainActivity.class, start.next().getClass());
    }

    @Test
    public void firstSignInSetsANewPasswordAndProceeds() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "newbie", "Welcome2024");
        Dialog[] dialog = new Dialog[1];
        // Waits specifically for a dialog that has the second input field, which marks the
        // new-password dialog rather than any earlier one.
        StartLauncher.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.hint_dialog_edtxt_context2) != null);
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context)).setText("Fresh2025");
        ((EditText) dialog[0].findViewById(R.id.hint_dialog_edtxt_context2)).setText("Fresh2025");
        // Both fields hold the same new password, so confirming it lets the first sign-in go on to
        // the main screen.
        StartLauncher.tap(dialog[0].findViewById(R.id.hint_dialog_txt_sure));
        assertEquals(MainActivity.class, start.next().getClass());
    }

    @Test
    public void meTabShowsTheApprovalsWaiting() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Retail2024");
        Activity main = start.next();
        // Switches to the "me" tab, whose approval count is loaded after the tab opens.
        StartLauncher.tap(main.findViewById(R.id.main_relalayout_me));
        StartLauncher.waitFor(() -> {
            TextView count = main.findViewById(R.id.me_approval_tv);
            return count != null && count.isShown() && count.getText().length() > 0;
        });
        start.write(main);
        // The seeded data holds exactly one approval waiting for this user.
        assertEquals("1", ((TextView) main.findViewById(R.id.me_approval_tv)).getText().toString());
    }

    @Test
    public void versionOnHoldStopsSignInWithTheServersMessage() throws Exception {
        // Edits the first entry of the Android version file in the shared db, so every later test
        // would see the hold unless the finally block clears it.
        JsonObject details = StartLauncher.server().db.getAsJsonObject("files").getAsJsonArray("/AppInstall/versions/android.txt")
                .get(0).getAsJsonObject().getAsJsonObject("Details");
        // A non-empty HangUp message is what the app shows instead of continuing with sign-in.
        details.addProperty("HangUp", "Sign-in paused for the upgrade");
        // As in a freshly started app, no toast exists yet (ToastUtil keeps the one it made first).
        Field toast = ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        // The field is static, so it is read and written with a null instance.
        toast.set(null, null);
        try {
            StartLauncher start = new StartLauncher();
            start.launch();
            Activity login = start.next();
            EditText user = login.findViewById(R.id.login_edttxt_username);
            // Typing the account and then moving focus to the focus-catcher view makes the screen
            // look up the account, which is where the version check runs.
            user.requestFocus();
            user.setText("demo");
            login.findViewById(R.id.login_edttxt_focus).requestFocus();
            StartLauncher.waitFor(() -> "Sign-in paused for the upgrade".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Sign-in paused for the upgrade", ShadowToast.getTextOfLatestToast());
            // The company lookup never completes while the version is on hold, so the company
            // field stays empty.
            assertEquals("", ((TextView) login.findViewById(R.id.login_txt_company)).getText().toString());
        } finally {
            // Resets HangUp to the empty string for the tests that follow, since they share this
            // db.
            details.addProperty("HangUp", "");
        }
    }

    @Test
    public void autoLoginChosenAtSignInOpensTheMainScreenAtTheNextStart() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "");
        // An empty password is refused on the screen itself, before any server call, so the toast
        // is checked without waiting.
        assertEquals(login.getString(R.string.password_mistake), ShadowToast.getTextOfLatestToast());
        // Ticks auto-login before the real sign-in, so the choice is saved with the session.
        StartLauncher.tap(login.findViewById(R.id.login_img_autologin));
        ((EditText) login.findViewById(R.id.login_edttxt_password)).setText("Retail2024");
        StartLauncher.tap(login.findViewById(R.id.login_btn_login));
        // next(MainActivity.class) waits for an activity of that class instead of taking whatever
        // started next.
        start.next(MainActivity.class);
        // The next start is a new process (StartLauncher.launch): nothing of this sign-in is left in memory.
        start.launch();
        Activity main = start.next(MainActivity.class);
        // shows() checks that the main screen displays the task tile's label, proving the saved
        // session was used without signing in again.
        start.shows(main, main.getString(R.string.function_task));
        // The unread counts come by the session's JWT (Retrofit).
        assertTrue(StartLauncher.waitFor(main.findViewById(R.id.main_iv_unread_home)::isShown));
    }

    @Test
    public void forgottenPasswordIsSetAgainWithTheCodeSent() throws Exception {
        StubServer server = StartLauncher.server();
        // The new user is a deep copy of u1, so changing its id and account leaves u1 untouched.
        JsonObject ivy = server.find("users", "UserId", "u1").deepCopy();
        ivy.addProperty("UserId", "u9");
        ivy.addProperty("UserAccount", "ivy");
        server.table("users").add(ivy);
        try {
            forgetAndSetAgain(server);
        } finally {
            // The copy is removed even when the flow fails, so later tests see the original user
            // table.
            server.table("users").remove(ivy);
        }
    }

    private static void forgetAndSetAgain(StubServer server) throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        // The wrong password is expected; it is what leads the user to "forgot password".
        start.signIn(login, "Demo Retail Co.", "ivy", "Guess2024");
        StartLauncher.tap(login.findViewById(R.id.tv_forget_password));
        Activity retrieve = start.next(RetrievePassowrdActivity.class);
        // mStrChecks holds the captcha characters the screen drew; joined in order they form the
        // text a user would type.
        Field drawn = RetrievePassowrdActivity.class.getDeclaredField("mStrChecks");
        drawn.setAccessible(true);
        ((EditText) retrieve.findViewById(R.id.retrieve_password_edttxt_code)).setText(String.join("", (String[]) drawn.get(retrieve)));
        // Going on by phone opens the screen where the verification code is requested.
        StartLauncher.tap(retrieve.findViewById(R.id.phone_binding_tv));
        Activity verify = start.next(VerifyCodeActivity.class);
        StartLauncher.tap(verify.findViewById(R.id.verify_code_btn_confirm));
        // Confirming asks the server to send a code; the test waits until the server has stored an
        // idCerts record for u9.
        StartLauncher.waitFor(() -> server.find("idCerts", "UserId", "u9") != null);
        EditText code = verify.findViewById(R.id.verify_code_edttxt_authcode);
        // A code the test expects the server to refuse, to check the wrong-code message first.
        code.setText("000000");
        StartLauncher.tap(verify.findViewById(R.id.btn_verify));
        StartLauncher.waitFor(() -> "Wrong verification code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong verification code.", ShadowToast.getTextOfLatestToast());
        // The real code is read from the server's stored record, as if the user had read the
        // message.
        code.setText(StubServer.text(server.find("idCerts", "UserId", "u9"), "Code"));
        StartLauncher.tap(verify.findViewById(R.id.btn_verify));
        Activity password = start.next(PasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_edttxt_password)).setText("Aisle2026");
        ((EditText) password.findViewById(R.id.password_edttxt_repassword)).setText("Aisle2026");
        StartLauncher.tap(password.findViewById(R.id.password_btn_confirm));
        Activity again = start.next(LoginActivity.class);
        // The old password must now be refused, which proves the new one replaced it on the
        // server.
        start.signIn(again, "Demo Retail Co.", "ivy", "Guess2024");
        StartLauncher.waitFor(() -> again.getString(R.string.username_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(again.getString(R.string.username_error), ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.login_edttxt_password)).setText("Aisle2026");
        StartLauncher.tap(again.findViewById(R.id.login_btn_login));
        assertEquals(MainActivity.class, start.next(MainActivity.class).getClass());
    }

    /**
     * Forgot password › "bound email": a wrong captcha is refused; the server tells whether the account has an
     * e-mail: demo's has (the mail's language is asked next), a colleague's without one is told so.
     */
    @Test
    public void forgottenPasswordByEmailAsksWhetherTheAccountHasOne() throws Exception {
        StubServer server = StartLauncher.server();
        // A copy of u1 with an empty UserEmail gives an account that has no e-mail to send to.
        JsonObject noMail = server.find("users", "UserId", "u1").deepCopy();
        noMail.addProperty("UserId", "u7");
        noMail.addProperty("UserAccount", "pat");
        noMail.addProperty("UserEmail", "");
        server.table("users").add(noMail);
        try {
            Activity retrieve = retrieve("demo");
            EditText code = retrieve.findViewById(R.id.retrieve_password_edttxt_code);
            // A captcha that does not match the drawn one is refused on the screen, without a
            // server call, so the toast is checked at once.
            code.setText("qqqq");
            StartLauncher.tap(retrieve.findViewById(R.id.email_binding_tv));
            assertEquals(retrieve.getString(R.string.Verification_Code_Error), ShadowToast.getTextOfLatestToast());
            code.setText(captcha(retrieve));
            StartLauncher.tap(retrieve.findViewById(R.id.email_binding_tv));
            // A dialog holding a recycler view is the language choice the app offers when the
            // account has an e-mail.
            assertTrue(StartLauncher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null));

            // A fresh run through sign-in for the account without e-mail, on a new retrieve screen
            // with its own captcha.
            Activity again = retrieve("pat");
            ((EditText) again.findViewById(R.id.retrieve_password_edttxt_code)).setText(captcha(again));
            StartLauncher.tap(again.findViewById(R.id.email_binding_tv));
            // For the account without e-mail the server's answer leads to the no_has_work_email
            // toast instead of a dialog.
            assertTrue(StartLauncher.waitFor(() -> again.getString(R.string.no_has_work_email).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            server.table("users").remove(noMail);
        }
    }

    /** Signs in to Demo Retail Co. as account with a wrong password and opens "forgot password". */
    private static Activity retrieve(String account) throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", account, "Guess2024");
        // the user reads the refusal, then presses "forgot password" (a late refusal's toast would hide the screen's own)
        assertTrue(StartLauncher.waitFor(() -> login.getString(R.string.username_error).equals(ShadowToast.getTextOfLatestToast())));
        StartLauncher.tap(login.findViewById(R.id.tv_forget_password));
        // Returns the retrieve screen the tap opened, with a freshly drawn captcha.
        return start.next(RetrievePassowrdActivity.class);
    }

    /** The captcha the screen drew, as a user reads it. */
    private static String captcha(Activity retrieve) throws Exception {
        Field drawn = RetrievePassowrdActivity.class.getDeclaredField("mStrChecks");
        drawn.setAccessible(true);
        // Joining the drawn characters with no separator gives the captcha as one string.
        return String.join("", (String[]) drawn.get(retrieve));
    }

    /**
     * "Create account" on the sign-in screen: the page's form (company code, phone, password) makes
     * the account, after a password too short for the company is refused; the page hands the phone
     * back to the account field and the new user signs in with the password typed.
     */
    @Test
    public void signUpMakesAnAccountThatSignsIn() throws Exception {
        StubServer server = StartLauncher.server();
        try {
            signUp(server);
        } finally {
            // Removes the account the sign-up created, found by the phone number it used as the
            // account name.
            server.table("users").remove(server.find("users", "UserAccount", "13900001111"));
        }
    }

    private static void signUp(StubServer server) throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        StartLauncher.tap(login.findViewById(R.id.tv_create_account));
        // Keeps the intent started for a result, so that the page's result can be handed back to
        // the sign-in screen later.
        Intent opened = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity page = start.next(ShowHtmlActivity.class);
        WebView web = page.findViewById(R.id.webview_webvi);
        // The shadow WebView records the address it was asked to load; the page is then fetched
        // directly over HTTP to check that it holds the form.
        String address = shadowOf(web).getLastLoadedUrl();
        String html = new String(new URL(address).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<form action=\"SignUp\">") && html.contains("name=\"company\"") && html.contains("name=\"password\""));
        // The form goes on by GET to SignUp (the screen's WebView client loads it); its answer's script hands the phone on.
        String form = address.replace("index.html?source=APP", "SignUp?company=DEMO&phone=13900001111&password=");
        int users = server.table("users").size();
        // A four-character password is refused with the company's minimum-length message.
        assertTrue(signUpAnswer(web, form + "Till").contains("at least 6 characters"));
        // The user table size is unchanged, so a refused sign-up creates no account.
        assertEquals(users, server.table("users").size());
        String done = signUpAnswer(web, form + "Till2026");
        // The success page's script calls the app's JavaScript interface with the phone number.
        assertTrue(done, done.contains("window.android.ToApp(\"13900001111\")"));
        // The shadow WebView does not run the page's script, so the test calls the registered
        // interface's ToApp itself with the same argument.
        Object android = shadowOf(web).getJavascriptInterface("android");
        Method toApp = android.getClass().getMethod("ToApp", String.class);
        // setAccessible lets the reflective call succeed even when the interface's class is not
        // public.
        toApp.setAccessible(true);
        toApp.invoke(android, "13900001111");
        // ToApp makes the page finish with a result.
        assertTrue(page.isFinishing());
        // Hands the page's result code and intent to the sign-in screen, as the framework would
        // when the page closes.
        shadowOf(login).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        TextView company = login.findViewById(R.id.login_txt_company);
        // The company is looked up from the returned phone number after the result arrives, so the
        // test waits for it to be filled.
        StartLauncher.waitFor(() -> company.getText().length() > 0);
        assertEquals("13900001111", ((EditText) login.findViewById(R.id.login_edttxt_username)).getText().toString());
        assertEquals("Demo Retail Co.", company.getText().toString());
        ((EditText) login.findViewById(R.id.login_edttxt_password)).setText("Till2026");
        StartLauncher.tap(login.findViewById(R.id.login_btn_login));
        assertEquals(MainActivity.class, start.next(MainActivity.class).getClass());
    }

    /**
     * The sign-up screens the app keeps (nothing opens them now): "get code" on the phone page asks
     * the server for a code to the number typed (the stand-in keeps codes only for the company's
     * accounts, so it refuses a number it does not know, and the page shows its answer).
     */
    @Test
    public void signUpGetCodeAsksTheServerForTheNumber() throws Exception {
        StartLauncher start = new StartLauncher();
        start.launch();
        Activity login = start.next();
        start.signIn(login, "Demo Retail Co.", "demo", "Guess2024");
        assertTrue(StartLauncher.waitFor(() -> login.getString(R.string.username_error).equals(ShadowToast.getTextOfLatestToast())));
        // open() starts the sign-up screen by an explicit intent, since no screen in the app leads
        // to it.
        Activity signup = start.open(new Intent().setClassName("com.syrevel.retailplus", SignupActivity.class.getName()));
        ((EditText) signup.findViewById(R.id.register_edttxt_mobile)).setText("13900002222");
        StartLauncher.tap(signup.findViewById(R.id.register_btn_getauthcode));
        // The server refuses an unknown number, and the page shows the server's message as a
        // toast.
        assertTrue(StartLauncher.waitFor(() -> "No such account.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The sign-up profile sends the gender the user picks (a male profile; female picked), then signs in. */
    @Test
    public void signUpProfileSendsTheGenderPicked() throws Exception {
        StubServer server = StartLauncher.server();
        // The Runnable from keep() is run in finally; the Gender edit below is undone only by it.
        Runnable kept = StartLauncher.keep();
        try {
            // Gives the seeded user the stored gender value 2 before the profile is sent.
            server.find("users", "UserId", "u1").addProperty("Gender", 2);
            StartLauncher start = new StartLauncher();
            start.launch();
            start.signIn(start.next(), "Demo Retail Co.", "demo", "Retail2024");
            start.next(MainActivity.class);
            // The profile screen gets the account and password as extras and uses them to sign in
            // after saving.
            Activity profile = start.open(new Intent().setClassName("com.syrevel.retailplus", ProfileActivity.class.getName())
                    .putExtra("phone", "demo").putExtra("password", "Retail2024"));
            ((EditText) profile.findViewById(R.id.profile_edttxt_name)).setText("Dana");
            StartLauncher.tap(profile.findViewById(R.id.profile_tv_female));
            StartLauncher.tap(profile.findViewById(R.id.profile_btn_confirm));
            start.next(MainActivity.class);
            // After female is picked and confirmed, the server stores 3 in place of 2, proving the
            // pick was sent.
            assertEquals(3, server.find("users", "UserId", "u1").get("Gender").getAsInt());
        } finally {
            kept.run();
        }
    }

    /** The page the WebView loads for a navigation to address, as the stand-in answers it. */
    private static String signUpAnswer(WebView web, String address) throws Exception {
        // Passes the address through the WebView's client as a navigation, so it is recorded as
        // the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, address);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Reads the error stream for status 400 and above, so that the body of a refusal, such as
        // the short-password message, is returned too.
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }
}
