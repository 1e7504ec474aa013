/*
 * Static wrapper around one SharedPreferences file named after the app's package, shared by every
 * caller. init must run before any put or get, because prefs stays null until then.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context){
        // Only the first call opens the file; later calls keep it, even when they pass another
        // context.
        if (prefs == null){
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
    }

    public static void putInt(String key, Integer value) {
        // Unboxing a null value throws before anything is written.
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Integer getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
