/*
 * Safe-parcelable record of four ints and one long, written inside an object header with field ids
 * 2 through 6. RunStatsCreator is the creator used to read it back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class RunStats extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RunStats> CREATOR = new RunStatsCreator();
    public int height;
    public int width;
    public int format;
    public long timestampUs;
    public int flags;

    /**
     * The parameters start with width, then height, though height is declared first; in the
     * parcel, width is field 2 and height is field 3.
     */
    public RunStats(int width, int height, int format, long timestampUs, int flags) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.timestampUs = timestampUs;
        this.flags = flags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader marks where the object starts. finishObjectHeader then writes its
        // length, which lets readers find the end and skip ids they do not know.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, width);
        SafeParcelWriter.writeInt(parcel, 3, height);
        SafeParcelWriter.writeInt(parcel, 4, this.format);
        // Field 5 is the only one written as a 64-bit long; the others are ints.
        SafeParcelWriter.writeLong(parcel, 5, this.timestampUs);
        SafeParcelWriter.writeInt(parcel, 6, this.flags);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
