/*
 * Opens the local catalogue from Mine, passing null to openMine, and checks its single topic row.
 * It then checks that the first cover, the search icon and the second icon open the details
 * screen, the search screen and a web page titled with the disclaimer. Each started call returns
 * the intent of the screen that was launched, so its extras can be checked.
 */
package com.torvovio.gp.online.ui.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.ui.search.SearchActivity;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The switched catalogue: Mine's entry opens the local catalogue's topics, its search and its disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class SecretJobsTest extends MineScreen {

    @Test
    public void theLocalCatalogueShowsItsTopicsSearchAndDisclaimer() throws Exception {
        SecretActivity secret = open(openMine(null), R.id.localBook, SecretActivity.class);
        RecyclerView list = secret.findViewById(R.id.rv_content);
        // Exactly one topic row is expected; the 1080 by 2000 layout binds it so that position 0
        // has a holder.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        View topic = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Collection", ((TextView) topic.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Lantern Street", ((TextView) topic.findViewById(R.id.tv_cartoon_title_one)).getText().toString());
        assertEquals("Salt and Iron", ((TextView) topic.findViewById(R.id.tv_cartoon_title_two)).getText().toString());
        // Titles one and two are filled, while tv_size_three is GONE.
        assertEquals(View.GONE, topic.findViewById(R.id.tv_size_three).getVisibility());

        topic.findViewById(R.id.img_cartoon_one).performClick();
        Intent details = started(CartoonDetailsActivity.class);
        // The first cover opens comic 51.
        assertEquals(51, details.getIntExtra("manga_id", -1));

        secret.findViewById(R.id.right_icon).performClick();
        started(SearchActivity.class);
        secret.findViewById(R.id.right_icon_2).performClick();
        // right_icon_2 opens CommonWebActivity with the disclaimer string as its title extra.
        assertEquals(secret.getString(R.string.disclaimer), started(CommonWebActivity.class).getStringExtra("title"));
    }
}
