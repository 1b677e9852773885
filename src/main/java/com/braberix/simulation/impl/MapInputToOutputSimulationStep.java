package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.LongCounter;
import com.braberix.common.type.ValueHolder;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigFactoryUser;
import com.braberix.context.SimAttribute;
import com.braberix.input.InputId;
import com.braberix.match.Matcher;
import com.braberix.output.OutputRenderingFactory;
import com.braberix.output.OutputSpec;
import com.braberix.simlet.SimletStats;
import com.braberix.simulation.OutputId;
import com.braberix.simulation.SimulationContext;
import com.braberix.simulation.SimulationException;
import com.braberix.simulation.SimulationStepBase;

import java.util.List;

/**
 * Uses {@link InputToOutputMappingStrategy} to map the input path 
 * to an output path and loads the request context with configuration
 * settings for the details how to generate the matching response.
 *
 */
public class MapInputToOutputSimulationStep extends SimulationStepBase 
    implements AppConfigFactoryUser
{

  //
  // --- Constants ---
  //

  private static final Class<?> CLASS = MapInputToOutputSimulationStep.class;
  private static final String CLASS_NAME = CLASS.getName();

  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  //
  // --- Members ---
  //

  /**
   * Used to resolve the simulation configuration per request.
   */
  private AppConfigFactory mAppConfigFactory = null;

  /**
   * This simulation step uses this strategy to map the input
   * to configuration. The default is direct mapping where 
   * input path is the config to load for this request.
   */
  private InputToOutputMappingStrategy mMappingStrategy =
      DirectInputToOutputMappingStrategy.getInstance();

  /**
   * Used to get the simlet counter and the output specs.
   */
  private OutputRenderingFactory mOutputRenderingFactory = null;

  //
  // --- Constructors ---
  //

  /**
   * Constructor.
   * @param outputRenderingFactory
   */
  public MapInputToOutputSimulationStep(OutputRenderingFactory outputRenderingFactory)
  {
      final String methodName = CLASS_NAME 
          + ".MapInputToOutputSimulationStep(OutputRenderingFactory)";
      // The factory is used on every request with no null check, so null is rejected here, at
      // construction.
      if (outputRenderingFactory == null)
      {
          throw new IllegalArgumentException(methodName + ": " 
              + "null for outputRenderingFactory");
      }

      mOutputRenderingFactory = outputRenderingFactory;
  }
  
  //
  // --- Setters and Getters ---
  //

  /** Get the input-to-output mapping strategy. */
  public InputToOutputMappingStrategy getMappingStrategy()
  {
      return this.mMappingStrategy;
  }

  /** Set the input-to-output mapping strategy. */
  public void setMappingStrategy(InputToOutputMappingStrategy src)
  {
      mMappingStrategy = src;
  }

  //
  // --- AppConfigFactoryUser Methods ---
  //

  /* (non-Javadoc)
   * @see com.braberix.config.AppConfigFactoryUser#getAppConfigFactory()
   */
  @Override
  public AppConfigFactory getAppConfigFactory()
  {
      return mAppConfigFactory;
  }

  /* (non-Javadoc)
   * @see com.braberix.config.AppConfigFactoryUser#setAppConfigFactory(com.braberix.config.AppConfigFactory)
   */
  @Override
  public void setAppConfigFactory(AppConfigFactory factory)
  {
      // This must be set before the first doExecute, because every config lookup in
      // getAppConfigFor goes through it.
      mAppConfigFactory = factory;
  }

  //
  // --- SimulationStep Methods ---
  //

  @Override
  protected void doExecute(SimulationContext simCtx) throws SimulationException
  {
      String methodName =  CLASS_NAME 
          + ".doExecute(SimulationContext)";

      // INPUT_ID may be absent. The strategy then falls back to its default output or throws
      // NoOutputForInputException, which is a SimulationException and leaves this method.
      InputId inId = simCtx.get(SimAttribute.INPUT_ID, InputId.class);
      OutputId outId = mMappingStrategy.mapInputToOutput(simCtx, inId);
      String outIdAsString = outId.getIdAsString();
      
      if (LOGGER.isDebugEnabled())
      {
          StringBuilder buff = new StringBuilder();
          buff.append(methodName).append(": ")
          .append("inputId='").append(inId == null ? null : inId.getIdAsString()).append("'")
          .append(" mapped to ")
          .append("outputId='").append(outIdAsString).append("'")
          ;
          LOGGER.debug(buff.toString());
      }

      // Match found (otherwise exception is thrown above)

      // Store the matched output ID for use in following steps
      // such as access logging.
      SimletStats simletStats = simCtx.get(SimAttribute.SIMLET_STATS, 
          SimletStats.class);
      // Stats are optional in the context; when they are absent, only the access log naming is
      // skipped.
      if (simletStats != null) simletStats.simletName(outIdAsString);

      // Update the count of requests for the simulated API call.
      AppConfig outIdConfig = getAppConfigFor(simCtx, outIdAsString);
      // The counter is taken from the mapped output's config. It is incremented before the output
      // specs are checked, so a request is counted even if the spec lookup then fails.
      LongCounter counter = mOutputRenderingFactory.getSimletCounter(outIdConfig);
      counter.increment();
      long count = counter.value();
      // The value is stored as a Long snapshot; later increments do not change what this request
      // sees.
      simCtx.put(SimAttribute.SIMLET_COUNTER, Long.valueOf(count));

      // What type of output to return?
      List outputSpecs = mOutputRenderingFactory.getOutputSpecs(outIdConfig);
      // Both a null and an empty spec list are treated as misconfiguration.
      if (outputSpecs == null || outputSpecs.size() <= 0)
      {
          throw new SimulationException(methodName + ": "
              + "missing or empty output specs list."
              + " Misconfiguration?");
      }

      // Traverse the outputs list and pick the first one whose condition matches
      int i = 0;
      OutputSpec matchedOutSpec = null;
      // The list order sets priority: the first spec whose matcher matches wins, and specs without
      // a matcher are never chosen here.
      for (OutputSpec outSpec : (List<OutputSpec>)outputSpecs)
      {
          // Get the matcher for this output spec
          Matcher matcher = outSpec.getMatcher();
          if (matcher == null)
          {
              if (LOGGER.isDebugEnabled())
              {
                  StringBuilder buff = new StringBuilder();
                  buff.append(methodName).append(": ")
                  .append("outputId=").append(outIdAsString).append(" - ")
                  .append("missing matcher, skipping the output spec at index=").append(i);
                  LOGGER.debug(buff.toString());
              }

              i++;
              continue;
          }

          // Does this matcher match?
          if (matcher.match(simCtx))
          {
              if (LOGGER.isDebugEnabled())
              {
                  StringBuilder buff = new StringBuilder();
                  buff.append(methodName).append(": ")
                  .append("outputId=").append(outIdAsString).append(" - ")
                  .append("matched output conditon at index=").append(i);
                  LOGGER.debug(buff.toString());
              }

              matchedOutSpec = outSpec;
              break;
          }
          
          // If no match, go to the next one
          i++;
      }

      // Did we match anything?
      if (matchedOutSpec == null)
      {
          if (LOGGER.isDebugEnabled())
          {
              StringBuilder buff = new StringBuilder();
              buff.append(methodName).append(": ")
              .append("outputId=").append(outIdAsString).append(" - ")
              .append("no output matcher condition was matched");
              LOGGER.debug(buff.toString());
          }

          // Use default output's config; the output ID stays the mapped one
          OutputId dfltOutId = mMappingStrategy.mapInputToOutput(simCtx, null);
          outIdConfig = getAppConfigFor(simCtx, dfltOutId.getIdAsString());

          outputSpecs = mOutputRenderingFactory.getOutputSpecs(outIdConfig);
          if (outputSpecs == null || outputSpecs.size() <= 0)
          {
              throw new SimulationException(methodName + ": "
                  + "missing or empty default output specs list."
                  + " Misconfiguration?");
          }
          // The fallback takes the last spec of the default output without testing its matcher.
          // The counter incremented above stays the one for the mapped output.
          matchedOutSpec = (OutputSpec)outputSpecs.get(outputSpecs.size() - 1);
      }


      // We found the output settings. Put them in the context.
      simCtx.setAppConfig(outIdConfig);
      // Later steps read the chosen spec from the context under this key.
      simCtx.put(SimAttribute.OUTPUT_SPEC, matchedOutSpec);
      // The OUTPUT_ID holder must already be in the context. It gets the mapped outId even when
      // the fallback spec was used.
      simCtx.get(SimAttribute.OUTPUT_ID, ValueHolder.class).value(outId);

      // Set up disruptor references.
      setupDisruptors(simCtx, matchedOutSpec);
  }

  /**
   * Lookups here run before simCtx.setAppConfig is called, so they resolve against the context's
   * config from before this step.
   */
  private AppConfig getAppConfigFor(SimulationContext simCtx, String outputId)
  {
      AppConfig outIdConfig;

      // The 404 simlet's config is looked up from the root config
      if ("braberix-simlet-404".equals(outputId))
      {
         // Only this output ID is resolved from the root config; every other ID is resolved
         // relative to the context's current config.
         outIdConfig = mAppConfigFactory.getRootAppConfig();
         outIdConfig = mAppConfigFactory.getAppConfig(outIdConfig, "braberix-simlet-404");
      } 
      else 
      {
         AppConfig simletConfig = simCtx.getAppConfig();
         outIdConfig = mAppConfigFactory.getAppConfig(simletConfig, outputId);
      }

      return outIdConfig;
  }

  /**
   * The OUTPUT_CONN_DISRUPTOR holder must already be in the context; only the connection disruptor
   * is set here.
   */
  private void setupDisruptors(SimulationContext simCtx, OutputSpec outSpec)
  {
      // Output connection disruptor reference
      simCtx.get(SimAttribute.OUTPUT_CONN_DISRUPTOR, ValueHolder.class)
          .value(outSpec.getConnectionDisruptor());
  }
}
