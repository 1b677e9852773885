/*
 * Turns a list of JSR-223 engine names, plus optional script directories and script files, into a
 * ready ScriptExecutor. The constructor stores the names, and the fluent setters fill builder
 * fields that build() reads later, so all setters must run before build(). build() picks the
 * scripting support object from the names. It then loads every directory through an extension
 * filter, loads each listed file, and wraps the resulting engine in a synchronized executor.
 */
package com.braberix.scripting;

import com.braberix.scripting.jsr223.Jsr223ScriptingSupport;
import com.braberix.scripting.jsr223.Jsr223SynchronizedScriptExecutor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.script.ScriptEngine;

/**
 * A factory to ease creation of {@link ScriptExecutor} instances.
 *
 * @see Jsr223ScriptingSupport
 *
 */
public class ScriptExecutorBuilder
{
    // ---------- Constants ---------------------------------------------------

    private static final Class<?> CLASS = ScriptExecutorBuilder.class;

    private static final String CLASS_NAME = CLASS.getName();

    /**
     * Matches files by a literal filename suffix. build() uses it to choose which files in the
     * configured directories get loaded.
     */
    private static class ScriptFilenameFilter implements FilenameFilter
    {
        private String mFileExtension = null;

        /**
         * Normalizes the extension to start with a dot: "js" becomes ".js" and " .py " becomes
         * ".py". A null extension leaves the field null.
         */
        public ScriptFilenameFilter(String fileExtension)
        {
            if (fileExtension != null) {
                mFileExtension = fileExtension.trim();
                if (!mFileExtension.startsWith(".")) {
                    mFileExtension = "." + mFileExtension;
                }
            }
        }

        public boolean accept(File dir, String filename)
        {
            // A null filename or a null extension rejects the file, so a filter built from null
            // accepts nothing. The match is a case-sensitive endsWith, so "a.JS" fails ".js".
            if (filename != null && mFileExtension != null) {
                if (filename.endsWith(mFileExtension)) {
                    return true;
                }
            }
            return false;
        }
    }


    // ---------- Fields ------------------------------------------------------

    private String[] mScriptEngineNames = null;

    private String mScriptFileExtension = null;

    private List<String> mDirectories = null;

    private List<String> mScriptFiles = null;


    /**
     * Constructs a {@link ScriptExecutorBuilder} instance.
     * @param scriptEngineNames the supported script engine names such as 'Jython', 'Javascript', or 'Groovy'.  This is
     *                          used to locate the JSR-223 script engine to use.
     * @throws IllegalArgumentException when the {@code scriptEngineNames} argument is {@code null}
     */
    public ScriptExecutorBuilder(String... scriptEngineNames)
    {
        final String methodName = CLASS_NAME + ".GenericScriptExecutor(String... scriptEngineNames)";
        // Only an explicit null array fails here. An empty array passes, but build() later throws
        // IllegalArgumentException because no engine name gets tried.
        if (scriptEngineNames == null) {
            throw new IllegalArgumentException(methodName + ": " + "script engine names argument is null");
        }
        mScriptEngineNames = scriptEngineNames;
    }


    // ------------- Types ----------------------------------------------------

    public static enum TYPE
    {
        /**
         * The only constant, and the one case build() turns into an executor.
         */
        SYNCHRONIZED
    }


    // ---------- Fields ------------------------------------------------------

    private TYPE mType = TYPE.SYNCHRONIZED;


    // ------------- Accessors/Mutators ---------------------------------------

    public void setDirectories(String... directories)
    {
        // A null or empty array leaves any earlier directory list in place. Otherwise the list is
        // replaced, not appended to, and duplicates are kept.
        if (directories != null && directories.length > 0) {
            mDirectories = new LinkedList<String>();
            for (String directory : directories) {
                mDirectories.add(directory);
            }
        }
    }

    public ScriptExecutorBuilder directories(String... directories)
    {
        setDirectories(directories);
        return this;
    }

    public void setDirectories(Iterable<String> directories)
    {
        if (directories != null) {
            int i = 0;
            Iterator<String> iterator = directories.iterator();
            while (iterator.hasNext()) {
                // The list is created on the first element only, so an empty iterable keeps the
                // earlier directories, just like the array overload.
                if (i == 0) {
                    mDirectories = new LinkedList<String>();
                }
                String directory = iterator.next();
                mDirectories.add(directory);
                ++i;
            }
        }
    }

    public ScriptExecutorBuilder directories(Iterable<String> directories)
    {
        setDirectories(directories);
        return this;
    }

    public void setScriptFiles(String... scriptFiles)
    {
        if (scriptFiles != null && scriptFiles.length > 0) {
            mScriptFiles = new LinkedList<String>();
            for (String scriptFile : scriptFiles) {
                mScriptFiles.add(scriptFile);
            }
        }
    }

    public ScriptExecutorBuilder scriptFiles(String[] scriptFiles)
    {
        setScriptFiles(scriptFiles);
        return this;
    }

    public void setScriptFiles(Iterable<String> scriptFiles)
    {
        // Works like the iterable directories setter: the list is replaced on the first element,
        // and an empty iterable leaves the earlier list unchanged.
        if (scriptFiles != null) {
            int i = 0;
            Iterator<String> iterator = scriptFiles.iterator();
            while (iterator.hasNext()) {
                if (i == 0) {
                    mScriptFiles = new LinkedList<String>();
                }
                String scriptFile = iterator.next();
                mScriptFiles.add(scriptFile);
                ++i;
            }
        }
    }

    public ScriptExecutorBuilder scriptFiles(Iterable<String> scriptFiles)
    {
        setScriptFiles(scriptFiles);
        return this;
    }


    // ---------- Main Methods ------------------------------------------------

    /**
     * Constructs a {@link ScriptExecutor} instance with the current builder specifications.
     * @return a {@link ScriptExecutor} instance with the current builder specifications
     */
    public ScriptExecutor build()
    {
        final String methodName = CLASS_NAME + ".build()";

        ///////////////////////
        // Check arguments
        ///////////////////////
        Jsr223ScriptingSupport jsr223Support = null;

        if (mScriptEngineNames == null) {
            throw new IllegalStateException(methodName + ": " + "script engine names is not set");
        }

        // There is no break, so the last name whose support object constructs wins. With
        // ("Groovy", "JavaScript") and both available, JavaScript is used. Names whose
        // construction throws IllegalStateException are skipped.
        for (String scriptEngineName : mScriptEngineNames) {
            try {
                jsr223Support = new Jsr223ScriptingSupport(scriptEngineName);
            } catch (IllegalStateException ignored) {}
        }

        // Reached when every name failed or the names array was empty.
        if (jsr223Support == null) {
            throw new IllegalArgumentException(methodName + ": " + "no script engine name is valid");
        }

        ///////////////////////
        // Load any scripts
        ///////////////////////

        // Load scripts for defined directories
        if (mDirectories != null) {
            // With no stored extension, the engine factory's first extension is used. For example,
            // ["js", "mjs"] gives "js", which the filter turns into ".js". If the factory lists no
            // extensions, the filter gets null and no directory file is loaded.
            String scriptFileExtension = mScriptFileExtension;
            if (scriptFileExtension == null) {
                List<String> extensions = jsr223Support.getScriptEngine().getFactory().getExtensions();
                if (extensions != null && !extensions.isEmpty()) {
                    scriptFileExtension = extensions.get(0);
                }
            }
            jsr223Support.setFilenameFilter(new ScriptFilenameFilter(scriptFileExtension));
            // Directories are loaded before the individual files listed by scriptFiles.
            jsr223Support.loadScripts(mDirectories.toArray(new String[0]));
        }

        // Load scripts for defined files
        if (mScriptFiles != null) {
            // Each listed file is passed as is, with no extension filtering.
            for (String scriptFile : mScriptFiles) {
                jsr223Support.loadScriptFiles(scriptFile);
            }
        }

        // The engine is fetched only after both loading steps have run.
        ScriptEngine scriptEngine = jsr223Support.getScriptEngine();

        ////////////////////////////////
        // Create proper object to return
        ////////////////////////////////
        if (mType == TYPE.SYNCHRONIZED) {
            return new Jsr223SynchronizedScriptExecutor(scriptEngine);
        }

        else {
            // Any TYPE value other than SYNCHRONIZED is rejected here.
            throw new IllegalArgumentException(methodName + ": " + "unrecognized type=" + mType);
        }
    }

}
