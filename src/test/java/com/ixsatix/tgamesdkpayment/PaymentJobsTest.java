/*
 * Drives the SDK's payment flow from start to finish under Robolectric against a local SdkServer.
 * Each test calls popPayment to open the pay-type screen, taps one of the server's pay types, runs
 * the activities the SDK starts, and reads the outcome the SDK reports to an ITGPaymentResult. The
 * server runs once per class, and its host goes into the tgsdk.host property before any SDK call.
 * initSdk initialises the SDK singleton once, then gives each test a new SDK activity and user.
 * Results arrive from other threads, so every wait polls the main looper in short rounds with
 * sleeps between them.
 */
package com.ixsatix.tgamesdkpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;
import com.ixsatix.olsdk.util.iab.IabHelper;
import com.ixsatix.tgamesdkpayment.appact.TGAppPaymentActivity;
import com.ixsatix.tgamesdkpayment.payment.TGPaymentFortumoPayView;
import com.ixsatix.tgamesdkpayment.ui.TGNewPaymentActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import sdkserver.SdkServer;

/** The SDK's payment: pay-type screen, submission, Google Play billing and Fortumo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentJobsTest {
    /**
     * Shared by every test in the class; started in startServer and stopped in stopServer.
     */
    private static SdkServer server;
    /**
     * The activity most recently passed to TGSDK.init; the Fortumo helper reads the pay view's
     * intent from this activity's started activities.
     */
    private static Activity sdkActivity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start(0);
        // Published before initSdk runs, because the SDK's first init fetches from this host.
        System.setProperty("tgsdk.host", server.getHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() throws Exception {
        // The SDK is a singleton that outlives a test, so the full init with its fetch runs only
        // for the first test; later tests skip straight to the re-init below.
        if (!TGSDK.getInstance().isInit) {
            Application app = RuntimeEnvironment.getApplication();
            TGSDK.getInstance().onApplicationCreate(app, true, app.getPackageName());
            sdkActivity = Robolectric.buildActivity(Activity.class).setup().get();
            TGSDK.getInstance().init(sdkActivity, "app1");
            // At most 200 rounds, about five seconds of sleeping, for the first fetch to end; the
            // assertion fails the run if it is still going.
            for (int i = 0; i < 200 && TGSDK.getInstance().isIniting; i++) {
                idle();
            }
            assertFalse(TGSDK.getInstance().isIniting);
        }
        // A fresh SDK activity for this test (a second init leaves isIniting set, as it fetches nothing).
        sdkActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDK.getInstance().init(sdkActivity, "app1");
        // Cleared by hand so the test does not start with the SDK still marked as initialising.
        TGSDK.getInstance().isIniting = false;
        // Every test pays as the same user.
        TGSDK.getInstance().setTGUserId("10001");
        TGSDK.getInstance().setTGUserName("ann");
    }

    private static void idle() throws InterruptedException {
        // Runs the main-looper tasks that are due, then sleeps 25 ms of real time so worker
        // threads can post back; callers loop this to poll.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    /**
     * Turns each callback into a string in the shared reference, e.g. a success for order TG3 with
     * extra ext1 becomes "success:TG3:ext1"; a later callback overwrites an earlier one.
     */
    private static ITGPaymentResult recorder(final AtomicReference<String> result) {
        return new ITGPaymentResult() {
            public void paymentSuccess(String orderId, String extraData) { result.set("success:" + orderId + ":" + extraData); }
            public void paymentFail() { result.set("fail"); }
            public void paymentCancle() { result.set("cancel"); }
        };
    }

    private static String await(AtomicReference<String> result) throws InterruptedException {
        // Polls for up to 200 rounds, roughly five seconds, and stops at the first callback; the
        // test fails if none came.
        for (int i = 0; i < 200 && result.get() == null; i++) {
            idle();
        }
        assertNotNull(result.get());
        return result.get();
    }

    /** The app's recharge up to the pay-type screen. */
    private TGNewPaymentActivity openPayTypes(AtomicReference<String> result) throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The "ext1" passed here is what paymentSuccess hands back as its extra data.
        TGSDK.getInstance().popPayment(app, "gem_100", 1, 0.99f, "100 coins", "ext1", "", recorder(result));
        Intent next = null;
        // The pay-type screen is not started within the popPayment call, so the test polls for the
        // intent.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(TGNewPaymentActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent the SDK fired, so its extras reach the screen.
        return Robolectric.buildActivity(TGNewPaymentActivity.class, next).setup().get();
    }

    /** Taps a pay type and runs the submitting activity it starts. */
    private TGAppPaymentActivity choose(TGNewPaymentActivity screen, int payType) throws Exception {
        RecyclerView list = screen.findViewById(R.id.payment_list);
        // A RecyclerView binds view holders only after measure and layout; 1000 pixels of height
        // leave room for the header and all three rows, so the lookup below finds a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // Position 0 is the header; the server offers pay types 1, 2, 3 in order.
        list.findViewHolderForAdapterPosition(payType).itemView.performClick();
        // The click starts the submitting activity directly, so no polling is needed here.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TGAppPaymentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TGAppPaymentActivity.class, next).setup().get();
    }

    @Test
    public void closingThePayTypeScreenCancels() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        TGNewPaymentActivity screen = openPayTypes(result);
        // Moves the looper clock two seconds ahead so the new screen's delayed work has run before
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cancel", await(result));
        // A second back during the slide-out cancels nothing more.
        result.set(null);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Gives a delayed callback from the second press two seconds of clock in which to arrive
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(result.get());
    }

    @Test
    public void googlePlayPurchaseFlowWithoutPurchaseCancels() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // With no purchase queued through IabHelper, the Google Play path ends in a cancel.
        choose(openPayTypes(result), 3);
        assertEquals("cancel", await(result));
        // The payload's order id must match the last id the server issued, which shows the order
        // was submitted before billing began.
        assertEquals(TGSDK.getInstance().getPayLoad().optString("orderId"), server.orderIds().get(server.orderIds().size() - 1));
    }

    @Test
    public void googlePlayPurchaseSettledByTheTestSucceeds() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        TGNewPaymentActivity screen = openPayTypes(result);
        // Predicts the id the server will give this order: "TG" plus one more than the ids issued
        // so far, e.g. two earlier orders make it "TG3".
        String nextOrder = "TG" + (server.orderIds().size() + 1);
        // Marked paid before the order exists, so the server's check succeeds once the purchase
        // reaches it.
        server.markPaid(nextOrder);
        IabHelper.purchaseNextForTests("GPA.0001");
        choose(screen, 3);
        assertEquals("success:" + nextOrder + ":ext1", await(result));
    }

    @Test
    public void googlePlayPurchaseTheServerRejectsFails() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        TGNewPaymentActivity screen = openPayTypes(result);
        // A purchase is queued but the order is never marked paid, so the server's refusal turns
        // into a fail.
        IabHelper.purchaseNextForTests("GPA.0002");
        choose(screen, 3);
        assertEquals("fail", await(result));
    }

    /**
     * Runs a Fortumo payment with the given status on mp.PaymentActivity: 0 has the user back out,
     * 2 bills, 3 leaves it unpaid; the status is set back to 3 before the wait so it does not
     * carry into the next test.
     */
    private String fortumo(int billingStatus) throws Exception {
        mp.PaymentActivity.setBillingStatusForTests(billingStatus);
        AtomicReference<String> result = new AtomicReference<>();
        choose(openPayTypes(result), 2);
        // the order is submitted on a worker thread before the Fortumo screen opens
        Intent view = null;
        for (int i = 0; i < 200 && view == null; i++) {
            idle();
            view = shadowOf(sdkActivity).getNextStartedActivity();
        }
        assertNotNull(view);
        assertEquals(TGPaymentFortumoPayView.class.getName(), view.getComponent().getClassName());
        TGPaymentFortumoPayView payView = Robolectric.buildActivity(TGPaymentFortumoPayView.class, view).setup().get();
        // The pay view starts Fortumo's activity for a result during setup; that request is needed
        // to hand a result back.
        Intent pay = shadowOf(payView).getNextStartedActivityForResult().intent;
        if (billingStatus == 0) {
            // The user backs out of Fortumo's screen, which hands back no data.
            mp.PaymentActivity.setBillingStatusForTests(3);
            shadowOf(payView).receiveResult(pay, Activity.RESULT_CANCELED, null);
            // A cancelled result makes the pay view finish itself.
            assertTrue(payView.isFinishing());
            return await(result);
        }
        mp.PaymentActivity fortumo = Robolectric.buildActivity(mp.PaymentActivity.class, pay).setup().get();
        // The result code and data that Fortumo's activity set during its setup are delivered to
        // the pay view as if it had finished.
        shadowOf(payView).receiveResult(pay, shadowOf(fortumo).getResultCode(), shadowOf(fortumo).getResultIntent());
        mp.PaymentActivity.setBillingStatusForTests(3);
        return await(result);
    }

    @Test
    public void fortumoUnpaidFails() throws Exception {
        assertEquals("fail", fortumo(3));
    }

    @Test
    public void backingOutOfFortumoCancels() throws Exception {
        assertEquals("cancel", fortumo(0));
    }

    @Test
    public void fortumoBilledByTheTestSucceeds() throws Exception {
        String result = fortumo(2);
        // The expected order id comes from the SDK's payload, whichever id the server issued.
        assertEquals("success:" + TGSDK.getInstance().getPayLoad().optString("orderId") + ":ext1", result);
    }

    @Test
    public void payPalHasNoModuleAndFails() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        // Pay type 1 is offered by the server but leads to a fail.
        choose(openPayTypes(result), 1);
        assertEquals("fail", await(result));
    }

    @Test
    public void backWhileSubmittingCancels() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        TGAppPaymentActivity submitting = choose(openPayTypes(result), 3);
        submitting.onBackPressed();
        // The cancel is checked without waiting, so it must be reported within onBackPressed
        // itself.
        assertEquals("cancel", result.get());
        assertEquals(true, submitting.isFinishing());
        // The submit answer that comes later is ignored.
        for (int i = 0; i < 40; i++) {
            idle();
        }
        assertEquals("cancel", result.get());
    }
}
