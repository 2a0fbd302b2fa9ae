/*
 * Serializable commenter with an id, a name and an avatar. The id has no getter, so only name and
 * avatar are readable.
 */
package com.torvovio.gp.online.model.entity;

import java.io.Serializable;

public class CommentUser implements Serializable {

    private Integer id;
    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
