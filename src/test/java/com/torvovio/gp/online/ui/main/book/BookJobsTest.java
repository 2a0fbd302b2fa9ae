/*
 * Tests the book tab's favourites and history shelves end to end, against a content server that
 * the tests query over HTTP to check what the app uploaded or deleted. openBookTab and page reach
 * the shelf fragments. logout and registerAndLogin control the account state that decides which
 * shelf layout shows. removeAll drives the edit mode through the activity, a popup window and a
 * confirmation dialog. Because the work is asynchronous, each step polls with waitUntil or settle,
 * and the server checks wrap checked exceptions so they can run inside those polls.
 */
package com.torvovio.gp.online.ui.main.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.dao.gen.FavoriteAlertDataDao;
import com.torvovio.gp.online.model.repository.FavoriteRepository;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.main.book.favorite.FavoriteFragment;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.ui.main.book.history.HistoryFragment;
import com.torvovio.gp.online.ui.main.book.history.SyncHistoryActivity;
import com.torvovio.gp.online.ui.main.book.history.repository.HistoryLocalDataSource;
import com.torvovio.gp.online.model.entity.HistoryData;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;
import com.torvovio.gp.vn.R;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** The book tab's shelves: favourites and reading history. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest extends AppHost {

    /**
     * Lets the main screen's startup work run before it clicks the third tab, then settles again
     * so the book fragment and its pages exist before callers look them up.
     */
    public static MainActivity openBookTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(20);
        main.findViewById(R.id.main_tab3).performClick();
        settle(10);
        return main;
    }

    /**
     * Searches the activity's top-level fragments and, inside BookFragment only, one level of
     * child fragments. Shelves nested any deeper are not found, and the search fails with an
     * AssertionError rather than returning null.
     */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f instanceof BookFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type);
    }

    public static JsonObject serverGet(String path) throws Exception {
        // path is appended with no separator, so content.baseUrl must end with the slash and path
        // must not start with one.
        return getJson(content.baseUrl() + path);
    }

    public static JsonObject getJson(String url) throws Exception {
        return new JsonParser().parse(new InputStreamReader(new URL(url).openStream())).getAsJsonObject();
    }

    /** A view of a popup window (the phone's window manager holds it). */
    static View popupView(int id) {
        // Popups are not children of the activity's window, so the root views are read from
        // WindowManagerGlobal's private mViews list by reflection.
        java.util.List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // Walking from the end checks the most recently added window first, so the topmost popup
        // wins over older windows holding the same id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no popup view " + id);
    }

    /** A button of the newest dialog on screen that has it. */
    public static View shownButtonOrNull(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans newest first and skips dialogs that were shown once but are now closed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    static View shownButton(int id) {
        View button = shownButtonOrNull(id);
        assertNotNull("no dialog with " + id, button);
        return button;
    }

    /** Waits for a result that the app delivers on the main thread. */
    static void await(io.reactivex.Observable<?> call) throws Exception {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // Only the first emission matters; an Observable that completes without emitting leaves
        // done false, and the assertion fails once waitUntil gives up.
        call.subscribe(x -> done.set(true));
        assertTrue(waitUntil(done::get));
    }

    /** How many entries a list on the content server holds. */
    static int remoteSize(String path) {
        try {
            // Reads data.list from the server's JSON and counts its entries.
            return serverGet(path).getAsJsonObject("data").getAsJsonArray("list").size();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so that the method can be called from
            // lambdas that declare no throws clause.
            throw new AssertionError(e);
        }
    }

    static void logout() throws Exception {
        // Logging out only when logged in avoids waiting on a state change that would never come.
        if (UserRepository.getInstance().isLoginIn()) {
            UserRepository.getInstance().logout();
            assertTrue(waitUntil(() -> !UserRepository.getInstance().isLoginIn()));
        }
    }

    /** The shelf's edit mode: select all, delete, confirm; the list empties. */
    static void removeAll(MainActivity main, RecyclerView list) throws Exception {
        main.findViewById(R.id.editButton).performClick();
        // Each settle gives the shelf time to redraw before the next control it needs is looked
        // up.
        settle(1);
        main.findViewById(R.id.leftButtonContainer).performClick();
        settle(2);
        // The delete control lives in a popup window rather than in the activity, so it is found
        // through popupView; the confirm button then comes from the dialog it opens.
        popupView(R.id.deleteButtonContainer).performClick();
        shownButton(R.id.positiveButton).performClick();
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void favouritesShelfGateListAndBulkRemove() throws Exception {
        logout();
        MainActivity main = openBookTab();
        View shelf = page(main, FavoriteFragment.class).getView();
        // A logged-out user sees the login invitation in place of the list.
        assertNotNull("logged-out layout", shelf.findViewById(R.id.toLogin));

        String email = UUID.randomUUID() + "@example.com";
        registerAndLogin(email, "secret1");
        Integer userId = UserRepository.getInstance().getUserId();
        await(FavoriteRepository.getInstance().addFavorite(1, userId, null, 0));
        await(FavoriteRepository.getInstance().addFavorite(2, userId, null, 0));
        // on the next login the main screen marks the book tab: the shelf has comics it has not seen
        logout();
        UserRepository.getInstance().login(email, "secret1");
        View dot = main.findViewById(R.id.main_tab3).findViewById(R.id.iv_tab_red_point);
        FavoriteAlertDataDao seen = DaoManager.getInstance().getDaoSession().getFavoriteAlertDataDao();
        // Both conditions are polled together: after logging in again the red point must show, and
        // the alert table must hold one row for each of the two favourites.
        assertTrue(waitUntil(() -> dot.getVisibility() == View.VISIBLE && seen.count() == 2));
        // at a later login on the same main screen only the comic added since is new
        await(FavoriteRepository.getInstance().addFavorite(3, userId, null, 0));
        logout();
        UserRepository.getInstance().login(email, "secret1");
        assertTrue(waitUntil(() -> seen.count() >= 3));
        // Waiting for at least 3 and then asserting exactly 3 makes a duplicate row for an already
        // seen comic fail the test rather than pass it.
        assertEquals(3, seen.count());
        main = openBookTab();
        RecyclerView list = page(main, FavoriteFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3));
        // the comics have chapters past the one the shelf remembers: the new-chapter badge shows
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_favorite_newalert).getVisibility());

        removeAll(main, list);
        assertTrue(waitUntil(() -> remoteSize("api/favorite/list?user_id=" + userId) == 0));
    }

    @Test
    public void historyKeptLocallyThenSyncedAfterLogin() throws Exception {
        logout();
        long firstRead = System.currentTimeMillis();
        // Read twice, as the reader saves it: the later read's time is stored on the same row and orders the shelf.
        for (long time : new long[]{firstRead, firstRead + 1000}) {
            HistoryData read = new HistoryData();
            read.setMangaId(1);
            read.setType(0);
            read.setTitle("Sky Harbor");
            HistoryData.HistoryChapter chapter = new HistoryData.HistoryChapter();
            chapter.setId(102);
            read.setReadChapter(chapter);
            read.setUpdateTime(time);
            await(HistoryDataModel.getInstance().addHistory(read));
        }
        // Only one row exists, and it holds the later time, firstRead + 1000, so the second save
        // updated the first rather than adding a row.
        assertEquals(Long.valueOf(firstRead + 1000), HistoryLocalDataSource.loadAllHistories().get(0).getUpdateTime());
        MainActivity main = openBookTab();
        // Page index 1 of the book fragment is the history shelf.
        page(main, BookFragment.class).selectPage(1, false);
        settle(10);
        RecyclerView list = page(main, HistoryFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));

        registerAndLogin(UUID.randomUUID() + "@example.com", "secret1");
        java.util.concurrent.atomic.AtomicReference<Intent> sync = new java.util.concurrent.atomic.AtomicReference<>();
        assertTrue("sync screen not started", waitUntil(() -> {
            Intent next;
            // Drains every activity started so far and keeps the first SyncHistoryActivity intent;
            // the loop stops as soon as one is found, leaving later intents queued.
            while (sync.get() == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(SyncHistoryActivity.class.getName())) {
                    sync.set(next);
                }
            }
            return sync.get() != null;
        }));
        // The sync screen is built from the intent the app started, so it receives whatever extras
        // the login flow put on it.
        Activity syncScreen = Robolectric.buildActivity(SyncHistoryActivity.class, sync.get()).setup().get();
        shownButton(R.id.positiveButton).performClick();
        // The screen stays while the upload runs and closes after telling how it went.
        settle(1);
        assertFalse(syncScreen.isFinishing());
        // The local table emptying shows the upload finished; only after that is the server
        // expected to hold chapter 102.
        assertTrue(waitUntil(() -> HistoryLocalDataSource.loadAllHistories().isEmpty()));
        JsonObject remote = serverGet("api/history/list?page=1&user_id=" + UserRepository.getInstance().getUserId());
        assertEquals(102, remote.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonObject("read_chapter").get("id").getAsInt());
        // The shelf still shows one entry, now loaded from the server rather than from the local
        // table.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(waitUntil(syncScreen::isFinishing));

        // bulk remove, now from the server's history
        removeAll(main, list);
        assertTrue(waitUntil(() -> remoteSize("api/history/list?page=1&user_id=" + UserRepository.getInstance().getUserId()) == 0));
    }
}
