/*
 * For each of the recommend page's three rank shortcuts, opens the rank screen and checks that it
 * lands on the matching tab. The titles shown there are then compared in order and in count with a
 * direct request to the rank list API for that rank type. Clicking the first row must open the
 * details of that same comic, matched by id. Shortcut ids and API rank type names are paired by
 * index in two parallel arrays.
 */
package com.torvovio.gp.online.ui.rank;

import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.post;
import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.vn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ranks from the recommend page's shortcuts: each opens its own tab with the stand-in's order. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest extends AppHost {

    @Test
    public void eachShortcutOpensItsRankInTheServersOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(40);
        // shortcuts[tab] and types[tab] must stay aligned: index 0 is the weekly rank on pager tab
        // 0, and so on.
        int[] shortcuts = {R.id.tv_week_rank, R.id.tv_new_rank, R.id.tv_complete_rank};
        String[] types = {"weeklyRank", "newlyRank", "finishedRank"};
        for (int tab = 0; tab < 3; tab++) {
            main.findViewById(shortcuts[tab]).performClick();
            Activity rank = follow(main);
            assertTrue(rank instanceof RankActivity);
            settle(5);
            ViewPager pager = rank.findViewById(R.id.viewPager);
            assertEquals(tab, pager.getCurrentItem());
            // Rows are read from the fragment the pager adapter returns for this tab; getView is
            // null if that fragment has no view yet.
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            RecyclerView list = page.findViewById(R.id.rv);
            assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 0));
            // Exact specs of 480 by 4000 give the list a size, so it binds rows that texts can
            // read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            List<String> shown = texts(list, R.id.tv_cartoon_name);
            String server = post("api/rank/list?rank_type=" + types[tab] + "&page=1", null);
            // Each shown title must be found in the raw JSON after the previous one: titles at
            // offsets 40 and then 120 pass, while a second title at 30 fails because 30 is not
            // above 40. Since from starts at 0, even the first title must lie past offset 0.
            int from = 0;
            for (String title : shown) {
                int at = server.indexOf("\"" + title + "\"");
                assertTrue(types[tab] + " " + shown, at > from);
                from = at;
            }
            // Splitting on the quoted "title" key gives one piece more than there are keys, so
            // length minus 1 is the number of comics the server returned, and it must equal the
            // number of rows shown.
            assertEquals(types[tab], server.split("\"title\"").length - 1, shown.size());

            list.getChildAt(0).performClick();
            Intent details = shadowOf(rank).getNextStartedActivity();
            assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The server text must hold the started intent's manga_id directly before the first
            // shown title, which proves the row opened its own comic.
            assertTrue(server.contains("\"id\":" + details.getIntExtra("manga_id", -1) + ",\"title\":\"" + shown.get(0) + "\""));
        }
    }
}
