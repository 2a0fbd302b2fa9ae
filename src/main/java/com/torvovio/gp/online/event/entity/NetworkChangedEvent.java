/*
 * Immutable value pairing a connected flag with a link-type code. Both are fixed in the
 * constructor and there are no setters, so a listener sees exactly the state captured when the
 * event was built.
 */
package com.torvovio.gp.online.event.entity;

import com.torvovio.gp.online.event.IEvent;

/**
 * Posted on every connectivity change. netType is 1 for Wi-Fi, a mobile generation code from
 * NetworkUtils, 3 for other links, and -1 when disconnected.
 */
public class NetworkChangedEvent implements IEvent {

    /**
     * False together with netType -1 marks a lost connection.
     */
    private boolean connected;
    private int netType;

    public NetworkChangedEvent(boolean connected, int netType) {
        this.connected = connected;
        this.netType = netType;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getNetType() {
        return netType;
    }
}
