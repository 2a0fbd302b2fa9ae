/*
 * Collapsible text block made of a content TextView and a toggle TextView, found by id after
 * inflation. The flag named expanded is true while the text is clamped to maxLines (the default)
 * and false while it is shown in full. After setText marks needsMeasure, onMeasure counts lines
 * over up to three passes and records collapsedHeight and extraHeight. onClick animates the height
 * between those values with ExpandAnimation. setTextWithState saves the flag by position in a
 * shared SparseBooleanArray, so recycled list rows get back each item's state.
 */
package com.torvovio.gp.online.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovio.gp.online.StyleRes;
import com.torvovio.gp.vn.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final int DEFAULT_MAX_LINES = 3;
    private static final float DEFAULT_ALPHA = 0.7f;

    private boolean needsMeasure;
    /**
     * True means clamped: onMeasure keeps maxLines and onClick animates to collapsedHeight when it
     * becomes true.
     */
    private boolean expanded = true;
    private int maxLines;
    /**
     * Measured height with lines clamped and the toggle visible; the collapse animation ends here.
     */
    private int collapsedHeight;
    /**
     * Height of the full text plus compound padding, from getContentHeight; used to compute where
     * the expand animation ends.
     */
    private int extraHeight;
    private int animDuration;
    private float collapsedAlpha;
    private String expandText;
    private String collapseText;

    private int position;
    /**
     * Gap between this layout's bottom and contentView's bottom, read after layout through post;
     * ExpandAnimation subtracts it so the text leaves room for the toggle.
     */
    private int bottomPadding;
    private boolean animating;

    private OnExpandStateChangeListener expandListener;
    /**
     * Set only by setTextWithState; with plain setText it stays null and toggles are not saved.
     */
    private SparseBooleanArray expandStates;

    protected TextView contentView;
    protected TextView toggleView;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.HORIZONTAL) {
            // Horizontal is rejected because the height arithmetic stacks the toggle below the
            // content.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // Text that fits within maxLines keeps the toggle hidden, so taps on it do nothing; both
        // child views route clicks here.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        expanded = !expanded;
        toggleView.setText(expanded ? expandText : collapseText);

        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        animating = true;

        Animation animation;
        if (expanded) {
            // Collapsing animates from the current height down to collapsedHeight.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanding adds the full text height and removes the clamped text height; e.g. layout
            // 200, contentView 150 and extraHeight 400 give a target of 450.
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + extraHeight - contentView.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text starts dim at collapsedAlpha, and applyTransformation raises it back
                // toward 1.
                applyAlphaAnimation(contentView, collapsedAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;

                if (expandListener != null) {
                    // The listener gets the inverse of the flag, so true means the full text is
                    // now shown.
                    expandListener.onExpandStateChanged(contentView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Any running animation is cleared first, so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // while an animation is running to deny clicks
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // while in recycle-reusing views it needs measures again
        if (getVisibility() == View.GONE || !needsMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Cleared first so only the first measure after setText does the extra passes.
        needsMeasure = false;

        // Measure with all lines shown
        toggleView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Does the TextView have more lines than max lines?
        if (contentView.getLineCount() <= maxLines) {
            return;
        }

        // Read while all lines are laid out, before the clamp below shortens the text.
        extraHeight = getContentHeight(contentView);

        contentView.setMaxLines(maxLines);

        // Measure again with the toggle shown
        toggleView.setVisibility(View.VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Gets the margin between the TextView's bottom and the
        // ExpandableTextView's bottom
        contentView.post(() -> bottomPadding = getHeight() - contentView.getHeight());

        // Recorded from the clamped pass with the toggle shown.
        collapsedHeight = getMeasuredHeight();

        // When the saved state is full text, measure once more without the clamp so the view opens
        // full; collapsedHeight keeps the clamped value for the next collapse.
        if (!expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        // Requests the line-count passes on the next measure, since new text may wrap into a
        // different number of lines.
        needsMeasure = true;
        contentView.setText(text);

        // Empty or null text hides the view; onMeasure skips its passes while the view is GONE, so
        // needsMeasure stays set until it becomes visible.
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setTextWithState(@Nullable CharSequence text,
                                 @NonNull SparseBooleanArray stateArray,
                                 int position) {
        this.expandStates = stateArray;
        this.position = position;
        // Positions not yet in the array default to true, i.e. clamped.
        boolean state = stateArray.get(position, true);
        // Drops any height animation left over from the item previously bound to this recycled
        // view.
        clearAnimation();
        expanded = state;
        toggleView.setText(expanded ? expandText : collapseText);
        setText(text);

        // Undoes the fixed height ExpandAnimation leaves behind so the row is measured again; this
        // needs layout params, so the view must already be in a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // contentView is null until onFinishInflate runs, and "" is returned then.
        if (contentView == null) {
            return "";
        }

        return contentView.getText();
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleRes.styleable.ExpandableTextView);
        // Attribute indices: 4 gives maxLines, 1 the duration, 0 the alpha, 3 the expand label and
        // 2 the collapse label, each with a default when absent.
        maxLines = typedArray.getInt(4, DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        collapsedAlpha = typedArray.getFloat(0, DEFAULT_ALPHA);
        expandText = typedArray.getString(3);
        collapseText = typedArray.getString(2);
        if (expandText == null) {
            expandText = getContext().getString(R.string.comment_show_more);
        }
        if (collapseText == null) {
            collapseText = getContext().getString(R.string.comment_show_less);
        }

        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(View.GONE);
    }

    private void initViews() {
        // The inflated children must have these two ids, or findViewById returns null and the next
        // call throws.
        contentView = findViewById(R.id.expandable_text);
        contentView.setOnClickListener(this);

        toggleView = findViewById(R.id.expandflex_text);
        toggleView.setText(expanded ? expandText : collapseText);
        toggleView.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        view.setAlpha(alpha);
    }

    private static int getContentHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop at index lineCount is the bottom of the last line, i.e. the full text height;
        // getLayout must be non-null, so this runs only after a measure pass.
        int lineTop = layout.getLineTop(textView.getLineCount());
        int topBottom = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

        return lineTop + topBottom;
    }

    private static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;

        ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear blend from start to end height; e.g. start 200 and end 450 at
            // interpolatedTime 0.4 give 300.
            int height = (int) ((endHeight - startHeight)
                    * interpolatedTime + startHeight);
            // The text's max height follows the layout height minus bottomPadding, so the toggle
            // below stays visible during the animation.
            contentView.setMaxHeight(height - bottomPadding);

            // Ignore if no need to have the alpha animation
            if (Float.compare(collapsedAlpha, 1f) != 0) {
                // Alpha rises from collapsedAlpha to 1; with the default 0.7, interpolatedTime 0.5
                // gives 0.85.
                applyAlphaAnimation(contentView, collapsedAlpha
                        + interpolatedTime * (1 - collapsedAlpha));
            }

            // The layout height is written on every frame and stays fixed after the animation
            // until setTextWithState resets it to WRAP_CONTENT.
            target.getLayoutParams().height = height;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
