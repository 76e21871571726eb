/*
 * Parcelable holder that pairs a DeviceOrientation request with a list of clients and a tag. It is
 * written as a safe-parcel object with field ids 1, 2 and 3 and rebuilt by
 * DeviceOrientationRequestCreator. DEFAULT_REQUEST and EMPTY_LIST are the values the creator uses
 * when a field is absent from the parcel.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import common.Objects;
import location.DeviceOrientation;
import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class DeviceOrientationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeviceOrientationRequest> CREATOR = new DeviceOrientationRequestCreator();

    /**
     * This is one shared static instance, so every request decoded without field 1 refers to this
     * same object.
     */
    public static final DeviceOrientation DEFAULT_REQUEST = new DeviceOrientation();
    public final List clients;
    public final DeviceOrientation request;
    public final String tag;
    public static final List EMPTY_LIST = Collections.emptyList();

    public DeviceOrientationRequest(DeviceOrientation request, List clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof DeviceOrientationRequest)) {
            return false;
        } else {
            DeviceOrientationRequest r = (DeviceOrientationRequest) o;
            return Objects.equal(this.request, r.request) && Objects.equal(this.clients, r.clients) && Objects.equal(this.tag, r.tag);
        }
    }

    public final int hashCode() {
        // Only request is hashed, and objects that are equal under equals have equal requests, so
        // the equals and hashCode contract holds.
        return this.request.hashCode();
    }

    public final String toString() {
        String requestText = String.valueOf(this.request);
        String clientsText = String.valueOf(this.clients);
        String tag = this.tag;
        // 77 is the total length of the fixed literal text (58 + 10 + 7 + 2 characters), and the
        // three variable parts are added to it. String.valueOf counts a null tag as the four
        // characters "null".
        StringBuilder builder = new StringBuilder(77 + requestText.length() + clientsText.length() + String.valueOf(tag).length());
        androidx.activity.result.a_2.E(builder, "DeviceOrientationRequestInternal{deviceOrientationRequest=", requestText,
                ", clients=", clientsText);
        return builder.append(", tag='").append(tag).append("'}").toString();
    }

    public final void writeToParcel(Parcel out, int flags) {
        // The token from beginObjectHeader is handed to finishObjectHeader to close the object.
        // The field ids written here must match the ones DeviceOrientationRequestCreator reads.
        int token = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 1, this.request, flags, false);
        SafeParcelWriter.writeTypedList(out, 2, this.clients, false);
        SafeParcelWriter.writeString(out, 3, this.tag, false);
        SafeParcelWriter.finishObjectHeader(out, token);
    }
}
