/*
 * Listens for connectivity broadcasts and records the latest state in two static fields. It then
 * posts a NetworkChangedEvent carrying them through EventBusUtils, so other code can read the
 * fields or subscribe. Broadcasts that carry no network info leave the fields unchanged and post
 * nothing.
 */
package com.torvovio.gp.online.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.NetworkChangedEvent;
import com.torvovio.gp.online.utils.NetworkUtils;

/**
 * 网络状态改变广播接收
 */

public class NetworkConnectChangedReceiver extends BroadcastReceiver {


    /**
     * Shared across the process and overwritten by every handled broadcast; false until the first
     * one arrives.
     */
    public static boolean isConnected = false;
    /**
     * -1 means disconnected or unknown, 1 Wi-Fi and 3 any other non-mobile type; mobile values
     * come from NetworkUtils.
     */
    public static int networkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                        networkType = 1;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                        networkType = NetworkUtils.getMobileNetworkType(networkInfo);
                    } else {
                        networkType = 3;
                    }

                    isConnected = true;
                }else{
                    networkType = -1;
                    isConnected = false;
                }

                NetworkChangedEvent event = new NetworkChangedEvent(isConnected,networkType);
                EventBusUtils.postEvent(event);
            }
        }
    }


}
