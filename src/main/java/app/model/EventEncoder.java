/*
 * Object encoder for OptionsEvent values. At class load it chains descriptor builders for the
 * fields options, eventType and errorCode, then finishes with a tag of 3 through
 * ComponentUtils.applyFieldTag.
 */
package app.model;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class EventEncoder implements ObjectEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    static {
        // The nested calls run from the inside out. The options builder is handled first with 1,
        // then the result with 2 and eventType, and the outermost step tags what the errorCode
        // step returns.
        ComponentUtils.applyFieldTag(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, FieldDescriptor.builder("options"), "eventType"), "errorCode"));
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The casts fix the argument types: an OptionsEvent and an ObjectEncoderContext.
        OptionsEvent event = (OptionsEvent) o;
        ObjectEncoderContext context = (ObjectEncoderContext) o1;
        throw null;
    }
}
