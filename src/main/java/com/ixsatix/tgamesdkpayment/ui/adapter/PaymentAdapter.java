/*
 * Feeds the payment-type grid of the sheet: each TGPaymentType becomes a square cell that loads
 * its logo with Glide and reports its pay type to an OnImageClickListener when tapped. When the
 * header flag is set, position 0 is a full-width header row and every later position maps to list
 * index position - 1. getItemCount, getItemViewType, onBindViewHolder and the span lookup all
 * apply that same offset. The flag must be set before the adapter is attached, because
 * onAttachedToRecyclerView reads it once to install the span lookup.
 */
package com.ixsatix.tgamesdkpayment.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixsatix.olsdk.dataobjects.dataobjects.TGPaymentType;
import com.ixsatix.olsdk.util.TGUtil;
import com.ixsatix.tgamesdkpayment.R;

import java.util.List;

public class PaymentAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    OnImageClickListener onImageClickListener;
    /**
     * View-type codes; only TYPE_HEADER is tested, and any other type inflates an image cell.
     */
    private final int TYPE_HEADER = 10;
    private final int TYPE_IMAGE = 11;
    List<TGPaymentType> lists;
    private boolean isNeedHeader = false;
    public PaymentAdapter(Activity context, List<TGPaymentType> list, OnImageClickListener onImageClickListener){
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        this.lists = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item_header_layout, parent, false);
            holder = new ListItemHeaderHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_item_layout, parent, false);
            holder = new ListItemViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isNeedHeader) {
            if (position != 0) {
                final ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
                // The cell side is a fifth of the screen width less 30dp, the same figure the
                // activity uses to size the grid, so the rows fit its height; e.g. 198px on a
                // 1080px screen at density 3.
                int needsize = (int) ((TGUtil.getScreenWidth(context) - TGUtil.getDpValue(context, 30)) / 5);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) listItemViewHolder.root_item_layout.getLayoutParams();
                lp.height = needsize;
                lp.width = needsize;

                listItemViewHolder.root_item_layout.setLayoutParams(lp);

                RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) listItemViewHolder.payment_im.getLayoutParams();
                // The logo takes about three quarters of the cell through integer division: 198 -
                // 198 / 4 = 198 - 49 = 149px.
                imageLp.width = needsize - needsize / 4;
                imageLp.height = needsize - needsize / 4;
                // Shifted by one because the header occupies position 0.
                final Integer type = lists.get(position - 1).getPayType();

                RequestOptions options = new RequestOptions();
                // The default drawable shows while the logo loads and also when it fails to load.
                options.centerCrop().placeholder(R.drawable.pay_default).error(R.drawable.pay_default).priority(Priority.NORMAL);

                Glide.with(context).load(getImageUrl(type))
                        .apply(options).into(listItemViewHolder.payment_im);

                // Captures this cell's type; if the listener is null, the tap does nothing.
                listItemViewHolder.root_item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onClicked(type,listItemViewHolder.root_item_layout);
                        }
                    }
                });

            }
        } else {
            // Without a header, positions map straight to list indices; otherwise the binding
            // matches the branch above.
            final ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
            int needsize = (int) ((TGUtil.getScreenWidth(context) - TGUtil.getDpValue(context, 30)) / 5);
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) listItemViewHolder.root_item_layout.getLayoutParams();
            lp.height = needsize;
            lp.width = needsize;

            listItemViewHolder.root_item_layout.setLayoutParams(lp);

            RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) listItemViewHolder.payment_im.getLayoutParams();
            imageLp.width = needsize - needsize / 4;
            imageLp.height = needsize - needsize / 4;
            final Integer type = lists.get(position).getPayType();

            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.pay_default).error(R.drawable.pay_default).priority(Priority.NORMAL);
            Glide.with(context).load(getImageUrl(type))
                    .apply(options).into(listItemViewHolder.payment_im);

            listItemViewHolder.root_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onClicked(type,listItemViewHolder.root_item_layout);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header.
        if (isNeedHeader) {
            return lists.size() + 1;
        } else {
            return lists.size();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (isNeedHeader) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return ((getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1);
                    }
                });
            }
        }
    }

    public boolean isNeedHeader() {
        return isNeedHeader;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isNeedHeader) {
            return TYPE_HEADER;
        } else {
            return TYPE_IMAGE;
        }
    }


    public void setNeedHeader(boolean needHeader) {
        isNeedHeader = needHeader;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root_item_layout;
        public ImageView payment_im;

        public ListItemViewHolder(View view) {
            super(view);
            root_item_layout = (RelativeLayout) view.findViewById(R.id.root_item_layout);
            payment_im = (ImageView) view.findViewById(R.id.payment_im);
        }
    }

    public class ListItemHeaderHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root_item_layout;
        public ListItemHeaderHolder(View view) {
            super(view);
            root_item_layout = (RelativeLayout) view.findViewById(R.id.root_item_layout);
        }
    }

    /**
     * Builds the logo URL by inserting the pay type into a fixed path.
     */
    private String getImageUrl(int type){
        return "http://payment.example/platform/resources/images/paytype_"+type+"_logo.png";
    }


    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Receives the tapped pay type and the cell's layout, so the caller can disable the cell.
     */
    public interface OnImageClickListener {
        void onClicked(int type,RelativeLayout layout);
    }

}
