package com.braberix.scripting;

import com.braberix.config.AppConfig;
import com.braberix.config.SimPropsConfig;
import com.braberix.context.Context;
import com.braberix.context.SimAttribute;

import java.util.Map;

/**
 * Initializes commonly used variables in script bindings.
 *
 * The following is a list of variables that are assigned in scripting bindings where
 * appropriate by this {@link ScriptBindingsInitializer}:
 *
 * _request - The input data of the simulation, taken from the {@link Context}.
 *
 * _sim - Simulation variables.
 *          _sim.path - the simulation path
 *
 * _simlets - Simlets variables.
 *           _simlets.path  - the simlets path
 *
 */
public class ScriptBindingsInitializer
{
  /**
   * Initializes (or assigns) commonly used variables in script bindings.
   *
   * @param bindings The bindings object to place values into
   * @param context  A {@link Context} that contains various values needed to initialize bindings variables
   */
  public static void initBindings(Map<String, Object> bindings, Context context)
  {
    ///////////////////////////
    // Input
    ///////////////////////////
    Object input = context.get(SimAttribute.INPUT);
    // Stored even when the input is null, so "_request" is always bound.
    bindings.put("_request", input);

    initSimObjectInBindings(bindings, context);
  }

  public static void initSimObjectInBindings(Map<String, Object> bindings, Context context)
  {
    // Without loaded config or an AppConfig, "_sim" and "_simlets" are simply absent and scripts
    // must allow for that.
    if (!SimPropsConfig.isInitialized())
      return;

    AppConfig appConfig = context.getAppConfig();
    if (appConfig == null)
      return;

    String simPath = SimPropsConfig.getValue(appConfig, "braberix.sim.path", null);
    // Local class so a script printing "_sim" sees a readable path, e.g. "SimVars={path: '/a'}".
    class SimVars {
      public String path = null;

      public String toString()
      {
        return SimVars.class.getSimpleName() + "={path: '" + path + "'}";
      }
    }
    // Bound only when the property is set; there is never a "_sim" with a null path.
    if (simPath != null)
    {
      SimVars simVars = new SimVars();
      simVars.path = simPath;
      bindings.put("_sim", simVars);
    }

    String simletsPath = SimPropsConfig.getValue(appConfig, "braberix.simlets.path", null);
    class SimletsVars {
      public String path = null;

      public String toString()
      {
        return SimletsVars.class.getSimpleName() + "={path: '" + path + "'}";
      }
    }
    if (simletsPath != null)
    {
      SimletsVars simletVars = new SimletsVars();
      simletVars.path = simletsPath;
      bindings.put("_simlets", simletVars);
    }
  }


    private ScriptBindingsInitializer()
  {
    // empty
  }
}
