/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for DetectionLogEvent. Its static initializer
 * runs once and threads the names errorCode, imageInfo, isColdCall and detectorOptions, with the
 * numbers 1 to 3, through nested a_2.m calls into ProtoTags.tagAndBuild with 4.
 */
package app.model;

import java.io.IOException;

public final class ImageErrorEncoder implements e8.e_2<DetectionLogEvent> {
    public static final ImageErrorEncoder INSTANCE = new ImageErrorEncoder();

    static {
        ProtoTags.tagAndBuild(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("errorCode"), "imageInfo"), "isColdCall"),
                "detectorOptions"));
    }

    @Override
    public final void encode(DetectionLogEvent object, e8.f_2 context) throws IOException {
        throw null;
    }
}
