/*
 * Logs usage telemetry for the mlkit:vision API through a TelemetryLoggingClient, as one
 * method-invocation record per call. A call is skipped when a recorded last time lies within 30
 * minutes. Each send gets a failure listener built with the send's timestamp.
 */
package app.model;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ModelUsageLogger {
    public final TelemetryLoggingClient client;
    /**
     * -1 means no time has been recorded yet. In that state every call logs, and logEvent here
     * only reads the value.
     */
    public final AtomicLong lastLogTimeMs = new AtomicLong(-1L);

    public ModelUsageLogger(Context context) {
        this.client = TelemetryLogging.getClient(context, TelemetryLoggingOptions.builder().setApi("mlkit:vision").build());
    }

    public static ModelUsageLogger create(Context context) {
        return new ModelUsageLogger(context);
    }

    /**
     * synchronized, so the throttle check and the send of concurrent calls run one at a time.
     */
    public synchronized void logEvent(int eventType, int errorCode, long startTimeMs, long durationMs) {
        // elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock changes.
        // Example: with 1,000,000 recorded, a call at 2,000,000 is 1,000,000 apart, which is not
        // over 1,800,000, so nothing is sent.
        long currentLogTime = SystemClock.elapsedRealtime();
        // Skips logging while the last recorded time is less than 30 minutes ago.
        if (this.lastLogTimeMs.get() == -1 || currentLogTime - this.lastLogTimeMs.get() > TimeUnit.MINUTES.toMillis(30)) {
            TelemetryLoggingClient client = this.client;
            // Wraps a single invocation carrying eventType, errorCode, startTimeMs and durationMs,
            // with the other slots set to 0 or null.
            TelemetryData telemetryData = new TelemetryData(0, Arrays.asList(new MethodInvocation[]{new MethodInvocation(eventType, errorCode, 0, startTimeMs, durationMs, null, null, 0)}));
            ((r4.d_2) client).log(telemetryData).addOnFailureListener(new LogFailureListener(this, currentLogTime));
        }
    }
}
