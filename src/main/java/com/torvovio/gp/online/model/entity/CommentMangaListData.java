/*
 * Page of manga comments. total_size is a separate int and is not computed from the list.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class CommentMangaListData {

    private List<CommentMangaItemData> list;
    private int total_size;

    public List<CommentMangaItemData> getList() {
        return list;
    }

    public int getTotal_size() {
        return total_size;
    }
}
