/*
 * Runnable that turns the pending samples collected for one DeviceInfo key into summary statistics
 * and reports them. For each event key in that key's TimedValues, it sorts the recorded longs and
 * computes their mean and the 0th to 100th percentiles. It passes these with the sample count to
 * the listener's zza and hands the return value to collector.report. The pending entry is then
 * removed, so RecordTimestampTask starts a fresh batch for that key.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ComputeStatsTask implements Runnable {
    public final MetricsCollector owner;
    public final DeviceInfo key;
    public final ea.h_2 listener;

    public ComputeStatsTask(MetricsCollector owner, DeviceInfo key, ea.h_2 listener, byte[] marker) {
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long count;
        MetricsCollector collector = this.owner;
        DeviceInfo deviceInfo = this.key;
        ea.h_2 callback = this.listener;
        TimedValues values = (TimedValues) collector.pending.get(deviceInfo);
        // With no pending batch there is nothing to report, and the map is left as it is.
        if (values != null) {
            for (Object event : values.keySet()) {
                ArrayList durations = new ArrayList(values.valuesFor(event));
                // Works on a sorted copy: 30, 10, 20 become 10, 20, 30 with sum 60 and average 60
                // / 3 = 20. Long division truncates, so 1 and 2 average to 1.
                Collections.sort(durations);
                StatsBuilder builder = new StatsBuilder();
                Iterator<Long> iterator = durations.iterator();
                long sum = 0;
                while (iterator.hasNext()) {
                    sum += (long) iterator.next();
                }
                count = durations.size();
                builder.setAverage(sum / count);
                builder.setP100(MetricsCollector.percentile(durations, 100.0d));
                builder.setP75(MetricsCollector.percentile(durations, 75.0d));
                builder.setP50(MetricsCollector.percentile(durations, 50.0d));
                builder.setP25(MetricsCollector.percentile(durations, 25.0d));
                builder.setP0(MetricsCollector.percentile(durations, 0.0d));
                LongValues stats = builder.build();
                collector.report(callback.zza(event, durations.size(), stats), deviceInfo, collector.now());
            }
            collector.pending.remove(deviceInfo);
        }
    }
}
