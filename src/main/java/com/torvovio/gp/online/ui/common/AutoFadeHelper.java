/*
 * Keeps at most one pending fade per TextView: show resets the view and reschedules fadeOut, which
 * animates alpha to 0 and only then hides the view.
 */
package com.torvovio.gp.online.ui.common;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a tip view and fades it out a few seconds later. Each show restarts the wait.
 */
public class AutoFadeHelper {
    private static final long SHOW_DURATION_MS = 3000;
    private static final long FADE_DURATION_MS = 300;

    private final TextView view;
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            view.animate().alpha(0f).setDuration(FADE_DURATION_MS)
                    .withEndAction(() -> view.setVisibility(View.GONE));
        }
    };

    public AutoFadeHelper(TextView view) {
        this.view = view;
    }

    public void show() {
        // Dropping the pending fade and cancelling a running one keeps an earlier fade from hiding
        // the view early. Calling show at 0 ms and again at 2000 ms hides it at about 5300 ms, not
        // 3000 ms.
        view.removeCallbacks(fadeOut);
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(fadeOut, SHOW_DURATION_MS);
    }
}
