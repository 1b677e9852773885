/*
 * Looks up the parameters processor that matches the context's current AppConfig and, when one
 * exists, has it push each collected name/value pair into the simulation context through a
 * callback. A missing processor is not an error: the step does nothing, apart from a debug message
 * naming the OUTPUT_ID value. Any exception thrown while getting or running the processor is
 * rethrown wrapped in a SimulationException.
 */
package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.ValueHolder;
import com.braberix.config.AppConfig;
import com.braberix.context.SimAttribute;
import com.braberix.parms.ParametersCollectorFactory;
import com.braberix.parms.ParametersProcessor;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationException;
import com.braberix.simulation.SimulationStepBase;

/**
 * Populate the context with parameters collected by the configured parameters processor.
 */
public class PopulateParametersSimulationStep extends SimulationStepBase {

	private static final Class<?> CLASS = PopulateParametersSimulationStep.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
	
	// request parameter processor 
	private ParametersCollectorFactory mParametersCollectorFactory = null;
	
	public PopulateParametersSimulationStep(final ParametersCollectorFactory parametersCollectorFactory) {
		String methodSpec = CLASS_NAME + ".PopulateParametersSimulationStep(ParametersCollectorFactory)";
		if (parametersCollectorFactory == null) {
			throw new IllegalArgumentException(methodSpec + ": " +
				"ParametersCollectorFactory is null");
		}
		mParametersCollectorFactory = parametersCollectorFactory;
	}
	
	@Override
	protected void doExecute(final SimulationContext simCtx) throws SimulationException  {
		String methodSpec = CLASS_NAME + ".doExecute(SimulationContext)"; 
		
		try {
			// The processor is chosen per execution from the context's AppConfig, so a config
			// swapped into the context by an earlier step is honoured here.
			final AppConfig appCfg = simCtx.getAppConfig();
			final ParametersProcessor collector =
					mParametersCollectorFactory.getParametersCollector(appCfg);
			if (collector == null) {
				// not configured, fine - do nothing ...
				if (LOGGER.isDebugEnabled()) {
					final Object simletName = simCtx.get(SimAttribute.OUTPUT_ID, ValueHolder.class).value();
					LOGGER.debug(methodSpec + ": " +
						"parameters processor is null for simlet=" + simletName);
				}
			} else {
				final SimulationContext simContext = simCtx;
				collector.process(
					simCtx, 
					new ParametersProcessor.ParameterProcessorCallback() {
						@Override
						public Status process(final String name, final Object value) {
							// put returns the value previously stored under that name, so a
							// non-null result means the key was already taken; the new value wins
							// and only a warning is logged, e.g. collecting "id" twice keeps the
							// second value.
							Object oldValue =  simContext.put(name, value);
							if (oldValue != null) {
								if (LOGGER.isWarnEnabled()) {
									LOGGER.warn(methodSpec + ": " +
										"duplicate parameter name='" + name + "' detected; " +
										"value overwritten; old value='" + oldValue + "'");
								}
							}
							// CONTNUE is returned for every parameter, duplicates included, so the
							// callback itself never asks the processor to stop early.
							return Status.CONTNUE;
						}
						
					}
				);
			}
		} catch(Exception e) {
			throw new SimulationException(e);
		}
	}

}
