/*
 * Shows the introduction part of a manga's details: author and introduction text, up to three
 * comments and up to three recommended mangas. Nothing loads until showMangaInfo is called, and it
 * does nothing unless the fragment is attached and added. It stores the manga id and name, then
 * starts the comment and recommendation requests. Each request is kept as a Disposable, disposed
 * before a new one starts and again in onDestroy, and its results are applied on the main thread
 * to the lists behind the two adapters. Clicks open login, the comment composer, the full comment
 * list or another manga's details.
 */
package com.torvovio.gp.online.ui.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.view.BaseFragment;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.model.entity.BaseCommentItemData;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.CommentMangaItemData;
import com.torvovio.gp.online.model.entity.CommentMangaListData;
import com.torvovio.gp.online.model.entity.RecommendManga;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.MangaApi;
import com.torvovio.gp.online.network.entity.MangaCommentListRequest;
import com.torvovio.gp.online.network.entity.RecommendRequest;
import com.torvovio.gp.online.ui.comment.CommentListActivity;
import com.torvovio.gp.online.ui.comment.CommentListAdapter;
import com.torvovio.gp.online.ui.comment.CommentSendActivity;
import com.torvovio.gp.online.ui.comment.repository.MangaCommentRepository;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.widget.NoScrollGridLayoutManager;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SimpleIntroductionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_cartoon_author)
    TextView tvCartoonAuthor;
    @BindView(R.id.tv_cartoon_sim_introduction)
    TextView tvCartoonSimIntroduction;

    @BindView(R.id.ll_cartoon_send_comment)
    protected LinearLayout mLayoutSendComment;
    @BindView(R.id.tv_cartoon_send_comment)
    protected TextView mTvSendComment;
    @BindView(R.id.tv_cartoon_comment_count)
    protected TextView mTvCommentCount;
    @BindView(R.id.ll_cartoon_comment_content)
    protected LinearLayout mLayoutContent;
    @BindView(R.id.rl_cartoon_comment)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.tv_cartoon_see_all)
    protected TextView mTvCommentFooter;
    @BindView(R.id.tv_cartoon_comment_send_first)
    protected TextView mTvCommentFirst;
    @BindView(R.id.ll_comment)
    protected LinearLayout mCommentLayout;

    @BindView(R.id.ll_layout_recommend)
    protected LinearLayout mLayoutRecommend;
    @BindView(R.id.rl_detail_commend)
    protected RecyclerView mRvRecommend;

    private String mangaName;
    private CommentListAdapter commentAdapter;
    private Integer userId;

    /**
     * Set in onAttach and cleared in onDestroy; showMangaInfo returns early while it is false.
     */
    private boolean attached = false;

    /**
     * Both stay -1 until showMangaInfo sets the id and a comment response sets the total.
     */
    private int mangaId = -1;
    private int totalCommentSize = -1;

    private List<BaseCommentItemData> commentList;
    private MangaCommentRepository commentModel;
    private BaseRecyclerAdapter<RecommendManga> recommendAdapter;
    private List<RecommendManga> recommendList;
    /**
     * Applied to the comment block in initView and to the author label in showMangaInfo, so
     * setVisibility must be called before those to take effect. Its default of 0 equals
     * View.VISIBLE.
     */
    private int visibility;
    /**
     * Handles of in-flight requests, disposed before a reload and in onDestroy.
     */
    private Disposable recommendRequest;
    private Disposable commentRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // commentModel is only created here, so loadComments depends on onAttach having run.
        commentModel = new MangaCommentRepository();

        userId = UserRepository.getInstance().getUserId();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_instroduction;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        commentList = new ArrayList<>();
        // The adapter starts with mangaId still at -1; showMangaInfo passes the real id later
        // through setMangaId.
        commentAdapter = new CommentListAdapter(getContext(), R.layout.item_comment, commentList
                , false, -1, mangaId, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(commentAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        mLayoutSendComment.setOnClickListener(this);
        mTvCommentFooter.setOnClickListener(this);
        mCommentLayout.setVisibility(visibility);

        recommendList = new ArrayList<>();
        recommendAdapter = new BaseRecyclerAdapter<RecommendManga>(getActivity(), R.layout.item_detail_recommend, recommendList) {
            @Override
            protected void convert(ItemViewHolder holder, RecommendManga item, int position) {
                holder.setText(R.id.tv_recommend_title, item.getTitle());
                // Each category title is followed by two spaces, so categories A and B render as
                // "A  B  ". With no categories the label is hidden.
                if (item.getCategories() == null || item.getCategories().size() == 0) {
                    holder.setVisible(R.id.tv_recommend_categories, false);
                } else {
                    holder.setVisible(R.id.tv_recommend_categories, true);
                    StringBuilder builder = new StringBuilder();

                    for (CartoonDetailsData.CategoriesBean bean : item.getCategories()) {
                        builder.append(bean.getTitle()).append("  ");
                    }
                    holder.setText(R.id.tv_recommend_categories, builder.toString());
                }
                ImageLoader3.loadUrlForActivityWithPlaceholders(SimpleIntroductionFragment.this.getActivity(), item.getImgUrlSmall(), (ImageView) holder.getView(R.id.iv_recommend),
                        R.drawable.img_list_placeholder, R.drawable.img_list_placeholder);
            }
        };

        recommendAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores positions outside the current list.
                if (recommendList == null || position >= recommendList.size()) {
                    return;
                }
                RecommendManga manga = recommendList.get(position);
                CartoonDetailsActivity.launchWithType(SimpleIntroductionFragment.this.getContext(), Integer.valueOf(manga.getId()), manga.getType());
            }
        });

        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(getContext(), 3);
        layoutManager.setScrollEnabled(false);
        mRvRecommend.setLayoutManager(layoutManager);
        mRvRecommend.setAdapter(recommendAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cartoon_send_comment:
                // A logged-out user is sent to LoginActivity instead of the comment composer.
                if (!UserRepository.getInstance().isLoginIn()) {
                    CommonUtils.startActivityByClass(getContext(), LoginActivity.class);
                } else {
                    CommentSendActivity.start(getContext(), null, mangaId, -1);
                }

                break;
            case R.id.tv_cartoon_see_all:
                // The full list opens only once a manga is set and the server has reported more
                // than three comments. For example, a total of 3 only logs and returns.
                if (mangaId == -1 || totalCommentSize <= 3) {
                    Logger.logDebug("startCommentListActivity====Error===> mangaId == -1 || totalCommentSize = " + totalCommentSize);
                    return;
                }
                CommentListActivity.start(getContext(), mangaId, -1, mangaName);
                break;
            default:
                break;
        }
    }

    /**
     * Disposing the previous request first stops an older response from filling the list after a
     * newer load starts.
     */
    private void loadRecommendMangas() {
        if (recommendRequest != null) {
            recommendRequest.dispose();
        }
        RecommendRequest request = new RecommendRequest();
        request.setMangaId(mangaId);
        recommendRequest = RetrofitClient.getInstance()
                .createService(MangaApi.class)
                .getRecommendManga(request)
                .flatMap(RetrofitClient::handleResponse)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<RecommendManga>>() {

                    @Override
                    public void onNext(List<RecommendManga> value) {
                        handleRecommendList(value);
                    }

                    public void handleRecommendList(List<RecommendManga> list) {
                        // An empty or null list hides the whole recommendation block, the same as
                        // an error does.
                        if (list == null || list.size() == 0) {
                            mLayoutRecommend.setVisibility(View.GONE);
                        } else {
                            mLayoutRecommend.setVisibility(View.VISIBLE);
                            recommendList.clear();
                            // only the first three recommendations are shown
                            if (list.size() > 3) {
                                recommendList.addAll(list.subList(0, 3));
                            } else {
                                recommendList.addAll(list);
                            }
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("loadRecommendMangas error:" + e);
                        mLayoutRecommend.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private class CommentObserver extends io.reactivex.observers.DisposableObserver<CommentMangaListData> {
        @Override
        public void onNext(CommentMangaListData value) {
            handleComments(value);
        }

        public void handleComments(CommentMangaListData model) {
            // With no comments, the content area is hidden and the send-first prompt is shown. The
            // mLayoutContent check skips this once the views have been unbound.
            if (model == null || model.getList() == null || model.getList().size() == 0) {
                if (mLayoutContent != null) {
                    mLayoutContent.setVisibility(View.GONE);
                    mTvCommentFirst.setVisibility(View.VISIBLE);
                }
            } else {
                List<CommentMangaItemData> list = model.getList();
                // Keeps at most three comments: 7 returned comments give maxSize 3, and 2 give 2.
                int maxSize = list.size() > 3 ? 3 : list.size();
                commentList.clear();
                commentList.addAll(list.subList(0, maxSize));
                commentAdapter.notifyDataSetChanged();

                // The server total drives both the count label and the see-all check in onClick.
                totalCommentSize = model.getTotal_size();
                if (mTvCommentCount != null) {
                    if (totalCommentSize != 0) {
                        mTvCommentCount.setVisibility(View.VISIBLE);
                        mTvCommentCount.setText(String.format("(%d)", totalCommentSize));
                    } else {
                        mTvCommentCount.setVisibility(View.GONE);
                    }
                    mLayoutContent.setVisibility(View.VISIBLE);
                    mTvCommentFirst.setVisibility(View.GONE);
                    // The footer text depends on the size of the returned page, not on
                    // totalCommentSize. More than three comments in the page shows the see-all
                    // text at size 14; otherwise the no-more text is shown at size 11.
                    if (list.size() > 3) {
                        mTvCommentFooter.setText(SimpleIntroductionFragment.this.getString(R.string.comment_see_all));
                        mTvCommentFooter.setTextSize(14);
                    } else {
                        mTvCommentFooter.setText(SimpleIntroductionFragment.this.getString(R.string.comment_nomore));
                        mTvCommentFooter.setTextSize(11);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged and the comment views keep their previous state.
            Logger.logDebug("loadCartoonComments====onError===>" + e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }

    private void loadComments() {
        if (commentRequest != null) {
            commentRequest.dispose();
        }
        // userId is read again here, so a login after attach is included in the request. Only page
        // 1 is requested.
        userId = UserRepository.getInstance().getUserId();
        MangaCommentListRequest request = new MangaCommentListRequest();
        request.setUserId(userId);
        request.setMangaId(mangaId);
        request.setPageNo(1);
        commentRequest = commentModel.loadMangaComments(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new CommentObserver());
    }

    /**
     * Calls made before attachment, or after onDestroy, are dropped and not replayed later.
     */
    public void showMangaInfo(int mangaId, String author, String introduction, String mangaName) {
        if (!attached || !isAdded()) {
            return;
        }

        // The author is inserted into the search_author format string.
        tvCartoonAuthor.setText(String.format(getString(R.string.search_author), author));
        tvCartoonAuthor.setVisibility(visibility);
        tvCartoonSimIntroduction.setText(introduction);
        this.mangaId = mangaId;
        this.mangaName = mangaName;

        loadComments();
        commentAdapter.setMangaId(mangaId);

        loadRecommendMangas();
    }

    @Override
    public void onDestroy() {
        // attached is cleared first so that a later showMangaInfo call does nothing. Both pending
        // requests are then disposed so their callbacks no longer touch the views.
        this.attached = false;
        if (this.commentRequest != null && ! this.commentRequest.isDisposed()) {
            this.commentRequest.dispose();
        }
        if (this.recommendRequest != null && !this.recommendRequest.isDisposed()) {
            this.recommendRequest.dispose();
        }
        super.onDestroy();
    }
}
