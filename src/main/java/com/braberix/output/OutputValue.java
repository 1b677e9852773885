package com.braberix.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * A value that can be written to a Writer or OutputStream.
 */
public interface OutputValue {

    /**
     * Becomes true once nothing remains to resolve.
     * ResolveTemplateRenderingStepBase.resolveFragment returns 0 at once for a resolved value.
     */
    public boolean isResolved();

    /**
     * resolveFragment sets this to true when a resolve call reports 0 or fewer values remaining.
     */
    public void setResolved(boolean isResolved);

    /**
     * Append the given object.
     */
    public void append(Object obj);

    /**
     * Append one string.
     */
    public void append(String str);

    /**
     * Append the given byte.
     */
    public void append(byte b);

    /**
     * Append the given integer.
     */
    public void append(int i);

    /**
     * Append the given long.
     */
    public void append(long l);

    /**
     * Append the given char.
     */
    public void append(char ch);

    /**
     * Append the given char[].
     */
    public void append(char[] chArr);

    /**
     * Append the given byte[].
     */
    public void append(byte[] chArr);

    /**
     * Invoke prior to a compound append.
     */
    public void startAppend();

    /**
     * Invoke upon finishing a compound append.
     */
    public void endAppend();

    /**
     * Get the current aggregate appended length.
     */
    public long length();

    /**
     * Clear this output value.
     */
    public void clear();

    /**
     * Write this output value to the given Writer.
     */
    public int output(Writer writer) throws IOException;

    /**
     * Write this output value to the given OutputStream.
     */
    public int output(OutputStream os) throws IOException;
}
