package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.converter.TypeConverter;
import com.braberix.context.Context;
import com.braberix.context.SimAttribute;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Class ParameterBase is the base class for all parameters. It provides the basic functionality
 * inherent in all parameters.
 *
 * Example:
 *
 * <pre>{@code
 *  Template temp = new Template("My name is {$int,1,10}");
 *  rsp.setContent(temp.toString());
 *  }</pre>
 * <p>
 * In the code above, parameter {@code int} would be an instance of this
 * class or derived class.
 * </p>
 *
 * @see Parameter
 */
public abstract class ParameterBase
  implements Parameter
{
  private static final Class<?> CLASS = ParameterBase.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  private String mName = null;
  private Object mDefaultValue = null;
  private boolean mIsSnapshot = true;

  /**
   * Sequence number given to each instance of ParameterBase to ensure uniqueness
   * in the value cache.
   */
  private static final AtomicLong clSequenceNumber = new AtomicLong(0);
  private String mId = null;

  /**
   * Constructor.
   */
  protected ParameterBase() {
    long nextSequenceNumber = clSequenceNumber.addAndGet(1);
    mId = SimAttribute.PARAMETER_ID_PREFIX.getName() + nextSequenceNumber;
  }

  /**
   * Get the parameter ID.
   *
   * @return id.
   */
  protected String getId() {
    return mId;
  }

  /**
   * Get unique parameter name.
   *
   * @return name.
   */
  @Override
  public String getName() {
    return mName;
  }

  /**
   * Set parameter name.
   *
   * @param name Name, must be unique in the context of all parameters defined.
   */
  public void setName(String name) {
    mName = name;
  }

  /**
   * Check if parameter is a snapshot parameter, which is a parameter whose value is
   * first obtained and saved away for future use whenever its value is requested. If
   * false, the parameter's value is obtained through its (virtual) {@code doGetValue()}
   * method each time its value is requested.
   * <p>
   * For example, a generator parameter (e.g., datetime) would always have its
   * value be determined by its (virtual) {@code doGetValue()} method, while a file
   * parameter may have its value either determined by its (virtual) {@code doGetValue()}
   * method (i.e., {@code isSnapshot=false}) or stored for future retrieval (i.e.,
   * {@code isSnapshot=true}).
   * </p>
   * <p>
   * The default for this flag is true to enable the optimization whereby its
   * value needs to be evaluated only once. After that point it is cached
   * and returned from there.
   * </p>
   *
   * @return isSnapshot flag
   */
  public boolean getIsSnapshot() {
    return mIsSnapshot;
  }

  /**
   * Set the isSnapshot flag.
   *
   * @param flag (See {@link #getIsSnapshot()} for more details.)
   */
  public void setIsSnapshot(boolean flag) {
    mIsSnapshot = flag;
  }

  /**
   * Get default parameter value.
   *
   * @return value (can be {@code null})
   */
  public Object getDefault() {
    return mDefaultValue;
  }

  /**
   * Set the default parameter value. The default value can be any
   * Java type such as a string, number, etc., but a {@code Parameter} is not
   * one of them.
   *
   * @param value The default value, can be {@code null}.
   */
  public void setDefault(Object value) {
    mDefaultValue = value;
  }

  /**
   * Caution: Type conversion is subtle and potentially dangerous
   * since it's not always natural. It's not a goal of this
   * simulator to enable conversion for the sake of providing
   * "type conversion services" to the outside world. This conversion
   * mechanism was introduced to address some specific use cases
   * and needs to be used sparingly.
   */
  private TypeConverter<? extends Object, ? extends Object> mTypeConverter = null;
  public TypeConverter<? extends Object, ? extends Object> getTypeConverter()
    { return mTypeConverter; }
  public void setTypeConverter(
        TypeConverter<? extends Object, ? extends Object> converter)
    { mTypeConverter = converter; }

  /**
   * Parameter value. This is an internal method that is responsible for
   * delegating fetching of parameter's value to subclass methods.
   * <p>
   * The following rules apply:
   * <ol>
   * <li>If {@link #doGetValue(Context)} returns null then the default
   * value supplied by the {@link #setDefault(Object)} method is used.</li>
   * <li>Otherwise, if there is a type converter (set by
   * {@link #setTypeConverter(TypeConverter)}), it is applied to the value;
   * if conversion fails, the default value is used.</li>
   * <li>If an evaluation script is given, it is evaluated with the value as a
   * binding variable and its result is returned.</li>
   * <li>If caching is enabled, the final non-null result is cached.</li>
   * </ol>
   * </p>
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *                sessions. Must be non-null.
   * @return the parameter value. Can be {@code null}.
   */
  public final Object getValue(Context context) {
    final String location = CLASS_NAME +".getValue(Context)";

    final String id = getId();
    final boolean isSnapshot = getIsSnapshot();

    // If caching is enabled, then return cached value if present
    if (isSnapshot) {
      // Note: Internally the parameter key is unique/prefixed for the context.
      Object cachedVal = context.get(id);
      if (cachedVal != null) {
        // Found cached value from previous evaluation
        return cachedVal;
      }
    }
    
    // Delegate getting the value from the appropriate sub-class
    Object valueToCache = doGetValue(context);
    
    // If value is null, use the default parameter value if one is set
    if (valueToCache == null)
    {
      // Get the parameter default value (if one is set)
      valueToCache = getDefault();
    }
    else  // Give the type converter a shot at the value if one is set
    {
      // Convert the result into the target type
      TypeConverter generalConverter = getTypeConverter();
      if (generalConverter != null) {
        try {
          valueToCache = generalConverter.convert(valueToCache);
        }
        catch (Exception e) {
          Object dfltValue = getDefault();
          LOGGER.warn(location +": "
            +"failed to convert value='"+ valueToCache +"' using "
            +generalConverter.getClass().getSimpleName() +" due to "
            +e +". Returning the default="+ dfltValue);
          valueToCache = dfltValue;
        }
      }
    }
 
    // If defined, evaluate an optional script which may use the current value as a "binding var"
    Object retVal = eval(context, valueToCache);
    
    // Save in cache if we've got a non-null result value
    if (isSnapshot && retVal != null) {
      // Note: Internally the parameter key is unique/prefixed for the context.
      context.put(id, retVal);    
    }
      
    return retVal;
  }

  /**
   * Subclass must implement to return the parameter value.
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions.
   * @return the parameter value.
   */
  protected abstract Object doGetValue(Context context);

  private Script mScript = null;

  /**
   * Set an evaluation script.
   *
   * @param script Script to be evaluated. The evaluation result of this script
   *               is returned instead of the actual value for this parameter.
   *               If {@code null} is provided, then no script is evaluated.
   */
  public void setEvalScript(Script script) {
    mScript = script;
  }

  /**
   * Get the evaluation script.
   *
   * @return the script
   */
  public Script getEvalScript() {
    return mScript;
  }

  /**
   * Evaluate the script (if defined) using the given value as a binding variable.
   * 
   * @return original value if eval script is null, otherwise the script's result.
   */
  protected Object eval(Context context, Object value) {
    Script theScript = this.mScript;
    if (theScript == null) {
      // No script to evaluate
      return value;
    }

    // Preserve the value in the binding variable
    final Map<String, Object> binding = new ConcurrentHashMap<String, Object>();
    if (value != null) {
      binding.put("_", value);
    }

    // Build the script runner for this script
    ScriptRunner<Object> runner = 
      new ScriptRunner<Object>(theScript) {
        @Override
        protected void doPrepBindingVars(Context ctx, Map<String, Object> vars) {
          // Prepare binding variable with given value
          vars.putAll(binding);
        }
      };

    return runner.runScriptWithin(context);
  }
}
