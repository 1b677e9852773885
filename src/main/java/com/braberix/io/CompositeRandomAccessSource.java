/*
 * Joins several random access sources end to end so they read as one. The constructor copies them
 * into an array and sums their lengths. A chunk request walks that array to find the source
 * holding the start index, then returns an iterator that drains that source and moves on to
 * following sources until the requested length is covered. Chunks pass through unchanged from each
 * inner source's own iterator, so their type is whatever those sources produce.
 */
package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A {@link RandomAccessSource} that wraps multiple RandomAccessSources
 * and is itself a RandomAccessSource, providing access to the total contents
 * of all wrapped sources, and the wrapped sources can themselves be
 * CompositeRandomAccessSources if desired.
 */
public class CompositeRandomAccessSource extends RandomAccessSourceBase {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final Class<?> CLASS = CompositeRandomAccessSource.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    private RandomAccessSource[] mSources = null;

    /**
     * Sum of the inner lengths, taken once at construction; later changes in an inner source's
     * length are not reflected.
     */
    private long mTotalLength = 0;


    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    public CompositeRandomAccessSource(Iterable<? extends RandomAccessSource> sources) {
        final String methodSpec = CLASS_NAME + ".CompositeRandomAccessSource(Iterable<RandomAccessSource>)";
        List<RandomAccessSource> sourceList =  null;

        if (sources == null) {
            throw new IllegalArgumentException(methodSpec + ": " +
                    "null for sources argument");
        }

        sourceList = new LinkedList<RandomAccessSource>();
        // The order of iteration fixes the order in which the sources are concatenated.
        for (RandomAccessSource rasrc : sources) {
            sourceList.add(rasrc);
            mTotalLength += rasrc.length();
        }
        mSources = sourceList.toArray(new RandomAccessSource[] {});
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - other public and protected
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void close() {
        String methodSpec = CLASS_NAME + ".close()";

        // Each close failure is logged and swallowed so the remaining sources still get closed.
        for (RandomAccessSource rasrc : mSources) {
            try {
                rasrc.close();

            } catch (Exception e) {
                if (LOGGER.isWarnEnabled()) LOGGER.warn(methodSpec + ": " + e);
            }
        }
    }

    @Override
    public long length() {
        return mTotalLength;
    }

    @Override
    protected Iterator<Object> doChunkIterator(final long beginIndex,
                                               final long chunkLength) {

        long overallPos = 0;
        int startSourceNum = -1;
        long startSourceIndex = 0;

        // Finds the first source whose end lies past beginIndex; e.g. with lengths 10, 5 and 8 and
        // beginIndex 12, source 0 ends at 10 and source 1 ends at 15, so reading starts in source
        // 1 at index 2.
        for (int i = 0; i < mSources.length; i++) {
            long rasrcLength = mSources[i].length();
            long nextPos = overallPos + rasrcLength;

            if (beginIndex < nextPos) {
                startSourceNum = i;
                startSourceIndex = beginIndex - overallPos;
                break;
            }

            // try next
            overallPos = nextPos;
        }

        // No source contains beginIndex, so nothing is returned rather than failing.
        if (startSourceNum == -1) {
            // requested index is beyond the end of this RA source
            return EmptyIterator.getInstance();
        }

        // - Above we found the beginning source number and index on which to start.
        // - Below we serve that source, and its delegates if needed
        //   to provide the chunkLength requested.
        final int currentSourceNum = startSourceNum;
        final long currentSourceIndex = startSourceIndex;

        // iterator
        return new Iterator<Object>() {

            int _sourceNumber = currentSourceNum;
            RandomAccessSource _currentSource = mSources[_sourceNumber];
            // The first source can only give what lies after the start index; continuing the
            // example with chunkLength 9, it supplies min(5 - 2, 9) = 3 and _totalLength becomes
            // 3.
            long _chunkLength = Math.min(_currentSource.length() - currentSourceIndex, chunkLength);
            Iterator<Object> _chunkIterator = _currentSource.chunkIterator(currentSourceIndex, _chunkLength);
            long _totalLength = _chunkLength;

            @Override
            public boolean hasNext() {

                if (_chunkIterator.hasNext()) {
                    return true;
                }

                // try next source
                _sourceNumber++;
                if (_sourceNumber >= mSources.length) {
                    // no more sources
                    return false;
                }

                // Stops once the sources already opened cover the requested length, even if more
                // sources remain.
                if (_totalLength >= chunkLength) {
                    // no more requested length
                    return false;
                }

                long thisLength = chunkLength - _totalLength;
                _currentSource = mSources[_sourceNumber];
                // Later sources are read from index 0; in the example the third source supplies
                // min(8, 9 - 3) = 6, bringing the total to 9.
                _chunkLength = Math.min(_currentSource.length(), thisLength);
                _chunkIterator = _currentSource.chunkIterator(0, _chunkLength);
                _totalLength += _chunkLength;

                // Recurses so that an empty next source is skipped within the same call.
                return hasNext();
            }

            @Override
            public Object next() {
                // Only the current inner iterator is consulted; moving on to the next source
                // happens inside hasNext.
                return _chunkIterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

}
