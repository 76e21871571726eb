/*
 * Fluent holder for six summary statistics from which LongValues is built. Each setter unboxes its
 * argument, clears the sign bit and stores the result. A null argument therefore throws
 * NullPointerException, and negatives become large positives: -1 becomes Long.MAX_VALUE, while 5
 * stays 5. Unset fields stay null.
 */
package app.model;

public final class StatsBuilder {

    public Long p100;
    public Long p0;
    public Long average;
    public Long p25;
    public Long p50;
    public Long p75;

    public final StatsBuilder setAverage(Long l) {
        this.average = l & 0x7fffffffffffffffL;
        return this;
    }

    public final StatsBuilder setP25(Long l) {
        this.p25 = l & 0x7fffffffffffffffL;
        return this;
    }

    public final StatsBuilder setP100(Long l) {
        this.p100 = l & 0x7fffffffffffffffL;
        return this;
    }

    public final StatsBuilder setP50(Long l) {
        this.p50 = l & 0x7fffffffffffffffL;
        return this;
    }

    public final StatsBuilder setP0(Long l) {
        this.p0 = l & 0x7fffffffffffffffL;
        return this;
    }

    public final StatsBuilder setP75(Long l) {
        this.p75 = l & 0x7fffffffffffffffL;
        return this;
    }

    public final LongValues build() {
        return new LongValues(this);
    }

    public StatsBuilder() {
    }
}
