package com.cyrolor.morelyticssdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the API key to every request to the analytics hosts. kind 0 is the main host; kind 1 is
 * the interactions host, whose endpoint has no session id in its path, so the session id goes in
 * a header there.
 */
public final class HeaderInterceptor implements Interceptor {

    public final int kind;

    public HeaderInterceptor(final int kind) {
        this.kind = kind;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder()
                .header("X-API-KEY", Morelytics.getApiKey() == null ? "" : Morelytics.getApiKey());

        if (kind == 1) {
            builder.header("X-SESSION-ID", Morelytics.getSessionId());
        }

        return chain.proceed(builder.build());
    }
}
