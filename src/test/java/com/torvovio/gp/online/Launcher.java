/*
 * Checks that a cold launch ends on MainActivity and keeps a PNG of what each screen draws; native
 * graphics mode makes the Canvas draws produce real pixels.
 */
package com.torvovio.gp.online;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvovio.gp.online.ui.SplashActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.vn.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as the phone: starts the two stand-in servers on loopback and
 * points the app's settings at them, lets Robolectric create MainApplication from the manifest,
 * launches the launcher activity (SplashActivity), follows it through the guide to the main screen
 * as a user would, and saves a screenshot of each screen under target/start/.
 * Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppHost {

    @Test
    public void launchReachesTheMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screenshot(splash, "1-splash");
        settle(30); // the splash screen stays 1.5 s

        // Once the splash time has passed, the next activity it started is the guide.
        Activity guide = follow(splash);
        screenshot(guide, "2-guide");
        // Closing the guide starts the main screen, which follow then picks up.
        guide.findViewById(R.id.iv_close).performClick();

        Activity main = follow(guide);
        assertTrue(main instanceof MainActivity);
        // Tabs 2, 3 and 4 are visited before tab 1, so the first tab is shot last; names pair with
        // tabs by index, e.g. main_tab2 gives "4-sort".
        int[] tabs = {R.id.main_tab2, R.id.main_tab3, R.id.main_tab4, R.id.main_tab1};
        String[] names = {"4-sort", "5-book", "6-mine", "3-main"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            screenshot(main, names[i]);
        }
    }

    /** Lets what the screen loads on background threads (content, images) arrive, then draws it. */
    static void screenshot(Activity activity, String name) throws Exception {
        // 40 rounds move the clock two seconds for loaded content and images.
        settle(40);
        View root = activity.getWindow().getDecorView();
        // Sizes are at least 1 because Bitmap.createBitmap rejects a zero width or height, which
        // an unlaid-out view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // The first frame starts the images' cross-fades; the screen is drawn again once they end.
        root.draw(new Canvas(bitmap));
        settle(10);
        // Cleared to transparent so the second frame is not drawn over the pixels of the first.
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, which is the project root under Maven.
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
