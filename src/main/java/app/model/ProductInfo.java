/*
 * Immutable pair of an int code and a string that writes itself as a safe-parcel object. The code
 * goes under field id 1 and the value under id 2, framed by an object header, and CREATOR is a
 * ProductInfoCreator for the reading side.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ProductInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProductInfo> CREATOR = new ProductInfoCreator();

    public final int code;
    public final String value;

    public ProductInfo(int code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.code);
        // With writeNull false, a null value writes no field at all, so id 2 is then absent from
        // the parcel.
        SafeParcelWriter.writeString(parcel, 2, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
