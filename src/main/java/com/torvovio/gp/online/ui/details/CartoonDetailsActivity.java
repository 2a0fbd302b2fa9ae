/*
 * Shows one manga's details screen. It is launched with a manga id and an optional type, builds a
 * two-tab pager (introduction and chapter list) and asks the presenter to load the details. The
 * presenter answers through the DetailView callbacks, chiefly showCartoonDetails, which fills the
 * header, labels and tabs. Reloads come from login changes, comment and payment events on the
 * event bus, a history flag checked in onResume, and the retry button. The current chapter,
 * favorite count and history live in fields shared by these paths and by the click handler, and
 * the listeners registered in initView are released in onDestroy.
 */
package com.torvovio.gp.online.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvovio.gp.online.base.mvp.MvpActivity;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.TabPagerAdapter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.CommentSentEvent;
import com.torvovio.gp.online.event.entity.PaySuccessEvent;
import com.torvovio.gp.online.event.entity.RefreshFavoriteEvent;
import com.torvovio.gp.online.model.entity.CartoonDetailsData;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.entity.HistoryData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.download.view.DownloadActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.book.history.HistoryDataModel;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.StatusBarUtils;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.FlowLayout;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.RealTimeBlurView;
import com.torvovio.gp.online.widget.loadandretry.withdraw.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.withdraw.LoadAndRetryHelper;
import com.torvovio.gp.online.widget.smarttablelayout.SmartTabLayout;
import com.torvovio.gp.online.widget.snackbar.TSnackbar;
import com.torvovio.gp.vn.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view half of the detail contract and as the chapter list's selection listener, so
 * both the presenter and CartoonListFragment push state into it.
 */
public class CartoonDetailsActivity extends MvpActivity implements CartoonListFragment.ChapterListener,
        DetailContract.DetailView {
    /**
     * Intent extra key for the manga id; it is written as an Integer and read back with
     * getSerializableExtra, so a missing extra leaves mangaId null.
     */
    private static final String MANGA_ID = "manga_id";
    /**
     * Intent extra key for the detail type; when it is absent the value is 0, the regular variant,
     * and any other value selects the secret variant.
     */
    private static final String TYPE = "type";
    @BindView(R.id.img_share) ImageView mShare;
    @BindView(R.id.img_download) ImageView mDownload;
    @BindView(R.id.rl_top) RelativeLayout rlTop;
    @BindView(R.id.img_cartoon) ImageView imgCartoon;
    @BindView(R.id.img_collection) ImageView imgCollection;
    @BindView(R.id.tv_cartoon_name) TextView tvCartoonName;
    @BindView(R.id.tv_cartoon_author) TextView mAuthor;
    @BindView(R.id.tv_cartoon_position) TextView tvCartoonPosition;
    @BindView(R.id.tv_total_hot) TextView tvTotalHot;
    @BindView(R.id.tv_collection) TextView tvCollection;
    @BindView(R.id.tv_collection_count) TextView tvCollectionCount;
    @BindView(R.id.linear_cartoon_label) FlowLayout linearCartoonLabel;
    @BindView(R.id.viewpagertab) SmartTabLayout viewpagertab;
    @BindView(R.id.vp_cartoon_details) ViewPager vpCartoonDetails;
    @BindView(R.id.blur_view) RealTimeBlurView blurView;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.appbarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.tv_toolbar_title) TextView mToolBarTitle;
    private SimpleIntroductionFragment introductionFragment;
    private CartoonListFragment cartoonListFragment;
    private Integer mangaId;
    private int detailType;
    private LoadAndRetryHelper loadingHelper;
    /**
     * Local copy of the server's favorite count, moved by one on each setFavorite so the counter
     * changes without a reload; every showCartoonDetails overwrites it.
     */
    private int favoritedCount;
    /**
     * Set by a payment event and consumed by the next showCartoonDetails, which passes it to the
     * chapter list once and clears it; error and empty results also clear it, so a pending payment
     * refresh is dropped when a load fails.
     */
    private boolean needsRefresh;
    /**
     * Chapter that the read button and the favorite action work on; it is built from the details'
     * chapter and replaced when the user picks one in the chapter list, and it stays null until
     * one of those happens.
     */
    private CartoonDetailsListData chapter;
    /**
     * Local reading history for this manga, used for the last-read chapter id sent to the
     * presenter and for deciding whether a logged-out user lands on the chapter tab.
     */
    private HistoryData history;
    private UserInfo userInfo;
    private CartoonDetailsData details;
    private LoadingDialog loadingDialog;
    /**
     * Pending share-link request, kept so onDestroy can dispose it if the activity closes before
     * the link arrives.
     */
    private Disposable shareSubscription;
    
    /**
     * Opens the details with only the id, so the type defaults to 0 and the regular layout is
     * used.
     */
    public static void launch(Context context, Integer mangaId) {
        Intent intent = new Intent(context, CartoonDetailsActivity.class);
        
        intent.putExtra(MANGA_ID, mangaId);
        context.startActivity(intent);
    }
    
    /**
     * Same as launch, but also stores the type, which drives the layout, the chapter sort order,
     * the label style and which header parts are hidden.
     */
    public static void launchWithType(Context context, Integer mangaId, int type) {
        Intent intent = new Intent(context, CartoonDetailsActivity.class);
        
        intent.putExtra(MANGA_ID, mangaId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }
    
    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }
    
    /**
     * Kept separate so createPresenter returns the concrete type that the rest of the class casts
     * presenter to.
     */
    protected DetailPresenterImpl newPresenter() {
        return new DetailPresenterImpl();
    }
    
    @Override
    protected int getLayoutId() {
        // Read straight from the intent because the layout is needed before initView stores
        // detailType; 0 gives the regular layout and anything else the secret one.
        return getIntent().getIntExtra(TYPE, 0) == 0
                ? R.layout.activity_cartoon_details : R.layout.activity_cartoon_secret_details;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered first so comment and payment events sent during the first load are received;
        // onDestroy unregisters it.
        EventBusUtils.registerSubscriber(this);
        mangaId = (Integer) getIntent().getSerializableExtra(MANGA_ID);
        detailType = getIntent().getIntExtra(TYPE, 0);
        userInfo = UserRepository.getInstance().getUserInfo();
        StatusBarUtils.adjustToolbar(this, mToolBar);
        TabPagerAdapter<Fragment> adapter = new TabPagerAdapter<>(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        
        introductionFragment = new SimpleIntroductionFragment();
        cartoonListFragment = new CartoonListFragment();
        // The type doubles as the chapter list's sort order value and is passed unchanged.
        cartoonListFragment.setSortOrder(detailType);
        fragments.add(introductionFragment);
        fragments.add(cartoonListFragment);
        // Tab titles come from a string array matched by position with the two fragments, so the
        // introduction is tab 0 and the chapter list tab 1, which showCartoonDetails relies on
        // when it jumps to item 1.
        adapter.setData(getResources().getStringArray(R.array.tab_cartoon_details), fragments);
        vpCartoonDetails.setAdapter(adapter);
        viewpagertab.setViewPager(vpCartoonDetails);
        // The helper switches between loading, content, network error, empty and withdrawn
        // layouts; its retry callback hands the shown layout to bindRetryClick, which wires up
        // that layout's retry button.
        loadingHelper = LoadAndRetryHelper.create(this, new LoadAndRetryCallback() {
            @Override
            public void onRetry(View view) {
                bindRetryClick(view);
            }
            
            @Override
            public int getNetErrorLayoutId() {
                return R.layout.view_detail_net_error;
            }
            
            @Override
            public int getEmptyLayoutId() {
                return R.layout.view_detail_empty;
            }
            
            @Override
            public int getWithdrawLayoutId() {
                return R.layout.view_cartoon_detail_withdraw;
            }
        });
        ((DetailPresenterImpl) presenter).attachView(this);
        
        // A failing history lookup is only logged and leaves history null, so the first load then
        // goes out without a last-read chapter id.
        try {
            history = HistoryDataModel.getInstance().findHistoryData(mangaId);
        } catch (Exception e) {
            Logger.logDebug(e.getMessage());
        }
        
        ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId, userInfo != null ? userInfo.getId() : null,
                history != null ? history.getReadChapter().getId() : null, detailType, true);
        // Runs after the load is requested but only hides views, so it does not depend on the
        // result.
        hideSecretViews();
        // This observer reloads the details on login; onDestroy removes it again.
        UserRepository.getInstance().addObserver(userListener);
    }
    
    private void hideSecretViews() {
        // Any nonzero type hides the share button, the introduction and the hot count.
        if (detailType != 0) {
            mShare.setVisibility(View.GONE);
            introductionFragment.setVisibility(View.GONE);
            tvTotalHot.setVisibility(View.GONE);
        }
    }
    
    private void bindRetryClick(View view) {
        view.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            // Reads the user again on each retry because the login state may have changed since
            // the failed load; it passes the same arguments as the first load in initView,
            // including true as the last one, while the other reloads pass false.
            userInfo = UserRepository.getInstance().getUserInfo();
            ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId, userInfo != null ? userInfo.getId() : null,
                    history != null ? history.getReadChapter().getId() : null, detailType, true);
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reload when the details page was flagged as outdated
        if (HistoryDataModel.getInstance().isFlagCleared(2)) {
            // The flag is checked and set back together, so one clearing of flag 2 leads to one
            // reload in onResume rather than one on every resume.
            HistoryDataModel.getInstance().setFlag(2);
            // Logged-in users get a reload without a chapter id. Logged-out users reload only when
            // the stored last-read chapter differs from the one already held, for example held
            // chapter 12 against a new record at chapter 13.
            if (UserRepository.getInstance().isLoginIn()) {
                userInfo = UserRepository.getInstance().getUserInfo();
                ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId, userInfo != null ? userInfo.getId() : null,
                        null, detailType, false);
            } else {
                HistoryData newHistory = HistoryDataModel.getInstance().findHistoryData(mangaId);
                if (newHistory != null && (history == null || !newHistory.getReadChapter().getId().equals(history
                        .getReadChapter().getId()))) {
                    history = newHistory;
                    ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId,
                            userInfo != null ? userInfo.getId() : null,
                            history != null ? history.getReadChapter().getId() : null, detailType, false);
                }
            }
        }
    }
    
    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }
    
    @Override
    public void hideLoading() {
        dismissProgress();
    }
    
    @Override
    public void showError() {
        loadingHelper.showNetError();
        needsRefresh = false;
    }
    
    @Override
    public void showEmpty() {
        loadingHelper.showEmpty();
        needsRefresh = false;
    }
    
    /**
     * Limits the automatic jump to the chapter tab to the first details result; onCommentSent also
     * clears it, so a reload after commenting leaves the tab alone.
     */
    private boolean firstLoad = true;
    
    @Override
    public void showCartoonDetails(CartoonDetailsData data) {
        userInfo = UserRepository.getInstance().getUserInfo();
        // Only a user with an id triggers the favorites refresh event, so logged-out viewing posts
        // nothing.
        if (userInfo != null && userInfo.getId() != null) {
            EventBusUtils.postEvent(new RefreshFavoriteEvent());
        }
        details = data;
        loadingHelper.showContent();
        CartoonDetailsData.ChapterBean chapterUser = data.getChapter();
        if (chapterUser != null) {
            // A new list-data object is built from the details chapter with its id, free flag,
            // price and pay state, because startReading and addCollection take that type.
            this.chapter = new CartoonDetailsListData();
            chapter.setId(chapterUser.getId());
            chapter.setIs_free(chapterUser.getIs_free());
            chapter.setPay_credits(chapterUser.getPay_credits());
            // A read flag of 0 shows the begin label; any other value shows the continue label
            // formatted with the chapter's page index.
            if (chapterUser.getIs_read() == 0) {
                tvCartoonPosition.setText(getString(R.string.detail_begin_read));
            } else {
                tvCartoonPosition.setText(String.format(getString(R.string.detail_continue_read), chapterUser
                        .getManga_page_index()));
            }
            if (chapterUser.getChapter_user() != null) {
                CartoonDetailsListData.ChapterUserBean chapterUserBean = new CartoonDetailsListData.ChapterUserBean();
                
                chapterUserBean.setIs_pay(chapterUser.getChapter_user().getIs_pay());
                chapter.setChapter_user(chapterUserBean);
            }
        }
        ImageLoader3.loadUrlForActivityWithPlaceholders(this, data.getImg_url(), imgCartoon, R.drawable
                .img_top_placeholder, R.drawable.img_top_placeholder);
        tvCartoonName.setText(data.getTitle());
        mToolBarTitle.setText(data.getTitle());
        mAuthor.setText(data.getAuthor() == null ? "" : data.getAuthor().getName());
        tvTotalHot.setText(String.format(getString(R.string.detail_hot_count), CommonUtils.formatCount(this, data
                .getHot_count())));
        
        // Without manga_user data the header shows the not-favorited state; favorited == 1 is the
        // only value treated as favorited.
        if (data.getManga_user() != null) {
            imgCollection.setBackgroundResource(data.getManga_user().getFavorited() == 1
                    ? R.drawable.icon_already_collection : R.drawable.icon_collection);
            tvCollection.setText(data.getManga_user().getFavorited() == 1
                    ? getString(R.string.detail_item_collectioned) : getString(R.string.detail_item_collection));
        } else {
            imgCollection.setBackgroundResource(R.drawable.icon_collection);
            tvCollection.setText(getString(R.string.detail_item_collection));
        }
        favoritedCount = data.getFavorited_count();
        updateCollectionCount(favoritedCount);
        List<CartoonDetailsData.CategoriesBean> list = data.getCategories();
        
        // Labels are rebuilt only when categories exist; a null or empty list leaves any labels
        // from an earlier load in place.
        if (list != null && list.size() > 0) {
            linearCartoonLabel.removeAllViews();
            for (CartoonDetailsData.CategoriesBean item : list) {
                int pxValuePadding;
                View view;
                // The regular type uses 15 dp right and bottom margins, the secret type 9 dp
                // together with its own label layout.
                if (detailType == 0) {
                    pxValuePadding = ScreenUtils.dpToPx(this, 15f);
                    view = View.inflate(this, R.layout.item_cartoon_label, null);
                } else {
                    pxValuePadding = ScreenUtils.dpToPx(this, 9f);
                    view = View.inflate(this, R.layout.item_cartoon_secret_label, null);
                }
                TextView tvLabel = view.findViewById(R.id.tv_cartoon_label);
                
                tvLabel.setText(item.getTitle());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                
                layoutParams.rightMargin = pxValuePadding;
                layoutParams.bottomMargin = pxValuePadding;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                linearCartoonLabel.addView(view, layoutParams);
            }
        }
        // Posted to the pager's queue so it runs after layout: the fragments are fed once the
        // pager has set them up, and the cover image has a measured height for the blur
        // calculation.
        vpCartoonDetails.post(() -> {
            String authorName = data.getAuthor() == null ? "" : data.getAuthor().getName();
            if (introductionFragment != null) {
                introductionFragment.showMangaInfo(data.getId(), authorName, data
                        .getIntroduction(), data.getTitle());
            }
            if (cartoonListFragment != null) {
                // Passes needsRefresh and then clears it, so a payment refresh reaches the chapter
                // list only once.
                cartoonListFragment.loadDetails(data, needsRefresh);
                needsRefresh = false;
            }
            if (imgCartoon != null) {
                int height = imgCartoon.getHeight();
                
                initToolbarScroll(height);
            }
            
            // On first load, jump to the chapter list when the user has already read this manga
            if (chapterUser != null && firstLoad) {
                // Cleared before the checks so later results never jump tabs. A logged-in user who
                // has read the manga, or a logged-out user with local history, starts on the
                // chapter list (item 1) without animation.
                firstLoad = false;
                if (UserRepository.getInstance().isLoginIn()) {
                    if (chapterUser.getIs_read() == 1 && vpCartoonDetails != null) {
                        vpCartoonDetails.setCurrentItem(1, false);
                    }
                } else if (history != null && vpCartoonDetails != null) {
                    vpCartoonDetails.setCurrentItem(1, false);
                }
            }
        });
        // Header height: the regular type uses three fifths of the screen width, so 1080 px gives
        // 648 px; the secret type uses 187 dp plus the status bar and a 44 dp toolbar, and pads
        // the top by the bar heights so the content starts below them.
        rlTop.post(() -> {
            if (rlTop != null) {
                if (detailType == 0) {
                    ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
                    
                    layoutParams.height = ScreenUtils.getScreenWidth() * 3 / 5;
                    rlTop.setLayoutParams(layoutParams);
                } else {
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
                    int toolBarHeight = ScreenUtils.dpToPx(this, 44f);
                    int topHeight = statusBarHeight + toolBarHeight;
                    ViewGroup.LayoutParams layoutParams = rlTop.getLayoutParams();
                    
                    layoutParams.height = ScreenUtils.dpToPx(this, 187f) + topHeight;
                    rlTop.setLayoutParams(layoutParams);
                    rlTop.setPadding(0, topHeight, 0, 0);
                }
            }
        });
    }
    
    /**
     * Reloads on every login callback whatever isSuccessful says, and sends no chapter id.
     */
    private UserRepository.UserListener userListener = new UserRepository.UserListener() {
        @Override
        public void onLogin(UserInfo loginInfo, boolean isSuccessful) {
        UserInfo currentUser = UserRepository.getInstance().getUserInfo();
        ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId, currentUser != null ? currentUser.getId() : null,
                null, detailType, false);
        }
    };
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSent(CommentSentEvent event) {
        // Only a successful send shows a message and reloads. With a level it opens the info
        // dialog; otherwise a task toast shows the current and total counts, or a plain success
        // toast appears when no task toast is wanted.
        if (event.isSentSuccess()) {
            if (event.isShowToast()) {
                if (event.isShowTaskToast()) {
                    if (event.getLevel() != null) {
                        showInfo(event.getLevel());
                    } else {
                        ToastUtil.showShort(this, getResources().getString(R.string.comment_a_comic,
                                event.getCurrentTask(), event
                                        .getAllTask()));
                    }
                } else {
                    ToastUtil.showShort(this, R.string.comment_send_success);
                }
            }
            userInfo = UserRepository.getInstance().getUserInfo();
            ((DetailPresenterImpl) presenter).loadCartoonDetails(mangaId, userInfo != null ? userInfo.getId() : null,
                    null, detailType, false);
        }
        // Cleared whether or not the send succeeded, so the first-load tab jump cannot happen
        // after a comment.
        firstLoad = false;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        // Only sets the flag; the chapter list receives it on the next showCartoonDetails, and
        // this handler does not request that load itself.
        needsRefresh = true;
    }
    
    @Override
    public void showMessage(int message) {
        ToastUtil.showShort(this, getString(message));
    }
    
    @Override
    public void showNetworkError() {
        dismissProgress();
    }
    
    @Override
    public void showLoginRequired() {
        CommonUtils.startActivityByClass(this, LoginActivity.class);
    }
    
    /**
     * Called after the presenter adds or removes the favorite. It updates the icon, label and
     * snackbar and moves the local count by one, so a count of 5 shows 4 after unfavoriting.
     */
    @Override
    public void setFavorite(boolean isFollow) {
        if (!isFollow) {
            imgCollection.setBackgroundResource(R.drawable.icon_collection);
            tvCollection.setText(getString(R.string.detail_item_collection));
            TSnackbar.show(this, R.string.detail_tip_collection_cancel, R.drawable.icon_cancel_collection);
            favoritedCount--;
            updateCollectionCount(favoritedCount);
        } else {
            imgCollection.setBackgroundResource(R.drawable.icon_already_collection);
            tvCollection.setText(getString(R.string.detail_item_collectioned));
            TSnackbar.show(this, R.string.detail_tip_collection_success, R.drawable.icon_has_collection);
            favoritedCount++;
            updateCollectionCount(favoritedCount);
        }
    }
    
    /**
     * Counts of zero or below hide the counter; positive counts are shown as formatted by
     * CommonUtils.
     */
    private void updateCollectionCount(int favoritedCount) {
        if (favoritedCount > 0) {
            tvCollectionCount.setVisibility(View.VISIBLE);
            tvCollectionCount.setText(CommonUtils.formatCount(this, favoritedCount));
        } else {
            tvCollectionCount.setVisibility(View.GONE);
        }
    }
    
    /**
     * Adds a listener on the app bar; showCartoonDetails calls this on each result, using the
     * cover height measured at that time.
     */
    private void initToolbarScroll(int height) {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (mToolBarTitle != null) {
                // Past 138 dp of scroll the toolbar title slides up 12 dp and fades in over 200
                // ms, and scrolling back hides it with the reverse animation; the isShown checks
                // stop the animation from restarting on every offset change.
                if (Math.abs(verticalOffset) > (ScreenUtils.dpToPx(getApplicationContext(), 138f))) {
                    if (!mToolBarTitle.isShown()) {
                        mToolBarTitle.setVisibility(View.VISIBLE);
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ScreenUtils.dpToPx
                                (getApplicationContext(), 12f), 0);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setDuration(200);
                        mToolBarTitle.startAnimation(animationSet);
                    }
                } else if (mToolBarTitle.isShown()) {
                    mToolBarTitle.setVisibility(View.GONE);
                    AnimationSet animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ScreenUtils.dpToPx
                            (getApplicationContext(), 12f));
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(200);
                    mToolBarTitle.startAnimation(animationSet);
                }
                int offset = Math.abs(verticalOffset);
                
                // Blur the header more the further it is scrolled
                if (height > 0) {
                    // Blur grows linearly with scroll and reaches 20 when the scroll equals the
                    // cover height; an offset of 300 with a height of 600 gives 10. A zero height
                    // skips the update.
                    blurView.setBlurRadius((float) offset / height * 20f);
                }
            }
        });
    }
    
    @OnClick({R.id.img_back, R.id.img_share, R.id.img_download, R.id.rl_collection, R.id.tv_cartoon_position})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.img_share:
            // Sharing needs loaded details with a first chapter whose id is not -1; the link is
            // built from that id, the region and the user id, or an empty string when logged out.
            if (details != null && details.getFirst_chapter() != null) {
                int chapterId = details.getFirst_chapter().getId();
                
                if (chapterId != -1) {
                    String shareUrl = getResources().getString(R.string.share_link, chapterId, CommonUtils
                            .getRegion(), UserRepository.getInstance().getUserId() == null ? "" : "" + UserRepository
                            .getInstance().getUserId());
                    
                    // The link request is kept in shareSubscription; on success the presenter
                    // reloads the manga info and completes the share task, while an error only
                    // logs it and shows a snackbar.
                    shareSubscription = CommonUtils.buildLinkObservable(getResources().getString(R.string.app_name),
                            details.getTitle() + "\n\n" + details.getIntroduction(), shareUrl)
                            .subscribeWith(new DisposableObserver<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    TSnackbar.show(CartoonDetailsActivity.this, R.string.share_result_success,
                                            R.drawable.icon_has_collection);
                                    ((DetailPresenterImpl) presenter).loadMangaInfo(mangaId);
                                    ((DetailPresenterImpl) presenter).completeShareTask();
                                }
                                
                                @Override
                                public void onError(Throwable e) {
                                    Logger.logError("share failed", e);
                                    TSnackbar.show(CartoonDetailsActivity.this, R.string.share_result_failed, R
                                            .drawable.icon_cancel_collection);
                                }
                                
                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }
            break;
        case R.id.img_download:
            // Download and favorite both send logged-out users to the login screen instead.
            if (UserRepository.getInstance().isLoginIn()) {
                DownloadActivity.start(this, mangaId, detailType);
            } else {
                CommonUtils.startActivityByClass(this, LoginActivity.class);
            }
            break;
        case R.id.rl_collection:
            if (UserRepository.getInstance().isLoginIn()) {
                // The current state is read from the label text, so this depends on
                // showCartoonDetails and setFavorite keeping that text in step.
                if (tvCollection.getText().toString().equals(getString(R.string.detail_item_collectioned))) {
                    ((DetailPresenterImpl) presenter).removeCollection(mangaId, detailType);
                } else {
                    // Adding needs a chapter id; with no chapter yet, the tap does nothing.
                    if (chapter != null) {
                        ((DetailPresenterImpl) presenter).addCollection(mangaId, chapter.getId(), detailType);
                    }
                }
            } else {
                CommonUtils.startActivityByClass(this, LoginActivity.class);
            }
            break;
        case R.id.tv_cartoon_position:
            // Opens the current chapter with no chapter list and no bookmark; once a free chapter
            // opens, the list marks it read.
            startReading(this, chapter, new ReadCallback() {
                @Override
                public void onReadFinished() {
                    if (cartoonListFragment != null) {
                        cartoonListFragment.markAsRead();
                    }
                }
                
                @Override
                public void onChapterRequested() {
                    if (cartoonListFragment != null && chapter != null) {
                        cartoonListFragment.unlockChapter(chapter.getId());
                    }
                }
            }, detailType, null, false);
            break;
        }
    }
    
    @Override
    public void showTaskProgress(int currentCount, int totalCount) {
        ToastUtil.showShort(this, getString(R.string.share_a_comic, currentCount, totalCount));
    }
    
    @Override
    public void showInfo(String info) {
        // The dialog is created once and reused, with its message replaced on each call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loadingDialog.setMessage(info);
    }
    
    @Override
    public void onChapterSelected(CartoonDetailsListData chapter) {
        tvCartoonPosition.setText(String.format(getString(R.string.detail_continue_read),
                chapter.getManga_page_index()));
        this.chapter = chapter;
    }
    
    public static void startReading(Activity activity, CartoonDetailsListData chapter, ReadCallback readCallback, int
            detailType, List<CartoonDetailsListData> chapterList, boolean isBookMarked) {
        // A null chapter does nothing. Free chapters (is_free == 1) open for anyone and then call
        // onReadFinished; other chapters need a login or else open the login screen, and
        // onReadFinished is not called for them.
        if (chapter != null) {
            if (chapter.getIs_free() == 1) {
                ReadActivity.startWithList(activity, chapter.getId(), detailType, chapterList, isBookMarked);
                if (readCallback != null) {
                    readCallback.onReadFinished();
                }
            } else {
                if (UserRepository.getInstance().isLoginIn()) {
                    ReadActivity.startWithList(activity, chapter.getId(), detailType, chapterList, isBookMarked);
                } else {
                    CommonUtils.startActivityByClass(activity, LoginActivity.class);
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the observer and event bus registrations from initView and disposes a pending
        // share request before the base teardown.
        UserRepository.getInstance().removeObserver(userListener);
        EventBusUtils.unregisterSubscriber(this);
        if (shareSubscription != null && !shareSubscription.isDisposed()) {
            shareSubscription.dispose();
        }
        super.onDestroy();
    }
    
    /**
     * Callbacks for startReading; of the two, only onReadFinished is called from that method.
     */
    public interface ReadCallback {
        void onReadFinished();
        
        void onChapterRequested();
    }
}
