package app.model;

public final class LongValues {
    public final Long minValue, maxValue, sumValue, countValue, avgValue, lastValue;
    /**
     * Copies six builder values once. The fields are final, so later changes to the builder are
     * not seen here.
     */
    public LongValues(StatsBuilder builder) {
        minValue = builder.p0;
        maxValue = builder.p100;
        sumValue = builder.average;
        countValue = builder.p25;
        avgValue = builder.p50;
        lastValue = builder.p75;
    }
    @Exposed
    public final Long getSumValue() {
        return sumValue;
    }

    @Exposed
    public final Long getCountValue() {
        return countValue;
    }

    @Exposed
    public final Long getMinValue() {
        return minValue;
    }

    @Exposed
    public final Long getAvgValue() {
        return avgValue;
    }

    @Exposed
    public final Long getMaxValue() {
        return maxValue;
    }

    @Exposed
    public final Long getLastValue() {
        return lastValue;
    }
}
