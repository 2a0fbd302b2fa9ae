/*
 * Drives the feedback screen opened from Mine through one send that succeeds and one blank message
 * that is refused, each test opening Mine with its own email.
 */
package com.torvovio.gp.online.ui.mine.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback: Mine > Feedback sends the user's message to the server. */
@RunWith(RobolectricTestRunner.class)
public class SuggestJobsTest extends MineScreen {

    @Test
    public void aMessageIsSentAndThePageCloses() throws Exception {
        SuggestActivity screen = open(openMine("suggest1@example.com"), R.id.suggest, SuggestActivity.class);
        ((EditText) screen.findViewById(R.id.et_suggest)).setText("  More comics please  ");
        // The counter reads 22/500 for a text of 18 visible characters plus two leading and two
        // trailing spaces, so the spaces count toward the limit.
        assertEquals("22/500", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_contract)).setText("me@example.com");
        // right_text is the send action; the page only finishes once the send completes, so the
        // test checks isFinishing through waitUntil rather than right after the click.
        screen.findViewById(R.id.right_text).performClick();
        assertTrue(waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        SuggestActivity screen = open(openMine("suggest2@example.com"), R.id.suggest, SuggestActivity.class);
        ((EditText) screen.findViewById(R.id.et_suggest)).setText("   ");
        screen.findViewById(R.id.right_text).performClick();
        // A whitespace-only message brings up suggestion_text1; settle(20) then leaves time for
        // any send to run before the test checks that the page is still open.
        assertTrue(shows(screen, R.string.suggestion_text1));
        settle(20);
        assertFalse(screen.isFinishing());
    }
}
