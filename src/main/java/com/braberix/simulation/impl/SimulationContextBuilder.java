package com.braberix.simulation.impl;

import com.braberix.config.AppConfig;
import com.braberix.context.MapBackedParameters;
import com.braberix.io.InputSupplier;
import com.braberix.io.OutputSupplier;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationContextBase;
import com.braberix.simulation.SimulationPipeline;
import com.braberix.simulation.SimulationStep;

import java.util.List;
import java.util.Map;

/**
 * Used to build a <code>SimulationContext</code>.
 * The method {@link #build()} must be called to produce a fresh context to be used with a <code>Simulation</code>.
 * 
 */
public class SimulationContextBuilder {

	private static final String CLASS_NAME = SimulationContextBuilder.class.getName();
	
	//
	// Configuration parameters used to build the context
	//
	private AppConfig mAppConfig = null;
	
	private SimulationPipeline mSimulationPipeline = null;
	
	private Object mInput = null;
	
	private Object mOutput = null;
	
	private Map<String, Object> mDefaultParameters = null;
	
    public void setAppConfig(final AppConfig appConfig) {
    	mAppConfig = appConfig;
    }
    
    public void setPipeline(final SimulationPipeline simulationPipeline) {
    	mSimulationPipeline = simulationPipeline;
    }
    
    private List<Map.Entry<String, SimulationStep>> mPipelineElements = null;
	public void setPipelineElements(final List<Map.Entry<String, SimulationStep>> pipelineElements) {
		mPipelineElements = pipelineElements;
	}
    
    public void setInput(final Object input) {
    	mInput = input;
    }
    
    public void setOutput(final Object output) {
    	mOutput = output;
    }
    
    /**
     * Set the default parameters that will be available in the built context.
     *
     * Initial parameters are wrapped by <code>MapBackedParameters</code> and placed into the context.
     *   
     * @param defaultParameters
     */
    public void setDefaultParameters(final Map<String, Object> defaultParameters) {
    	mDefaultParameters = defaultParameters;
    }
    
	/**
	 * Only input and output are required; the app config, pipeline, elements and default
	 * parameters may all be null.
	 */
	private void validate() {
		String methodSpec = CLASS_NAME + ".validate()"; 
		if (mInput == null) {
			throw new IllegalArgumentException(methodSpec + ": " +
					"input not set");
		}
		if (mOutput == null) {
			throw new IllegalArgumentException(methodSpec + ": " + 
					"output not set");
		}
	}
	
	/**
	 * Creates a fresh <code>SimulationContext</code> based on the contents of this builder.
	 * @return
	 */
	public SimulationContext build() {
		validate();
		
		// Fill in any defaults not set in this builder.
		final AppConfig appConfig = mAppConfig;  
		// Without a set pipeline each build() gets its own DfltSimulationPipeline; a set pipeline
		// is shared by every context built from this builder.
		final SimulationPipeline simulationPipeline = (mSimulationPipeline == null)
			? new DfltSimulationPipeline()
			: mSimulationPipeline;
		
		// The configured elements replace whatever the pipeline held, so a shared pipeline is
		// cleared and refilled on each build().
		if (mPipelineElements != null) {
			simulationPipeline.clear();
			simulationPipeline.add(mPipelineElements);
		}
		
		// Wrap the default parameters in a map-backed wrapper
		final MapBackedParameters initialParameters = new MapBackedParameters(mDefaultParameters); 
		
		// Create the context and return it
		SimulationContext context = new SimulationContextBase(initialParameters) {
			
			// This can be changed by users of the context
			private AppConfig mSimCtxAppConfig = appConfig;   
			
			// The initial app config may be null if none was set, but once replaced it can't be
			// set back to null.
			@Override
			public void setAppConfig(final AppConfig appConfig) {
				String methodSpec = SimulationContextBase.class.getName() + ".setAppConfig(AppConfig)";
				if (appConfig == null) {
					throw new IllegalArgumentException(methodSpec + ": " +
						"invalid appConfig=null");
				}
				mSimCtxAppConfig = appConfig; 
			}
			
			@Override
			public AppConfig getAppConfig() {
				return mSimCtxAppConfig;
			}

			@Override
			public SimulationPipeline getSimulationPipeline() {
				return simulationPipeline;
			}

			@Override
			public <I> InputSupplier<I> getInputSupplier() {
				// For now using an anonymous class here since all context
				// building needs are currently satisfied by this builder.
				InputSupplier<I> inputSupplier = new InputSupplier<I>() {
					@Override
					public I getInput() {
						@SuppressWarnings("unchecked")
						I result = (I)SimulationContextBuilder.this.mInput;
						return result;
					}
				};
				return inputSupplier;
			}

			@Override
			public OutputSupplier getOutputSupplier() {
				OutputSupplier outputSupplier = new OutputSupplier() {
					@SuppressWarnings("unchecked")
					@Override
					public <O> O getOutput(final Class<O> clazz) {
						if (SimulationContextBuilder.this.mOutput == null) {
							return null;
						}
						// Returns the output only if it is an instance of the requested type, e.g.
						// a FileOutputStream output answers OutputStream.class but gives null for
						// Writer.class; a null class also gives null.
						if (clazz != null && clazz.isAssignableFrom(SimulationContextBuilder.this.mOutput.getClass())) {
							// OK we've got an output 
							// and the output is assignable to the requested type O
							return (O)SimulationContextBuilder.this.mOutput;
						}
						// the actual output class is not assignable to the requested type O
						return null;
					}
				};
				return outputSupplier;
			}
		}; 
		
		return context;
    }

}
