package com.braberix.io;

import com.braberix.util.IOUtils;

import java.io.IOException;

/**
 * Default {@link FileLoader} implementation uses
 * {@link IOUtils#loadInMemory(String)} to load a file, after passing the
 * file specification through {@link IOUtils#initFilePath(String)}.
 */
public class DefaultFileLoader implements FileLoader {

    @Override
    public byte[] loadFile(String fileSpec) throws IOException {

        // fileSpec goes through initFilePath first, and the whole file is read into one array.
        return IOUtils.loadInMemory(IOUtils.initFilePath(fileSpec));
    }

}
