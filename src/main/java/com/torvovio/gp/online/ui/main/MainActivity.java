/*
 * Hosts the app's four bottom tabs and several startup tasks. Tab clicks and bus events go through
 * selectTab, which lazily creates the tab's fragment and hands it to showFragment; showFragment
 * hides the previous fragment instead of replacing it. At startup the activity also checks for an
 * app update and loads stored favorite alerts. After each login callback it fetches the favorite
 * list and compares it with those stored rows to decide whether the book tab shows a red point. It
 * also turns incoming push messages into local notifications that open a manga, a chapter or a web
 * page.
 */
package com.torvovio.gp.online.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.base.view.BaseActivity;
import com.torvovio.gp.online.base.view.BaseFragment;
import com.torvovio.gp.online.dao.DaoManager;
import com.torvovio.gp.online.dao.gen.FavoriteAlertDataDao;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.GoFavoriteEvent;
import com.torvovio.gp.online.event.entity.GoHomeEvent;
import com.torvovio.gp.online.event.entity.RefreshSortEvent;
import com.torvovio.gp.online.model.entity.FavoriteAlertData;
import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.model.entity.FavoriteResponseData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.entity.VersionUpdateData;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.ApiService;
import com.torvovio.gp.online.network.api.HomeApi;
import com.torvovio.gp.online.network.entity.VersionUpdateRequest;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.dialog.CartoonDialog;
import com.torvovio.gp.online.ui.main.book.BookFragment;
import com.torvovio.gp.online.ui.main.home.HomeFragment;
import com.torvovio.gp.online.ui.main.mine.MineFragment;
import com.torvovio.gp.online.ui.main.sort.SortFragment;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.AppInitializer;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.SharedPrefs;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.VersionUpdateDialog;
import com.torvovio.gp.vn.R;
import com.ixsatix.tgamesdkfmc.TGFireBaseSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Milliseconds allowed between two back presses for the second one to leave the activity.
     */
    private static final int EXIT_INTERVAL = 2000;

    @BindView(R.id.main_tab1)
    View mTab1;
    @BindView(R.id.main_tab2)
    View mTab2;
    @BindView(R.id.main_tab3)
    View mTab3;
    @BindView(R.id.main_tab4)
    View mTab4;

    @BindString(R.string.toast_confirm_exit)
    String app_exit;

    /**
     * Built in initTabs. Index i is tab i, and it is the same index selectTab and the tab click
     * listeners use.
     */
    private View[] tabViews;

    /**
     * Paired by index with tabViews and the title array, so the order must stay home, sort, book,
     * mine.
     */
    private final int[] tabIcons = {
            R.drawable.tab_main_home_selector,
            R.drawable.tab_main_sort_selector,
            R.drawable.tab_main_book_selector,
            R.drawable.tab_main_mine_selector
    };

    private HomeFragment homeFragment;
    private SortFragment sortFragment;
    private BookFragment bookFragment;
    private MineFragment mineFragment;
    /**
     * Starts at -1 so the first selectTab(0) call from initView is not skipped by the same-tab
     * check.
     */
    private int currentTab = -1;

    /**
     * The fragment now shown. showFragment uses it to know what to hide, and onBackPressed uses it
     * to check the book tab's edit mode.
     */
    protected BaseFragment currentFragment;

    private FavoriteAlertDataDao favoriteAlertDao;

    /**
     * In-memory copy of every FavoriteAlertData row. It is loaded once from the DAO, then kept in
     * step by handleFavoriteResponse, which writes each change to both the list and the table.
     */
    private List<FavoriteAlertData> favoriteAlerts = new ArrayList<>();

    /**
     * Every login notification from the user repository triggers a fresh favorite fetch. This is
     * the only place here that calls fetchFavoriteList.
     */
    private UserRepository.UserListener userObserver = new UserRepository.UserListener() {
        @Override
        public void onLogin(UserInfo info, boolean logoutSuccess) {
            fetchFavoriteList();
        }
    };


    /**
     * Bumped before each notification, so the first one gets id 2. Each notification then has its
     * own id and PendingIntent request code.
     */
    private int notificationId = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: tabViews must exist before selectTab loops over them, and
        // favoriteAlerts must be loaded before the observer can deliver a login that compares
        // against them.
        EventBusUtils.registerSubscriber(this);
        AppInitializer.initTgSdk(this);

        setSwipeBackEnable(false);
        initTabs();
        initFavoriteAlerts();
        UserRepository.getInstance().addObserver(userObserver);
        selectTab(0, false);
        checkVersionUpdate();
        initFcmHandler();
    }

    /**
     * Sends the channel and the current app version. The network call runs on the io scheduler and
     * the result is delivered on the main thread so dialogs can be shown. Errors are only logged,
     * and no retry is made.
     */
    private void checkVersionUpdate() {
        VersionUpdateRequest versionUpdateRequest = new VersionUpdateRequest();
        versionUpdateRequest.setChannel("Google Play");
        versionUpdateRequest.setVersion(CommonUtils.getAppVersion());
        RetrofitClient.getInstance()
                .createService(HomeApi.class)
                .checkVersionUpdate(versionUpdateRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RetrofitClient::handleResponse)
                .subscribe(new DisposableObserver<VersionUpdateData>() {
                    @Override
                    public void onNext(VersionUpdateData versionUpdateData) {
                        handleVersionUpdate(versionUpdateData);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logDebug("checkVersionUpdate ==== onError ====>" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Chooses the dialog from the update status. A null response, a null version or status 2 shows
     * nothing, and any status other than 0 or 1 also shows nothing.
     */
    private void handleVersionUpdate(VersionUpdateData versionData) {
        if (versionData == null) {
            return;
        }
        if (versionData.getVersion() == null) {
            return;
        }
        if (versionData.getUpdatestatus() == 2) {
            return;
        }
        // Status 0 shows a dialog that neither the back key nor an outside touch can dismiss.
        if (versionData.getUpdatestatus() == 0) {
            VersionUpdateDialog dialog = new VersionUpdateDialog(MainActivity.this, versionData);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else if (versionData.getUpdatestatus() == 1) {
            String message = versionData.getPushcontent();
            if (message == null) {
                return;
            }
            CartoonDialog dialog = new CartoonDialog.Builder(MainActivity.this)
                    .setImageResource(R.drawable.img_dialog_version_up)
                    .setImageSize(155, 92)
                    .setTopMargin(78)
                    .setTitle(R.string.new_version_found)
                    .setTitleTextSize(18)
                    .setMessageGravity(0)
                    .setMessage(message)
                    .setShowDeleteButton(false)
                    .setPositiveButton(R.string.update, (dialog1, which) -> {
                        CommonUtils.openPlayStore(MainActivity.this);
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog14, which) -> {
                        dialog14.dismiss();
                    })
                    .create();
            // Back or an outside touch simply closes this dialog without opening the store.
            dialog.setOnCancelListener(DialogInterface::dismiss);
            dialog.show();
        }
    }

    /**
     * Runs on the main thread during initView and reads the whole alert table into the list.
     */
    private void initFavoriteAlerts() {
        favoriteAlertDao = DaoManager.getInstance().getDaoSession().getFavoriteAlertDataDao();
        favoriteAlerts.addAll(favoriteAlertDao.loadAll());
    }

    /**
     * Does nothing when no user or user id is stored. Otherwise the result comes back on the main
     * thread so handleFavoriteResponse can touch the tab view.
     */
    private void fetchFavoriteList() {
        UserInfo userInfo = UserRepository.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getId() == null) {
            return;
        }
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getFavoriteList(userInfo.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RetrofitClient::handleResponse)
                .subscribe(new DisposableObserver<FavoriteResponseData>() {
                    @Override
                    public void onNext(FavoriteResponseData data) {
                        handleFavoriteResponse(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logDebug("getFavoriteList ==== onError ====>" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Stores the latest chapter of each favorite and shows the red point on the
     * book tab when a favorite is new or has a newer chapter.
     */
    private void handleFavoriteResponse(FavoriteResponseData data) {
        // A zero new-count hides the red point without looking at the list. A non-zero count shows
        // it only if a stored row changed or a new one was added, and otherwise leaves it as it
        // was.
        if (data.getIsNewCount() != 0) {
            boolean hasNewChapter = false;
            for (FavoriteData favoriteData : data.getList()) {
                boolean existFlag = false;
                for (FavoriteAlertData alertData : favoriteAlerts) {
                    // Rows are matched by manga id. Example: stored {manga 5 → chapter 10}, and
                    // the response holds manga 5 with latest chapter 12 plus manga 7 with chapter
                    // 3. Row 5 is updated to 12, a row for 7 is inserted, and the red point shows.
                    if (favoriteData.getManga().getId().equals(alertData.getMangaId())) {
                        existFlag = true;
                        if (!favoriteData.getLatestChapter().getId().equals(alertData.getChapterId())) {
                            alertData.setChapterId(favoriteData.getLatestChapter().getId());
                            favoriteAlertDao.update(alertData);
                            hasNewChapter = true;
                        }
                        // Only the first stored row with this manga id is checked.
                        break;
                    }
                }
                // A favorite with no stored row counts as new, so it is both persisted and added
                // to the in-memory list.
                if (!existFlag) {
                    FavoriteAlertData alertData = new FavoriteAlertData();
                    alertData.setMangaId(favoriteData.getManga().getId());
                    alertData.setChapterId(favoriteData.getLatestChapter().getId());
                    favoriteAlertDao.insert(alertData);
                    favoriteAlerts.add(alertData);

                    hasNewChapter = true;
                }
            }
            if (hasNewChapter) {
                mTab3.findViewById(R.id.iv_tab_red_point).setVisibility(View.VISIBLE);
            }
        } else {
            mTab3.findViewById(R.id.iv_tab_red_point).setVisibility(View.GONE);
        }
    }

    /**
     * Goes to the home tab and asks the home fragment to switch to its commend page. If home is
     * already current, selectTab returns early and neither step happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoHomeEvent(GoHomeEvent event) {
        selectTab(0, true);
    }

    /**
     * Switches to the book tab and then to its first page. selectTab has normally created
     * bookFragment by now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoFavoriteEvent(GoFavoriteEvent event) {
        selectTab(2, false);
        if (bookFragment == null) {
            bookFragment = new BookFragment();
        }
        bookFragment.selectPage(0, false);
    }

    /**
     * The tab title array must hold at least four entries, or titles[i] throws.
     */
    private void initTabs() {
        tabViews = new View[]{mTab1, mTab2, mTab3, mTab4};
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < tabViews.length; i++) {
            initTab(i, titles[i], tabIcons[i]);
        }
    }

    private void initTab(final int tabIndex, String title, int resId) {
        View tabView = tabViews[tabIndex];
        ImageView tabIcon = tabView.findViewById(R.id.tab_icon_iv);
        TextView tabTitle = tabView.findViewById(R.id.tab_title_tv);
        tabIcon.setImageResource(resId);
        tabTitle.setText(title);
        // Captures the final index so each tab selects itself, and uses false so no home sub-page
        // switch is made.
        tabViews[tabIndex].setOnClickListener(v -> selectTab(tabIndex, false));
    }

    /**
     * The selected state is set on every tab view, so exactly one tab looks selected. isFromGoHome
     * calls selectCommendPage, which relies on home being the tab just shown.
     */
    private void selectTab(int newTab, boolean isFromGoHome) {
        // Reselecting the current tab has no effect at all.
        if (currentTab == newTab) {
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == newTab);
        }
        BaseFragment newFragment = null;
        switch (newTab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                newFragment = homeFragment;
                break;
            // Creating the sort fragment the first time needs no refresh. Each later switch to
            // this tab from another tab posts RefreshSortEvent.
            case 1:
                if (sortFragment == null) {
                    sortFragment = new SortFragment();
                } else {
                    EventBusUtils.postEvent(new RefreshSortEvent());
                }
                newFragment = sortFragment;
                break;
            case 2:
                if (bookFragment == null) {
                    bookFragment = new BookFragment();
                }
                newFragment = bookFragment;
                // Opening the book tab clears its new-chapter red point.
                mTab3.findViewById(R.id.iv_tab_red_point).setVisibility(View.GONE);
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                newFragment = mineFragment;
                break;
        }
        if (newFragment != null) {
            showFragment(newFragment);
            if (isFromGoHome){
                homeFragment.selectCommendPage();
            }
            // currentTab changes only when a fragment was found, so an index outside 0–3 leaves
            // the state untouched.
            currentTab = newTab;
        }
    }

    /**
     * Hiding and showing keeps each fragment's view and state alive across tab switches. A
     * fragment is added to main_container only once, and later switches reuse it.
     */
    protected void showFragment(Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        //hide current fragment
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        //show new selected fragment
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.show(fragment);
        // This commit does not throw if it runs after the activity state has been saved, for
        // example from a bus event, but that change may be lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = (BaseFragment) fragment;
    }

    /**
     * Zero at start, so the first back press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        boolean isInEditMode = false;
        if (currentFragment instanceof BookFragment) {
            isInEditMode = ((BookFragment) currentFragment).isInEditMode();
        }
        // While the book fragment is in edit mode the back press is consumed here and does
        // nothing.
        if (!isInEditMode) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10,000 ms shows the toast. A press at 11,500 ms (1,500 ≤ 2,000)
            // exits. A press at 12,500 ms (2,500 > 2,000) shows the toast again and restarts the
            // window.
            if ((currentTime - lastBackPressTime) > EXIT_INTERVAL) {
                ToastUtil.showShort(this, app_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // From onStart through onDestroy, each lifecycle step is forwarded to AppInitializer. The
        // pause and destroy calls run before super, and the start and resume calls run after it.
        AppInitializer.onStart2();
    }


    @Override
    protected void onPause() {
        AppInitializer.onPause2();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppInitializer.onResume2();
    }


    @Override
    protected void onDestroy() {
        AppInitializer.onDestroy2();
        EventBusUtils.unregisterSubscriber(this);
        // Unregisters from the bus and the repository singleton so neither calls back into a
        // destroyed activity.
        UserRepository.getInstance().removeObserver(userObserver);
        super.onDestroy();
    }

    /**
     * When the activity is recreated, the fragment manager re-attaches restored fragments.
     * Adopting them here lets selectTab reuse them instead of adding duplicates. A field is only
     * set if it is still null.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (sortFragment == null && fragment instanceof SortFragment) {
            sortFragment = (SortFragment) fragment;
        } else if (bookFragment == null && fragment instanceof BookFragment) {
            bookFragment = (BookFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }


    // Asks once for notification permission and turns FCM messages into local notifications
    private void initFcmHandler() {
        // Read through the application context, so the answer reflects the app-wide notification
        // setting.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(MainApplication.getAppContext()).areNotificationsEnabled();
        boolean showNotificationAlert = SharedPrefs.get(this, "sp_key_show_notification_alert", true);
        // The flag is cleared on the first run whether or not the dialog appears. So the prompt
        // can only show on that first run, and only if notifications were off then.
        SharedPrefs.put(this, "sp_key_show_notification_alert", false);
        if (!areNotificationsEnabled && showNotificationAlert) {
            showNotificationDialog();
        }

        // Registers one callback with the messaging SDK. It receives the message data map each
        // time a message arrives.
        TGFireBaseSDK.getInstance().setItgfcmResult(
                data -> {
                    // Only messages carrying both torvovio_type and torvovio_content produce a
                    // notification.
                    if (data != null && data.size() != 0 && data.containsKey("torvovio_type") && data.containsKey("torvovio_content")) {
                        Logger.logInfo("MainActivity ================= handleFcmMsg");
                        String sendTitle = data.get("title");
                        String sendContent = data.get("body");
                        String torvovio_type = data.get("torvovio_type");
                        String torvovio_content = data.get("torvovio_content");
                        String torvovio_title = data.get("torvovio_title");
                        if (torvovio_type == null || torvovio_content == null){
                            return;
                        }
                        Intent intent = null;
                        // An unknown type leaves intent null, so such a message is only logged.
                        switch (torvovio_type) {
                            case "manga":
                                intent = new Intent(this, CartoonDetailsActivity.class);
                                // For manga and chapter types, torvovio_content must be a decimal
                                // integer, because Integer.valueOf parses it.
                                intent.putExtra("manga_id", Integer.valueOf(torvovio_content));
                                break;
                            case "chapter":
                                intent = new Intent(this, ReadActivity.class);
                                intent.putExtra("KEY_CHAPTER_ID", Integer.valueOf(torvovio_content));
                                break;
                            case "h5":
                                intent = new Intent(this, CommonWebActivity.class);
                                intent.putExtra("title", torvovio_title);
                                intent.putExtra("url", torvovio_content);
                                break;
                            default:
                                break;
                        }
                        // A missing title falls back to the app name and a missing body falls back
                        // to an empty string.
                        if (intent!=null) showNotification(this,sendTitle==null?getString(R.string.app_name):sendTitle,sendContent==null?"":sendContent,intent);

                        Logger.logInfo("Main == torvovio_type:" + torvovio_type + "======mangago_content:" + torvovio_content + "======mangago_title:" + torvovio_title);
                    }
                }
        );

    }

    /**
     * Only a positive button is set. The close control, back or an outside touch dismiss without
     * opening settings.
     */
    private void showNotificationDialog() {
        CartoonDialog dialog = new CartoonDialog.Builder(this)
                .setImageResource(R.drawable.img_dialog_notification_open)
                .setImageSize(155, 92)
                .setTopMargin(78)
                .setTitle(R.string.permission_notification)
                .setTitleTextSize(18)
                .setMessage(R.string.permission_notification_alert_content)
                .setShowDeleteButton(true)
                .setPositiveButton(R.string.open_now, (dialog1, which) -> {
                    dialog1.dismiss();
                    openAppSettings();
                })
                .create();
        dialog.setOnCancelListener(DialogInterface::dismiss);
        dialog.show();
    }

    /**
     * Opens the system app details screen for this package, where notifications can be turned on.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Uses the same counter value for both the notification id and the PendingIntent request code.
     * With equal request codes, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier
     * notification's intent, so each notification keeps its own target.
     */
    public void showNotification(Context context, String title, String content, Intent intent) {
        notificationId++;
        // Shadows the field so the rest of the method uses this notification's number.
        int notificationId = this.notificationId;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(when)
                .setSmallIcon(R.mipmap.ic_launcher);
        notificationManager.notify(notificationId, builder.build());
    }

}
