/*
 * Serves as the commend page's view for CommendPresenter: initView attaches it and requests data,
 * and renderCommendData fills the banner and the topic list. LoadAndRetryManager switches the
 * scroll view between loading, error, empty and content. The scroll listener posts title bar
 * events for HomeFragment when the scroll crosses 600. A pull to refresh calls finishTask, and the
 * dialog callbacks below end the refresh. The page reloads on every onResume and on each login or
 * logout seen by the UserRepository observer, which onDestroy removes.
 */
package com.torvovio.gp.online.ui.main.home.commend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.c.b;
import com.torvovio.gp.online.base.mvp.MvpFragment;
import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.HomeTitleEvent;
import com.torvovio.gp.online.model.entity.BannerData;
import com.torvovio.gp.online.model.entity.CommendData;
import com.torvovio.gp.online.model.entity.SignInResultData;
import com.torvovio.gp.online.model.entity.SpecialTopicData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.home.commend.contract.CommendView;
import com.torvovio.gp.online.ui.rank.RankActivity;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ImageLoader3;
import com.torvovio.gp.online.widget.CustomIndicatorView;
import com.torvovio.gp.online.widget.LoadingDialog;
import com.torvovio.gp.online.widget.LoadingDialog2;
import com.torvovio.gp.online.widget.LoginPromptDialog;
import com.torvovio.gp.online.widget.SignInDialog;
import com.torvovio.gp.online.widget.ZElasticRefreshScrollView;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryCallback;
import com.torvovio.gp.online.widget.loadandretry.LoadAndRetryManager;
import com.torvovio.gp.vn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommendFragment extends MvpFragment
  implements ViewPager.OnPageChangeListener, b, CommendView {
  @BindView(R.id.banner)
  protected ConvenientBanner<BannerData> banner;
  @BindView(R.id.indicator_view)
  protected CustomIndicatorView indicatorView;
  @BindView(R.id.sv_elastic)
  protected ZElasticRefreshScrollView mElasticScrollView;
  @BindView(R.id.rv_content)
  protected RecyclerView recyclerView;
  @BindView(R.id.tv_week_rank)
  protected TextView tvWeekRank;
  @BindView(R.id.tv_new_rank)
  protected TextView tvNewRank;
  @BindView(R.id.tv_complete_rank)
  protected TextView tvCompleteRank;
  /**
   * Passed to the banner each time it is started again after rendering or refreshing.
   */
  private static final int BANNER_INTERVAL_MS = 3000;
  /**
   * Cleared and refilled on each render, so a(int) indexes the same items the banner was given.
   */
  private List<BannerData> bannerList = new ArrayList<>();
  /**
   * The adapter holds this same list, so it is changed in place and then notify is called.
   */
  private List<SpecialTopicData> topicList = new ArrayList<>();
  private SpecialTopicAdapter adapter;
  /**
   * Created in setupViews; showLoading and showError need it to exist.
   */
  private LoadAndRetryManager loadService;
  /**
   * The dialogs are created on first use and reused afterward.
   */
  private SignInDialog signInDialog;
  private LoadingDialog2 loadingDialog;
  private LoginPromptDialog loginDialog;
  private LoadingDialog messageDialog;

  /**
   * Holds the y at which the last title event was posted; starting at 0 means the first scroll
   * past 600 posts a hide.
   */
  private int lastScrollY = 0;

  /**
   * Goes through createCommendPresenter because every later use casts presenter to
   * CommendPresenter.
   */
  @Override protected MvpPresenter createPresenter() {
    return createCommendPresenter();
  }

  protected CommendPresenter createCommendPresenter() {
    return new CommendPresenter();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_commend;
  }

  @Override protected void initView(View rootView, Bundle savedInstanceState) {
    // setupViews attaches the view and creates loadService before the request starts, so the
    // presenter's callbacks have somewhere to land.
    setupViews();
    ((CommendPresenter) presenter).requestCommend();
  }

  /**
   * Registered in setupViews and removed in onDestroy; both login and logout reload the page.
   */
  private UserRepository.UserListener userObserver = new UserRepository.UserListener() {
    @Override public void onLogin(UserInfo info, boolean isHiddenNo18Alert) {
      ((CommendPresenter) presenter).reloadCommend();
    }

    @Override public void onLogout() {
      ((CommendPresenter) presenter).reloadCommend();
      super.onLogout();
    }
  };

  private void setupViews() {
    ((CommendPresenter) presenter).attachView(this);
    // Wraps the scroll view; the retry callback hooks the error layout's retry button.
    loadService = LoadAndRetryManager.create(mElasticScrollView, new LoadAndRetryCallback() {
      @Override public void onRetry(View view) {
        setupRetryButton(view);
      }

      @Override public int getErrorLayoutId() {
        return R.layout.view_home_net_error;
      }

      @Override public int getEmptyLayoutId() {
        return R.layout.view_home_empty;
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setHasFixedSize(true);
    // With nested scrolling off, the list moves with the outer elastic scroll view instead of
    // scrolling on its own.
    recyclerView.setNestedScrollingEnabled(false);
    adapter = new SpecialTopicAdapter(getActivity(), topicList);
    recyclerView.setAdapter(adapter);
    mElasticScrollView.setScrollViewListener(new ZElasticRefreshScrollView.ScrollListener() {
      @Override public void onScrollChanged(ZElasticRefreshScrollView v, int x, int y, int oldX,
        int oldY) {// Hide or show the title bar when the scroll position crosses 600.
        // For example, scrolling from 0 to 650 posts 1 and stores 650, going on to 700 posts
        // nothing, and coming back to 550 posts 0; a y of exactly 600 never posts.
        if (y > 600 && lastScrollY < 600) {
          lastScrollY = y;
          EventBusUtils.postEvent(new HomeTitleEvent(1));
        } else if (y < 600 && lastScrollY > 600) {
          lastScrollY = y;
          EventBusUtils.postEvent(new HomeTitleEvent(0));
        }
      }

      @Override public void onPauseBanner() {
        if (banner.b()) {
          banner.c();
        }
      }

      @Override public void onResumeBanner() {
        banner.a(BANNER_INTERVAL_MS);
      }
    });

    mElasticScrollView.setRefreshListener(new ZElasticRefreshScrollView.RefreshListener() {
      @Override public void onRefresh() {
        if (banner.b()) {
          banner.c();
        }
        ((CommendPresenter) presenter).finishTask();
      }

      @Override public void onRefreshCancel() {
      }

      @Override public void onRefreshEnd() {
        banner.a(BANNER_INTERVAL_MS);
      }
    });

    bindRankClicks();

    UserRepository.getInstance().addObserver(userObserver);
  }

  @Override public void showLoading() {
    loadService.showLoading();
  }

  @Override public void showError() {
    loadService.showError();
  }

  @Override public void renderCommendData(CommendData data) {
    // Shows content first; a null or empty banner or topic list leaves that part as it was, so a
    // reload with topics but no banners keeps the old banners.
    loadService.showContent();
    if (data.getBannerDatas() != null && data.getBannerDatas().size() > 0) {
      bannerList.clear();
      bannerList.addAll(data.getBannerDatas());
      setupBanner(bannerList);
      banner.a(BANNER_INTERVAL_MS);
    }

    if (data.getTopicDatas() != null && data.getTopicDatas().size() > 0) {
      topicList.clear();
      topicList.addAll(data.getTopicDatas());
      adapter.notifyDataSetChanged();
    }
  }

    @Override
    public void showSignInResult(Map<String, SignInResultData> signInResults, String alert) {
        if (signInDialog == null) {
            signInDialog = new SignInDialog(getContext());
        }

        // The listener is replaced on each call, so it shows the alert from this call, and no
        // message appears when alert is null.
        signInDialog.setOnDismissListener(dialog -> {
            if (alert != null) {
                if (messageDialog == null) {
                    messageDialog = new LoadingDialog(getContext());
                }
                messageDialog.show();
                messageDialog.setMessage(alert);
            }
        });

        signInDialog.show();
        signInDialog.setSignInData(signInResults);
        // Clears the refreshing flag and also stops the refresh animation.
        mElasticScrollView.setRefreshing(false);
        stopRefresh();
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getContext());
        }
        loadingDialog.show();
        mElasticScrollView.setRefreshing(false);
    }

    @Override
    public void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new LoginPromptDialog(getContext());
            // Set only when the dialog is first created, so the confirm action never changes.
            loginDialog.setOnConfirmListener(() -> {
                CommonUtils.startActivityByClass(getActivity(), LoginActivity.class);
            });
        }
        loginDialog.show();
        mElasticScrollView.setRefreshing(false);
    }

    @Override
    public void stopRefresh() {
        mElasticScrollView.stopRefreshing();
    }

  @Override public void startRefresh() {
    mElasticScrollView.startRefreshing();
  }

  private void bindRankClicks() {
    // Each rank view opens RankActivity with its own list key.
    tvWeekRank.setOnClickListener(view -> RankActivity.start(getActivity(), "weeklyRank"));
    tvNewRank.setOnClickListener(view -> RankActivity.start(getActivity(), "newlyRank"));
    tvCompleteRank.setOnClickListener(
      view -> RankActivity.start(getActivity(), "finishedRank"));
  }

  private void setupRetryButton(View view) {
    // The retry button runs the same first request that initView does.
    view.findViewById(R.id.tv_retry)
      .setOnClickListener(view1 -> ((CommendPresenter) presenter).requestCommend());
  }

  private void setupBanner(List<BannerData> list) {
    // A null or empty list changes nothing.
    if (list != null && !list.isEmpty()) {
      // A new BannerHolder is made for each call of the factory, and the fragment is passed both
      // cast as b and as a page change listener.
      banner.a(() -> new BannerHolder(), list).a((b) CommendFragment.this)
        .a((ViewPager.OnPageChangeListener) CommendFragment.this);
      // With a single banner, looping is turned off and the indicator is hidden while still
      // keeping its space.
      if (list.size() == 1) {
        banner.setCanLoop(false);
        indicatorView.setVisibility(View.INVISIBLE);
      } else {
        indicatorView.setVisibility(View.VISIBLE);
      }
      // The indicator count and selection are reset to the first item on every setup.
      indicatorView.setIndicatorNum(list.size());
      indicatorView.setIndicatorSelected(0);
    }
  }

  public void scrollToTop() {
    mElasticScrollView.scrollTo(0, 0);
  }

  @Override public void onPageScrolled(int i, float v, int i1) {
  }

  /**
   * The binding can clear indicatorView, so a late page change is ignored.
   */
  @Override public void onPageSelected(int position) {
    if (indicatorView != null) {
      indicatorView.setIndicatorSelected(position);
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  /**
   * Positions outside bannerList do nothing; with 3 banners, position 3 returns here, and position
   * 2 opens the third banner's deep link using its title and action URL.
   */
  @Override public void a(int position) {
    int size = bannerList.size();
    if (position < 0 || position >= size) return;
    BannerData banner = bannerList.get(position);
    CommonUtils.openDeepLink(getActivity(), banner.getTitle(), banner.getAction_url());
  }

  /**
   * One holder's two methods share imageView: the first inflates the item and stores the view, the
   * second loads the image into it, so they must be called in that order.
   */
  public class BannerHolder implements com.bigkoo.convenientbanner.b.b<BannerData> {
    //显示图片的View
    private ImageView imageView;

    @Override public View a(Context context) {
      // Inflates with the fragment's context, not the context passed in.
      View view = View.inflate(getContext(), R.layout.item_main_bannar, null);
      imageView = (ImageView) view.findViewById(R.id.iv_main_bannar);
      return view;
    }

    @Override public void a(Context context, int position, BannerData s) {
      // The same placeholder image is used while loading and on error.
      ImageLoader3.loadUrlForFragmentWithPlaceholders(CommendFragment.this, s.getImg_url(),
        imageView, R.drawable.img_banner_placeholder, R.drawable.img_banner_placeholder);
    }
  }

  @Override public void onResume() {
    super.onResume();
    ((CommendPresenter) presenter).reloadCommend();
  }

  @Override public void onPause() {
    super.onPause();
    // The banner field can be cleared by unbind before onPause.
    if (banner != null && banner.b()) {
      banner.c();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Stops login and logout from reloading a destroyed fragment.
    if (userObserver != null) {
      UserRepository.getInstance().removeObserver(userObserver);
    }
  }
}
