/*
 * Writes the key and the value in SafeParcel format as string fields 1 and 2, and
 * StringPairCreator, held in CREATOR, reads them back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Used to store a string key and a string value. */
public final class StringPair extends AbstractSafeParcelable {
    public final static Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();
    public final String key, value;
    public StringPair(String k, String v) { key = k; value = v; }
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // With false as the last argument, a null key or value is left out of the parcel instead
        // of being written as null.
        SafeParcelWriter.writeString(out, 1, key, false);
        SafeParcelWriter.writeString(out, 2, value, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
