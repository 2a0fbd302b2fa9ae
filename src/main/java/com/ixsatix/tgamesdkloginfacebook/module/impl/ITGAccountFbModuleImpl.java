/*
 * Fetches the signed-in user's Facebook profile with a blocking Graph API call, stores selected
 * fields on the shared TGSDK instance, and returns a string that TGHelper builds from those
 * fields. getFacebookDetails drives the flow: it issues the /me request and hands the response to
 * getFbData. getFbData reads each field through isExist and fills both TGSDK and a one-element
 * JSON array. getFacebookDetails then passes that array with the user id to TGHelper. Each failure
 * branch in getFacebookDetails throws a TalentException carrying NETWORK_ERROR.
 */
package com.ixsatix.tgamesdkloginfacebook.module.impl;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.bradavia.talentexception.TalentException;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.util.TGErrorUtil;
import com.ixsatix.olsdk.util.TGHelper;
import com.ixsatix.tgamesdkloginfacebook.module.ITGAccountFbModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITGAccountFbModuleImpl implements ITGAccountFbModule {
    @Override
    public String getFacebookDetails(AccessToken accessToken) throws TalentException {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender, birthday, location");
        GraphRequest request = new GraphRequest(accessToken, "/me", parameters, HttpMethod.GET);
        if (accessToken == null) {
            throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
        }
        // executeAndWait performs the network call on the calling thread and blocks until the
        // response arrives, so this method must not run on Android's main thread.
        GraphResponse response = request.executeAndWait();
        if (response != null && response.getJSONObject() != null) {
            JSONArray rj = getFbData(response, accessToken);
            if (rj == null) {
                throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
            }
            String requestJson = TGHelper.getFBDetailsByBusinessMap(rj, accessToken.getUserId());
            return requestJson;
        } else {
            throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
        }
    }

    private JSONArray getFbData(GraphResponse response, AccessToken accessToken) {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();

        try {
            JSONObject json = response.getJSONObject();
            if (json != null) {
                // Only the exact string "male" is stored as 0; any other value, including a
                // missing field read as "", is stored as 1.
                String gender = this.isExist(json, "gender");
                if(gender.equals("male")){
                    TGSDK.getInstance().set_tgFbGender(0);
                }else{
                    TGSDK.getInstance().set_tgFbGender(1);
                }
                String _birthday = this.isExist(json, "birthday");
                TGSDK.getInstance().set_tgFbBirthday(""+_birthday);

                String name = this.isExist(json, "name");
                TGSDK.getInstance().setFaceBookUserName(name);

                // The avatar image is not downloaded here; only a picture address built from the
                // token's user id is stored.
                String backgroundUrl = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=large";
                TGSDK.getInstance().set_tgFbAvatar(backgroundUrl);

                obj.put("gender", gender);
                obj.put("birthday", _birthday);
                obj.put("name", name);
                // "id" holds the application id from the token, while "uid" holds the Facebook
                // user id.
                obj.put("id", accessToken.getApplicationId());
                obj.put("uid", accessToken.getUserId());
                arr.put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Returns the field's value, or "" when the field is absent; a value that is not a String
     * raises ClassCastException, which the catch in getFbData absorbs, leaving the returned array
     * empty.
     */
    private String isExist(JSONObject obj, String str) {
        try {
            if (obj.has(str))
                return (String) obj.get(str);
            else
                return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void main(String[] args) {
    }


}
