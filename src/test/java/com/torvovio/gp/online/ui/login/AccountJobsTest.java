/*
 * Drives the account screens under Robolectric the way a user would, by building activities,
 * clicking views by id and then checking the mine tab, the repository's login state, the messages
 * shown and the activities started. Every step runs on the main looper, so tap idles it after each
 * click before the caller asserts, while answers from the SDK arrive later and are awaited with
 * waitUntil. UserRepository is a singleton read by every screen, so tests log out first and
 * register an account before they need an existing one. shows searches a window's whole view tree
 * for a visible text.
 */
package com.torvovio.gp.online.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.login.view.RegisterActivity;
import com.torvovio.gp.online.ui.login.view.VerificationActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: register, log out, log in, input checks, Facebook, restored user, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppHost {

    /** The main screen's mine tab, logged out. */
    private static Activity mineTab() throws Exception {
        // Logging out before MainActivity is built makes the tab render the logged-out state,
        // since a login left in the singleton would show otherwise.
        UserRepository.getInstance().logout();
        return openMineTab();
    }

    private static Activity openMineTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(10);
        // Tab 4 holds the username and level views that the tests read.
        tap(main, R.id.main_tab4);
        settle(10);
        return main;
    }

    /** A user's tap: the click, then the frame after it. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs only tasks already due, so views the click changes are updated; delayed work
        // stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String username(Activity main) {
        return ((TextView) main.findViewById(R.id.username)).getText().toString();
    }

    /**
     * Both fields are overwritten, so a retry after a failure types over the previous values.
     */
    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    /** Whether any text view of the screen shows the string. */
    private static boolean shows(View view, int text) {
        // The view must itself be visible and its whole text must equal the resource string; text
        // that only contains the string does not match.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().equals(view.getContext().getString(text))) {
            return true;
        }
        // This is a depth-first walk that stops at the first matching descendant.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(Activity screen, int text) {
        // The decor view covers the whole window, but a dialog has its own window, so a dialog's
        // text is not searched here.
        return shows(screen.getWindow().getDecorView(), text);
    }

    @Test
    public void registerLogOutAndLogInAgainFromTheMineTab() throws Exception {
        Activity main = mineTab();
        // A logged-out tab shows the unlogin string in place of a name.
        assertEquals(main.getString(R.string.unlogin), username(main));
        // When logged out, the top container leads to the login screen.
        tap(main, R.id.top_container);
        Activity login = follow(main);
        tap(login, R.id.registerText);
        Activity register = follow(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, "reader1@example.com", "secret1");
        // The agreement icon must be ticked first; otherwise register only shows
        // user_rigister_alert, as the input-check test shows.
        tap(register, R.id.iv_register_primicy_icon);
        tap(register, R.id.register);
        // Register finishes itself only once the account has been created and logged in.
        assertTrue(waitUntil(register::isFinishing));
        settle(5);
        assertEquals("reader1", username(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_level).getVisibility());

        tap(main, R.id.setting);
        Activity settings = follow(main);
        // Logging out from settings must also refresh the mine tab of the MainActivity underneath.
        tap(settings, R.id.tv_logout);
        settle(5);
        assertFalse(UserRepository.getInstance().isLoginIn());
        assertEquals(main.getString(R.string.unlogin), username(main));
        assertEquals(View.GONE, main.findViewById(R.id.tv_level).getVisibility());

        tap(main, R.id.top_container);
        Activity again = follow(main);
        // "wrong12" has 7 characters, the same length as "secret1", so it passes the length check
        // and reaches the server, which answers with the unmatched message rather than
        // error_pwd_length.
        type(again, "reader1@example.com", "wrong12");
        tap(again, R.id.login);
        // The server's answer comes asynchronously, so a single tap's idle is not enough.
        assertTrue(waitUntil(() -> shows(again, R.string.login_failed_username_pwd_unmatched)));
        assertFalse(UserRepository.getInstance().isLoginIn());
        type(again, "reader1@example.com", "secret1");
        tap(again, R.id.login);
        assertTrue(waitUntil(again::isFinishing));
        settle(5);
        assertEquals("reader1", username(main));
    }

    @Test
    public void aCancelledLoginLeavesTheNextOneWorking() throws Exception {
        mineTab();
        registerAndLogin("cancel5@example.com", "secret1");
        UserRepository.getInstance().logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "cancel5@example.com", "secret1");
        // the user cancels before the main thread takes the SDK's answer (a loopback answers within one idle)
        login.findViewById(R.id.login).performClick();
        ShadowDialog.getLatestDialog().cancel();
        // The answer to the cancelled request still arrives while settling, and it must not log
        // the user in.
        settle(20);
        assertFalse(UserRepository.getInstance().isLoginIn());
        // A second login on the same screen must still go through, proving the cancel left nothing
        // stuck.
        tap(login, R.id.login);
        assertTrue(waitUntil(login::isFinishing));
        assertTrue(UserRepository.getInstance().isLoginIn());
    }

    @Test
    public void inputChecksShowTheirMessagesAndSendNothing() throws Exception {
        UserRepository.getInstance().logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty email gives error_empty before anything is sent.
        type(login, "", "secret1");
        tap(login, R.id.login);
        assertTrue(shows(login, R.string.error_empty));
        type(login, "not-an-email", "secret1");
        tap(login, R.id.login);
        assertTrue(shows(login, R.string.error_email_format));
        // "abcd" has only 4 characters, while the 7 of "secret1" pass, so this gives
        // error_pwd_length.
        type(login, "short@example.com", "abcd");
        tap(login, R.id.login);
        assertTrue(shows(login, R.string.error_pwd_length));

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, "new2@example.com", "secret1");
        // The agreement is not ticked yet, so only the alert shows.
        tap(register, R.id.register);
        assertTrue(shows(register, R.string.user_rigister_alert));
        tap(register, R.id.iv_register_primicy_icon);
        type(register, "new2@example.com", "abcd");
        tap(register, R.id.register);
        assertTrue(shows(register, R.string.error_pwd_length));
        // Once queued work has run, still being logged out shows that none of the rejected inputs
        // produced a request that logged in.
        settle(5);
        assertFalse(UserRepository.getInstance().isLoginIn());
    }

    @Test
    public void registeringATakenAddressFails() throws Exception {
        mineTab();
        // Registering once makes the address taken for the second attempt.
        registerAndLogin("taken3@example.com", "secret1");
        UserRepository.getInstance().logout();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, "taken3@example.com", "secret1");
        tap(register, R.id.iv_register_primicy_icon);
        tap(register, R.id.register);
        assertTrue(waitUntil(() -> shows(register, R.string.register_failed_username_existed)));
        // A failed register keeps the screen open for another try.
        assertFalse(register.isFinishing());
    }

    @Test
    public void privacyAgreementAndForgotPasswordPagesOpen() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView agreement = register.findViewById(R.id.tv_register_agreement);
        // The agreement text carries two clickable spans: the first opens the privacy page and the
        // second opens the service page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The span is clicked directly because performClick on the TextView would not reach a
        // span.
        links[0].onClick(agreement);
        Activity privacy = follow(register);
        assertTrue(privacy instanceof CommonWebActivity);
        assertTrue(shows(privacy, R.string.user_primicy_title));
        links[1].onClick(agreement);
        assertTrue(shows(follow(register), R.string.user_service_title));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_password);
        assertTrue(follow(login) instanceof VerificationActivity);
    }

    @Test
    public void facebookLoginOpensFacebookAndACancelReachesTheLoginScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(10);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.facebookLogin);
        settle(5);
        // The Facebook SDK starts its activity for a result; Robolectric records the intent
        // instead of launching it.
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // A RESULT_CANCELED reply reaches the login screen as if the user had backed out of
        // Facebook.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertTrue(waitUntil(() -> shows(login, R.string.login_failed)));
        assertFalse(UserRepository.getInstance().isLoginIn());
    }

    @Test
    public void theSavedUserIsRestoredAndAnUnknownTokenForcesANewLogin() throws Exception {
        UserRepository.getInstance().logout();
        // The saved JSON stands for a user logged in earlier; init reads it back without any
        // network call.
        SharedPrefs.put(MainApplication.getAppContext(), UserRepository.KEY_USER_INFO,
                "{\"id\":99999,\"name\":\"Old reader\",\"userLevel\":{\"id\":1,\"level\":\"LV1\"}}", false);
        UserRepository.getInstance().init();
        assertTrue(UserRepository.getInstance().isLoginIn());
        Activity main = openMineTab();
        assertEquals("Old reader", username(main));

        // Refreshing asks the server about this saved user, and the server's rejection must
        // produce the token_invalid toast.
        UserRepository.getInstance().refreshUserInfo();
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(main.getString(R.string.token_invalid), ShadowToast.getTextOfLatestToast());
        // The login screen is started from the application context, so it is read from the
        // application's shadow and not from main's.
        Intent next = shadowOf((Application) MainApplication.getAppContext()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSdkLogsTheSavedAccountInAgainAfterItsInit() throws Exception {
        mineTab();
        registerAndLogin("auto4@example.com", "secret1");
        // The object is kept so that a re-login can be detected by reference.
        UserInfo before = UserRepository.getInstance().getUserInfo();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A new UserInfo object means the SDK logged in again after its init, while the id must
        // stay that of the same account.
        assertTrue(waitUntil(() -> UserRepository.getInstance().getUserInfo() != before));
        assertEquals(before.getId(), UserRepository.getInstance().getUserId());
    }
}
