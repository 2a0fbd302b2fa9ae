/*
 * Tests the home tab against the content server: the daily pager by weekday, the recommend page's
 * topic rows and banners, the topic list screen and the once-a-day sign-in. Each test builds
 * MainActivity, settles its asynchronous loading, then compares what the views show with the raw
 * JSON that post fetches from the same server. The static helpers walk the fragment tree breadth
 * first and walk view trees depth first, collecting views by id. Sign-in state persists on the
 * server, so the sign-in test registers a fresh account named with System.nanoTime to start from
 * zero days.
 */
package com.torvovio.gp.online.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.cartoonlist.CartoonListActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.main.home.commend.CommendFragment;
import com.torvovio.gp.online.ui.main.home.daily.DailyFragment;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.widget.LoginPromptDialog;
import com.torvovio.gp.online.widget.SignInDialog;
import com.torvovio.gp.vn.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's jobs: daily updates by weekday, recommendations, topic lists and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppHost {

    @Test
    public void dailyListShowsTheDayAndItsFooterStepsBackADay() throws Exception {
        // A logged-out start keeps the sign-in dialog out of the way.
        UserRepository.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(40);
        ViewPager days = dailyPager(main);
        // The pager holds seven days with today last, so the page index is 6 minus the server's
        // date offset: today is date 0 at index 6, and yesterday is date 1 at index 5.
        assertEquals(6, days.getCurrentItem());
        List<String> today = texts(page(days).getView(), R.id.tv_daily_title);
        assertFalse(today.isEmpty());
        String server = post("api/home/daily", "{\"date\":0,\"pageNo\":1}");
        for (String title : today) {
            // Each title shown must appear somewhere in the server's raw reply for date 0; this is
            // a substring check, not a parse.
            assertTrue(title, server.contains(title));
        }

        find(page(days).getView(), R.id.tv_daily_check_more).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());

        // a short page ends the list with the "previous day" footer, which moves to yesterday
        find(page(days).getView(), R.id.tv_daily_footer_hint).performClick();
        settle(10);
        assertEquals(5, days.getCurrentItem());
        String yesterday = post("api/home/daily", "{\"date\":1,\"pageNo\":1}");
        for (String title : texts(page(days).getView(), R.id.tv_daily_title)) {
            assertTrue(title, yesterday.contains(title));
        }
    }

    @Test
    public void recommendShowsBannersAndTopicsWhoseMoreOpensTheTopicList() throws Exception {
        UserRepository.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(40);
        // A logged-out start opens a login prompt, and dismissing the shown dialogs keeps it from
        // covering the views used below.
        dismissDialogs();
        View commend = main.findViewById(R.id.sv_elastic);
        // the four topic rows, one of each of SpecialTopicAdapter's types
        View topics = main.findViewById(R.id.rv_content);
        // The RecyclerView is measured and laid out at a fixed 480 by 6000 so that all four topic
        // rows get bound as children; an unmeasured list has no child views to read.
        topics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        topics.layout(0, 0, 480, 6000);
        assertEquals(List.of("Popular", "Editor's Picks", "New This Month", "Finished Series"), texts(topics, R.id.tv_type));

        // a banner's deep link opens the comic or the chapter it names
        CommendFragment page = (CommendFragment) fragment(main, CommendFragment.class);
        page.a(0);
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), banner.getComponent().getClassName());
        String banners = post("api/home/banners", null);
        // The closing quote stops a partial match, so that id 5 cannot pass by matching
        // manga_detail?id=51.
        assertTrue(banners.contains("manga_detail?id=" + banner.getIntExtra("manga_id", -1) + "\""));
        page.a(2);
        Intent chapter = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), chapter.getComponent().getClassName());
        assertTrue(banners.contains("chapter_detail?id=" + chapter.getExtras().get(ReadActivity.EXTRA_CHAPTER_ID) + "\""));

        find(commend, R.id.tv_search_more).performClick();
        Activity list = follow(main);
        assertTrue(list instanceof CartoonListActivity);
        settle(30);
        assertEquals("Popular", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        List<String> shown = texts(list.getWindow().getDecorView(), R.id.tv_cartoon_title);
        assertEquals(List.of("Sky Harbor", "Night Library", "Paper Hearts", "Pocket Knights"), shown);
        android.widget.GridView grid = list.findViewById(R.id.gv_list);
        // Clicks the second cell at position 1; the expected list order above fixes which comic
        // that is.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsSignedInOnTheRecommendPageOnceADay() throws Exception {
        registerAndLogin("sign" + System.nanoTime() + "@example.com", "secret123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until exactly one SignInDialog has been shown for the fresh account.
        assertTrue(waitUntil(() -> signInDialogs().size() == 1));
        Dialog dialog = signInDialogs().get(0);
        assertEquals(controller.get().getString(R.string.signin_days, 1),
                ((TextView) dialog.findViewById(R.id.tv_sign_days)).getText().toString());
        assertEquals("1", post("api/task/sign_in_info", "{\"user_id\":" + UserRepository.getInstance().getUserId() + "}")
                .replaceAll(".*\"data\":(\\d+).*", "$1"));
        dialog.dismiss();

        // coming back the same day finds the task done and signs in no more
        controller.pause().resume();
        settle(40);
        // getShownDialogs still lists the dismissed dialog, so a count of 1 means no second
        // sign-in dialog appeared.
        assertEquals(1, signInDialogs().size());
    }

    private static List<Dialog> signInDialogs() {
        List<Dialog> out = new ArrayList<>();
        // Every dialog shown so far counts, closed or open, which is what lets the count above
        // detect a second sign-in.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignInDialog) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInToSignIn() throws Exception {
        UserRepository.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginPromptDialog));
        LoginPromptDialog prompt = (LoginPromptDialog) ShadowDialog.getLatestDialog();
        // The positive button must lead to the login screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // The list grows while it is walked: each fragment's children are appended after it, so
        // the whole tree is searched breadth first through a single index.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type);
    }

    private static ViewPager dailyPager(MainActivity main) {
        return fragment(main, DailyFragment.class).getView().findViewById(R.id.viewPager);
    }

    private static Fragment page(ViewPager pager) {
        // Asks the adapter for the fragment at the current position, then reads the shown page's
        // views through it.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    public static View find(View v, int id) {
        // Only visible views match; an invisible view's children are still searched, since
        // visibility is checked on each view only.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView with this id in depth-first order, parent before
     * children, so the list follows the on-screen order of the rows.
     */
    public static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    public static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(content.baseUrl() + path).openConnection();
        // A null body leaves the connection's default method, a GET; a body switches it to a JSON
        // POST.
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // readAllBytes needs Java 9 or later; the reply is decoded as UTF-8 whatever charset
            // the server declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
