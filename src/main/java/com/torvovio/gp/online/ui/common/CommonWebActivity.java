/*
 * Builds a title bar above a WebView in code, without a layout file, and loads the url extra once
 * in onCreate. start is the entry point; it packs the title and url into the Intent under the same
 * keys read back here.
 */
package com.torvovio.gp.online.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.swipeback.SwipeBackActivity;

/**
 * @Description 通用网页页面：标题栏显示extra "title"，网页加载extra "url"
 */
public class CommonWebActivity extends SwipeBackActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitleText(getIntent().getStringExtra(KEY_TITLE));
        titleBar.setRightType(TitleBar.TYPE_NONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Links open inside this page instead of an outside browser.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 makes the WebView take all vertical space left under the
        // title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra(KEY_URL);
        // With no url extra the page stays blank instead of loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
