package com.braberix.simulation.impl;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.simulation.SimulationStep;

import java.util.List;
import java.util.Map;

/**
 * Configures and sets up a <code>SimulationContextBuilder</code> that will be used by a <code>Simulation</code>
 * to build a simulation context. The builder, once created, must be used to supply values that will be used
 * during context building to initialize and populate the context. 
 *
 */
public class SimulationContextInitializerBuilder implements Builder<SimulationContextBuilder> {

	/**
	 * Null means nothing is configured, and built context builders then keep their pipeline's own
	 * steps.
	 */
	private List<Map.Entry<String, SimulationStep>> mPipelineElements = null;
	
	public List<Map.Entry<String, SimulationStep>> getPipelineElements() {
		return mPipelineElements;
	}

	public void setPipelineElements(final List<Map.Entry<String, SimulationStep>> pipelineElements) {
		mPipelineElements = pipelineElements;
	}
	
	
	/**
	 * Each call creates a new SimulationContextBuilder but hands it this same list, not a copy, so
	 * changes to the list show in every builder made from it.
	 */
	@Override
	public SimulationContextBuilder build() throws BuilderException {
		SimulationContextBuilder contextBuilder = new SimulationContextBuilder();

		if (mPipelineElements != null) {
			// only set this if something was configured
			contextBuilder.setPipelineElements(mPipelineElements);
		}
		
		return contextBuilder;
	}

}
