package com.braberix.scripting.jsr223;

import com.braberix.scripting.ScriptingException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Reader;

/**
 * JavaScript script executor based on JSR-223 interfaces.
 */
public class Jsr223JavaScriptExecutor extends Jsr223SynchronizedScriptExecutor {
    /**
     * Default script engine name for Java SE 7.
     */
    private static final String JAVA_SCRIPT_ENGINE_NAME_JRE7 = "JavaScript";

    /**
     * Default script engine name for Java SE 8.
     */
    private static final String JAVA_SCRIPT_ENGINE_NAME_JRE8 = "nashorn";

    /**
     * Filename filter that accepts JavaScript files, i.e. files with the ".js" extension.
     */
    private static FilenameFilter JS_FILES_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Only the name's suffix is tested, so "a.js" passes while "a.JS" and "a.jsx" do not.
            // The directory argument is ignored, and a null name is rejected.
            if((name == null) || (!name.endsWith(".js"))) {
                return false;
            }
            return true;
        }
    };

    // The instance of the JSR-223 scripting support object that's encapsulated by this object.
    // This object is the source of the script engine that will be assigned to the
    // superclass.
    private Jsr223ScriptingSupport mJsr223ScriptingSupport = null;

    /**
     * Default constructor simply calls the other constructor without any specified paths;
     * no scripts are loaded as a result.
     */
    public Jsr223JavaScriptExecutor() {
        // The cast selects the varargs constructor with a null array, which loadScripts treats as
        // nothing to load.
        this((String[]) null);
    }

    /**
     * Constructor that creates the JavaScript engine and loads the script files found
     * in the specified files or directories.
     * @param dirs variable length parameter for specifying script files or directories.
     */
    public Jsr223JavaScriptExecutor(String... dirs) {
        String firstChoiceEngine = JAVA_SCRIPT_ENGINE_NAME_JRE8;
        String secondChoiceEngine = JAVA_SCRIPT_ENGINE_NAME_JRE7;
        // Nashorn is tried first by default. Only a runtime version starting with "1.7" swaps the
        // order, and a missing property keeps the default order.
        String rtVersion = System.getProperty("java.runtime.version");
        if((rtVersion != null) && rtVersion.startsWith("1.7")) {
            firstChoiceEngine = JAVA_SCRIPT_ENGINE_NAME_JRE7;
            secondChoiceEngine = JAVA_SCRIPT_ENGINE_NAME_JRE8;
        }

        // The first choice JavaScript engine is based on the JRE version, but we can only test if
        // it is available AFTER creating it. If we run on a system with a different JRE,
        // the script engine may not be there. So handle this just in case.
        try {
            // The support constructor throws IllegalStateException when no engine has that name.
            // If the second choice also fails, that exception leaves this constructor.
            mJsr223ScriptingSupport = new Jsr223ScriptingSupport(firstChoiceEngine);
        }
        catch(IllegalStateException e) {
            // Try the second choice engine based on a different JRE.
            mJsr223ScriptingSupport = new Jsr223ScriptingSupport(secondChoiceEngine);
        }

        // Set up filtering for JavaScript files - files with the ".js" extension.
        mJsr223ScriptingSupport.setFilenameFilter(JS_FILES_FILTER);
        // The filter must be set before loading; otherwise the accept-all default would load every
        // file in the listed directories.
        mJsr223ScriptingSupport.loadScripts(Jsr223ScriptingSupport.getSharedScriptPaths());
        mJsr223ScriptingSupport.loadScripts(dirs);

        // Set the JavaScript engine from the JSR-223 scripting support object in the superclass.
        // Any script access beyond loading scripts will be performed from there -- not within
        // the JSR-223 scripting support object.
        setScriptEngine(mJsr223ScriptingSupport.getScriptEngine());
    }


    /**
     * Evaluates the specified JavaScript files and makes their results available
     * in the global bindings of the script engine.
     * Errors are logged, not thrown.
     *
     * @param fileSpecs one or more script file specifications to load.
     */
    public void loadScriptFiles(String... fileSpecs) {
        mJsr223ScriptingSupport.loadScriptFiles(fileSpecs);
    }


    /**
     * Evaluates the script read from the reader and makes its results available
     * in the global bindings of the script engine.
     *
     * @param reader the reader supplying the script code.
     * @throws ScriptingException if evaluating the script fails.
     */
    public void loadScript(Reader reader) throws ScriptingException {
        // The loaded results go into the engine's global bindings, which the superclass's
        // evaluations on the same engine also see.
        mJsr223ScriptingSupport.loadScript(reader);
    }
}
