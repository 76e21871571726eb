/*
 * Singleton ObjectEncoder for DetectorEvent values. Its static block passes FieldTags.build the
 * number 4 and a chain started from FieldDescriptor.builder for errorCode, which adds isColdCall,
 * imageInfo and detectorOptions with the numbers 1, 2 and 3.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class DetectorEventEncoder implements ObjectEncoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();

    static {
        FieldTags.build(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, FieldDescriptor.builder("errorCode"), "isColdCall"), "imageInfo"),
                "detectorOptions"));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException for arguments of any other type.
        DetectorEvent event = (DetectorEvent) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        throw null;
    }
}
