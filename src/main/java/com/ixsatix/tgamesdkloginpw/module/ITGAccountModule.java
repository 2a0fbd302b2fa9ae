/*
 * Account operations that run as commands through CommandCenter by module and method name; each
 * returns the server's JSON reply or throws TalentException.
 */
package com.ixsatix.tgamesdkloginpw.module;

import com.bradavia.commandcenter.CommandMarker;
import com.bradavia.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGAccountModule extends CommandMarker {
    /**
     * The password here is expected already hashed; registerToTGame instead hashes its own pw.
     */
    JSONObject loginByTGame(String username, String password) throws TalentException;
    JSONObject loginByGuest() throws TalentException;
    JSONObject loginByFacebook(String fbNickname, String fbAppId, String fbUserId, String fbToken) throws TalentException;
    JSONObject loginByVk(String vkAppId, String vkUserId, String vkNickname, String vkToken) throws TalentException;

    JSONObject registerToTGame(String username, String pw, String promocode, String email) throws TalentException;
    JSONObject forgetPassword(String username, String email) throws TalentException;


    JSONObject needLogin() throws TalentException;
    JSONObject logout() throws TalentException;
}
