/*
 * Builds a confirm dialog with an optional title, up to two buttons, and either a scrollable
 * plain-text message or a caller-supplied custom view. Builder setters only store values. create()
 * inflates the layout, applies them, caps the message area at 300 dp once it is laid out, and
 * returns the dialog unshown. A cancel listener detaches the layout listener that create()
 * installed.
 */
package com.torvovio.gp.online.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.vn.R;

/**
 * 系统提示框
 */

public class ConfirmDialog extends AppCompatDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through the
     * dialog class, so callers receive the dialog and a button constant.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        /**
         * By default the message is vertically centred and, horizontally, left at the start.
         */
        private int messageGravity = Gravity.CENTER_VERTICAL;
        private String positiveText, negativeText;
        private OnClickListener positiveListener, negativeListener;
        private boolean cancelable = true;  //返回键是否生效
        private int negativeTextColor;
        private int positiveTextColor;  //两个button的颜色值
        private int themeResId;  //主题
        private boolean canceledOnTouchOutside = true;  //是否可以外部点击取消
        /**
         * Used only when no message is set; a non-empty message always wins.
         */
        private View customView;
        /**
         * Kept in the Builder so the cancel listener can remove the same instance; each create()
         * call overwrites it.
         */
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;

        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;

        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;

        }

        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The view replaces every child of the content container, so it must not already have a
         * parent.
         */
        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = context.getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = context.getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns the dialog unshown and must run where the context can inflate views.
         */
        public ConfirmDialog create() {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with options
            ConfirmDialog dialog = new ConfirmDialog(context, themeResId == 0 ? R.style.DefaultDialogStyle : themeResId);
            View layout = layoutInflater.inflate(R.layout.dialog_common_confirm, null);
            // setContentView near the end installs this same layout again as the dialog's only
            // content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            TextView tvTitle = layout.findViewById(R.id.tv_confirm_title);
            // set the confirm message
            TextView message = layout.findViewById(R.id.message);
            // set the positive button text and it's click listener, if set
            TextView tvPositive = layout.findViewById(R.id.positiveButton);
            // set the negative button text and it's click listener, if set
            TextView tvNegative = (TextView) layout.findViewById(R.id.negativeButton);
            // display divider
            View vVerticalLine = layout.findViewById(R.id.vertical_line);

            LinearLayout llDialogTitle = layout.findViewById(R.id.ll_dialog_title);
            LinearLayout llDialogContent = layout.findViewById(R.id.ll_dialog_content);

            // The scroll view holds the message; the layout listener sets its height later.
            ScrollView sv = layout.findViewById(R.id.scrollView);
            // set the cancelable listener
            dialog.setCancelable(cancelable);
            // set dialog attribute
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // set the dialog title
            if (TextUtils.isEmpty(title)) {
                // Hides the whole title row, not just the text, when the title is null or empty.
                llDialogTitle.setVisibility(View.GONE);
            } else {
                llDialogTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            // show positive button
            if (null != positiveText) {
                // Unlike the title check, only null hides a button, so an empty string still shows
                // an empty, clickable button.
                tvPositive.setText(positiveText);
                if (null != positiveListener) {
                    // The click does not dismiss the dialog. The listener gets the dialog and
                    // BUTTON_POSITIVE and must dismiss it itself.
                    tvPositive.setOnClickListener(v -> {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    });
                }

                if (positiveTextColor != 0) {
                    tvPositive.setTextColor(context.getResources().getColor(positiveTextColor));
                }
            } else {
                // Either missing button hides the vertical line, which only makes sense between
                // two buttons.
                tvPositive.setVisibility(View.GONE);
                vVerticalLine.setVisibility(View.GONE);
            }

            // show negative button
            if (null != negativeText) {
                tvNegative.setText(negativeText);
                if (null != negativeListener) {
                    tvNegative.setOnClickListener(v -> {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    });
                }

                if (negativeTextColor != 0) {
                    tvNegative.setTextColor(context.getResources().getColor(negativeTextColor));
                }
            } else {
                tvNegative.setVisibility(View.GONE);
                vVerticalLine.setVisibility(View.GONE);
            }

            message.setGravity(messageGravity);

            // With neither a message nor a custom view, the default content stays in place with
            // the message empty and no height listener attached.
            if (!TextUtils.isEmpty(this.message)) {
                // Set as plain text, so any HTML tags are shown literally.
                message.setText(this.message);

                // limit the scroll area to 300dp once the message is laid out
                final ViewGroup.LayoutParams layoutParams = sv.getLayoutParams();
                // Runs on every layout pass of the message. A message laid out 450 dp tall sets
                // the scroll view to exactly 300 dp, so it scrolls, while a 120 dp message lets
                // the scroll view wrap its content. Width is reset to MATCH_PARENT in both cases.
                layoutListener = () -> {
                    if (message.getHeight() < ScreenUtils.dpToPx(context, 300.0F)) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        sv.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.height = ScreenUtils.dpToPx(context, 300.0F);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        sv.setLayoutParams(layoutParams);
                    }
                };

                message.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } else if (null != customView) {
                // 把布局放入线性布局中
                //移除原布局
                LinearLayout llDialogContent1 = layout.findViewById(R.id.ll_dialog_content);
                // Clears the default message views before the custom view is added at full width
                // and height.
                llDialogContent1.removeAllViews();
                //添加新布局
                llDialogContent1 = layout.findViewById(R.id.ll_dialog_content);
                llDialogContent1.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            dialog.setContentView(layout);
            // Removes the height listener only when the dialog is cancelled, by back or an outside
            // touch; a plain dismiss() does not run this. Below Jelly Bean the older removal
            // method is called, because the newer name does not exist there.
            dialog.setOnCancelListener(dialog1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    message.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                } else {
                    message.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                }
            });
            return dialog;
        }

    }

}
