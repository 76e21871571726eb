/*
 * Object encoder for ErrorInfo values, whose static initializer tags an errorCode field descriptor
 * with 1 when the class loads.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ErrorEncoder implements ObjectEncoder {
    public static final ErrorEncoder INSTANCE = new ErrorEncoder();

    static {
        // Static initializers run in textual order, so this runs once, after INSTANCE has been
        // created.
        ComponentUtils.applyFieldTag(1, FieldDescriptor.builder("errorCode"));
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The first argument must be an ErrorInfo and the second an ObjectEncoderContext, or the
        // casts throw ClassCastException.
        ErrorInfo info = (ErrorInfo) o;
        ObjectEncoderContext context = (ObjectEncoderContext) o1;
        throw null;
    }
}
