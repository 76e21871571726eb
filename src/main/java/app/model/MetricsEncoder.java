/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for MetricsEvent. Its static initializer runs
 * once and nests a_2.m calls over numSamples, errorCode and metricResults, then passes them to
 * ProtoTags.tagAndBuild with 3.
 */
package app.model;

import java.io.IOException;

public final class MetricsEncoder implements e8.e_2<MetricsEvent> {
    public static final MetricsEncoder INSTANCE = new MetricsEncoder();

    static {
        ProtoTags.tagAndBuild(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("numSamples"), "errorCode"), "metricResults"));
    }

    @Override
    public final void encode(MetricsEvent object, e8.f_2 context) throws IOException {
        throw null;
    }
}
