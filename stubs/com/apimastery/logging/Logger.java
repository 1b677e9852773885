/*
 * Stand-in for the maker's logging library com.apimastery.logging, which can't be had.
 * A small working replacement with only the members the project calls; it hands on to java.util.logging.
 */
package com.apimastery.logging;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger mLogger;

    Logger(java.util.logging.Logger logger) {
        mLogger = logger;
    }

    public boolean isTraceEnabled() { return mLogger.isLoggable(Level.FINEST); }
    public boolean isDebugEnabled() { return mLogger.isLoggable(Level.FINE); }
    public boolean isInfoEnabled() { return mLogger.isLoggable(Level.INFO); }
    public boolean isWarnEnabled() { return mLogger.isLoggable(Level.WARNING); }

    public void trace(String msg) { mLogger.log(Level.FINEST, msg); }
    public void trace(String msg, Throwable t) { mLogger.log(Level.FINEST, msg, t); }
    public void debug(String msg) { mLogger.log(Level.FINE, msg); }
    public void debug(String msg, Throwable t) { mLogger.log(Level.FINE, msg, t); }
    public void info(String msg) { mLogger.log(Level.INFO, msg); }
    public void info(String msg, Throwable t) { mLogger.log(Level.INFO, msg, t); }
    public void warn(String msg) { mLogger.log(Level.WARNING, msg); }
    public void warn(String msg, Throwable t) { mLogger.log(Level.WARNING, msg, t); }
    public void error(String msg) { mLogger.log(Level.SEVERE, msg); }
    public void error(String msg, Throwable t) { mLogger.log(Level.SEVERE, msg, t); }
}
