package com.braberix.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} that buffers bytes and delivers them to an
 * output sink in chunks.
 *
 * To use, subclasses must implement doWrite, which is called by
 * flushBuffer().
 */
public abstract class BufferedOutputStreamAdapter extends OutputStream {

    ///////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////

    private static final String CLASS_NAME =
                                    BufferedOutputStreamAdapter.class.getName();



    ///////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    ///////////////////////////////////////////////////////////////////////

    protected byte[] mBuffer;
    /**
     * Number of bytes held in mBuffer; always between 0 and mBuffer.length.
     */
    protected int count;

    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Creates a new buffered byte array, given the size of its buffer.
     *
     * @param      bufSize   the size of the buffer.
     * @exception  IllegalArgumentException  if {@code size <= 0}.
     */
    public BufferedOutputStreamAdapter(int bufSize) {
        final String methodSpec = CLASS_NAME + ".ByteBufOutputStreamAdapter2(int bufSize)";
        if (bufSize <= 0) {
            throw new IllegalArgumentException(methodSpec + ": buffer size <= 0");
        }
        mBuffer = new byte[bufSize];
        count = 0;
    }


    ///////////////////////////////////////////////////////////////////////
    // ABSTRACT METHODS
    ///////////////////////////////////////////////////////////////////////

    /**
     * Do work to write the bytes to the delegated-to underlying output.
     *
     * @param bytes
     * @throws IOException
     */
    protected abstract void doWrite(byte[] bytes) throws IOException;

    ///////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////

    private int flushBuffer(byte[] buf, int off, int len) throws IOException {
        if (len > 0) {

            // trim array
            final byte[] bytes = new byte[len];
            // doWrite takes no offset or length, so it gets a fresh array of exactly len bytes
            // that this class never reuses.
            System.arraycopy(buf, off, bytes, 0, len);

            doWrite(bytes);
            // Zero becomes the new count. For len of 0 or less, nothing is written and len comes
            // back unchanged.
            return 0;
        }

        return len;
    }

    /**
     * Flush the internal buffer (it's not the same as flush of the OutputStream class).
     */
    private void flushBuffer() throws IOException {
        // If doWrite throws, the assignment never happens and count keeps its value, so the same
        // bytes are sent again on the next flush.
        count = flushBuffer(mBuffer, 0, count);
    }


    ///////////////////////////////////////////////////////////////////////
    // METHODS - OverRides
    ///////////////////////////////////////////////////////////////////////

    /**
     * Writes the specified byte to this buffered output stream.
     *
     * @param      b   the byte to be written.
     * @exception  IOException  if an I/O error occurs.
     */
    @Override
    public synchronized void write(int b) throws IOException {
        // A full buffer is only flushed when the next byte arrives, so it can sit full until then.
        if (count >= mBuffer.length) {
            flushBuffer();
        }
        mBuffer[count++] = (byte)b;
    }


    /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to this buffered output stream.
     *
     * Data at least as large as the buffer is written directly after
     * flushing the buffer; otherwise it is copied into the buffer,
     * flushing it first if the data does not fit.
     *
     * @param      bytes   the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  IOException  if an I/O error occurs.
     */
    @Override
    public synchronized void write(byte bytes[], int off, int len) throws IOException {
        // Example with a 4-byte buffer holding 3 bytes: writing 2 bytes flushes the 3 and then
        // buffers the 2; writing 4 or more flushes the 3 and then hands the new bytes straight to
        // doWrite.
        if (len >= mBuffer.length) {
            // If the request length exceeds the size of the output buffer,
            // flush the output buffer and then write the data directly so
            // it goes directly to the sink without needing to be copied to
            // the buffer first.
            flushBuffer();
            flushBuffer(bytes, off, len);
            return;
        }
        if (len > mBuffer.length - count) {
            // If the incoming data WILL NOT fit in the output buffer, flush
            // it. Otherwise, it WILL fit so it does not need to be flushed.
            flushBuffer();
        }

        // Copy data to the buffer and update the count
        System.arraycopy(bytes, off, mBuffer, count, len);
        count += len;
    }

    /**
     * Flushes this buffered output stream. This forces any buffered
     * output bytes to be written out to the underlying output.
     *
     * @exception  IOException  if an I/O error occurs.
     */
    @Override
    public synchronized void flush() throws IOException {
        flushBuffer();
        super.flush();
    }


    @Override
    public void close() throws IOException {
        // Buffered bytes are written before closing; OutputStream.close itself does nothing.
        this.flush();
        super.close();
    }
}
