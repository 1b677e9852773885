package com.braberix.simulator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the command-line API clients: sends a request read from a stream or a file to an API
 * and writes the reply to an output stream. Debug messages go to stdout, error messages to
 * stderr.
 */
public abstract class SimulatorClient {

    /**
     * When true, {@link #debug(String, Object...)} prints.
     */
    protected boolean mDebug = false;

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * Sends the request read from the input to the API and writes the reply to the output.
     */
    public abstract void callApi(InputStream input, OutputStream output) throws Exception;

    /**
     * Sends the content of the file to the API through {@link #callApi(InputStream, OutputStream)},
     * then closes the file and flushes the output.
     */
    public void callApi(File file, OutputStream output) throws Exception {
        try (InputStream input = new BufferedInputStream(new FileInputStream(file))) {
            callApi(input, output);
        }
        output.flush();
    }

    /**
     * Prints a printf-style message to stdout when debug is on. With no args the format is printed
     * as is, so a '%' in it is safe.
     */
    protected void debug(String format, Object... args) {
        if (mDebug) {
            if (args.length == 0) {
                System.out.print(format);
            } else {
                System.out.printf(format, args);
            }
            System.out.flush();
        }
    }

    /**
     * Prints the message to stderr, whatever the debug flag.
     */
    protected void printError(String message) {
        System.err.print(message);
        System.err.flush();
    }
}
