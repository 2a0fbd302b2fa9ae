/*
 * Sign-in summary: a map from a String key to each result, plus the user's UserLevel; this class
 * does not parse the key format.
 */
package com.torvovio.gp.online.model.entity;

import java.util.Map;

public class SignInData {

    private Map<String, SignInResultData> signInList;
    private UserLevel userLevelInfo;

    public Map<String, SignInResultData> getSignInList() {
        return signInList;
    }

    public UserLevel getUserLevelInfo() {
        return userLevelInfo;
    }
}
