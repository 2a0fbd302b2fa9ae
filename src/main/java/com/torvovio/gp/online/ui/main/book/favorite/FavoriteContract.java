/*
 * Declares the presenter and view interfaces for the favorites screen, both built on the editable
 * contracts with items of type EditableItem<FavoriteData>.
 */
package com.torvovio.gp.online.ui.main.book.favorite;

import com.torvovio.gp.online.model.entity.FavoriteData;
import com.torvovio.gp.online.ui.main.book.EditableContract;
import com.torvovio.gp.online.ui.main.book.editable.EditableItem;
import com.torvovio.gp.online.ui.main.book.editable.EditableContract.View2;

/**
 * 收藏Presenter和view的接口类
 */

public interface FavoriteContract {
    interface FavoritePresenterContract extends EditableContract.EditableDataSource<EditableItem<FavoriteData>> {
        /**
         * Called by the fragment on resume; it reloads only when the repository is dirty or a
         * history flag is cleared.
         */
        void disposeAll();
    }

    interface FavoriteViewContract extends View2, EditableContract.EditableView<EditableItem<FavoriteData>> {

        /**
         * Beyond the editable view methods, the view must offer a toast, three methods for the
         * "new" alert banner, and a logged-out state.
         */
        void showToast(String msg);

        void showNewAlert(int count);

        void updateNewAlert(int count);

        void hideNewAlert();

        void showUnlogin();
    }
}
