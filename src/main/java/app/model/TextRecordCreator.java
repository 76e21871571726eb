/*
 * Parcelable.Creator that reads four ints under field ids 1 to 4 and a long under id 5, then
 * builds a MeasurementRecord from them in that order; it produces no TextRecord. Unknown ids are
 * skipped, and absent fields stay 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TextRecordCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        int third = 0;
        int fourth = 0;
        long fifth = 0;
        // Reads until the end offset returned by validateObjectHeader; each header supplies both
        // the field id and the size that skipUnknownField uses to step over unrecognised ids.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    third = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    fourth = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    fifth = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not end exactly at that end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MeasurementRecord(first, second, third, fourth, fifth);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose slots all start null.
        return new MeasurementRecord[size];
    }
}
