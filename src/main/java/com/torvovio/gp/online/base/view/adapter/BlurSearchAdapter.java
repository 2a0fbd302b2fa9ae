/*
 * Binds search-suggestion rows for a recycler list, showing each entry's title and author name and
 * highlighting the first place the current keyword occurs in either.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.content.Context;

import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.BlurSearchData;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.vn.R;

import java.util.List;

public class BlurSearchAdapter extends BaseRecyclerAdapter<BlurSearchData> {
    /**
     * Must be set before rows are bound: it is searched for in the lowercased title and author,
     * and its length sets where the highlight ends.
     */
    private String keyword;

    public BlurSearchAdapter(Context context, int layoutId, List<BlurSearchData> list) {
        super(context, layoutId, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(final ItemViewHolder holder, BlurSearchData item, int position) {
        String title = item.getTitle();
        String author = item.getAuthor().getName();

        // Example: title "One Piece" with keyword "pie" gives index 4, so the range 4 to 7 and the
        // highlight color go to buildStyledText; a miss gives -1 and the plain title is shown.
        int startTitleIndex = title.toLowerCase().indexOf(keyword);
        int startAuthorIndex = author.toLowerCase().indexOf(keyword);

        holder.setText(R.id.tv_cartoon_name,
                (startTitleIndex >= 0) ? CommonUtils.buildStyledText(context, startTitleIndex,
                        startTitleIndex + keyword.length(), 0,
                        context.getResources().getColor(R.color.color_ff9a6a),
                        item.getTitle())
                        : item.getTitle());
        holder.setText(R.id.tv_cartoon_author,
                (startAuthorIndex >= 0) ? CommonUtils.buildStyledText(context, startAuthorIndex,
                        startAuthorIndex + keyword.length(), 0,
                        context.getResources().getColor(R.color.color_ff9a6a),
                        item.getAuthor().getName())
                        : item.getAuthor().getName());
    }
}
