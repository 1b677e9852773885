package com.braberix.groovy;

import com.braberix.scripting.Script;
import com.braberix.scripting.jsr223.Jsr223GroovyScriptExecutor;

/**
 * The Groovy script of a parameter's "eval" field: it runs on its own Groovy executor, with the
 * parameter value bound as "_".
 */
public class ParameterEvalGroovyScript extends Script {
  public ParameterEvalGroovyScript(String expression) {
    super(new Jsr223GroovyScriptExecutor(), expression);
  }
}
