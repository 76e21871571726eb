/*
 * Parcelable.Creator that rebuilds a ToggleState from a safe-parcel stream, reading an int from
 * field id 2 and a boolean from id 3 and skipping any other id. Missing fields keep state 0 and
 * enabled false, and a repeated id keeps its last value.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ToggleStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        int state = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                state = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws when reading did not end exactly at the offset recorded from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ToggleState(state, enabled);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ToggleState[size];
    }
}
