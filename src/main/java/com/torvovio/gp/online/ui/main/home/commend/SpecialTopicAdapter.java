/*
 * Adapts topic sections for a multi-type RecyclerView, where each topic's type picks one of four
 * layouts. Each row shows a window of the topic's mangas, and the window's start offset is kept
 * per adapter position in indexMap. The change button moves that window forward by the layout's
 * column count and wraps to the start, then rebinds the row. The three bind helpers either fill a
 * slot with a manga or clear it, so a slot past the end of the list shows nothing. The more button
 * opens the full list for the topic.
 */
package com.torvovio.gp.online.ui.main.home.commend;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.delegate.ItemViewDelegate;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.SpecialTopicData;
import com.torvovio.gp.online.ui.cartoonlist.CartoonListActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.analytics.Analytics;
import com.torvovio.gp.vn.R;

import java.util.HashMap;
import java.util.List;

public class SpecialTopicAdapter extends MultiTypeAdapter<SpecialTopicData> {
  /**
   * Used to load images and to start the details and list activities.
   */
  private Context context;
  // Start index of the shown mangas for each adapter position.
  private HashMap<Integer, Integer> indexMap;

  SpecialTopicAdapter(Context context, List<SpecialTopicData> data) {
    super(context, data);
    this.context = context;
    // Offsets are keyed by position, not topic id, so a saved offset stays with a position even if
    // the topic at that position changes.
    indexMap = new HashMap<>();
    // There is one delegate per layout, and isForViewType routes each topic to the delegate whose
    // type equals the topic's type.
    addItemViewDelegate(new SpecialTopicItem(R.layout.item_main_content));
    addItemViewDelegate(new SpecialTopicItem(R.layout.item_main_content_two));
    addItemViewDelegate(new SpecialTopicItem(R.layout.item_main_content_three));
    addItemViewDelegate(new SpecialTopicItem(R.layout.item_main_content_four));
  }

  /**
   * Fills a slot with the title, subtitle and img_url image, and a tap opens details for the id
   * parsed with Integer.valueOf. A null manga clears the texts and image and sets a no-op
   * listener, so a recycled view keeps no earlier target.
   */
  private void bindCover(ItemViewHolder helper, final SpecialTopicData.MangasBean data, ImageView cover, int titleId, int contentId) {

    if (data != null) {
      helper.setText(titleId, data.getTitle());
      helper.setText(contentId, data.getEditor_subtitle());
      ImageLoader3.loadUrlFitXy(context, data.getImg_url(), cover, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);

      cover.setOnClickListener(v -> CartoonDetailsActivity.launch(context, Integer.valueOf(data.getId())));
    } else {
      helper.setText(titleId, "");
      helper.setText(contentId, "");
      cover.setImageResource(0);
      cover.setOnClickListener(v -> {
      });
    }
  }

  /**
   * Works like bindCover but loads getImgUrlMedium with the banner placeholder.
   */
  private void bindBanner(ItemViewHolder helper, final SpecialTopicData.MangasBean data, ImageView cover, int titleId, int contentId) {
    if (data != null) {
      helper.setText(titleId, data.getTitle());
      helper.setText(contentId, data.getEditor_subtitle());
      ImageLoader3.loadUrlFitXy(context, data.getImgUrlMedium(), cover, R.drawable.img_banner_placeholder, R.drawable.img_banner_placeholder);

      cover.setOnClickListener(v -> CartoonDetailsActivity.launch(context, Integer.valueOf(data.getId())));
    } else {
      helper.setText(titleId, "");
      helper.setText(contentId, "");
      cover.setImageResource(0);
      cover.setOnClickListener(v -> {
      });
    }
  }

  /**
   * Also fills the introduction text, and the click is set on the wrapper layout instead of on the
   * image.
   */
  private void bindCoverWithIntro(ItemViewHolder helper, final SpecialTopicData.MangasBean data, ImageView cover, RelativeLayout wrapper, int titleId, int contentId, int descId) {
    if (data != null) {
      helper.setText(titleId, data.getTitle());
      helper.setText(contentId, data.getEditor_subtitle());
      helper.setText(descId, data.getIntroduction());

      ImageLoader3.loadUrlFitXy(context, data.getImg_url(), cover, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
      wrapper.setOnClickListener(v -> CartoonDetailsActivity.launch(context, Integer.valueOf(data.getId())));
    } else {
      helper.setText(titleId, "");
      helper.setText(contentId, "");
      helper.setText(descId, "");
      cover.setImageResource(0);
      wrapper.setOnClickListener(v -> {
      });
    }
  }

  public class SpecialTopicItem implements ItemViewDelegate<SpecialTopicData> {
    private int layoutId;
    /**
     * This is the number of mangas in one page, which is also the step the change button moves.
     */
    private int columns;
    private int type;

    // Maps each layout to its topic type and the number of mangas it shows.
    public SpecialTopicItem(int layoutId) {
      this.layoutId = layoutId;
      // The column counts match the number of slots convert binds for each type: four for types 2
      // and 3, two for type 4 and three for type 1. An unknown layout falls back to type 1 with
      // three columns.
      switch (layoutId) {
        case R.layout.item_main_content:
          type=1;
          columns =3;
          break;
        case  R.layout.item_main_content_four:
          type=4;
          columns =2;
          break;
        case R.layout.item_main_content_three:
          type=3;
          columns =4;
          break;
        case R.layout.item_main_content_two:
          type=2;
          columns =4;
          break;
        default:
          columns =3;
          type=1;
          break;
      }
    }

    @Override public int getItemViewLayoutId() {
      return layoutId;
    }

    @Override public boolean isForViewType(SpecialTopicData item, int position) {
      return item.getType() == type;
    }

    @Override public void convert(ItemViewHolder holder, final SpecialTopicData data, final int position) {
      int size = getItemCount();
      // A position whose change button was never pressed starts at offset 0.
      int start = indexMap.get(position) != null ? indexMap.get(position) : 0;
      if (position >= 0 && position <= size ) {
        List<SpecialTopicData.MangasBean> items = data.getMangas();
        // A topic with no mangas returns before any view is bound.
        if (items == null || items.size() == 0) {
          return;
        }
        // This is the start of the next page; for example, offset 0 with 3 columns gives 3.
        final int changeIndex = start+columns;

        final int itemSize = items.size();

        holder.setText(R.id.tv_type, data.getTitle());
        // Change and more show only when the mangas fill more than one page; 3 items with 3
        // columns hide both.
        holder.setVisible(R.id.tv_change, itemSize > columns);
        holder.setVisible(R.id.tv_search_more, itemSize > columns);
        holder.setVisible(R.id.linear_cartoon,itemSize > 0);
        // A slot whose index reaches past the list gets null and is cleared; for example, type 1
        // with 5 items at offset 3 binds items 3 and 4 and clears the third slot.
        switch (data.getType()) {
          case 2:
            bindBanner(holder, items.size() > start ? items.get(start) : null, holder.getView(R.id.img_cartoon_one), R.id.tv_cartoon_title_one, R.id.tv_cartoon_content_one);
            bindBanner(holder, items.size() > start + 1 ? items.get(start + 1) : null, holder.getView(R.id.img_cartoon_two), R.id.tv_cartoon_title_two, R.id.tv_cartoon_content_two);
            bindBanner(holder, items.size() > start + 2 ? items.get(start + 2) : null, holder.getView(R.id.img_cartoon_three), R.id.tv_cartoon_title_three, R.id.tv_cartoon_content_three);
            bindBanner(holder, items.size() > start + 3 ? items.get(start + 3) : null, holder.getView(R.id.img_cartoon_four), R.id.tv_cartoon_title_four, R.id.tv_cartoon_content_four);
            break;
          case 3:
            bindBanner(holder, items.size() > start ? items.get(start) : null, holder.getView(R.id.img_cartoon_one), R.id.tv_cartoon_title_one, R.id.tv_cartoon_content_one);
            bindCover(holder, items.size() > start + 1 ? items.get(start + 1) : null, holder.getView(R.id.img_cartoon_two), R.id.tv_cartoon_title_two, R.id.tv_cartoon_content_two);
            bindCover(holder, items.size() > start + 2 ? items.get(start + 2) : null, holder.getView(R.id.img_cartoon_three), R.id.tv_cartoon_title_three, R.id.tv_cartoon_content_three);
            bindCover(holder, items.size() > start + 3 ? items.get(start + 3) : null, holder.getView(R.id.img_cartoon_four), R.id.tv_cartoon_title_four, R.id.tv_cartoon_content_four);
            break;
          case 4:
            bindCoverWithIntro(holder, items.size() > start ? items.get(start) : null, holder.getView(R.id.img_cartoon_one), holder.getView(R.id.rl_cartoon_wrapper_one), R.id.tv_cartoon_title_one, R.id.tv_cartoon_content_one, R.id.tv_cartoon_desc_one);
            bindCoverWithIntro(holder, items.size() > start + 1 ? items.get(start + 1) : null, holder.getView(R.id.img_cartoon_two), holder.getView(R.id.rl_cartoon_wrapper_two), R.id.tv_cartoon_title_two, R.id.tv_cartoon_content_two, R.id.tv_cartoon_desc_two);
            break;
          case 1:
          default:
            bindCover(holder, items.size() > start ? items.get(start) : null, holder.getView(R.id.img_cartoon_one), R.id.tv_cartoon_title_one, R.id.tv_cartoon_content_one);
            bindCover(holder, items.size() > start + 1 ? items.get(start + 1) : null, holder.getView(R.id.img_cartoon_two), R.id.tv_cartoon_title_two, R.id.tv_cartoon_content_two);
            bindCover(holder, items.size() > start + 2 ? items.get(start + 2) : null, holder.getView(R.id.img_cartoon_three), R.id.tv_cartoon_title_three, R.id.tv_cartoon_content_three);
            break;
        }
        // Shows the next page of mangas, wrapping back to the first one.
        holder.getView(R.id.tv_change).setOnClickListener(v -> {

          // Each press logs an analytics event that carries the topic id.
          Analytics.getInstance().onEvent("换一换", "id:" + data.getId());
          // With 5 items and 3 columns, the offset goes from 0 to 3; the next press gives a
          // changeIndex of 6, which is not below 5, so it wraps to 0.
          if (items.size() > changeIndex) {
            indexMap.put(position, changeIndex);
          } else {
            indexMap.put(position, 0);
          }
          // Rebinding this position makes convert read the new offset from indexMap.
          notifyItemChanged(position, false);
        });
        // Opens the full manga list for this topic by its id and title.
        holder.getView(R.id.tv_search_more).setOnClickListener(
            v -> CartoonListActivity.start(context, data.getId(), data.getTitle()));
      }

    }
  }
}
