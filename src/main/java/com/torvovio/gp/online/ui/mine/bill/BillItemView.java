/*
 * Row view for one bill entry. After inflation it binds its three text views, and setData stores
 * an entry and fills them with the date, a title that depends on the entry type, and the credit
 * change as a whole number.
 */
package com.torvovio.gp.online.ui.mine.bill;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

public class BillItemView extends LinearLayout {
    @BindView(R.id.title_text)
    protected TextView mTitleText;
    @BindView(R.id.time_text)
    protected TextView mTimeText;
    @BindView(R.id.value_text)
    protected TextView mValueText;
    private BillData billData;

    public BillItemView(Context context) {
        super(context);
    }

    public BillItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BillItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the child text views exist only once inflation
        // is done.
        ButterKnife.bind(this);
    }

    public void setData(final BillData billData) {
        BillItemView.this.billData = billData;
        bindData();
    }

    private void bindData() {
        // A null entry leaves whatever text the row showed before, which matters when rows are
        // reused.
        if (null != billData) {
            // longValue() is called on the operate time directly, so a null time throws
            // NullPointerException.
            mTimeText.setText(CommonUtils.formatDate(billData.getOperateTime().longValue(), "dd/MM/yyyy"));

            String title = "";
            // Type 1 builds a recharge title from the commodity's money and currency symbol, and
            // type 3 builds a purchase title from the manga title and chapter page index. Any
            // other type, or a missing commodity, manga or chapter, leaves the title empty.
            switch (billData.getType()) {
                case 1:
                    if (null != billData.getCommodity()) {
                        String currency = CommonUtils.getCurrencySymbol(getContext(), billData.getCommodity().getCurrency());
                        title = getResources().getString(R.string.recharge_earn, billData.getCommodity().getMoney(), currency);
                    }
                    break;
                case 3:
                    if (null != billData.getManga() && null != billData.getManga().getChapter())
                        title = getResources().getString(R.string.purchase_manga_cost, billData.getManga().getTitle(), billData.getManga().getChapter().getMangaPageIndex());
                    break;
                default:
                    break;
            }

            mTitleText.setText(title);

            Double changeCount = billData.getCreditsChangeDetail();
            // A null change shows 0. intValue truncates toward zero, so 12.7 shows 12 and -3.5
            // shows -3.
            changeCount = changeCount == null ? 0 : changeCount;
            mValueText.setText(String.valueOf(changeCount.intValue()));
        }
    }
}
