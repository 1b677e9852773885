package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.config.AppConfig;
import com.braberix.context.SimAttribute;
import com.braberix.input.InputId;
import com.braberix.input.InputMatcher;
import com.braberix.input.InputMatcherConfig;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationException;
import com.braberix.simulation.SimulationStepBase;

/**
 * Input matching is performed using the matcher.
 * The InputId yielded by the input matcher is saved into the {@link SimulationContext context}.
 * If there is no input, the matcher returns null or the matching fails,
 * <code>InputId.NullInputId</code> is saved instead.
 */
public class MatchInputSimulationStep extends SimulationStepBase {

	private static final String CLASS_NAME = MatchInputSimulationStep.class.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(MatchInputSimulationStep.class);
	
	private InputMatcherConfig mInputMatcherFactory = null;
	
	public MatchInputSimulationStep(final InputMatcherConfig inputMatcherFactory) {
		String methodSpec = CLASS_NAME + ".MatchInputSimulationStep(InputMatcherConfig)";
		if (inputMatcherFactory == null) {
			throw new IllegalArgumentException(methodSpec + ": " +
				"invalid inputMatcherFactory=null");
		}
		mInputMatcherFactory = inputMatcherFactory;
	}
	
	/**
	 * Matching failures never leave this step: any exception is logged and swallowed, and
	 * NullInputId is stored in its place.
	 */
	@Override
	protected void doExecute(final SimulationContext context) throws SimulationException {
		String methodSpec = CLASS_NAME + ".doExecute(SimulationContext)"; 

		InputId id = null;
		
		try {
			if (context.get(SimAttribute.INPUT) == null) {
				id = null;
			} else {
				// match input; the resulting id is saved in the context
				final AppConfig appConfig = context.getAppConfig();
				final InputMatcher inputMatcher = mInputMatcherFactory.getInputMatcher(appConfig);
				// A null matcher is turned into an exception, which the catch below turns into
				// NullInputId.
				if (inputMatcher == null) {
					throw new IllegalStateException(methodSpec + ": " +
						"got null for input matcher from the factory for configContext=" + appConfig.getConfigContext() +
						". Misconfiguration?!");
				}
				id = inputMatcher.match(context);
			}
		} catch(Exception e) {
			id = null;
			// The stack trace is logged only when debug is enabled; otherwise only the exception
			// text is logged.
			if (LOGGER.isDebugEnabled()) {
				LOGGER.error(methodSpec + ": " + e,  e);
			} else {
				LOGGER.error(methodSpec + ": " + e);
			}
		} finally {
			if (id == null) {
				id = InputId.NullInputId;
			}
			// Runs on success, on missing input and after a caught exception, so later steps can
			// rely on INPUT_ID never being null.
			context.put(SimAttribute.INPUT_ID, id);
		}
	}

}
