package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Id 2 fills first and id 3 fills second. Missing fields stay 0.0, and when an id repeats the
 * later value wins.
 */
public final class DoublePairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        double second = 0.0d;
        double first = 0.0d;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    // Other ids are skipped by length, so extra fields are tolerated.
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    second = SafeParcelReader.readDouble(parcel, header);
                }
            } else {
                first = SafeParcelReader.readDouble(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new DoublePair(first, second);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DoublePair[i];
    }
}
