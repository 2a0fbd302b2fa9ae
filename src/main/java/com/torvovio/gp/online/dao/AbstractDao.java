/*
 * Converts between an object property and the string greenDAO stores, in both directions. A null
 * value on either side maps straight to null without calling Gson, so an absent property stays SQL
 * NULL.
 */
package com.torvovio.gp.online.dao;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an object property as one TEXT column holding its JSON. Subclasses name the property's
 * class, because the type argument is erased at runtime.
 */
public abstract class AbstractDao<T> implements PropertyConverter<T, String> {

    /**
     * One Gson instance is shared by every subclass.
     */
    private static final Gson GSON = new Gson();

    protected abstract Class<T> getTypeClass();

    @Override
    public T convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return GSON.fromJson(databaseValue, getTypeClass());
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return GSON.toJson(entityProperty);
    }
}
