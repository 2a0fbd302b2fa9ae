/*
 * Base class for the app's Robolectric tests. It starts a ContentServer and an SdkServer once per
 * class loader, and points the app's API base, the SDK host and Bugly's upload address at them. It
 * creates Firebase's provider before each test and drains the looper and resets LeakCanary's
 * watcher after each one. Subclasses use settle to let background threads post back, waitUntil to
 * poll for a condition, follow to launch the activity a screen started, and registerAndLogin to
 * reach a logged-in state.
 */
package com.torvovio.gp.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torvovio.gp.online.model.repository.UserRepository;
import com.google.firebase.provider.FirebaseInitProvider;
import com.tencent.bugly.crashreport.CrashReport;
import com.torvovio.stubserver.ContentServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/**
 * The host's part shared by the start and the job tests: the two stand-in servers on loopback with
 * the app's settings pointed at them, and a few moves a phone and its user make (waiting for work
 * that background threads post back, following a started activity, logging in).
 */
public abstract class AppHost {
    /**
     * Static, so both servers carry over from one test class to the next in the same class loader;
     * nothing here stops them.
     */
    protected static ContentServer content;
    protected static SdkServer sdk;

    @BeforeClass
    public static void startServers() throws Exception {
        // One pair for all the test classes that share a class loader: the app's network client
        // (a singleton) keeps the first address it is given.
        if (content == null) {
            content = ContentServer.start(0);
            sdk = SdkServer.start(0);
        }
        // Set again for every class, even when the servers already exist, so each class sees the
        // addresses of the first pair.
        System.setProperty("torvovio.api.base", content.baseUrl());
        System.setProperty("tgsdk.host", sdk.getHost());
        // Bugly's reports go to loopback as well (its public upload-address setting), never to its host.
        CrashReport.setServerUrl(content.baseUrl() + "rqd/async");
    }

    /** A phone creates the manifest's content providers as the app starts; Robolectric leaves Firebase's out. */
    @Before
    public void createProviders() {
        // Each test gets a new application, so the provider is set up again before every test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * A phone keeps running its main looper after the user's last tap (Butter Knife enables clicks
     * again from a post) and creates the application once per process; Robolectric creates it again
     * for each test in the same class loader, so the leak watcher that the last one installed is
     * forgotten.
     */
    @After
    public void betweenTests() throws Exception {
        // Drains what the last test posted, so none of it runs inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is reached by name through reflection, and setAccessible lets it be written
        // whatever its visibility; the null target in set means it is a static field.
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
        installed.setAccessible(true);
        installed.set(null, null);
    }

    /** Runs the main looper for a while, letting background threads post their results back. */
    protected static void settle(int rounds) throws InterruptedException {
        // Each round moves the looper clock 50 ms and sleeps 25 ms of real time, e.g. settle(30)
        // moves the clock 1.5 s.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** Runs the main looper until the condition holds (or about twenty seconds pass). */
    protected static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 800 rounds of 25 ms sleep make about twenty seconds; a condition that already holds
        // costs no rounds, and the result is read once more at the end.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity that the given one started, as the phone would. */
    protected static Activity follow(Activity from) {
        // Takes the started intent off the shadow's queue, so a second call looks at the activity
        // started after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        try {
            // Needs an intent with an explicit component, whose class name is loaded and must be
            // an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError, so a bad class name fails the test without callers
            // declaring ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    /** Registers a new account through the app's own login path and waits until the app is logged in. */
    protected static void registerAndLogin(String email, String password) throws InterruptedException {
        // The repository outlives a test class; a user left logged in by an earlier one signs out first.
        UserRepository.getInstance().logout();
        // The registration's login arrives in the background, so the check waits for it for up to
        // twenty seconds.
        UserRepository.getInstance().register(email, password);
        assertTrue("not logged in", waitUntil(() -> UserRepository.getInstance().isLoginIn()));
    }
}
