/*
 * Runnable that records one timestamped value for a DeviceInfo key and decides whether to schedule
 * a stats run. It creates the key's TimedValues on first use and adds the value with its
 * timestamp. It then asks the collector whether to report at the current elapsed-realtime clock.
 * If so, it stores that time in lastReported and queues a ComputeStatsTask, which reads and clears
 * the same pending map, on the ML Kit worker executor.
 */
package app.model;

import android.os.SystemClock;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;

public final class RecordTimestampTask implements Runnable {
    public final MetricsCollector owner;
    public final DeviceInfo key;
    public final Object value;
    public final long timestamp;
    public final ea.h_2 listener;

    public RecordTimestampTask(MetricsCollector owner, DeviceInfo key, Object value, long timestamp, ea.h_2 listener, byte[] marker) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MetricsCollector collector = this.owner;
        DeviceInfo deviceInfo = this.key;
        Object obj = this.value;
        long time = this.timestamp;
        ea.h_2 callback = this.listener;
        if (!collector.pending.containsKey(deviceInfo)) {
            collector.pending.put(deviceInfo, CompactHashMapFactory.create());
        }
        ((TimedValues) collector.pending.get(deviceInfo)).add(obj, time);
        // The report decision uses the boot-relative clock read here, not the timestamp stored
        // with the value.
        long now = SystemClock.elapsedRealtime();
        if (collector.shouldReport(deviceInfo, now)) {
            collector.lastReported.put(deviceInfo, now);
            MLTaskExecutor.workerThreadExecutor().execute(new ComputeStatsTask(collector, deviceInfo, callback, null));
        }
    }
}
