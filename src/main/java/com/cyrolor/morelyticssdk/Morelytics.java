package com.cyrolor.morelyticssdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyrolor.morelyticssdk.model.ABTest;
import com.cyrolor.morelyticssdk.model.Entry;
import com.cyrolor.morelyticssdk.model.LogLevel;
import com.cyrolor.morelyticssdk.model.Mapping;
import com.cyrolor.morelyticssdk.model.Options;
import com.cyrolor.morelyticssdk.model.Order;
import com.cyrolor.morelyticssdk.model.Session;
import com.cyrolor.morelyticssdk.model.Transaction;

import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * The SDK's entry point and shared state. init must run first (from Application.onCreate): the
 * SDK classes read the application from here while they load.
 */
public final class Morelytics {

    private static Application application;

    private static String apiKey;

    private static Handler handler;

    /**
     * Kept here rather than read from SessionManager, which can't load before init.
     */
    private static Options options;

    /**
     * True once the app has been in the background for 2.5 s (see ActivityLifecycleTracker).
     */
    public static boolean paused;

    /**
     * True while the mapping is being downloaded; journey and interaction sends wait for it.
     */
    public static boolean loading;

    /**
     * Guards mapping and its file.
     */
    public static final Object lock = new Object();

    public static Mapping mapping;

    public static String mappingUrl;

    public static LogLevel logLevel = LogLevel.NONE;

    /**
     * Regex of the characters Basket strips from price strings; null uses Basket's default.
     */
    private static String stringPriceRegex;

    /**
     * Reports each A/B tested setting the app reads (local broadcast "com.cyrolor.framework.ABTEST"
     * from SettingsManager). The send blocks, so it runs on the SDK executor.
     */
    public static final BroadcastReceiver abTestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int testGroup = intent.getIntExtra("test_group", 0);
            final String key = intent.getStringExtra("key");

            ExecutorSingleton.getInstance().getExecutorService().execute(() -> {
                final Session session = SessionManager.getSession();
                final ABTest abTest = new ABTest(testGroup, key);
                abTest.setDeviceId(getDeviceId());
                abTest.setSequenceNumber(session.getAndIncrementSequenceNumber());
                MorelyticsApiClient.sendAbTest(abTest, session);
            });
        }
    };

    private Morelytics() {
    }

    /**
     * Starts the SDK: keeps the application, key and options, follows the app's activities and
     * A/B tested settings, and registers the device or starts a session on a new thread.
     */
    public static void init(final Application application, final String apiKey, final Options options) {
        Morelytics.application = application;
        Morelytics.apiKey = apiKey;
        Morelytics.options = options;

        if (options != null) {
            logLevel = options.getLogLevel() == null ? LogLevel.NONE : options.getLogLevel();
            mappingUrl = options.getMappingUrl();
        }
        SessionManager.options = options;

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        LocalBroadcastManager.getInstance(application)
                .registerReceiver(abTestReceiver, new IntentFilter("com.cyrolor.framework.ABTEST"));

        SessionManager.startLaunchThread();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getApiKey() {
        return apiKey;
    }

    /**
     * @return the current session id, "" before init
     */
    public static String getSessionId() {
        return application == null ? "" : SessionManager.getSessionId();
    }

    /**
     * @return the device id the server assigned at registration, "" before that
     */
    public static String getDeviceId() {
        return application == null ? "" : LocalStorage.getStringPreference("DEVICE_ID");
    }

    /**
     * Main-thread handler for the background timer in ActivityLifecycleTracker.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static String getStringPriceRegex() {
        return stringPriceRegex;
    }

    /**
     * The options in use, or new defaults before init. Options.Builder starts from these.
     */
    public static Options loadOptions() {
        return options != null ? options : new Options();
    }

    /**
     * Reads the mapping saved by MappingCallback, when there is one.
     */
    public static void loadMapping() {
        synchronized (lock) {
            try (InputStreamReader reader = LocalStorage.decryptAndLoadFromDisk(
                    new File(application.getFilesDir(), "mapping"), "encrypt_mapping_")) {
                final Mapping stored = new Gson().fromJson(reader, Mapping.class);
                if (stored != null) {
                    mapping = stored;
                }
            } catch (Exception e) {
                // no usable copy on disk: the mapping stays as it is
            }
        }
    }

    /**
     * Stores the tracking switches; a true switch turns that tracking off.
     */
    public static void savePreferences(final Map<String, Boolean> preferences) {
        for (Map.Entry<String, Boolean> preference : preferences.entrySet()) {
            LocalStorage.updateTrackingSwitch(preference.getKey(), Boolean.TRUE.equals(preference.getValue()));
        }
    }

    /**
     * Takes the options and sends them to the running session; without one the update waits
     * until the next session has started.
     */
    public static void updateSession(final Options options) {
        if (options != null) {
            Morelytics.options = options;
            SessionManager.options = options;
        }

        final Runnable refresh = () ->
                ExecutorSingleton.getInstance().getExecutorService().execute(new SessionRefreshTask());
        if (SessionManager.isSessionActive()) {
            refresh.run();
        } else {
            SessionManager.pendingTasks.add(refresh);
        }
    }

    /**
     * Sends a purchase to the session, or keeps it for the next session when none is active.
     */
    public static void trackTransaction(final Transaction transaction) {
        if (!SessionManager.isSessionActive()) {
            TransactionStore.saveTransaction(transaction);
            return;
        }

        MorelyticsApiClient.populatePostMetadata(transaction);
        MorelyticsApiClient.getApi().transact(transaction, SessionManager.getSessionId())
                .enqueue(new ValidatedSessionCallbackC(new TransactionCallback(transaction)));
    }

    public static void trackOrder(final Order order) {
        OrderStore.sendOrder(order);
    }

    /**
     * Adds a journey entry for the view with the given data.
     */
    public static void trackEntry(final String view, final Map<String, String> data) {
        final Entry.EntryBuilder builder = new Entry.EntryBuilder().view(view);
        for (Map.Entry<String, String> item : data.entrySet()) {
            builder.addData(item.getKey(), item.getValue());
        }
        JourneyTracker.addEntry(builder.build());
    }

    /**
     * Adds a journey view entry for the fragment.
     */
    public static void trackEntry(final Fragment fragment) {
        JourneyTracker.addEntry(new Entry(fragment));
    }
}
