/*
 * Pairs one input StreamEdge with a list of OutputConfig values, both fixed at construction.
 */
package processing;

import java.util.List;

import outputs.OutputConfig;

public final class ProcessorInput {
    public final StreamEdge edge;
    public final List<OutputConfig> outConfigs;

    public ProcessorInput(StreamEdge edge, List<OutputConfig> outConfigs) {
        this.edge = edge;
        this.outConfigs = outConfigs;
    }
}
