package com.braberix.io;

import com.braberix.common.base64.Base64Utils;

import java.util.Iterator;

/**
 * {@link RandomAccessSource} for payload of a message that's Base64 encoded.
 * In other words, the payload is decoded and the byte array on which we
 * operate is the decoded payload.
 */
public class Base64EncodedRandomAccessSource implements RandomAccessSource {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final Class<?> CLASS = Base64EncodedRandomAccessSource.class;
    private static final String CLASS_NAME = CLASS.getName();




    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    private RandomAccessSource mDelegateSource = null;


    /**
     * Construct RandomAccessInput for a Base64 encoded source.
     * @param source Base64 encoded source to process
     *
     * @throws IllegalArgumentException if source is null
     */
    public Base64EncodedRandomAccessSource(String source) {
        final String methodSpec = CLASS_NAME + ".Base64EncodedRandomAccessSource(String base64EncodedSource)";

        if (source == null) {
            throw new IllegalArgumentException(methodSpec + ": source is null");
        }

        // The whole payload is decoded up front and only the decoded bytes are kept, so lengths
        // and indexes count decoded bytes. For example, 8 Base64 characters without padding decode
        // to 6 bytes.
        byte[] decoded = Base64Utils.decode(source);
        mDelegateSource = new BArrayRandomAccessSource(decoded);
    }




    ///////////////////////////////////////////////////////////////////////
    // METHODS - {@link RandomAccessSource}
    ///////////////////////////////////////////////////////////////////////

    /*
     * Just returns the length of the delegated-to source.
     */
    @Override
    public long length() {
        return mDelegateSource.length();
    }

    /*
     * Just returns the chunk iterator of the delegated-to source.
     */
    @Override
    public <T> Iterator<T> chunkIterator(long beginIndex, long chunkLength)
            throws IndexOutOfBoundsException {

        // Indexes count decoded bytes, and the chunks come straight from the byte array source.
        return mDelegateSource.chunkIterator(beginIndex, chunkLength);
    }


    @Override
    public void close() {

        // Closing only reaches the wrapped in-memory source; there is no file or stream behind it.
        mDelegateSource.close();
    }

}
