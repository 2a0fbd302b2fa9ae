/*
 * Page of chapter comments. total_size is its own int and is not derived from the list's size.
 */
package com.torvovio.gp.online.model.entity;

import java.util.List;

public class CommentChapterListData {

    private List<CommentChapterItemData> list;
    private int total_size;

    public List<CommentChapterItemData> getList() {
        return list;
    }

    public int getTotal_size() {
        return total_size;
    }
}
