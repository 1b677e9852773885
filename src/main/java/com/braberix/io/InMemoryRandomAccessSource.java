/*
 * Base for sources held in memory as some input object I: a chunk request of nonzero length yields
 * an iterator of exactly one chunk, obtained from the subclass's getChunk with the full requested
 * range.
 */
package com.braberix.io;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class InMemoryRandomAccessSource<I> extends RandomAccessSourceBase {

    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    protected I mInput = null;


    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Create a {@code RandomAccessSource} for an in-memory input source.
     */
    protected InMemoryRandomAccessSource(I input) {
        mInput = input;
    }


    ///////////////////////////////////////////////////////////////////////
    // ABSTRACT METHODS
    ///////////////////////////////////////////////////////////////////////

    @Override
    public abstract void close();

    /**
     * @return the length of the underlying source.
     */
    @Override
    public abstract long length();


    ///////////////////////////////////////////////////////////////////////
    // METHODS - other implementation
    ///////////////////////////////////////////////////////////////////////

    @Override
    protected <T> Iterator<T> doChunkIterator(final long beginIndex, final long length) {

        // Zero length gives no chunks at all, so getChunk is never asked for an empty range.
        if (length == 0L) {
            return EmptyIterator.getInstance();
        }

        return new Iterator<T>() {
            // single chunk request
            private boolean mReadAll = false;

            @Override
            public boolean hasNext() {
                return (! mReadAll);
            }

            @Override
            public T next() {
                if (mReadAll) {
                    // A second next on the same iterator fails in the standard Iterator way.
                    throw new NoSuchElementException();
                }
                // getChunk runs only when next is called, not when the iterator is built, so a
                // subclass such as BArrayRandomAccessFileSource, whose getChunk loads the file on
                // first use, reads nothing until a chunk is taken.
                T chunk = getChunk(beginIndex, length);
                mReadAll = true;
                return chunk;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }


    /**
     * Return the chunk specified by the requested start index and length.
     */
    protected abstract <C> C getChunk(long beginIndex, long length);

}
