/*
 * Rebuilds a ListResult from a SafeParcel-formatted Parcel. The object header gives the end
 * position, and each field id picks a target: 2 an InfoRecord, 3 and 4 strings, 5, 6 and 8 typed
 * arrays of PrimaryEntry, SecondaryEntry and DetailEntry, and 7 a string array. All are passed to
 * the constructor in id order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ListResultCreator implements Parcelable.Creator<ListResult> {
    @Override
    public final ListResult createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.validateObjectHeader(parcel);
        // Every field starts out null, so a parcel without, say, id 7 gives the constructor a null
        // string array, not an empty one.
        InfoRecord info = null;
        String s1 = null, s2 = null;
        PrimaryEntry[] sarray = null;
        SecondaryEntry[] starray = null;
        String[] string_v = null;
        DetailEntry[] darray = null;
        while(parcel.dataPosition() < v) {
            int cv = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(cv)) {
                case 2: info = SafeParcelReader.createParcelable(parcel, cv, InfoRecord.CREATOR); break;
                case 3: s1 = SafeParcelReader.createString(parcel, cv); break;
                case 4: s2 = SafeParcelReader.createString(parcel, cv); break;
                case 5: sarray = SafeParcelReader.createTypedArray(parcel, cv, PrimaryEntry.CREATOR); break;
                case 6: starray = SafeParcelReader.createTypedArray(parcel, cv, SecondaryEntry.CREATOR); break;
                case 7: string_v = SafeParcelReader.createStringArray(parcel, cv); break;
                case 8: darray = SafeParcelReader.createTypedArray(parcel, cv, DetailEntry.CREATOR); break;
                // An unknown id is skipped by its length rather than rejected.
                default: SafeParcelReader.skipUnknownField(parcel, cv);
            }
        }
        // Throws when the last field ran past the header's end position, so a corrupt size is
        // caught here.
        SafeParcelReader.ensureAtEnd(parcel, v);
        return new ListResult(info, s1, s2, sarray, starray, string_v, darray);
    }
    @Override
    public final ListResult[] newArray(int len) { return new ListResult[len]; }
}
