/*
 * An id and name with no accessors, readable only through reflection such as Gson.
 */
package com.torvovio.gp.online.model.entity;

public class Translator {

    private Integer id;
    private String name;
}
