/*
 * Specializes MvpPresenter to the verification view type and adds no members of its own.
 */
package com.torvovio.gp.online.ui.login.presenter;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.ui.login.contract.VerificationContract;

public class VerificationPresenter extends MvpPresenter<VerificationContract.View2> {
}
