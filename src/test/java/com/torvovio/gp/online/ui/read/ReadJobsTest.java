/*
 * Robolectric tests that drive the reading screen from end to end: opening chapters, moving
 * between them, paying for locked ones, being sent to recharge or login, retrying a missing
 * chapter, and changing the reader settings. Each reader is built through open, which keeps its
 * controller so closeReaders can tear it down after the test. Several tests check what the screen
 * shows against the server, calling PayApi and HistoryApi directly and blocking on the first
 * response. Login state lives in the UserRepository singleton, so each test that depends on a user
 * first logs out or logs in a fresh account.
 */
package com.torvovio.gp.online.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.HistoryApi;
import com.torvovio.gp.online.network.api.PayApi;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;
import com.torvovio.gp.online.network.entity.QueryChapterExpendRequest;
import com.torvovio.gp.online.model.entity.QueryChapterExpendData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.details.PayType;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.online.ui.read.widget.LandscapeRecycleContentView;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadJobsTest extends AppHost {

    /**
     * Every reader opened through open lands here; the list starts empty for each test because
     * JUnit creates a new instance per test method.
     */
    private final List<ActivityController<ReadActivity>> readers = new ArrayList<>();

    /** Closes this test's readers, so that their presenters stop following the login of the next test. */
    @After
    public void closeReaders() {
        for (ActivityController<ReadActivity> reader : readers) {
            // setup leaves each reader resumed, so the lifecycle calls run in Android's own order
            // from that state.
            reader.pause().stop().destroy();
        }
    }

    private ReadActivity open(int chapterId) {
        // Passing Integer.valueOf makes Java pick the Serializable overload of putExtra, so the
        // extra holds an Integer object.
        return open(new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra(ReadActivity.EXTRA_CHAPTER_ID, Integer.valueOf(chapterId)));
    }

    private ReadActivity open(Intent intent) {
        // setup runs the activity through create, start and resume, so the reader begins loading
        // at once.
        readers.add(Robolectric.buildActivity(ReadActivity.class, intent).setup());
        // The controller just added is the last one in the list.
        return readers.get(readers.size() - 1).get();
    }

    private static String text(ReadActivity a, int id) {
        View v = a.findViewById(id);
        // An absent view gives an empty string rather than null, so the polling lambdas keep
        // waiting instead of throwing before the layout exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Whether the view tree holds a text view showing the text (the app's message bar is one). */
    private static boolean shows(View v, String text) {
        // The tree is searched depth first, and the first exact text match ends the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The loop condition rechecks instanceof, so a leaf view runs no iterations and falls
        // through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void click(ReadActivity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        // Waiting after the click lets the screen react before the caller asserts.
        settle(4);
    }

    private static double spend(int mangaId, int... chapterIds) {
        PayRequest r = new PayRequest();
        r.setUser_id(UserRepository.getInstance().getUserId());
        r.setManga_id(mangaId);
        r.setChapter_ids(chapterIds);
        r.setPay_type(PayType.READ.getTypeName());
        // The purchase goes straight to the server as the current user with the READ pay type; a
        // result code of 0 is the only outcome accepted.
        PayResponse paid = RetrofitClient.getInstance().createService(PayApi.class).payChapter(r).blockingFirst().getData();
        assertEquals(0, (int) paid.getResultCode());
        return paid.getCreditsBalance();
    }

    private static void login(String name) throws Exception {
        UserRepository.getInstance().logout();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(20);
        // System.nanoTime makes the address unique, so each run registers a brand-new account with
        // a fresh balance.
        registerAndLogin(name + System.nanoTime() + "@example.com", "secret1");
        settle(40); // the home page's daily sign-in
    }

    @Test
    public void readsAChapterFromTheDetailsGoesOnAndKeepsProgressOnThePhone() throws Exception {
        UserRepository.getInstance().logout();
        // The test starts as a guest on the details page of manga 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailsActivity.class).putExtra("manga_id", Integer.valueOf(2));
        Activity details = Robolectric.buildActivity(CartoonDetailsActivity.class, intent).setup().get();
        // The position text fills in only once the details have loaded, and only then is it
        // clicked.
        assertTrue(waitUntil(() -> ((TextView) details.findViewById(R.id.tv_cartoon_position)).getText().length() > 0));
        settle(20);
        details.findViewById(R.id.tv_cartoon_position).performClick();
        // Robolectric does not launch the started activity; it only records the intent, which open
        // then builds into a reader.
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        ReadActivity a = open(started);
        // The current title is passed as the failure message, so a failed wait shows what the
        // reader displayed instead.
        assertTrue(text(a, R.id.titleText), waitUntil(() -> text(a, R.id.titleText).equals("1 - First Letter")));
        assertTrue(waitUntil(() -> text(a, R.id.progress_text).startsWith("1/3")));
        assertNull("reading opened another screen", shadowOf(a).getNextStartedActivity());
        // The flag defaults to true, so false proves the reader stored it on first entry.
        assertEquals(false, SharedPrefs.get(a.getApplicationContext(), "KEY_FIRST_IN", true));

        click(a, R.id.directoryContainer);
        RecyclerView chapters = a.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 3));
        chapters.measure(0, 0);
        // Fixed bounds give the list room to bind its rows; without a layout pass,
        // findViewHolderForAdapterPosition would return null.
        chapters.layout(0, 0, 1000, 3000);
        // Position 1 is the second chapter, 202.
        chapters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(text(a, R.id.titleText), waitUntil(() -> text(a, R.id.titleText).equals("2 - Wrong Address")));
        settle(10);

        // Opening the progress bar exposes the previous and next buttons.
        click(a, R.id.progressContainer);
        click(a, R.id.previousImage);
        assertTrue(text(a, R.id.titleText), waitUntil(() -> text(a, R.id.titleText).equals("1 - First Letter")));
        settle(10);
        assertEquals(Integer.valueOf(201), HistoryDataModel.getInstance().findHistoryData(2).getReadChapter().getId());
        // After moving back to 201, the history's read chapter follows the current chapter, while
        // its last chapter id stays 202.
        assertEquals(Integer.valueOf(202), HistoryDataModel.getInstance().findHistory(2).getLastChapterId());
    }

    @Test
    public void buysAPaidChapterWithCoinsAndSendsProgressToTheServer() throws Exception {
        login("buyer");
        ReadActivity a = open(102);
        assertTrue(waitUntil(() -> text(a, R.id.titleText).equals("2 - The Dock Master")));
        // The message bar must show the string formatted with 1 and 1 before the test moves on.
        assertTrue(waitUntil(() -> shows(a.getWindow().getDecorView(), a.getString(R.string.read_a_comic, 1, 1))));
        settle(10);
        click(a, R.id.progressContainer);
        click(a, R.id.nextImage);
        assertTrue(waitUntil(() -> text(a, R.id.titleText).equals("3 - Storm Front")));
        // The page list is the first child of the content container.
        RecyclerView pages = (RecyclerView) ((ViewGroup) a.findViewById(R.id.contentContainer)).getChildAt(0);
        pages.scrollToPosition(pages.getAdapter().getItemCount() - 1); // the reader scrolls to the chapter's end
        // Chapter 103 is locked, so the end of chapter 102's pages offers pay-and-see at 5 coins.
        assertTrue(waitUntil(() -> text(a, R.id.recharge_button).equals(a.getString(R.string.read_pay_and_see))));
        assertEquals(a.getString(R.string.some_meo_coin, 5), text(a, R.id.charge_text));

        click(a, R.id.recharge_button);
        // After paying, the same chapter reopens at page 1 of 4.
        assertTrue(text(a, R.id.progress_text), waitUntil(() -> text(a, R.id.progress_text).startsWith("1/4")));
        assertEquals("3 - Storm Front", text(a, R.id.titleText));
        QueryChapterExpendRequest expend = new QueryChapterExpendRequest();
        expend.setUserId(UserRepository.getInstance().getUserId());
        expend.setChapterIds(List.of(103));
        QueryChapterExpendData server = RetrofitClient.getInstance().createService(PayApi.class).getChapterExpend(expend).blockingFirst().getData();
        assertEquals(Integer.valueOf(1), server.getIsPay());
        // The balance held on the phone must match the server's to within 0.001.
        assertEquals(server.getUser().getCreditsBalance(), UserRepository.getInstance().getUserInfo().getCreditsBalance(), 0.001);

        Integer userId = UserRepository.getInstance().getUserId();
        List<HistoryData> list = RetrofitClient.getInstance().createService(HistoryApi.class).getHistory(userId, 1).blockingFirst().getData().getList();
        // The newest history entry on the server must be the chapter that was just bought.
        assertEquals(Integer.valueOf(103), list.get(0).getReadChapter().getId());
    }

    @Test
    public void aShortBalanceSendsTheReaderToRecharge() throws Exception {
        login("short");
        // These purchases drain the new account's coins below what chapter 302 costs.
        spend(1, 103, 104);
        double left = spend(2, 203);
        if (left >= 6) {
            // the sign-in reward grows through the week: from Friday on it covers chapter 302's 6 coins
            left = spend(6, 603);
        }
        ReadActivity a = open(302);
        // With too few coins, the button offers recharge instead of paying.
        assertTrue(waitUntil(() -> text(a, R.id.recharge_button).equals(a.getString(R.string.read_goto_recharge))));
        // The balance text is formatted from the exact amount the last purchase left.
        assertEquals(a.getString(R.string.recharge_balance, left), text(a, R.id.balance_text));
        click(a, R.id.recharge_button);
        assertEquals(AssetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidChapterAsksAGuestToLogIn() throws Exception {
        UserRepository.getInstance().logout();
        ReadActivity a = open(103);
        assertTrue(waitUntil(() -> text(a, R.id.recharge_button).equals(a.getString(R.string.read_pay_and_see))));
        // A guest has no balance, so the field stays invisible but keeps its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.balance_text).getVisibility());
        click(a, R.id.recharge_button);
        // A guest pressing the button is sent to log in instead of paying.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingChapterOffersARetry() throws Exception {
        ReadActivity a = open(999);
        // Chapter 999 does not exist, so the screen can only be resolved by the retry view
        // appearing.
        assertTrue(waitUntil(() -> a.findViewById(R.id.tv_retry) != null));
    }

    @Test
    public void settingsSwitchDarkModeLandscapeAndTapPaging() throws Exception {
        ReadActivity a = open(101);
        assertTrue(waitUntil(() -> text(a, R.id.titleText).equals("1 - Arrival")));
        settle(10); // the bars close once the pages show
        click(a, R.id.settingContainer);
        click(a, R.id.darkModeSwitch);
        // Dark mode dims the window to a brightness of 0.2.
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        click(a, R.id.checkedHorizontal_LeftToRight);
        settle(10);
        assertEquals(false, SharedPrefs.get(a, "KEY_FIRST_SWITCH_DISPLAY", true));
        ViewGroup pages = (ViewGroup) ((ViewGroup) a.findViewById(R.id.contentContainer)).getChildAt(0);
        // Choosing left-to-right horizontal paging replaces the page list with the landscape view.
        assertTrue(pages instanceof LandscapeRecycleContentView);

        // A tap at 90% of the screen width lands on the right side, which turns forward.
        float right = ScreenUtils.getScreenWidth() * 0.9f;
        tap(pages.getChildAt(0).findViewById(R.id.imageView), right);
        // The right-hand tap advances from page 1 to page 2 of 4.
        assertTrue(text(a, R.id.progress_text), waitUntil(() -> text(a, R.id.progress_text).startsWith("2/4")));
        click(a, R.id.clickPageSwitch); // the setting row is still the bottom bar's
        // Click paging is now off, so the next tap must leave the page at 2/4.
        assertEquals(false, SharedPrefs.get(a, "SETTING_KEY_CLICK_PAGE", true));
        settle(10);
        tap(pages.getChildAt(0).findViewById(R.id.imageView), right);
        settle(10);
        assertTrue(text(a, R.id.progress_text).startsWith("2/4"));

        ReadActivity again = open(101);
        // A second reader opens already dimmed, so dark mode outlives the window that set it.
        assertEquals(0.2f, again.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    private static void tap(View page, float x) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        // The down and up events share the same point, with y at 100 and no modifier keys, and are
        // 50 ms apart so the page sees a single short tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
        settle(12);
    }
}
