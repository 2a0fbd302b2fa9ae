/*
 * Checks BillActivity, reached from the wallet's right_text action, against the content server's
 * bills. paidRecharge posts an order straight to the content server's pay/order endpoint and
 * settles it there, so 24 paid recharges exist before the screen opens. Together with the sign-in
 * reward they make 25 rows: a first page of 20 and, after more is loaded, a second page of 5. A
 * new user has exactly one bill, the sign-in reward.
 */
package com.torvovio.gp.online.ui.mine.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.vn.R;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bills: the wallet's "Bills" opens the user's bills from the server, twenty a page. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest extends MineScreen {

    /** A recharge the user made elsewhere: an order at the server, then paid by the provider. */
    private static void paidRecharge(int userId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(content.baseUrl() + "api/pay/order").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            // Every order is for commodity 1 from source google; the response's data field is the
            // order id that settleOrder takes.
            out.write(("{\"userId\":" + userId + ",\"commodityId\":1,\"source\":\"google\"}").getBytes(StandardCharsets.UTF_8));
        }
        String orderId = new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("data").getAsString();
        // settleOrder must report the order as paid, or the bill count below would not reach 25.
        assertTrue(content.settleOrder(orderId));
    }

    private static BillActivity openBills(String email) throws Exception {
        AssetActivity wallet = open(openMine(email), R.id.myAsset, AssetActivity.class);
        wallet.findViewById(R.id.right_text).performClick();
        return (BillActivity) follow(wallet);
    }

    private static int rows(BillActivity bills) {
        return ((RecyclerView) bills.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void billsPageInTwentiesAndStopAtTheLast() throws Exception {
        openMine("bills1@example.com");
        // The id is read after openMine has logged the user in; openBills(null) then reuses that
        // session without logging in again.
        int userId = UserRepository.getInstance().getUserInfo().getId();
        for (int i = 0; i < 24; i++) {
            paidRecharge(userId);
        }
        BillActivity bills = openBills(null);
        assertTrue(waitUntil(() -> rows(bills) == 20));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.smartRefreshLayout).getVisibility());
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        // Measuring and laying out at 1080 by 3000 creates the row views; a RecyclerView that was
        // never laid out has no children to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertTrue(shows(list.getChildAt(0), "60"));

        // The user pulls up at the end of the list: the next page (the 24 recharges and the sign-in) comes.
        SmartRefreshLayout refresh = bills.findViewById(R.id.smartRefreshLayout);
        // The listener is read from the private loadmoreListener field by reflection, so renaming
        // that field in the refresh library makes this test throw NoSuchFieldException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("loadmoreListener");
        listener.setAccessible(true);
        ((com.scwang.smartrefresh.layout.c.b) listener.get(refresh)).a(refresh);
        assertTrue(waitUntil(() -> rows(bills) == 25));
        list.measure(0, 0);
        // A taller layout of 6000 leaves room for all 25 rows, so position 24, the last, gets a
        // view holder.
        list.layout(0, 0, 1080, 6000);
        assertTrue(list.findViewHolderForAdapterPosition(24) != null);
        Field noMore = SmartRefreshLayout.class.getDeclaredField("noMoreData");
        noMore.setAccessible(true);
        // noMoreData set after the short second page (5 rows, fewer than 20) means the list stops
        // asking for more.
        assertTrue((Boolean) noMore.get(refresh));
    }

    @Test
    public void aNewUsersBillHoldsTheSignInReward() throws Exception {
        BillActivity bills = openBills("bills2@example.com");
        // The single row is the sign-in reward the home page gave the new user; the refresh layout
        // stays visible even with one row.
        assertTrue(waitUntil(() -> rows(bills) == 1));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.smartRefreshLayout).getVisibility());
    }
}
