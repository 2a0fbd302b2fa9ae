/*
 * Result of HomeApi.checkVersionUpdate, filled by Gson from keys spelled exactly as the fields,
 * such as updatestatus and pushcontent.
 */
package com.torvovio.gp.online.model.entity;

public class VersionUpdateData {

    private String version;
    private int updatestatus;
    private String pushcontent;

    public String getVersion() {
        return version;
    }

    public int getUpdatestatus() {
        return updatestatus;
    }

    public String getPushcontent() {
        return pushcontent;
    }
}
