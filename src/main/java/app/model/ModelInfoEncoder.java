/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for ModelInfo. Its static initializer runs once
 * and threads name, type, version and featureLevel through three nested a_2.m calls into
 * ProtoTags.tagAndBuild with 4.
 */
package app.model;

import java.io.IOException;

public final class ModelInfoEncoder implements e8.e_2<ModelInfo> {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();

    static {
        ProtoTags.tagAndBuild(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2, androidx.activity.result.a_2.m(1, e8.d_2.builder("name"), "type"),
                "version"), "featureLevel"));
    }

    @Override
    public final void encode(ModelInfo object, e8.f_2 context) throws IOException {
        throw null;
    }
}
