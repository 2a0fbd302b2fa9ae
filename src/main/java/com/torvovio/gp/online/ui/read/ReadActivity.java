/*
 * Full-screen comic reader that loads a chapter through ReadPresenter and shows its pages in one
 * of two content views: a landscape recycler view for display modes 1 and 3, or a portrait view
 * for mode 2. The presenter answers through the view callbacks (showPages, showChapter,
 * showPageData, setBarsVisible and others), which build or swap the content view and update the
 * title, bottom and status bars. Taps, seek bar drags, tool bar, bottom bar and chapter-list picks
 * flow back into presenter calls. mBarsHidden and mAnimating are shared by every overlay
 * animation, and showBars and hideBars do nothing while mAnimating is set. mCurrentPos carries the
 * reading position across mode switches, and the start methods set the intent extras that
 * initView, newPresenter, applyReadType and showSlideView read.
 */
package com.torvovio.gp.online.ui.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.entity.Chapter;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.comment.CommentListActivity;
import com.torvovio.gp.online.ui.dialog.CartoonDialog;
import com.torvovio.gp.online.ui.download.view.DownloadActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.mine.myasset.AssetActivity;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;
import com.torvovio.gp.online.ui.read.model.ReadPageData;
import com.torvovio.gp.online.ui.read.model.ReadSlideData;
import com.torvovio.gp.online.ui.read.widget.LandscapeRecycleContentView;
import com.torvovio.gp.online.ui.read.widget.PageScrollListener;
import com.torvovio.gp.online.ui.read.widget.PageTouchListener;
import com.torvovio.gp.online.ui.read.widget.PortraitContentView;
import com.torvovio.gp.online.ui.read.widget.ReadBottomBar;
import com.torvovio.gp.online.ui.read.widget.ReadPageView;
import com.torvovio.gp.online.ui.read.widget.ReadSlideView;
import com.torvovio.gp.online.ui.read.widget.ReadStatusBar;
import com.torvovio.gp.online.ui.read.widget.ReadTitleBar;
import com.torvovio.gp.online.ui.read.widget.RechargeListener;
import com.torvovio.gp.online.ui.read.widget.bottom.ToolBar;
import com.torvovio.gp.online.utils.ActivityStack;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.MyAppGlideModule;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.loadandretry.withdraw.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.withdraw.LoadAndRetryHelper;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页
 */
public class ReadActivity extends MvpActivity<ReadPresenter> implements ReadContract.View2 {

    /**
     * When true, taps on the outer thirds of the screen turn pages and only the middle third
     * toggles the bars; when false, any tap toggles them. Loaded from PREF_CLICK_PAGE with a
     * default of true and saved whenever the bottom bar switch changes.
     */
    private boolean mClickPageEnabled;
    /**
     * Drives applyBrightness. Persisted under PREF_DARK_MODE with a default of false.
     */
    private boolean mDarkMode;
    /**
     * Position captured from the outgoing content view by saveCurrentPos and replayed by
     * switchContentView when it is asked to restore position.
     */
    private int mCurrentPos;
    /**
     * Chapter to load, taken from EXTRA_CHAPTER_ID and replaced when a chapter is picked in the
     * slide view, so retry, share and comments use the latest pick. It is null when the launch
     * intent carried no id.
     */
    private Integer mChapterId;
    /**
     * Set by showDetails and used only for the share text.
     */
    private CartoonDetailsData mCartoonDetails;
    /**
     * Built in showChapter from the page index and the chapter title, then passed to the comment
     * list.
     */
    private String mChapterTitle;
    @BindView(R.id.bottomBar)
    protected ReadBottomBar mBottomBar;
    @BindView(R.id.contentContainer)
    protected RelativeLayout mContentContainer;
    @BindView(R.id.guideView)
    protected ViewStub mGuideViewStub;
    @BindView(R.id.progressText)
    protected TextView mProgressText;
    @BindView(R.id.readSlide)
    protected ViewStub mSlideViewStub;
    @BindView(R.id.statusBar)
    protected ReadStatusBar mStatusBar;
    @BindView(R.id.favoriteImage)
    protected ImageView mTitileFavorite;
    @BindView(R.id.titleBar)
    protected ReadTitleBar mTitleBar;
    @BindView(R.id.toolbar)
    protected ViewStub mToolbarStub;
    /**
     * Becomes true only in animation end callbacks, so it lags the visible state by up to
     * ANIMATION_DURATION_MS.
     */
    private boolean mBarsHidden;
    /**
     * Set while a bar or slide animation runs, so taps that arrive during those 150 ms cannot
     * start a second show or hide.
     */
    private boolean mAnimating;
    private View mGuideView;
    private ReadSlideView mSlideView;
    /**
     * Inflated lazily from mToolbarStub by ensureToolBar and null until the more button is first
     * pressed.
     */
    private ToolBar mToolBar;
    /**
     * Switches the content container between the loading, retry, empty, withdraw and content
     * states, using the layouts supplied by mLoadStateCallback.
     */
    private LoadAndRetryHelper mWithdrawHelper;
    /**
     * Each content view is created on first use and then kept, so switching modes back and forth
     * reuses the same instance.
     */
    private PortraitContentView mPortraitView;
    private LandscapeRecycleContentView mLandscapeView;
    /**
     * Whichever content view is attached. Paging, position saving and scrolling all go through it.
     */
    private ReadPageView mCurrentView;
    /**
     * True from showToolBar until the next hideBars, which then also animates the tool bar away.
     */
    private boolean mToolBarShown = false;
    /**
     * Set through setTitleBarVisible and read only as one condition of the collect prompt on exit.
     */
    private boolean mLoggedIn = false;
    /**
     * Set through setFavorite. When false, a back press at the last layer leaves without calling
     * checkCollectOnExit.
     */
    private boolean mCollectEnabled = false;
    private static final String PREF_CLICK_PAGE = "SETTING_KEY_CLICK_PAGE";
    /**
     * Favorite state as reported through setBarsVisible. It drives the tool bar and title icons
     * and the collect prompt.
     */
    private boolean mFavorited;
    private static final String PREF_DARK_MODE = "SETTING_KEY_DARK_MODE";
    private static final String PREF_FIRST_IN = "KEY_FIRST_IN";
    private static final String PREF_FIRST_SWITCH_DISPLAY = "KEY_FIRST_SWITCH_DISPLAY";
    public static final String EXTRA_CHAPTER_ID = "KEY_CHAPTER_ID";
    /**
     * Shared duration for every bar, tool bar and slide animation in this screen.
     */
    public static final int ANIMATION_DURATION_MS = 150;
    /**
     * Kept so that onDestroy can dispose a share request that is still running.
     */
    private Disposable mShareSubscription;
    /**
     * 0 unless the launch intent carried a nonzero "type". A nonzero value hides the comment entry
     * and the share button.
     */
    private int mReadType = 0;
    /**
     * Created on the first showMessage call and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Reacts to the bottom bar's mode and setting switches. The two setting switches update their
     * field and persist it immediately.
     */
    private ReadBottomBar.CheckChangedListener mBottomCheckListener = new ReadBottomBar.CheckChangedListener() {

        @Override
        public void onDisplayModeChanged(int mode) {
            presenter.setReadMode(mode);
            // The position is saved before mCurrentView is reassigned; otherwise the new view's
            // position would be captured instead of the one being read.
            saveCurrentPos();
            // Modes 1 and 3 share one landscape view and differ only by setDisplayMode, while mode
            // 2 uses the portrait view. A missing view is built from the presenter's pages. Any
            // other value leaves mCurrentView unchanged, and that view is still re-attached below.
            switch (mode) {
                case 1: {
                    if (mLandscapeView == null) {
                        createLandscapeView(presenter.getPages(), 1);
                    }
                    mLandscapeView.setDisplayMode(1);
                    mCurrentView = mLandscapeView;
                    break;
                }
                case 2: {
                    if (mPortraitView == null) {
                        createPortraitView(presenter.getPages());
                    }
                    mCurrentView = mPortraitView;
                    break;
                }
                case 3: {
                    if (mLandscapeView == null) {
                        createLandscapeView(presenter.getPages(), 3);
                    }
                    mLandscapeView.setDisplayMode(3);
                    mCurrentView = mLandscapeView;
                    break;
                }
            }
            mBottomBar.setDisplayMode(mode);
            // Passing true makes switchContentView scroll the new view to mCurrentPos, so page 12
            // read in portrait stays at page 12 in landscape.
            switchContentView(mCurrentView, true);

            //切换阅读模式后, 不显示阅读菜单
            hideBars(true);

            //显示切换阅读模式提示
            showSwitchDisplayGuide();
        }

        @Override
        public void onClickPageChanged(boolean enabled) {
            mClickPageEnabled = enabled;
            SharedPrefs.put(ReadActivity.this, PREF_CLICK_PAGE, enabled);
        }

        @Override
        public void onDarkModeChanged(boolean enabled) {
            mDarkMode = enabled;
            SharedPrefs.put(ReadActivity.this, PREF_DARK_MODE, enabled);
            applyBrightness();
        }
    };

    @Override
    protected ReadPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the status bar setup comes before the base activity's own
        // creation steps.
        StatusBarUtils.setupStatusBar(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Attached first, before loadChapterById below can call back into this view.
        presenter.attachView(this);
        showFirstInGuide();

        // Cast from the Serializable extra. When the launcher set no id this is null, and null is
        // then passed to loadChapterById.
        mChapterId = (Integer) getIntent().getSerializableExtra(EXTRA_CHAPTER_ID);
        // Must exist before loadChapterById, because showLoadingView, showError, showEmpty and
        // showPages all dereference it.
        mWithdrawHelper = LoadAndRetryHelper.create(mContentContainer, mLoadStateCallback);

        // The more button replaces the title and bottom bars with the tool bar.
        mTitleBar.setOnMoreClickListener(view -> {
            showToolBar();
            hideBottomBar();
        });

        mTitleBar.setOnBackClickListener(view -> checkCollectOnExit());

        // Defaults are click paging on and dark mode off. The bottom bar switches are set to match
        // before any listener is attached, so these calls cannot reach mBottomCheckListener.
        mClickPageEnabled = (boolean) SharedPrefs.get(ReadActivity.this, PREF_CLICK_PAGE, true);
        mDarkMode = (boolean) SharedPrefs.get(ReadActivity.this, PREF_DARK_MODE, false);
        applyBrightness();
        mBottomBar.setClickPageChecked(mClickPageEnabled);
        mBottomBar.setDarkModeSwitch(mDarkMode);

        mBottomBar.setClickListener(mBottomClickListener);
        mBottomBar.setProgressChangedListener(mProgressListener);
        mBottomBar.setCheckChangedListener(mBottomCheckListener);

        presenter.loadChapterById(mChapterId);
        // Bars start visible. The first successful showPages hides them after its delayed view
        // switch.
        mBarsHidden = false;
        applyReadType();
    }

    /**
     * Reads the same "type" extra that newPresenter uses. Any nonzero type removes the comment
     * entry from the bottom bar.
     */
    private void applyReadType() {
        mReadType = getIntent().getIntExtra("type", 0);
        if (mReadType != 0) {
            mBottomBar.setCommentLayoutVisisble(View.GONE);
        }
    }

    @Override
    public void setTitleBarVisible(boolean logged) {
        // Only records the flag; checkCollectOnExit reads it.
        mLoggedIn = logged;
    }

    @Override
    public void showProgress(int curTitle, int titleSum) {
        ToastUtil.showShort(this, getResources().getString(R.string.share_a_comic, curTitle, titleSum));
    }

    @Override
    public void updateProgress(int curTitle, int titleSum) {
        ToastUtil.showShort(this, getResources().getString(R.string.read_a_comic, curTitle, titleSum));
    }

    @Override
    public void showMessage(String msg) {
        // One dialog is reused for every message, and only its text changes.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
        mLoadingDialog.setMessage(msg);
    }

    private void checkCollectOnExit() {
        // The prompt needs all four conditions: a logged-in user in UserRepository, a chapter not
        // yet favorited, mLoggedIn and mCollectEnabled. If any fails, the top activity is finished
        // at once.
        if (UserRepository.getInstance().isLoginIn() && !mFavorited && mLoggedIn && mCollectEnabled) {
            new CartoonDialog.Builder(this)
                    .setImageResource(R.drawable.img_dialog_collection)
                    .setImageSize(150, 90)
                    .setTopMargin(75)
                    .setTitle(R.string.manga_collect_title)
                    .setTitleTextSize(14)
                    .setMessage(R.string.manga_collect_content)
                    .setShowDeleteButton(false)
                    .setPositiveButton(R.string.manga_collect_yes, (dialog, which) -> {
                        // The yes button does not finish the activity here. It dismisses the
                        // dialog and calls presenter.setFullscreen(true).
                        dialog.dismiss();
                        presenter.setFullscreen(true);
                    })
                    .setNegativeButton(R.string.manga_collect_no, (dialog, which) -> {
                        dialog.dismiss();
                        // The no button dismisses the dialog and closes the reader.
                        ActivityStack.getInstance().finishTop();
                    }).create().show();
        } else {
            ActivityStack.getInstance().finishTop();
        }
    }

    private void hideTitleBar() {
        // Animates only the title bar and leaves mBarsHidden untouched, so the next tap still
        // treats the bars as shown.
        final ObjectAnimator mDismissAnimator = mTitleBar.getDismissAnimator();
        mDismissAnimator.setDuration(ANIMATION_DURATION_MS);
        mDismissAnimator.start();
    }

    private void ensureToolBar() {
        // ViewStub.inflate works once, because the stub removes itself from the hierarchy and a
        // second call throws. The null check keeps inflation to the first call.
        if (mToolBar == null) {
            mToolBar = (ToolBar) mToolbarStub.inflate();
        }
    }

    private void showToolBar() {
        // Moves the title bar off screen by its own height at once, without animation, while the
        // tool bar animates in.
        mTitleBar.setTranslationY(-1 * getResources().getDimension(R.dimen.read_title_height));
        ensureToolBar();
        mToolBar.setFavorite(mFavorited);
        mToolBar.getShowAnimator().setDuration(ANIMATION_DURATION_MS).start();
        // The listener and the share button visibility are applied again on every show.
        mToolBar.setClickListener(mToolBarListener);
        mToolBar.setShareVisible(mReadType == 0 ? View.VISIBLE : View.GONE);
        mToolBarShown = true;
    }

    private void applyBrightness() {
        if (mDarkMode) {
            // Passes 0.2 to CommonUtils.setScreenBrightness in dark mode and -1 otherwise.
            CommonUtils.setScreenBrightness(this, 20 / 100f);
        } else {
            CommonUtils.setScreenBrightness(this, -1);
        }
    }

    /**
     * 显示引导层
     */
    private void showFirstInGuide() {
        // The flag is stored in the application-context prefs, so the guide appears once until
        // that flag is cleared.
        boolean isFirstIn = (Boolean) SharedPrefs.get(this.getApplicationContext(), PREF_FIRST_IN, true);
        if (isFirstIn) {
            showGuide2();
            SharedPrefs.put(this.getApplicationContext(), PREF_FIRST_IN, false);
        }
    }

    private void showSwitchDisplayGuide() {
        // Uses the same one-shot pattern as showFirstInGuide with its own key, so the first mode
        // switch shows the guide even if it was already seen on first entry.
        boolean isFirstSwitchDisplay = (Boolean) SharedPrefs.get(this.getApplicationContext(), PREF_FIRST_SWITCH_DISPLAY, true);
        if (isFirstSwitchDisplay) {
            showGuide2();
            SharedPrefs.put(this.getApplicationContext(), PREF_FIRST_SWITCH_DISPLAY, false);
        }
    }

    private void showGuide2() {
        // The first call inflates the stub and wires a click that dismisses it; later calls make
        // the same view visible again.
        if (mGuideView == null) {
            mGuideView = mGuideViewStub.inflate();
            mGuideView.setOnClickListener(v -> hideGuide2());
        } else {
            mGuideView.setVisibility(View.VISIBLE);
        }
    }

    private void hideGuide2() {
        if (mGuideView != null) {
            mGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧章节目录
     */
    private void showSlideView() {
        // Does nothing while the slide view is already showing.
        if (mSlideView == null || !mSlideView.isShowing()) {
            if (mSlideView == null) {
                mSlideView = (ReadSlideView) mSlideViewStub.inflate();
                // The slide data is built only once, when the view is inflated; later opens only
                // update the current chapter id.
                mSlideView.setType(getIntent().getIntExtra("type", 0));

                ReadSlideData slideData = new ReadSlideData();
                ReadChapterData chapterData = presenter.getCurrentChapter();
                slideData.setMangaId(chapterData.getId());
                slideData.setMangaTitle(chapterData.getTitle());
                slideData.setIsFinished(chapterData.getIsFinished());
                slideData.setLatestUpdateTime(chapterData.getLatestUpdateTime());
                // Unchecked cast of the "index" extra that startWithList puts. It is null when the
                // screen was launched by start2 or startWithType.
                List<CartoonDetailsListData> index = (List<CartoonDetailsListData>) getIntent().getSerializableExtra("index");
                slideData.setList(index);
                slideData.setOrder(getIntent().getBooleanExtra("order", false));
                mSlideView.setData(slideData);
                mSlideView.setClickListener(mSlideListener);
                int width = ScreenUtils.getScreenWidth();
                // Starts one screen width to the right, so that the show animator can slide it in.
                mSlideView.setTranslationX(width);
            }

            // Refreshed on every open, so the highlight follows any chapter loaded since the last
            // open.
            mSlideView.setCurrentChapterId(presenter.getCurrentChapter().getChapter().getId());

            ObjectAnimator dismissTitleAnimator = mTitleBar.getDismissAnimator();
            ObjectAnimator dismissBottomAnimator = mBottomBar.getDismissAnimator();
            ObjectAnimator showSlideAnimator = mSlideView.getShowAnimator();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mBarsHidden = false;
                    mAnimating = false;
                    // The list scrolls only after the slide-in ends, so the target row is on
                    // screen.
                    mSlideView.scrollToCurrentChapter();
                }
            });

            animatorSet.setDuration(ANIMATION_DURATION_MS);
            // Set before the start, so showBars and hideBars ignore taps during the slide-in.
            mAnimating = true;
            // The title and bottom bars slide out while the chapter list slides in, all over
            // ANIMATION_DURATION_MS.
            animatorSet.playTogether(dismissTitleAnimator, dismissBottomAnimator, showSlideAnimator);
            animatorSet.start();
        }
    }

    private void hideSlideView() {
        // Ignored when the slide view was never inflated or is already hidden.
        if (mSlideView != null && mSlideView.isShowing()) {
            ObjectAnimator dismissSlideAnimator = mSlideView.getDismissAnimator();
            dismissSlideAnimator.setDuration(ANIMATION_DURATION_MS);
            dismissSlideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the list is gone the bars count as hidden, so the next page tap shows
                    // them or turns a page.
                    mBarsHidden = true;
                    mAnimating = false;
                }
            });
            mAnimating = true;
            dismissSlideAnimator.start();
        }
    }

    protected ReadPresenter newPresenter() {
        // Builds the presenter from the "type" extra, which is 0 when the extra is absent.
        return new ReadPresenter(getIntent().getIntExtra("type", 0));
    }

    @Override
    public void setFavorite(boolean favorite) {
        mCollectEnabled = favorite;
    }

    @Override
    public void showLoadingView() {
        mWithdrawHelper.showLoading();
    }

    @Override
    public void showError() {
        mWithdrawHelper.showRetry();
    }

    @Override
    public void showPages(final List<ReadPageData> pages, int displayMode, Chapter.SupportDisplayMode supported, boolean isLongPage) {
        // For a long page the withdraw layout replaces the pages and all view setup is skipped.
        // completeReadTask still runs in both branches.
        if (isLongPage) {
            mWithdrawHelper.showWithdraw();
        } else {
            //如果 supported 不为空, 才更新状态
            if (supported != null) {
                mBottomBar.setSupportDisplayMode(supported);
            }
            mBottomBar.setDisplayMode(displayMode);
            // Every mode except 2 uses the landscape view. An existing view is reused as it is, so
            // the pages argument reaches a view only when that view is first created.
            if (displayMode != 2) {
                if (mLandscapeView == null) {
                    // The position is saved only when a new view is about to be built.
                    saveCurrentPos();
                    createLandscapeView(pages, displayMode);
                }
                mCurrentView = mLandscapeView;
            } else {
                if (mPortraitView == null) {
                    saveCurrentPos();
                    createPortraitView(pages);
                }
                mCurrentView = mPortraitView;
            }
            // Handler(Callback) posts to the looper of the thread that calls showPages. The
            // callback ignores the message code and, 20 ms later, attaches the view without
            // restoring position, hides the bars and reveals the content state.
            Handler handler = new Handler(msg -> {
                switchContentView(mCurrentView, false);
                hideBars(true);
                mWithdrawHelper.showContent();
                return false;
            });
            handler.sendEmptyMessageDelayed(275, 20);
        }
        presenter.completeReadTask();
    }

    @Override
    public void showEmpty() {
        mWithdrawHelper.showEmpty();
    }

    private void createPortraitView(List<ReadPageData> pages) {
        // The container's own layout params object is reused, so the content view gets the same
        // size rules. The cast requires the container's params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
        mPortraitView = new PortraitContentView(this, pages);
        mPortraitView.setLayoutParams(lp);
        // Portrait taps arrive with a drag step through mItemTouchListener. Both content views
        // share the scroll and recharge listeners.
        mPortraitView.setReadItemTouchListener(mItemTouchListener);
        mPortraitView.setPageScrollListener(mPageScrollListener);
        mPortraitView.setRechargeClickListener(mReadTouchListener);
    }

    private void createLandscapeView(List<ReadPageData> pages, int displayMode) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
        mLandscapeView = new LandscapeRecycleContentView(this, pages, displayMode);
        mLandscapeView.setLayoutParams(lp);
        // Landscape taps arrive as raw coordinates through mLandscapeTouchListener, which swaps
        // the page-turn sides in mode 3.
        mLandscapeView.setReadItemTouchListener(mLandscapeTouchListener);
        mLandscapeView.setPageScrollListener(mPageScrollListener);
        mLandscapeView.setRechargeClickListener(mReadTouchListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the guide, then the chapter list, then the visible
        // bars, and only after that does it leave the screen.
        if (mGuideView != null && mGuideView.getVisibility() == View.VISIBLE) {
            hideGuide2();
        } else if (mSlideView != null && mSlideView.isShowing()) {
            hideSlideView();
        } else if (!mBarsHidden) {
            hideBars(true);
        } else {
            //返回拦截, 判断;
            if (mCollectEnabled) {
                checkCollectOnExit();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void showLoading(int position, boolean nextChapter) {
        // switchContentView uses this to restore the position. It does nothing before a content
        // view exists.
        if (mCurrentView != null) {
            mCurrentView.scrollToPos(position, nextChapter);
        }
    }

    @Override
    public void showGuide() {
        // Content is revealed and the bars hidden only when a content view exists. Every content
        // view already created reloads, whichever one is attached.
        if (mCurrentView != null) {
            mWithdrawHelper.showContent();
            hideBars(true);
        }
        if (mPortraitView != null) {
            mPortraitView.reload();
        }
        if (mLandscapeView != null) {
            mLandscapeView.reload();
        }
    }

    private ReadBottomBar.ProgressChangedListener mProgressListener = new ReadBottomBar.ProgressChangedListener() {

        @Override
        public void onStopTrackingTouch2(SeekBar seekBar) {
            // The label is hidden as soon as the drag ends, and the chapter load follows.
            mProgressText.setVisibility(View.GONE);
            if (presenter.getReadMode() == 3) {
                // Mirrors the reversed label: with max 9, a stop at progress 2 loads position 7
                // when getReadMode() returns 3. Otherwise it loads the raw progress.
                presenter.loadChapter(seekBar.getMax() - seekBar.getProgress(), false);
            } else {
                presenter.loadChapter(seekBar.getProgress(), false);
            }
        }

        @Override
        public void onStartTrackingTouch2(SeekBar seekBar) {
            // Shows the same label as onProgressChanged2 at the start of a drag. For example, with
            // max 4 and progress 1 it reads "2/5", or "4/5" when getReadMode() returns 3.
            String progress;
            if (presenter.getReadMode() == 3) {
                progress = getResources().getString(R.string.one_percent_second, (seekBar.getMax() - seekBar.getProgress() + 1), (seekBar.getMax() + 1));
            } else {
                progress = getResources().getString(R.string.one_percent_second, (seekBar.getProgress() + 1), (seekBar.getMax() + 1));
            }
            mProgressText.setText(progress);
            mProgressText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged2(SeekBar seekBar, int progresses, boolean fromUser) {
            String progress;
            if (presenter.getReadMode() == 3) {
                // When getReadMode() returns 3 the count runs backwards: with max 9 (10 pages),
                // progress 0 reads "10/10" and progress 9 reads "1/10". Otherwise progress 0 reads
                // "1/10". The +1 turns the 0-based progress into a 1-based page number.
                progress = getResources().getString(R.string.one_percent_second, (seekBar.getMax() - progresses + 1), (seekBar.getMax() + 1));
            } else {
                progress = getResources().getString(R.string.one_percent_second, (progresses + 1), (seekBar.getMax() + 1));
            }
            mProgressText.setText(progress);
        }
    };

    private void goPrevPage(float step) {
        if (mCurrentView != null && presenter != null) {
            // drag moves back on the content view. When it returns true the presenter's slide-show
            // flag is set, and onScrollStart clears it again.
            if (mCurrentView.drag(step)) {
                presenter.setSlideShow(true);
            }
        }
    }

    private void goNextPage(float step) {
        if (mCurrentView != null && presenter != null) {
            // fling moves forward. A true result sets the presenter's loading flag, which
            // onScrollEnd clears.
            if (mCurrentView.fling(step)) {
                presenter.setLoading(true);
            }
        }
    }

    private void toggleBars(boolean isLongPage) {
        // isLongPage decides whether the bottom bar moves together with the title bar.
        if (mBarsHidden) {
            showBars(isLongPage);
        } else {
            hideBars(isLongPage);
        }
    }

    private void showBars(boolean isLongPage) {
        // Ignored while the bars are already shown or an animation is running.
        if (mBarsHidden && !mAnimating) {
            if (mTitleBar != null) {
                ObjectAnimator showTitleAnimator = mTitleBar.getShowAnimator();
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBarsHidden = false;
                        mAnimating = false;
                    }
                });

                animatorSet.setDuration(ANIMATION_DURATION_MS);
                mAnimating = true;
                if (mBottomBar != null) {
                    // With isLongPage false, only the title bar is shown.
                    if (isLongPage) {
                        animatorSet.playTogether(showTitleAnimator, mBottomBar.getShowAnimator());
                    } else {
                        animatorSet.playTogether(showTitleAnimator);
                    }
                }
                animatorSet.start();
            }
        }
    }

    private void hideBars(boolean isLongPage) {
        // Ignored when the bars are already hidden or an animation is running. mBarsHidden and
        // mAnimating change back only in the end callback below.
        if (!mBarsHidden && !mAnimating) {
            ObjectAnimator dismissTitleAnimator = mTitleBar.getDismissAnimator();
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mBarsHidden = true;
                    mAnimating = false;
                    // resetStatus runs only when the bottom bar took part in this animation.
                    if (isLongPage && mBottomBar != null) {
                        mBottomBar.resetStatus();
                    }
                }
            });

            animatorSet.setDuration(ANIMATION_DURATION_MS);
            mAnimating = true;
            // The tool bar is added to the dismissal only if it was shown since the last hide.
            if (mToolBar != null && mToolBarShown) {
                ObjectAnimator dismissToolBarAnimator = mToolBar.getDismissAnimator();
                if (isLongPage && mBottomBar != null) {
                    animatorSet.playTogether(dismissTitleAnimator, mBottomBar.getDismissAnimator(), dismissToolBarAnimator);
                } else {
                    animatorSet.playTogether(dismissTitleAnimator, dismissToolBarAnimator);
                }
            } else {
                if (isLongPage && mBottomBar != null) {
                    animatorSet.playTogether(dismissTitleAnimator, mBottomBar.getDismissAnimator());
                } else {
                    animatorSet.playTogether(dismissTitleAnimator);
                }
            }
            animatorSet.start();
            // Cleared at once rather than at animation end, so the next hideBars call does not
            // animate the tool bar again.
            mToolBarShown = false;
        }
    }

    private void hideBottomBar() {
        // Animates only the bottom bar and leaves mBarsHidden as it is.
        mBottomBar.getDismissAnimator().setDuration(ANIMATION_DURATION_MS).start();
    }

    private LoadAndRetryCallback mLoadStateCallback = new LoadAndRetryCallback() {

        @Override
        public int getEmptyLayoutId() {
            return R.layout.view_home_empty;
        }

        @Override
        public int getRetryLayoutId() {
            return R.layout.view_home_net_error;
        }

        @Override
        public int getWithdrawLayoutId() {
            return R.layout.view_read_withdraw;
        }

        @Override
        public void setRetryEvent(View view) {
            // Retry reloads whatever mChapterId holds at that moment, including a chapter picked
            // from the slide view.
            view.findViewById(R.id.tv_retry).setOnClickListener(v -> presenter.loadChapterById(mChapterId));
        }
    };

    private void saveCurrentPos() {
        if (mCurrentView != null) {
            // Left unchanged when no content view exists yet.
            mCurrentPos = mCurrentView.getCurrentPos();
        }
    }

    private void switchContentView(ReadPageView view, boolean shouldRestorePos) {
        // A missing container, or a requested view that is null, shows the retry layout instead.
        if (mContentContainer == null) {
            showError();
        } else {
            // The container is emptied first, so it stays empty if view is neither content view.
            mContentContainer.removeAllViews();
            if (view == mPortraitView) {
                if (mPortraitView == null) {
                    showError();
                    return;
                }
                // addView throws IllegalStateException for a child that already has a parent, so
                // any previous parent is cleared first. This removes all of that parent's
                // children, not just this view.
                ViewGroup child = (ViewGroup) mPortraitView.getParent();
                if (child != null) {
                    child.removeAllViews();
                }
                mContentContainer.addView(mPortraitView);
            } else if (view == mLandscapeView) {
                if (mLandscapeView == null) {
                    showError();
                    return;
                }
                ViewGroup child = (ViewGroup) mLandscapeView.getParent();
                if (child != null) {
                    child.removeAllViews();
                }
                mContentContainer.addView(mLandscapeView);
            }

            if (shouldRestorePos) {
                List<ReadPageData> pages = presenter.getPages();
                // Restores only positions above 0 and inside the page list. With 30 pages, 12
                // scrolls there, while 0 or 30 does nothing.
                if (pages != null && !pages.isEmpty() && mCurrentPos > 0 && mCurrentPos < pages.size()) {
                    showLoading(mCurrentPos, false);
                }
            }
        }
    }

    private PageScrollListener mPageScrollListener = new PageScrollListener() {

        @Override
        public void onPageChanged(ReadPageData data) {
            // Each new page is reported to the presenter, and any visible bars are hidden while
            // reading.
            if (presenter != null) {
                presenter.handlePageClick(data);
                hideBars(true);
            }
        }

        @Override
        public void onScrollStart() {
            if (presenter != null) {
                // Scroll start clears the slide-show flag set by goPrevPage or onPreviousChapter.
                // Scroll end clears the loading flag set by goNextPage or onNextChapter.
                presenter.setSlideShow(false);
            }
        }

        @Override
        public void onScrollEnd() {
            if (presenter != null) {
                presenter.setLoading(false);
            }
        }
    };

    /**
     * Portrait tap handling in layers: a tap first closes the chapter list, then hides visible
     * bars, and only when both are gone does it page or toggle. The view's dragStep is passed on
     * to drag and fling.
     */
    private PageTouchListener mItemTouchListener = (view, motionEvent, dragStep) -> {
        if (mSlideView != null && mSlideView.isShowing()) {
            hideSlideView();
        } else if (!mBarsHidden) {
            hideBars(true);
        } else {
            if (!mClickPageEnabled) {
                toggleBars(true);
            } else {
                float x = motionEvent.getX();
                int width = ScreenUtils.getScreenWidth();
                // At a width of 1080 px, x 200 goes back, x 900 goes forward and x 540 toggles the
                // bars. Unlike the landscape handler, this one never swaps sides.
                if (x < width / 3) {
                    goPrevPage(dragStep);
                } else if (x > width * 2 / 3) {
                    goNextPage(dragStep);
                } else {
                    toggleBars(true);
                }
            }
        }
    };

    /**
     * Same layered order as mItemTouchListener, but it receives coordinates instead of an event
     * and always pages with a step of 1.
     */
    public LandscapeRecycleContentView.PageTouchCallback mLandscapeTouchListener = new LandscapeRecycleContentView.PageTouchCallback() {
        @Override
        public void onPageTouch(View view, float x, float y) {
            if (mSlideView != null && mSlideView.isShowing()) {
                hideSlideView();
            } else if (!mBarsHidden) {
                hideBars(true);
            } else {
                if (!mClickPageEnabled) {
                    toggleBars(true);
                } else {
                    int width = ScreenUtils.getScreenWidth();
                    // Integer thirds of the screen width. At 1080 px, x below 360 is one side, x
                    // above 720 is the other, and the middle third toggles the bars. When
                    // getReadMode() returns 3 the two sides swap, so the left third goes forward.
                    if (x < width / 3) {
                        if (presenter.getReadMode() == 3) {
                            goNextPage(1);
                        } else {
                            goPrevPage(1);
                        }
                    } else if (x > width * 2 / 3) {
                        if (presenter.getReadMode() == 3) {
                            goPrevPage(1);
                        } else {
                            goNextPage(1);
                        }
                    } else {
                        toggleBars(true);
                    }
                }
            }
        }
    };

    @Override
    public void showChapter(ReadChapterData data) {
        if (data != null && data.getChapter() != null) {
            // The title is the page index, a dash, then the chapter title. It is kept for the
            // comment screen.
            mChapterTitle = data.getChapter().getMangaPageIndex() + " - " + data.getChapter().getTitle();
            mTitleBar.setTitleText(mChapterTitle);
            // A null or empty content list leaves the seek bar max and page total as they were.
            // With 12 pages the max is 11, so progress 0 to 11 maps one to one onto page indexes.
            if (data.getChapter().getContent() != null && data.getChapter().getContent().size() != 0) {
                int size = data.getChapter().getContent().size();
                mBottomBar.setMaxProgress(size - 1);
                mStatusBar.setTotalPages(size);
            }
            mStatusBar.updateChapterIndex(data.getChapter().getMangaPageIndex());
        }
        // Reports the page the current view shows again, so the presenter's page state follows the
        // new chapter. The guard checks only the upper end of the index.
        if (presenter.getPages() != null && mCurrentView != null && mCurrentView.getCurrentPos() < presenter.getPages().size()) {
            presenter.handlePageClick(presenter.getPages().get(mCurrentView.getCurrentPos()));
        }
    }

    @Override
    public void showDetails(CartoonDetailsData bean) {
        mCartoonDetails = bean;
    }

    @Override
    public void showPageData(ReadPageData data) {
        // getIndex() is 0-based: index 4 puts the seek bar at 4 and, for page type 0, the status
        // bar at page 5. Other page types pass -3 instead of a page number.
        int pagePos = data.getIndex();
        mBottomBar.setProgress(pagePos);
        if (data.getPageType() == 0) {
            pagePos = pagePos + 1;
            mStatusBar.updateReadProgress(pagePos);
        } else {
            mStatusBar.updateReadProgress(-3);
        }
    }

    @Override
    public void showPage(int pos) {
        ToastUtil.showShort(this, pos);
    }

    @Override
    public void setBarsVisible(boolean favorite, boolean finish) {
        // Stores the state and mirrors it into the tool bar, if inflated, and into the title icon.
        mFavorited = favorite;
        if (mToolBar != null) {
            mToolBar.setFavorite(favorite);
        }
        if (finish) {
            //当弹框选择返回时，直接退出阅读
            ActivityStack.getInstance().finishTop();
        }
        // The icon is still updated after finishTop, because the code does not return there.
        if (favorite) {
            mTitileFavorite.setImageResource(R.drawable.icon_read_favorite_checked);
        } else {
            mTitileFavorite.setImageResource(R.drawable.icon_read_favorite_default);
        }
    }

    @Override
    public void setBottomBarVisible(boolean favorite) {
        if (favorite) {
            // Confirms the favorite change with a snackbar for an add or a removal.
            TSnackbar.a(this, R.string.detail_tip_collection_success, R.drawable.icon_has_collection);
        } else {
            TSnackbar.a(this, R.string.detail_tip_collection_cancel, R.drawable.icon_cancel_collection);
        }
    }

    @Override
    public void showSlide() {
        // Opens the login screen.
        CommonUtils.startActivityByClass(this, LoginActivity.class);
    }

    @Override
    public void showToolbar() {
        showProgress("", "");
    }

    @Override
    public void hideSlide() {
        dismissProgress();
    }

    @Override
    public void hideGuide() {
        // Opens the asset screen.
        CommonUtils.startActivityByClass(this, AssetActivity.class);
    }

    public static void start2(Context context, Integer id) {
        // Sets only the chapter id, so the type falls back to 0 and the slide view gets no chapter
        // list.
        CommonUtils.requireNonNull(context, "Context is null");
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_CHAPTER_ID, id);
        CommonUtils.startActivitySafely(context, intent);
    }

    public static void startWithType(Context context, Integer id, int type) {
        CommonUtils.requireNonNull(context, "Context is null");
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_CHAPTER_ID, id);
        // Adds a type, which the presenter and the read type both pick up, but no chapter list.
        intent.putExtra("type", type);
        CommonUtils.startActivitySafely(context, intent);
    }

    public static void startWithList(Context context, Integer id, int type, List<CartoonDetailsListData> list, boolean order) {
        CommonUtils.requireNonNull(context, "Context is null");
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_CHAPTER_ID, id);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        try {
            // The list is copied into an ArrayList because putExtra needs a Serializable. A null
            // list makes the copy throw; that is logged, and the activity still starts without
            // "index".
            ArrayList<CartoonDetailsListData> list2 = new ArrayList<>(list);
            intent.putExtra("index", list2);
        } catch (Exception e) {
            Logger.logInfo("put index list error" + e.getMessage());
        }
        CommonUtils.startActivitySafely(context, intent);
    }

    private ToolBar.ToolBarListener mToolBarListener = new ToolBar.ToolBarListener() {
        @Override
        public void onShareClick() {
            // The share text stays null until showDetails has delivered the details.
            String content = null;
            if (mCartoonDetails != null) {
                content = mCartoonDetails.getTitle() + "\n\n" + mCartoonDetails.getIntroduction();
            }
            // The link embeds the chapter id, the region and the user id, or an empty string when
            // no user id is known.
            String link = getResources().getString(R.string.share_link, mChapterId, CommonUtils.getRegion(), UserRepository.getInstance().getUserId() == null ? "" : UserRepository.getInstance().getUserId() + "");
            // The subscription is kept in mShareSubscription so onDestroy can dispose it. A new
            // share replaces the reference.
            mShareSubscription = CommonUtils.buildLinkObservable(getResources().getString(R.string.app_name), content, link)
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object info) {
                            TSnackbar.a(ReadActivity.this, R.string.share_result_success, R.drawable.icon_has_collection);
                            // On success the share is also reported through selectPage and
                            // completeShareTask. A failure only shows a snackbar.
                            presenter.selectPage(mChapterId);
                            presenter.completeShareTask();
                        }

                        @Override
                        public void onError(Throwable e) {
                            TSnackbar.a(ReadActivity.this, R.string.share_result_failed, R.drawable.icon_cancel_collection);
                        }

                        @Override
                        public void onComplete() {
                        }

                    });
        }

        @Override
        public void onFavoriteClick() {
            if (mFavorited) {
                presenter.loadNextChapter();
            } else {
                presenter.setFullscreen(false);
            }
        }

        @Override
        public void onDownloadClick() {
            // -1 marks the case with no current chapter, in which the click only logs.
            Integer mangaId = -1;
            if (presenter.getCurrentChapter() != null) {
                mangaId = presenter.getCurrentChapter().getId();
            }
            if (mangaId != -1) {
                // Users who are not logged in go to the login screen instead of downloads.
                if (UserRepository.getInstance().isLoginIn()) {
                    DownloadActivity.start(ReadActivity.this, mangaId, mReadType);
                } else {
                    CommonUtils.startActivityByClass(ReadActivity.this, LoginActivity.class);
                }
            } else {
                Logger.logInfo("onDownloadClick============ mangaId=-1");
            }
        }
    };

    private ReadBottomBar.ClickListener mBottomClickListener = new ReadBottomBar.ClickListener() {
        @Override
        public void onBackClick() {
            // The bottom bar's back action opens the chapter list.
            showSlideView();
        }

        @Override
        public void onProgressClick() {
            // The progress and setting actions only hide the title bar, and the bottom bar stays
            // on screen.
            hideTitleBar();
        }

        @Override
        public void onCommentClick() {
            // Comments need a logged-in user; otherwise the login screen opens.
            if (UserRepository.getInstance().isLoginIn()) {
                CommentListActivity.start(ReadActivity.this, -1, mChapterId, mChapterTitle);
            } else {
                CommonUtils.startActivityByClass(ReadActivity.this, LoginActivity.class);
            }
        }

        @Override
        public void onSettingClick() {
            hideTitleBar();
        }

        @Override
        public void onPreviousChapter() {
            // These set the same presenter flags as goPrevPage and goNextPage, without moving the
            // content view here.
            presenter.setSlideShow(true);
        }

        @Override
        public void onNextChapter() {
            presenter.setLoading(true);
        }
    };

    private RechargeListener mReadTouchListener = new RechargeListener() {
        @Override
        public void onRechargeClick(int position) {
            presenter.jumpToChapter(position);
        }

        @Override
        public void onRechargeTouch(MotionEvent motionEvent) {
            // Same layered tap order as the page handlers, but it passes false to hideBars and
            // toggleBars, so the bottom bar is left alone, and the outer thirds always page with a
            // step of 1.
            if (mSlideView != null && mSlideView.isShowing()) {
                hideSlideView();
            } else if (!mBarsHidden) {
                hideBars(false);
            } else {
                if (!mClickPageEnabled) {
                    toggleBars(false);
                } else {
                    float x = motionEvent.getX();
                    int width = ScreenUtils.getScreenWidth();
                    if (x < width / 3) {
                        goPrevPage(1);
                    } else if (x > width * 2 / 3) {
                        goNextPage(1);
                    } else {
                        toggleBars(false);
                    }
                }
            }
        }
    };

    private ReadSlideView.ReadSlideListener mSlideListener = new ReadSlideView.ReadSlideListener() {

        @Override
        public void onChapterSelected(CartoonDetailsListData data) {
            Integer chapterId = data.getId();
            // Stored first, so retry, share and comments refer to the picked chapter.
            mChapterId = chapterId;
            presenter.loadChapterById(chapterId);
            mSlideView.setCurrentChapterId(chapterId);
            hideSlideView();
        }

        @Override
        public void onViewClick() {
            hideSlideView();
        }

    };

    @Override
    protected void onDestroy() {
        // Clears the Glide progress listeners, disposes a pending share, releases the status bar
        // and slide view and stops any scrolling before dropping the view references, then lets
        // the base class finish.
        MyAppGlideModule.clearProgressListeners();
        if (mShareSubscription != null && !mShareSubscription.isDisposed()) {
            mShareSubscription.dispose();
        }
        if (mStatusBar != null) {
            mStatusBar.release();
        }
        if (mSlideView != null) {
            mSlideView.release();
        }
        if (mPortraitView != null) {
            mPortraitView.stopScroll();
        }
        mPortraitView = null;
        if (mLandscapeView != null) {
            mLandscapeView.stopScroll();
        }
        mLandscapeView = null;
        mCurrentView = null;
        super.onDestroy();
    }

}
