/*
 * Stand-in for the maker's logging library com.apimastery.logging, which can't be had.
 * A small working replacement with only the members the project calls; it hands on to java.util.logging.
 */
package com.apimastery.logging;

public final class LoggerFactory {
    static {
        // one line a record, named by the project's logger rather than by this class
        if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "%1$tF %1$tT %4$s %3$s: %5$s%6$s%n");
        }
    }

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
