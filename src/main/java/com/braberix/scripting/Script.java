package com.braberix.scripting;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.base64.Base64Utils;

import java.util.Map;

/**
 * Represents a script to be executed.
 *
 */
public class Script
{

    // ------------- Constants ------------------------------------------------

    private static final Class<?> CLASS = Script.class;

    /**
     * Prefix for exception and log messages, so each message names the class it came from.
     */
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    public static final boolean DFLT_COMPILE_IF_COMPILABLE = true;

    private static final String DFLT_EXPRESSION = "";


    // ------------- Fields ---------------------------------------------------

    private ScriptExecutor mScriptExecutor = null;

    private String mExpression = DFLT_EXPRESSION;

    private boolean mCompileIfCompilable = DFLT_COMPILE_IF_COMPILABLE;

    private CompiledScriptCode mCompiledScript = null;


    // ------------- Constructors ---------------------------------------------

    public Script()
    {
        this(null, DFLT_EXPRESSION, DFLT_COMPILE_IF_COMPILABLE);
    }


    /**
     * A copy constructor. Constructs a new {@link Script} instance from the specified argument object.
     * @param src the script object to use
     */
    public Script(Script src)
    {
        // The copy shares the compiled script object and the executor with the source; nothing is
        // recompiled.
        mCompiledScript = src.mCompiledScript;
        mCompileIfCompilable = src.mCompileIfCompilable;
        mExpression = src.mExpression;
        mScriptExecutor = src.mScriptExecutor;
    }


    public Script(ScriptExecutor scriptExecutor)
    {
        this(scriptExecutor, DFLT_EXPRESSION, DFLT_COMPILE_IF_COMPILABLE);
    }

    public Script(ScriptExecutor scriptExecutor, String expression)
    {
        this(scriptExecutor, expression, DFLT_COMPILE_IF_COMPILABLE);
    }

    /**
     * Constructs a {@link Script} object for the literal characters of the specified expression.
     *
     * @param scriptExecutor the {@link ScriptExecutor} instance to use to execute the expression
     * @param expression the {@link String} represented by a script of characters to be executed (evaluated).
     * @param compileIfCompilable attempts to compile the expression if possible; some scripting engines such as
     *                            JavaScript allow compilation to speed up script execution.
     */
    public Script(ScriptExecutor scriptExecutor, String expression, boolean compileIfCompilable)
    {
        _setScriptExecutor(scriptExecutor);
        mExpression = expression;
        mCompileIfCompilable = compileIfCompilable;
    }


    // ------------- Accessors / Mutators -------------------------------------

    private void _setScriptExecutor(ScriptExecutor scriptExecutor) {
        mScriptExecutor = scriptExecutor;
        // A compiled script belongs to the executor that made it, so changing the executor drops
        // it and the next eval compiles again.
        mCompiledScript = null;
    }

    public ScriptExecutor getScriptExecutor()
    {
        return mScriptExecutor;
    }

    public void setScriptExecutor(ScriptExecutor scriptExecutor) {
        _setScriptExecutor(scriptExecutor);
    }

    public String getExpression()
    {
        return mExpression;
    }

    public void setExpression(String expression)
    {
        mExpression = expression;
        // Any new expression drops the cached compiled code, so eval never runs stale code.
        mCompiledScript = null;
    }

    public String getBase64Expression()
    {
        String methodName = CLASS_NAME + ".getBase64Expression()";
        // Only the decoded text is stored, so no Base64 form is kept to hand back.
        throw new UnsupportedOperationException(methodName + ": " + "use 'getExpression()' instead");
    }

    public void setBase64Expression(byte[] base64Bytes)
    {
        // Decodes as UTF-8 and goes through setExpression so the cached compiled script is cleared
        // too.
        String decodedExpression = Base64Utils.decode(base64Bytes, "UTF-8");
        setExpression(decodedExpression);
    }

    public boolean getCompileIfCompilable()
    {
        return mCompileIfCompilable;
    }

    public void setCompileIfCompilable(boolean compileIfCompilable)
    {
        // Turning this off does not drop a script already compiled; eval keeps using it while it
        // is cached.
        mCompileIfCompilable = compileIfCompilable;
    }


    // ------------- Helpers --------------------------------------------------

    private CompiledScriptCode compileExpression() throws ScriptingException
    {
        String methodName = CLASS_NAME + ".compileExpression()";

        String expression = getExpression();
        // A null or blank expression fails with IllegalArgumentException rather than
        // ScriptingException. Eval reaches this only while compiling is enabled and nothing is
        // cached.
        if (expression == null || expression.trim().length() == 0) {
            throw new IllegalArgumentException(methodName + " : " + " empty or null expression");
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(methodName + ": " + "compiling [" + expression + "]");
        }

        CompiledScriptCode compiled = null;

        ScriptExecutor scriptExecutor = getScriptExecutor();
        if (scriptExecutor != null && scriptExecutor.canCompile()) {
            compiled = scriptExecutor.compile(expression);
        }

        // Null when there is no executor or it cannot compile; eval then runs the expression text
        // directly.
        return compiled;
    }


    // ------------- Public Methods -------------------------------------------

    /**
     * Evaluates the script (or expression) contained within this {@link Script} instance using the specified bindings
     * and returns the result.
     * @param bindingVars any variables to bind to in the executing environment, which as variables within the script,
     *                    in order that the script might have context about its environment, readily available to
     *                    execute against.
     * @return the result of the script evaluation, all depending on the script itself.
     * @throws ScriptingException when an error occurs evaluating a script or expression
     */
    public Object eval(Map<String,Object> bindingVars) throws ScriptingException
    {
        final String methodName = CLASS_NAME + ".eval(Map<String, Object> bindingVars)";

        ScriptExecutor scriptExecutor = getScriptExecutor();
        if (scriptExecutor == null) {
            throw new ScriptingException(methodName + ": " + "script executor not set; expression=" + getExpression());
        }

        ///////////////////////
        // Compile if possible
        ///////////////////////
        if (mCompileIfCompilable == true && mCompiledScript == null) {
            // A null result is not remembered, so with a non-compiling executor this is tried
            // again on every eval.
            mCompiledScript = compileExpression();
        }

        ///////////////////////
        // Execute script
        ///////////////////////
        Object returnVal = null;
        // Cached compiled code wins over the text whenever it is present.
        if (mCompiledScript != null) {
            returnVal = scriptExecutor.execute(mCompiledScript, bindingVars);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(methodName + ": " + "expression=" + getExpression()
                        + ";compiled script executed;result=" + returnVal);
            }
        }
        else {
            String expression = this.getExpression();
            returnVal = scriptExecutor.execute(expression, bindingVars);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(methodName + ": " + "expression=" + expression + ";result=" + returnVal);
            }
        }

        return returnVal;
    }

    public String toString()
    {
        // Overrides java.lang.Object.toString()
        StringBuilder strBuf = new StringBuilder();
        // Only the expression is shown; the executor and the compiled state are left out.
        strBuf.append("Script= {expression: [").append(this.mExpression).append("]");
        strBuf.append("}");
        return strBuf.toString();
    }

}
