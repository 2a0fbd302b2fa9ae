/*
 * Drives the search screen in two ways. Opened from the home title bar, it goes through hot words,
 * live suggestions, a submitted search, the history and a pull for the next page. Opened directly,
 * it checks how repeated and blank keywords change the saved history. Results are read as lists of
 * text through HomeJobsTest's texts, and the history is read back raw from SharedPrefs under
 * sp_key_history as a JSON array.
 */
package com.torvovio.gp.online.ui.search;

import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.find;
import static com.torvovio.gp.online.ui.main.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torvovio.gp.online.AppHost;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.vn.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search from the home title bar: hot words, suggestions while typing, results and the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppHost {

    @Test
    public void hotWordsSuggestionsResultsAndHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(20);
        main.findViewById(R.id.searchButton).performClick();
        SearchActivity search = (SearchActivity) follow(main);
        settle(20);
        View root = search.getWindow().getDecorView();

        // hot words are comics: a tap opens the comic
        View hot = search.findViewById(R.id.flow_hot);
        // texts with View.NO_ID collects every text under flow_hot, here the four hot comic titles
        // in the server's order.
        assertEquals(List.of("Sky Harbor", "Night Library", "Pocket Knights", "Clockwork Cat"), texts(hot, View.NO_ID));
        ((android.view.ViewGroup) hot).getChildAt(1).performClick();
        // Child 1, Night Library, opens details with manga_id 4.
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("manga_id", -1));

        TextView keyword = search.findViewById(R.id.et_search);
        keyword.setText("Night");
        // Typing without submitting shows the suggestion list; the wait needs both that list to be
        // visible and exactly two titles anywhere under the decor view.
        assertTrue(waitUntil(() -> search.findViewById(R.id.rv_blur_search_result).getVisibility() == View.VISIBLE
                && texts(root, R.id.tv_cartoon_name).size() == 2));
        assertEquals(List.of("Night Library", "Pocket Knights"), texts(search.findViewById(R.id.rv_blur_search_result), R.id.tv_cartoon_name));

        // Submitting through the IME search action fills rv_search_result and saves Night as the
        // only history entry.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.rv_search_result);
        assertTrue(waitUntil(() -> texts(results, R.id.tv_cartoon_name).size() == 2));
        assertEquals(List.of("Author: Oto Vale", "Author: Ken Arata"), texts(results, R.id.tv_cartoon_author));
        assertEquals("[\"Night\"]", SharedPrefs.get(search, "sp_key_history", ""));

        // the next page is empty: the shown results stay
        View layout = search.findViewById(R.id.smartRefreshLayout);
        // pullUp asks for page 2; that page is empty, so the footer shows refresh_footer_allloaded
        // and the two results already shown are not cleared.
        pullUp(layout);
        assertTrue(waitUntil(() -> texts(layout, View.NO_ID).contains(search.getString(R.string.refresh_footer_allloaded))));
        assertEquals(List.of("Night Library", "Pocket Knights"), texts(results, R.id.tv_cartoon_name));
    }

    @Test
    public void historyPutsTheLastKeywordFirstAndABlankKeywordSearchesNothing() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView keyword = search.findViewById(R.id.et_search);
        // Searches Cat, Sky, Cat again and then blank spaces. The repeat moves Cat to the front
        // instead of storing a second copy, giving ["Cat","Sky"], and the spaces add nothing, so
        // the results still belong to the last real search.
        for (String word : new String[] {"Cat", "Sky", "Cat", "   "}) {
            keyword.setText(word);
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(10);
        }
        assertEquals("[\"Cat\",\"Sky\"]", SharedPrefs.get(search, "sp_key_history", ""));
        assertEquals(List.of("Clockwork Cat"), texts(search.findViewById(R.id.rv_search_result), R.id.tv_cartoon_name));

        // a new visit lists the history under the hot words; emptying the box goes back to them
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle(20);
        View hotAndHistory = again.findViewById(R.id.rv_hot_and_history);
        // The history rows use tv_cartoon_name too and are listed newest first.
        assertEquals(List.of("Cat", "Sky"), texts(hotAndHistory, R.id.tv_cartoon_name));
        TextView box = again.findViewById(R.id.et_search);
        box.setText("Sky");
        settle(2);
        // Typing hides rv_hot_and_history; clearing the box shows it again with no settle in
        // between, so the box reacts at once to empty text.
        assertEquals(View.GONE, hotAndHistory.getVisibility());
        box.setText("");
        assertEquals(View.VISIBLE, hotAndHistory.getVisibility());
    }

    /** Drags the finger up over a list, as a user asking for the next page. */
    public static void pullUp(View layout) throws InterruptedException {
        // Starts 10 px above the bottom edge at the horizontal centre, then makes ten moves 16 ms
        // apart, each 60 px higher, and lets go 600 px up. The layout must already have a size: at
        // height 0 the drag would start at y = -10.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
        settle(10);
    }
}
