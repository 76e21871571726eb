/*
 * Encodes one object to a byte array by looking up its encoder in the object-encoder table. The
 * output goes through a ProtoWriter that receives all three encoder tables, so nested values can
 * be resolved the same way.
 */
package app.model;

import com.google.firebase.encoders.Encoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoder {
    public final ObjectEncoder fallbackEncoder;
    public final Map objectEncoders;
    public final Map valueEncoders;

    public ProtoEncoder(HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public final byte[] protoEncode(Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ProtoWriter protoWriter = new ProtoWriter(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
            // A null object writes nothing and yields an empty array.
            if (obj != null) {
                // The lookup uses the exact runtime class, so a subclass of a registered type
                // finds no entry and gets the EncodingException naming its class.
                Encoder encoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
                if (encoder == null) {
                    throw new EncodingException("No encoder for " + obj.getClass());
                }
                encoder.encode(obj, protoWriter);
            }
        } catch (IOException unused) {
        }
        // An IOException from the writer is dropped, and whatever bytes were written before it are
        // returned.
        return byteArrayOutputStream.toByteArray();
    }
}
