package app.model;

import java.io.IOException;

/**
 * One shared instance; the class keeps no instance state.
 */
public final class DetectorErrorEncoder2 implements e8.e_2 {
    public static final DetectorErrorEncoder2 INSTANCE = new DetectorErrorEncoder2();

    // Builds the tagged field descriptors 1 and 2.
    static {
        // The inner call runs first, so detectorOptions is taken before errorCode.
        FieldDescriptors.tagAndBuild(
                2, androidx.activity.result.a_2.m(1, e8.d_2.builder("detectorOptions"), "errorCode"));
    }

    @Override
    public void encode(Object obj, Object context) throws IOException {
        // Encoding is not available for this type.
        throw null;
    }
}
