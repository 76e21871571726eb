/*
 * Static shortcuts over the shared SettingsManager that pass a default and unwrap the boxed
 * result. apiCollection builds a scrape configuration from a group of settings whose names share a
 * prefix, reading URLs, payload, cutoff markers, method, cache time, headers and flags. When a
 * backup URL is configured, it recurses into the backup group.
 */
package app.settings;

import android.text.TextUtils;

import app.net.JsonUtils;

import com.cyrolor.framework.nnnetwork.network.model.ReplacementEncodingConfiguration;

import java.util.Collections;
import java.util.Map;

import network.HttpMethod;
import network.ScrapeConfig;

public final class SettingsValues {
    public static boolean bool(String name) {
        // Missing settings read as false, and so does any stored value other than "true".
        return SettingsManager.getInstance().getBoolean(name, false);
    }

    public static boolean bool(String name, boolean defaultValue) {
        return SettingsManager.getInstance().getBoolean(name, defaultValue);
    }

    public static int colourInt(String name, int defaultValue) {
        return SettingsManager.getInstance().getColourInt(name, defaultValue);
    }

    public static float floatNumber(String name, float defaultValue) {
        // The primitive default is boxed for the manager, and a missing or unparseable setting
        // returns it.
        return SettingsManager.getInstance().getFloat(name, defaultValue);
    }

    public static int integer(String name) {
        // Missing or non-integer settings give -1.
        return SettingsManager.getInstance().getInteger(name, -1);
    }

    public static int integer(String name, int defaultValue) {
        return SettingsManager.getInstance().getInteger(name, defaultValue);
    }

    public static String string(String name) {
        // A missing setting gives an empty string, and core placeholders are still applied to the
        // result.
        return SettingsManager.getInstance().getString(name, "", null);
    }

    public static String url(String name) {
        return SettingsManager.getInstance().getUrl(name, "", null);
    }

    /** Get a string setting, falling back to defaultValue if setting is missing. */
    public static String string(String name, String defaultValue) {
        return SettingsManager.getInstance().getString(name, defaultValue, null);
    }

    /** Get a URL-type setting, falling back to defaultValue if setting is missing. */
    public static String url(String name, String defaultValue) {
        return SettingsManager.getInstance().getUrl(name, defaultValue, null);
    }

    /**
     * Get a string setting with per-call placeholder substitutions applied.
     * Substitutions are applied before the SettingsManager applies its core substitutions.
     */
    public static String string(String name, String defaultValue, Map<String, String> substitutions) {
        return SettingsManager.getInstance().getString(name, defaultValue, substitutions);
    }

    /**
     * Get a URL-type setting with per-call placeholder substitutions applied.
     * Substitutions are applied before the SettingsManager applies its core substitutions.
     */
    public static String url(String name, String defaultValue, Map<String, String> substitutions) {
        return SettingsManager.getInstance().getUrl(name, defaultValue, substitutions);
    }

    /**
     * Get a string setting with per-call placeholder substitutions applied.
     * Substitutions are applied before the SettingsManager applies its core substitutions.
     */
    public static String string(String name, String defaultValue, Map<String, String> substitutions, boolean substitutePercents) {
        return SettingsManager.getInstance().getString(name, defaultValue, substitutions, substitutePercents);
    }

    public static <T> T object(String name, Class<T> clazz) {
        // Parses the string setting's JSON into clazz through JsonUtils; a missing setting passes
        // an empty string.
        return JsonUtils.object(SettingsManager.getInstance().getString(name, ""), clazz);
    }

    public static <T> T object(String name, String defaultValue, Class<T> clazz) {
        return JsonUtils.object(SettingsManager.getInstance().getString(name, defaultValue), clazz);
    }

    public static ScrapeConfig apiCollection(String parent) {
        // Each value is read from the setting named parent plus a suffix; for parent "Basket" the
        // URL comes from "BasketURL" and the headers from the JSON map in "BasketHTTPHeaders".
        // Missing headers become an empty immutable map.
        Map<String, String> headers = object(parent.concat(HEADERS_SETTING), Map.class);

        if (headers == null) {
            headers = Collections.emptyMap();
        }

        // Payload falls back to the URLParameters setting only when the Payload row is missing,
        // and cache time defaults to 0. The backup group's prefix is parent + "BackupCollection",
        // so its own URL setting is the same BackupCollectionURL that enabled it, and a backup can
        // have its own backup in turn.
        return new ScrapeConfig(
                parent,
                url(parent + URL_SETTING),
                url(parent + PARSER_URL_SETTING),
                string(parent + PAYLOAD_SETTING, string(parent + URL_PARAMETERS_SETTING)),
                string(parent + CUTOFF_START_SETTING),
                string(parent + CUTOFF_END_SETTING),
                string(parent + FRAMEWORK_ERROR_CHECK_SETTING),
                HttpMethod.Companion.fromString(string(parent + HTTP_METHOD_SETTING)),
                integer(parent + CACHE_SETTING, 0),
                headers,
                !TextUtils.isEmpty(url(parent + "BackupCollectionURL"))
                        ? apiCollection(parent + "BackupCollection")
                        : null,
                bool(parent + "ShouldUseBackupCollection"),
                bool(parent + "DisableFailedCallTracking"),
                object(parent + "ReplacementEncoding", ReplacementEncodingConfiguration.class)
        );
    }

    /**
     * Suffixes appended to the parent name in apiCollection to form each setting name.
     */
    private static final String CACHE_SETTING = "CacheTime";
    private static final String CUTOFF_END_SETTING = "CutOffEndTag";
    private static final String CUTOFF_START_SETTING = "CutOffStartTag";
    private static final String FRAMEWORK_ERROR_CHECK_SETTING = "FEStringCheck";
    private static final String HEADERS_SETTING = "HTTPHeaders";
    private static final String HTTP_METHOD_SETTING = "HTTPMethod";
    private static final String PAYLOAD_SETTING = "Payload";
    private static final String PARSER_URL_SETTING = "ParserURL";
    private static final String URL_SETTING = "URL";
    private static final String URL_PARAMETERS_SETTING = "URLParameters";
}
