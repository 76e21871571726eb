/*
 * Rebuilds a CombinedResult from a SafeParcel-formatted Parcel. It reads the object header to
 * learn where the object ends, then walks the field headers. Ids 2 to 6 fill five strings and ids
 * 7 and 8 fill two Options through Options.CREATOR, and all seven go to the constructor in id
 * order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CombinedResultCreator implements Parcelable.Creator<CombinedResult> {
    @Override
    public final CombinedResult createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel stays null, and when an id appears twice the later value
        // wins.
        String s1 = null, s2 = null, s3 = null, s4 = null, s5 = null;
        Options r1 = null, r2 = null;
        while(parcel.dataPosition() < v) {
            int cv = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(cv)) {
                case 2: s1 = SafeParcelReader.createString(parcel, cv); break;
                case 3: s2 = SafeParcelReader.createString(parcel, cv); break;
                case 4: s3 = SafeParcelReader.createString(parcel, cv); break;
                case 5: s4 = SafeParcelReader.createString(parcel, cv); break;
                case 6: s5 = SafeParcelReader.createString(parcel, cv); break;
                case 7: r1 = SafeParcelReader.createParcelable(parcel, cv, Options.CREATOR); break;
                case 8: r2 = SafeParcelReader.createParcelable(parcel, cv, Options.CREATOR); break;
                // An unknown id is skipped by its recorded size, so extra fields do not throw off
                // the read.
                default: SafeParcelReader.skipUnknownField(parcel, cv);
            }
        }
        // Throws if the last field read ran past the end position given by the header.
        SafeParcelReader.ensureAtEnd(parcel, v);
        return new CombinedResult(s1, s2, s3, s4, s5, r1, r2);
    }
    @Override
    public final CombinedResult[] newArray(int len) { return new CombinedResult[len]; }
}
