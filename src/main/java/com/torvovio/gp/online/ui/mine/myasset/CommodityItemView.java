/*
 * Shows one CommodityData row with a credit-count name, an optional bonus line, and the price on
 * the purchase button. The button's click handler is set once when the layout is inflated. It
 * reads the commodity and listener fields at click time, so a later setData or setClickListener
 * changes what is purchased without registering the handler again.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.model.entity.CommodityData;
import com.torvovio.gp.vn.R;

public class CommodityItemView extends RelativeLayout {
    @BindView(R.id.product_name_text)
    protected TextView mProductNameText;
    @BindView(R.id.reward_text)
    protected TextView mRewardText;
    @BindView(R.id.purchase_button)
    protected TextView mPurchaseButton;

    private CommodityData commodity;
    private PurchaseListener clickListener;

    public interface PurchaseListener {
        void onPurchase(CommodityData commodityData);
    }

    public CommodityItemView(Context context) {
        super(context);
    }

    public CommodityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // With no listener set the tap is ignored; the commodity is passed as it currently is,
        // which may be null before setData.
        mPurchaseButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPurchase(commodity);
            }
        });
    }

    public void setData(CommodityData commodity) {
        this.commodity = commodity;
        updateViews();
    }

    public void setClickListener(PurchaseListener clickListener) {
        this.clickListener = clickListener;
    }

    private void updateViews() {
        if (commodity != null) {
            Resources resources = getResources();

            mProductNameText.setText(resources.getString(R.string.some_meo_coin, commodity.getCredits()));

            // The bonus line is shown only for a non-null value above zero; for 0 or null it is
            // set to GONE. VISIBLE is set on the other branch because a reused row may have been
            // hidden earlier.
            if (commodity.getRewardCredits() != null && commodity.getRewardCredits() > 0) {
                String rewardTxt = "+" + resources.getString(R.string.some_meo_coin, commodity.getRewardCredits());
                mRewardText.setText(rewardTxt);
                mRewardText.setVisibility(VISIBLE);
            } else {
                mRewardText.setVisibility(GONE);
            }

            String currencyUnit = resources.getString(R.string.currency);
            // The price is joined to the currency string with no separator or number formatting,
            // so a price of 20000 gives 20000 followed directly by the currency string.
            String purchasePrice = commodity.getRealPrice() + currencyUnit;
            mPurchaseButton.setText(purchasePrice);
        }
    }
}
