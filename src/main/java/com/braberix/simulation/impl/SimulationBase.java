package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.pipeline.Pipeline;
import com.braberix.pipeline.PipelineException;
import com.braberix.simulation.Simulation;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationPipeline;
import com.braberix.simulation.SimulationStep;

/**
 * A base implementation of <code>Simulation</code> that uses a <code>SimulationContextBuilder</code> to build 
 * the context and a <code>SimulationPipeline</code> to execute the steps on the context.
 * The pipeline used is the one, configured in the <code>SimulationContext</code>.
 */
public abstract class SimulationBase implements Simulation {
	
	private static final Class<?> CLASS = SimulationBase.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);
	
	protected SimulationBase() {
	}
	
	/**
	 * Gets the <code>AppConfigFactory</code> to be used to get the <code>AppConfig</code>
	 * for the simulation. Sub-classes must override this. 
	 * @return
	 */
	abstract protected AppConfigFactory getAppConfigFactory();
	
	/**
	 * Gets a <code>SimulationContextBuilder</code> to be used to build a <code>SimulationContext</code>
	 * for running the simulation.
	 * Sub-classes must override this to supply an appropriate context builder.
	 * 
	 * @return
	 */
	abstract protected SimulationContextBuilder getContextBuilder();
	
	/**
	 * Builds the context for rendering the request using the <code>SimulationContextBuilder</code>
	 * returned from <code>getContextBuilder()</code>.
	 * 
	 * @return	a <code>SimulationContext</code> ready to be used as input to {@link #simulate(SimulationContext)}    
	 * @throws IllegalStateException if <code>getContextBuilder()</code> returns <code>null</code>.
	 */
	@Override
	public SimulationContext buildContext(final Object input, final Object output) {
		String methodSpec = CLASS_NAME + ".buildContext(Object input, Object output)"; 
		
		// The input, output and app config are set on the builder returned here, so overlapping
		// calls that share one builder would overwrite each other's values.
		SimulationContextBuilder contextBuilder = getContextBuilder();
		if (contextBuilder == null) {
			throw new IllegalStateException(methodSpec + ": " +  
					"context builder not set");
		}
		
		// Set the (current) AppConfig from the factory
		AppConfig appConfig = getAppConfigFactory().getAppConfig();
		contextBuilder.setAppConfig(appConfig);
		
		contextBuilder.setInput(input);
		contextBuilder.setOutput(output);
		
		SimulationContext context = contextBuilder.build();
		return context;
	}
	
	/**
	 * Runs the simulation using the context built by {@link #buildContext(Object, Object)}.
	 * The simulation context contains all the information that the {@link SimulationStep}s in the 
	 * {@link SimulationPipeline} need to do their processing.
	 */
	@Override
	public void simulate(final SimulationContext context) throws Exception {
		try {
			_simulate(context);
		} catch(Exception e) {
			// PipelineException hides the actual exception carried by its cause,
			// so unwrap the cause, if any, and throw it instead.
			if (e instanceof PipelineException) {
				// Only an Exception cause is unwrapped; a null cause or an Error cause leaves the
				// PipelineException to be rethrown as is.
				final Throwable cause = e.getCause();
				if (cause != null && cause instanceof Exception) {
					throw (Exception)cause; 
				}
			}
			throw e;
		}
	}
	
	/**
	 * Runs the context's pipeline steps on that same context; an exception from a step is wrapped
	 * in a PipelineException naming that step.
	 */
	private void _simulate(final SimulationContext simCtx) throws PipelineException {
		String methodSpec = CLASS_NAME + "._simulate(SimulationContext)";
		
		// The pipeline comes from the context rather than from this class, so each context can
		// carry its own steps.
		SimulationPipeline simulationPipeline = simCtx.getSimulationPipeline();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(methodSpec + ": " +  
					"initialized simulation pipeline=" + simulationPipeline.toString());
		}
		
		simulationPipeline.forEachStep(
			new Pipeline.Callback<SimulationStep>() {
				@Override
				public void handle(final Pipeline<SimulationStep> pipeline, 
					               final String stepName, 
								   final SimulationStep simStep) throws PipelineException {
					// Timing covers failing steps too, but is only reported when debug is on, e.g.
					// 1500000ns is logged as 1.50ms.
					long start = System.nanoTime();
					try {
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(methodSpec + ": " +  
								"executing step '" + stepName + "'...");
						}
						simStep.execute(simCtx);
					} catch(Exception e) {
						Exception cause = e;
						String message = methodSpec + ": " +  
							"stepName='" + stepName + "'" + ": " +
							e;
						throw new PipelineException(message, cause);
					} finally {
						if (LOGGER.isDebugEnabled()) {
							long end = System.nanoTime();
							long elapsed = (end - start);
							String msg = String.format(
								methodSpec + ": " +  
								"step '%s' executed in %dns/%.2fms",
								stepName, elapsed, ((float)elapsed)/1000000);
							LOGGER.debug(msg);
						}
					}
				}
			}
		);
	}

}
