/*
 * Shows one AssetData entry as a coin-count name, a price in thousands, and a selected state on
 * the row and both texts. The views are bound when the layout finishes inflating. refreshViews
 * runs both then and in setData, so whichever happens last fills the views. While no data is set,
 * it leaves them unchanged.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.vn.R;

public class AssetItemView extends LinearLayout {
    @BindView(R.id.name_text)
    protected TextView mNameText;
    @BindView(R.id.price_text)
    protected TextView mPriceText;

    private AssetData assetData;

    public AssetItemView(Context context) {
        super(context);
    }

    public AssetItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        refreshViews();
    }

    public void setData(AssetData assetData) {
        this.assetData = assetData;
        refreshViews();
    }

    private void refreshViews() {
        if (assetData != null) {
            String name = getResources().getString(R.string.some_meo_coin, assetData.getCoinCount());
            mNameText.setText(name);

            // The float cast makes the division fractional: 1500 gives 1.5 rather than 1, and
            // 20000 gives 20.0.
            float thousands = (float) assetData.getRealPrice() / 1000;
            String priceTxt = getResources().getString(R.string.some_thousand_money, thousands);
            mPriceText.setText(priceTxt);

            // The selected flag is applied to the row and to each text, so selector-based styles
            // on all three change together.
            boolean selected = assetData.isSelected();
            setSelected(selected);
            mNameText.setSelected(selected);
            mPriceText.setSelected(selected);
        }
    }
}
