/*
 * Object encoder for FaceMeshSettings values, whose static initializer tags an isFaceMeshEnabled
 * field descriptor with 1 when the class loads.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class FaceMeshEnabledEncoder implements ObjectEncoder {
    public static final FaceMeshEnabledEncoder INSTANCE = new FaceMeshEnabledEncoder();

    static {
        // Runs once per class load, after INSTANCE has been created, because static initializers
        // run in source order.
        ComponentUtils.applyFieldTag(1, FieldDescriptor.builder("isFaceMeshEnabled"));
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The casts throw ClassCastException unless the arguments are a FaceMeshSettings and an
        // ObjectEncoderContext.
        FaceMeshSettings settings = (FaceMeshSettings) o;
        ObjectEncoderContext context = (ObjectEncoderContext) o1;
        throw null;
    }
}
