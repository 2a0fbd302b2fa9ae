/*
 * Binds a list of JSON account records to RecyclerView rows, showing each record's username. Taps
 * on the text or on the image view are passed to one listener together with that row's record. The
 * list passed in is the one the adapter reads and returns from getLists. Row height comes from
 * setItemHeight and is applied on every bind.
 */
package com.ixsatix.olsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.R;

import java.util.List;

import org.json.JSONObject;

public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<JSONObject> lists;
    /**
     * Height given to each row's layout params at bind time. It stays 0 until setItemHeight is
     * called.
     */
    private int itemHeight;

    public AccountsAdapter(Context context, List<JSONObject> lists, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.lists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_item_layout, parent, false);
        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemViewHolder listItemHolder = (ListItemViewHolder) holder;

        // The params object is changed in place, so a recycled row gets its height reset on each
        // bind.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) listItemHolder.accounts_layout.getLayoutParams();
        // The divider is hidden only on the last row. Other rows set it visible again because a
        // recycled row may still be GONE. With 3 items, only position 2 hides it.
        if(position == getItemCount()-1) {
            listItemHolder.line_view_bottom.setVisibility(View.GONE);
        } else {
            listItemHolder.line_view_bottom.setVisibility(View.VISIBLE);
        }

        layoutParams.height = itemHeight;

        final JSONObject jsonObject = lists.get(position);
        String username = jsonObject.optString("username");
        if(username != null){
            listItemHolder.accounts_text.setText(username);
        }

        // Each bind replaces both click listeners, so a tap on a recycled row reports the record
        // most recently bound to it.
        listItemHolder.accounts_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, from the constructor or setOnItemClickListener, makes taps do
                // nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(jsonObject);
                }
            }
        });

        listItemHolder.username_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeClicked(jsonObject);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the same list the adapter reads from, so edits through it change what getItemCount
     * and binding see.
     */
    public List<JSONObject> getLists() {
        return lists;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout accounts_layout;
        public TextView accounts_text;
        public ImageView username_de;
        public View line_view_bottom;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            line_view_bottom = itemView.findViewById(R.id.line_view_bottom);
            accounts_layout = (RelativeLayout) itemView.findViewById(R.id.accounts_layout);
            accounts_text = (TextView) itemView.findViewById(R.id.accounts_text);
            username_de = (ImageView) itemView.findViewById(R.id.username_de);
        }
    }

    /**
     * Both callbacks receive the tapped row's own JSONObject: onItemClicked for the text,
     * onDeClicked for the image view.
     */
    public interface OnItemClickListener {
        void onItemClicked(JSONObject jsonObject);
        void onDeClicked(JSONObject jsonObject);
    }
}
