/*
 * Typed read and write helpers over the private update_data SharedPreferences file, which choose
 * the getter or putter from the runtime type of the default or value. Writes go through
 * EditorApplier, which calls apply by reflection when that method exists and otherwise falls back
 * to commit.
 */
package oms.mmc.version.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UpdatePrefs {

    /**
     * The type of defaultObject picks the getter, so callers cast the result to that type; a
     * default of any other type, or null, returns null. A key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("update_data", Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static void putValue(Context context, String key, Object object) {

        SharedPreferences.Editor editor = context.getSharedPreferences("update_data", Context.MODE_PRIVATE).edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other value is stored as its toString text, and a null value throws
            // NullPointerException here.
            editor.putString(key, object.toString());
        }
        EditorApplier.applyOrCommit(editor);
    }

    /**
     * 这个类为了固定SharedPreferences.Editor调用apply()失败,改为commit()
     */
    private static class EditorApplier {
        /**
         * Looked up once when the class loads; null means apply is unavailable.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 兼容写法
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            // Reflection errors are swallowed so that the write still falls through to commit.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }

        /**
         * Returns null when Editor has no apply method, which sends applyOrCommit to commit.
         */
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }
    }
}
