package com.braberix.scripting.jsr223;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.io.FileInputStreamSupplier;
import com.braberix.scripting.ScriptingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Provides Java Scripting support based on a JSR-223 ScriptEngine.
 *
 * <p>
 * It could be considered as a simple wrapper class for interfaces such as
 * {@link ScriptEngine}, {@link Bindings}, {@link ScriptEngineFactory}, and
 * others.</p>
 */
public class Jsr223ScriptingSupport {
    private static final Class<?> CLASS = Jsr223ScriptingSupport.class;
    private static final String CLASS_NAME = CLASS.getName();

    // Get this class's logger assigned to a logger category corresponding to the fully
    // qualified name of the class itself - not the name of a derived class.
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * The ScriptEngineManager used to obtain script engines by name.
     *
     * This is a singleton object shared with all instances of this class (and
     * derived classes).
     */
    private static final ScriptEngineManager mScriptEngineManager = new ScriptEngineManager();

    /**
     * Used when no filter is set, or when null is passed for discovery.
     */
    private static final FilenameFilter ACCEPT_ALL_FILES_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return true;
        }
    };

    /**
     * The folders of the -scripts argument (simlet.script.paths). Every executor loads them before
     * its own scripts, so their functions can be called from any simlet script.
     */
    private static volatile String[] clSharedScriptPaths = null;

    private ScriptEngine mScriptEngine = null;
    private FilenameFilter mFilenameFilter = Jsr223ScriptingSupport.ACCEPT_ALL_FILES_FILTER;


    /**
     * Constructor accepts a script engine name, such as "nashorn" or "JavaScript".
     *
     * @param scriptEngineName The name of the script engine to retrieve.
     * @throws IllegalStateException thrown if the script engine could not be found.
     */
    public Jsr223ScriptingSupport(String scriptEngineName) throws IllegalStateException {
        String methodSpec = CLASS_NAME + ".Jsr223ScriptingSupport(String scriptEngineName)";

        // getEngineByName returns null when no engine with that name is registered; that is the
        // only failure detected here.
        mScriptEngine = mScriptEngineManager.getEngineByName(scriptEngineName);
        if(mScriptEngine == null) {
            String errMsg = new Date() + ": Initializing '" + scriptEngineName + "' script engine failed. " +
                    "Check the classpath for the required JARs";
            LOGGER.error(errMsg);
            throw new IllegalStateException(methodSpec + ": " + errMsg);
        }

        // Show the factory attributes available for this specific implementation.
        if(LOGGER.isInfoEnabled()) {
            // The factory attributes are read only when info logging is on.
            ScriptEngineFactory factory = mScriptEngine.getFactory();
            String name = (String) factory.getParameter(ScriptEngine.NAME);
            String engine = (String) factory.getParameter(ScriptEngine.ENGINE);
            String engineVersion = (String) factory.getParameter(ScriptEngine.ENGINE_VERSION);
            String language = (String) factory.getParameter(ScriptEngine.LANGUAGE);
            String languageVersion = (String) factory.getParameter(ScriptEngine.LANGUAGE_VERSION);
            // THREADING is read by its string key because ScriptEngine defines no constant for it.
            // A null value is printed as "null".
            String threading = (String) factory.getParameter("THREADING");

            String infoMsg = methodSpec + ": "
                    + String.format("Created ScriptEngine: name=%s, engine=%s, version=%s, language=%s, languageVersion=%s, threading=%s",
                    name, engine, engineVersion, language, languageVersion, threading);
            LOGGER.info(infoMsg);
        }
    }


    public static void setSharedScriptPaths(String... paths) {
        clSharedScriptPaths = paths;
    }

    public static String[] getSharedScriptPaths() {
        return clSharedScriptPaths;
    }


    /**
     * Returns the {@link FilenameFilter} to use when locating scripts within directories.
     * The default filter accepts all files.
     * @return the {@link FilenameFilter} to use when locating scripts within directories.
     */
    public FilenameFilter getFilenameFilter() {
        return mFilenameFilter;
    }


    /**
     * Sets the {@link FilenameFilter} to use when locating scripts within directories.
     * @param filenameFilter the {@link FilenameFilter} that will be used to locate script files.
     */
    public void setFilenameFilter(FilenameFilter filenameFilter) {
        // Null is accepted; discovery then falls back to accepting all files.
        mFilenameFilter = filenameFilter;
    }


    /**
     * Returns this object's script engine.
     *
     * @return this object's script engine.
     */
    public ScriptEngine getScriptEngine() {
        return mScriptEngine;
    }


    /**
     * Discovers the script files in the specified files or directories, using the
     * filename filter, and loads them via {@link #loadScriptFiles(String...)}.
     * Nothing is loaded if <i>dirs</i> is <tt>null</tt>.
     *
     * @param dirs files or directories with script files.
     */
    public void loadScripts(String... dirs) {
        String methodSpec = CLASS_NAME + ".loadScripts(String... dirs)";
        String dbgMsg;

        if(LOGGER.isInfoEnabled()) {
            dbgMsg = methodSpec + ": " + "dirs=" + Arrays.toString(dirs);
            LOGGER.info(dbgMsg);
        }

        // Null means nothing to load. An empty array falls through and loads zero files.
        if(dirs == null) return;

        // This implementation builds a list of file paths from the values contained
        // in dirs. For values that resolve to directories, all matching script files are
        // added to the list. Then all files are loaded into the script engine using
        // the method that accepts an array of file paths.
        List<String> jsFilesList = new LinkedList<String>();
        // The filter is read once, so every entry in dirs uses the same filter.
        FilenameFilter filenameFilter = getFilenameFilter();
        // Entries are processed in order, so scripts from earlier entries are evaluated first and
        // later ones can use the globals they define.
        for(String fileSpec : dirs) {
            discoverScriptFiles(fileSpec, filenameFilter, jsFilesList);
        }
        loadScriptFiles(jsFilesList.toArray(new String[0]));
    }


    /**
     * Look for all files that match the <tt>filter</tt> argument in the <tt>fileSpec</tt> directory,
     * or check a single file against the filter.
     * All paths of matching files found are appended to the <tt>outList</tt> list.
     *
     * @param fileSpec a specification for a file or directory.
     * @param filter The {@link FilenameFilter} that will be used to filter the names of the files.
     * @param outList the list to which paths of any script files discovered will be appended.
     */
    private void discoverScriptFiles(String fileSpec, FilenameFilter filter, List<String> outList) {
        // A null filter accepts every file.
        if(filter == null) {
            filter = ACCEPT_ALL_FILES_FILTER;
        }

        // A spec that is neither an existing directory nor an existing file adds nothing and is
        // not reported.
        File f = new File(fileSpec);
        if(f.isDirectory()) {
            // Loop through all matching files found in the supplied path.
            File[] jsFiles = f.listFiles(filter);
            if(jsFiles == null) return;
            // Only direct children are listed; subdirectories are not searched. Entries that are
            // not regular files are dropped even when their names match. listFiles gives no
            // guaranteed order.
            for(File jsFile : jsFiles) {
                if(jsFile.isFile()) {
                    outList.add(jsFile.getPath());
                }
            }
        }
        else if(f.isFile()) {
            // A single file - check its path against the filter.
            String filePath = f.getPath();
            // A single file is checked with a null directory and its whole path as the name, so a
            // suffix filter still works, e.g. "scripts/a.js" passes.
            if(filter.accept(null, filePath)) outList.add(filePath);
        }
    }


    /**
     * Evaluates the specified script files via {@link #loadScriptFile(String)}.
     * Exceptions are caught and logged, not thrown.
     *
     * @param fileSpecs one or more script file specifications to load.
     * @return the number of script files successfully loaded.
     */
    public int loadScriptFiles(String... fileSpecs) {
        String methodSpec = CLASS_NAME + ".loadScriptFiles(String... fileSpecs)";

        // Only specs that throw are left out of the count. A null or blank spec returns normally
        // from loadScriptFile and is counted.
        int scriptsEvaluated = 0;
        if(fileSpecs != null) {
            // Evaluate all scripts associated with the supplied parameter.
            for(String fileSpec : fileSpecs) {
                try {
                    loadScriptFile(fileSpec);
                    scriptsEvaluated++;
                }
                catch(ScriptException e) {
                    // A failing file is logged and the remaining files are still loaded.
                    LOGGER.error(methodSpec + ": " + e);
                }
                catch(FileNotFoundException e) {
                    LOGGER.error(methodSpec + ": " + e);
                }
            }
        }
        return scriptsEvaluated;
    }


    /**
     * Evaluates a script file via {@link #loadScript(Reader)}.
     * A <tt>null</tt> or blank <tt>fileSpec</tt> is ignored.
     *
     * @param fileSpec a script file specification to load.
     * @throws ScriptException if an error occurs while evaluating the file.
     * @throws FileNotFoundException if no input could be obtained for the file.
     */
    public void loadScriptFile(String fileSpec) throws ScriptException, FileNotFoundException {
        String methodSpec = CLASS_NAME + ".loadScriptFile(String fileSpec)";
        String errMsg;
        String dbgMsg;

        // Evaluate this script & add it to the script engine.
        if((fileSpec != null) && (fileSpec.trim().length() > 0)) {
            Reader scriptReader = null;
            try {

                // Retrieve an input stream for the script file to evaluate.
                FileInputStreamSupplier inStreamSupplier = new FileInputStreamSupplier(fileSpec);
                InputStream inStream = inStreamSupplier.getInput();
                // A missing input is turned into FileNotFoundException, so loadScriptFiles logs it
                // and moves on.
                if(inStream == null) {
                    errMsg = "fileSpec=" + fileSpec;
                    throw new FileNotFoundException(methodSpec + ": " + errMsg);
                }

                // Create a Reader for the script code.
                scriptReader = new InputStreamReader(inStream);

                // Evaluate the script & add it to the script engine's scope.
                loadScript(scriptReader);
                if(LOGGER.isInfoEnabled()) {
                    dbgMsg = "evaluated script file '" + fileSpec + "'";
                    LOGGER.info(methodSpec + ": " + dbgMsg);
                }

            }
            finally {
                // Closing the reader also closes the underlying stream.
                if(scriptReader != null) {
                    try {
                        scriptReader.close();
                    }
                    catch(IOException e) {
                        // Ignore.
                    }
                }
            }
        }
    }


    /**
     * Evaluates the script in the engine scope and then copies all engine scope
     * bindings into the global bindings, so they are available to later evaluations.
     *
     * @param script the reader supplying the script code.
     * @throws ScriptingException this exception wraps a {@link javax.script.ScriptException}.
     */
    public void loadScript(Reader script) throws ScriptingException {
        String methodSpec = CLASS_NAME + ".loadScript(Reader script)";

        ScriptEngine scriptEngine = mScriptEngine;

        try {
            // Obtain script context bindings used when evaluating.
            Bindings localBindings = scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);
            // The engine scope is cleared first, so that only what this script leaves behind is
            // copied into the globals below.
            localBindings.clear();

            // Evaluate the specified script with local/context bindings.
            scriptEngine.eval(script, localBindings);
        }
        catch(ScriptException e) {
            throw new ScriptingException(methodSpec + ": " + e, e);
        }

        // Obtain the local bindings so that we can see values set during evaluation.
        Bindings localBindings = scriptEngine.getBindings(ScriptContext.ENGINE_SCOPE);

        // For debugging purposes output all variables in the local bindings.
        if(LOGGER.isDebugEnabled()) {
            // The bindings text is built only at debug level, since every value is turned into a
            // string.
            StringBuilder sbBindings = new StringBuilder();
            sbBindings.append("{");
            int bindingsCount = 0;
            for(Map.Entry<String, Object> nextEntry : localBindings.entrySet()) {
                String varName = nextEntry.getKey();
                Object varValue = nextEntry.getValue();
                if(bindingsCount > 0) {
                    sbBindings.append(", ");
                }
                sbBindings.append(varName + "=" + varValue);
                bindingsCount++;
            }
            sbBindings.append("}");

            String dbgMsg = methodSpec + ": "
                    + "localBindings=" + sbBindings.toString();
            LOGGER.debug(dbgMsg);
        }

        // Add all local values to the engine's global bindings so that they can be used
        // during other invocations of eval.
        Bindings globalBindings = scriptEngine.getBindings(ScriptContext.GLOBAL_SCOPE);
        // A name already in the globals is overwritten, so a later script defining f replaces an
        // earlier f. The engine scope is not cleared here; the executor clears it around each of
        // its evaluations.
        globalBindings.putAll(localBindings);

        scriptEngine.setBindings(globalBindings, ScriptContext.GLOBAL_SCOPE);
    }
}
