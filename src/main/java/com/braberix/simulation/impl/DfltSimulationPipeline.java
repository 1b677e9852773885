package com.braberix.simulation.impl;

import com.braberix.pipeline.PipelineImpl;
import com.braberix.simulation.SimulationPipeline;
import com.braberix.simulation.SimulationStep;

/**
 * A default pipeline for the simulation.
 *
 */
class DfltSimulationPipeline extends PipelineImpl<SimulationStep>
    implements SimulationPipeline
{
}
