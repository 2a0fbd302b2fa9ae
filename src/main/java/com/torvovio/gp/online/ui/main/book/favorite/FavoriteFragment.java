/*
 * Shows the signed-in user's favorites in a three-column grid and is the view side of
 * FavoritePresenterImpl. initView registers with the event bus, attaches the presenter and wraps
 * the content in a LoadStateManager. It builds the adapter over the presenter's item list and then
 * starts the first full load through clearSelection. Reloads are started by the refresh layout's
 * lambda, by RefreshFavoriteEvent and, on resume, by disposeAll. The presenter reports back
 * through showItems, onDataChanged and the alert methods, which switch the load state and rebind
 * the grid.
 */
package com.torvovio.gp.online.ui.main.book.favorite;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvovio.gp.online.base.mvp.MvpPresenter;
import com.torvovio.gp.online.base.view.adapter.recycler.BaseRecyclerAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.MultiTypeAdapter;
import com.torvovio.gp.online.base.view.adapter.recycler.holder.ItemViewHolder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.GoHomeEvent;
import com.torvovio.gp.online.event.entity.RefreshFavoriteEvent;
import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.login.view.LoginActivity;
import com.torvovio.gp.online.ui.main.book.editable.EditableFragment;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.favorite.FavoriteContract.FavoriteViewContract;
import com.torvovio.gp.online.ui.main.book.widget.FavoriteItemView;
import com.torvovio.gp.online.utils.CommonUtils;
import com.torvovio.gp.online.utils.ScreenUtils;
import com.torvovio.gp.online.utils.ToastUtil;
import com.torvovio.gp.online.widget.loadandretry.loginandunlogin.LoadStateCallback;
import com.torvovio.gp.online.widget.loadandretry.loginandunlogin.LoadStateManager;
import com.torvovio.gp.vn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.d;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteFragment extends EditableFragment implements FavoriteViewContract {

    @BindView(R.id.rl_favorite_newalert)
    protected RelativeLayout mLayoutNewAlert;
    @BindView(R.id.tv_favorite_newalert)
    protected TextView mTvNewAlert;
    @BindView(R.id.iv_favorite_newalert_cancel)
    protected ImageView mIvNewAlert;
    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_content)
    RelativeLayout mContent;
    /**
     * Created in initView over the presenter's getItems() list; every callback that changes the
     * data calls notifyDataSetChanged on it.
     */
    private BaseRecyclerAdapter<EditableItem<FavoriteData>> adapter;
    /**
     * Created in initView, so the view callbacks that use it need initView to have run first.
     */
    private LoadStateManager loadService;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses may override this, but every cast in this class expects a FavoritePresenterImpl.
     */
    protected FavoritePresenterImpl newPresenter() {
        return new FavoritePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Paired with unregisterSubscriber in onDestroy.
        EventBusUtils.registerSubscriber(this);
        ((FavoritePresenterImpl) presenter).attachView(this);
        // loginStateCallback already exists here because field initializers run when the fragment
        // is constructed.
        loadService = LoadStateManager.create(mContent, loginStateCallback);
        //recyclerview and bind adapter
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter never fetches items itself; it shows whatever the presenter's getItems()
        // holds when it is notified.
        adapter = new BaseRecyclerAdapter<EditableItem<FavoriteData>>(getActivity(), R.layout.item_favorite, ((FavoritePresenterImpl) presenter).getItems()) {

            @Override
            protected void convert(ItemViewHolder holder, final EditableItem<FavoriteData> data,
                                   final int position) {
                FavoriteItemView itemView = (FavoriteItemView) holder.getConvertView();
                itemView.setData(data);
                // Uses the position captured when this item was bound, so the selection goes to
                // that index in the presenter's list.
                itemView.setOnSelectedChangedListener(
                        selected -> ((FavoritePresenterImpl) presenter).setItemSelected(position, selected));
            }
        };
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int size = ((FavoritePresenterImpl) presenter).getItems()
                                    .size();
                // Rejects positions outside the list, for example -1 (RecyclerView.NO_POSITION) or
                // an index left over after the list shrank from 10 items to 4.
                if (position < 0 || position >= size) {
                    return;
                }
                Integer manga_id = ((FavoritePresenterImpl) presenter).getItems()
                                            .get(position)
                                            .getItem()
                                            .getManga()
                                            .getId();
                // An item with a type opens details through launchWithType; an item whose type is
                // null opens by manga id alone.
                if (((FavoritePresenterImpl) presenter).getItems()
                             .get(position)
                             .getItem()
                             .getType() != null) {
                    CartoonDetailsActivity.launchWithType(getContext(),
                            manga_id,
                            ((FavoritePresenterImpl) presenter).getItems()
                                     .get(position)
                                     .getItem()
                                     .getType());
                } else {
                    CartoonDetailsActivity.launch(getContext(), manga_id);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unhandled here.
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh runs selectAll, the refresh path; its result calls showLoading and the
        // alert methods, not showItems.
        mRefreshLayout.a((d) refreshlayout -> {
            ((FavoritePresenterImpl) presenter).selectAll();
        });
        ((FavoritePresenterImpl) presenter).clearSelection();
    }

    @Override
    public void showNewAlert(int count) {
        mLayoutNewAlert.setVisibility(View.VISIBLE);
        // While the banner shows, the refresh layout is shifted up by 11dp converted to pixels;
        // every path that hides the banner resets the padding to 0.
        mRefreshLayout.setPadding(0, ScreenUtils.dpToPx(getActivity(), -11.0F), 0, 0);
        // For count 3 the text is "3 " followed by the favorite_new_alert string.
        mTvNewAlert.setText(String.format("%s%s", count + " ", getString(R.string.favorite_new_alert)));
        // The cancel icon does the same work as hideNewAlert; its listener is set again on each
        // call to showNewAlert.
        mIvNewAlert.setOnClickListener(v -> {
            mLayoutNewAlert.setVisibility(View.GONE);
            mRefreshLayout.setPadding(0, 0, 0, 0);
        });
    }

    @Override
    public void updateNewAlert(int count) {
        // Only padding and text change here; visibility is left as it is, so a banner the user has
        // dismissed stays hidden.
        mRefreshLayout.setPadding(0, ScreenUtils.dpToPx(getActivity(), -11.0F), 0, 0);
        mTvNewAlert.setText(String.format("%s%s", count + " ", getString(R.string.favorite_new_alert)));
    }

    @Override
    public void hideNewAlert() {
        mRefreshLayout.setPadding(0, 0, 0, 0);
        mLayoutNewAlert.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFavoriteEvent(RefreshFavoriteEvent event) {
        if(presenter != null) {
            ((FavoritePresenterImpl) presenter).selectAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            ((FavoritePresenterImpl) presenter).disposeAll();
        }
    }

    /**
     * Supplies the layouts and click handlers that loadService uses for the empty, logged-out and
     * error states.
     */
    private LoadStateCallback loginStateCallback = new LoadStateCallback() {
        @Override
        public int getEmptyLayoutId() {
            return R.layout.view_favorite_login_empty;
        }

        @Override
        public int getUnloginLayoutId() {
            return R.layout.view_favorite_unlogin;
        }

        @Override
        public void bindUnloginViews(View view) {
            View toLogin = view.findViewById(R.id.toLogin);
            // After a login, the presenter's login listener runs clearSelection, which reloads
            // this list.
            toLogin.setOnClickListener(v -> CommonUtils.startActivityByClass(getActivity(),
                    LoginActivity.class));
        }

        @Override
        public void bindErrorViews(View view) {
            // Retry runs the full load path again, so the loading state is shown before the
            // request.
            view.findViewById(R.id.tv_retry)
                .setOnClickListener(v -> ((FavoritePresenterImpl) presenter).clearSelection());
        }

        @Override
        public void bindEmptyViews(View view) {
            // The empty-state button asks the home screen, through the event bus, to take over.
            view.findViewById(R.id.toMain)
                .setOnClickListener(v -> EventBusUtils.postEvent(new GoHomeEvent()));
        }
    };

    @Override
    public void notifyDataChanged() {
        // Despite the name, this only shows the loading state; the presenter calls it just before
        // a full load.
        loadService.showLoading();
    }

    @Override
    public void showEmptyView() {
        loadService.showEmpty();
    }

    @Override
    public void showItems(List<EditableItem<FavoriteData>> items, boolean isEmpty) {
        // The presenter passes true when the list is null or empty, so the adapter is notified
        // only when there is content to show.
        if (isEmpty) {
            loadService.showEmptyState();
        } else {
            loadService.showContent();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUnlogin() {
        loadService.showUnlogin();
    }

    @Override
    public void showLoading() {
        // Touches only the refresh layout, not loadService; the presenter calls it when a refresh
        // finishes, whether it succeeded or failed.
        mRefreshLayout.m();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShort(getContext(), msg);
    }

    @Override
    public void onEditingChanged(boolean isEditing) {
        // Entering or leaving edit mode rebinds every cell so each FavoriteItemView shows the new
        // mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // When the presenter's isIdle() is true the empty state is shown, otherwise the content;
        // the grid is rebound in both cases.
        if (((FavoritePresenterImpl) presenter).isIdle()) {
            loadService.showEmptyState();
        } else {
            loadService.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregisterSubscriber(this);
    }
}
