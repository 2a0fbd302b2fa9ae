/*
 * Shows a scrollable list of topic rows, each with up to three manga cards, using topics fetched
 * by SecretPresenter. initView attaches this activity to the presenter, then builds the views,
 * then starts the first load. A load can run again through pull-to-refresh, which passes true so
 * the presenter later stops the indicator, or through the retry button, which passes false. The
 * topics list is the adapter's own data and is refilled in place by showTopics.
 */
package com.torvovio.gp.online.ui.secret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.SpecialTopicData;
import com.torvovio.gp.online.ui.cartoonlist.CartoonListActivity;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.search.SearchActivity;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.listener.d;

import java.util.ArrayList;
import java.util.List;

public class SecretActivity extends MvpActivity implements SecretContract.View2 {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView mRecylerView;
    /**
     * Swaps the refresh layout's area between the loading, network-error, empty and content
     * layouts.
     */
    protected LoadAndRetryManager loadHolder;
    private SecretAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place and then notified,
     * not reassigned.
     */
    private List<SpecialTopicData> topics = new ArrayList<>();
    /**
     * Each row has three card slots. The "more" link appears only when a topic has more mangas
     * than this.
     */
    private final int spanCount = 3;
    /**
     * showLoading shows the loading layout only while this flag is true.
     */
    private boolean firstLoad = true;

    protected SecretPresenter newPresenter() {
        return new SecretPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secret;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SecretPresenter) presenter).attachView(this);
        initViews();
        loadData();
    }

    private void initViews() {
        loadHolder = LoadAndRetryManager.create(mRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public int getNetErrorLayout() {
                return R.layout.base_layout_net_error;
            }

            @Override
            public int getEmptyLayout() {
                return R.layout.base_layout_empty;
            }

            @Override
            public void bindRetry(View netErrorView) {
                // The retry button reloads with refresh false, because no pull-to-refresh
                // indicator is running to stop.
                netErrorView.findViewById(R.id.tv_retry).setOnClickListener(v -> {
                    ((SecretPresenter) presenter).loadTopics(false);
                });
            }
        });
        mRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mRecylerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SecretAdapter(this, R.layout.item_secret_list, topics);
        mRecylerView.setAdapter(adapter);

        mRefreshLayout.a(new d() {
            @Override
            public void b(h refreshLayout) {
                // A pull gesture reloads with refresh true, so the presenter calls stopRefresh
                // once the data or the error arrives.
                if (presenter != null) {
                    ((SecretPresenter) presenter).loadTopics(true);
                }
            }
        });

        mTitleBar.setRightType(3);
        mTitleBar.setClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftAction(View v) {
                finish();
            }

            @Override
            public void onRightAction(View v) {
                Intent intent = new Intent(SecretActivity.this, SearchActivity.class);
                SecretActivity.this.startActivity(intent);
            }

            @Override
            public void onRightIcon2Action(View v) {
                CommonWebActivity.start(SecretActivity.this, getString(R.string.disclaimer), "http://comics.example/doc/disclaimer_vi.html");
            }
        });
    }

    private void loadData() {
        ((SecretPresenter) presenter).loadTopics(false);
    }

    @Override
    public void showLoading() {
        if (firstLoad) {
            loadHolder.showLoading();
        }
    }


    @Override
    public void stopRefresh() {
        mRefreshLayout.m();
    }

    @Override
    public void hideLoading() {
        loadHolder.hideLoading();
    }

    @Override
    public void showEmpty() {
        loadHolder.showEmpty();
    }

    @Override
    public void showMessage(int resourceId) {
        ToastUtil.showShort(this, getString(resourceId));
    }

    @Override
    public void showTopics(List<SpecialTopicData> mangas) {
        // The content layout is shown even for a null or empty result, and in that case the
        // previously shown topics stay unchanged.
        loadHolder.showContent();
        if (mangas != null && mangas.size() > 0) {
            topics.clear();
            topics.addAll(mangas);
            adapter.notifyDataSetChanged();
        }
    }


    private class SecretAdapter extends BaseRecyclerAdapter<SpecialTopicData> {

        SecretAdapter(Context mContext, int layoutId, List<SpecialTopicData> data) {
            super(mContext, layoutId, data);
        }

        @Override
        protected void convert(ItemViewHolder holder, SpecialTopicData data, int position) {
            List<SpecialTopicData.MangasBean> mangas = data.getMangas();
            // A topic with no mangas is not bound at all, so its reused row keeps whatever it
            // showed before.
            if (mangas != null && mangas.size() != 0) {
                int count = mangas.size();
                holder.setText(R.id.tv_type, data.getTitle());
                // Example: a topic with 5 mangas shows the "more" link, while one with 3 or fewer
                // hides it.
                holder.setVisible(R.id.tv_more, count > spanCount);
                holder.setVisible(R.id.linear_cartoon, count > 0);

                // Slots with no manga receive null, which bindMangaCard clears. With 2 mangas, the
                // third slot is blanked.
                SpecialTopicData.MangasBean mangasBeanOne = mangas.size() > 0 ? mangas.get(0) : null;
                bindMangaCard(holder, mangasBeanOne, (ImageView) holder.getView(R.id.img_cartoon_one), R.id.tv_cartoon_title_one, R.id.tv_size_one);

                SpecialTopicData.MangasBean mangasBeanTwo = mangas.size() > 1 ? mangas.get(1) : null;
                bindMangaCard(holder, mangasBeanTwo, (ImageView) holder.getView(R.id.img_cartoon_two), R.id.tv_cartoon_title_two, R.id.tv_size_two);

                SpecialTopicData.MangasBean mangasBeanThree = mangas.size() > 2 ? mangas.get(2) : null;
                bindMangaCard(holder, mangasBeanThree, (ImageView) holder.getView(R.id.img_cartoon_three), R.id.tv_cartoon_title_three, R.id.tv_size_three);

                // Opens the full list for this topic by id and title.
                holder.getView(R.id.tv_more).setOnClickListener(v -> CartoonListActivity.start(SecretActivity.this, data.getId(), data.getTitle(), 1));
            }
        }
    }

    /**
     * Fills one card slot from a manga, or blanks it when the manga is null. Blanking matters
     * because recycled rows would otherwise keep the previous topic's cards.
     */
    private void bindMangaCard(ItemViewHolder holder, SpecialTopicData.MangasBean mangas, ImageView imageView, int viewId, int sizeViewId) {
        if (mangas != null) {
            holder.setText(viewId, mangas.getTitle());
            holder.setVisible(sizeViewId, true);
            holder.setText(sizeViewId, mangas.getChapter_count() + getString(R.string.bookshelf_chapter));
            ImageLoader3.loadUrlResized(this, mangas.getImg_url(), imageView, R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            // The id is parsed with Integer.valueOf when the card is clicked, so a non-numeric id
            // throws NumberFormatException at that point.
            imageView.setOnClickListener(v -> CartoonDetailsActivity.launchWithType(this, Integer.valueOf(mangas.getId()), 1));
        } else {
            holder.setText(viewId, "");
            holder.setVisible(sizeViewId, false);
            // Resource 0 removes the image, and the empty listener replaces the old one so that
            // tapping a blank slot does nothing.
            imageView.setImageResource(0);
            imageView.setOnClickListener(v -> {

            });
        }
    }

}
