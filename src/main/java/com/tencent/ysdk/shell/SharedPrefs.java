/*
 * Reads and writes typed values in the private "sp_data" preferences file, which is opened through
 * YSDKCore's application context on every call. The runtime type of the default or the value picks
 * the typed getter or setter. Each write or removal is saved through EditorCommitter, which
 * prefers the asynchronous apply and falls back to the blocking commit.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {
    /**
     * defValue's type picks the getter, so it must match how the key was written. Example:
     * getValue(k, 0L) reads a Long, but getValue(k, 0) on a key stored as a Long makes
     * SharedPreferences throw ClassCastException. A null default, or one of any other type,
     * returns null without reading.
     */
    public static Object getValue(String key, Object defValue) {

        SharedPreferences sp = YSDKCore.getInstance().getAppContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences sp = YSDKCore.getInstance().getAppContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCommitter.commitEditor(editor);
    }

    /**
     * Any other type is stored as its toString text and reads back as a String; a null val throws
     * NullPointerException at toString.
     */
    public static void putValue(String key, Object val) {
        SharedPreferences sp = YSDKCore.getInstance().getAppContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else {
            editor.putString(key, val.toString());
        }
        EditorCommitter.commitEditor(editor);
    }

    private static class EditorCommitter {
        /**
         * Looked up once when the class loads; null when Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * Calls apply when it was found and invokes without error; otherwise calls commit. Either
         * way, every edit is saved by one of the two. apply writes to disk in the background,
         * while commit blocks until the write finishes.
         */
        public static void commitEditor(SharedPreferences.Editor editor) {
            boolean committed = false;
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    committed = true;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
                }
            }
            if (!committed) {
                editor.commit();
            }
        }
    }
}
