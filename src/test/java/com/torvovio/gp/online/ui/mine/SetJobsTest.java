package com.torvovio.gp.online.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.widget.SwitchView;
import com.torvovio.gp.vn.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings from the Mine tab, and the profile entry of its header. */
@RunWith(RobolectricTestRunner.class)
public class SetJobsTest extends MineScreen {

    private static void tap(View view) {
        // Both events share the down time; the up event's time is 50 ms later, like a short tap,
        // with no meta keys pressed.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static String cacheSize(SetActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString();
    }

    @Test
    public void wifiOnlyLoadingIsKept() throws Exception {
        MainActivity main = openMine(null);
        SetActivity settings = open(main, R.id.setting, SetActivity.class);
        // The preference is forced to false first, so the tap's toggle must produce true whatever
        // an earlier test left behind.
        SharedPrefs.put(settings, "sp_key_wifi_load", false);
        tap(settings.findViewById(R.id.sw_wifi));
        assertTrue(SharedPrefs.get(settings, "sp_key_wifi_load", false));
        // A second SetActivity reads the stored value when it is created, so the switch showing
        // open proves the value was kept, not just toggled in memory.
        SetActivity again = open(main, R.id.setting, SetActivity.class);
        assertTrue(((SwitchView) again.findViewById(R.id.sw_wifi)).isOpened());
    }

    @Test
    public void theImageCacheIsMeasuredAndCleared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A phone's process starts without Glide; Robolectric keeps it from test to test while each
        // test gets new folders, so it is let go here and set up again on the app's next use.
        Glide.tearDown();
        MainActivity main = openMine(null);
        // A 1 MiB file is written into image_manager_disk_cache under the external cache
        // directory; the screen must count it in the size it shows.
        File cache = new File(main.getExternalCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cover.0"))) {
            out.write(new byte[1024 * 1024]);
        }
        SetActivity settings = open(main, R.id.setting, SetActivity.class);
        // The size is filled in after the screen opens, so this waits for a non-zero MB value; its
        // result is ignored because the next line asserts the value.
        waitUntil(() -> cacheSize(settings).endsWith("MB") && !"0MB".equals(cacheSize(settings)));
        // 1,048,576 bytes, plus anything else in the cache, show as 1.x MB, so the pattern accepts
        // 1.0MB through 1.9MB.
        assertTrue(cacheSize(settings), cacheSize(settings).matches("1\\.[0-9]MB"));
        settings.findViewById(R.id.rl_cache).performClick();
        assertTrue(waitUntil(() -> "0MB".equals(cacheSize(settings))));
        assertTrue(shows(settings, R.string.setting_clear_cache_success));
        assertFalse(new File(cache, "cover.0").exists());

        // Sixty settle steps let the success message go before the second click, so shows finds
        // the no-cache message rather than the old one.
        settle(60); // the bar goes away
        settings.findViewById(R.id.rl_cache).performClick();
        assertTrue(shows(settings, R.string.setting_no_cache));
    }

    @Test
    public void copyrightAndHelpComeFromTheAppsAssets() throws Exception {
        SetActivity settings = open(openMine(null), R.id.setting, SetActivity.class);
        settings.findViewById(R.id.tv_agreement).performClick();
        Intent page = started(CommonWebActivity.class);
        // The web activity is built with the started intent so it loads the asset path; reading
        // one byte shows the asset exists in the build.
        assertEquals("file:///android_asset/copyright.html", page.getStringExtra("url"));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        assertTrue(web.getAssets().open("copyright.html").read() >= 0);
        settings.findViewById(R.id.tv_help).performClick();
        assertEquals("file:///android_asset/help_center.html", started(CommonWebActivity.class).getStringExtra("url"));
        assertTrue(settings.getAssets().open("help_center.html").read() >= 0);
    }

    @Test
    public void logoutEndsTheSessionAndTheHeaderLeadsToLogin() throws Exception {
        MainActivity main = openMine("set1@example.com");
        main.findViewById(R.id.top_container).performClick();
        // While logged in, the header opens PersonSetActivity; started fails the test if it does
        // not.
        started(PersonSetActivity.class);

        SetActivity settings = open(main, R.id.setting, SetActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_logout).getVisibility());
        settings.findViewById(R.id.tv_logout).performClick();
        // Logout takes effect at once: the session is gone and SetActivity is finishing before any
        // settle.
        assertFalse(UserRepository.getInstance().isLoginIn());
        assertTrue(settings.isFinishing());
        settle(5);
        // After settling, the Mine header shows the unlogin label, and tapping it now starts
        // LoginActivity.
        assertEquals(main.getString(R.string.unlogin), ((TextView) main.findViewById(R.id.username)).getText().toString());
        main.findViewById(R.id.top_container).performClick();
        started(LoginActivity.class);
    }
}
