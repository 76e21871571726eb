/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for DetectorDuration. Its static initializer
 * nests two a_2.m calls over the names detectorOptions, errorCode and durationMs, numbered 1 and
 * 2, and hands the result to ProtoTags.tagAndBuild with 3.
 */
package app.model;

import java.io.IOException;

public final class DurationEncoder implements e8.e_2<DetectorDuration> {
    public static final DurationEncoder INSTANCE = new DurationEncoder();

    static {
        ProtoTags.tagAndBuild(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("detectorOptions"), "errorCode"), "durationMs"));
    }

    @Override
    public final void encode(DetectorDuration value, e8.f_2 ctx) throws IOException {
        throw null;
    }
}
