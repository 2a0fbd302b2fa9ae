/*
 * Shows a slide-in chapter list for the reader. After inflation it binds views, registers on the
 * event bus and creates a CartoonDetailsModel whose item list backs the recycler adapter; setData
 * then fills the header and builds the list. Chapters come from download tasks when offline, from
 * the list cached in ReadSlideData when present, and otherwise from a fetch whose result is shown
 * and cached back into ReadSlideData. A reconnect event rebuilds the view, the sort toggle reloads
 * in the other order, and release unregisters, cancels the animator and disposes a pending fetch.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.NetworkChangedEvent;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.entity.CartoonDetailsListRequest;
import com.torvovio.gp.online.ui.details.CartoonDetailsModel;
import com.torvovio.gp.online.ui.read.model.ReadSlideData;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.NetworkUtils;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.download.DownloadTaskManager;
import com.torvovio.gp.online.utils.download.task.ChapterTaskInfo;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ReadSlideView extends RelativeLayout
{
    /**
     * Holds the chapter list: the adapter is built on presenter.getItems(), and replaceAll
     * followed by notifyDataSetChanged is how every load path changes what is shown.
     */
    private CartoonDetailsModel presenter;
    private BaseRecyclerAdapter<CartoonDetailsListData> adapter;

    private ReadSlideListener clickListener;
    private ReadSlideData slideData;
    private ObjectAnimator animator;
    /**
     * Current sort direction; taken from ReadSlideData.isOrder() in bindViews and flipped by the
     * sort controls.
     */
    private boolean ascending;
    /**
     * Id of the chapter being read; it is dereferenced when rows are bound and when scrolling, so
     * it must be non-null before the adapter draws items.
     */
    private Integer currentChapterId;
    private Disposable loadDisposable;

    @BindView(R.id.titleText)
    protected TextView mTitleText;

    @BindView(R.id.completeStatusText)
    protected TextView mCompleteStatusText;

    @BindView(R.id.sortText)
    protected TextView mSortText;

    @BindView(R.id.sortImg)
    protected ImageView mSortImg;

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.smartRefreshLayout)
    protected SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_loading)
    LinearLayout mLoadingLayout;

    /**
     * Passed unchanged to fetchChapters; setType must come before the fetch it should affect.
     */
    private int type = 0;

    public ReadSlideView(Context context)
    {
        this(context, null);
    }

    public ReadSlideView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ReadSlideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Paired with unregisterSubscriber in release.
        EventBusUtils.registerSubscriber(this);

        presenter = new CartoonDetailsModel();

        // slideData is normally still null here, so bindViews does nothing until setData supplies
        // it.
        bindViews();
        setOnClickListener(v -> {
            if (clickListener != null)
            {
                clickListener.onViewClick();
            }
        });
    }

    private void bindViews()
    {
        // Runs again on each setData and each reconnect, rebuilding the layout manager, adapter
        // and listeners and reloading chapters every time.
        if (slideData != null)
        {
            mTitleText.setText(slideData.getMangaTitle());
            if (slideData.getIsFinished() != null)
            {
                // An isFinished of 0 shows the serializing label and any other non-null value the
                // ended label; null leaves the text as it was.
                int stringId = slideData.getIsFinished() == 0 ? R.string.detail_item_serialing : R.string.detail_item_ended;
                mCompleteStatusText.setText(stringId);
            }

            ascending = slideData.isOrder();
            mSortText.setText(ascending ? R.string.detail_item_ascend : R.string.detail_item_deascend);
            mSortText.setSelected(ascending);
            mSortImg.setSelected(ascending);

            mSortText.setOnClickListener(v -> setAscending(!ascending));
            mSortImg.setOnClickListener(v -> setAscending(!ascending));

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new BaseRecyclerAdapter<CartoonDetailsListData>(getContext(), R.layout.view_read_chapters_item, presenter.getItems())
            {
                @Override
                protected void convert(ItemViewHolder holder, CartoonDetailsListData model, int position)
                {
                    holder.setText(R.id.text, model.getManga_page_index() + " - " + model.getTitle());
                    // A row is checked when its id equals currentChapterId; the
                    // notifyDataSetChanged in setCurrentChapterId redraws these marks.
                    holder.setChecked(R.id.text, currentChapterId.equals(model.getId()));
                }
            };
            adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
                {
                    if (clickListener != null)
                    {
                        int size = presenter.getItems().size();
                        // Positions outside the presenter list are ignored rather than passed on.
                        if (position >= 0 && position < size)
                        {
                            CartoonDetailsListData data = presenter.getItems().get(position);
                            clickListener.onChapterSelected(data);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
                {
                    return false;
                }
            });
            mRecyclerView.setAdapter(adapter);

            mRefreshLayout.a((com.scwang.smartrefresh.layout.c.b) refreshLayout ->
            {
                mRefreshLayout.o();
            });

            loadChapters();
        }
    }

    private void loadChapters()
    {
        UserRepository repository = UserRepository.getInstance();
        Integer mangaId = slideData.getMangaId();
        // Null when logged out; the request is built either way.
        Integer userId = repository.isLoginIn() ? repository.getUserInfo().getId() : null;

        // Offline, the list is rebuilt from download tasks for this manga; with no tasks the
        // method returns and whatever list was shown stays.
        if (!NetworkUtils.isNetworkConnected(MainApplication.getAppContext()))
        {
            List<CartoonDetailsListData> chapters = new ArrayList<>();
            List<ChapterTaskInfo> tasks = DownloadTaskManager.getInstance().getChapterTasks(mangaId);
            if (tasks == null || tasks.size() == 0)
            {
                return;
            }
            else
            {
                for (ChapterTaskInfo task : tasks)
                {
                    CartoonDetailsListData data = new CartoonDetailsListData();
                    data.setId(task.getProgress());
                    data.setTitle(task.getChapterTitle());
                    data.setManga_page_index(task.getDoneCount());
                    chapters.add(data);
                }

                if (chapters.size() == 0)
                {
                    return;
                }

                // Task order is shown as is for ascending and reversed for descending.
                if (!ascending)
                {
                    Collections.reverse(chapters);
                }

                presenter.replaceAll(chapters);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        // A null cached list means no fetch has succeeded yet; the sort controls stay hidden until
        // the fetched list arrives, so the order cannot be toggled mid-load.
        if (slideData.getList() == null)
        {
            mSortText.setVisibility(GONE);
            mSortImg.setVisibility(GONE);
            CartoonDetailsListRequest request = new CartoonDetailsListRequest(mangaId, userId);
            loadDisposable = presenter.fetchChapters(request, type, true)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()
                    ).subscribeWith(new io.reactivex.observers.DisposableObserver<List<CartoonDetailsListData>>()

                    {
                        @Override
                        public void onNext(List<CartoonDetailsListData> cartoonDetailsListData)
                        {
                            showChapters(cartoonDetailsListData);
                        }

                        @Override
                        protected void onStart()
                        {
                            // Runs when the observer is subscribed, so the loading indicator shows
                            // before any result arrives.
                            mLoadingLayout.setVisibility(VISIBLE);
                            super.onStart();
                        }

                        public void showChapters(List<CartoonDetailsListData> cartoonDetailsListData)
                        {
                            mSortText.setVisibility(VISIBLE);
                            mSortImg.setVisibility(VISIBLE);
                            mLoadingLayout.setVisibility(GONE);
                            presenter.replaceAll(cartoonDetailsListData);
                            adapter.notifyDataSetChanged();
                            // The cached copy is reversed when ascending so that the cached
                            // branch, which reverses again for ascending, reproduces this display:
                            // fetched [1,2,3] with ascending true is stored as [3,2,1] and later
                            // shown as [1,2,3].
                            final List<CartoonDetailsListData> chapters = new ArrayList<>();
                            chapters.addAll(cartoonDetailsListData);
                            if (ascending)
                            {
                                Collections.reverse(chapters);
                            }
                            slideData.setList(chapters);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // The loading indicator hides, but the sort controls stay hidden and
                            // the list keeps its previous contents.
                            Logger.logInfo("read slide view load data onError:" + e.getMessage());
                            mLoadingLayout.setVisibility(GONE);
                        }

                        @Override
                        public void onComplete()
                        {
                        }
                    });
        }
        else
        {
            // Works on a copy so that reversing for display never changes the order stored in
            // slideData.
            final List<CartoonDetailsListData> chapters = new ArrayList<>();
            chapters.addAll(slideData.getList());
            if (ascending)
            {
                Collections.reverse(chapters);
            }
            presenter.replaceAll(chapters);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onNetworkChanged(NetworkChangedEvent event)
    {
        // Only a reconnection triggers a rebuild; a disconnect leaves the current list in place.
        if (event.isConnected())
        {
            bindViews();
        }
    }

    public void setData(ReadSlideData data)
    {
        slideData = data;
        bindViews();
    }

    /**
     * adapter exists only after bindViews has run with data, so this must follow setData.
     */
    public void setCurrentChapterId(Integer id)
    {
        currentChapterId = id;
        adapter.notifyDataSetChanged();
    }

    public void setAscending(boolean asc)
    {
        ascending = asc;
        mSortText.setText(asc ? R.string.detail_item_ascend : R.string.detail_item_deascend);
        mSortText.setSelected(asc);
        mSortImg.setSelected(asc);
        mRefreshLayout.p();
        loadChapters();
        // Runs right after loadChapters returns: offline and cached loads have already replaced
        // the list, while a started fetch has not, so the scroll then searches the previous items.
        scrollToCurrentChapter();
    }

    public void setClickListener(ReadSlideListener listener)
    {
        clickListener = listener;
    }

    public void setType(int type){
        this.type = type;
    }

    public interface ReadSlideListener
    {
        void onViewClick();

        void onChapterSelected(CartoonDetailsListData data);
    }

    public void scrollToCurrentChapter()
    {
        // Every row is checked; the layout manager scrolls only when a matching row lies outside
        // the first-to-last visible range.
        for (int i=0; i < adapter.getItems().size(); i++)
        {
            CartoonDetailsListData data = adapter.getItems().get(i);
            if (data != null && currentChapterId.equals(data.getId()))
            {
                LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                // Offset that places the row near mid-screen: with a screen height of 1920 and
                // dp2px giving 480 for 160, margin is (1920 - 480) / 2 = 720 pixels from the top.
                int margin = (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(getContext(), 160))/2;

                int lastPos = lm.findLastVisibleItemPosition();
                if(i < lm.findFirstVisibleItemPosition() || i > lastPos)
                {
                    lm.scrollToPositionWithOffset(i, margin);
                }
            }
        }
    }

    /**
     * One translationX animator serves both show and dismiss; each getter only rewrites its start
     * and end values, so the two cannot run as separate animations at once.
     */
    private void createAnimator()
    {
        animator = new ObjectAnimator();
        animator.setTarget(this);
        animator.setProperty(TRANSLATION_X);
    }

    public ObjectAnimator getShowAnimator()
    {
        if (animator == null)
        {
            createAnimator();
        }
        animator.setFloatValues(getTranslationX(), 0);
        return animator;
    }

    public ObjectAnimator getDismissAnimator()
    {
        if (animator == null)
        {
            createAnimator();
        }
        // Dismiss slides the view right by the full screen width; isShowing counts only an offset
        // of exactly 0 as showing, so a view mid-animation reads as hidden.
        float width = ScreenUtils.getScreenWidth();
        animator.setFloatValues(getTranslationX(), width);
        return animator;
    }


    public boolean isShowing()
    {
        return getTranslationX() == 0;
    }

    public void release()
    {
        EventBusUtils.unregisterSubscriber(this);
        // The animator is cancelled only while running; a pending fetch is disposed so its
        // callbacks no longer touch the views.
        if (animator != null && animator.isRunning())
        {
            animator.cancel();
            animator = null;
        }
        if (loadDisposable != null && !loadDisposable.isDisposed())
        {
            loadDisposable.dispose();
        }
    }
}
