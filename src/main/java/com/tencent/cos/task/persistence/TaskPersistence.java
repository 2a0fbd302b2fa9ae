/*
 * Saves a list of d tasks in SharedPreferences and reads it back. saveTasks flattens the whole
 * list into a Parcel, marshals it to bytes and stores them Base64-encoded under the single key
 * upload_tasks, replacing any earlier value; loadTasks reverses each step. Without a preferences
 * name neither method touches storage, and both catch encoding and decoding failures and only
 * print them.
 */
package com.tencent.cos.task.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.cos.task.d;

import java.util.ArrayList;
import java.util.List;

/**
 * task持久化
 *
 */
public class TaskPersistence {
    /**
     * Separate locks: two saves or two loads exclude each other, but a save and a load may run at
     * the same time.
     */
    private final byte[] saveLock = new byte[0];
    private final byte[] loadLock = new byte[0];
    private SharedPreferences preferences;

    /**
     * task需要持久化 需要实现Parcelable接口
     *
     * @param context
     * @param preferencesName 为空时不持久化
     */
    public TaskPersistence(Context context, String preferencesName) {
        // With a null or empty name, preferences stays null, so saveTasks does nothing and
        // loadTasks returns an empty list.
        if (!TextUtils.isEmpty(preferencesName)) {
            preferences = context.getSharedPreferences(preferencesName,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 持久化到本地，暂时只支持SharedPreferences，序列化支持Parcelable即可
     *
     * @param taskList List<d>
     */
    @SuppressWarnings("unchecked")
    public void saveTasks(List<d> taskList) {
        synchronized (saveLock) {
            if (null != preferences && null != taskList) {
                Parcel p = null;
                try {
                    p = Parcel.obtain();
                    // Every element must be writable by Parcel, for example as a Parcelable;
                    // otherwise this throws and nothing is stored.
                    p.writeList(taskList);
                    byte[] bytes = p.marshall();
                    String s = new String(Base64.encode(bytes, Base64.DEFAULT));
                    // commit writes synchronously while the save lock is held, so the next save
                    // sees this value.
                    preferences.edit()
                            .putString("upload_tasks", s)
                            .commit();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                } finally {
                    if (p != null) {
                        // Gives the pooled Parcel back even when marshalling failed.
                        p.recycle();
                    }
                }
            }
        }

    }

    /**
     * 从本地加载 持久化的task
     */
    public List<d> loadTasks() {
        synchronized (loadLock) {
            Parcel p = null;
            List<d> tasks = new ArrayList<d>();
            if (null != preferences) {
                String jsonStr = preferences.getString(
                        "upload_tasks", null);
                if (null != jsonStr) {
                    try {
                        byte[] toByteArray = Base64.decode(jsonStr,
                                Base64.DEFAULT);
                        p = Parcel.obtain();
                        p.unmarshall(toByteArray, 0, toByteArray.length);
                        // unmarshall leaves the read position at the end of the data, so without
                        // this rewind readList would find nothing.
                        p.setDataPosition(0);// this is extremely important!
                        // The class loader of d recreates the stored elements; if decoding fails
                        // partway, the caller gets an empty or partly filled list.
                        p.readList(tasks, d.class
                                        .getClassLoader()
                        );
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    } finally {
                        if (p != null) {
                            p.recycle();
                        }
                    }
                }
            }
            return tasks;
        }
    }

}
