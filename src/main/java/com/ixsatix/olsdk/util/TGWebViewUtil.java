/*
 * Sets up a WebView with fixed scroll, focus and settings choices, and can load an HTML error page
 * read from a raw resource. configDefaultWebView loads nothing, so callers load content after it;
 * showErrorPage leaves the WebView as it was if the resource cannot be read.
 */
package com.ixsatix.olsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixsatix.olsdk.R;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;

public class TGWebViewUtil {
    public static void main(String[] args) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void configDefaultWebView(WebView webView) {
        webView.clearCache(true);
        // 水平、竖直滚动条消失
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.requestFocus(View.FOCUS_UP);

        // set Scrollbarstyle
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();

        // 是否可用js
        settings.setJavaScriptEnabled(true);

        // Enable Local Storage
        settings.setDomStorageEnabled(true);

        // 打开缓存功能
        settings.setAppCacheEnabled(true);
        // 8 * 1024 is 8192 bytes.
        settings.setAppCacheMaxSize(8 * 1024);

        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 设置使用默认编码格式
        settings.setDefaultTextEncodingName("utf-8");

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /** 加载错误页 */
    public static void showErrorPage(Activity act, WebView webView) {
        String errorPage = null;

        try {
            InputStream inErrorPage = act
                    .getResources()
                    .openRawResource(R.raw.tg_error_page);
            // Reads the whole resource into one string with the platform default charset.
            errorPage = IOUtils.toString(inErrorPage);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // With a null base URL, relative links in the page resolve against no site.
        webView.loadDataWithBaseURL(null, errorPage, "text/html", "utf-8", null);
    }

}
