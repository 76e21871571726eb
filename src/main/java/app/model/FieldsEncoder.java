/*
 * Object encoder for ModelInitInfo values. At class load it chains descriptor builders through
 * four field names, remoteModelOptions, localModelOptions, errorCodes and modelInitializationMs,
 * ending with a tag of 4 through ComponentUtils.applyFieldTag.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class FieldsEncoder implements ObjectEncoder {
    public static final FieldsEncoder INSTANCE = new FieldsEncoder();

    static {
        // Evaluation goes from the innermost call outward: the remoteModelOptions builder is
        // handled first with 1, then the steps with 2 and 3 follow. The outermost tag of 4 is
        // applied to what the last step returns.
        ComponentUtils.applyFieldTag(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, FieldDescriptor.builder("remoteModelOptions"), "localModelOptions"),
                "errorCodes"), "modelInitializationMs"));
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The first argument must be a ModelInitInfo and the second an ObjectEncoderContext.
        ModelInitInfo info = (ModelInitInfo) o;
        ObjectEncoderContext context = (ObjectEncoderContext) o1;
        throw null;
    }
}
