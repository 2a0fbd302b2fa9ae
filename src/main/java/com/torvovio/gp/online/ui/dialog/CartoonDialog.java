/*
 * Builds a styled dialog with an optional top image, title, HTML message, up to two text buttons
 * and a close icon. Callers chain Builder setters that only store values, then call create().
 * create() inflates the layout, applies each stored option to its view and returns the dialog
 * without showing it. Unset options fall back to layout or builder defaults: theme 0 becomes
 * DefaultDialogStyle, icon 0 a default drawable, and empty texts hide their views.
 */
package com.torvovio.gp.online.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.vn.R;

/**
 * 自定义dialog
 */

public class CartoonDialog extends AppCompatDialog {
    public CartoonDialog(Context context) {
        super(context);
    }

    public CartoonDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds options until create(). One Builder can create several dialogs, each with fresh views
     * and the values current at that call.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private int iconResId;
        /**
         * In dp; create() converts it to pixels and applies it as the top margin of the content
         * block.
         */
        private int topMargin = 70;
        private int imageWidth = -1;  //与imageHeight同时使用
        /**
         * -1 on either size means the image keeps its layout size.
         */
        private int imageHeight = -1;
        /**
         * Passed to setGravity on the message view; by default the message is centred.
         */
        private int messageGravity = Gravity.CENTER;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private boolean cancelable = true;  //返回键是否生效
        /**
         * Button colours are color resource ids, not ARGB values; 0 keeps the layout's colour.
         */
        private int negativeTextColor;
        private int positiveTextColor;  //两个button的颜色值
        private int themeResId;  //主题
        private boolean canceledOnTouchOutside = true;  //是否可以外部点击取消
        private DialogInterface.OnDismissListener dismissListener;
        private boolean showDeleteButton = true;
        /**
         * -1 keeps the layout's size. Other values go to TextView.setTextSize, which reads them as
         * sp.
         */
        private int titleTextSize = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public CartoonDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CartoonDialog.Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public CartoonDialog.Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public CartoonDialog.Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;

        }

        public CartoonDialog.Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;

        }

        public CartoonDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;

        }

        public CartoonDialog.Builder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        /**
         * Resolves the string at once, so the context must be able to read resources when the
         * setter is called.
         */
        public CartoonDialog.Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public CartoonDialog.Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public CartoonDialog.Builder setTitleTextSize(int textSize) {
            this.titleTextSize = textSize;
            return this;
        }

        public CartoonDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CartoonDialog.Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public CartoonDialog.Builder setImageResource(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public CartoonDialog.Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        /**
         * Both values are dp. setImageSize(40, -1), for example, is ignored by create(), because
         * both values must differ from -1.
         */
        public CartoonDialog.Builder setImageSize(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener){
            dismissListener = listener;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public CartoonDialog.Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * An empty or null text hides this button in create(), even when a listener is given.
         */
        public CartoonDialog.Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public CartoonDialog.Builder setNegativeButton(int negativeButtonText,
                                                       DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public CartoonDialog.Builder setNegativeButton(String negativeButtonText,
                                                       DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each call rebuilds the whole view tree and returns the dialog unshown, so it must run
         * where the context can inflate and style views.
         */
        public CartoonDialog create() {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with options
            CartoonDialog dialog = new CartoonDialog(context, themeResId == 0 ? R.style.DefaultDialogStyle : themeResId);
            View layout = layoutInflater.inflate(R.layout.dialog_cartoon, null);
            // The setContentView call near the end installs this same view again as the dialog's
            // sole content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout rlContent = layout.findViewById(R.id.rl_dialog_content);
            RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
            // Applied unconditionally, so the default 70 dp is used unless setTopMargin changed
            // it.
            rlLayout.topMargin = ScreenUtils.dpToPx(context, topMargin);
            rlContent.setLayoutParams(rlLayout);

            // set the dialog title
            TextView tvTitle = layout.findViewById(R.id.tv_confirm_title);
            // set the confirm message
            TextView message = layout.findViewById(R.id.message);
            // set the positive button text and it's click listener, if set
            TextView tvPositive = layout.findViewById(R.id.positiveButton);
            // set the negative button text and it's click listener, if set
            TextView tvNegative = (TextView) layout.findViewById(R.id.negativeButton);
            ImageView ivIcon = layout.findViewById(R.id.img_title);
            if (imageWidth != -1 && imageHeight != -1){
                ViewGroup.LayoutParams ivIconLayoutParams = ivIcon.getLayoutParams();
                ivIconLayoutParams.width = ScreenUtils.dpToPx(context,imageWidth);
                ivIconLayoutParams.height = ScreenUtils.dpToPx(context,imageHeight);
                ivIcon.setLayoutParams(ivIconLayoutParams);
            }
            // display divider
            View dvDivider = layout.findViewById(R.id.divider);
            ImageView ivDelete = layout.findViewById(R.id.img_dialog_delete);
            // The close icon is shown by default. When tapped it always dismisses the dialog,
            // whatever the cancelable flags say.
            if (showDeleteButton) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            // set the cancelable listener
            dialog.setCancelable(cancelable);
            // set dialog attribute
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // set the top icon
            if (iconResId == 0) {
                ivIcon.setBackgroundResource(R.drawable.img_pay_dialog);
            } else {
                ivIcon.setBackgroundResource(iconResId);
            }
            // set the dialog title
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }

            if (titleTextSize != -1) {
                tvTitle.setTextSize(titleTextSize);
            }

            message.setGravity(messageGravity);

            // The text is parsed as HTML, so characters such as < and & in a plain message must be
            // escaped by the caller.
            if (!TextUtils.isEmpty(this.message)) {
                //支持html代码
                message.setText(Html.fromHtml(this.message));
            } else {
                message.setVisibility(View.GONE);
            }

            // A click calls the listener with this dialog and BUTTON_POSITIVE but does not dismiss
            // the dialog; the listener must do that if wanted. Without a listener the button shows
            // but does nothing.
            if (!TextUtils.isEmpty(positiveText)) {
                tvPositive.setText(positiveText);
                if (null != positiveListener) {
                    tvPositive.setOnClickListener(v -> {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    });
                }

                // getColor resolves the stored resource id only here, so an id that is not a color
                // resource throws at create().
                if (positiveTextColor != 0) {
                    tvPositive.setTextColor(context.getResources().getColor(positiveTextColor));
                }
            } else {
                // A missing positive text hides the button and the shared divider, so a one-button
                // dialog shows no separator.
                tvPositive.setVisibility(View.GONE);
                dvDivider.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ScreenUtils.dpToPx(context, 48.0F);
                params.rightMargin = ScreenUtils.dpToPx(context, 48.0F);
                tvPositive.setLayoutParams(params);
            }

            // Mirrors the positive branch with BUTTON_NEGATIVE; if both texts are empty, neither
            // button nor divider is shown.
            if (!TextUtils.isEmpty(negativeText)) {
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
                dvDivider.setVisibility(View.GONE);
                LinearLayout.LayoutParams paramsNegative = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsNegative.leftMargin = ScreenUtils.dpToPx(context, 48.0F);
                paramsNegative.rightMargin = ScreenUtils.dpToPx(context, 48.0F);
                tvNegative.setLayoutParams(paramsNegative);
            }

            ivDelete.setOnClickListener(v -> {
                dialog.dismiss();
            });

            dialog.setContentView(layout);
            // Fires for every dismissal, including the close icon, and the back key and outside
            // touches when those are enabled.
            if (dismissListener != null){
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

    }
}
