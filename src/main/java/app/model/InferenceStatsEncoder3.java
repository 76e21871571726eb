/*
 * Keeps one shared encoder whose static initializer hands the field names logEventKey, eventCount
 * and inferenceDurationStats, numbered 1 to 3, to FieldDescriptors.tagAndBuild; encode writes
 * nothing.
 */
package app.model;

import java.io.IOException;

public final class InferenceStatsEncoder3 implements e8.e_2 {
    public static final InferenceStatsEncoder3 INSTANCE = new InferenceStatsEncoder3();

    // Builds the tagged field descriptors 1 to 3.
    static {
        // Nested arguments are evaluated first, so the call carrying 1 runs, then the one carrying
        // 2, and tagAndBuild with 3 runs last.
        FieldDescriptors.tagAndBuild(
                3,
                androidx.activity.result
                        .a_2
                        .m(
                                2,
                                androidx.activity.result
                                        .a_2
                                        .m(1, e8.d_2.builder("logEventKey"), "eventCount"),
                                "inferenceDurationStats"));
    }

    @Override
    public void encode(Object obj, Object context) throws IOException {
        // Encoding is not available for this type.
        throw null;
    }
}
