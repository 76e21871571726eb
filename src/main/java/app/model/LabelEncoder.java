/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for LabelInfo. Its static initializer runs once
 * and nests a_2.m calls over category, classificationConfidence, trackingId and labelCount, then
 * ends in ProtoTags.tagAndBuild with 4.
 */
package app.model;

import java.io.IOException;

public final class LabelEncoder implements e8.e_2<LabelInfo> {
    public static final LabelEncoder INSTANCE = new LabelEncoder();

    static {
        ProtoTags.tagAndBuild(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("category"), "classificationConfidence"), "trackingId"),
                "labelCount"));
    }

    @Override
    public final void encode(LabelInfo value, e8.f_2 ctx) throws IOException {
        throw null;
    }
}
