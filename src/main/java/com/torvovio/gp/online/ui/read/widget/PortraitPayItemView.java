/*
 * Shows a payment prompt for one chapter. setData stores a ReadPageData.PayInfo and at once
 * redraws the title, charge, balance and button texts from it and from the login state in
 * UserRepository. The text views are bound by ButterKnife only once inflation finishes, so setData
 * must come after that. Taps on the recharge button are logged and passed to the listener given
 * through setRechargeClickListener.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.vn.R;

public class PortraitPayItemView extends RelativeLayout
{

    @BindView(R.id.chapter_title_text)
    protected TextView mChapterTitle;

    @BindView(R.id.charge_text)
    protected TextView mChargeText;

    @BindView(R.id.balance_text)
    protected TextView mBalanceText;

    @BindView(R.id.recharge_button)
    protected TextView mTvDoPay;

    /**
     * Last data passed to setData; refreshContent does nothing while it is null.
     */
    private ReadPageData.PayInfo pageData;

    /**
     * Receives recharge-button taps; may stay null, in which case a tap is only logged.
     */
    private OnClickListener clickListener;


    public PortraitPayItemView(Context context)
    {
        super(context);
    }

    public PortraitPayItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PortraitPayItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding here, after the layout's children exist, fills the @BindView fields; before this
        // point they are null, and refreshContent would fail on them.
        ButterKnife.bind(this);
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    @OnClick(R.id.recharge_button)
    public void onRechargeClick(View view)
    {
        Logger.logDebug("onRechargeClick");
        if (clickListener != null)
        {
            clickListener.onClick(view);
        }
    }

    public void setData(ReadPageData.PayInfo data)
    {
        pageData = data;
        refreshContent();
    }

    private void refreshContent()
    {
        if (pageData != null)
        {
            // When the discount price is 0 the prefix is empty, yet the format still adds the
            // separator: a title of "Ch 1" becomes "-Ch 1".
            final String desc = pageData.getDiscountPrice() != 0
                    ? getResources().getString(R.string.chapter_index, pageData.getDiscountPrice())
                    : "";
            mChapterTitle.setText(String.format("%s-%s", desc, pageData.getTitle()));

            UserRepository userRepository = UserRepository.getInstance();
            if (userRepository.isLoginIn())
            {
                String balance = getResources().getString(R.string.recharge_balance, pageData.getBalance());
                mBalanceText.setVisibility(VISIBLE);
                mBalanceText.setText(balance);
            }
            else
            {
                // INVISIBLE rather than GONE, so the balance line keeps its space and the layout
                // does not shift between logged-in and logged-out states.
                mBalanceText.setVisibility(INVISIBLE);
            }

            String charge = getResources().getString(R.string.some_meo_coin, pageData.getExpireTime());
            mChargeText.setText(charge);

            // Label choice: purchased gives read_pay_and_see; not purchased and logged in gives
            // read_goto_recharge; not purchased and logged out also gives read_pay_and_see.
            if (pageData.isPurchased())
            {
                mTvDoPay.setText(getResources().getString(R.string.read_pay_and_see));
            }
            else
            {
                if (UserRepository.getInstance().isLoginIn())
                {
                    mTvDoPay.setText(getResources().getString(R.string.read_goto_recharge));
                }
                else
                {
                    mTvDoPay.setText(getResources().getString(R.string.read_pay_and_see));
                }
            }
        }
    }

    public void setRechargeClickListener(OnClickListener listener)
    {
        clickListener = listener;
    }

}
