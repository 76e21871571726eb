/*
 * Immutable snapshot that copies six Long statistics out of a StatsBuilder when it is built and
 * exposes each one through an @Exposed getter.
 */
package app.model;

public final class LongValues {
    public final Long minValue, maxValue, avgValue, p25Value, medianValue, p75Value;
    public LongValues(StatsBuilder builder) {
        // The percentile ranks map onto the names: p0 becomes the minimum, p100 the maximum and
        // p50 the median.
        minValue = builder.p0;
        maxValue = builder.p100;
        avgValue = builder.average;
        p25Value = builder.p25;
        medianValue = builder.p50;
        p75Value = builder.p75;
    }
    @Exposed
    public final Long getAvgValue() {
        return avgValue;
    }

    @Exposed
    public final Long getP25Value() {
        return p25Value;
    }

    @Exposed
    public final Long getMinValue() {
        return minValue;
    }

    @Exposed
    public final Long getMedianValue() {
        return medianValue;
    }

    @Exposed
    public final Long getMaxValue() {
        return maxValue;
    }

    @Exposed
    public final Long getP75Value() {
        return p75Value;
    }
}
