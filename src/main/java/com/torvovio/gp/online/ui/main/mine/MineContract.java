/*
 * Declares the two-sided contract for the mine screen: a login gate the fragment can query, and
 * the view callbacks the presenter drives with user, switch and share results.
 */
package com.torvovio.gp.online.ui.main.mine;

import com.torvovio.gp.online.base.mvp.MvpView;
import com.torvovio.gp.online.model.entity.UserInfo;

public interface MineContract {

    interface LoginGate {
        void onLoginRequired();
        boolean isLoggedIn();
    }

    interface MineView extends MvpView {
        void showUserInfo(UserInfo info);
        void showLoggedOut();
        void setSecretVisibility(int visibility);
        void showShareAppMessage(int completedCount, int totalCount);
        void showLoading(String message);
    }
}
