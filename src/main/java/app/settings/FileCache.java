package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.cyrolor.framework.nnsettings.settings.model.Setting;
import com.cyrolor.framework.nnsettings.settings.model.Settings;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.core.BaseApplication;

/**
 * The settings' local store: the settings database, the cached settings-URL list, and a count of
 * the settings downloads that were rejected in a row.
 */
public final class FileCache {
    /** The setting types SettingsManager reads. */
    private static final List<String> TYPES = Arrays.asList("boolean", "colour", "float", "integer", "string", "url");
    private static final String PREFS_NAME = "settings_file_cache";
    private static final String FAILURES_PREFIX = "failures_";
    private static final String SETTINGS = "settings";

    private FileCache() {
    }

    /**
     * Deletes the cached settings-URL list, so the next settings refresh asks for the list again.
     * Stored settings stay.
     */
    public static void clearCache() {
        new File(SettingsManager.settingsUrlsFile).delete();
    }

    /** How many downloads of the named resource were rejected since the last accepted one. */
    public static int getFailureCount(String name) {
        return prefs().getInt(FAILURES_PREFIX + name, 0);
    }

    /**
     * True when every setting has a name, a known type and a value. A rejected download counts as
     * one more "settings" failure.
     */
    public static boolean isSettingsValid(Settings settings) {
        for (Setting setting : settings.getSettings()) {
            if (TextUtils.isEmpty(setting.getName()) || !TYPES.contains(setting.getType()) || setting.getValue() == null) {
                prefs().edit().putInt(FAILURES_PREFIX + SETTINGS, getFailureCount(SETTINGS) + 1).apply();
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the stored settings with the accepted ones, in one transaction, so a reader sees
     * either the old set or the new one; clears the failure count.
     */
    public static void saveSettings(Settings settings) {
        SQLiteDatabase db = SettingsDatabase.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("settings", null, null);
            SQLiteStatement insert = db.compileStatement(
                    "INSERT OR REPLACE INTO settings (_id, type, name, value, test_group) VALUES (?, ?, ?, ?, ?)");
            long id = 0;
            for (Setting setting : settings.getSettings()) {
                insert.clearBindings();
                insert.bindLong(1, id++);
                insert.bindString(2, setting.getType());
                insert.bindString(3, setting.getName());
                insert.bindString(4, setting.getValue());
                insert.bindLong(5, setting.getTestGroup());
                insert.executeInsert();
            }
            insert.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        prefs().edit().remove(FAILURES_PREFIX + SETTINGS).apply();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
