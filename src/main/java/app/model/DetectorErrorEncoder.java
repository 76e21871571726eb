/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for DetectorError. Its static initializer runs
 * once and passes the names detectorOptions and errorCode through a_2.m into
 * ProtoTags.tagAndBuild.
 */
package app.model;

import java.io.IOException;

public final class DetectorErrorEncoder implements e8.e_2<DetectorError> {
    public static final DetectorErrorEncoder INSTANCE = new DetectorErrorEncoder();

    static {
        ProtoTags.tagAndBuild(2, androidx.activity.result.a_2.m(1, e8.d_2.builder("detectorOptions"), "errorCode"));
    }

    @Override
    public final void encode(DetectorError object, e8.f_2 context) throws IOException {
        throw null;
    }
}
