/*
 * Binds full search-result rows: cover image, title and author with the keyword highlighted,
 * joined category names, and a progress line with the latest chapter index and formatted hot
 * count.
 */
package com.torvovio.gp.online.base.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.SearchResultData;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.vn.R;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultData.ListBean> {
    private String keyword;

    public SearchResultAdapter(Context context, int layoutId, List<SearchResultData.ListBean> list) {
        super(context, layoutId, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(ItemViewHolder holder, SearchResultData.ListBean item, int position) {
        ImageLoader3.loadUrlFitXy(context, item.getImg_url(),
                (ImageView) holder.getView(R.id.img_cartoon),
                R.drawable.img_list_placeholder,
                R.drawable.img_list_placeholder);
        // The name is placed into the search_author format string, so highlight offsets must point
        // into that longer text.
        String author = String.format(context.getString(R.string.search_author), item.getAuthor().getName());

        int startTitleIndex = item.getTitle().toLowerCase().indexOf(keyword);
        // The +3 moves the index from the bare name into the formatted text, which lines up when
        // the format puts three characters before the name; a miss gives -1 + 3 = 2, failing the
        // >= 3 test below. Example: name "Oda" with keyword "od" gives 0 + 3 = 3, highlighting 3
        // to 5.
        int startAuthorIndex = item.getAuthor().getName().toLowerCase().indexOf(keyword) + 3;

        holder.setText(R.id.tv_cartoon_name,
                (startTitleIndex >= 0) ? CommonUtils.buildStyledText(context, startTitleIndex,
                        startTitleIndex + keyword.length(), 0,
                        context.getResources().getColor(R.color.color_ff9a6a),
                        item.getTitle())
                        : item.getTitle());
        holder.setText(R.id.tv_cartoon_author,
                (startAuthorIndex >= 3) ? CommonUtils.buildStyledText(context, startAuthorIndex,
                        startAuthorIndex + keyword.length(), 0,
                        context.getResources().getColor(R.color.color_ff9a6a),
                        author)
                        : author);
        List<SearchResultData.ListBean.CategoriesBean> categories = item.getCategories();
        // Each category title is followed by two spaces; with no categories the type text is not
        // set for this row.
        if (categories != null && categories.size() > 0) {
            StringBuilder categoriesSb = new StringBuilder();
            for (SearchResultData.ListBean.CategoriesBean category : categories) {
                categoriesSb.append(category.getTitle()).append("  ");
            }
            holder.setText(R.id.tv_cartoon_type, categoriesSb.toString());
        }
        Integer newestChapterId = item.getLatest_chapter().getManga_page_index();
        Double viewCount = item.getHot_count();

        Resources res = context.getResources();
        // Joins two resource strings with two spaces: the update text filled with the latest
        // chapter's page index, and the hot text filled with the count from
        // CommonUtils.formatCount.
        holder.setText(R.id.tv_cartoon_progress,
                res.getString(R.string.charts_update_to, newestChapterId) +
                        "  " + res.getString(R.string.detail_hot_count, CommonUtils.formatCount(context, viewCount.doubleValue())));
    }
}
