/*
 * Tests how the main screen and the splash handle version prompts and push payloads, on a
 * Robolectric device against the content server reached through the inherited content field. The
 * version tests publish a version pair on the server, build MainActivity and look for the
 * resulting dialog by its text. The push tests feed a message Bundle straight into
 * TGFirebaseMessagingService and read back the newest posted notification and its saved tap
 * intent. The tap test launches SplashActivity with the same extras and checks which screen it
 * starts.
 */
package com.torvovio.gp.online.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixsatix.tgamesdkfmc.TGFirebaseMessagingService;
import com.torvovio.gp.online.ui.SplashActivity;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.widget.VersionUpdateDialog;
import com.torvovio.gp.vn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt and push notifications: what the main screen and the splash make of them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends MineScreen {

    /**
     * Depth-first search for the first TextView whose whole text equals text, checking a view
     * before its children, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view makes zero passes and
        // falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown dialog that holds this text. */
    private static Dialog dialogWith(String text) throws InterruptedException {
        // One-slot array, because a lambda can only write to an effectively final local.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Of several matching dialogs, the last one in the shown list wins.
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // The waitUntil result is ignored so that a timeout fails here, with a message naming the
        // missing text.
        assertNotNull("no dialog shows " + text, found[0]);
        return found[0];
    }

    @Test
    public void aNewerVersionOffersTheStore() throws Exception {
        content.publishVersion("2.6.0", "1.0.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog prompt = dialogWith("A new version is available.");
            // Clicking the update button must both close the prompt and start the store intent.
            find(prompt.getWindow().getDecorView(), main.getString(R.string.update)).performClick();
            assertFalse(prompt.isShowing());
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other activities may be started while the main screen sets up, so queued intents are
            // skipped until the first ACTION_VIEW one.
            while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
                store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        } finally {
            // Puts the published pair back, so tests run later against the same server do not get
            // this prompt.
            content.publishVersion("2.0.0", "1.0.0");
        }
    }

    @Test
    public void aVersionBelowTheMinimumMustUpdate() throws Exception {
        content.publishVersion("3.0.0", "3.0.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog forced = dialogWith(main.getString(R.string.new_version_target, "3.0.0"));
            assertTrue(forced instanceof VersionUpdateDialog);
            // A back press must leave the forced dialog showing; when the minimum (3.0.0) is above
            // the app's version, it cannot be dismissed.
            forced.onBackPressed();
            assertTrue(forced.isShowing());
        } finally {
            content.publishVersion("2.0.0", "1.0.0");
        }
    }

    /**
     * Returns the last entry of the shadow NotificationManager's list, or null when nothing has
     * been posted. Tests compare this result by identity to detect whether a message added a
     * notification.
     */
    private static Notification push(String type, String content, String title) throws Exception {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Update");
        message.putString("gcm.n.body", "New chapter out");
        message.putString("torvovio_type", type);
        message.putString("torvovio_content", content);
        message.putString("torvovio_title", title);
        // The service is constructed directly and its onMessageReceived is called without any
        // service lifecycle.
        new TGFirebaseMessagingService().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Intent target(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushedComicChapterOrPageBecomesANotification() throws Exception {
        // The main screen is set up first so that the SDK's topic calls below have a started app
        // to run against.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Firebase started with the app: the SDK's topic calls return
        com.ixsatix.olsdk.api.TGSDK.getInstance().subscribeToTopic("chapters");
        com.ixsatix.olsdk.api.TGSDK.getInstance().unsubscribeToTopic("chapters");
        Notification comic = push("manga", "51", null);
        assertEquals("Update", shadowOf(comic).getContentTitle().toString());
        assertEquals("New chapter out", shadowOf(comic).getContentText().toString());
        assertEquals(CartoonDetailsActivity.class.getName(), target(comic).getComponent().getClassName());
        assertEquals(51, target(comic).getIntExtra("manga_id", -1));

        // The "chapter" type turns its content string "7" into the int extra 7 for ReadActivity.
        assertEquals(7, target(push("chapter", "7", null)).getIntExtra(ReadActivity.EXTRA_CHAPTER_ID, -1));
        Intent page = target(push("h5", "http://127.0.0.1/event.html", "Event"));
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/event.html", page.getStringExtra("url"));
        assertEquals("Event", page.getStringExtra("title"));

        Notification before = push("h5", "x", "y");
        // push returns the newest notification, so getting the same object back means the unknown
        // type posted nothing new.
        assertTrue(before == push("unknown", "1", null)); // an unknown type makes none
    }

    /**
     * Builds the intent a tapped notification would send to SplashActivity, carrying the same
     * three extras a push uses. It runs the splash through setup and on to destroy, then returns
     * what started yields for the expected class.
     */
    private static Intent tapped(String type, String content, String title, Class<? extends android.app.Activity> expected) throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        tap.putExtra("torvovio_type", type);
        tap.putExtra("torvovio_content", content);
        tap.putExtra("torvovio_title", title);
        Robolectric.buildActivity(SplashActivity.class, tap).setup().pause().stop().destroy();
        return started(expected);
    }

    @Test
    public void aTappedNotificationOpensWhatItNames() throws Exception {
        assertEquals(51, tapped("manga", "51", null, CartoonDetailsActivity.class).getIntExtra("manga_id", -1));
        assertEquals(7, tapped("chapter", "7", null, ReadActivity.class).getIntExtra(ReadActivity.EXTRA_CHAPTER_ID, -1));
        Intent page = tapped("h5", "http://127.0.0.1/event.html", "Event", CommonWebActivity.class);
        assertEquals("http://127.0.0.1/event.html", page.getStringExtra("url"));
        assertEquals("Event", page.getStringExtra("title"));
    }
}
