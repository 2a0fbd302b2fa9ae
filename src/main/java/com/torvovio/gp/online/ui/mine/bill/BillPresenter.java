/*
 * Supplies a BillPageLoader and passes the logged-in user's id to each first-page load, next-page
 * load and refresh.
 */
package com.torvovio.gp.online.ui.mine.bill;

import com.torvovio.gp.online.base.paging.BasePagedPresenter;
import com.torvovio.gp.online.base.paging.PageLoader;
import com.torvovio.gp.online.model.entity.BillData;
import com.torvovio.gp.online.model.repository.UserRepository;

public class BillPresenter extends BasePagedPresenter<BillData> {
    private UserRepository userRepository = UserRepository.getInstance();

    @Override
    protected PageLoader<BillData> createLoader() {
        return new BillPageLoader();
    }

    @Override
    public void loadFirstPage() {
        // With no logged-in user, no request is made and the view is told there is more data,
        // which shows the content state.
        if (userRepository.isLoginIn()) {
            view.onLoadStarted();
            loader.refresh(userRepository.getUserInfo().getId());
        } else {
            view.onHasMore(true);
        }
    }

    @Override
    public void loadMore() {
        // loadMore and refresh do not check login, and they use getUserInfo()'s result directly,
        // so they need a logged-in user.
        loader.loadNextPage(userRepository.getUserInfo().getId());
    }

    @Override
    public void refresh() {
        loader.refresh(userRepository.getUserInfo().getId());
    }
}
