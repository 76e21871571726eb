/*
 * Reads a VersionInfo from a safe-parcel. Field 2 is an int, and fields 3, 4 and 5 are strings.
 * Other ids are skipped by their size, and values missing from the parcel stay 0 or null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VersionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String str = null;
        // The variable names do not follow field order: str3 holds field 5 and str2 holds field 4.
        String str3 = null;
        String str2 = null;
        // Fields may arrive in any order, and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            str3 = SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        str2 = SafeParcelReader.createString(parcel, header);
                    }
                } else {
                    str = SafeParcelReader.createString(parcel, header);
                }
            } else {
                i = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading ended anywhere other than exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in field order 2, 3, 4, 5. Example: a parcel with only fields 2 and 4 gives
        // (that int, null, that string, null).
        return new VersionInfo(i, str, str2, str3);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array for the Parcelable framework; its slots start as null.
        return new VersionInfo[i];
    }
}
