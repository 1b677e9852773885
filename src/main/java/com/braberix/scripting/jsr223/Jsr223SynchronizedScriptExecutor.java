package com.braberix.scripting.jsr223;

import com.braberix.scripting.CompiledScriptCode;
import com.braberix.scripting.ScriptExecutorBase;
import com.braberix.scripting.ScriptingException;

import java.util.Map;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

/**
 * JSR-223 script executor with thread safety.
 *
 * <p>Every evaluation, whether of an ad-hoc script or of compiled script code,
 * synchronizes on the script engine, so only one thread at a time uses the
 * engine and its engine scope bindings.</p>
 */
public class Jsr223SynchronizedScriptExecutor extends ScriptExecutorBase {
    private static final Class<?> CLASS = Jsr223SynchronizedScriptExecutor.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * The {@link ScriptEngine} used for evaluation. It may implement the {@link Compilable} interface.
     */
    private ScriptEngine mScriptEngine = null;

    /**
     * Determines whether or not scripts can be compiled.
     */
    private boolean mCanCompile = false;


    /**
     * Default constructor is provided for derived classes that obtain their
     * script engine elsewhere.
     */
    public Jsr223SynchronizedScriptExecutor() {}


    /**
     * Constructor that takes the <tt>ScriptEngine</tt> instance
     * to be used for evaluating ad-hoc scripts as well as compiled scripts.
     *
     * If a non-<tt>null</tt> <tt>ScriptEngine</tt> implements the {@link Compilable}
     * interface, {@link #canCompile} will return <tt>true</tt>.
     *
     * @param scriptEngine the script engine to use.
     */
    public Jsr223SynchronizedScriptExecutor(ScriptEngine scriptEngine) {
        _setScriptEngine(scriptEngine);
    }


    /**
     * Returns the {@link ScriptEngine} instance that is used by this object.
     *
     * @return the {@link ScriptEngine} instance that is used by this object.
     */
    public ScriptEngine getScriptEngine() {
        return mScriptEngine;
    }


    /**
     * Sets the script engine to be used by this object.
     *
     * @param scriptEngine the new {@link ScriptEngine} instance that is to be used by this object.
     */
    public void setScriptEngine(ScriptEngine scriptEngine) {
        _setScriptEngine(scriptEngine);
    }


    /**
     * Sets the script engine and sets {@link #mCanCompile} depending on whether
     * the engine is non-<tt>null</tt> and implements the {@link Compilable} interface.
     * @param scriptEngine the new {@link ScriptEngine} instance that is to be used by this object.
     */
    private void _setScriptEngine(ScriptEngine scriptEngine) {
        // The flag is reset first, so replacing a compilable engine with a non-compilable one or
        // with null turns it off.
        mCanCompile = false;
        mScriptEngine = scriptEngine;
        if((scriptEngine != null) && (scriptEngine instanceof Compilable)) {
            mCanCompile = true;
        }
    }


    @Override
    public boolean canCompile() {
        return mCanCompile;
    }


    /**
     * Compiles the script source code with the script engine.
     *
     * @param source the script source code that will be compiled by the script engine and
     *               encapsulated in an anonymous implementation of the {@link CompiledScriptCode} interface.
     * @return an anonymous class instance that implements {@link CompiledScriptCode} to encapsulate
     *         the compiled code.
     * @throws ScriptingException if the script code could not be compiled.
     */
    @Override
    protected CompiledScriptCode doCompile(String source) throws ScriptingException {
        String methodSpec = CLASS_NAME + ".doCompile(String)";

        // The cast throws ClassCastException when the engine is not Compilable; canCompile()
        // reports this in advance.
        final Compilable compilable = (Compilable) this.getScriptEngine();

        CompiledScript compiledScript;
        final CompiledScriptCode compiledScriptCode;
        try {
            // Compiling happens once and outside any lock. Each eval of the returned object takes
            // the lock again.
            compiledScript = compilable.compile(source);

            compiledScriptCode = new CompiledScriptCode() {
                @Override
                public Object eval(Map<String, Object> bindings) throws ScriptingException {
                    Object result;

                    // Synchronize on the engine so one thread's bindings are not mixed
                    // with those of another thread.
                    ScriptEngine scriptEngine = compiledScript.getEngine();
                    synchronized (scriptEngine) {
                        // Obtain script context bindings used when evaluating.
                        Bindings localBindings = scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);

                        try {
                            // Clearing before and after the evaluation keeps one caller's values
                            // out of the next evaluation, even when eval throws. Globals from
                            // loaded scripts stay visible through the global scope.
                            localBindings.clear();
                            if(bindings != null) {
                                localBindings.putAll(bindings);
                            }
                            result = compiledScript.eval(localBindings);
                        }
                        catch(ScriptException e) {
                            throw new ScriptingException(methodSpec + ": " + e, e);
                        }
                        finally {
                            localBindings.clear();
                        }
                    }
                    return result;
                }
            };
            return compiledScriptCode;
        }
        catch(ScriptException e) {
            throw new ScriptingException(methodSpec + ": " + e, e);
        }
    }


    /**
     * Evaluates the expression with the script engine, synchronized on the engine.
     * @param expression expression to evaluate.
     * @param globalBindings values placed into the engine scope bindings for the evaluation.
     * @return the result of executing the expression/script.
     * @throws ScriptingException if evaluation of the expression/script fails.
     */
    @Override
    public Object execute(String expression, Map<String, Object> globalBindings) throws ScriptingException {
        String methodSpec = CLASS_NAME + ".execute(String expression, Map<String, Object>)";
        Object result = null;

        // Synchronize on the script engine so one thread's bindings are not mixed
        // with those of another thread.
        ScriptEngine scriptEngine = this.getScriptEngine();
        // An engine must be set: synchronizing on null throws NullPointerException.
        synchronized (scriptEngine) {
            // Obtain script context bindings used when evaluating.
            Bindings localBindings = scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);

            try {
                // Same rule as for compiled code: the engine scope holds only this caller's values
                // during the evaluation and is emptied afterwards.
                localBindings.clear();
                if(globalBindings != null) {
                    localBindings.putAll(globalBindings);
                }
                result = scriptEngine.eval(expression, localBindings);
            }
            catch(ScriptException e) {
                throw new ScriptingException(methodSpec + ": " + e, e);
            }
            finally {
                localBindings.clear();
            }
        }
        return result;
    }


    /**
     * {@inheritDoc}
     *
     * <p>
     * This implementation executes the script without bindings and copies what it stores in the
     * engine scope to the global scope, which later evaluations see.
     * </p>
     *
     * @param script the script source code.
     * @throws com.braberix.scripting.ScriptingException if executing the script fails.
     */
    @Override
    public void loadScript(String script) throws ScriptingException {
        String methodSpec = CLASS_NAME + ".loadScript(String)";

        ScriptEngine scriptEngine = this.getScriptEngine();
        synchronized (scriptEngine) {
            Bindings localBindings = scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);

            try {
                // The engine scope is cleared around the evaluation, as in execute, so only what
                // this script defines is copied to the global scope.
                localBindings.clear();
                scriptEngine.eval(script, localBindings);
                scriptEngine.getBindings(ScriptContext.GLOBAL_SCOPE).putAll(localBindings);
            }
            catch(ScriptException e) {
                throw new ScriptingException(methodSpec + ": " + e, e);
            }
            finally {
                localBindings.clear();
            }
        }
    }
}
