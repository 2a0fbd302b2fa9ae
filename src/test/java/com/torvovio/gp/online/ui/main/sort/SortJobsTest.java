/*
 * Opens the main screen's second tab and checks its category tabs against four expected names. For
 * the first two categories it compares the listed titles with the order of the content server's
 * "new" sort response, checks an introduction against the category list, and taps a row to start
 * CartoonDetailsActivity with that comic's id. It borrows post and texts from HomeJobsTest to call
 * the server and gather text views.
 */
package com.torvovio.gp.online.ui.main.sort;

import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.post;
import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.vn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sort tab: the stand-in's categories as tabs, each listing its comics newest first. */
@RunWith(RobolectricTestRunner.class)
public class SortJobsTest extends AppHost {

    @Test
    public void categoriesListTheirComicsNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(20);
        main.findViewById(R.id.main_tab2).performClick();
        assertTrue(waitUntil(() -> main.findViewById(R.id.ll_sort_content) != null
                && main.findViewById(R.id.ll_sort_content).getVisibility() == View.VISIBLE));
        View sort = main.findViewById(R.id.ll_sort_content);
        // The tab strip's first child holds one view per category, in the same order as the names
        // checked below; child cate - 1 is the tab for category id cate.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sort.findViewById(R.id.viewpager_tab)).getChildAt(0);
        assertEquals(List.of("Adventure", "Romance", "Comedy", "Mystery"), texts(tabs, View.NO_ID));

        ViewPager pager = sort.findViewById(R.id.viewPager);
        for (int cate : new int[] {1, 2}) {
            tabs.getChildAt(cate - 1).performClick();
            settle(5);
            assertEquals(cate - 1, pager.getCurrentItem());
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(cate - 1).getView();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            assertTrue(waitUntil(() -> list.getAdapter().getItemCount() > 1));
            List<String> shown = texts(list, R.id.tv_cartoon_title);
            String server = post("api/category/mangas?cate_id=" + cate + "&sort=new&page=1", null);
            // Counts the "title" keys in the raw JSON. n keys split the response into n + 1
            // pieces, so 4 comics give 5 pieces and 4 expected rows.
            assertEquals(server.split("\"title\"").length - 1, shown.size());
            int from = 0;
            for (String title : shown) {
                // Each title must appear later in the response than the previous one, so the list
                // keeps the server's order. A title the response lacks gives -1 and fails the
                // check against from.
                int at = server.indexOf("\"" + title + "\"");
                assertTrue(shown.toString(), at > from);
                from = at;
            }
            // The first row's introduction must appear as a quoted string in the category list
            // response.
            assertTrue(post("api/category/list", null).contains(
                    "\"" + texts(list, R.id.tv_cartoon_sim_introduction).get(0) + "\""));

            // The click is on child 1, but the id is matched against shown.get(0), the first title
            // gathered, so that child is the row carrying that title.
            list.getChildAt(1).performClick();
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The expected fragment assumes the id is followed directly by the title, with no
            // spaces in the JSON.
            assertTrue(server.contains("\"id\":" + details.getIntExtra("manga_id", -1) + ",\"title\":\"" + shown.get(0) + "\""));
        }
    }
}
