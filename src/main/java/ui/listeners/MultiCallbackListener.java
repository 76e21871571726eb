/*
 * Adapts one single-argument callback to a LiveData observer and to Play services task listeners.
 * onChanged and onSuccess forward their value unchanged for every kind. kind matters only in
 * onFailure, where kind 2 reports NO_LOCATION and the others report null. onComplete ignores kind:
 * it reads the task result as a Location, stores it in StoresManager and passes the callback to
 * sortStoresByDistance, or reports NO_LOCATION when there is no location.
 */
package ui.listeners;

import android.location.Location;

import androidx.lifecycle.Observer;

import app.stores.StoresManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiCallbackListener implements Observer, OnSuccessListener, OnFailureListener, OnCompleteListener {
    // Tells which screen's callback this instance stands for.
    public final int kind;
    /**
     * Receives observed values, success results, null or NO_LOCATION; on a successful location
     * lookup it is handed to StoresManager instead of being invoked here.
     */
    public final Function1 callback;

    @Override
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 2:
                // The location lookup failed: report no location.
                this.callback.invoke(StoresManager.LocationResult2.NO_LOCATION);
                return;
            // Every kind other than 2 passes null, so those callbacks must accept a null argument.
            default:
                this.callback.invoke(null);
                return;
        }
    }

    /**
     * This runs for every kind. A null result is handled like a kind 2 failure: NO_LOCATION is
     * reported.
     */
    @Override
    public void onComplete(Task task) {
        // getResult is read only after isSuccessful, so a failed or cancelled task gives null, and
        // so does a successful task whose result is null. The cast assumes the task yields a
        // Location.
        Location result = task.isSuccessful() ? (Location) task.getResult() : null;
        // Acts as a flag: Unit.INSTANCE once the sort was requested, otherwise null. For example,
        // a found location sets it and skips NO_LOCATION, while a null result leaves it null and
        // the callback gets NO_LOCATION.
        Unit handled;
        if (result != null) {
            // The location is stored before the stores are sorted by it, so it is already in place
            // during delivery.
            StoresManager.INSTANCE.setUsersLocation(result);
            // On this path the callback is not invoked here; it is only handed to
            // sortStoresByDistance.
            StoresManager.INSTANCE.sortStoresByDistance(this.callback);
            handled = Unit.INSTANCE;
        } else {
            handled = null;
        }
        if (handled == null) {
            this.callback.invoke(StoresManager.LocationResult2.NO_LOCATION);
        }
    }

    /**
     * The kind comes first and the callback second.
     */
    public MultiCallbackListener(int i, Function1 onSuccess) {
        this.kind = i;
        this.callback = onSuccess;
    }

    /**
     * The value is passed on uncast, so the callback's parameter type must match what the observed
     * data emits, including null.
     */
    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        // Every kind forwards the observed value to its callback.
        switch (this.kind) {
            case 0:
                this.callback.invoke(o);
                return;
            case 1:
                this.callback.invoke(o);
                return;
            case 2:
                this.callback.invoke(o);
                return;
            case 3:
                this.callback.invoke(o);
                return;
            case 4:
                this.callback.invoke(o);
                return;
            case 5:
                this.callback.invoke(o);
                return;
            case 6:
                this.callback.invoke(o);
                return;
            case 7:
                this.callback.invoke(o);
                return;
            case 8:
                this.callback.invoke(o);
                return;
            case 9:
                this.callback.invoke(o);
                return;
            case 10:
                this.callback.invoke(o);
                return;
            case 11:
                this.callback.invoke(o);
                return;
            case 12:
                this.callback.invoke(o);
                return;
            case 13:
                this.callback.invoke(o);
                return;
            case 14:
                this.callback.invoke(o);
                return;
            case 15:
                this.callback.invoke(o);
                return;
            case 16:
                this.callback.invoke(o);
                return;
            default:
                this.callback.invoke(o);
                return;
        }
    }

    /**
     * Cases 0 and 3 and the default all forward the task result unchanged, so kind has no effect
     * on success.
     */
    @Override
    public void onSuccess(Object o) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(o);
                return;
            case 3:
                this.callback.invoke(o);
                return;
            default:
                this.callback.invoke(o);
                return;
        }
    }
}
