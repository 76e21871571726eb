/*
 * Provides the single SQLite helper for the settings table, which stores one row per name and type
 * pair.
 */
package app.settings;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.BaseApplication;

public final class SettingsDatabase extends SQLiteOpenHelper {
	public static SettingsDatabase sInstance;

	public SettingsDatabase() {
		// Opening a file stored at any version other than 7 drops and recreates the table, so all
		// saved settings are lost until the next download.
		super(BaseApplication.getContext(), "Settings.db", null, 7);
	}

	public static synchronized SettingsDatabase getInstance() {
		if (sInstance == null) {
			sInstance = new SettingsDatabase();
		}

		return sInstance;
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
	    db.execSQL("CREATE TABLE settings (_id INTEGER, type TEXT, name TEXT, value TEXT, test_group INTEGER, PRIMARY KEY (name,type))");
    }

    @Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS settings");
		onCreate(db);
	}

	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS settings");
		onCreate(db);
	}
}
