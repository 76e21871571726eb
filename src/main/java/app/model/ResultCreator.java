/*
 * Parcelable.Creator that rebuilds a Result from a safe-parcel stream. It reads the object header
 * to learn where the object ends, then loops over field headers until that offset. Each known
 * field id from 2 to 18 is stored into its local, and any other id is skipped. Finally it checks
 * the read position and calls the Result constructor.
 */
package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every local starts at its type default, which is what Result receives for any field the
        // parcel omits. For example, a parcel carrying only ids 2 and 3 yields a Result with type
        // and text set, format 0, every object argument null, flag false and number 0.0.
        int type = 0;
        int format = 0;
        String text = null;
        String otherText = null;
        Point[] points = null;
        VersionInfo versionInfo = null;
        ImageInfo imageInfo = null;
        DetectorOptions detectorOptions = null;
        ModelInfo modelInfo = null;
        SourceInfo sourceInfo = null;
        DoublePair doublePair = null;
        ErrorInfo errorInfo = null;
        FrameInfo frameInfo = null;
        BoxInfo boxInfo = null;
        byte[] bytes = null;
        boolean flag = false;
        double number = 0.0d;
        while (parcel.dataPosition() < end) {
            // Each header carries a field id and a size; the size lets skipUnknownField step over
            // ids no case handles, including id 1.
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id simply overwrites the earlier value, so the last occurrence wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    type = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 3:
                    text = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    otherText = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    format = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 6:
                    points = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    continue;
                case 7:
                    versionInfo = SafeParcelReader.createParcelable(parcel, header, VersionInfo.CREATOR);
                    continue;
                case 8:
                    imageInfo = SafeParcelReader.createParcelable(parcel, header, ImageInfo.CREATOR);
                    continue;
                case 9:
                    detectorOptions = SafeParcelReader.createParcelable(parcel, header, DetectorOptions.CREATOR);
                    continue;
                case 10:
                    modelInfo = SafeParcelReader.createParcelable(parcel, header, ModelInfo.CREATOR);
                    continue;
                case 11:
                    sourceInfo = SafeParcelReader.createParcelable(parcel, header, SourceInfo.CREATOR);
                    continue;
                case 12:
                    doublePair = SafeParcelReader.createParcelable(parcel, header, DoublePair.CREATOR);
                    continue;
                case 13:
                    errorInfo = SafeParcelReader.createParcelable(parcel, header, ErrorInfo.CREATOR);
                    continue;
                case 14:
                    frameInfo = SafeParcelReader.createParcelable(parcel, header, FrameInfo.CREATOR);
                    continue;
                case 15:
                    boxInfo = SafeParcelReader.createParcelable(parcel, header, BoxInfo.CREATOR);
                    continue;
                case 16:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    continue;
                case 17:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 18:
                    number = SafeParcelReader.readDouble(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Throws if reading stopped anywhere other than the end offset from the header, so a field
        // whose length disagrees with the object size is reported instead of being read past.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order does not follow field ids: format, read from id 5, is passed after text
        // and otherText, which come from ids 3 and 4.
        return new Result(type, text, otherText, format, points, versionInfo, imageInfo, detectorOptions, modelInfo, sourceInfo, doublePair, errorInfo, frameInfo, boxInfo, bytes, flag, number);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Result[size];
    }
}
