package com.ixsatix.olsdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bradavia.commandcenter.Command;
import com.bradavia.commandcenter.CommandCenter;
import com.bradavia.commandcenter.CommandResult;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.arouter_service.ITGSDKLoginFB;
import com.ixsatix.olsdk.ui.TGDialog.OnTGDialogListener;
import com.ixsatix.olsdk.ui.TGDialog.TGDialogType;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGMoudleIsExist;
import com.ixsatix.olsdk.util.TGStringUtil;
import com.ixsatix.olsdk.util.TGWebViewUtil;

import org.json.JSONObject;

import java.util.Locale;

public class TGCenterActivity extends Activity {

    private static final TGLogUtil logUtil = new TGLogUtil(TGCenterActivity.class);
    /**
     * Set in onCreate; the handler, the callbacks and the static openCenter all use it, so none of
     * them may run before the activity is created.
     */
    static TGWebView centerView;
    /**
     * Bound to the looper of the thread that initializes this class; command callbacks post here
     * so that view updates run on that thread whichever thread the result arrives on.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 99: // 关闭界面
                _selfAct.finish();
                break;
            case 98: // 重新打开中心页面
                openCenter();
                break;
            case 1: // 渲染页面内容

                // Relative references in the HTML resolve against the SDK host. contextStr is
                // cleared afterwards so a later message 1 does not load the same page again.
                centerView.loadDataWithBaseURL(TGHelper.getHost(), contextStr, "text/html", "utf-8",
                        null);
                contextStr = null;
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Current activity instance, used by static code for finishing, dialogs and error tips.
     */
    private static Activity _selfAct;

    /**
     * True means the next page start is the first load after openCenter, so the back button stays
     * hidden; onPageStarted consumes it by setting it back to false.
     */
    static boolean backFlag = false;
    static ImageView backBtn;

    /**
     * Actions a center page can request. The link's "action" value is upper-cased and matched by
     * constant name, e.g. "showGift" becomes SHOWGIFT.
     */
    private enum CenterType {
        DOINVITE, /* 打开FB邀请 */
        /*
         * "action": "doInvite"
         */
        SHOWINVITE, /* 跳转到邀请编码页面 */
        /*
         * "action": "showInvite"
         */
        TGLOGOUT, /* 退出登出 */
        /*
         * "action": "tgLogout"
         */
        SHOWGIFT,/* 跳转到礼品码兑换页面 */
        /*
         * "action": "showGift"
         */
        GETGIFT,/* 领取礼品 */
        /*
         * "action": "getGift" <br/>"code": <br/>"giftId":
         */
        SHOWFEEDBACK,
        OPENURL, /* 用系统游览器打开网址 */
        /*
         * "action": "openURL", <br/> "urlStr": <br/>
         */

        ALERTCONFIRMDIALOG,/* 弹出提示框，点击“确定”后重新打开中心页面 */
        /* "action": "alertConfirmDialog",<br/>"msg":<br/> */
        NOVALUE

        ;

        /**
         * valueOf throws on null or unknown names, so any such key falls back to NOVALUE instead
         * of failing; e.g. "doinvite2" yields NOVALUE, which the dispatch switch ignores.
         */
        public static CenterType toCenterType(String key) {

            CenterType centerType = NOVALUE;
            try {
                centerType = CenterType.valueOf(key);
            } catch (Exception e) {
            }
            return centerType;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and the no-title feature are applied before setContentView, since
        // requestWindowFeature throws once content has been added.
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // Must be assigned before openCenter runs and before any listener can fire, because they
        // all reach the activity through this field.
        _selfAct = this;
        setContentView(R.layout.layout_tg_center);


        // Tells the host app, if it registered a view callback, that the center opened; finish
        // sends the matching close event.
        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_CENTER);
        }

        findViewById(R.id.closeImgBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                _selfAct.finish();
            }
        });
        backBtn = (ImageView) findViewById(R.id.backImgBtn);
        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back always returns to the root center page by fetching it again through the
                // handler, not by stepping through web history.
                mHandler.sendEmptyMessage(98);
            }
        });
        centerView = (TGWebView) findViewById(R.id.webViewCon);
        TGWebViewUtil.configDefaultWebView(centerView);
        centerView.setWebChromeClient(new TGWebChromeClient());
        centerView.setWebViewClient(new TGWebViewClient());


        openCenter();
    }

    /**
     * Starts an async fetch of the root center page, whose HTML arrives in viewPageListener.
     * backFlag is set before the fetch so that the page start for this load keeps the back button
     * hidden, while later sub-page loads show it.
     */
    public static void openCenter() {
        if (backBtn != null) {
            backBtn.setVisibility(View.INVISIBLE);
        }
        backFlag = true; // 第一次加载页面时不显示返回按钮
        centerView.showLoading();

        final Command command = new Command("ITGCenterModule", "openCenter");
        command.addCallback(viewPageListener);
        CommandCenter.getInstance().executeAsync(command);
    }

    /**
     * Shared result handler for every page fetch (center, gift, invite, feedback). On success the
     * data is cast to String and sent to the handler to render; on failure an error tip is shown.
     * In every case the loading indicator is hidden.
     */
    static Command.CommandCallback viewPageListener = new Command.CommandCallback() {

        @Override
        public void onCommandResult(CommandResult result) {
            logUtil.dev("viewPageListener").show();

            switch (result.getResultType()) {
            case Success:
                String content = (String) result.getData();
                logUtil.dev("viewPageListener :" + content).show();
                // Passed through a static field rather than the message, so if two results arrive
                // before message 1 is handled, the later one is rendered.
                contextStr = content;
                mHandler.sendEmptyMessage(1);
                break;
            case Failed:
                TGErrorUtil.showErrorTip(_selfAct, result);
                break;
            default:
                break;
            }
            centerView.hideLoading();
        }
    };
    private static String contextStr;

    /**
     * Keeps focus on the web view while pages load and replaces the page's JavaScript alerts with
     * a TGDialog.
     */
    public static class TGWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            view.requestFocus();

        }

        /**
         * Returning true tells WebView the alert is handled here, and the page script waits until
         * result.confirm() is called. That happens when the CONFIRM_TIP dialog closes, since that
         * dialog type always calls confirm on close.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            new TGDialog(_selfAct, message, TGDialogType.CONFIRM_TIP,
                    new OnTGDialogListener() {
                        @Override
                        public void confirm() {
                            // The web view and the JsResult are touched here, so the work is
                            // posted to the UI thread.
                            _selfAct.runOnUiThread(new Runnable() {
                                public void run() {
                                    centerView.hideLoading();
                                    result.confirm();
                                    result.confirm();
                                }
                            });
                        }
                    }).show();
            return true;
        }
    }

    /**
     * Catches the twgmp command links and follows the page lifecycle to toggle the loading
     * indicator and the back button.
     */
    public static class TGWebViewClient extends WebViewClient {

        /**
         * Each sub-page opener shows the loader and fetches its page with the same
         * viewPageListener, so the result renders into centerView the same way the root page does.
         */
        private void showGiftView() {
            centerView.showLoading();
            Command command = new Command("ITGCenterModule", "openShowGift");
            command.addCallback(viewPageListener);
            CommandCenter.getInstance().executeAsync(command);
        }

        private void showInviteView() {
            centerView.showLoading();
            Command command = new Command("ITGCenterModule", "openShowInvite");
            command.addCallback(viewPageListener);
            CommandCenter.getInstance().executeAsync(command);
        }

        /**
         * Maps the result code from the link to a tip. "0" is success and also passes giftId to
         * the host's invite callback when one is registered. "201" and "202" pick their own tips,
         * and anything else, null included, gives INVALID_OPERATION. After the user confirms the
         * tip, the root center page is fetched again.
         */
        private void getGift(String code, String giftId) {
            int tipStrId = -1;
            if ("0".equals(code)) {
                tipStrId = TGErrorUtil.GET_INVITE_SUCCESS;
                if (TGSDK.getInstance().getTGInviteResult() != null) {
                    TGSDK.getInstance().getTGInviteResult().getGift(giftId);
                }
            } else if ("201".equals(code)) {
                tipStrId = TGErrorUtil.GET_INVITE_NUM_NOT_ENOUGH;

            } else if ("202".equals(code)) {
                tipStrId = TGErrorUtil.GET_INVITE_ALREADY_LIVE;
            } else {
                tipStrId = TGErrorUtil.INVALID_OPERATION;
            }

            new TGDialog(_selfAct, _selfAct.getString(tipStrId), TGDialogType.CONFIRM_TIP,
                    new OnTGDialogListener() {
                        @Override
                        public void confirm() {
                            openCenter();
                        }
                    })
                    .show();
        }

        private void showFeedback() {
            centerView.showLoading();
            final Command command = new Command("ITGCenterModule", "openFeedback");
            command.addCallback(viewPageListener);
            CommandCenter.getInstance().executeAsync(command);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logUtil.dev("shouldOverrideUrlLoading : " + url).show();
            boolean flag = false;

            if (url.startsWith("http://twgmp/?")) {
                flag = true;
                if (url.endsWith("close")) {
                    mHandler.sendEmptyMessage(99);
                } else if (url.endsWith("reload")) {
                    mHandler.sendEmptyMessage(98);
                } else {
                    // flag is already true at this point, so even a link that fails to parse, or
                    // has a blank action, is consumed after the invalid-operation tip.
                    JSONObject jsonObj = TGHelper.getDicFromURL(url);
                    if (jsonObj == null) {
                        TGErrorUtil.showErrorTip(_selfAct,
                                _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return flag;
                    }

                    String action = TGStringUtil.getStrFromJsonObjByKey("action", jsonObj);
                    if (action == null || (action != null && "".equals(action.trim()))) {
                        TGErrorUtil.showErrorTip(_selfAct,
                                _selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return flag;
                    }

                    // Locale.ROOT keeps upper-casing independent of the device language, so a
                    // letter such as 'i' always maps to 'I' and matches the constant names.
                    CenterType centerType = CenterType.toCenterType(action.toUpperCase(Locale.ROOT));
                    switch (centerType) {
                    case DOINVITE:
                        // The cached invite flag makes this action run once; it is set even when
                        // the routed module is absent, and nothing in this class clears it.
                        if (!TGCache.getInstance().isAPIDoInvite()) {
                            // The routed login service is called only when TGMoudleIsExist reports
                            // the "/facebook/tg/login" route as present.
                            if (TGMoudleIsExist.getInstanse().moudleIsExist("/facebook/tg/login")){
                            	((ITGSDKLoginFB) ARouter.getInstance()
                                      .build("/facebook/tg/login")
                                      .navigation())
                                      .invite();
                            }
                            TGCache.getInstance().setAPIDoInvite(true);
                        }
                        break;
                    case SHOWINVITE:
                        showInviteView();
                        break;
                    case SHOWGIFT:
                        showGiftView();
                        break;
                    case GETGIFT:
                        getGift(TGStringUtil.getStrFromJsonObjByKey("code", jsonObj),
                                TGStringUtil.getStrFromJsonObjByKey("giftId", jsonObj));
                        break;
                    case SHOWFEEDBACK:
                        showFeedback();
                        break;
                    case TGLOGOUT:
                        // Logs out first, then closes the activity through the handler, so finish
                        // still sends the close event.
                        TGSDK.getInstance().logout();
                        mHandler.sendEmptyMessage(99);
                        break;
                    case OPENURL:
                        // The link opens in an external viewer with this activity as the context,
                        // not the activity stored in TGSDK.
                        TGActivityTransform.openURL(
                                TGStringUtil.getStrFromJsonObjByKey("urlStr", jsonObj),
                                _selfAct);
                        break;
                    case ALERTCONFIRMDIALOG:
                        showConfirmDialog(TGStringUtil.getStrFromJsonObjByKey("msg", jsonObj));
                    default:
                        break;

                    }
                }
            }
            return flag;

        }

        /**
         * Builds the dialog on the UI thread; pressing OK fetches the root center page again
         * through message 98.
         */
        private void showConfirmDialog(final String message) {
            _selfAct.runOnUiThread(new Runnable() {
                public void run() {
                    new TGDialog(_selfAct, message, TGDialogType.CONFIRM_TIP,
                            new OnTGDialogListener() {
                                @Override
                                public void confirm() {
                                    mHandler.sendEmptyMessage(98);

                                }
                            }).show();
                }
            });
        }

        private void createObjForHefeng() {
            Obj obj = new Obj();
            obj.height = 150;
            obj.weight = 200;
            obj.gender = "unknown";
            obj.alive = true;
        }

        private void createObjForKairui() {
            Obj obj = new Obj();
            obj.gender = "female";
            obj.alive = true;
        }

        private static class Obj {
            double height, weight;
            String gender;
            boolean alive;
            double[] vitalStatistics;
            int age;
        }


        /**
         * Every page start shows the loader. Example: openCenter sets backFlag true, the root page
         * start resets it to false, and a later gift page start makes the back button visible.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logUtil.dev("onPageStarted url:" + url).show();
            centerView.showLoading();
            if (!backFlag) {
                if (backBtn != null) {
                    backBtn.setVisibility(View.VISIBLE);
                }
            } else {
                backFlag = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logUtil.dev("onPageFinished url:" + url).show();
            centerView.hideLoading();
        }

        /**
         * Replaces the content with the SDK error page and hides the loader so the view does not
         * stay in the loading state.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logUtil.dev("onReceivedError").show();
            TGWebViewUtil.showErrorPage(_selfAct, view);
            centerView.hideLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            logUtil.dev("onLoadResource").show();
        }


    }

    /**
     * Every close path ends here: the close button, message 99, logout and the close link. Loading
     * stops, the cached center flag goes back to false and the host's view callback gets the close
     * event before the activity finishes.
     */
    @Override
    public void finish() {
        centerView.stopLoading();
        TGCache.getInstance().setAPIDoCenter(false);
        centerView.hideLoading();
        if (TGSDK.getInstance().getTGViewResult() != null) {
            TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_CENTER);
        }
        super.finish();
    }

    public static void main(String[] args) {
    }

}
