/*
 * Bundles several unrelated callbacks into one class whose behaviour is chosen by the integer kind
 * fixed at construction. The list, database and statement mappings in apply, the failure handling
 * in onErrorResponse and the session or tracking work in onFinished each switch on kind, so one
 * instance always takes the same branch in each of them. countLength and onComplete ignore kind.
 */
package app.settings;

import android.text.Editable;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager;
import com.cyrolor.morelyticssdk.InteractionTracker;
import com.cyrolor.morelyticssdk.JourneyTracker;
import com.cyrolor.morelyticssdk.SessionManager;

import java.util.List;

import logging.AppLogger;
import network.ErrorListener;

import org.greenrobot.eventbus.EventBus;

public final class MultiCallback
        implements
        ErrorListener,
        Function<Object, Object>,
        TextInputLayout.LengthCounter,
        OnCompleteListener<Object>,
        JourneyTracker.JourneyTrackingListener,
        InteractionTracker.InteractionTrackingListener,
        SessionManager.SessionListener {

    /**
     * Kinds without a matching case take each switch's default branch.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public int countLength(Editable editable) {
        // A null Editable counts as zero characters instead of throwing.
        return editable != null ? editable.length() : 0;
    }

    /**
     * Kinds 0 and 2 return TRUE for any input, kind 1 tests a list, kinds 9, 10, 12 and 13 read a
     * property of the given database, and kind 14 runs an update or delete and returns the
     * affected row count. Kinds with no case run the input as an insert statement and return its
     * row id. An input of the wrong type throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        final Object result;

        switch (kind) {
            case 0: {
                result = Boolean.TRUE;
                break;
            }
            case 1: {
                List list = (List) obj;
                // An empty list gives false; a null list throws NullPointerException.
                result = ((List<?>) list).contains(Boolean.TRUE);
                break;
            }
            case 2: {
                result = Boolean.TRUE;
                break;
            }
            case 3: {
                List lines = (List) obj;
                result = null;
                break;
            }
            case 4: {
                List parts = (List) obj;
                result = null;
                break;
            }
            case 5: {
                result = null;
                break;
            }
            case 9: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                result = database.inTransaction();
                break;
            }
            case 10: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                result = database.getAttachedDbs();
                break;
            }
            case 11: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                result = null;
                break;
            }
            case 12: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                result = database.getPath();
                break;
            }
            case 13: {
                SupportSQLiteDatabase database = (SupportSQLiteDatabase) obj;
                result = database.isWriteAheadLoggingEnabled();
                break;
            }
            case 14: {
                SupportSQLiteStatement statement = (SupportSQLiteStatement) obj;
                result = statement.executeUpdateDelete();
                break;
            }
            default: {
                SupportSQLiteStatement statement = (SupportSQLiteStatement) obj;
                result = statement.executeInsert();
                break;
            }
        }

        return result;
    }

    /**
     * Kind 18 sends interaction tracking data with a new kind 19 instance as its listener. Every
     * other kind marks the session inactive, starts a new session and then starts the launch
     * thread, in that order.
     */
    public void onFinished() {
        switch (kind) {
            case 18: {
                InteractionTracker.sendInteractionTrackingData(new MultiCallback(19));
                break;
            }
            default: {
                SessionManager.setSessionActive(false);
                SessionManager.getSession().startNewSession(true);
                SessionManager.startLaunchThread();
                break;
            }
        }
    }

    @Override
    public void onComplete(Task<Object> task) {
        AppLogger.d(null, "In app review - success");
    }

    /**
     * Kind 0 is the error listener for the settings URL request and repeats the end-of-list
     * handling of SettingsManager.downloadSettings: it posts SettingsFailedEvent, then clears the
     * cache unless more than five settings failures are recorded. Other kinds only reset the page
     * takeover refreshing flag.
     */
    @Override
    public void onErrorResponse(Throwable error) {
        switch (kind) {
            case 0: {
                EventBus.getDefault().post(new SettingsFailedEvent());

                boolean isMissingResources = FileCache.getFailureCount("settings") > 5;

                if (!isMissingResources) {
                    FileCache.clearCache();
                }

                break;
            }
            default: {
                PageTakeoverManager.isRefreshing = false;
                break;
            }
        }
    }
}
