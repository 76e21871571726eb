/*
 * Rebuilds a DetectionResult from a safe-parcel. The object header gives the end offset, and each
 * field header's id then chooses which of fifteen values to read. Ids 1 and 6 are ints, 2 and 3
 * are strings, 4 is a byte array and 5 is a Point array. Ids 7 through 15 are nested parcelables,
 * each read with its own CREATOR. The collected values are passed to the constructor in id order.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader reads the header and returns the absolute end position of this
        // object's data, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults are what the constructor gets for a field that is absent from the parcel:
        // 0 for the ints and null for everything else.
        int i = 0;
        int i2 = 0;
        String str = null;
        String str2 = null;
        byte[] bytes = null;
        Point[] points = null;
        DetailField7 detail7 = null;
        DetailField8 detail8 = null;
        DetailField9 detail9 = null;
        DetailField10 detail10 = null;
        DetailField11 detail11 = null;
        DetailField12 detail12 = null;
        DetailField13 detail13 = null;
        DetailField14 detail14 = null;
        DetailField15 detail15 = null;
        // Fields may come in any order. If an id appears twice, the later value overwrites the
        // earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    points = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 6:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    detail7 = SafeParcelReader.createParcelable(parcel, header, DetailField7.CREATOR);
                    break;
                case 8:
                    detail8 = SafeParcelReader.createParcelable(parcel, header, DetailField8.CREATOR);
                    break;
                case 9:
                    detail9 = SafeParcelReader.createParcelable(parcel, header, DetailField9.CREATOR);
                    break;
                case 10:
                    detail10 = SafeParcelReader.createParcelable(parcel, header, DetailField10.CREATOR);
                    break;
                case 11:
                    detail11 = SafeParcelReader.createParcelable(parcel, header, DetailField11.CREATOR);
                    break;
                case 12:
                    detail12 = SafeParcelReader.createParcelable(parcel, header, DetailField12.CREATOR);
                    break;
                case 13:
                    detail13 = SafeParcelReader.createParcelable(parcel, header, DetailField13.CREATOR);
                    break;
                case 14:
                    detail14 = SafeParcelReader.createParcelable(parcel, header, DetailField14.CREATOR);
                    break;
                case 15:
                    detail15 = SafeParcelReader.createParcelable(parcel, header, DetailField15.CREATOR);
                    break;
                default:
                    // skipUnknownField jumps over the field by the size in its header. This lets a
                    // parcel carrying extra ids still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // ensureAtEnd throws if reading did not stop exactly at end, for example when a field
        // claims more bytes than the object holds.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order follows the field ids 1 to 15, so i2 (id 6) comes after points (id
        // 5).
        return new DetectionResult(i, str, str2, bytes, points, i2, detail7, detail8, detail9, detail10, detail11, detail12, detail13, detail14, detail15);
    }

    @Override
    public final Object[] newArray(int i) {
        // Used by the Parcelable framework to size arrays; entries start as null.
        return new DetectionResult[i];
    }
}
