/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for InferenceEventStats. Its static initializer
 * runs once and nests a_2.m calls over logEventKey, eventCount and inferenceDurationStats, then
 * hands the result to ProtoTags.tagAndBuild with 3.
 */
package app.model;

import java.io.IOException;

public final class InferenceStatsEncoder2 implements e8.e_2<InferenceEventStats> {
    public static final InferenceStatsEncoder2 INSTANCE = new InferenceStatsEncoder2();

    static {
        ProtoTags.tagAndBuild(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("logEventKey"), "eventCount"),
                "inferenceDurationStats"));
    }

    @Override
    public final void encode(InferenceEventStats value, e8.f_2 ctx) throws IOException {
        throw null;
    }
}
