/*
 * Holds one boxed id with no accessors, so only reflection can read it.
 */
package com.torvovio.gp.online.model.entity;

public class CommentSendData {

    private Integer id;
}
