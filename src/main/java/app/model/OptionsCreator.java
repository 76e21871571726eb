/*
 * Rebuilds an Options from a SafeParcel-formatted Parcel. It reads the object header and then each
 * field header up to the recorded end: ids 2 to 7 are ints, 8 is a boolean and 9 is a string, all
 * handed to the constructor in id order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OptionsCreator implements Parcelable.Creator<Options> {
    @Override
    public final Options createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.validateObjectHeader(parcel);
        // Missing fields fall back to 0, false and null. A parcel without id 9, for example,
        // yields an Options whose script is null.
        int start = 0, end = 0, imgSize = 0, descSize = 0, waypoints = 0, angle = 0;
        boolean multi = false;
        String script = null;
        while(parcel.dataPosition() < v) {
            int cv = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(cv)) {
                case 2: start = SafeParcelReader.readInt(parcel, cv); break;
                case 3: end = SafeParcelReader.readInt(parcel, cv); break;
                case 4: imgSize = SafeParcelReader.readInt(parcel, cv); break;
                case 5: descSize = SafeParcelReader.readInt(parcel, cv); break;
                case 6: waypoints = SafeParcelReader.readInt(parcel, cv); break;
                case 7: angle = SafeParcelReader.readInt(parcel, cv); break;
                case 8: multi = SafeParcelReader.readBoolean(parcel, cv); break;
                case 9: script = SafeParcelReader.createString(parcel, cv); break;
                // An unrecognized id is skipped by its length rather than rejected.
                default: SafeParcelReader.skipUnknownField(parcel, cv);
            }
        }
        // Throws if the last field overran the end position recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, v);
        return new Options(start, end, imgSize, descSize, waypoints, angle, multi, script);
    }
    public final Options[] newArray(int len) { return new Options[len]; }
}
