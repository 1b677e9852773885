/*
 * Reads a disk file in bounded byte-array chunks. Construction records the file and its length, or
 * falls back to an empty source with a warning when the file is missing or not a regular file. The
 * first chunk request opens one read-only RandomAccessFile that every later iterator shares, and
 * each iterator seeks to its own position before every read. Close releases that shared handle.
 */
package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;

public class FileRandomAccessSource extends RandomAccessSourceBase {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final String CLASS_NAME = FileRandomAccessSource.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(FileRandomAccessSource.class);

    /**
     * Returned when a read hits end of file, which also ends the iteration.
     */
    private static final byte[] BYTE_ARRAY_ZERO_LENGTH = new byte[] {};
    public static final int DFLT_CHUNK_SIZE = 8192;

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


    private RandomAccessFile mRandomAccessFile = null;
    /**
     * True until the first chunk request opens mRandomAccessFile.
     */
    private boolean mFirstChunk = true;

    /**
     * Upper bound on the size of each chunk an iterator returns.
     */
    private int mChunkSize = DFLT_CHUNK_SIZE;



    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    public FileRandomAccessSource(String filePathOrName) {

        if (filePathOrName == null) {
            init(null);

        } else {
            init(new File(filePathOrName));
        }
    }

    public FileRandomAccessSource(File file) {

        init(file);
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - private
    ///////////////////////////////////////////////////////////////////////

    private void init(File file) {
        final String methodSpec = CLASS_NAME + ".init(File)";
        boolean errorCondition = false;

        // A null, missing or directory argument does not throw; the source behaves as zero length
        // instead.
        if (file == null || (! file.exists()) || (! file.isFile())) {
            errorCondition = true;
        }

        if (errorCondition) {
            String errorMsg = "file " + (file == null ?
                    "argument is null" :
                    "'" + file.getPath() + "'" + " doesn't exist or is a directory");

            final String message = errorMsg + ". Assuming an empty file";
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn(methodSpec + ": " + message);
            }

            mFile = null;
            mFileLength = 0;

        } else {
            mFile = file;
            // Length is read once here; growth or shrinkage of the file afterward does not change
            // length().
            mFileLength = mFile.length();
        }
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - other public and protected
    ///////////////////////////////////////////////////////////////////////

    public int getChunkSize() {
        return mChunkSize;
    }

    public void setChunkSize(int chunkSize) {
        // Zero or negative sizes are ignored, keeping the previous size.
        if (chunkSize > 0) {
            mChunkSize = chunkSize;
        }
    }

    @Override
    protected Iterator<byte[]> doChunkIterator(final long beginIndex, final long length)
            throws IndexOutOfBoundsException {
        final String methodSpec = CLASS_NAME + ".doChunkIterator(long beginIndex, long length)";

        // The empty fallback set by init yields no chunks.
        if (mFile == null) {
            return EmptyIterator.getInstance();
        }

        if (mFirstChunk) {
            try {
                mRandomAccessFile = new RandomAccessFile(mFile, "r");

            } catch (FileNotFoundException fnf) {
                // The file passed the checks in init, so failure to open it here is reported as a
                // runtime error naming the file.
                throw new RuntimeException(methodSpec + ": " + fnf +
                        ": it appears the file " + "'" + mFile.getPath() + "'" +
                        " has been removed", fnf);
            }

             mFirstChunk = false;
        }

        return new Iterator<byte[]> () {

            private long _currentPos = beginIndex;
            private final long endIndex = beginIndex + length;

            @Override
            public boolean hasNext() {
                return (_currentPos < endIndex);
            }

            @Override
            public byte[] next() {
                try {
                    // Seeking before every read matters because several iterators may share the
                    // one file handle and move its pointer.
                    mRandomAccessFile.seek(_currentPos);
                    // read no further than the end of the requested range
                    long remaining = endIndex - _currentPos;
                    // With beginIndex 0, length 20000 and chunk size 8192, successive reads
                    // request 8192, 8192 and 3616 bytes; the cast stays in int range because
                    // remaining is then below mChunkSize.
                    int bufSize = remaining < mChunkSize ? (int) remaining : mChunkSize;
                    byte[] b = new byte[bufSize];
                    int bytesRead = mRandomAccessFile.read(b, 0, b.length);

                    // Past end of file the position jumps to endIndex, so hasNext turns false.
                    if (bytesRead == -1) {
                        _currentPos = endIndex;
                        return BYTE_ARRAY_ZERO_LENGTH;
                    }

                    _currentPos += bytesRead;

                    // RandomAccessFile.read may return fewer bytes than asked, so a short read is
                    // copied into an exactly sized array and the next call resumes where it
                    // stopped.
                    if (bytesRead == b.length) {
                        return b;
                    }

                    // smaller array
                    byte[] chunk = new byte[bytesRead];
                    System.arraycopy(b, 0, chunk, 0, bytesRead);
                    return chunk;

                } catch (IOException ioe) {
                    throw new RuntimeException(methodSpec + ": " + ioe, ioe);
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }


    @Override
    public void close() {
        if (mRandomAccessFile != null) {
            try {
                // A failure to close is dropped, since close itself declares no exception.
                mRandomAccessFile.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    @Override
    public long length() {

        return mFileLength;
    }
}
