/*
 * Runs the script given at construction against the simulation context passed to doExecute. A null
 * script is rejected up front. Any exception raised while running it is rethrown as a
 * SimulationException carrying the method spec and the original error.
 */
package com.braberix.simulation.impl;

import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationException;
import com.braberix.simulation.SimulationStepBase;

/**
 * Runs the configured script within the simulation context.
 */
public class ScriptedSimulationStep extends SimulationStepBase {
	
	private Script mScript = null;
	
	private static final String CLASS_NAME = ScriptedSimulationStep.class.getName();

	public ScriptedSimulationStep(final Script script) {
		String methodSpec = CLASS_NAME + ".ExecuteScriptSimulationStep(Script)";
		if (script == null) {
			throw new IllegalArgumentException(methodSpec + ": " +
				"invalid Script=null");
		}
				
		mScript = script;
	}
	
	@Override
	protected void doExecute(final SimulationContext context) throws SimulationException {
		String methodSpec = CLASS_NAME + ".doExecute(SimulationContext)"; 

		try {
			Script script = mScript;
			// A new runner is built on each execution; only the script instance is reused across
			// calls.
			new ScriptRunner<>(script).runScriptWithin(context);
		} catch(Exception e) {
			throw new SimulationException(methodSpec + ": " +  e, e);
		}
	}

}
