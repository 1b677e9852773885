package com.braberix.output.bin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

/**
 * An in-memory, binary implementation of an output value. Appended 
 * values are kept in memory until output.
 * <p>
 * NOTE: Instances are mutable (not thread-safe).
 */
public class InMemoryBinaryOutputValue extends BinaryOutputValueBase {

	/**
	 * Buffers are kept in append order, and output writes them in that order.
	 */
	private List<ByteBuffer> mValues;
    /**
     * Running total of the appended buffers' sizes; length() widens it to long.
     */
    private int mLength;

	public InMemoryBinaryOutputValue() {
        this.mValues = new LinkedList<>();
        this.mLength = 0;
	}

	public InMemoryBinaryOutputValue(Charset charset) {
        super(charset);

        // Continue w/ default constructor init
        this.mValues = new LinkedList<>();
        this.mLength = 0;
	}

	public InMemoryBinaryOutputValue(String charsetName) {
        super(charsetName);

        // Continue w/ default constructor init
        this.mValues = new LinkedList<>();
        this.mLength = 0;
	}

	// ------------------------------------------------------------ OutputValue

    @Override
    protected void doAppend(ByteBuffer buf) {
        // Null buffers are ignored and add nothing to the length.
        if (buf != null) {
            mValues.add(buf);
            // Counts the whole buffer, as output() writes it: a buffer filled by put() has nothing
            // remaining before flip(), while a wrapped array is all remaining.
            mLength += buf.capacity();

            // At this point, the given ByteBuffer is normally in "write mode" 
            // meaning buf.put(byte) calls added remaining bytes just past last 
            // one. Since we may need to use the bytes and thus "read" them, 
            // switch given ByteBuffer to "read mode".
            buf.flip();
        }
    }

    @Override
    public void clear() {
        // Resets both the stored buffers and the length together.
        mValues.clear();
        mLength = 0;
    }

    @Override
    public long length() {
        return mLength;
    }

    @Override
    public int output(OutputStream outStream) throws IOException {
        int bytesOut = 0;
        for (ByteBuffer buf : mValues) {
            // IMPORTANT: All output needs to occur through this call, since 
            // it may involve subclass-overridden behavior!
            bytesOut += output(outStream, buf);
        }

        // Values are discarded once output.
        mValues.clear();

        // Flushed once, after every buffer is written. The length is left as is, so length() still
        // reports the appended total after output.
        outStream.flush();

        return bytesOut;
    }

    @Override 
    public int output(Writer writer) throws IOException {
        int charsOut = 0;

        // IMPORTANT: All output needs to occur through the 
        // BinaryOutputValueBase.output(Writer, ByteBuffer) call below, 
        // since it may involve subclass-overridden behavior!
        for (ByteBuffer buf : mValues) {
            // Sums decoded chars per buffer. A multi-byte sequence split across two buffers
            // decodes separately in each.
            charsOut += output(writer, buf);
        }

        // Values are discarded once output.
        mValues.clear();

        writer.flush();

        return charsOut;
    }
}
