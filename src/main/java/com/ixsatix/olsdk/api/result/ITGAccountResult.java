package com.ixsatix.olsdk.api.result;

/**
 * 账号接口 回调
 *
 */
public interface ITGAccountResult {

  /**
   * 登陆成功 回调
   * @param uid 用户ID
   * @param token
   */
  void loginSuccess(String uid, String token);
  /**
   * 登陆失败 回调
   */
  void loginFail();

  /**
   * Unlike loginSuccess, logout carries no uid or token.
   */
  void logout();

}
