/*
 * Reader status strip that shows the chapter number, reading progress, network type, clock and
 * battery. Every update method packs its values into a Message for a handler created in
 * onFinishInflate, and only that handler writes to the views, on the thread that inflated the bar.
 * Network changes arrive through an event bus subscription and battery changes through a broadcast
 * receiver. Both are registered at inflate and torn down by release, which also drops pending
 * messages and stops the clock. The handler holds the bar through a weak reference, so queued
 * messages do not keep it alive.
 */
package com.torvovio.gp.online.ui.read.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.NetworkChangedEvent;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.online.utils.NetworkUtils;
import com.torvovio.gp.vn.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public class ReadStatusBar extends RelativeLayout {
    /**
     * Passing this value as progress hides the progress text.
     */
    public static final int NO_PROGRESS = -3;
    private static final int MSG_CHAPTER = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_NETWORK = 3;
    private static final int MSG_TIME = 4;
    private static final int MSG_BATTERY = 5;
    private static final int MSG_CHARGING = 6;
    /**
     * The clock refreshes every 30 seconds.
     */
    private static final long TIME_INTERVAL = 30 * 1000;
    private Unbinder unbinder;
    @BindView(R.id.chapter_index_text)
    protected TextView mChapterIndexText;
    @BindView(R.id.progress_text)
    protected TextView mReadProgressText;
    @BindView(R.id.network_status_text)
    protected TextView mNetworkStatusText;
    @BindView(R.id.time_text)
    protected TextView mTimeText;
    @BindView(R.id.battery_progress)
    protected TextView mBatteryProgressText;
    @BindView(R.id.battery_image)
    protected ImageView mBatteryLevelImage;
    @BindView(R.id.battery_icon_image)
    protected ImageView mBatteryIconImage;

    private MessageHandler handler;
    /**
     * Kept apart from the progress and attached to each progress message, so set it before calling
     * updateReadProgress or the old total is used.
     */
    private int totalPages;
    private BatteryReceiver batteryReceiver;

    public ReadStatusBar(Context context) {
        super(context);
    }

    public ReadStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
        EventBusUtils.registerSubscriber(this);
        // All update methods post through this handler, so they may be called only after inflation
        // has finished.
        handler = new MessageHandler(this);
        int networkType = NetworkUtils.getNetworkType(getContext());
        // A network type of -1 is taken to mean no connection.
        boolean isConnected = networkType != -1;
        updateNetworkStatus(isConnected, networkType);
        refreshTime();
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery changed is a sticky broadcast, so the receiver gets the current state right
        // after registering as well as each later change.
        getContext().registerReceiver(batteryReceiver, filter);
    }

    public void refreshTime() {
        // Starts a self-repeating chain, because each handled MSG_TIME schedules the next one 30
        // seconds later.
        handler.sendEmptyMessage(ReadStatusBar.MSG_TIME);
    }

    public void updateChapterIndex(int pos) {
        // arg1 carries the chapter index and arg2 is unused.
        Message msg = handler.obtainMessage(MSG_CHAPTER, pos, -1);
        handler.sendMessage(msg);
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void updateReadProgress(int progress) {
        Message msg = handler.obtainMessage(MSG_PROGRESS, progress, totalPages);
        handler.sendMessage(msg);
    }

    public void updateNetworkStatus(boolean isConnected, int netType) {
        // arg1 holds the connection flag as 1 or 0, and arg2 holds the network type.
        Message msg = handler.obtainMessage(MSG_NETWORK, isConnected ? 1 : 0, netType);
        handler.sendMessage(msg);
    }

    public void updateBattery(int level, int scale) {
        Message msg = handler.obtainMessage(MSG_BATTERY, level, scale);
        handler.sendMessage(msg);
    }

    public void updateCharging(boolean isCharging) {
        // The flag travels as a boxed Boolean in obj, which the handler casts back.
        Message msg = handler.obtainMessage(MSG_CHARGING, isCharging);
        handler.sendMessage(msg);
    }

    @Subscribe
    public void onNetworkChanged(NetworkChangedEvent event) {
        // The event bus calls this for each network change while the bar is registered.
        updateNetworkStatus(event.isConnected(), event.getNetType());
    }

    public void setChapterIndexText(String text) {
        // Each setter tolerates unbound views, so messages posted after release write nothing.
        if (mChapterIndexText != null) {
            mChapterIndexText.setText(text);
        }
    }

    public void setBatteryProgressText(String progress) {
        if (mBatteryProgressText != null) {
            mBatteryProgressText.setText(progress);
        }
    }

    public void setBatteryImageLevel(int level) {
        if (mBatteryLevelImage != null) {
            // Sets the drawable level from the raw battery level, not from the percentage.
            mBatteryLevelImage.setImageLevel(level);
        }
    }

    public void setReadProgressVisibility(int visibility) {
        if (mReadProgressText != null) {
            mReadProgressText.setVisibility(visibility);
        }
    }

    public void setReadProgressText(String text) {
        if (mReadProgressText != null) {
            mReadProgressText.setText(text);
        }
    }

    public void setNetworkStatusText(String text) {
        if (mNetworkStatusText != null) {
            mNetworkStatusText.setText(text);
        }
    }

    public void setNetworkStatusText(@StringRes int resId) {
        if (mNetworkStatusText != null) {
            mNetworkStatusText.setText(resId);
        }
    }

    public void setTimeText(String text) {
        if (mTimeText != null) {
            mTimeText.setText(text);
        }
    }

    public void setChargingViewVisibility(boolean isShown) {
        if (mBatteryIconImage != null) {
            mBatteryIconImage.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    /**
     * Unbinds the views, stops event and battery delivery, and then removes every queued message,
     * which also ends the clock loop. A second call throws, because the binding rejects a second
     * unbind.
     */
    public void release() {
        unbinder.unbind();
        EventBusUtils.unregisterSubscriber(this);
        getContext().unregisterReceiver(batteryReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    private static class MessageHandler extends Handler {
        /**
         * A weak reference, so a pending delayed clock message cannot keep a detached bar in
         * memory.
         */
        private WeakReference<ReadStatusBar> barRef;

        private MessageHandler(ReadStatusBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            // The bar may already have been collected, and its queued messages are then ignored.
            ReadStatusBar bar = barRef.get();
            if (bar == null) {
                return;
            }
            int arg1, arg2;
            String text;
            switch (msg.what) {
                case MSG_CHAPTER:
                    arg1 = msg.arg1;
                    text = bar.getResources().getString(R.string.chapter_index, arg1);
                    bar.setChapterIndexText(text);
                    break;
                case MSG_PROGRESS:
                    if (msg.arg1 == ReadStatusBar.NO_PROGRESS) {
                        bar.setReadProgressVisibility(View.GONE);
                    } else {
                        bar.setReadProgressVisibility(View.VISIBLE);
                    }
                    // Clamps the shown page into range: below 1 shows the total and above the
                    // total shows the total. With 20 pages, 0 shows 20, 25 shows 20 and 7 shows 7;
                    // NO_PROGRESS (-3) also formats as the total while hidden.
                    arg1 = msg.arg1 < 1 ? msg.arg2 : msg.arg1 > msg.arg2 ? msg.arg2 : msg.arg1;
                    arg2 = msg.arg2;
                    text = bar.getResources().getString(R.string.one_percent_second, arg1, arg2);
                    bar.setReadProgressText(text);
                    break;
                case MSG_NETWORK:
                    boolean isConnected = msg.arg1 == 1;
                    // Defaults to offline, and that text also stays for a connected network type
                    // not listed below.
                    int textId = R.string.offline;
                    if (isConnected) {
                        int type = msg.arg2;
                        // Type 1 picks the Wi-Fi string, and types 4, 5 and 6 pick the 2G, 3G and
                        // 4G strings.
                        if (type == 1) {
                            textId = R.string.net_WIFI;
                        } else if (type == 4) {
                            textId = R.string.net_2G;
                        } else if (type == 5) {
                            textId = R.string.net_3G;
                        } else if (type == 6) {
                            textId = R.string.net_4G;
                        }
                    }
                    bar.setNetworkStatusText(textId);
                    break;
                case MSG_TIME:
                    // Formatted as 24-hour hours and minutes.
                    String time = CommonUtils.formatDate(System.currentTimeMillis(), "HH:mm");
                    bar.setTimeText(time);
                    // Reschedules itself, so the clock keeps ticking until release removes the
                    // queued messages.
                    sendEmptyMessageDelayed(MSG_TIME, TIME_INTERVAL);
                    break;
                case MSG_BATTERY:
                    int level = msg.arg1;
                    int scale = msg.arg2;
                    // A whole-number percentage with the fraction dropped: level 45 of scale 100
                    // gives 45, and level 2 of scale 3 gives 66.
                    int progress = level * 100 / scale;
                    bar.setBatteryProgressText(progress + "%");
                    bar.setBatteryImageLevel(level);
                    break;
                case MSG_CHARGING:
                    boolean isCharging = (Boolean) msg.obj;
                    bar.setChargingViewVisibility(isCharging);
                    break;
            }
        }
    }

    /**
     * An inner class, so it can call the bar's update methods directly.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Missing extras default to level 0 of scale 100, and to not charging.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                Logger.logDebugWithTag("battery changed", "level = " + level + ", scale = " + scale);
                updateBattery(level, scale);

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
                // A full battery counts as charging, so the charging icon stays shown at full
                // charge.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                updateCharging(isCharging);
            }
        }
    }
}
