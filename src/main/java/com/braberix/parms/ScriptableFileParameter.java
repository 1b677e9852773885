package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.scripting.Script;

import java.io.File;

/**
 * Class ScriptableFileParameter provides a parameter whose value comes from the
 * text content of a file whose path is provided by a script.
 * <p>
 * It provides all the functionality of its superclasses plus:
 * <ol>
 * <li>The parameter value is obtained from a file whose path is obtained
 * from evaluating a given script.</li>
 * </ol>
 * The value returned by this parameter varies depending the content of the file.
 * <p>
 * For example, an expression such as {@code (someXPathExpr)} can be
 * evaluated to a file path such as
 * {@code "/usr/local/vm/pdt.cfg" }.
 * </p>
 * An instance of this class can be created as follows:
 * <blockquote><pre>
 *    Param p = new ScriptableFileParameter(script);
 * </pre></blockquote>
 * and subsequently invoking the {@link #getValue(Context)} method will return the file's
 * text content.
 * </p>
 * @see FileParameterBase
 * @see FileParameterBase#getValue(Context)
 */
public class ScriptableFileParameter
  extends FileParameterBase
{
  private static final Class<?> CLASS = ScriptableFileParameter.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
  
  private Script mScript = null;

  /**
   * Create a parameter w/ a script which provides the file spec.
   *
   * @param script script to evaluate for getting the file spec.
   */
  public ScriptableFileParameter(Script script) {
    final String location = CLASS_NAME +".ScriptableFileParameter(Script script)";
    
    if (script == null) {
      throw new IllegalStateException(location +": "
        + "script is null.");
    }
    
    mScript = script;
  }

  /**
   * Get script.
   * 
   * @return the script.
   */
  public Script getScript() {
    return mScript;
  }

  /**
   * Check if parameter is a snapshot parameter.
   *
   * @return false. This property cannot be changed from default value.
   *
   * @see Parameter
   */
  @Override
  public final boolean getIsSnapshot() {
    return false;
  }

  /**
   * Setter for isSnapshot flag. This method has no effect since the isSnapshot
   * flag is always false in this class. A log message is emitted.
   * 
   * @param flag ignored.
   */
  @Override
  public final void setIsSnapshot(boolean flag) {
    final String location = CLASS_NAME +".setIsSnapshot(boolean flag)";
    if (LOGGER.isInfoEnabled()) {
      LOGGER.info(location +": "
        +"calling this method has no effect."
        +" isSnapshot for this parameter is always false");
    }
  }

  /**
   * Get the file spec value, which is some value derived by script evaluation.
   *
   * @return the spec.
   */
  @Override
  protected String getFileSpec(Context context) {
    final String location = CLASS_NAME +".getFileSpec(Context)";

    Script script = getScript();
    ScriptedParameter scriptParm = new ScriptedParameter(script);

    // Evaluate script to a string
    Object retObj = null;
    try {
      retObj = scriptParm.getValue(context);
    }
    catch (Exception e) {
      LOGGER.error(location +": "+e);
      throw e;
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(location +": "+"got script result="+ retObj);
    }
    
    return (retObj == null)? null : retObj.toString();
  }

  /**
   * Get the parameter value. Code inspired in FileParameterBase.doGetValue(Context).
   *
   * @return the file content, or {@code null} if the script result is {@code null}.
   */
  @Override
  protected Object doGetValue(Context context) {
    final String location = CLASS_NAME +".doGetValue(Context)";

    // Get the file spec (file path) from this parameter, which uses given script
    // to find the file path
    Script script = getScript();
    ScriptedParameter scriptParm = new ScriptedParameter(script);

    // Get value from parameter
    Object retObj = null;
    try {
      retObj = scriptParm.getValue(context);
    }
    catch (Exception e) {
      throw e;
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(location +": "+"got script result="+ retObj);
    }

    if (retObj == null) {
      return null;
    }

    // Get the value from a parameter whose sole purpose is to get
    // the evaluated script result from a file with given name
    String filePath = retObj.toString();
    FileParameter fileParm = new FileParameter(new File(filePath));
    copyPropsTo(fileParm);

    // Get and return value from the file parameter created
    return fileParm.getValue(context);
  }
}
