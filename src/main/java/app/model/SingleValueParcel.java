/*
 * Safe-parcelable wrapper for one int, written as field 1 inside an object header.
 * SingleValueParcelCreator reads it back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SingleValueParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SingleValueParcel> CREATOR = new SingleValueParcelCreator();
    public final int value;

    public SingleValueParcel(int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header pair records the object's length, so a reader can stop at the end and skip
        // any fields it does not know.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
