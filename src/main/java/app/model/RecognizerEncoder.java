/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for RecognitionEvent. Its static initializer
 * runs once and threads errorCode, hasResult, isColdCall, imageInfo and recognizerOptions through
 * four nested a_2.m calls, numbered 1 to 4, into ProtoTags.tagAndBuild with 5.
 */
package app.model;

import java.io.IOException;

public final class RecognizerEncoder implements e8.e_2<RecognitionEvent> {
    public static final RecognizerEncoder INSTANCE = new RecognizerEncoder();

    static {
        ProtoTags.tagAndBuild(5,
                androidx.activity.result.a_2.m(4,
                androidx.activity.result.a_2.m(3,
                androidx.activity.result.a_2.m(2,
                androidx.activity.result.a_2.m(1, e8.d_2.builder("errorCode"), "hasResult"), "isColdCall"), "imageInfo"),
                "recognizerOptions"));
    }

    @Override
    public final void encode(RecognitionEvent value, e8.f_2 ctx) throws IOException {
        throw null;
    }
}
