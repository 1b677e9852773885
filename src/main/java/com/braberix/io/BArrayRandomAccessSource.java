/*
 * Exposes a byte array as a random access source: length is the array size, or zero when the array
 * is null, and each chunk is produced by copying the requested range out of that array.
 */
package com.braberix.io;

import java.util.Arrays;

/**
 * An in-memory {@link RandomAccessSource} that wraps a byte array.
 */
public class BArrayRandomAccessSource extends InMemoryRandomAccessSource<byte[]> {

    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    public BArrayRandomAccessSource(byte[] input) {
        super(input);
    }




    ///////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////

    @Override
    public long length() {
        int length = 0;

        if (mInput != null) {
            length = mInput.length;
        }

        return length;
    }

    @Override
    protected byte[] getChunk(long beginIndex, long length) {
        // Copies rather than shares, so a caller changing a returned chunk leaves the wrapped
        // array unchanged.
        return Arrays.copyOfRange(mInput, (int) beginIndex, (int) beginIndex + (int) length);
    }

    // Nothing to do here
    @Override
    public void close() {;}

}
