/*
 * Resolves a File or a path string to a URL and hands it to the inherited setUrl, so the parent
 * supplier opens streams from that URL. A string starting with the classpath prefix is looked up
 * as a system class loader resource; any other string is treated as a file path.
 */
package com.braberix.io;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An {@link InputStreamSupplier} that extends {@link UrlInputStreamSupplier}
 * with the URL of a file or of a classpath resource.
 */
public class FileInputStreamSupplier extends UrlInputStreamSupplier {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final Class<?> CLASS = FileInputStreamSupplier.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final String CLASSPATH_PREFIX = "classpath:";
    private static final int CLASSPATH_PREFIX_LEN = CLASSPATH_PREFIX.length();



    ///////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////

    public FileInputStreamSupplier(File file) throws IllegalArgumentException {
        final String methodSpec = CLASS_NAME + ".FileInputStreamSupplier(File)";

        if (file == null) {
            throw new IllegalArgumentException(methodSpec + ": " +
                    "null file argument");
        }

        setAsFileUrl(file);
    }

    public FileInputStreamSupplier(String fileSpec) throws IllegalArgumentException {
        final String methodSpec = CLASS_NAME + ".FileInputStreamSupplier(String fileSpec)";

        // Whitespace-only specs are rejected too, though the spec itself is used untrimmed below.
        if (fileSpec == null || fileSpec.trim().length() <= 0) {
            throw new IllegalArgumentException(methodSpec + ": " +
                    "null or empty file specification argument");
        }

        String file = fileSpec;

        // option for user to check for file on the class path
        if (file.startsWith(CLASSPATH_PREFIX)) {
            // strip the prefix and look the resource up via the system class loader
            String filePart = file.substring(CLASSPATH_PREFIX_LEN);
            // With "classpath:conf/app.xml" the resource name looked up is "conf/app.xml";
            // getSystemResource yields null when no such resource exists.
            URL url = ClassLoader.getSystemResource(filePart);

            if (url == null) {
                throw new IllegalArgumentException(methodSpec + ": file '" + filePart + "' " +
                        "not found on the classpath");
            }

            setUrl(url);

        } else {
            File f = new File(file);
            // A plain path is not checked for existence here; File.toURI builds the URL whether or
            // not the file exists.
            setAsFileUrl(f);
        }
    }

    protected void setAsFileUrl(File file) {
        final String methodSpec = CLASS_NAME + ".setAsFileUrl(File)";
        try {
            setUrl(file.toURI().toURL());
        } catch (MalformedURLException mue) {
            // The checked URL exception is rethrown as IllegalArgumentException so both
            // constructors report bad input the same way.
            throw new IllegalArgumentException(methodSpec + ": " + mue, mue);
        }
    }

}
