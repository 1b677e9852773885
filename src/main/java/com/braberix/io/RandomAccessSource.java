package com.braberix.io;

import java.util.Iterator;

/**
 * <p>A RandomAccessSource is similar to {@link java.io.RandomAccessFile}:
 * it allows a source to be read starting at any position, in chunks.</p>
 *
 * @see java.io.RandomAccessFile
 */
public interface RandomAccessSource {

    /**
     * Number of bytes in the source; begin indexes run from 0 to length() - 1. Some
     * implementations here fix it at construction and never read it again.
     */
    long length();

    /**
     * Return an iterator that returns a series of chunks of the source,
     * starting at <code>beginIndex</code> and covering up to
     * <code>length</code> bytes.
     *
     * A returned chunk may be shorter than <code>length</code> if the
     * end of the source is reached.
     *
     * @param beginIndex index to begin reading the source
     * @param length the length in bytes to read from the source
     * @return an iterator with a series of chunks of the source
     *
     * @throws IndexOutOfBoundsException
     */
    <T> Iterator<T> chunkIterator(long beginIndex, long length)
            throws IndexOutOfBoundsException;

    /**
     * Close the underlying source - depending on implementation this might be
     * closing a file, releasing resources held by the source, and so on.
     */
    void close();

}
