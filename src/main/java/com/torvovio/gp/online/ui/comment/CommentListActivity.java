/*
 * Shows a paged list of comments for either a manga or one of its chapters, and lets the user post
 * a comment or reply to one. initPresenter reads the intent extras, decides chapterMode and builds
 * the CommentPresenter with the chosen id. initView then sets up the load/retry states, the
 * refresh callbacks, the adapter and the send button, and requests page 1. pageIndex is shared by
 * the refresh callbacks and showToast, which steps it back after a failed network load. Reply
 * targets arrive as an EventBus CommentReplyEvent and are shown in the input hint; the back key or
 * a switch between lists clears them.
 */
package com.torvovio.gp.online.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.CommentReplyEvent;
import com.torvovio.gp.online.model.entity.BaseCommentItemData;
import com.torvovio.gp.online.model.entity.CommentUser;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ContentResizer;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.TitleBar;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListActivity extends MvpActivity<CommentPresenter> implements CommentContract.View2 {
    private static final String KEY_MANGA_ID = "mangaId";
    private static final String KEY_CHAPTER_ID = "chapterId";
    private static final String KEY_TITLE = "title";
    /**
     * Created in initView, so it is null before then; showEmpty checks for that.
     */
    protected LoadAndRetryManager loadAndRetryManager;
    /**
     * Last page requested. It is set to 1 by initView and pull-to-refresh, raised before each
     * load-more, and lowered by showToast when a later page fails. Example: at page 2, load-more
     * sets 3; on a network failure showToast brings it back to 2, so the next load-more asks for 3
     * again.
     */
    private int pageIndex;
    private CommentListAdapter adapter;
    /**
     * Set from a CommentReplyEvent; here only its name is read, for the input hint.
     */
    private CommentUser replyToUser;
    /**
     * 是否是选中漫画或漫画章节評論
     */
    private boolean chapterMode = false;
    /**
     * Handed to the adapter when it is built; setChapterMode clears and refills this same list
     * object and then notifies the adapter instead of assigning a new list.
     */
    List<BaseCommentItemData> comments = new ArrayList<>();
    //是否首次加载评论数据，下拉刷新后不再显示加载状态
    private boolean firstPage = true;
    //是否处于回复状态
    private boolean replying = false;
    //是否回复了评论，-1代表主评，其他值代表回复评论
    private int replyToCommentId = -1;
    @BindView(R.id.title_bar)
    protected TitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_comment_bottom_bar)
    protected RelativeLayout mLyoutBottom;
    @BindView(R.id.et_comment_content)
    protected EditText mEtComment;
    @BindView(R.id.tv_comment_send)
    protected TextView mTvSend;
    private LoadingDialog loadingDialog;
    /**
     * mangaId and chapterId are -1 when the matching intent extra is absent; initPresenter and
     * initView use -1 to pick the mode.
     */
    private int mangaId;
    private int chapterId;
    private String title;


    @Override
    protected CommentPresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ContentResizer.attach(this);
        mTitleBar.setTitleText(title);
        // Attached before any loadComments call in this method.
        presenter.attachView(this);
        EventBusUtils.registerSubscriber(this);
        pageIndex = 1;
        // The retry layout's tv_retry button always reloads page 1, whatever pageIndex holds.
        loadAndRetryManager = LoadAndRetryManager.generate(mRefreshLayout, new LoadAndRetryCallback() {
            @Override
            public int generateRetryLayoutId() {
                return R.layout.base_layout_net_error;
            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.comment_layout_empty;
            }

            @Override
            public void setRetryEvent(View loadAndRetryLayout) {
                loadAndRetryLayout.findViewById(R.id.tv_retry).setOnClickListener(v -> presenter.loadComments(1));
            }
        });
        // Both ids are missing. If initPresenter's showEmpty call came before loadAndRetryManager
        // was set, it did nothing, so the empty state is shown again here.
        if (mangaId == -1 && !chapterMode) {
            showEmpty();
        }
        // The first callback advances pageIndex and loads that page; the second goes back to page
        // 1 and clears firstPage.
        mRefreshLayout.a(new com.scwang.smartrefresh.layout.c.e() {
            //加载更多
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshlayout) {
                pageIndex++;
                presenter.loadComments(pageIndex);
            }

            //下拉刷新
            @Override
            public void b(com.scwang.smartrefresh.layout.a.h refreshlayout) {
                // From here on showLoading no longer covers the list with the loading layout.
                firstPage = false;
                pageIndex = 1;
                mRefreshLayout.p();
                presenter.loadComments(pageIndex);
            }
        });
        adapter = new CommentListAdapter(this, R.layout.item_comment, comments, chapterMode, chapterId, mangaId, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // pageIndex is already 1 from above, so the first page matches the counter.
        presenter.loadComments(1);
        mTvSend.setOnClickListener(v -> {
            String content = mEtComment.getText().toString();
            // Only empty text is skipped; text made only of spaces is still sent.
            if (content.length() == 0) {
                return;
            }
            CommonUtils.hideSoftInput(this);
            // With replyToCommentId -1 this posts a top-level comment; any other value posts a
            // reply to that comment.
            presenter.sendComment(content, chapterId, mangaId, replyToCommentId);
        });
    }

    //评论回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReply(CommentReplyEvent event) {
        // The input is cleared on every event, but focus, keyboard, hint and replying change only
        // when the user and its name are non-null; otherwise replyToCommentId is updated without
        // entering reply mode.
        replyToUser = event.getReplyToUser();
        replyToCommentId = event.getReplyToCommentId();
        mEtComment.setText("");
        if (replyToUser != null && replyToUser.getName() != null) {
            mEtComment.requestFocus();
            replying = true;
            CommonUtils.showSoftInput(CommentListActivity.this);
            mEtComment.setHint(getString(R.string.reply) + " " + replyToUser.getName() + "......");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first back press (repeat count 0) while replying is consumed, to leave reply
        // mode; other back presses go through normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && replying) {
            replying = false;
            resetReplyState();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 重置回复状态
     */
    private void resetReplyState() {
        replyToUser = null;
        replyToCommentId = -1;
        mEtComment.setText("");
        mEtComment.setHint(getString(R.string.send_comment_hint));
    }

    /**
     * mangaId takes priority: chapter mode is chosen only when mangaId is missing and chapterId is
     * present. Example: mangaId -1, chapterId 42 gives chapterMode true and a presenter built with
     * 42; mangaId 7, chapterId 42 gives manga mode with 7.
     */
    protected CommentPresenter initPresenter() {
        Intent intent = getIntent();
        mangaId = intent.getIntExtra(KEY_MANGA_ID, -1);
        chapterId = intent.getIntExtra(KEY_CHAPTER_ID, -1);
        title = intent.getStringExtra(KEY_TITLE);
        if (mangaId == -1) {
            if (chapterId != -1) {
                chapterMode = true;
            } else {
                showEmpty();
            }
        }
        return new CommentPresenter(chapterMode, chapterMode ? chapterId : mangaId);
    }

    public static void start(Context context, Integer mangaId, Integer chapterId, String title) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(KEY_MANGA_ID, mangaId);
        intent.putExtra(KEY_CHAPTER_ID, chapterId);
        intent.putExtra(KEY_TITLE, title);
        CommonUtils.startActivitySafely(context, intent);
    }

    @Override
    public void showLoading() {
        // The full loading layout is shown only until the first pull-to-refresh.
        if (firstPage) {
            loadAndRetryManager.showLoading();
        }
    }

    @Override
    public void setChapterMode(boolean flag) {
        // Takes whichever list the presenter holds for the chosen mode.
        comments.clear();
        if (flag) {
            comments.addAll(presenter.getChapterList());
        } else {
            comments.addAll(presenter.getMangaList());
        }
        adapter.notifyDataSetChanged();
        loadAndRetryManager.showContent();
        //切换评论列表重置评论状态
        resetReplyState();
    }

    @Override
    public void showContent() {
        loadAndRetryManager.showContent();
    }

    @Override
    public void showToast(int resId) {
        // A failed load more gives back the page it asked for, so the next attempt requests it again.
        if (resId == R.string.network_unavailable && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtil.showShort(this, getString(resId));
    }

    @Override
    public void showEmpty() {
        // Also reached from initPresenter, where the manager may not exist yet.
        if (loadAndRetryManager == null) {
            return;
        }
        loadAndRetryManager.showEmpty();
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.m();
        mRefreshLayout.h(500);
    }

    @Override
    public void showNoMore() {
        mRefreshLayout.o();
    }

    @Override
    public void showLoginRequired() {
        CommonUtils.startActivityByClass(this, LoginActivity.class);
    }

    @Override
    public void showTaskProgress(int alreaDownload, int sumTask) {
        // Formats the two counts into the comment_a_comic string, first the done count, then the
        // total.
        String tip = getResources().getString(R.string.comment_a_comic, alreaDownload, sumTask);
        ToastUtil.showShort(CommentListActivity.this, tip);
    }

    @Override
    public void showMessage(String message) {
        // The dialog is created once and reused; each call shows it and replaces its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBusUtils.unregisterSubscriber(this);
    }
}
