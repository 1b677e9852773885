package com.braberix.dsl.common;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains a predefined map of variable names
 * allowed for use in the platform DSL definition files.
 * Currently, the map contains only one variable, the path
 * of the simlets directory.
 */
public class GlobalVarsResolver extends VariableResolver {
	/**
	 * The map for global variables.
	 */
  private static final Map<String, String> clVarMap =
      new HashMap<String, String>(); 
  static {
    clVarMap.put("simlets.path", 
        "{{SimProps:braberix.simlets.path}}");
  }

  public GlobalVarsResolver() {
  }

  public GlobalVarsResolver(String prefix, String suffix) {
    super(prefix, suffix);
  }

  @Override
  protected String doResolveVariable(String varName) {
    // The mapped value is returned as-is, with no further evaluation here.
    String varValue = clVarMap.get(varName);
    // An unknown variable is not an error. It resolves to its own name.
    if (varValue == null) varValue = varName;
    return varValue; 
  }
}
