// Stand-in for SmartRefreshLayout 1.0.x's classic footer (not served by any registry): a line of text
// with a spinner that tells what pulling up does. The texts are shared statics: a pull up, b_3
// release, c loading, d_3 refreshing, e finished, f failed, g all loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Unlike the library's classic footer, which has an arrow beside its text that turns as the pull
 * passes the release point, this one holds only a spinner and a line of text, so nothing in it
 * moves while pulling.
 */
public class ClassicsFooter extends LinearLayout implements d {

    public static String a = "Pull up to load more";
    public static String b_3 = "Release to load more";
    public static String c = "Loading...";
    public static String d_3 = "Refreshing...";
    public static String e = "Load complete";
    public static String f = "Load failed";
    public static String g = "No more data";

    private final TextView title;
    private final ProgressBar progress;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        progress = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = pad / 2;
        addView(progress, progressParams);
        progress.setVisibility(GONE);
        title = new TextView(context);
        title.setText(a);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Text colour from a colour resource. */
    public ClassicsFooter f(int colorId) {
        title.setTextColor(getResources().getColor(colorId));
        return this;
    }

    /** Text size in sp. */
    public ClassicsFooter a(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ClassicsFooter a(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
            if (colors.length > 1) {
                title.setTextColor(colors[1]);
            }
        }
    }

    @Override
    public void a(@NonNull g kernel, int height, int extendHeight) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullToUpLoad:
                title.setText(a);
                progress.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                title.setText(b_3);
                break;
            case Loading:
                title.setText(c);
                progress.setVisibility(VISIBLE);
                break;
            case Refreshing:
                title.setText(d_3);
                progress.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void b_(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void a_(h refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void b(@NonNull h refreshLayout, int height, int extendHeight) {
        progress.setVisibility(VISIBLE);
    }

    @Override
    public int a(@NonNull h refreshLayout, boolean success) {
        progress.setVisibility(GONE);
        if (noMoreData) {
            return 0;
        }
        title.setText(success ? e : f);
        return 500;
    }

    @Override
    public boolean a(boolean noMoreData) {
        this.noMoreData = noMoreData;
        progress.setVisibility(GONE);
        title.setText(noMoreData ? g : a);
        return true;
    }
}
