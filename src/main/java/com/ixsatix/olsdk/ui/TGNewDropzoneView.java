/*
 * Shows a draggable floating icon as an overlay window for the game. The icon snaps to the nearer
 * side edge, tucks itself half away after 2.5 s without touches, and on a tap expands into a
 * full-screen menu grid. Most of the state is static and shared through the single `instance`: the
 * window params, the position, the display size and the flags. `init()` must run before show,
 * hide, pause or destroy, because each of those does nothing until `isInit` is set. View changes
 * are posted to `mHandler`, so the timer thread only sends a message.
 */
package com.ixsatix.olsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixsatix.olsdk.R;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.dataobjects.TGMenuObject;
import com.ixsatix.olsdk.ui.adapter.MenuAdapter;
import com.ixsatix.olsdk.util.TGCache;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.olsdk.util.TGLogUtil;
import com.ixsatix.olsdk.util.TGMoudleIsExist;
import com.ixsatix.olsdk.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.util.TGValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 小悬浮球（游戏内）
 */
public class TGNewDropzoneView extends RelativeLayout {

    /**
     * The pending one-shot task that posts the tuck message. It is cancelled and replaced on every
     * call to `sendTimer4hideDropzone`.
     */
    private TimerTask tTask;
    private Timer timer;
    boolean isHeng = false;
    /**
     * Null until the first `init`, then the orientation seen by the last `init` (true for
     * landscape). It decides whether the saved location can be reused.
     */
    Boolean isLastHeng = null;

    private static final TGLogUtil logUtil = new TGLogUtil(TGNewDropzoneView.class);
    /**
     * Delay in milliseconds from the last restart of the hide timer until the tuck animation is
     * requested.
     */
    private static final int DROPZONE_HIDE_TIMES = 2500;
    /**
     * Icon side length in dp. It is converted with `TGHelper.dp2Px` for the window size, the edge
     * snapping and the vertical clamping.
     */
    public static final int TG_DROPZONE_ICON_SIZE = 50;
    private static WindowManager mWinManager;
    /**
     * Params of the overlay window. They hold the icon size at `mViewX`/`mViewY` while the icon
     * shows, and are switched to a centred window of the full display size while the menu is open.
     */
    private static WindowManager.LayoutParams mWinParam;
    /**
     * Display size in pixels, captured in `init`. It bounds the snapping and clamping and sizes
     * the menu window.
     */
    private static Point displaySize;
    private static RelativeLayout dropzoneMenu;
    private static ImageView dropzoneIcon;
    private static int menuWidth = 0;
    private static RelativeLayout.LayoutParams mMenuWinParam;
    private static RelativeLayout.LayoutParams mIconWinParam;
    /**
     * Set at the end of every `init`, even when the user has closed the overlay. Show, hide, pause
     * and destroy do nothing until it is true.
     */
    private static boolean isInit = false;
    /**
     * True while `instance` is attached to the window manager. It keeps `addView` from running
     * twice and `removeViewImmediate` from running on a detached view; `onPause` clears it.
     */
    boolean isAdded = false;

    /**
     * Raw pointer position at `ACTION_DOWN`, compared with the `ACTION_UP` position to tell a tap
     * from a drag.
     */
    private static float mTouchX;
    private static float mTouchY;
    /**
     * Window offset of the icon. Because the gravity is LEFT|BOTTOM, x counts from the left edge
     * and y upward from the bottom edge.
     */
    private static float mViewX;
    private static float mViewY;
    /**
     * True while the menu is open. It blocks dragging, snapping and the hide timer, and makes the
     * next tap or outside touch close the menu.
     */
    private static boolean menuFlag = false;
    /**
     * True between `showDropzone` and `hideDropzone`. The tuck animation only runs while it is
     * set, so a timer that fires after a hide does nothing.
     */
    private static boolean dropzoneFlag = false;
    /**
     * True while the icon is tucked. Any `ACTION_DOWN` or `ACTION_MOVE` on the icon posts the
     * untuck message first.
     */
    private static boolean dropzoneHideFlag = false;
    /**
     * Which side the icon is docked on. It picks the direction of the rotate and slide in both
     * animations.
     */
    private static boolean onScreenRight = false;
    /**
     * Time of `ACTION_DOWN`, used for the 500 ms tap test.
     */
    private static long touchTime;
    private static TGNewDropzoneView instance;

    /**
     * Creates the view lazily from the SDK context, without locking. If that context is null,
     * nothing is created and null is returned.
     */
    public static TGNewDropzoneView getInstance() {
        if (instance == null) {
            if (TGSDK.getInstance().getCon() != null) {
                instance = new TGNewDropzoneView(TGSDK.getInstance().getCon());
            }
        }
        return instance;
    }

    /**
     * None of the constructors builds child views; that waits for `init`.
     */
    public TGNewDropzoneView(Context context) {
        this(context, null);
    }

    public TGNewDropzoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGNewDropzoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets the flags, picks the starting position by orientation, and, unless the user closed
     * the overlay, creates the window params, attaches `instance` hidden, builds the icon and
     * installs the outside-touch listener.
     */
    @SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
    public void init() {
        logUtil.dev("init").show();

        // Clears the children left by an earlier `init` before the rebuild.
        if (instance != null && isInit) {
            instance.removeAllViews();
        }
        isInit = false;
        dropzoneHideFlag = false;
        dropzoneFlag = false;
        menuFlag = false;
        onScreenRight = false;
        Point dropzoneLocation = null;

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The saved location is reused only when the orientation matches the last `init`. On the
        // first `init`, or after a rotation, the icon starts at (0,0), the bottom-left corner. For
        // example, portrait last time and landscape now gives (0,0).
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            logUtil.dev("横屏 ").show();
            if (isLastHeng == null) {
                dropzoneLocation = new Point(0, 0);
            } else if (isLastHeng) {
                dropzoneLocation = TGSharedPreferencesUtil.getDropzoneLocation();
            } else {
                dropzoneLocation = new Point(0, 0);
            }
            isLastHeng = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            logUtil.dev("竖屏 ").show();
            if (isLastHeng == null) {
                dropzoneLocation = new Point(0, 0);
            } else if (isLastHeng) {
                dropzoneLocation = new Point(0, 0);
            } else {
                dropzoneLocation = TGSharedPreferencesUtil.getDropzoneLocation();
            }
            isLastHeng = false;
        }
        logUtil.dev("point x:" + dropzoneLocation.x + ", y:" + dropzoneLocation.y).show();
        logUtil.dev("zg======init  x:" + dropzoneLocation.x + ",y:" + dropzoneLocation.y).show();
        mViewX = dropzoneLocation.x;
        mViewY = dropzoneLocation.y;
        // After snapping, x is either 0 or the right edge, so any positive x means the icon is
        // docked on the right.
        if (dropzoneLocation.x > 0) {
            onScreenRight = true;
        }
        logUtil.dev("mView x:" + mViewX + ", y:" + mViewY).show();


        // After the Close menu entry sets the close flag, no window is created or attached, yet
        // `isInit` still becomes true below.
        if (!TGSDK.getInstance().isSetClose()) {
            mWinManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            displaySize = new Point();
            mWinManager.getDefaultDisplay().getSize(displaySize);
            logUtil.dev("displaySize : " + displaySize.x + "," + displaySize.y).show();
            mWinParam = new WindowManager.LayoutParams();
            // A system-alert overlay. Not-touch-modal lets touches outside the window reach the
            // game, not-focusable leaves key focus with the game, and watch-outside-touch delivers
            // `ACTION_OUTSIDE` to the listener below.
            mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mWinParam.format = PixelFormat.RGBA_8888;
            mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWinParam.flags = mWinParam.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWinParam.flags = mWinParam.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            // With LEFT|BOTTOM gravity, `x` and `y` are offsets from the bottom-left corner, which
            // matches how the drag code updates `mViewY`.
            mWinParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
            mWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
            mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
            mWinParam.x = (int) mViewX;
            mWinParam.y = (int) mViewY;

            // The view is attached only if not already attached. `onPause` clears `isAdded`, so
            // the next `init` attaches it again.
            if (!isAdded) {
                mWinManager.addView(instance, mWinParam);
                isAdded = true;
            }
            // The view is attached invisible. `showDropzone` makes it visible through message 1
            // once the app status and login allow it.
            instance.setVisibility(View.GONE);

            initDropzoneIcon();

            // 点击外部可以移除菜单 start
            instance.setOnTouchListener(new OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (menuFlag) {
                                logUtil.dev("mHandler hide").show();
                                menuFlag = false;
                                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_6);
                                sendTimer4hideDropzone();
                            }

                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            logUtil.dev(" ACTION_OUTSIDE ACTION_OUTSIDE ").show();
                            if (menuFlag) {
                                logUtil.dev("mHandler hide").show();
                                menuFlag = false;
                                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_6);
                                sendTimer4hideDropzone();
                            }

                            break;
                    }

                    return true;
                }

            });
            // 点击外部可以移除菜单 end
        }
        isInit = true;
    }

    /**
     * Builds the icon `ImageView` at the icon size, hooks up the drag/tap listener, and makes it
     * the only child of `instance`.
     */
    private void initDropzoneIcon() {
        logUtil.dev("initDropzoneIcon").show();
        dropzoneIcon = new ImageView(getContext());
        dropzoneIcon.setBackgroundResource(R.drawable.new_tiger_logo);
        mIconWinParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mIconWinParam.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
        mIconWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mIconWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
        mIconWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);

        dropzoneIcon.setOnTouchListener(iconTouchListener);
        instance.removeAllViews();
        instance.addView(dropzoneIcon, mIconWinParam);
    }

    /**
     * Builds the menu overlay each time it opens. It inflates the layout, sizes it by orientation,
     * adds entries according to the `TGCache` flags, and adds the result to `instance` on top of
     * whatever is there.
     */
    private void initDropzoneMenu() {
        dropzoneMenu = new RelativeLayout(getContext());
        dropzoneMenu.setVisibility(GONE);
        mMenuWinParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dropzonemenu_layout, dropzoneMenu, false);
        RelativeLayout root_list = (RelativeLayout) rl.findViewById(R.id.root_list);
        RelativeLayout list_father = (RelativeLayout) rl.findViewById(R.id.list_father);

        android.widget.RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        RecyclerView mList = (RecyclerView) rl.findViewById(R.id.menu_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(gridLayoutManager);

        List<TGMenuObject> menuList = new ArrayList<TGMenuObject>();

        int layoutWidth = 0;
        int layoutHeight = 0;

        int screenHeight = TGValueUtil.getScreenHeight(getContext());
        int screenWidth = TGValueUtil.getScreenWidth(getContext());

        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the menu width equals the screen height; in portrait it is 365/400 of the
        // screen width. In both cases the height is 286/385 of the width. Example, portrait 1080
        // px wide: width 394200/400 = 985, height 281710/385 = 731.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            logUtil.dev("横屏 ").show();
            layoutWidth = screenHeight;
            layoutHeight = layoutWidth * 286 / 385;
            isHeng = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            logUtil.dev("竖屏 ").show();
            layoutWidth = screenWidth * 365 / 400;
            layoutHeight = layoutWidth * 286 / 385;
        }
        // Space for four columns after 30 dp of padding. If `getDpValue` returns 90 px, then (985
        // − 90) / 4 = 223 px per item, and that width is used even when fewer columns are shown.
        int itemWidth = (layoutWidth - TGValueUtil.getDpValue(getContext(), 30)) / 4;

        ViewGroup.LayoutParams title_param = root_list.getLayoutParams();

        ((RelativeLayout.LayoutParams) title_param).width = layoutWidth;

        ViewGroup.LayoutParams list_father_param = list_father.getLayoutParams();
        ((RelativeLayout.LayoutParams) list_father_param).width = layoutWidth;


        // User, Switch Account and Close are always listed, in that order around the optional
        // entries. Dashboard, Feedback, Fan Page, BBS and More Games appear only when their cache
        // flag is set.
        menuList.add(new TGMenuObject(SDK_MENU_USER, getContext().getResources().getString(R.string.tg_dropzone_user)));

        if (TGCache.getInstance().isDashboardFlag()) {
            menuList.add(new TGMenuObject(SDK_MENU_DASHBOARD, getContext().getResources().getString(R.string.tg_dropzone_dashboard)));
        }
        if (TGCache.getInstance().isFeedbackFlag()) {
            menuList.add(new TGMenuObject(SDK_MENU_FEED_BACK, getContext().getResources().getString(R.string.tg_dropzone_feedback)));
        }
        if (TGCache.getInstance().isFunpageFlag()) {
            menuList.add(new TGMenuObject(SDK_MENU_FUMPAGE, getContext().getResources().getString(R.string.tg_dropzone_funpage)));
        }
        if (TGCache.getInstance().isBbsFlag()) {
            menuList.add(new TGMenuObject(SDK_MENU_BBS, getContext().getResources().getString(R.string.tg_dropzone_bbs)));
        }
        if (TGCache.getInstance().isMoregameFlag()) {
            menuList.add(new TGMenuObject(SDK_MENU_MORE_GAME, getContext().getResources().getString(R.string.tg_dropzone_moregames)));
        }

        menuList.add(new TGMenuObject(SDK_MENU_SWITCH_ACCOUNT, getContext().getResources().getString(R.string.tg_dropzone_logout)));
        menuList.add(new TGMenuObject(SDK_MENU_CLOSE, getContext().getResources().getString(R.string.tg_dropzone_close)));

        // `handleClicked` reads the value the adapter passes back as one of the `SDK_MENU_*` ids.
        MenuAdapter adapter = new MenuAdapter(getContext(), menuList, null);
        adapter.setOnImageClickListener(new MenuAdapter.OnImageClickListener() {
            @Override
            public void onClicked(int pos) {
                handleClicked(pos);
            }
        });
        mList.setAdapter(adapter);
        // Column count is the entry count capped at 4. For example, 3 entries give 3 columns, and
        // 6 entries give 4 columns over two rows.
        int columns = menuList.size() >= 4 ? 4 : menuList.size();
        gridLayoutManager.setSpanCount(columns);
        adapter.setItemWidth(itemWidth);


        dropzoneMenu.addView(rl, param);
        instance.addView(dropzoneMenu, mMenuWinParam);
    }

    /**
     * Acts on a menu id. Dashboard does nothing when the URL is null or blank, or when the cache
     * already marks it as opened. Otherwise it sets that mark first, so repeat taps do not
     * navigate twice, then navigates only if the route exists and shows a toast if it does not.
     */
    private void handleClicked(int pos) {
        switch (pos) {
            case SDK_MENU_USER:
                TGSDK.getInstance().center();
                break;
            case SDK_MENU_DASHBOARD:
                if (TGCache.getInstance().getDashboardUrl() != null && !"".equals(TGCache.getInstance().getDashboardUrl().trim())) {
                    if (!TGCache.getInstance().isAPIDoDashboard()) {
                        TGCache.getInstance().setAPIDoDashboard(true);
                        if (TGMoudleIsExist.getInstanse().moudleIsExist("/dashboardac/tg/login")) {
                            ARouter.getInstance().build("/dashboardac/tg/login").navigation();
                        } else {
                            Toast.makeText(TGSDK.getInstance().getCon(), "页面不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case SDK_MENU_FUMPAGE:
                TGActivityTransform.openURL(TGCache.getInstance().getFacebookFunPage());
                break;
            case SDK_MENU_FEED_BACK:
                break;
            case SDK_MENU_BBS:
                break;
            case SDK_MENU_MORE_GAME:
                TGSDK.getInstance().logout();
                break;
            case SDK_MENU_SWITCH_ACCOUNT:
                TGSDK.getInstance().logout();
                break;
            // `hideDropzone` must run before the close flag is set. `onPause` only detaches the
            // window while that flag is still false, so the reverse order would leave the window
            // attached.
            case SDK_MENU_CLOSE:
                getInstance().hideDropzone();
                TGSDK.getInstance().setSetClose(true);
                break;
        }
    }

    /**
     * Opens the menu. `onPause` first detaches the window and clears `isAdded`; then the params
     * are switched to a centred window of display size, the menu is built and shown, and the
     * window is attached again.
     */
    private void refreshDropzoneMenu() {
        onPause();
        dropzoneIcon.setVisibility(GONE);
        mWinParam.gravity = Gravity.CENTER;

        mWinParam.width = displaySize.x;
        mWinParam.height = displaySize.y;
        mWinParam.x = 0;
        mWinParam.y = 0;
        initDropzoneMenu();
        dropzoneMenu.setVisibility(VISIBLE);
        if (!isAdded) {
            mWinManager.addView(instance, mWinParam);
            isAdded = true;
        }
    }

    /**
     * Does nothing before `init`. App status −1 or 2 suppresses the icon, and any other status
     * shows it only when the user is logged in. The status must parse as an int;
     * `Integer.parseInt` throws otherwise.
     */
    public void showDropzone() {
        if (isInit) {
            logUtil.dev("showDropzone").show();
            switch (Integer.parseInt(TGSDK.getInstance().getAppStatus())) {

                case -1:
                case 2:
                    break;

                default:
                    logUtil.error(" TGSDK UserId : " + TGSDK.getInstance().getTGUserId()).show();
                    if (TGSDK.getInstance().isLogin()) {
                        logUtil.dev("showDropzone succ").show();
                        dropzoneFlag = true;
                        // Visibility changes through message 1, and the timer starts counting
                        // toward the tuck at the same time.
                        mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_1);
                        sendTimer4hideDropzone();
                    }
                    break;
            }
        }
    }

    /**
     * Clearing `dropzoneFlag` first makes a tuck message still in flight do nothing. The view is
     * then set to GONE through the handler and detached.
     */
    public void hideDropzone() {
        if (isInit) {
            logUtil.dev("hideDropzone").show();
            dropzoneFlag = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_3);
            }
            onPause();
        }
    }

    /**
     * Removes the children and detaches the window, unless the user closed the overlay. Resetting
     * `isAdded` lets the next `init` or `refreshDropzoneMenu` attach it again.
     */
    public void onPause() {
        if (isInit) {
            logUtil.dev("onPause").show();
            if (instance != null) {
                instance.removeAllViews();

                if (!TGSDK.getInstance().isSetClose()) {
                    if (mWinManager != null && isAdded) {
                        mWinManager.removeViewImmediate(instance);
                        isAdded = false;
                    }
                }

            }
        }
    }

    /**
     * A full rebuild followed by a show. `hideMenu` relies on this to bring back the icon window.
     */
    public void onResume() {
        logUtil.dev("onResume").show();
        init();
        showDropzone();
    }

    /**
     * Removes the children and stops the hide timer. The window stays attached until `onPause`.
     */
    public void onDestroy() {
        if (isInit) {
            logUtil.dev("onDestroy").show();
            instance.removeAllViews();
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Created while the view is constructed, so it runs on that thread's looper. Messages: 1 show,
     * 2 tuck, 3 hide, 4 untuck, 5 open menu, 6 close menu, 7 move window.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TG_MESSAGE_WHAT_1:
                    instance.setVisibility(VISIBLE);
                    break;
                case TG_MESSAGE_WHAT_2:
                    dropzoneHideAnimation();
                    break;
                case TG_MESSAGE_WHAT_3:
                    instance.setVisibility(GONE);
                    break;
                case TG_MESSAGE_WHAT_4:
                    dropzoneShowAnimation();
                    break;
                case TG_MESSAGE_WHAT_5:
                    showMenu();
                    break;
                case TG_MESSAGE_WHAT_6:
                    hideMenu();
                    break;
                case TG_MESSAGE_WHAT_7:
                    updateViewPosition();
                    break;
            }
        }

    };

    /**
     * Copies the float position into the window params, truncating to int, and relayouts the
     * attached window.
     */
    private void updateViewPosition() {
        mWinParam.x = (int) mViewX;
        mWinParam.y = (int) mViewY;
        mWinManager.updateViewLayout(instance, mWinParam);
    }

    /**
     * Pointer position at the previous drag event. Each move adds only the change since that
     * event.
     */
    private static float mStartX;
    private static float mStartY;
    private static final int TG_MESSAGE_WHAT_1 = 1;
    private static final int TG_MESSAGE_WHAT_2 = 2;
    private static final int TG_MESSAGE_WHAT_3 = 3;
    private static final int TG_MESSAGE_WHAT_4 = 4;
    private static final int TG_MESSAGE_WHAT_5 = 5;
    private static final int TG_MESSAGE_WHAT_6 = 6;
    private static final int TG_MESSAGE_WHAT_7 = 7;

    // 菜单项 id
    private static final int SDK_MENU_USER = 0;
    private static final int SDK_MENU_DASHBOARD = 1;
    private static final int SDK_MENU_FUMPAGE = 2;
    private static final int SDK_MENU_FEED_BACK = 3;
    private static final int SDK_MENU_BBS = 4;
    private static final int SDK_MENU_MORE_GAME = 5;
    private static final int SDK_MENU_SWITCH_ACCOUNT = 6;
    private static final int SDK_MENU_CLOSE = 7;

    private OnTouchListener iconTouchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // A touch cancels the pending tuck, brings a tucked icon back out, and records
                // where the drag and the tap test start.
                case MotionEvent.ACTION_DOWN:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (dropzoneHideFlag) {
                        mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_4);
                    }

                    //意思是：当按下的时候
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();

                    mTouchX = event.getRawX();
                    mTouchY = event.getRawY();

                    touchTime = System.currentTimeMillis();

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dropzoneHideFlag) {
                        mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_4);
                    }
                    // 如果菜单没显示在打开状态
                    if (!menuFlag) {
                        // Screen y grows downward while the window y grows upward from the bottom,
                        // so the y change is inverted. Example: rawY going from 800 to 780 raises
                        // `mViewY` by 20 and moves the icon up.
                        mViewX = mViewX + (event.getRawX() - mStartX);
                        mViewY = mViewY + (mStartY - event.getRawY());
                        mStartX = event.getRawX();
                        mStartY = event.getRawY();
                        mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_7);
                    }

                    break;
                case MotionEvent.ACTION_UP:

                    if (!menuFlag) {
                        // Snaps to the left edge when x is at most half the display minus half the
                        // icon, that is, when the icon's centre is at or left of the screen
                        // centre. Example: display 1920 px and icon 150 px give a threshold of
                        // 885, so x = 900 goes to 1770.
                        if (mViewX <= displaySize.x / 2 - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE) / 2) {
                            mViewX = 0;
                            onScreenRight = false;
                        } else {
                            mViewX = displaySize.x - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
                            onScreenRight = true;
                        }

                        // Keeps y within 0 and the display height minus the icon size, so the icon
                        // stays fully on screen vertically.
                        if (mViewY <= 0) {
                            mViewY = 0;
                        }
                        if (mViewY >= displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE)) {
                            mViewY = displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
                        }
                        mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_7);
                        logUtil.dev("zg======up  x:" + Math.round(mViewX) + ",y:" + Math.round(mViewY)).show();
                        // Stores the rounded snapped position; the next `init` in the same
                        // orientation starts from it.
                        TGSharedPreferencesUtil.setDropzoneLocation(new Point(Math.round(mViewX), Math.round(mViewY)));
                    }

                    // 按下点与抬起点之间的偏移量x/y 都小于5
                    if (Math.abs(mTouchX - event.getRawX()) < 5 && Math.abs(mTouchY - event.getRawY()) < 5) {
                        if (Math.abs(System.currentTimeMillis() - touchTime) < 500) { // 点击间隔时间小于500毫秒认为是点击事件
                            logUtil.dev("mClickListener onClick").show();
                            if (menuFlag) {
                                logUtil.dev("mHandler hide").show();
                                menuFlag = false;
                                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_6);
                            } else {
                                logUtil.dev("mHandler show").show();
                                menuFlag = true;
                                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_5);
                            }
                        }
                    }

                    // The hide timer restarts only while the menu stays closed, so the icon does
                    // not tuck behind an open menu.
                    if (!menuFlag) {
                        sendTimer4hideDropzone();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Keeps at most one tuck pending by cancelling the old task and timer. It then starts a daemon
     * `Timer` that posts message 2 once after 2500 ms.
     */
    private void sendTimer4hideDropzone() {
        logUtil.dev("sendTimer4hideDropzone").show();
        if (tTask != null) {
            tTask.cancel();
            tTask = null;
        }
        tTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(TG_MESSAGE_WHAT_2);
            }
        };
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        timer.schedule(tTask, DROPZONE_HIDE_TIMES);
    }

    /**
     * Runs only when the menu is closed, the icon is shown and not already tucked. It fades the
     * icon to half opacity, rotates it 90° and slides it half its width toward its docked edge:
     * right side −90° and +0.5, left side +90° and −0.5. `setFillAfter` holds the end pose.
     */
    private void dropzoneHideAnimation() {


        if (!menuFlag && dropzoneFlag && !dropzoneHideFlag) {
            logUtil.dev("doDropzoneHideAnimation").show();
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(1f, 0.5f);
            aa.setDuration(100);
            RotateAnimation ra = null;
            if (onScreenRight) {
                ra = new RotateAnimation(0f, -90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                ra = new RotateAnimation(0f, 90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            ra.setDuration(100);

            TranslateAnimation ta = null;
            if (onScreenRight) {
                ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            }

            ta.setDuration(500);

            as.addAnimation(aa);
            as.addAnimation(ra);
            as.addAnimation(ta);
            as.setFillAfter(true);

            dropzoneIcon.startAnimation(as);

            dropzoneHideFlag = true;
        }
    }

    /**
     * Plays the tuck in reverse. Durations of 1 to 20 ms make the return almost instant, so the
     * icon is back before a drag begins.
     */
    private void dropzoneShowAnimation() {

        if (dropzoneHideFlag) {
            logUtil.dev("dropzoneShowAnimation").show();
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
            aa.setDuration(1);
            RotateAnimation ra = null;

            if (onScreenRight) {
                ra = new RotateAnimation(-90f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                ra = new RotateAnimation(90f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            ra.setDuration(1);

            TranslateAnimation ta = null;
            if (onScreenRight) {
                ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            } else {
                ta = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            }
            ta.setDuration(20);

            as.addAnimation(aa);
            as.addAnimation(ra);
            as.addAnimation(ta);
            as.setFillAfter(true);

            dropzoneIcon.startAnimation(as);

            dropzoneHideFlag = false;
        }
    }

    /**
     * Clearing the animation drops any held tuck pose before the window is rebuilt as the
     * full-screen menu.
     */
    private void showMenu() {
        logUtil.dev("showMenu").show();
        dropzoneIcon.clearAnimation();
        refreshDropzoneMenu();

    }

    /**
     * Closes the menu by tearing down the window and running `onResume`. That reruns `init`, which
     * puts the icon back at the saved location when the orientation is unchanged, and then
     * `showDropzone`.
     */
    private void hideMenu() {

        dropzoneIcon.clearAnimation();
        onPause();
        onResume();

    }


}
