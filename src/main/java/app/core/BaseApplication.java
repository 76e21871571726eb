/*
 * Picks a run mode at startup by comparing the stored app version with the running one, then
 * stores the running version. It also installs the lifecycle tracker once, runs the subclass's
 * init, gives the subclass's action manager to the action processor and registers a connectivity
 * receiver. getInstance and getContext return null until onCreate has passed the shouldInit check.
 */
package app.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import actions.ActionManager;
import actions.ActionProcessor;
import telemetry.ColourParser;
import telemetry.Preferences;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseApplication extends Application {
    public enum RunMode {
        FRESH_INSTALL,
        UPDATE,
        RUN,
    }

    public String currentActivity;
    public long lastPauseTime;

    public RunMode runMode = RunMode.RUN;
    public static BaseApplication instance;
    public static Context context;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Throws until onCreate has installed the tracker, and onCreate never installs it when
     * shouldInit returns false.
     */
    public boolean isForeground() {
        if (ForegroundTracker.instance == null) {
            throw new IllegalStateException(
                    "Foreground not initialised, invoke Foreground.get(Application)" + " at least once"
            );
        }

        return ForegroundTracker.instance.wasForeground;
    }

    public String getCurrentTopActivity() {
        // Replaces null with an empty string so callers never get null; the tracker sets the field
        // on each resume.
        if (currentActivity == null) {
            currentActivity = "";
        }
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!shouldInit()) {
            return;
        }

        instance = this;
        context = this;

        String appVersion = ColourParser.INSTANCE.getAppVersion();
        String prefsVersion = Preferences.getString("APP_VERSION");

        // Example: no stored value gives FRESH_INSTALL, a stored value that differs from the
        // running version gives UPDATE, and an equal value gives RUN.
        if (TextUtils.isEmpty(prefsVersion)) {
            this.runMode = RunMode.FRESH_INSTALL;
        } else if (!prefsVersion.equals(appVersion)) {
            this.runMode = RunMode.UPDATE;
        } else {
            this.runMode = RunMode.RUN;
        }

        // Written after the comparison, so the next start with the same version reports RUN.
        Preferences.putString("APP_VERSION", appVersion);

        if (ForegroundTracker.instance == null) {
            registerActivityLifecycleCallbacks(ForegroundTracker.instance = new ForegroundTracker());
        }
        // Called after the statics and the tracker are set, so subclass init can use getInstance
        // and isForeground.
        init();

        ActionProcessor.INSTANCE.setDelegateInstance(getActionManager());
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    public abstract void init();

    public boolean shouldInit() {
        return true;
    }

    public RunMode getRunMode() {
        return runMode;
    }

    public abstract void updateSettings();
    public abstract ActionManager getActionManager();

    public void clearAppData() {

    }

    public static final class ConnectivityEvent {
        public boolean connected;

        public ConnectivityEvent(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts while in the background; EXTRA_NO_CONNECTIVITY defaults to false,
            // so a broadcast without it is posted as connected.
            if (intent != null && BaseApplication.getInstance().isForeground()) {
                EventBus.getDefault().post(new ConnectivityEvent(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)));
            }
        }
    }


}
