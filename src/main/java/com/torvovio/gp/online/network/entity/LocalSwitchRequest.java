/*
 * Carries a channel and a version string, each stored by its setter exactly as passed.
 */
package com.torvovio.gp.online.network.entity;

public class LocalSwitchRequest {

    private String channel;
    private String version;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
