/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for DetectorSettings. Its static initializer
 * runs once and nests a_2.m calls over detectorMode, streamModeSmoothingRatio and
 * rawSizeMaskEnabled, then passes them to ProtoTags.tagAndBuild with 3.
 */
package app.model;

import java.io.IOException;

public final class SettingsEncoder implements e8.e_2<DetectorSettings> {
    public static final SettingsEncoder INSTANCE = new SettingsEncoder();

    static {
        ProtoTags.tagAndBuild(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("detectorMode"), "streamModeSmoothingRatio"),
                "rawSizeMaskEnabled"));
    }

    @Override
    public final void encode(DetectorSettings object, e8.f_2 context) throws IOException {
        throw null;
    }
}
