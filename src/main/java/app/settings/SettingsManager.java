/*
 * Serves typed application settings from the local settings table and refreshes that table from
 * the server. A refresh posts device details to fetch a list of settings URLs, and
 * downloadSettings walks such a list, with SettingsResponseListener and SettingsErrorListener
 * calling it back with the next index until one URL gives usable content or the list ends. Every
 * read goes through getSetting, which queries by type and name and broadcasts any test group.
 * String and URL reads then replace placeholders, first from a per-call map and then from the core
 * map built in the constructor, which event bus messages can extend.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.BaseApplication;
import app.core.DeviceIds;
import app.callbacks.ResponseHandler;

import com.cyrolor.framework.nnsettings.settings.model.Setting;
import com.cyrolor.framework.nnsettings.settings.model.Settings;
import com.cyrolor.framework.nnsettings.settings.model.SettingsUrls;

import app.environment.EnvironmentStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import network.requests.GenericRequest;

import substitutions.UpdateSubstitutionsEvent;

import telemetry.CollectionUtils;
import telemetry.ColourParser;
import telemetry.Preferences;
import telemetry.Telemetry;

import org.greenrobot.eventbus.Subscribe;

import versioncheck.VersionCheckPresenter;
import org.greenrobot.eventbus.EventBus;

public final class SettingsManager {
    /**
     * Created on the first getInstance call; construction also registers it with the event bus.
     */
    public static SettingsManager instance;
    /**
     * Computed when the class loads, so the application context must already exist; it receives
     * the cached settings URL response.
     */
    public static final String settingsUrlsFile =
            String.format("%s/json_cache/settingsurls.json", BaseApplication.getContext().getFilesDir().getAbsolutePath());

    /**
     * Applied after any per-call map in getString and getUrl; onUpdateSubstitutions adds to this
     * same map in place.
     */
    public Map<String, String> coreSubstitutions;
    /**
     * Seconds since the epoch of the last refresh attempt, used to limit unforced refreshes to one
     * per minute; zero means none yet.
     */
    public long settingsLastUpdated = 0;
    /**
     * Both sizes stay zero until updateScreenSize runs, and the getters treat zero as not yet
     * measured.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Empty until getAppVersion fills it from the first non-empty read.
     */
    public String appVersion = "";

    /**
     * Replaces every literal occurrence of each key with its value, entry by entry in the map's
     * iteration order, so a value containing another key may be replaced again by a later entry.
     * Null keys are skipped and a null value removes its key. With substitutePercents each value
     * is URL-encoded as UTF-8 first, for example "a b&c" becomes "a+b%26c". A null or empty string
     * or map returns str unchanged.
     */
    public static String replaceSubstitutions(String str, Map<String, String> map, boolean substitutePercents) {
        if (TextUtils.isEmpty(str) || CollectionUtils.isEmpty(map)) {
            return str;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                } else if (substitutePercents) {
                    try {
                        value = URLEncoder.encode(value, StandardCharsets.UTF_8.name());
                    } catch (UnsupportedEncodingException e) {
                        Telemetry.logException(e);
                        e.printStackTrace();
                    }
                }
                str = str.replace(entry.getKey(), value);
            }
        }
        return str;
    }

	/**
	 * Builds the core placeholder map from session, version, device and locale details, then
	 * registers for event bus messages. Version placeholders become empty strings when the app
	 * version has too few dot-separated parts.
	 */
	public SettingsManager()
	{
		float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;

		Map<String, String> substitutions = new HashMap<>();
		// The session id is captured once here, so a later session change shows up only if an
		// UpdateSubstitutionsEvent supplies it.
		substitutions.put("{MLSESSIONID}", BaseApplication.getContext().getSharedPreferences("MORELYTICS",0).getString("SESSION_ID",""));
		substitutions.put("{VERSION}", versionOrEmpty(2, '.'));
		substitutions.put("{VERSION_WITH_UNDERSCORE}", versionOrEmpty(2, '_'));
		// Fewer than three dot-separated version parts give an empty build. For example,
		// "4.2.17" gives "4_2_17" and then "17".
		String[] buildParts = versionOrEmpty(3, '_').split("_");
		substitutions.put("{BUILD}", buildParts.length > 2 ? buildParts[2] : "");
		substitutions.put("{ANDROIDID}", DeviceIds.getAndroidId());
		substitutions.put("{NN4MDEVICEID}", ColourParser.INSTANCE.getNNDeviceId());
		substitutions.put("{OS}", String.valueOf(Build.VERSION.SDK_INT));
		substitutions.put("{BUNDLEID}", BaseApplication.getContext().getPackageName());
		substitutions.put("{MACHINE}", Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL);
		substitutions.put("{LANG}", Locale.getDefault().getLanguage());
		substitutions.put("{ENV}", EnvironmentStore.getEnvironmentId());
		// This and the {LOCALE} entry read the settings table, so they hold whatever was stored
		// when the manager was created.
		substitutions.put("{PLATFORM}", getString("PlatformName","android"));
		substitutions.put("{LOCALE}", getAppLanguageLocale().getLanguage());
		coreSubstitutions = substitutions;
	    // Without this registration the @Subscribe handlers below receive no connectivity,
	    // download or substitution events.
	    EventBus.getDefault().register(this);
	}

    /**
     * Turns the IndexOutOfBoundsException that getVersionNumber throws for a short version into an
     * empty string; for example version "4" with two units gives "".
     */
    private String versionOrEmpty(int numberOfVersionUnits, char separationCharacter) {
        try {
            return getVersionNumber(numberOfVersionUnits, separationCharacter);
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }

        return instance;
    }

    /**
     * Download the settings, trying each URL in turn until one succeeds.
     */
    public final void downloadSettings(ArrayList<String> array, int i) {
        // Index i is the URL to try now; the listeners call back with i + 1 after a failure or
        // unusable content. A null list or an index past the end means every URL has failed, so
        // the failure is posted and the cache is cleared unless more than five settings failures
        // are recorded. For example, with two URLs the calls go i = 0, i = 1 and then i = 2
        // reaches the failure path.
        if (array != null && i < array.size()) {
            String url = array.get(i);
            GenericRequest.Builder listener = GenericRequest.init(Settings.class)
                    .url(url)
                    .listener(new SettingsResponseListener(this, array, i));
            listener.errorListener(new SettingsErrorListener(this, url, array, i))
                    .timeout(SettingsValues.integer("SettingsDownloadTimeout"))
                    .disableFailedCallTracking(true)
                    .go();
            return;
        }
        EventBus.getDefault().post(new SettingsFailedEvent());

        boolean isMissingResources = FileCache.getFailureCount("settings") > 5;

        if (!isMissingResources) {
            FileCache.clearCache();
        }
    }

    /**
     * Stores the default display's size in pixels; with no window manager the fields keep their
     * old values.
     */
    public final void updateScreenSize() {
        WindowManager windowManager = (WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        @SuppressWarnings("deprecation")
	    Display defaultDisplay = windowManager.getDefaultDisplay();
	    Point size = new Point();
        defaultDisplay.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

	/**
	 * Prefers the language the user chose in preferences, then the DefaultLanguageCode setting,
	 * then English.
	 */
	public Locale getAppLanguageLocale() {
		String localeKey = "AppLocale";
		String lang = Preferences.getString(localeKey);
		if (TextUtils.isEmpty(lang)) {
			lang = getString("DefaultLanguageCode","en");
		}
		return new Locale(lang);
	}

	/**
	 * Only a non-empty version is kept, so an empty result is fetched again on the next call.
	 */
	public String getAppVersion() {
		if (appVersion.length() == 0) {
			appVersion = ColourParser.INSTANCE.getAppVersion();
		}
		return appVersion;
	}

    /**
     * Only a missing row gives defaultValue; a stored value other than "true", compared without
     * case, gives false.
     */
    public Boolean getBoolean(String name, Boolean defaultValue) {
        Setting setting = getSetting("boolean", name);

        if (setting == null) {
            return defaultValue;
        }

        return Boolean.parseBoolean(setting.getValue());
    }

    public String getColour(String name) {
        return getColour(name, "");
    }

    public String getColour(String name, String defaultValue) {
        Setting setting = getSetting("colour", name);

        if (setting == null) {
            return defaultValue;
        }

        return setting.getValue();
    }

	/**
	 * Colour settings are stored without the leading "#", so "FF0000" parses to opaque red. A
	 * missing colour becomes "#", which fails to parse and yields defaultValue, as does any
	 * malformed value.
	 */
	public int getColourInt(String name, int defaultValue) {
		int value;
		try {
			value = Color.parseColor("#" + getColour(name));
		} catch (IllegalArgumentException e) {
			value = defaultValue;
		}
		return value;
	}

    /**
     * Returns the field itself rather than a copy, so a caller's changes affect every later
     * substitution.
     */
    public Map<String, String> getCoreSubstitutions() {
        return coreSubstitutions;
    }

    /**
     * Both a missing row and an unparseable value give defaultValue.
     */
    public Float getFloat(String name, Float defaultValue) {
        Setting setting = getSetting("float", name);

        if (setting == null) {
            return defaultValue;
        }

        try {
            return Float.valueOf(setting.getValue());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Gives -1 when the setting is absent or not an integer.
     */
    public Integer getInteger(String name) {
        return getInteger(name, -1);
    }

    /**
     * For example, "12" gives 12, while "12.5" or a missing row gives defaultValue.
     */
    public Integer getInteger(String name, Integer defaultValue) {
        Setting setting = getSetting("integer", name);

        if (setting == null) {
            return defaultValue;
        }

        try {
            return Integer.valueOf(setting.getValue());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Measures lazily on the first call; if the measured size is zero, each later call measures
     * again.
     */
    public int getScreenHeight() {
        if (screenHeight == 0) {
            updateScreenSize();
        }

        return screenHeight;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            updateScreenSize();
        }

        return screenWidth;
    }

    /**
     * The table's primary key on name and type allows at most one matching row, and a null type or
     * name returns null without querying. Each read of a row with a test group above zero sends a
     * local broadcast carrying the group and the setting name, so every lookup of such a setting
     * is reported.
     */
    public Setting getSetting(String type, String name) {
        if (type == null || name == null) {
            return null;
        }

        SQLiteDatabase db = SettingsDatabase.getInstance().getReadableDatabase();
        Cursor cursor = db.query("settings", new String[]{"name", "type", "value", "test_group"}, "type=? AND name=?", new String[]{type, name}, null, null, null);

        Setting setting = null;

        if (cursor.moveToFirst()) {
            setting = new Setting();
            setting.setName(cursor.getString(cursor.getColumnIndex("name")));
            setting.setType(cursor.getString(cursor.getColumnIndex("type")));
            setting.setValue(cursor.getString(cursor.getColumnIndex("value")));
            setting.setTestGroup(cursor.getInt(cursor.getColumnIndex("test_group")));
        }

        // The values are copied into the Setting first, so the cursor can be closed before the
        // broadcast.
        cursor.close();

        if (setting != null && setting.getTestGroup() > 0) {
            Intent intent = new Intent("com.cyrolor.framework.ABTEST")
                    .putExtra("test_group", setting.getTestGroup())
                    .putExtra("key", setting.getName());
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
        }

        return setting;
    }

    public long getSettingsLastUpdated() {
        return settingsLastUpdated;
    }

    public String getString(String name) {
        return getString(name, "", null);
    }

    public String getString(String name, String defaultValue) {
        return getString(name, defaultValue, null);
    }

	public String getString(String name, String defaultValue, Map<String, String> substitutions) {
        return getString(name, defaultValue, substitutions, false);
    }

	/**
	 * Per-call substitutions run before the core ones, so a caller can override a core key such as
	 * {LANG} by supplying its own value. Placeholders are replaced in defaultValue too, and
	 * substitutePercents encodes values from both maps. For example, "v={VERSION}" with app
	 * version "4.2.17" becomes "v=4.2".
	 */
	public String getString(String name, String defaultValue, Map<String, String> substitutions, boolean substitutePercents) {
        Setting setting = getSetting("string", name);
        String value = (setting != null) ? setting.getValue() : defaultValue;
        value = replaceSubstitutions(value, substitutions, substitutePercents);
        value = replaceSubstitutions(value, coreSubstitutions, substitutePercents);
        return value;
    }

	public String getUrl(String name) {
		return getUrl(name, "", null);
	}

	public String getUrl(String name, String defaultValue) {
        return getUrl(name, defaultValue, null);
    }

	public String getUrl(String name, String defaultValue, Map<String, String> substitutions) {
        return getUrl(name, defaultValue, substitutions, false);
    }

	/**
	 * Works like getString but reads rows of type url.
	 */
	public String getUrl(String name, String defaultValue, Map<String, String> substitutions, boolean substitutePercents) {
        Setting setting = getSetting("url", name);
        String value = (setting != null) ? setting.getValue() : defaultValue;
        value = replaceSubstitutions(value, substitutions, substitutePercents);
        value = replaceSubstitutions(value, coreSubstitutions, substitutePercents);
        return value;
    }

    /**
     * Get the app version number starting from 1. not zero
     * @return 1.0.0
     */
    public String getVersionNumber(int numberOfVersionUnits, char separationCharacter) {
        // Joins the first numberOfVersionUnits dot-separated parts with separationCharacter; for
        // "4.2.17" with 2 units and '_' the loop adds "4_" and the last step adds "2", giving
        // "4_2". With fewer parts than requested, the last step throws
        // ArrayIndexOutOfBoundsException to the caller.
        if (numberOfVersionUnits < 1) {
            return "";
        }

        String[] versions = getAppVersion().split("\\.");

        String versionNumber = "";

        for (int i = 0; i < numberOfVersionUnits - 1; i++) {
            try {
                versionNumber += versions[i] + separationCharacter;
            } catch (IndexOutOfBoundsException ex) {
            }
        }

        versionNumber += versions[numberOfVersionUnits - 1];

        return versionNumber;
    }

	public void init() {
		// The cache is cleared before SettingsInitialisedEvent is posted, so subscribers run after
		// the clear.
		FileCache.clearCache();
		EventBus.getDefault().post(new SettingsInitialisedEvent());
	}

    @Subscribe
    public void onConnectivityChangedEvent(BaseApplication.ConnectivityEvent connectivityEvent) {
        // Each regained connection attempts a refresh, still subject to the one-minute limit.
        if (connectivityEvent.isConnected()) {
            updateSettingsFromServer();
        }
    }

    @Subscribe
    public void onSettingsDownloadedEvent(SettingsDownloadedEvent event) {
        // Downloads that finish while the app is in the background skip the version check.
        if (BaseApplication.getInstance().isForeground()) {
            VersionCheckPresenter.INSTANCE.checkVersion(null);
        }
	}

	/**
	 Inserts substitutions in the core substitution map, overwriting any previous values.
	 @param substitutions a map of the substitutions to insert.
	 */
	@Subscribe
    public void onUpdateSubstitutions(UpdateSubstitutionsEvent substitutions) {

		// Values that are null are ignored, and since the map is updated in place, the setter only
		// reassigns the same object.
		Map<String, String> updated = getCoreSubstitutions();

		for (String key : substitutions.keySet()) {
			String value = substitutions.get(key);
			if (value != null) {
				updated.put(key, value);
			}
		}
		setCoreSubstitutions(updated);
	}

	public SettingsManager setCoreSubstitutions(Map<String, String> substitutions) {
		coreSubstitutions = substitutions;
		return this;
	}

    public void setSettingsLastUpdated(long timestamp) {
        settingsLastUpdated = timestamp;
    }

    public void updateSettingsFromServer() {
        updateSettingsFromServer(false);
    }

	public void updateSettingsFromServer(boolean force) {
        // Only request again once a minute has passed since the last request, unless forced
        if (force || ((System.currentTimeMillis() / 1000) > getSettingsLastUpdated() + 60)) {
            // The time is recorded before the request is sent, so even a failed request blocks
            // unforced retries for a minute. For example, with a last update at 1000 s the next
            // unforced refresh can run from 1061 s.
            setSettingsLastUpdated(System.currentTimeMillis() / 1000);
        } else {
            return;
        }

        // The request body repeats the device details used for the core placeholders, with
        // deviceId and nn4mdeviceId set to the same id.
        Map<String, String> params = new HashMap<>();
        params.put("version", getVersionNumber(2, '.'));
        params.put("androidId", DeviceIds.getAndroidId());
	    params.put("nn4mdeviceId", ColourParser.INSTANCE.getNNDeviceId());
        params.put("deviceId", ColourParser.INSTANCE.getNNDeviceId());
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("bundleId", BaseApplication.getContext().getPackageName());
        params.put("machine", Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("env", EnvironmentStore.getEnvironmentId());
        params.put("platform", getString("PlatformName", "android"));
        params.put("app_lang", getAppLanguageLocale().getLanguage());
	    String url = "https://settings.example/settings/activeURLs.php?app_id=" + BaseApplication.getContext().getPackageName();
        // The URL-list response goes to ResponseHandler with code 13 and failures go to
        // MultiCallback kind 0. Responses are cached in settingsUrlsFile for one hour.
        GenericRequest.init(SettingsUrls.class)
                .url(url)
                .post(params)
                .listener(new ResponseHandler(this, 13))
                .errorListener(new MultiCallback(0))
                .timeout(SettingsValues.integer("SettingsURLsDownloadTimeout"))
                .cache(TimeUnit.HOURS.toMillis(1), settingsUrlsFile)
                .go();
    }
}
