/*
 * Describes a batch of reading progress for one user: a list of Item entries, each naming a manga,
 * a chapter and an update time. Every field has a setter and none has a getter.
 */
package com.torvovio.gp.online.network.entity;

import java.util.List;

public class HistoryUpdateRequest {

    private Integer userId;
    private List<Item> readHistories;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setReadHistories(List<Item> readHistories) {
        this.readHistories = readHistories;
    }

    public static class Item {

        private Integer mangaId;
        private Integer chapterId;
        /**
         * Primitive, so it is 0 when never set, unlike the nullable ids beside it.
         */
        private long updateTime;

        public void setMangaId(Integer mangaId) {
            this.mangaId = mangaId;
        }

        public void setChapterId(Integer chapterId) {
            this.chapterId = chapterId;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
