package com.ixsatix.olsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ixsatix.olsdk.api.TGInterface.FindPasswordInterface;
import com.ixsatix.olsdk.api.TGInterface.LoginInterface;
import com.ixsatix.olsdk.api.TGInterface.RefreshTokenInterface;
import com.ixsatix.olsdk.api.TGInterface.RegisterInterface;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGSdkUser;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.tgamesdkloginpw.TGSDKAppLogin;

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

import sdkserver.SdkServer;

/** The SDK's account jobs through its command centre and interceptors, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountJobsTest {
    private static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("tgsdk.host", server.getHost());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The SDK is set up once per process, as the app does; later tests reuse it. */
    @Before
    public void initSdk() throws Exception {
        if (TGSDK.getInstance().isInit) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        TGSDK.getInstance().onApplicationCreate(app, true, app.getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDK.getInstance().init(activity, "app1");
        for (int i = 0; i < 200 && TGSDK.getInstance().isIniting; i++) {
            idle();
        }
        assertFalse(TGSDK.getInstance().isIniting);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    private static String await(AtomicReference<String> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            idle();
        }
        assertNotNull(result.get());
        return result.get();
    }

    private static LoginInterface login(AtomicReference<String> result) {
        return new LoginInterface() {
            public void loginSuccess(TGSdkUser user) { result.set("ok:" + user.name); }
            public void loginFailed(int code, String message) { result.set("fail:" + code); }
        };
    }

    @Test
    public void registerThenLoginRefreshAndLogout() throws Exception {
        AtomicReference<String> registered = new AtomicReference<>();
        TGSDKAppLogin.getInstance().register("ann@example.com", "secret1", new RegisterInterface() {
            public void registerSuccess(TGSdkUser user) { registered.set("ok:" + user.name); }
            public void registerFailed(int code, String message) { registered.set("fail:" + code); }
        });
        assertEquals("ok:ann@example.com", await(registered));

        AtomicReference<String> wrong = new AtomicReference<>();
        TGSDKAppLogin.getInstance().logins("ann@example.com", "wrong12", login(wrong));
        assertEquals("fail:" + TGErrorUtil.USER_NAME_PASS_MISMATCH, await(wrong));

        AtomicReference<String> good = new AtomicReference<>();
        TGSDKAppLogin.getInstance().logins("ann@example.com", "secret1", login(good));
        assertEquals("ok:ann@example.com", await(good));

        AtomicReference<String> refreshed = new AtomicReference<>();
        TGSDKAppLogin.getInstance().refreshToken(refresh(refreshed));
        assertEquals("ok:ann@example.com", await(refreshed));

        TGSDK.getInstance().logouts();
        idle();
        AtomicReference<String> afterLogout = new AtomicReference<>();
        TGSDKAppLogin.getInstance().refreshToken(refresh(afterLogout));
        assertTrue(await(afterLogout).startsWith("fail"));
    }

    private static RefreshTokenInterface refresh(AtomicReference<String> result) {
        return new RefreshTokenInterface() {
            public void refreshTokenSuccess(TGSdkUser user) { result.set("ok:" + user.name); }
            public void refreshTokenFailed(int code, String message) { result.set("fail:" + code); }
        };
    }

    @Test
    public void loginChecksItsInputBeforeAnyRequest() throws Exception {
        AtomicReference<String> empty = new AtomicReference<>();
        TGSDKAppLogin.getInstance().logins("", "abcde1", login(empty));
        assertEquals("fail:1000001", await(empty));

        AtomicReference<String> malformed = new AtomicReference<>();
        TGSDKAppLogin.getInstance().logins("not-an-email", "abcde1", login(malformed));
        assertEquals("fail:1000003", await(malformed));

        AtomicReference<String> shortPassword = new AtomicReference<>();
        TGSDKAppLogin.getInstance().logins("ann@example.com", "abc", login(shortPassword));
        assertEquals("fail:1000013", await(shortPassword));
    }

    @Test
    public void findPasswordAnswersKnownAndUnknownAccounts() throws Exception {
        AtomicReference<String> registered = new AtomicReference<>();
        TGSDKAppLogin.getInstance().register("bea@example.com", "secret1", new RegisterInterface() {
            public void registerSuccess(TGSdkUser user) { registered.set("ok"); }
            public void registerFailed(int code, String message) { registered.set("fail"); }
        });
        await(registered);
        assertEquals("ok", await(findPassword("bea@example.com")));
        assertTrue(await(findPassword("nobody@example.com")).startsWith("fail"));
    }

    private static AtomicReference<String> findPassword(String email) {
        AtomicReference<String> result = new AtomicReference<>();
        TGSDKAppLogin.getInstance().findPassword(email, new FindPasswordInterface() {
            public void findPasswordSuccess() { result.set("ok"); }
            public void findPasswordFailed(int code, String message) { result.set("fail:" + code); }
        });
        return result;
    }

    @Test
    public void userCentreShowsTheServersPageAndFollowsItsLinks() throws Exception {
        Activity centre = Robolectric.buildActivity(com.ixsatix.olsdk.ui.TGCenterActivity.class).setup().get();
        android.webkit.WebView page = centre.findViewById(R.id.webViewCon);
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            idle();
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("User centre"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://twgmp/?action=showFeedback");
        for (int i = 0; i < 200 && !shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Feedback</h3>"); i++) {
            idle();
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Feedback</h3>"));

        // a link with no action: the SDK's tip says so and the centre stays
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://twgmp/?page=1");
        idle();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof com.ixsatix.olsdk.ui.TGDialog && tip.isShowing());
        assertEquals(centre.getString(TGErrorUtil.INVALID_OPERATION), ((android.widget.TextView) tip.findViewById(R.id.contentMsg)).getText().toString());
        assertFalse(centre.isFinishing());

        // the page's own close link
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, html.substring(html.lastIndexOf("href=\"") + 6, html.lastIndexOf("\">Close")));
        idle();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void dataAcquisitionReachesTheServer() throws Exception {
        TGSDK.getInstance().initGameInfo("r1", "role", "s1", "server", "game");
        for (int i = 0; i < 200 && server.reports().isEmpty(); i++) {
            idle();
        }
        assertEquals("role", String.valueOf(server.reports().get(0).get("roleName")));
    }
}
