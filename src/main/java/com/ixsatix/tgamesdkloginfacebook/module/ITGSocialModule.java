/*
 * Declares the command-dispatchable social actions that report a completed Facebook share, and a
 * Facebook invite with its recipient ids.
 */
package com.ixsatix.tgamesdkloginfacebook.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

public interface ITGSocialModule extends CommandMarker {
    public Object facebookShare() throws TalentException;

    public Object facebookInvite(String inviteIds) throws TalentException;
}
