package com.braberix.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link Reader} that provides reading from an {@link Iterator} of
 * {@link String}s, a {@link List} of Strings, as though they were chained
 * together. A new StringReader is only created as each element of the
 * Iterator is retrieved; null elements are skipped.
 */
public class CompositeStringReader extends Reader {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final String CLASS_NAME = CompositeStringReader.class.getName();



    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    private final Iterator<? extends String> mStringsIterator;
    /**
     * Null once every string is used up, or after close; read then returns -1.
     */
    private StringReader mCurrentReader = null;

    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Create a new Reader from the elements of a List, treating them
     * as though they are chained together, i.e., appended
     * end-to-end as though a single object.
     *
     * @param strings a List of the Strings
     */
    public CompositeStringReader(List<? extends String> strings) {
        // A null list throws NullPointerException here. Strings are taken from the iterator as
        // reading proceeds, not copied up front.
        this(strings.iterator());
    }

    /**
     * Create a new Reader from the elements of an Iterator, treating them
     * as though they are chained together, i.e., appended
     * end-to-end as though a single object.
     *
     * @param strings an Iterator of the Strings
     */
    public CompositeStringReader(Iterator<? extends String> strings) {
        mStringsIterator = strings;

        // init: set mCurrentReader to first String
        advance();
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - other private
    ///////////////////////////////////////////////////////////////////////

    private void advance() {
        // The finished reader is closed before the next non-null string is taken.
        close();
        mCurrentReader = null;

        while (mStringsIterator.hasNext()) {
            String s = mStringsIterator.next();
            if (s != null) {
                mCurrentReader = new StringReader(s);
                break;
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - Override methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {

        if (mCurrentReader == null) {
            return -1;
        }

        // A len of 0 returns 0 without moving on. An empty string gives -1 at once, so each empty
        // or finished string adds one recursive call.
        int bytesread = mCurrentReader.read(cbuf, off, len);
        if (bytesread == -1) {
            // new source - recursive call, see if iterator has more
            advance();
            return read(cbuf, off, len);
        }

        return bytesread;
    }

    @Override
    public long skip(long n) throws IOException {
        final String methodSpec = CLASS_NAME + ".skip(long n)";

        if (n < 0) {
            throw new IllegalArgumentException(methodSpec + ": " +
                    "invalid negative parm n=" + n);
        }

        // Skips only within the current string, so it may return less than n. A string at its end
        // skips 0, and the next string is tried.
        if (n > 0) {
            while (mCurrentReader != null) {
                long skip = mCurrentReader.skip(n);
                if (skip > 0) {
                    return skip;
                }
                // new source
                advance();
            }
        }

        // return 0, indicating either no current reader, or skip of zero
        return 0;
    }

    @Override
    public boolean ready() throws IOException {
        return (mCurrentReader != null && mCurrentReader.ready());
    }

    @Override
    public void close() {
        // After close, read returns -1 even if the iterator still has strings.
        if (mCurrentReader != null) {
            try {
                 mCurrentReader.close();
            } finally {
                 mCurrentReader = null;
            }
        }
    }

}
