package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.util.FileLoadingUtils;

import java.io.File;
import java.io.IOException;

/**
 * A byte array {@link RandomAccessSource} that builds the byte array from
 * a file by reading the entire byte contents into the byte array.
 */
public class BArrayRandomAccessFileSource extends BArrayRandomAccessSource {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final Class<?> CLASS = BArrayRandomAccessFileSource.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * Shared placeholder contents for lazy instances until the first read replaces mInput.
     */
    private static final byte[] ZERO_LENGTH_BYTE_ARRAY = new byte[0];

    /** The default for whether or not a new instance uses lazy loading. */
    public static final boolean DFLT_LAZY_LOAD = true;



    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    /**
     * The file source.
     */
    private File mFile = null;

    /**
     * The file length (memoized, so only has to be read from OS once).
     */
    private long mFileLength = 0;

    /** Whether or not the file has been fully loaded. */
    private volatile boolean mLoaded = false;




    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Create from a file in the file system.
     * @param fileSpec specification of file to read from
     * @throws IOException if an I/O error occurs
     * @throws IllegalArgumentException if the file is not valid
     */
    public BArrayRandomAccessFileSource(final String fileSpec)
            throws IOException, IllegalArgumentException {

        this(new File(fileSpec));
    }


    /**
     * Create from a file in the file system.
     * @param fileSpec specification of file to read from
     * @param lazyLoad lazy load the file at first read from it
     * @throws IOException if an I/O error occurs
     * @throws IllegalArgumentException if the file is not valid
     */
    public BArrayRandomAccessFileSource(String fileSpec, boolean lazyLoad)
            throws IOException, IllegalArgumentException {

        this(new File(fileSpec), lazyLoad);
    }


    /**
     * Create from a file in the file system.
     * @param file file to read from
     * @throws IOException if an I/O error occurs
     * @throws IllegalArgumentException if the file is not valid
     */
    public BArrayRandomAccessFileSource(File file)
            throws IOException, IllegalArgumentException {

        this(file, DFLT_LAZY_LOAD);
    }


    /**
     * Create from a file in the file system.
     * @param file file to read from
     * @param lazyLoad lazy load the file at first read from it
     * @throws IOException if an I/O error occurs
     * @throws IllegalArgumentException if the file is not valid
     */
    public BArrayRandomAccessFileSource(File file, boolean lazyLoad)
            throws IOException, IllegalArgumentException {

        // If lazy loading then just init. the super with zero length byte array,
        // and only load it when/if user reads from it

        super(lazyLoad ? ZERO_LENGTH_BYTE_ARRAY : FileLoadingUtils.readFileAsBArray(file));
        // Java requires the super call to come first, so in eager mode the file has already been
        // read before this check runs.
        FileLoadingUtils.checkFile(CLASS_NAME + ".BArrayRandomAccessFileSource(File, boolean lazyLoad)", file);

        if (! lazyLoad) {
            mLoaded = true;
        }
        mFile = file;
        // The length is taken once, here. length() therefore reports the file size even before a
        // lazy load, while mInput is still empty, and never follows later changes to the file.
        mFileLength = mFile.length();
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - GETTERS/SETTERS
    ///////////////////////////////////////////////////////////////////////

    @Override
    public long length() {
        return mFileLength;
    }

    /**
     * Reads the whole file into mInput. The method is synchronized and rechecks mLoaded, so
     * threads that race past the check in getChunk load the file only once.
     */
    private synchronized void loadFileLazily() {
        final String methodSpec = CLASS_NAME + ".loadFileLazily()";

        if (mLoaded) {
            return;
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(methodSpec + ": lazily loading in memory file " +  mFile);
        }

        try {
            mInput = FileLoadingUtils.readFileAsBArray(mFile);
            // Set only after the read succeeds, so a failed load leaves the source unloaded and
            // the next read retries.
            mLoaded = true;

        } catch (IOException ioe) {
            // getChunk cannot throw checked exceptions, so the IOException is rethrown unchecked.
            // The cause is chained only when debug logging is on.
            if (LOGGER.isDebugEnabled()) {
                throw new RuntimeException(methodSpec + ": " +
                        "failed to load file '" + mFile + "': " + ioe, ioe);
            }

            throw new RuntimeException(methodSpec + ": " +
                    "failed to load file '" + mFile + "': " + ioe);
        }
    }

    @Override
    protected byte[] getChunk(long beginIndex, long length) {
        // This unsynchronized check skips the lock once the file is loaded.
        if (! mLoaded) {
            loadFileLazily();
        }

        return super.getChunk(beginIndex, length);
    }

}
