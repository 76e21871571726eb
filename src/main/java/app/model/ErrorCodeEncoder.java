/*
 * Firebase object encoder that writes a RuntimeInfo's error code as the single field errorCode.
 * The shared INSTANCE and the field descriptor are both created once, when the class loads.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR = androidx.activity.result.a_2.n(1, FieldDescriptor.builder("errorCode"));

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The encoder API passes plain Objects. The first must be a RuntimeInfo and the second the
        // encoder context, or the casts throw ClassCastException.
        RuntimeInfo runtimeInfo = (RuntimeInfo) o;
        ((ObjectEncoderContext) o1).add(ERROR_CODE_DESCRIPTOR, runtimeInfo.getErrorCode());
    }
}
