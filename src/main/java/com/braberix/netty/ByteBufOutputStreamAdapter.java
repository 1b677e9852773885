/*
 * Collects bytes written to an OutputStream in one caller-supplied ByteBuf. Its readable contents
 * go to the subclass's doWrite when the buffer lacks room, on flush and on close. After each
 * hand-off the buffer is cleared and refilled, so the same ByteBuf instance is passed every time.
 * The write and flush methods synchronize on the stream, and close reaches the lock through flush.
 */
package com.braberix.netty;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapts an {@link OutputStream} to a {@link ByteBuf}.
 */
public abstract class ByteBufOutputStreamAdapter extends OutputStream {

    // *****************************************************************************************************************
    // Fields
    // *****************************************************************************************************************

    // Final Values

    private static final String CLASS_NAME = ByteBufOutputStreamAdapter.class.getName();

    private final ByteBuf mBuffer;

    // *****************************************************************************************************************
    // Constructors
    // *****************************************************************************************************************

    public ByteBufOutputStreamAdapter(ByteBuf buffer) {
        final String prefix = CLASS_NAME + ".ByteBufOutputStreamAdapter(ByteBuf)";
        if (buffer == null) {
            throw new IllegalArgumentException(prefix + ": " + "null for ByteBuf argument");
        }
        mBuffer = buffer;
    }

    // *****************************************************************************************************************
    // Instance Methods
    // *****************************************************************************************************************

    @Override
    public synchronized void write(int b) throws IOException {
        // Flushing hands off the full buffer and clears it, restoring room for this byte.
        if (mBuffer.maxWritableBytes() < 1) {
            flush();
        }
        mBuffer.writeByte(b);
    }

    @Override
    public void close() throws IOException {
        flush();
        super.close();
    }

    @Override
    public synchronized void write(byte[] b, int offset, int length) throws IOException {
        int remaining = length;
        int pos = offset;
        int writable = 0;
        // Fills the buffer, hands it off, and repeats while the rest does not fit. With a maximum
        // capacity of 4 and length 10, it sends 4, then 4, and leaves the last 2 buffered until
        // the next flush.
        while((writable = mBuffer.maxWritableBytes()) < remaining) {
            mBuffer.writeBytes(b, pos, writable);
            pos += writable;
            remaining -= writable;
            flush();
        }
        if (remaining > 0) {
            mBuffer.writeBytes(b, pos, remaining);
        }
    }

    @Override
    public synchronized void flush() throws IOException {
        if (mBuffer.isReadable()) {
            // retain() adds a reference so the buffer survives if doWrite's receiver releases it;
            // clear() then resets both indices for reuse.
            mBuffer.retain();
            this.doWrite(mBuffer);
            mBuffer.clear();
        }
        super.flush();
    }

    // *****************************************************************************************************************
    // Abstract Methods
    // *****************************************************************************************************************

    protected abstract void doWrite(ByteBuf src) throws IOException;

}
