/*
 * Declares four commands that each return a server reply as a string: the user centre, a Facebook
 * invite, a Facebook gift and user feedback, each able to throw TalentException.
 */
package com.ixsatix.olsdk.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

public interface ITGCenterModule extends CommandMarker{
    /**
     * 用户中心
     */
    public abstract String openCenter() throws TalentException;
    /**
     * facebook邀请
     */
    public abstract String openShowInvite() throws TalentException;
    /**
     * facebook礼物
     */
    public abstract String openShowGift() throws TalentException;
    /**
     * 用户反馈
     */
    String openFeedback() throws TalentException;
}
