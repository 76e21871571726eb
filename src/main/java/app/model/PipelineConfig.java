/*
 * Holds six pipeline components in final fields, copied once from a PipelineConfigBuilder and read
 * back through getters annotated with EncodableGetter.
 */
package app.model;

public final class PipelineConfig {
    public final SourceInfo sourceInfo;
    public final DeviceInfo deviceInfo;
    public final ModelInfo modelInfo;
    public final ModelHolder detectorInfo;
    public final RuntimeInfo runtimeInfo;
    public final EventInfo eventInfo;

    /**
     * Copies references as they are at call time, so later reassigning builder fields leaves this
     * object unchanged; null values are stored unchecked, and a null builder throws
     * NullPointerException.
     */
    public PipelineConfig(PipelineConfigBuilder builder) {
        this.sourceInfo = builder.sourceInfo;
        this.deviceInfo = builder.deviceInfo;
        this.modelInfo = builder.modelInfo;
        this.detectorInfo = builder.detectorInfo;
        this.runtimeInfo = builder.runtimeInfo;
        this.eventInfo = builder.eventInfo;
    }

    @EncodableGetter
    public final EventInfo getEventInfo() {
        return eventInfo;
    }

    @EncodableGetter
    public final ModelInfo getModelInfo() {
        return modelInfo;
    }

    @EncodableGetter
    public final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the ModelHolder kept in detectorInfo.
     */
    @EncodableGetter
    public final ModelHolder getDetectorInfo() {
        return detectorInfo;
    }

    @EncodableGetter
    public final RuntimeInfo getRuntimeInfo() {
        return runtimeInfo;
    }

    @EncodableGetter
    public final SourceInfo getSourceInfo() {
        return sourceInfo;
    }
}
