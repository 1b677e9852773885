package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.ValueHolder;
import com.braberix.config.AppConfig;
import com.braberix.context.SimAttribute;
import com.braberix.delay.Delay;
import com.braberix.disruption.StopProcessingException;
import com.braberix.io.OutputSupplier;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputContextBuilder;
import com.braberix.output.OutputSpec;
import com.braberix.output.Template;
import com.braberix.output.TemplateRenderingException;
import com.braberix.simlet.SimletStats;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationException;
import com.braberix.simulation.SimulationStepBase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A <code>SimulationStep</code> that uses the configured <code>TemplateRenderer</code> and <code>Template</code>
 * to render the response.
 */
public class RenderOutputSimulationStep extends SimulationStepBase {
	
	private static final Class<?> CLASS = RenderOutputSimulationStep.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
	
	private ScheduledExecutorService mScheduledExecutorService = null;
	
	private static final String ACCESS_LOGGER_NAME = "braberix.accessLog";
	
	public RenderOutputSimulationStep(final ScheduledExecutorService scheduledExecutorService) {
		mScheduledExecutorService = scheduledExecutorService;
	}
	
	public ScheduledExecutorService getScheduledExecutorService() {
		return mScheduledExecutorService;
	}
	
	/**
	 * Rendering is handed to the executor, so this method can return before the response is
	 * written; errors raised while rendering are handled in _render, not here.
	 */
	@Override
	protected void doExecute(final SimulationContext simCtx) throws SimulationException {
		String methodSpec = CLASS_NAME + ".doExecute(SimulationContext)"; 

		// The executor comes only from the constructor, so a null passed there first fails here.
		if (mScheduledExecutorService == null) {
			throw new IllegalStateException(methodSpec + ": " +
			"ScheduledExecutorService is null. Was the setter called with non-null argument?");
		}
		
		// OUTPUT_SPEC must already be in the context before this step runs.
		final OutputSpec outputSpec = simCtx.get(SimAttribute.OUTPUT_SPEC, OutputSpec.class);
		
		final Delay delay = outputSpec.getDelay();
		// Sampled once per execution; zero or less means render at once.
		final long nextDelayOffset = delay.nextValue();
		
		try {
			Callable<Object> task = new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					_render(simCtx, outputSpec);
					return null;
				}
				
			};
			
			if (nextDelayOffset <=0) {
				if (LOGGER.isDebugEnabled()) {
					final Object simletId = simCtx.get(SimAttribute.OUTPUT_ID, ValueHolder.class).value();
					LOGGER.debug(methodSpec + ": " + 
							"rendering the '" + simletId + 
							"' simlet without applying any delay");
				}
				mScheduledExecutorService.submit(task);
			} else {
				TimeUnit timeUnit = delay.timeUnit();
				
				// record the time delay in the simlet stats
				final SimletStats simletStats = simCtx.get(SimAttribute.SIMLET_STATS, SimletStats.class);
				// Stats are optional. The delay is stored in milliseconds, e.g. 2 with SECONDS is
				// recorded as 2000.
				if (simletStats != null) {
					simletStats.delayTimeMillis(timeUnit.toMillis(nextDelayOffset));
				}
				
				if (LOGGER.isDebugEnabled()) {
					final Object simletId = simCtx.get(SimAttribute.OUTPUT_ID, ValueHolder.class).value();
					LOGGER.debug(methodSpec + ": " + 
							"will render the '" + simletId + 
							"' simlet after applying ~" + nextDelayOffset + " " + timeUnit.toString().toLowerCase() + " delay");
				}
				// The delay is relative to now, in the Delay's own time unit.
				mScheduledExecutorService.schedule(task, nextDelayOffset, timeUnit);
			}
		} catch(TemplateRenderingException e) {
			throw new SimulationException(methodSpec + ": " +  e,  e);
		}
	}
	
	/**
	 * Runs on an executor thread. If the output context gets built, it is always shut down and its
	 * access stats logged, whether rendering succeeds or fails.
	 */
	private void _render(final SimulationContext context, final OutputSpec spec) throws TemplateRenderingException {
		String methodSpec = CLASS_NAME + "._render(SimulationContext OutputRenderingSpec)"; 
		
		OutputContext outputContext = null;
		try {
			// Use the configured builder to populate the context for rendering
			OutputContextBuilder contextBuilder = spec.getOutputContextBuilder(); 
			if (contextBuilder == null) {
				final AppConfig appConfigCtx = context.getAppConfig();
				throw new TemplateRenderingException(methodSpec + ": " + 
					"misconfiguration - no output context builder for " + 
					"appConfigCtx=" + appConfigCtx.getConfigContext());
			}
			
			// The output is requested as Object, so any non-null output is handed over as is; the
			// simulation context becomes the parent context.
			contextBuilder.setOutput(context.getOutputSupplier().getOutput(Object.class));
			contextBuilder.setParentContext(context);
			outputContext = contextBuilder.build();
			
			// use the configured template to render the response
			final Template template = spec.getTemplate(); 
			spec.getTemplateRenderer().render(outputContext, template);
		} catch(TemplateRenderingException e) {
			// If the cause is a StopProcessingException,
			// normal processing was stopped intentionally.
			Throwable cause = e.getCause();
			// A StopProcessingException cause marks an intentional stop: it is logged at debug
			// level only and no error reply is sent.
			if (cause != null && cause instanceof StopProcessingException) {
				// log at debug level only
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(methodSpec + ": " + e,  e);
				}
			} else {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.error(methodSpec + ": " + e,  e);
				} else {
					LOGGER.error(methodSpec + ": " + e);
				}
				// attempt to send a plain text error message to the client...
				// Attempt because it depends on the type of output
				sendErrorReply(outputContext, e.toString());
			}
			// Rethrown in both branches; the finally block below still runs first.
			throw e;
		} catch (RuntimeException e) {
			LOGGER.error(methodSpec + ": " + e, e);
			// attempt to send a plain text error message to the client...
			sendErrorReply(outputContext, e.toString());
			throw e;
		} finally {
			// Null when the builder was missing or build() threw; then there is nothing to shut
			// down or log.
			if (outputContext != null) {
				// shut down the output context
				outputContext.shutdown();
				
				logStats(outputContext);
			}
		}
	}

	// Access log entries are written at INFO level
	private static final Logger ACCESS_LOGGER = LoggerFactory.getLogger(ACCESS_LOGGER_NAME);
	
	/**
	 * Writes one access-log line per rendered response at INFO level.
	 */
	private static void logStats(final OutputContext context) {
		// check if logging is enabled at all
		if (!ACCESS_LOGGER.isInfoEnabled()) {
			return;
		}
		
		// ok, log is enabled
		SimletStats simletStats = context.get(SimAttribute.SIMLET_STATS, SimletStats.class);
		if (simletStats == null) {
			// can't log a null
			return;
		}
		
		// ensure request end time is marked
		simletStats.markEnd();
		
		// request access stats and log them here ...
		final String entry = simletStats.accessLogEntry();
		ACCESS_LOGGER.info(entry);
	}
	
	/**
	 * Best effort: tries an OutputStream first, then a Writer. IO errors are logged and swallowed;
	 * an output of neither type throws a RuntimeException to the caller.
	 */
	private static void sendErrorReply(final OutputContext context, final String errMsg) {
		String methodSpec = CLASS_NAME + ".sendErrorReply(OutputContext, String errMsg)"; 

		if (context == null) {
			LOGGER.error(methodSpec + ": " +
					"oops - outputContext is null");
			return;
		}
		
		final OutputSupplier os = context.getOutputSupplier();
		try {
			// The output supplier is queried by class, so the actual type
			// of output is determined at runtime.
			final String message = 
				errMsg != null ? errMsg : "Unknown error during rendering"; 
			
			final OutputStream outputStream = os.getOutput(OutputStream.class);
			if (outputStream != null) {
				// Encodes with the platform default charset.
				byte[] bytes = message.getBytes(); 
				// Flushing before the write pushes out anything already buffered ahead of the
				// message.
				outputStream.flush();
				outputStream.write(bytes);
				outputStream.flush();
			} else {
				final Writer writer = os.getOutput(Writer.class);
				if (writer != null) {
					writer.flush();
					writer.write(message);
					writer.flush();
				} else {
					throw new RuntimeException(methodSpec + ": " +
							"Output supplier doesn't contain Writer or OutputStream");
				}
			}
		} catch (IOException e) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.error(methodSpec + ": " +  e,  e);
			} else {
				LOGGER.error(methodSpec + ": " +  e);
			}
			
		}
	}
}
