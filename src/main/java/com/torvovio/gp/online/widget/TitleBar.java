/*
 * Provides a title bar that inflates its layout into itself, binds its child views, applies styled
 * attributes and sends clicks to an optional listener. The constructor must bind the views before
 * any setter runs, since every setter works on the bound children. A left click goes to the
 * listener when one is set, and otherwise finishes the top activity. The right icon and the right
 * text share a single right-action callback, while the second right icon has its own.
 */
package com.torvovio.gp.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.StyleRes;
import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.vn.R;

public class TitleBar extends RelativeLayout {

    /**
     * Values for setRightType, which selects which right-hand controls are shown.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ICON = 1;
    public static final int TYPE_NONE = 2;
    public static final int TYPE_ICON_DOUBLE = 3;

    @BindView(R.id.title_text)
    protected TextView mTitleText;

    @BindView(R.id.right_text)
    protected TextView mRightText;

    @BindView(R.id.left_icon)
    protected ImageView mLeftIcon;

    @BindView(R.id.right_icon)
    protected ImageView mRightIcon;
    @BindView(R.id.right_icon_2)
    protected ImageView mRightIcon2;

    @BindView(R.id.divider)
    protected View mDividerView;

    private OnTitleBarClickListener clickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its parent, so its views become children of the
        // title bar.
        View view = LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        ButterKnife.bind(this, view);
        StatusBarUtils.setupView(getContext(), view);
        // The bar spans the full screen width and uses the title bar height from resources.
        view.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(), getResources().getDimensionPixelOffset(R.dimen.title_bar_height)));
        // Attributes are read by index into the styleable array, so each index must match that
        // array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleRes.styleable.TitleBar, 0, 0);
        try {
            // Absent attributes come back as null or 0, and the matching setters ignore those
            // values, so the layout defaults remain.
            setLeftIcon(ta.getDrawable(2));
            setLeftIconWidth(ta.getDimensionPixelSize(4, 0));
            setLeftIconHeight(ta.getDimensionPixelSize(3, 0));
            setTitleText(ta.getString(12));
            setRightText(ta.getString(9));
            setRightIcon(ta.getDrawable(5));
            setRightIcon2(ta.getDrawable(6));
            setRightIconWidth(ta.getDimensionPixelOffset(8, 0));
            setRightIconHeight(ta.getDimensionPixelOffset(7, 0));
            setRightType(ta.getInt(10, 0));
            setBackgroundColor(ta.getColor(0, getResources().getColor(R.color.white)));
            setShowDivider(ta.getBoolean(11, true));
            setDividerColor(ta.getColor(1, getResources().getColor(R.color.color_e2e2e2)));
            // Click handlers are attached only after the views have been bound.
            bindClickListeners();
        } finally {
            ta.recycle();
        }
    }

    private void bindClickListeners() {
        // The right icon and the right text both report through onRightAction, so a listener
        // cannot tell them apart except by the view it receives.
        mRightIcon.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onRightAction(v);
            }
        });
        mRightIcon2.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onRightIcon2Action(v);
            }
        });
        mRightText.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onRightAction(v);
            }
        });

    }

    @OnClick({R.id.left_container, R.id.left_icon})
    protected void onLeftClick(View v) {
        if (clickListener != null) {
            clickListener.onLeftAction(v);
        } else {
            // With no listener set, a left click finishes the top activity.
            ActivityStack.getInstance().finishTop();
        }
    }

    public void setShowDivider(boolean show) {
        mDividerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        mDividerView.setBackgroundColor(color);
    }

    public void setLeftIcon(Drawable res) {
        if (res != null) {
            mLeftIcon.setImageDrawable(res);
        }
    }

    /**
     * The int overloads have no null or zero guard and pass the id straight to the view.
     */
    public void setLeftIcon(@DrawableRes int res) {
        mLeftIcon.setImageResource(res);
    }

    public void setTitleText(String text) {
        if (text != null) {
            mTitleText.setText(text);
        }
    }

    public void setTitleText(@StringRes int text) {
        mTitleText.setText(text);
    }

    public void setTitleSize(float size) {
        if (mTitleText != null) {
            mTitleText.setTextSize(size);
        }
    }

    /**
     * A width of 0 means "unset" and leaves the layout value in place.
     */
    public void setLeftIconWidth(int width) {
        if (width != 0) {
            mLeftIcon.getLayoutParams().width = width;
        }
    }

    public void setLeftIconHeight(int height) {
        if (height != 0) {
            mLeftIcon.getLayoutParams().height = height;
        }
    }

    public void setRightText(String res) {
        if (res != null) {
            mRightText.setText(res);
        }
    }


    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setRightTextColor(int resID) {
        if (mRightText != null) {
            mRightText.setTextColor(getResources().getColor(resID));
        }
    }

    public void setRightText(@StringRes int res) {
        mRightText.setText(res);
    }

    /**
     * Only TYPE_ICON_DOUBLE changes the second icon's visibility; the other types leave it as it
     * is. Unknown values change nothing.
     */
    public void setRightType(int type) {
        if (type == TYPE_TEXT) {
            mRightText.setVisibility(VISIBLE);
            mRightIcon.setVisibility(GONE);
        } else if (type == TYPE_ICON) {
            mRightText.setVisibility(GONE);
            mRightIcon.setVisibility(VISIBLE);
        }else if (type == TYPE_NONE) {
            mRightText.setVisibility(GONE);
            mRightIcon.setVisibility(GONE);
        } else if (type == TYPE_ICON_DOUBLE) {
            mRightText.setVisibility(GONE);
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon2.setVisibility(VISIBLE);
        }
    }

    public void setRightIcon(Drawable res) {
        if (res != null) {
            mRightIcon.setImageDrawable(res);
        }
    }
    public void setRightIcon2(Drawable res) {
        if (res != null) {
            mRightIcon2.setImageDrawable(res);
        }
    }

    public void setRightIcon(@DrawableRes int res) {
        mRightIcon.setImageResource(res);
    }

    public void setRightIcon2(@DrawableRes int res) {
        mRightIcon2.setImageResource(res);
    }

    public void setRightIconWidth(int width) {
        if (width != 0) {
            mRightIcon.getLayoutParams().width = width;
        }
    }

    public void setRightIconHeight(int height) {
        if (height != 0) {
            mRightIcon.getLayoutParams().height = height;
        }
    }

    public void setRightIconSelect(boolean flag) {
       mRightIcon.setSelected(flag);
    }

    public boolean isRightIconSelected() {
        return mRightIcon.isSelected();
    }


    /**
     * Passing null restores the default left behaviour of finishing the top activity.
     */
    public void setClickListener(OnTitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTitleBarClickListener {
        void onLeftAction(View leftView );
        void onRightAction(View rightView );
        void onRightIcon2Action(View v );
    }
}
