package app.model;

import java.io.IOException;

/**
 * One shared instance; the class keeps no instance state.
 */
public final class ErrorOptionsEncoder implements e8.e_2 {
    public static final ErrorOptionsEncoder INSTANCE = new ErrorOptionsEncoder();

    // Builds the tagged field descriptors 1 and 2.
    static {
        // The inner call runs first, so options is taken before errorCode.
        FieldDescriptors.tagAndBuild(
                2, androidx.activity.result.a_2.m(1, e8.d_2.builder("options"), "errorCode"));
    }

    @Override
    public void encode(Object obj, Object context) throws IOException {
        // Encoding is not available for this type.
        throw null;
    }
}
