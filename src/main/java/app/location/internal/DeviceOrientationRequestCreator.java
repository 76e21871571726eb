/*
 * Rebuilds a DeviceOrientationRequest from a parcel by reading tagged fields until the object's
 * end position. Field 1 becomes the request, field 2 the ClientIdentity list and field 3 the tag.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import common.ClientIdentity;
import location.DeviceOrientation;
import safeparcel.SafeParcelReader;

public final class DeviceOrientationRequestCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel source) {
        int end = SafeParcelReader.validateObjectHeader(source);
        // These defaults stand in for fields missing from the parcel: the shared default request,
        // the empty list and a null tag.
        DeviceOrientation request = DeviceOrientationRequest.DEFAULT_REQUEST;
        List clients = DeviceOrientationRequest.EMPTY_LIST;
        String tag = null;

        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        // Unknown field ids are skipped rather than rejected, so parcels that
                        // carry extra fields still decode.
                        SafeParcelReader.skipUnknownField(source, header);
                    } else {
                        tag = SafeParcelReader.createString(source, header);
                    }
                } else {
                    clients = SafeParcelReader.createTypedList(source, header, ClientIdentity.CREATOR);
                }
            } else {
                request = SafeParcelReader.createParcelable(source, header, DeviceOrientation.CREATOR);
            }
        }

        // Reading must have stopped exactly at the object's end before the instance is built.
        SafeParcelReader.ensureAtEnd(source, end);
        return new DeviceOrientationRequest(request, clients, tag);
    }

    public final Object[] newArray(int size) {
        return new DeviceOrientationRequest[size];
    }
}
