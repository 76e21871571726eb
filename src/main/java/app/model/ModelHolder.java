/*
 * Holds five values read from a ModelHolderBuilder when it is constructed: detector info, pipeline
 * info, input and output lists, and a ModelKey. The fields are final, so reassigning the builder's
 * fields later does not change this holder, and each getter returns its field as stored.
 */
package app.model;

public final class ModelHolder {
    public final DetectorInfo detector;
    public final PipelineInfo pipeline;
    public final ImmutableList inputs;
    public final ImmutableList outputs;
    public final ModelKey settings;

    /**
     * The builder must be non-null; its fields may be null and are stored as they are.
     */
    public ModelHolder(ModelHolderBuilder builder) {
        this.detector = builder.detector;
        this.pipeline = builder.pipeline;
        this.inputs = builder.inputs;
        this.outputs = builder.outputs;
        this.settings = builder.settings;
    }

    @Exposed
    public final ImmutableList getInputs() {
        return this.inputs;
    }

    @Exposed
    public final ImmutableList getOutputs() {
        return this.outputs;
    }

    @Exposed
    public final ModelKey getSettings() {
        return this.settings;
    }

    @Exposed
    public final DetectorInfo getDetector() {
        return this.detector;
    }

    @Exposed
    public final PipelineInfo getPipeline() {
        return this.pipeline;
    }
}
