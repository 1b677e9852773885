package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a part of the {@link com.braberix.output.Template template} to
 * be rendered as a process-able part of a response (message).
 *
 * This is the base class to be extended with specific subclasses based
 * on individual payload type. It may have {@link #getFullDependenciesList() dependencies}
 * on other fragments.
 *
 * @see com.braberix.output.Template
 */
public class Fragment {

    private static final Class<?> CLASS = Fragment.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /**
     * Zero-based character offset in the template where this fragment begins.
     */
    private long mOffset = 0;

    /**
     * Length (in characters) of the Fragment.
     */
    private long mLength = 0;

    /**
     * Tells whether this instance has been initialized or not.
     */
    protected boolean mInitialized = false;

    /**
     * Parent template of this instance.
     */
    private Template mTemplate = null;

    /**
     * Tells whether this fragment is a dependency of another fragment.
     */
    private boolean mIsDependency = false;

    /**
     * Tells whether this fragment has dependencies.
     */
    private boolean mHasDependency = false;

    /**
     * Tells whether this fragment is marked as "streamable". If so, its
     * {@code OutputValue} instance will have input and output streams and
     * will implement the Streaming API in {@code OutputValue}.
     */
    private boolean mIsStreamable = false;

    /**
     * List of fragments that this fragment depends on. The list might be
     * deep (i.e. includes nested dependencies).
     */
    private List<Fragment> mFullDependenciesList = null;

    /**
     * Name of the charset to use for rendering the final value.
     * If not specified, then {@link #getTemplate() template} default
     * charset will be used.
     */
    private String mCharsetName = null;

    /**
     * Creates the output value for the context. If not specified,
     * then either {@link #getTemplate() template} default value creator
     * (if set) or {@link OutputContext#getOutputValueCreator() context's}
     * will be used.
     */
    private OutputValueCreator mValueCreator = null;


    /**
     * Default constructor.
     */
    public Fragment() {
        // init with unmodifiable empty list
        mFullDependenciesList = Collections.emptyList();
        // Callers of getFullDependenciesList() get a read-only empty list, never null, until a
        // list is set.
        mFullDependenciesList = Collections.unmodifiableList(mFullDependenciesList);
    }

    /**
     * Gets the {@link com.braberix.output.Template template} that this
     * instance belongs to.
     *
     * @return the {@link com.braberix.output.Template template}
     *         that this instance belongs to.
     */
    public Template getTemplate() {
        return mTemplate;
    }

    /**
     * Sets the {@link com.braberix.output.Template template} that this
     * instance belongs to.
     *
     * @param template  - the {@link com.braberix.output.Template template}
     *                    that this intance belongs to.
     */
    public void setTemplate(Template template) {
        mTemplate = template;
    }

    /**
     * Tells if this fragment is a dependency of another fragment or not.
     *
     * @return {@code true} if this fragment is a dependency of another
     *         fragment; {@code false} otherwise.
     */
    public boolean isDependency() {
        return mIsDependency;
    }

    /**
     * Sets/unsets the flag that marks this fragment as a dependency of
     * another fragment.
     *
     * @param isDependency  - {@code true} if this fragment is a dependency
     *                        of another fragment; {@code false} otherwise.
     */
    public void isDependency( boolean isDependency ) {
        mIsDependency = isDependency;
    }

    /**
     * Tells if this fragment has dpendencies or not.
     *
     * @return {@code true} if this fragment has dependencies.
     */
    public boolean hasDependency() {
        return mHasDependency;
    }

    /**
     * Sets/unsets the flag that marks this fragment as having dependencies.
     *
     * @param hasDependency - {@code true} if this fragment has dependencies.
     */
    public void hasDependency( boolean hasDependency ) {
        mHasDependency = hasDependency;
    }

    /**
     * Tells if this fragment is marked as "streamable".
     *
     * @return {@code true} if this fragment is marked as "streamable".
     */
    public boolean isStreamable() {
        return mIsStreamable;
    }

    /**
     * Sets/unsets the flag that marks this fragment as "streamable".
     *
     * @param streamable    - {@code true} to marks this fragment as
     *                        "streamable".
     */
    public void isStreamable( boolean streamable ) {
        mIsStreamable = streamable;
    }

    /**
     * Sets the list of fragments that this fragment depends on. The list might
     * be deep (i.e. includes nested dependencies). Once set, the list will
     * become read-only. If the method is called more than once, the *last
     * assigned* list will override the current one. If the input value is
     * null then this method will not do anything.
     *
     * @param list  - the list of fragments that this fragment depends on.
     */
    public void setFullDependenciesList( List<Fragment> list ) {
        if( list != null ) {
            // The wrapper is a view, not a copy: later changes the caller makes to the passed list
            // still show through, but users of this fragment cannot modify it. A null argument
            // keeps the previous list.
            mFullDependenciesList = Collections.unmodifiableList( list );
        }
    }

    /**
     * Gets the deep list of fragments that this fragment depends on. The list
     * consists of all dependencies that are directly or recursively required by
     * this fragment.
     *
     * @return deep list of fragments that this fragment depends on.
     */
    public List<Fragment> getFullDependenciesList() {
        return mFullDependenciesList;
    }

    /**
     * Gets the name of the charset to use for rendering this instance. If not
     * specified, then {@link #getTemplate() template} default charset will be
     * used.
     *
     * @return the name of the charset to use for rendering this instance.
     */
    public String getCharsetName() {
        return mCharsetName;
    }

    /**
     * Sets the name of the charset to use for rendering this instance. If not
     * specified, then {@link #getTemplate() template} default charset will be
     * used.
     *
     * @param charsetName   - the name of the charset to use for rendering this
     *                        instance.
     *
     * @see java.nio.charset.StandardCharsets
     */
    public void setCharsetName( String charsetName ) {
        String location = CLASS_NAME + ".setCharsetName(String charsetName)";

        // NOTE: ensure we got a valid value or will raise an exception
        // when trying to use this value
        if( charsetName != null ) {
            try {
                // Called only for its check: Charset.forName throws for a malformed or unsupported
                // name, and would throw for null too, which is why null skips this block.
                Charset.forName( charsetName );
            } catch( IllegalCharsetNameException ice ) {
                LOGGER.error( location + ": " +
                    "charsetName='" + charsetName + "' caused " + ice.toString() +
                    ". Continuing with null value" );
                // An invalid name is logged and dropped instead of thrown, so rendering falls back
                // to the template's or the context's charset (see OutputCharset).
                charsetName = null;
            } catch( UnsupportedCharsetException uce ) {
                LOGGER.error( location + ": " +
                    "charsetName='" + charsetName + "' caused " + uce.toString() +
                    ". Continuing with null value" );
                charsetName = null;
            }
        }

        mCharsetName = charsetName;
    }

    /**
     * Performs subclass-specific initialization of this instance.
     * Sub-classes may override to insert custom init logic.
     * <p/>
     * A subclass must not call this method directly.
     *
     * @param template  - the parent template that this fragment is part of.
     * @throws IllegalStateException if required initialization data is missing
     *         or invalid.
     */
    protected void doInit( Template template )
            throws IllegalStateException {
        // NOTE: no op; subclasses should override to customize.
    }

    /**
     * Initializes this instance.
     *
     * @param template  - the parent template that this fragment is part of.
     * @throws IllegalStateException if required initialization data is missing
     *         or invalid.
     */
    public final void init( Template template )
            throws IllegalStateException {
        // Order matters: the subclass sets up its state first, then validate() checks it. If
        // either throws, mInitialized is not set by this call.
        doInit( template );
        validate();
        mInitialized = true;
    }

    /**
     * Performs subclass-specific validation logic.
     * <p/>
     * A subclass must not call this method directly.
     */
    protected void doValidate()
            throws IllegalStateException {
        // NOTE: no op; subclasses should override to customize.
    }

    /**
     * Performs the default and subclass-specific validation logic.
     */
    protected final void validate()
            throws IllegalStateException {
        String location = CLASS_NAME + ".validate()";

        // Same non-negative rule the setters enforce, checked again here before the
        // subclass-specific checks run.
        if( mOffset < 0 ) {
            throw new IllegalStateException( location + ": " +
                "invalid negative offset=" + mOffset );
        }

        if( mLength < 0 ) {
            throw new IllegalStateException( location + ": " +
                "invalid negative length=" + mLength);
        }

        // Runs only after the base range checks pass, so subclasses may rely on a non-negative
        // offset and length.
        doValidate();
    }

    /**
     * Returns this fragment ID. The returned value is unique within the
     * current instance.
     *
     * @return this fragment ID. The returned value is unique within the
     *         current instance.
     */
    public String getPseudoId() {
        // Uses Object's identity hash (super.hashCode), not the overridden hashCode, so two
        // fragments that are equal by offset and length still get different ids and so separate
        // values in OutputContext#getOutputValues(). Example: offset 12, length 5 gives "12_5@"
        // followed by the identity hash in hex.
        return getOffset() + "_" + getLength() + "@" + Integer.toHexString(super.hashCode() );
    }

     /**
     * Gets the starting offset of this Fragment in its template.
     *
     * @return the starting offset of this Fragment in its template.
     */
    public long getOffset() {
        return mOffset;
    }

    /**
     * Sets the starting offset of this Fragment in its template.
     *
     * @param offset    - the starting offset of this Fragment in its template.
     */
    public void setOffset( long offset ) {
        String location = CLASS_NAME + ".setOffset(long)";

        if( offset < 0L ) {
            throw new IllegalArgumentException( location + ": " +
                "invalid negative parameter" );
        }
        mOffset = offset;
    }

    /**
     * Gets the number of characters in this Fragment.
     *
     * @return the number of characters in this Fragment.
     */
    public long getLength() {
        return mLength;
    }

    /**
     * Sets the number of characters in this Fragment.
     *
     * @param length    - the number of characters in this Fragment.
     */
    public void setLength( long length ) {
        String location = CLASS_NAME + ".setLength(long)";

        if( length < 0L ) {
            throw new IllegalArgumentException( location + ": " +
                "invalid negative parameter" );
        }
        mLength = length;
    }

    /**
     * Gets this instance's value creator.
     *
     * @return this instance's value creator.
     */
    public OutputValueCreator getValueCreator() {
        return mValueCreator;
    }

    /**
     * Sets this instance's value creator.
     *
     * @param valueCreator  - this instance's value creator.
     */
    public void setValueCreator( OutputValueCreator valueCreator ) {
        mValueCreator = valueCreator;
    }

    /**
     * Tells whether the starting offset of this Fragment is before
     * the input Fragment's offset.
     *
     * @param fragment  - a Fragment to compare to.
     * @return {@code true} if the starting offset of this Fragment is before
     * the input Fragment's offset.
     *
     * @throws IllegalArgumentException if the input parameter is {@code null}.
     */
    public boolean isOffsetBefore( Fragment fragment ) {
        String location = CLASS_NAME + ".isOffsetBefore(Fragment)";

        if( fragment == null ) {
            throw new IllegalArgumentException( location + ": " +
                "null input fragment" );
        }

        // Strict comparison: fragments at the same offset are neither before nor after each other.
        // Length is ignored.
        if( mOffset < fragment.mOffset ) {
            return true;
        }
        return false;
    }

    /**
     * Tells whether the starting offset of this Fragment is after
     * the input Fragment's offset.
     *
     * @param fragment  - a Fragment to compare to.
     * @return {@code true} if the starting offset of this Fragment is after
     *         the input Fragment's offset.
     *
     * @throws IllegalArgumentException if the input parameter is {@code null}.
     */
    public boolean isOffsetAfter( Fragment fragment ) {
        String location = CLASS_NAME + ".isOffsetAfter(Fragment)";

        if( fragment == null ) {
            throw new IllegalArgumentException( location + ": " +
                "null input fragment" );
        }

        if( fragment.mOffset < mOffset ) {
            return true;
        }
        return false;
    }

    /**
     * Tets if this fragment contains the input fragment {@code other}
     * or not.
     *
     * @param other {@code Fragment} instance to test.
     *
     * @return {@code true} if this fragment contains the input fragment
     *         {@code other}.
     */
    public boolean contains( Fragment other ) {
        if( other == null ) {
            return false;
        }

        // End offsets are exclusive (offset + length). Both bounds are inclusive here, so a
        // fragment contains itself and contains a zero-length fragment at either edge. Example:
        // offset 10, length 10 (end 20) contains offset 20, length 0.
        long ourEndOffset = this.mOffset + this.mLength;
        long theirEndOffset = other.mOffset + other.mLength;
        if( (this.mOffset <= other.mOffset) && (theirEndOffset <= ourEndOffset) ) {
            return true;
        }

        return false;
    }

    /**
     * Tests if this fragment is inside the input fragment {@code other}
     * or not. A fragment is considered inside another fragment if it starts
     * after the {@code other} fragment's offset and ends before the
     * {@code other} fragment's end offset. A fragment is <b>not</b>
     * considered <i>inside</i> itself.
     *
     * @param other {@code Fragment} instance to test.
     *
     * @return {@code true} if this fragment is inside the input fragment
     *         {@code other}.
     */
    public boolean isInside( Fragment other ) {
        if( other == null ) {
            return false;
        }

        long ourEndOffset = this.mOffset + this.mLength;
        long theirEndOffset = other.mOffset + other.mLength;
        // Both bounds are strict, unlike contains(), so sharing a start or an end disqualifies.
        // Example: offset 10, length 10 (end 20) is inside offset 5, length 20 (end 25), but not
        // inside offset 10, length 15.
        if( (other.mOffset < this.mOffset) && (ourEndOffset < theirEndOffset) ) {
            return true;
        }

        return false;
    }

    /**
     * Tests if this instance intersects the given {@code other}
     * {@code Fragment}, that is, they're not disjoint.
     *
     * @param other the {@code Fragment} to test with.
     * @return {@code true} if this {@code Fragment} intersects this
     *         {@code other} {@code Fragment}, {@code false} otherwise.
     */
    public boolean intersects( Fragment other ) {
        if( other == null ) { return false; }

        long myOffset = this.getOffset();
        long myEndOffset = myOffset + this.getLength();
        long otherOffset = other.getOffset();
        long otherEndOffset = otherOffset + other.getLength();

        // Ranges are half-open, so touching fragments do not intersect: offset 0 length 10 (end
        // 10) and offset 10 length 5 give false. A zero-length fragment strictly inside the other
        // range does count, e.g. offset 5 length 0 against 0..10.
        return ( otherEndOffset > myOffset && otherOffset < myEndOffset );
    }

    @Override
    public boolean equals(Object other) {
        // Equality uses offset and length only. Class, template, flags and dependencies are
        // ignored, so fragments of different subclasses spanning the same range are equal. A null
        // argument fails instanceof and returns false.
        if( !(other instanceof Fragment) ) { return false; }

        Fragment that = (Fragment)other;
        return ((this.mOffset == that.mOffset) && (this.mLength == that.mLength));
    }

    @Override
    public int hashCode() {
        // Consistent with equals() because it hashes the same two fields. Example: offset 3,
        // length 4 gives (17*31+3)*31+4 = 16434. The long is then truncated to its low 32 bits.
        long hash = 17;

        hash = hash * 31 + mOffset;
        hash = hash * 31 + mLength;

        return (int)hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);

        sb.append( this.getClass().getSimpleName() ).append( "={" );

        long offset = getOffset();
        sb.append("offset:").append(offset);
        long length = getLength();
        sb.append(",").append("length:").append(length);

        sb.append(",").append("initialized:").append(mInitialized);

        boolean hasDep = hasDependency();
        sb.append(",").append("hasDependency:").append(hasDep);

        boolean isDep = isDependency();
        sb.append(",").append("isDependency:").append(isDep);

        boolean streamable = isStreamable();
        sb.append(",").append("isStreamable:").append(streamable);

        // Appended right after isStreamable with no separator, so overrides should begin their
        // text with a comma. A null or empty result adds nothing.
        CharSequence specificProps = doSpecificPropsToString();
        if( specificProps != null ) {
            sb.append( specificProps );
        }
        sb.append( "}" );

        return sb.toString();
    }

    /**
     * Gets the properties of subclasses in {@code String} format.
     * Does nothing (returns an empty String) by default. Custom subclasses
     * should override.
     *
     * @return properties of subclasses in {@code String} format.
     */
    protected CharSequence doSpecificPropsToString() {
        return "";
    }

    /**
     * Resolves the output rendering of this Fragment and sets it as the
     * the value for this fragment.
     *
     * @param context   - the output context.
     * @return  the count of "unresolved" Fragments, which equals 0 (zero).
     */
    public int resolve( OutputContext context )
        throws ValueResolvingException {

        // Always 0: a plain fragment copies raw chunks and has nothing left to resolve.
        int unresolvedCount = 0;

        // Chunks are byte[] or String by source; append(Object) dispatches on each one's type.
        Iterator<Object> it =
            context.getRawOutput().chunkIterator( this.getOffset(), this.getLength() );

        // When no chunk is available this returns before retrieveValue(), so no value is created
        // or cached for this fragment.
        if( !it.hasNext() ) { return 0; }

        // Returns the value cached under this fragment's pseudo-id, or creates it, so repeated
        // passes reuse the same value.
        OutputValue val = context.retrieveValue( this );

        // Every chunk is appended between startAppend() and endAppend(). A do-while is used
        // because hasNext() was already confirmed above.
        val.startAppend();

        do {
            val.append( it.next() );
        } while( it.hasNext() );

        val.endAppend();

        return unresolvedCount;
    }

}
