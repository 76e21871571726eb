/*
 * Writes the key, the value and the count in SafeParcel format under field ids 1, 2 and 3.
 * CREATOR, a KeyValueCountCreator, is the matching reader, so these ids have to stay fixed.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Used to store a string key, value, and count. */
public final class KeyValueCount extends AbstractSafeParcelable {
    public final static Parcelable.Creator<KeyValueCount> CREATOR = new KeyValueCountCreator();
    public final String key, value;
    public final int count;
    public KeyValueCount(String k, String v, int c) { key = k; value = v; count = c; }
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Passing false means a null string writes no field at all, instead of an explicit null
        // entry.
        SafeParcelWriter.writeString(out, 1, key, false);
        SafeParcelWriter.writeString(out, 2, value, false);
        SafeParcelWriter.writeInt(out, 3, count);
        // Fills in the object's byte length at start, so a reader can find where this object ends.
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
