// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (com.google.firebase:firebase-perf),
// which is not served here. It only hands the call on to OkHttp; no performance traces are recorded.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    /** Runs the call, as Call.execute() does. */
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
