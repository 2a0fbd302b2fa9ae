package com.torvovio.gp.online.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppShareActivity;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest extends AppHost {

    /** Opens a comic's details as a list of the app does (CartoonDetailsActivity.launch) and waits for them. */
    public static Activity open(Activity from, int mangaId, String title) throws Exception {
        CartoonDetailsActivity.launch(from, mangaId);
        Activity a = follow(from);
        assertTrue(waitUntil(() -> title.equals(text(a, R.id.tv_cartoon_name))));
        settle(20);
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Activity main(String user) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(20);
        if (user != null) {
            registerAndLogin(user + "@example.com", "secret1");
        }
        return main;
    }

    /** Whether the logged-in user's bills on the content stand-in hold a reward for the given task. */
    public static boolean rewarded(int taskId) {
        for (BillData bill : RetrofitClient.getInstance().createService(ApiService.class)
                .getBills(UserRepository.getInstance().getUserId(), 1).blockingFirst().getData().getList()) {
            if (bill.getMission() != null && bill.getMission().getId() == taskId) {
                return true;
            }
        }
        return false;
    }

    private static String firstChapterTitle(Activity a) {
        RecyclerView list = a.findViewById(R.id.rv_cartoon_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_cartoon_title)).getText().toString();
    }

    @Test
    public void detailsShowTheComicItsChaptersInEitherOrder() throws Exception {
        Activity a = open(main(null), 1, "Sky Harbor");
        assertEquals("A young pilot searches the floating harbor for her lost brother.", text(a, R.id.tv_cartoon_sim_introduction));
        RecyclerView recommend = a.findViewById(R.id.rl_detail_commend);
        assertEquals(3, recommend.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.detail_begin_read), text(a, R.id.tv_cartoon_position));
        RecyclerView chapters = a.findViewById(R.id.rv_cartoon_list);
        assertEquals(4, chapters.getAdapter().getItemCount());
        assertEquals("1 - Arrival", firstChapterTitle(a));
        a.findViewById(R.id.tv_sort).performClick();
        settle(1);
        assertEquals("4 - Lost Signal", firstChapterTitle(a));
        a.findViewById(R.id.img_sort).performClick();
        assertEquals("1 - Arrival", firstChapterTitle(a));
    }

    @Test
    public void theSecretCatalogueOpensWithItsOwnLayoutAndEndpoints() throws Exception {
        Activity main = main(null);
        CartoonDetailsActivity.launchWithType(main, 51, 1);
        Activity a = follow(main);
        assertTrue(waitUntil(() -> "Lantern Street".equals(text(a, R.id.tv_cartoon_name))));
        settle(20);
        assertEquals(View.GONE, a.findViewById(R.id.img_share).getVisibility());
        assertEquals(a.getString(R.string.detail_item_ended), text(a, R.id.tv_status));
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_cartoon_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void anUnknownComicShowsTheRetryView() throws Exception {
        Activity main = main(null);
        CartoonDetailsActivity.launch(main, 999);
        Activity a = follow(main);
        assertTrue(waitUntil(() -> a.findViewById(R.id.tv_retry) != null && a.findViewById(R.id.tv_retry).isShown()));
    }

    @Test
    public void favouriteIsAddedAndRemovedAndShownOnTheNextVisit() throws Exception {
        Activity main = main("fav1");
        Activity a = open(main, 2, "Paper Hearts");
        assertEquals(a.getString(R.string.detail_item_collection), text(a, R.id.tv_collection));
        a.findViewById(R.id.rl_collection).performClick();
        assertTrue(waitUntil(() -> a.getString(R.string.detail_item_collectioned).equals(text(a, R.id.tv_collection))));
        assertEquals("1", text(a, R.id.tv_collection_count));

        Activity again = open(main, 2, "Paper Hearts");
        assertEquals(a.getString(R.string.detail_item_collectioned), text(again, R.id.tv_collection));
        again.findViewById(R.id.rl_collection).performClick();
        assertTrue(waitUntil(() -> again.getString(R.string.detail_item_collection).equals(text(again, R.id.tv_collection))));
        assertEquals(a.getString(R.string.detail_item_collection), text(open(main, 2, "Paper Hearts"), R.id.tv_collection));
    }

    @Test
    public void aLockedChapterOpensTheReaderForUsersAndLoginForGuests() throws Exception {
        Activity a = open(main("lock1"), 3, "Clockwork Cat");
        firstChapterTitle(a);
        RecyclerView list = a.findViewById(R.id.rv_cartoon_list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.icon_lock).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.icon_lock).getVisibility());
        list.getChildAt(1).performClick();
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals("com.torvovio.gp.online.ui.read.ReadActivity", reader.getComponent().getClassName());
        assertEquals(302, reader.getIntExtra("KEY_CHAPTER_ID", -1));
    }

    @Test
    public void guestsAreSentToLoginToFavouriteOrReadALockedChapter() throws Exception {
        UserRepository.getInstance().logout();
        Activity a = open(main(null), 3, "Clockwork Cat");
        firstChapterTitle(a);
        ((RecyclerView) a.findViewById(R.id.rv_cartoon_list)).getChildAt(1).performClick();
        assertEquals("com.torvovio.gp.online.ui.login.view.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_collection).performClick();
        assertEquals("com.torvovio.gp.online.ui.login.view.LoginActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestsReadingHistoryPicksTheChapterToContinue() throws Exception {
        UserRepository.getInstance().logout();
        Activity main = main(null);
        HistoryData history = new HistoryData();
        history.setMangaId(1);
        HistoryData.HistoryChapter read = new HistoryData.HistoryChapter();
        read.setId(102);
        read.setIsFree(1);
        read.setMangaPageIndex(2);
        history.setReadChapter(read);
        HistoryDataModel.getInstance().addHistory(history).subscribe();
        assertTrue(waitUntil(() -> HistoryDataModel.getInstance().findHistoryData(1) != null));

        Activity a = open(main, 1, "Sky Harbor");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_cartoon_details)).getCurrentItem());
        a.findViewById(R.id.tv_cartoon_position).performClick();
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals("com.torvovio.gp.online.ui.read.ReadActivity", reader.getComponent().getClassName());
        assertEquals(102, reader.getIntExtra("KEY_CHAPTER_ID", -1));
    }

    @Test
    public void sharingOpensFacebookAndRewardsTheShareTask() throws Exception {
        Activity a = open(main("share1"), 4, "Night Library");
        double before = UserRepository.getInstance().getUserInfo().getCreditsBalance();
        // A phone grants the manifest's normal permissions; Facebook's share dialog checks INTERNET.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        a.findViewById(R.id.img_share).performClick();
        Intent opened = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (TGFacebookAppShareActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertNotNull(opened);
        TGFacebookAppShareActivity share = Robolectric.buildActivity(TGFacebookAppShareActivity.class, opened).create().get();
        ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
        // What Facebook's share screen hands back when the post went out.
        shadowOf(share).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        assertTrue(waitUntil(() -> rewarded(3)));
        // The app refreshes the user's balance after the task's answer, in the background.
        assertTrue(waitUntil(() -> UserRepository.getInstance().getUserInfo().getCreditsBalance() > before));
    }
}
