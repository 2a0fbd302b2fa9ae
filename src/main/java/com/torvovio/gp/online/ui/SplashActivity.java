/*
 * Shows a splash layout for about 1.5 seconds, then opens the guide screen on the very first
 * launch or the main screen afterwards, and finishes itself. The delay is posted from onResume on
 * a main-looper Handler and removed in onDestroy, so leaving early cancels navigation. When the
 * activity is destroyed it also reads its launch extras and may open a details, reader or web
 * screen from them.
 */
package com.torvovio.gp.online.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Set;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.guide.GuideActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.vn.R;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    private static final String FIRST_ENTER_KEY = "KEY_FIRST_ENTER";

    //启动页停留的时间
    private static final int SPLASH_DELAY_MS = 1500;

    private Handler handler;
    private NavigateRunnable navigateTask;

    @BindView(R.id.version_text)
    protected TextView mVersionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarDark(false);
        mVersionText.setText("2.5.2");

        handler = new Handler(getMainLooper());
        navigateTask = new NavigateRunnable();
    }

    /**
     * Collects the type, content and title extras, then dispatches on the type. "manga" and
     * "chapter" parse the content extra as an integer id, "h5" passes title and content to the web
     * screen, and any other type does nothing. A null key ends the whole method before anything is
     * launched.
     */
    private void handleFcmMessage() {
        if (getIntent().getExtras() != null) {
            Logger.logInfo("Splash ================== handleFcmMsg");
            String contentType = "";
            String contentId = "";
            String contentUrl = "";

            Set<String> set = getIntent().getExtras().keySet();
            if (set != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    if (key == null) {
                        return;
                    }
                    switch (key) {
                        case "torvovio_type":
                            // The casts assume each of these extras was put as a String.
                            contentType = (String) getIntent().getExtras().get(key);
                            break;
                        case "torvovio_content":
                            contentId = (String) getIntent().getExtras().get(key);
                            break;
                        case "torvovio_title":
                            contentUrl = (String) getIntent().getExtras().get(key);
                            break;
                        default:
                            break;
                    }
                }

                // Only the integer parse can throw here; a content of "12a" with type "manga", for
                // example, is logged and no screen opens.
                try {
                    switch (contentType) {
                        case "manga"://到达漫画详情
                            CartoonDetailsActivity.launch(this, Integer.valueOf(contentId));
                            break;
                        case "chapter"://到达章节
                            ReadActivity.start2(this, Integer.valueOf(contentId));
                            break;
                        case "h5"://到达网页
                            CommonWebActivity.start(this, contentUrl, contentId);
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    Logger.logInfo("Splash == invalid torvovio_content:" + contentId);
                }

                Logger.logInfo("Splash == torvovio_type:" + contentType +
                        "======mangago_content:" + contentId +
                        "======mangago_title:" + contentUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both timestamps are taken back to back, so their difference is about zero and the delay
        // stays near SPLASH_DELAY_MS.
        long prepareTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        // removeCallbacks in onDestroy drops every pending post of this runnable, including ones
        // from earlier resumes.
        handler.postDelayed(navigateTask, SPLASH_DELAY_MS - (currentTime - prepareTime));
    }

    @Override
    protected void onDestroy() {
        // Runs before the pending navigation is removed, and also when the finish() at the end of
        // NavigateRunnable destroys the activity.
        handleFcmMessage();

        if (null != handler)
            handler.removeCallbacks(navigateTask);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave the splash before navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true at most once while the preference is kept. The first call reads the default
     * true and immediately writes false, so every later call returns false, even in a new process.
     */
    public boolean initProgressDialog() {

        boolean isFirst = (boolean) SharedPrefs.get(getApplicationContext(), FIRST_ENTER_KEY, true);

        if (isFirst) {
            SharedPrefs.put(getApplicationContext(), FIRST_ENTER_KEY, false);
        }

        return isFirst;
    }

    /**
     * Picks the destination with initProgressDialog, which also consumes the first-launch flag,
     * then finishes so the splash is removed from the back stack.
     */
    class NavigateRunnable implements Runnable {

        @Override
        public void run() {
            if (initProgressDialog()) {
                CommonUtils.startActivityByClass(SplashActivity.this, GuideActivity.class);
            } else {
                CommonUtils.startActivityByClass(SplashActivity.this, MainActivity.class);
            }

            finish();
        }
    }
}
