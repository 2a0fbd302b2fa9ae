/*
 * Shows menu entries as square RecyclerView cells, each with its name and an icon picked by the
 * entry's type number. A tap on the icon sends only that type number to the listener. setItemWidth
 * sets both the cell size and the smaller icon size derived from it. Until it is called, both stay
 * 0.
 */
package com.ixsatix.olsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.dataobjects.TGMenuObject;
import com.ixsatix.olsdk.util.TGValueUtil;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnImageClickListener onImageClickListener;
    /**
     * Side length of each square cell, applied to both width and height of image_layout.
     */
    private int itemWidth;
	/**
	 * Icon side length. It is set only in setItemWidth, as the cell width minus twice
	 * TGValueUtil.getDpValue(context, 14).
	 */
	private int imageWidth;
    private List<TGMenuObject> lists;
    private boolean isNeedHeader = false;
    Context context;

    public MenuAdapter(Context context, List<TGMenuObject> lists, OnImageClickListener onImageClickListener) {
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        this.lists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_layout, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemViewHolder listItemHolder = (ListItemViewHolder) holder;

        // These casts need image_layout to sit directly in a LinearLayout and image_view in a
        // RelativeLayout, or binding throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItemHolder.image_layout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;

        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) listItemHolder.image_view.getLayoutParams();
        imageViewParams.width = imageWidth;
        imageViewParams.height = imageWidth;

        final TGMenuObject tgMenuObject = lists.get(position);
        // The background is set on every bind because rows are recycled. Types 0 through 7 each
        // map to one drawable.
        setItemBackground(tgMenuObject.getObjectType(), listItemHolder);

        listItemHolder.text_name.setText(tgMenuObject.getObjectName());

        listItemHolder.image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives only objectType, so two entries with the same type look
                // the same to it.
                if(onImageClickListener != null) {
                    onImageClickListener.onClicked(tgMenuObject.getObjectType());

                }
            }
        });
    }

    private void setItemBackground(int objectType, ListItemViewHolder listItemHolder) {

        ImageView image_view = listItemHolder.image_view;
        // A type outside 0 to 7 leaves the background unchanged. For example, a type 9 entry bound
        // to a row that last showed type 6 keeps that drawable.
        switch (objectType) {
            case 0:
                image_view.setBackgroundResource(R.drawable.menu_center);
                break;
            case 1:
                image_view.setBackgroundResource(R.drawable.menu_notice);
                break;
            case 2:
                image_view.setBackgroundResource(R.drawable.pop_fanpage);
                break;
            case 3:
                image_view.setBackgroundResource(R.drawable.menu_service);
                break;
            case 4:
                image_view.setBackgroundResource(R.drawable.menu_forum);
                break;
            case 5:
                image_view.setBackgroundResource(R.drawable.menu_moregame);
                break;
            case 6:
                image_view.setBackgroundResource(R.drawable.menu_logout);
                break;
            case 7:
                image_view.setBackgroundResource(R.drawable.menu_close);
                break;
	        default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout image_layout;
        public ImageView image_view;
        public TextView text_name;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            image_layout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
            image_view = (ImageView) itemView.findViewById(R.id.image_view);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

    /**
     * For example, itemWidth 200 with getDpValue returning 28 gives imageWidth 200 - 56 = 144. New
     * sizes apply only to cells bound afterward.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
	    imageWidth = itemWidth - TGValueUtil.getDpValue(context, 14)*2;
    }

    public interface OnImageClickListener {
        void onClicked(int objectType);
    }
}
