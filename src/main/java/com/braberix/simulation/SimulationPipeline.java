/*
 * A pipeline whose steps are SimulationStep objects; it adds no members.
 */
package com.braberix.simulation;

import com.braberix.pipeline.Pipeline;

public interface SimulationPipeline extends Pipeline<SimulationStep>
{
}
