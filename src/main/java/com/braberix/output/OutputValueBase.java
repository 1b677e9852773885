package com.braberix.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Default base implementation of OutputValue.
 */
public abstract class OutputValueBase implements OutputValue
{
    // The charset to use for this output value
    private Charset mCharset = null;

    // Is this output value resolved?
    private boolean mIsResolved = false;

    /**
     * Constructor - use the default charset
     */
    protected OutputValueBase()
    {
        // The JVM default charset varies by platform. Pass a charset explicitly for the same byte
        // output everywhere.
        this(Charset.defaultCharset());
    }

    /**
     * Constructor
     *
     * @param charset
     */
    protected OutputValueBase(Charset charset)
    {
        super();

        // setCharset is final, so this constructor call cannot reach a subclass override. A null
        // charset falls back to the default charset.
        setCharset(charset);
    }

    /**
     * Constructor
     *
     * @param charsetName
     */
    protected OutputValueBase(String charsetName)
    {
        super();

        // Unlike setCharset, there is no fallback here. Charset.forName throws for a null, illegal
        // or unsupported name.
        setCharsetName(charsetName);
    }

    public String getCharsetName() {
        // displayName() normally returns the canonical name, which can differ from the name given
        // to setCharsetName; for example, "utf8" comes back as "UTF-8".
        return mCharset.displayName();
    }

    public void setCharsetName(String charsetName) {
        mCharset = Charset.forName(charsetName);
    }

    public Charset getCharset() {
        return mCharset;
    }

    public final void setCharset(Charset charset) {

        if (charset == null)
            charset = Charset.defaultCharset();

        this.mCharset = charset;
    }

    @Override
    public boolean isResolved() {
        return mIsResolved;
    }

    @Override
    public void setResolved(boolean isResolved) {
        this.mIsResolved = isResolved;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append(getClass().getSimpleName());

        return sb.toString();
    }

    /**
     * Append the given object, dispatching on its type.
     */
    @Override
    public final void append(Object obj) {

        // Null appends nothing rather than the text "null".
        if (obj == null) return;

        // Boxed types dispatch to the primitive overloads. Short, Double, Boolean and any other
        // type fall through to the exception.
        if (obj instanceof String)
            append((String) obj);

        else if (obj instanceof Byte)
            append(((Byte) obj).byteValue());

        else if (obj instanceof Integer)
            append(((Integer) obj).intValue());

        else if (obj instanceof Long)
            append(((Long) obj).longValue());

        else if (obj instanceof Character)
            append(((Character) obj).charValue());

        else if (obj instanceof char[])
            append((char[]) obj);

        else if (obj instanceof byte[])
            append((byte[]) obj);

        else {
            // Unsupported type
            String prefix = this.getClass().getName() + ".append(Object)";
            // Unsupported types are rejected rather than converted with toString().
            throw new IllegalArgumentException(prefix + ": " +
                "Unsupported type " + obj.getClass().getName());
        }
    }

    /**
     * Append one string.
     */
    @Override
    public abstract void append(String str);

    /**
     * Append the given byte.
     */
    @Override
    public abstract void append(byte b);

    /**
     * Append the given integer.
     */
    @Override
    public abstract void append(int i);

    /**
     * Append the given long.
     */
    @Override
    public abstract void append(long l);

    /**
     * Append the given char.
     */
    @Override
    public abstract void append(char c);

    /**
     * Append the 'new String(char[])' representation of the given char[].
     */
    @Override
    public final void append(char[] chArr) {

        // Null or empty arrays are skipped, so no zero-length String reaches append(String).
        if (chArr == null || chArr.length <= 0)
            return;

        append(new String(chArr));
    }

    /**
     * Append the given byte[].
     */
    @Override
    public abstract void append(byte[] bArr);

    /**
     * Invoke prior to a compound append.
     */
    @Override
    public abstract void startAppend();

    /**
     * Invoke upon finishing a compound append.
     */
    @Override
    public abstract void endAppend();

    /**
     * Get the current aggregate appended length.
     */
    @Override
    public abstract long length();

    @Override
    public abstract void clear();

    @Override
    public abstract int output(Writer writer) throws IOException;

    @Override
    public abstract int output(OutputStream os) throws IOException;
}
