/*
 * Declares the command-dispatchable contract for turning a Facebook access token into a profile
 * detail string.
 */
package com.ixsatix.tgamesdkloginfacebook.module;

import com.facebook.AccessToken;
import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

public interface ITGAccountFbModule extends CommandMarker {
    public String getFacebookDetails(AccessToken accessToken) throws TalentException;
}
