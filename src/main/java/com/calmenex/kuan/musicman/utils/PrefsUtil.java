/*
 * Reads and writes single string and boolean values in named private preference files through
 * MyApplication's context. Each call reopens the file by name and overwrites the shared prefs
 * field, so that field only holds the last file used.
 */
package com.calmenex.kuan.musicman.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static SharedPreferences prefs;

    /**
     * @param spname      储存文件名
     * @param SPDataKey   数据关键字
     * @param value       string数值
     */
    public static void putString(String spname, String SPDataKey, String value) {
        prefs = MyApplication.getContext().getSharedPreferences(spname, Context.MODE_PRIVATE);
        // commit writes to disk before returning, and its success result is ignored.
        prefs.edit().putString(SPDataKey, value).commit();
    }

    public static void putBoolean(String spname, String SPDataKey, boolean value) {
        prefs = MyApplication.getContext().getSharedPreferences(spname, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(SPDataKey, value).commit();
    }

    public static String getString(String spname, String SPDataKey, String defValue) {
        prefs = MyApplication.getContext().getSharedPreferences(spname, Context.MODE_PRIVATE);
        // Returns defValue when the key is absent.
        return prefs.getString(SPDataKey, defValue);
    }

    public static boolean getBoolean(String spname, String SPDataKey, boolean defValue) {
        prefs = MyApplication.getContext().getSharedPreferences(spname, Context.MODE_PRIVATE);
        return prefs.getBoolean(SPDataKey, defValue);
    }

}
