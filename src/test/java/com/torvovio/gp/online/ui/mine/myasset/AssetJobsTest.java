/*
 * Drives the wallet screen and the payment SDK's screens under Robolectric. openWallet opens
 * AssetActivity from the Mine tab and waits until three commodity rows exist and the balance
 * equals the server's credits. choose taps a row's buy button and then a pay-type tile.
 * buyWithFortumo continues through the SDK's payment and Fortumo screens, optionally settling the
 * order at the content server first, with the billing status that mp.PaymentActivity will report.
 * The tests compare the balance before and after: unchanged on failure, +330 and then +340 for a
 * settled Fortumo purchase, and +60 through Google Play.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.tgamesdkpayment.appact.TGAppPaymentActivity;
import com.ixsatix.tgamesdkpayment.payment.TGPaymentFortumoPayView;
import com.ixsatix.tgamesdkpayment.ui.TGNewPaymentActivity;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.main.book.BookJobsTest;
import com.torvovio.gp.online.ui.main.mine.MineScreen;
import com.torvovio.gp.online.ui.mine.PersonSetJobsTest;
import com.torvovio.gp.online.ui.mine.bill.BillActivity;
import com.torvovio.gp.vn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet: Mine > My coins, its commodities and a recharge through the SDK's payment. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest extends MineScreen {

    /** Logs a fresh user in and opens the wallet from the Mine tab, as the user does; it returns once the wallet's own refresh shows the server's balance. */
    static AssetActivity openWallet(String email) throws Exception {
        AssetActivity wallet = open(openMine(email), R.id.myAsset, AssetActivity.class);
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        // Three rows are the commodities the server lists. The balance wait comes next because the
        // wallet refreshes the balance after it opens.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3));
        // intValue drops any fraction, matching the whole number the balance label shows.
        String credits = String.valueOf(PersonSetJobsTest.onTheServer(UserRepository.getInstance().getUserId()).getCreditsBalance().intValue());
        assertTrue(waitUntil(() -> credits.equals(balance(wallet))));
        list.measure(0, 0);
        // Laying out the list creates view holders, so findViewHolderForAdapterPosition works in
        // choose and in the tests.
        list.layout(0, 0, 1080, 1000);
        return wallet;
    }

    private static String balance(Activity wallet) {
        return ((TextView) wallet.findViewById(R.id.balance_text)).getText().toString();
    }

    /** Taps a commodity's buy button and a tile of the SDK's pay-type screen (2 Fortumo, 3 Google Play). */
    private static void choose(AssetActivity wallet, int row, int tile) throws Exception {
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.purchase_button).performClick();
        TGNewPaymentActivity payTypes = Robolectric.buildActivity(TGNewPaymentActivity.class, started(TGNewPaymentActivity.class)).setup().get();
        RecyclerView types = payTypes.findViewById(com.ixsatix.tgamesdkpayment.R.id.payment_list);
        // The pay-type list fills in later; it needs more than two rows for tiles 2 and 3 to
        // exist.
        assertTrue(waitUntil(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 2));
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1000);
        types.findViewHolderForAdapterPosition(tile).itemView.performClick();
    }

    /** The payment provider's notice reaches the content server: the order the app made is paid. */
    private static void settleAtTheContentServer() {
        // The SDK's payload field extInfo carries the content server's order id for this purchase;
        // settleOrder must report success.
        assertTrue(content.settleOrder(TGSDK.getInstance().getPayLoad().optString("extInfo")));
    }

    /** Pays on the SDK's Fortumo screen and lets it answer. */
    private static void buyWithFortumo(AssetActivity wallet, int row, int billingStatus, boolean settle) throws Exception {
        choose(wallet, row, 2);
        // The SDK's payment activity is created so the flow goes on to the Fortumo pay view, which
        // then asks for a result.
        Robolectric.buildActivity(TGAppPaymentActivity.class, started(TGAppPaymentActivity.class)).setup();
        TGPaymentFortumoPayView payView = Robolectric.buildActivity(TGPaymentFortumoPayView.class, started(TGPaymentFortumoPayView.class)).setup().get();
        if (settle) {
            settleAtTheContentServer();
        }
        // The status is set before the Fortumo activity is built from pay and put back to 3 once
        // that activity has produced its result. The failure test passes 3 and the paid test
        // passes 2.
        mp.PaymentActivity.setBillingStatusForTests(billingStatus);
        Intent pay = shadowOf(payView).getNextStartedActivityForResult().intent;
        // Fortumo's service comes from the SDK server's app details, which the SDK fetched at the app's start.
        assertEquals(BookJobsTest.getJson(sdk.getHost() + "/sdk/common/v3/details").get("isstf").getAsString(), pay.getStringExtra("service_id"));
        mp.PaymentActivity fortumo = Robolectric.buildActivity(mp.PaymentActivity.class, pay).setup().get();
        mp.PaymentActivity.setBillingStatusForTests(3);
        shadowOf(payView).receiveResult(pay, shadowOf(fortumo).getResultCode(), shadowOf(fortumo).getResultIntent());
    }

    @Test
    public void walletShowsBalanceAndCommoditiesFromTheServer() throws Exception {
        AssetActivity wallet = openWallet("wallet1@example.com");
        // A new account gets 20 coins; the home page's sign-in may have added the day's reward.
        assertTrue(waitUntil(() -> !balance(wallet).isEmpty() && Integer.parseInt(balance(wallet)) >= 20));
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_name_text);
        TextView reward = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reward_text);
        // Row 1 is the 300-coin commodity; its 30-coin reward is shown with a leading plus sign.
        assertEquals(wallet.getString(R.string.some_meo_coin, 300), name.getText().toString());
        assertEquals("+" + wallet.getString(R.string.some_meo_coin, 30), reward.getText().toString());

        wallet.findViewById(R.id.right_text).performClick();
        assertTrue(follow(wallet) instanceof BillActivity);
    }

    @Test
    public void unpaidRechargeShowsTheFailureAndKeepsTheBalance() throws Exception {
        AssetActivity wallet = openWallet("wallet2@example.com");
        String before = balance(wallet);
        // Row 0 with status 3 and no settlement: the failure text must appear and the balance stay
        // as it was.
        buyWithFortumo(wallet, 0, 3, false);
        assertTrue(waitUntil(() -> shows(wallet, R.string.recharge_failed)));
        assertEquals(before, balance(wallet));
    }

    @Test
    public void rechargeSettledByTheProviderRaisesTheBalance() throws Exception {
        AssetActivity wallet = openWallet("wallet3@example.com");
        int before = Integer.parseInt(balance(wallet));
        // Row 1 is settled before paying, so the balance rises by 300 + 30; for example, 20
        // becomes 350, and then 360 once the dialog's task reward arrives.
        buyWithFortumo(wallet, 1, 2, true);
        // 300 coins and 30 more as the commodity's reward.
        assertTrue(waitUntil(() -> String.valueOf(before + 330).equals(balance(wallet))));
        // The success dialog; closing it reports the Recharge task, whose 10 coins come on top.
        android.app.Dialog paid = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The success dialog is the latest dialog shown, and it must still be open with the
        // success title.
        assertTrue(paid.isShowing() && shows(paid.getWindow().getDecorView(), wallet.getString(R.string.pay_success_alert_title)));
        paid.findViewById(R.id.positiveButton).performClick();
        assertTrue(waitUntil(() -> String.valueOf(before + 340).equals(balance(wallet))));
    }

    @Test
    public void googlePlayRechargeRunsWithTheSdkServersSettings() throws Exception {
        AssetActivity wallet = openWallet("wallet4@example.com");
        int before = Integer.parseInt(balance(wallet));
        choose(wallet, 0, 3);
        // Play's purchase, verified by the SDK server and paid at the content server
        sdk.markPaid("TG" + (sdk.orderIds().size() + 1));
        // Sets the Play order token that the next in-app purchase will return.
        com.ixsatix.olsdk.util.iab.IabHelper.purchaseNextForTests("GPA.wallet4");
        settleAtTheContentServer();
        // Building the SDK's payment activity after settlement lets the flow finish; row 0 adds 60
        // coins to the balance.
        Robolectric.buildActivity(TGAppPaymentActivity.class, started(TGAppPaymentActivity.class)).setup();
        assertTrue(waitUntil(() -> String.valueOf(before + 60).equals(balance(wallet))));
    }
}
