package com.ixsatix.tgamesdkloginfacebook.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.ShareHashtag;
import com.google.firebase.messaging.RemoteMessage;
import com.ixsatix.olsdk.api.TGInterface.FaceBookLoginInterface;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGShareResult;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.tgamesdkfmc.TGFireBaseSDK;
import com.ixsatix.tgamesdkfmc.TGFirebaseMessagingService;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppShareActivity;
import com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookInviteActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * The SDK's Facebook, Firebase and tracking jobs up to the point where the outside service would
 * answer: the Facebook SDK's own results are handed in as it hands them to an activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkFacebookJobsTest {
    private static SdkServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("tgsdk.host", server.getHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // A phone grants the manifest's normal permissions; Facebook's dialogs check INTERNET.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (!TGSDK.getInstance().isInit) {
            // The SDK's state outlives each test in this sandbox: set it up once.
            TGSDK.getInstance().onApplicationCreate(app, true, app.getPackageName());
            TGSDK.getInstance().init(activity, "app1");
        } else {
            // Each test has its own instrumentation: the SDK starts its screens from this test's activity.
            TGSDK.getInstance().setAct(activity);
            Method setCon = TGSDK.class.getDeclaredMethod("setCon", android.content.Context.class);
            setCon.setAccessible(true);
            setCon.invoke(TGSDK.getInstance(), activity);
        }
        for (int i = 0; i < 200 && TGSDK.getInstance().isIniting; i++) {
            idle();
        }
        assertFalse(TGSDK.getInstance().isIniting);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            idle();
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static FaceBookLoginInterface login(final AtomicReference<String> result) {
        return new FaceBookLoginInterface() {
            public void loginSuccess(TGSdkUser user) { result.set("ok:" + user.name + ":" + user.loginType); }
            public void loginFailed(int code, String message) { result.set("fail:" + code); }
        };
    }

    /** fbLogin opens Facebook's login screen for a result; returns that request. */
    private ShadowActivity.IntentForResult startFbLogin(AtomicReference<String> result) {
        TGFacebook.getInstance().fbLogin(activity, login(result));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void facebookLoginCancelReachesTheApp() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        ShadowActivity.IntentForResult started = startFbLogin(result);
        // What the host activity's onActivityResult hands on (the app's onActivityResult2).
        TGSDK.getInstance().onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null, true);
        assertEquals("fail:1000012", await(result));
    }

    @Test
    public void facebookLoginErrorReachesTheApp() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        ShadowActivity.IntentForResult started = startFbLogin(result);
        // The result Facebook's login screen returns when the login fails.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method error = resultClass.getDeclaredMethod("createErrorResult",
                Class.forName("com.facebook.login.LoginClient$Request"), String.class, String.class);
        error.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) error.invoke(null, null, "login failed", "190"));
        TGSDK.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, data, true);
        assertEquals("fail:1000012", await(result));
    }

    @Test
    public void facebookLoginAfterDetailsReachesTheApp() throws Exception {
        // What the getFacebookDetails command caches once Graph /me has answered.
        TGCache.getInstance().setTGFBId("fbapp");
        TGCache.getInstance().setTGFBUserId("4711");
        TGCache.getInstance().setTGFBNickname("Fay");
        TGCache.getInstance().setTGFBDetails("[]");
        TGSDK.getInstance().setFaceBookUserName("Fay");
        AtomicReference<String> result = new AtomicReference<>();
        TGFacebook.getInstance().isfblogin = true;
        TGFacebook.getInstance().setFaceBookLoginInterface(login(result));
        TGFacebook.getInstance().facebookLogin(TGFacebook.getInstance().fbLoginResultListener);
        assertEquals("ok:Fay:fb", await(result));
        assertTrue(TGSDK.getInstance().getTGUserToken() != null);

        // The next start logs the Facebook user in again; with no Facebook token left the app hears
        // that the auto-login failed.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        final AtomicReference<String> refreshed = new AtomicReference<>();
        com.ixsatix.tgamesdkloginpw.TGSDKAppLogin.getInstance().refreshToken(
                new com.ixsatix.olsdk.api.TGInterface.RefreshTokenInterface() {
                    public void refreshTokenSuccess(TGSdkUser user) { refreshed.set("ok:" + user.loginType); }
                    public void refreshTokenFailed(int code, String message) { refreshed.set("fail:" + code); }
                });
        assertEquals("fail:1000014", await(refreshed));
    }

    @Test
    public void shareLinkOpensTheShareScreenAndReportsSuccess() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        TGFacebook.getInstance().shareToFBLink(new ITGShareResult() {
            public void shareSucc() { result.set("ok"); }
            public void shareFail() { result.set("fail"); }
        }, "https://example.com/manga/1", "quote", new ShareHashtag.Builder().setHashtag("#manga").build());
        Intent opened = nextStarted(TGFacebookAppShareActivity.class);

        TGFacebookAppShareActivity share = Robolectric.buildActivity(TGFacebookAppShareActivity.class, opened).create().get();
        ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
        assertNotNull(dialog);
        assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());

        Intent answer = NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null);
        shadowOf(share).receiveResult(dialog.intent, Activity.RESULT_OK, answer);
        assertEquals("ok", await(result));
        assertTrue(share.isFinishing());
        assertEquals("fbShare", awaitReport("fbShare").get("action"));
    }

    @Test
    public void shareLinkCancelReachesTheApp() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        TGFacebook.getInstance().shareToFBLink(new ITGShareResult() {
            public void shareSucc() { result.set("ok"); }
            public void shareFail() { result.set("fail"); }
        }, "https://example.com/manga/2", "", null);
        Intent opened = nextStarted(TGFacebookAppShareActivity.class);
        TGFacebookAppShareActivity share = Robolectric.buildActivity(TGFacebookAppShareActivity.class, opened).create().get();
        ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
        // What Facebook's share screen returns when the user closes it.
        Intent answer = NativeProtocol.createProtocolResultIntent(dialog.intent, null,
                new com.facebook.FacebookOperationCanceledException());
        shadowOf(share).receiveResult(dialog.intent, Activity.RESULT_CANCELED, answer);
        assertEquals("fail", await(result));
        assertTrue(share.isFinishing());
    }

    @Test
    public void bitmapOpenGraphAndNamespaceSharesOpenFacebooksDialog() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        TGSDK.getInstance().shareToFBBitmap(new ITGShareResult() {
            public void shareSucc() { result.set("ok"); }
            public void shareFail() { result.set("fail"); }
        }, android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        TGFacebookAppShareActivity photo = Robolectric.buildActivity(TGFacebookAppShareActivity.class,
                nextStarted(TGFacebookAppShareActivity.class)).create().get();
        ShadowActivity.IntentForResult photoDialog = shadowOf(photo).getNextStartedActivityForResult();
        assertNotNull(photoDialog);
        // With no Facebook app and no login, Facebook's dialog answers that it can't show a photo.
        shadowOf(photo).receiveResult(photoDialog.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(photoDialog.intent, null,
                        new com.facebook.FacebookException("cannot show")));
        assertEquals("fail", await(result));

        TGFacebook.getInstance().shareToFBOpenGraph("news.reads", "article", "https://example.com/p.png",
                "Title", "Text", "https://example.com/manga/3");
        TGFacebookAppShareActivity graph = Robolectric.buildActivity(TGFacebookAppShareActivity.class,
                nextStarted(TGFacebookAppShareActivity.class)).create().get();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(graph).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TGFacebook.getInstance().share("comicapp", "read", "comic", "https://example.com/p.png", "Title",
                "Caption", "Text", "https://example.com/manga/4");
        com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookShareActivity named = Robolectric.buildActivity(
                com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookShareActivity.class,
                nextStarted(com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookShareActivity.class)).create().get();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(named).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void inviteReportsTheRecipients() throws Exception {
        TGCache.getInstance().setInviteTitle("Invite");
        TGCache.getInstance().setInviteMessage("Read with me");
        TGFacebook.getInstance().invite();
        Intent opened = nextStarted(TGFacebookInviteActivity.class);
        TGFacebookInviteActivity invite = Robolectric.buildActivity(TGFacebookInviteActivity.class, opened).create().get();
        ShadowActivity.IntentForResult dialog = shadowOf(invite).getNextStartedActivityForResult();
        assertNotNull(dialog);
        Bundle values = new Bundle();
        values.putString("request", "r1");
        values.putString("to[0]", "11");
        values.putString("to[1]", "22");
        Intent answer = NativeProtocol.createProtocolResultIntent(dialog.intent, values, null);
        shadowOf(invite).receiveResult(dialog.intent, Activity.RESULT_OK, answer);
        assertTrue(invite.isFinishing());
        assertEquals("11,22,", awaitReport("fbInvite").get("inviteIds"));

        // a request sent to nobody closes the screen too
        TGFacebook.getInstance().invite();
        TGFacebookInviteActivity none = Robolectric.buildActivity(TGFacebookInviteActivity.class,
                nextStarted(TGFacebookInviteActivity.class)).create().get();
        ShadowActivity.IntentForResult empty = shadowOf(none).getNextStartedActivityForResult();
        Bundle nobody = new Bundle();
        nobody.putString("request", "r2");
        shadowOf(none).receiveResult(empty.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(empty.intent, nobody, null));
        assertTrue(none.isFinishing());
    }

    @Test
    public void appInviteOpensItsScreen() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        TGSDK.getInstance().appInvite(new com.ixsatix.olsdk.api.result.ITGAppInviteResult() {
            public void appInviteSucc() { result.set("ok"); }
            public void appInviteFail() { result.set("fail"); }
        }, "https://example.com/app", "https://example.com/p.png");
        Intent opened = nextStarted(com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppInviteActivity.class);
        assertEquals("https://example.com/app", opened.getStringExtra("appLinkUrl"));
        // Facebook has retired App Invites: with no Facebook app the dialog can't show, so the app
        // hears that the invite failed and the see-through screen closes.
        Activity invite = Robolectric.buildActivity(com.ixsatix.tgamesdkloginfacebook.ui.TGFacebookAppInviteActivity.class, opened)
                .create().get();
        assertEquals("fail", await(result));
        assertTrue(invite.isFinishing());
    }

    /** The last activity started that is of this class (earlier tests leave others in the list). */
    private static Intent nextStarted(Class<?> clazz) {
        Intent found = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && clazz.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull(found);
        return found;
    }

    private static Map<String, Object> awaitReport(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<Map<String, Object>> reports = server.reports();
            synchronized (reports) {
                for (Map<String, Object> report : reports) {
                    if (action.equals(report.get("action"))) {
                        return report;
                    }
                }
            }
            idle();
        }
        throw new AssertionError("no report " + action);
    }

    @Test
    public void pushedNotificationReachesTheAppHandler() throws Exception {
        final AtomicReference<Map<String, String>> received = new AtomicReference<>();
        TGFireBaseSDK.getInstance().setItgfcmResult(received::set);
        Bundle push = new Bundle();
        push.putString("from", "sender1");
        push.putString("google.message_id", "m1");
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "New chapter");
        push.putString("gcm.n.body", "Chapter 3 is out");
        push.putString("torvovio_type", "chapter");
        push.putString("torvovio_content", "3");
        TGFirebaseMessagingService service = Robolectric.setupService(TGFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(push));
        Map<String, String> message = received.get();
        assertNotNull(message);
        assertEquals("New chapter", message.get("title"));
        assertEquals("Chapter 3 is out", message.get("body"));
        assertEquals("chapter", message.get("torvovio_type"));
        assertEquals("3", message.get("torvovio_content"));
        assertEquals("m1", message.get("google.message_id"));

        received.set(null);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("torvovio_type", "chapter");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(null, received.get());
    }

    @Test
    public void trackingSendsAppEvents() throws Exception {
        // Facebook's own log of each App Event it queues.
        com.facebook.FacebookSdk.setIsDebugEnabled(true);
        com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS);
        TGSDK.getInstance().onResume();
        TGSDK.getInstance().gameRoleRegisterSucc("role1");
        TGSDK.getInstance().gameRoleLoginSucc("role1");
        TGSDK.getInstance().onPaymentSucc(0.99f, "USD", 1);
        TGSDK.getInstance().onPause();
        idle();
        StringBuilder created = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("Created app event")) {
                created.append(item.msg).append('\n');
            }
        }
        String events = created.toString();
        assertTrue(events, events.contains("fb_mobile_complete_registration"));
        assertTrue(events, events.contains("Facebook Login"));
        assertTrue(events, events.contains("Purchased"));
        assertTrue(events, events.contains("\"_valueToSum\":0.99"));
    }
}
