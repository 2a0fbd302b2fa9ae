/*
 * Login service found through ARouter; login reports its outcome through ITGAccountResult, and the
 * service also handles invites, dashboard and Facebook setup, and start, resume, pause and
 * destroy.
 */
package com.ixsatix.olsdk.arouter_service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixsatix.olsdk.api.result.ITGAccountResult;

public interface ITGSDKLgoin extends  IProvider{
    void login(ITGAccountResult paramITGAccountResult);

    void invite();

    void initDashboards();

    void initfb();

    void onStart();


    void onResumes();


    void onPauses();

    void onDestroys();
}
