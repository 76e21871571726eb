/*
 * Mutable safe-parcel value holding an int state and an enabled flag, with equals and hashCode
 * both computed over those same two fields. writeToParcel puts state under field id 2 and enabled
 * under id 3, the ids ToggleStateCreator reads back.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ToggleState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ToggleState> CREATOR = new ToggleStateCreator();

    /**
     * Both fields are mutable and feed hashCode, so changing one while the object is a key in a
     * hash-based collection leaves it unreachable there.
     */
    public int state;
    public boolean enabled;

    public ToggleState(int state, boolean enabled) {
        this.state = state;
        this.enabled = enabled;
    }

    /**
     * The no-argument form leaves state at 0 and enabled false.
     */
    public ToggleState() {
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ToggleState)) {
            return false;
        }
        ToggleState other = (ToggleState) obj;
        return this.state == other.state && Objects.equal(Boolean.valueOf(this.enabled), Boolean.valueOf(other.enabled));
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hashCode(Integer.valueOf(this.state), Boolean.valueOf(this.enabled));
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, this.state);
        SafeParcelWriter.writeBoolean(parcel, 3, this.enabled);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
