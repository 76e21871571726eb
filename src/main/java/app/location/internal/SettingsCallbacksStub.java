/*
 * Receiving side of SettingsCallbacks. Transaction code 1 is read as a LocationSettingsResult and
 * passed to onSettingsResult; any other code is reported as unhandled.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.RemoteException;

import location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends StubBase implements SettingsCallbacks {

    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel source, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            // The dispatch casts this stub to SettingsCallbacksImpl, so code 1 only works when the
            // instance is a SettingsCallbacksImpl.
            LocationSettingsResult response = (LocationSettingsResult) ParcelHelper.readParcelable(source, LocationSettingsResult.CREATOR);
            ((SettingsCallbacksImpl) this).onSettingsResult(response);
            return true;
        } else {
            return false;
        }
    }

}
