package com.braberix.output.bin;

import com.braberix.output.OutputValueBase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Base implementation for output values that store their content as 
 * binary data (ByteBuffer).
 * <p>
 * Binary-based output values accept a java String as input, but converts it 
 * to byte[] before storing. Similarly, output of this value to a Writer takes 
 * the byte[] and converts it to java String based on the associated character 
 * set.
 */
public abstract class BinaryOutputValueBase extends OutputValueBase {

    /**
     * Byte widths of the primitives written by append(long) and append(int).
     */
    private static final int BYTES_IN_INT = 4;
    private static final int BYTES_IN_LONG = 8;

    protected BinaryOutputValueBase() {
    }

    protected BinaryOutputValueBase(Charset charset) {
        super(charset);
    }

    protected BinaryOutputValueBase(String charsetName) {
        super(charsetName);
    }

    @Override
    public void append(long value) {
        // Written big-endian, ByteBuffer's default order; e.g. 1L becomes 00 00 00 00 00 00 00 01.
        // The buffer reaches doAppend without flip(), with its position at 8.
        ByteBuffer buf = ByteBuffer.allocate(BYTES_IN_LONG);
        buf.putLong(value);
        doAppend(buf);
    }

    @Override
    public void append(int value) {
        // Same as append(long) but 4 bytes; e.g. 258 becomes 00 00 01 02.
        ByteBuffer buf = ByteBuffer.allocate(BYTES_IN_INT);
        buf.putInt(value);
        doAppend(buf);
    }

    @Override
    public void append(byte value) {
        ByteBuffer buf = ByteBuffer.allocate(1);
        buf.put(value);
        doAppend(buf);
    }

    /**
     * Routed through append(String) so a char is encoded with this value's charset rather than
     * stored as two raw bytes.
     */
    @Override
    public final void append(char value) {
        char[] chars = new char[1];
        chars[0] = value;
        append(new String(chars));
    }

    @Override
    public final void append(String value) {
        // Null and empty strings append nothing, so doAppend is never called for them.
        if (value != null && value.length() > 0) {
            // Byte count depends on the charset; e.g. "é" is 2 bytes in UTF-8 but 1 in ISO-8859-1.
            append(value.getBytes(getCharset()));
        }
    }

    @Override
    public final void append(byte[] bytes) {
        // Null and empty arrays are dropped here, so doAppend never gets an empty buffer from this
        // path.
        if (bytes != null && bytes.length > 0) {
            // wrap() shares the caller's array, so later changes to that array show up in the
            // stored value.
            doAppend(ByteBuffer.wrap(bytes));
        }
    }

    @Override
    public void startAppend() {
        // Do nothing
    }

    @Override
    public void endAppend() {
        // Do nothing
    }

    /**
     * For array-backed buffers, array() returns the whole backing array, ignoring position and
     * limit. Other buffers copy only the remaining bytes and advance the position.
     */
    private byte[] toBytes(ByteBuffer buf) {
        byte[] bytes = null;
        if (buf.hasArray()) {        // No copying
            bytes = buf.array();
        }
        else {
            bytes = new byte[buf.remaining()];
            buf.get(bytes);    // throws BufferUnderflowException
        }
        return bytes;
    }

    /**
     * Helper method to be used by subclasses for specialized {@link #output(java.io.OutputStream) output} 
     * of subclass value entries (buf).
     * 
     * @param outStream The {@link OutputStream} to which to write the buf entry 
     *                  (contained in buf argument).
     * 
     * @param buf       The data, in {@link ByteBuffer byte} form, to write to the outStream.
     * 
     * @return  The number of bytes <em>actually</em> output. May differ from number 
     *          of buf.remaining() bytes.
     * 
     * @throws IOException if there is a problem writing to the given outStream.
     */
    protected int output(OutputStream outStream, ByteBuffer buf)
    throws IOException {
        // Returns the length of the array actually written, which for array-backed buffers is the
        // full capacity.
        int bytesOut = 0;
        if (buf != null) {
            byte[] bytes = toBytes(buf);
            bytesOut = (bytes != null ? bytes.length : 0);
            outStream.write(bytes);
        }
        return bytesOut;
    }

    /**
     * @param writer    The {@link Writer} to which to write the values.
     * 
     * @param buf       The data, in {@link ByteBuffer byte} form, to write to the writer.
     * 
     * @return  The number of characters written.
     * 
     * @throws IOException if there is a problem writing to the given writer.
     */
    protected int output(Writer writer, ByteBuffer buf)
    throws IOException {
        int charsOut = 0;
        if (buf != null) {
            byte[] bytes = toBytes(buf);

            // Now convert to String in order to output.
            // Use charset assigned to this OutputValue.
            Charset charset = getCharset();
            // Malformed byte sequences decode to the charset's replacement character rather than
            // throwing.
            String out = new String(bytes, charset);

            // Counts UTF-16 chars, not bytes; e.g. the 2 UTF-8 bytes of "é" give 1.
            charsOut = out.length();
            writer.write(out);
        }
        return charsOut;
    }

    /**
     * Must implement.
     */
    @Override
    public abstract void clear();

    /**
     * Must implement.
     */
    @Override
    public abstract long length();

    /**
     * Must implement.
     */
    @Override
    public abstract int output(Writer writer) throws IOException;

    /**
     * Must implement.
     */
    @Override
    public abstract int output(OutputStream outStream) throws IOException;

    /**
     * Must implement.
     */
    protected abstract void doAppend(ByteBuffer buf);

}
