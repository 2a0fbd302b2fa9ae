/*
 * Drives the Mine tab's share, rate and local-catalogue entries through Robolectric, using
 * MineScreen's openMine, open, started and shows helpers. The share test gives Facebook's share
 * activity a successful result and expects the success text and a 1/1 share-task count. The rate
 * test looks for a view intent to the store page. The catalogue test sets the content server's
 * piracy switch to 0 and always sets it back to 1 in finally, so later tests see it on.
 */
package com.torvovio.gp.online.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.internal.NativeProtocol;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppShareActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.mine.local.LocalBookActivity;
import com.torvovio.gp.online.ui.secret.SecretActivity;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Mine tab's own jobs (33, 34): share the app, rate it, and the catalogue entry the server's switch shows. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends MineScreen {

    @Test
    public void sharingTheAppCountsTheShareTask() throws Exception {
        // A phone grants the manifest's normal permissions; Facebook's dialogs check INTERNET.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        MainActivity main = openMine("mine1@example.com");
        main.findViewById(R.id.share).performClick();
        // The share activity is built from the intent the tap started, so started must find that
        // intent first; creating the activity opens Facebook's dialog, which the next line reads
        // back as a request for a result.
        TGFacebookAppShareActivity share = Robolectric.buildActivity(TGFacebookAppShareActivity.class,
                started(TGFacebookAppShareActivity.class)).create().get();
        ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
        assertNotNull(dialog);
        // What Facebook's share screen returns when the post went out.
        shadowOf(share).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        assertTrue(waitUntil(() -> shows(main, R.string.share_result_success)));
        // share_app is formatted with 1 and 1, the task count after one share. The whole decor
        // view is searched because shows(Activity, int) takes only a resource id with no format
        // arguments.
        assertTrue(waitUntil(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.share_app, 1, 1))));
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        MainActivity main = openMine(null);
        main.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Activities started earlier, for example during the main screen's setup, are queued ahead
        // of the store intent. This loop drops them until an ACTION_VIEW appears; if none does,
        // store ends null and the next assertion fails.
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(store);
        // The expected URI is built from the running package name, so changing the application id
        // changes this string with it.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void theServersSwitchShowsTheLocalCatalogue() throws Exception {
        MainActivity main = openMine(null);
        // With the server's default switch the secret-door row is visible, and its localBook tile
        // opens SecretActivity.
        assertTrue(waitUntil(() -> main.findViewById(R.id.ll_secret_door).getVisibility() == View.VISIBLE));
        assertTrue(open(main, R.id.localBook, SecretActivity.class) instanceof SecretActivity);
        try {
            // The switch is read when the main screen loads, so a second MainActivity is built
            // after it changes. The finally block restores 1 even when the wait fails.
            content.setPiracySwitch(0);
            MainActivity again = openMine(null);
            assertTrue(waitUntil(() -> again.findViewById(R.id.ll_secret_door).getVisibility() == View.GONE));
        } finally {
            content.setPiracySwitch(1);
        }
    }

    @Test
    public void localBookOpensWithItsLayout() {
        LocalBookActivity local = Robolectric.buildActivity(LocalBookActivity.class).setup().get();
        assertNotNull(local.findViewById(android.R.id.content));
        // Checks only that the layout put at least one view into the content frame, not which
        // views.
        assertTrue(((android.view.ViewGroup) local.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
