/*
 * Stand-in for the maker's logging library com.apimastery.logging, which can't be had.
 * A small working replacement with only the members the project calls; it hands on to java.util.logging.
 */
package com.apimastery.logging;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
