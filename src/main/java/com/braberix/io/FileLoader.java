package com.braberix.io;

import java.io.IOException;

/**
 * Interface for a loader to fetch a file from the file system.
 */
public interface FileLoader {

    /**
     * Load a file from the file system.
     *
     * @param fileSpec specification of the file to load
     * @return the bytes of the file
     * @throws IOException
     */
    byte[] loadFile(String fileSpec) throws IOException;

}
