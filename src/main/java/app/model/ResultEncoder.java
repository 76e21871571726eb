/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for ResultStatus. Its static initializer passes
 * the names result and ok through a_2.m into ProtoTags.tagAndBuild.
 */
package app.model;

import java.io.IOException;

public final class ResultEncoder implements e8.e_2<ResultStatus> {
    public static final ResultEncoder INSTANCE = new ResultEncoder();

    static {
        ProtoTags.tagAndBuild(2, androidx.activity.result.a_2.m(1, e8.d_2.builder("result"), "ok"));
    }

    @Override
    public final void encode(ResultStatus object, e8.f_2 context) throws IOException {
        throw null;
    }
}
