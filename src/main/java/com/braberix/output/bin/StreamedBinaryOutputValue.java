package com.braberix.output.bin;

import com.braberix.io.OutputSupplier;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A simple binary impl that takes each value passed to it and writes 
 * such to the {@link OutputStream} or, if there is none, the 
 * {@link Writer} available through {@link OutputSupplier#getOutput(Class)}. 
 * Thus this impl simply adapts between the binary-oriented methods and 
 * the {@link OutputSupplier} methods.
 */
public class StreamedBinaryOutputValue extends BinaryOutputValueBase {

    private static final Class<?> CLASS = StreamedBinaryOutputValue.class;
    private static final String CLASS_NAME = CLASS.getName();

    private OutputSupplier mOutputSupplier;
    /**
     * Total bytes or chars written to the supplier so far. It is never reset, because clear() does
     * nothing.
     */
    private long mLength;

    public StreamedBinaryOutputValue(OutputSupplier outputSupplier) {
        super();

        // Set only by _setOutputSupplier. A null supplier aborts construction with
        // IllegalArgumentException.
        this.mOutputSupplier = null;
        this.mLength = 0;

        // Validate
        _setOutputSupplier("StreamedBinaryOutputValue(OutputSupplier)", 
                outputSupplier);
    }

    public StreamedBinaryOutputValue(
    OutputSupplier outputSupplier, 
    Charset charset) {
        super(charset);

        // Validate
        _setOutputSupplier("StreamedBinaryOutputValue(OutputSupplier, Charset)", 
                outputSupplier);
    }

    public StreamedBinaryOutputValue(
    OutputSupplier outputSupplier, 
    String charsetName) {
        super(charsetName);

        // Validate
        _setOutputSupplier(
                "StreamedBinaryOutputValue(OutputSupplier, String charsetName)", 
                outputSupplier);
    }

    private void _setOutputSupplier(
    String signature, 
    OutputSupplier outputSupplier) {
        // The message names the constructor that was called, taken from the signature argument.
        if (outputSupplier == null) {
            String methodSig = CLASS_NAME + "." + signature;
            throw new IllegalArgumentException(methodSig + ": " + 
                    "null output supplier argument");
        }
        this.mOutputSupplier = outputSupplier;
    }

    // ------------------------------------------------- Append to mValue

    @Override
    public final void append(long value) {
        // If the supplier offers a Writer and no OutputStream, the number goes out as
        // decimal text; e.g. 42L becomes "42". Otherwise it goes as 8 raw bytes.
        Writer writer = mOutputSupplier.getOutput(Writer.class);
        if (writer != null && mOutputSupplier.getOutput(OutputStream.class) == null) {
            append("" + value);
        }
        else {
            super.append(value);
        }
    }

    @Override
    public final void append(int value) {
        // Same rule as append(long); otherwise the value is written as 4 raw bytes.
        Writer writer = mOutputSupplier.getOutput(Writer.class);
        if (writer != null && mOutputSupplier.getOutput(OutputStream.class) == null) {
            append("" + value);
        }
        else {
            super.append(value);
        }
    }

    @Override
    protected void doAppend(ByteBuffer buf) {
        String MTHD = CLASS_NAME + ".doAppend(ByteBuffer)";
        try {
            // The OutputStream is checked first; the Writer is used only when the supplier has no
            // stream.
            OutputStream os = mOutputSupplier.getOutput(OutputStream.class);
            if (os != null) {
                int bytesOut = output(os, buf);
                mLength += bytesOut;
            }
            else {
                Writer writer = mOutputSupplier.getOutput(Writer.class);
                if (writer != null) {
                    int charsOut = output(writer, buf);
                    mLength += charsOut;
                }
                else {
                    // A supplier with neither output makes every append fail with this unchecked
                    // exception.
                    throw new RuntimeException(MTHD + ": " + 
                        "Output supplier doesn't contain Writer or OutputStream");
                }
            }
        }
        catch (IOException e) {
            // Wrapped unchecked because the append methods declare no IOException.
            throw new RuntimeException(MTHD + ": " + e, e);
        }
    }

    /**
     * Data is already written to the supplier, and mLength is kept.
     */
    @Override
    public void clear() {
        // Really don't have a way of removing what was already written so ignore
    }

    @Override
    public long length() {
        return mLength;
    }

    /**
     * Nothing is buffered; all data went to the supplier during append, so this writes nothing and
     * returns 0.
     */
    @Override
    public int output(Writer writer) throws IOException {
        // Noop
        return 0;
    }

    /**
     * Same as output(Writer): nothing is held to write.
     */
    @Override
    public int output(OutputStream outStream) throws IOException {
        // Noop
        return 0;
    }

}
