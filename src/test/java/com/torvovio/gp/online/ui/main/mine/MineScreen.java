/*
 * Base class for the Mine-tab tests, built on AppHost. openMine builds MainActivity, optionally
 * registers and logs in a user, then clicks the Mine tab. open clicks a tile and builds the
 * activity that click started, using started to pick that intent out of the application's queue of
 * started activities. shows walks a view tree looking for visible text. Tests normally call
 * openMine first, then open or started, and finally shows on the screen that opened.
 */
package com.torvovio.gp.online.ui.main.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.widget.SignInDialog;
import com.torvovio.gp.vn.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The moves of the Mine tab's job tests: the main screen on its Mine tab, the screens it starts, what a screen shows. */
public abstract class MineScreen extends AppHost {

    /** Starts the main screen, logs a fresh user in (unless email is null) and opens the Mine tab. */
    protected static MainActivity openMine(String email) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's startup work run before any login or tap.
        settle(20);
        if (email != null) {
            registerAndLogin(email, "secret1");
            // The home page signs the new user in for the day and shows the reward.
            // A LoadingDialog2, which nothing dismisses, may open over it.
            waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SignInDialog));
        }
        // main_tab4 is the Mine tab; settling afterwards gives its page time to load.
        main.findViewById(R.id.main_tab4).performClick();
        settle(10);
        return main;
    }

    /** Taps a Mine tile and starts the screen of the given kind that it opens. */
    protected static <T extends Activity> T open(MainActivity main, int tile, Class<T> type) throws Exception {
        settle(1); // Butter Knife takes a click only after the last one's post has run
        main.findViewById(tile).performClick();
        // The activity is built with the intent the app started, so it receives the same extras;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The next activity of the given kind that the app started (others, such as the history sync a login starts, are passed over). */
    protected static Intent started(Class<? extends Activity> type) throws InterruptedException {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue("not started: " + type, waitUntil(() -> {
            Intent next;
            // peek leaves a matching intent in the queue for the final getNextStartedActivity
            // call. Intents that do not match, including those with no component such as implicit
            // view intents, are removed and lost. For example, a queue of [sync, Target] drops
            // sync and returns Target.
            while ((next = phone.peekNextStartedActivity()) != null && !type.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                phone.getNextStartedActivity();
            }
            // Returning false when the queue is empty lets waitUntil try again as the app starts
            // more activities.
            return next != null;
        }));
        return phone.getNextStartedActivity();
    }

    /** Whether a view with this text is on the screen (toasts aside). */
    protected static boolean shows(View view, String text) {
        // Only an exact match on the whole text counts; "1.2MB" does not match "1.2".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // INVISIBLE and GONE children are skipped together with their subtrees, but the
                // root view is tested whatever its own visibility.
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE && shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, int text) {
        // The string is resolved without format arguments, so formatted texts need the View
        // overload.
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }
}
