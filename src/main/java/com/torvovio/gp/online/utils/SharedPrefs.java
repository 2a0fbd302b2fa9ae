package com.torvovio.gp.online.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Simple encapsulation for SharedPreferences
 */
public class SharedPrefs {

    /**
     * save Preferences name
     */
    public static final String PREFS_NAME = "torvovio_config";

    /**
     * Always writes with apply.
     */
    public static <T> void put(Context context, String key, T value){
        put(context,key,value,true);
    }

    /**
     * put value in SharedPreferences.
     *
     * @param key key
     * @param value value can be one type of follow[Integer,Boolean,Float,Long,String,etc.]
     */
    public static <T> void put(Context context, String key, T value,boolean isApply) {
        // String, Integer, Boolean, Float and Long are stored natively. Any other type is stored
        // as its toString(). A null value falls through to toString() and throws
        // NullPointerException.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof  String){
            editor.putString(key, (String)value);
        } else if (value instanceof Integer){
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean){
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float){
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long){
            editor.putLong(key, (Long)value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes in the background. commit writes before returning.
        if(isApply){
            editor.apply();
        }else{
            editor.commit();
        }
    }

    /**
     * read the value by key
     * @param key key
     * @param defaultObject default value
     * @return if no match for key ,return default value
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultObject){
        // The stored type is chosen from defaultObject, so the default must match the type that
        // was written. A mismatch makes SharedPreferences throw ClassCastException. A null or
        // other-typed default returns the default without reading. Values stored through
        // toString() can be read back only with a String default.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof  String){
            return (T) sharedPreferences.getString(key, (String)defaultObject);
        } else if (defaultObject instanceof Integer){
            return (T)(Integer) sharedPreferences.getInt(key, (Integer)defaultObject);
        } else if (defaultObject instanceof Boolean){
            return (T)(Boolean) sharedPreferences.getBoolean(key, (Boolean)defaultObject);
        } else if (defaultObject instanceof Float){
            return (T)(Float) sharedPreferences.getFloat(key, (Float)defaultObject);
        } else if (defaultObject instanceof Long){
            return (T)(Long) sharedPreferences.getLong(key, (Long)defaultObject);
        } else {
            return defaultObject;
        }
    }

    /**
     * Remove the key
     * @param key key
     */
    public static void remove(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removal is applied in the background.
        editor.remove(key);
        editor.apply();
    }

    /**
     * revoke everything
     */
    public static void clear(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears only the torvovio_config file.
        editor.clear();
        editor.apply();
    }
    /**
     * Find whether there is a parameter
     * @param key key
     * @return Whether a key is contained
     */
    public static boolean contains2(Context context, String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }
    /**
     * Returns all key-value pairs
     */
    public static Map<String, ?> getAll2(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }
}
