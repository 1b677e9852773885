package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A file loader that loads a file using another {@link FileLoader} implementation,
 * which is then cached in memory. Each call to retrieve the file returns that
 * cached byte buffer - eliminating reload from disk.
 */
public class AllInMemoryCacheFileLoader implements FileLoader {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final Class<?> CLASS = AllInMemoryCacheFileLoader.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /** The default delegate file loader that performs the actual file loading. */
    private static final FileLoader DFLT_DELEGATE = new DefaultFileLoader();


    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    /** The delegate file loader that performs the actual file loading. */
    private FileLoader mFileLoaderDelegate = null;

    /** The cache where each loaded file is stored. */
    private ConcurrentHashMap<String, byte[]> mFileStore = null;




    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Default constructor. Loads files from disk using the pre-configured
     * default {@link FileLoader}.
     * @see #DFLT_DELEGATE
     */
    public AllInMemoryCacheFileLoader() {
        // All default-constructed instances share the one static DefaultFileLoader, but each
        // instance keeps its own cache.
        mFileLoaderDelegate = DFLT_DELEGATE;
        mFileStore = new ConcurrentHashMap<String, byte[]>();
    }

    /**
     * Configure to use the specific {@link FileLoader} that performs the actual
     * delegated file loading.
     */
    public AllInMemoryCacheFileLoader(FileLoader fileLoaderDelegate) {
        final String methodSpec = CLASS_NAME + ".AllInMemoryCacheFileLoader(FileLoader)";
        if (fileLoaderDelegate == null) {
            // A null delegate is rejected here, so loadFile never has to check it.
            throw new IllegalStateException(methodSpec + ": " +
                    "file loader argument is null.");
        }

        mFileLoaderDelegate = fileLoaderDelegate;
        mFileStore = new ConcurrentHashMap<String, byte[]>();
    }




    ///////////////////////////////////////////////////////////////////////
    // METHODS - FILE LOADER
    ///////////////////////////////////////////////////////////////////////

    @Override
    public byte[] loadFile(String fileSpec) throws IOException {
        final String methodSpec = CLASS_NAME + ".loadFile(String fileSpec)";

        // ConcurrentHashMap rejects null keys, so a null fileSpec throws NullPointerException
        // here. A hit returns the cached array itself, not a copy, so writes to it show up in
        // every later call for the same fileSpec.
        byte[] theFile = mFileStore.get(fileSpec);
        if (theFile != null) {
            if (LOGGER.isDebugEnabled()) LOGGER.debug(methodSpec + ": " +
                    "found in all-in-memory cache content for fileSpec='"
                    + fileSpec + "' and returning it");
            return theFile;
        }

        if (LOGGER.isDebugEnabled()) LOGGER.debug(methodSpec + ": " +
                "loading file='" + fileSpec + "'");
        // If the delegate throws, nothing is cached and the next call tries again. Two threads
        // that miss at the same time may both load, and the later put wins.
        theFile = mFileLoaderDelegate.loadFile(fileSpec);

        // ConcurrentHashMap rejects null values, so a delegate that returns null makes this throw
        // NullPointerException. Entries are never removed.
        mFileStore.put(fileSpec, theFile);
        return theFile;
    }




    ///////////////////////////////////////////////////////////////////////
    // METHODS - OTHER
    ///////////////////////////////////////////////////////////////////////

    /** Return the current # cached files. */
    public int count() {
        return mFileStore.size();
    }

}
