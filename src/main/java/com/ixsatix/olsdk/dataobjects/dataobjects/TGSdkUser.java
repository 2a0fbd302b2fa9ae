/*
 * Plain user record with public fields; toJSONbject is its only method and turns the fields into a
 * JSONObject.
 */
package com.ixsatix.olsdk.dataobjects.dataobjects;


import org.json.JSONException;
import org.json.JSONObject;

public class TGSdkUser {
    // -- Constants ----------------------------------------------------------------- //
    public static final String LOGIN_TYPE_FB = "fb";
    public static final String LOGIN_TYPE_TG = "tg";
    /**
     * JSON key names used by toJSONbject; loginType is written under "type" and not under its
     * field name.
     */
    private final String TGSDKUSER_NAME = "name";
    private final String TGSDKUSER_ID = "id";
    private final String TGSDKUSER_TOKEN = "token";
    private final String TGSDKUSER_NICKNAME = "nickName";
    private final String TGSDKUSER_AVATARNAME = "avatar";
    private final String TGSDKUSER_GENDERNAME = "gender";
    private final String TGSDKUSER_BIRTHDAYNAME = "birthday";
    private final String TGSDKUSER_LOGINTYPE = "type";

    /**
     * Gender is an Integer, so it is written as a JSON number and not as a string.
     */
    public Integer gender;
    public String name;
    public String id;
    public String nickName;
    public String token;
    public String avatar;
    public String birthday;
    /**
     * 登录类型
     */
    public String loginType;

    /**
     * Builds a new JSONObject on every call and adds each field only when it is non-null, so unset
     * fields leave out the key entirely rather than holding JSON null. For example, with only
     * id="7" and gender=1 set, the result is {"id":"7","gender":1}.
     */
    public JSONObject toJSONbject() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (name != null)
                jsonObject.put(TGSDKUSER_NAME, name);

            if (id != null)
                jsonObject.put(TGSDKUSER_ID, id);

            if (token != null)
                jsonObject.put(TGSDKUSER_TOKEN, token);

            if (nickName != null)
                jsonObject.put(TGSDKUSER_NICKNAME, nickName);

            if (avatar != null)
                jsonObject.put(TGSDKUSER_AVATARNAME, avatar);

            if (gender != null)
                jsonObject.put(TGSDKUSER_GENDERNAME, gender);

            if (birthday != null)
                jsonObject.put(TGSDKUSER_BIRTHDAYNAME, birthday);

            if (loginType != null)
                jsonObject.put(TGSDKUSER_LOGINTYPE, loginType);


        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }


        return jsonObject;
    }


}
