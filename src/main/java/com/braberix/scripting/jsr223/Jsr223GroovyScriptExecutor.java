/*
 * Builds a Groovy JSR223 script engine through a support object and hands it to the synchronized
 * executor parent. The constructor creates the support for the "groovy" engine and restricts file
 * loading to names ending in ".groovy". It loads the shared script paths and then the caller's
 * scripts, and only after that passes the engine up. Later calls to loadScriptFiles and loadScript
 * add scripts through the same support object that produced the engine.
 */
package com.braberix.scripting.jsr223;

import com.braberix.scripting.ScriptingException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Reader;

/**
 * Wrapper around the JSR223 'groovy' script engine and synchronized script executor.
 */
public class Jsr223GroovyScriptExecutor extends Jsr223SynchronizedScriptExecutor {
    private static final String SCRIPT_ENGINE_NAME = "groovy";
    /**
     * The match is case-sensitive, so "x.groovy" passes and "x.GROOVY" is rejected; a null name is
     * also rejected.
     */
    private static FilenameFilter GROOVY_FILES_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String fileName) {
            if (fileName != null && fileName.endsWith(".groovy")) {
                return true;
            }
            return false;
        }
    };

    private Jsr223ScriptingSupport mJsr223ScriptingSupport = null;

    public Jsr223GroovyScriptExecutor() {
        // The cast selects the varargs constructor and passes a null array rather than an array
        // holding one null element.
        this((String[])null);
    }

    public Jsr223GroovyScriptExecutor(String ... scripts) {
        this.mJsr223ScriptingSupport = new Jsr223ScriptingSupport(SCRIPT_ENGINE_NAME);
        this.mJsr223ScriptingSupport.setFilenameFilter(GROOVY_FILES_FILTER);
        // Shared scripts are loaded before the caller's scripts, so they always come first.
        this.mJsr223ScriptingSupport.loadScripts(Jsr223ScriptingSupport.getSharedScriptPaths());
        this.mJsr223ScriptingSupport.loadScripts(scripts);
        // The engine is handed to the parent only after both loads have finished.
        this.setScriptEngine(this.mJsr223ScriptingSupport.getScriptEngine());
    }

    public void loadScriptFiles(String... scripts) {
        this.mJsr223ScriptingSupport.loadScriptFiles(scripts);
    }

    public void loadScript(Reader reader) throws ScriptingException {
        this.mJsr223ScriptingSupport.loadScript(reader);
    }
}
