/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for ModelLoadEvent. Its static initializer runs
 * once and nests a_2.m calls over modelType, isSuccessful and modelName, then passes them to
 * ProtoTags.tagAndBuild with 3.
 */
package app.model;

import java.io.IOException;

public final class ModelEncoder implements e8.e_2<ModelLoadEvent> {
    public static final ModelEncoder INSTANCE = new ModelEncoder();

    static {
        ProtoTags.tagAndBuild(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("modelType"), "isSuccessful"), "modelName"));
    }

    @Override
    public final void encode(ModelLoadEvent value, e8.f_2 ctx) throws IOException {
        throw null;
    }
}
