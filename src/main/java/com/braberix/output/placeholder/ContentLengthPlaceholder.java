package com.braberix.output.placeholder;

import com.braberix.output.Fragment;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputValue;
import com.braberix.output.Placeholder;
import com.braberix.output.Template;
import com.braberix.output.ValueResolvingException;
import com.braberix.output.formatter.LongToStringFormatter;

import java.util.Iterator;
import java.util.List;

/**
 * Specialized {@link Placeholder} to generate a string representation of the length of the content.
 * The template content the length of which will be returned is identified by a fragment
 * (portion of the response output template) starting at a specific position in the
 * response content (content offset) and extending an exact number of bytes (content length).
 * <p/>
 * Typically used when an API protocol header includes the length of the content, for example
 * Content-Length in HTTP.
 */
public class ContentLengthPlaceholder extends Placeholder
{
    //----------------------------------
    // Private properties and constants
    //----------------------------------

    private static final String CLASS_NAME = ContentLengthPlaceholder.class.getName();

    /**
     * One shared formatter instance serves as the default for every instance of this class.
     */
    private static final LongToStringFormatter FORMATTER = new LongToStringFormatter();


    //----------------
    // Configuration properties

    /** Offset of the content (body) within the output content where this placeholder will be used */
    private long mContentOffset = 0;

    /** Length of the content (body) as expected in the output content */
    private long mContentLength = 0;


    //----------------------------------
    // Construction
    //----------------------------------

    public ContentLengthPlaceholder() {
        // Set the default formatter for this placeholder.
        // This can be overriden with a different formatter if needed.
        setFormatter(FORMATTER);
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public long getContentOffset() {
        return mContentOffset;
    }

    public void setContentOffset(final long contentOffset)
    {
        final String MEMBER_NAME = CLASS_NAME + ".setContentOffset(long)";

        // Zero is a valid offset; only negative values are rejected.
        if (contentOffset < 0) {
            throw new IllegalStateException(MEMBER_NAME + ": " +
                "content offset argument is negative. Valid values are positive numbers or zero.");
        }
        mContentOffset = contentOffset;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public void setContentLength(final long contentLength)
    {
        final String MEMBER_NAME = CLASS_NAME + ".setContentLength(long)";

        // Zero is a valid length, so an empty body yields a dependency-free sum of 0.
        if (contentLength < 0) {
            throw new IllegalStateException(MEMBER_NAME + ": " +
                "content length argument is negative. Valid values are positive numbers or zero.");
        }
        mContentLength = contentLength;
    }


    //----------------------------------
    // Lifecycle
    //----------------------------------

    //------------------------
    // Initialization

    @Override
    protected void doInit(final Template template)
    {
        final String MEMBER_NAME = CLASS_NAME + ".doInit(Template)";

        // Repeated init calls must not rebuild the fragment list or record the same dependencies
        // twice.
        if (mInitialized) {
            return;
        }

        // The base init runs before the fragment scan so the template is in place when
        // dependencies are added.
        super.doInit(template);

        // Create a fragment for the expected content (offset and length).
        final Fragment expectedContentFrag = new Fragment();
        // The expected range spans offset through offset + length, e.g. offset 120 and length 35
        // span bytes 120 to 155.
        expectedContentFrag.setOffset(mContentOffset);
        expectedContentFrag.setLength(mContentLength);

        // Get all fragments of the content and find those that are part of the expected content.
        template.buildContinuousFragmentsList(mContentOffset, mContentLength);

        // Iterate all fragments of the content
        Iterator<Fragment> fragIter = template.fragmentsIterator();
        // Fragments fully outside the expected range are ignored. Those fully inside become
        // dependencies. A partial overlap fails the whole init.
        while (fragIter.hasNext()) {
            Fragment currFrag = fragIter.next();

            // Is this fragment contained in the expected content fragment or only intersect?
            if (expectedContentFrag.contains(currFrag)) {
                // All is good. Record the dependency on the fragment.
                addDependency(currFrag);
            }
            else if (expectedContentFrag.intersects(currFrag)) {
                // Throw an exception so that the configuration of content offset and content length can be fixed.
                throw new IllegalArgumentException(MEMBER_NAME + ": " +
                    "content fragment " + expectedContentFrag.toString() +
                    " intersects with fragment " + currFrag.toString());
            }
        }
    }


    //------------------------
    // Overrides

    @Override
    protected void doValidate() throws IllegalStateException
    {
        final String MEMBER_NAME = CLASS_NAME + ".doValidate()";

        // Re-checks the setters' rule in case the fields were set some other way.
        if (mContentOffset < 0) {
            throw new IllegalStateException(MEMBER_NAME + ": "
                + "invalid negative content offset=" + mContentOffset);
        }
        if (mContentLength < 0) {
            throw new IllegalStateException(MEMBER_NAME + ": "
                + "invalid negative content length=" + mContentLength);
        }
    }


    @Override
    protected CharSequence doSpecificPropsToString()
    {
        StringBuilder sb = new StringBuilder(128);

        // first, props of the super class
        sb.append(super.doSpecificPropsToString());

        // then our own props
        long contentOffset = getContentOffset();
        sb.append(",").append("contentOffset:").append(contentOffset);

        long contentLength = getContentLength();
        sb.append(",").append("contentLength:").append(contentLength);

        return sb;
    }


    /**
     * Calculates the length of the value the given fragment resolved into, as
     * reported by {@link OutputValue#length()}.
     *
     * @param context     The context to be used for retrieving the value of the fragment.
     * @param depFragment The fragment which value length to calculate.
     * @return The length of the fragment's resolved value.
     * @throws ValueResolvingException If the fragment's value is not resolved.
     */
    protected long calcContentLength(OutputContext context, Fragment depFragment)
    {
        OutputValue output = context.retrieveValue(depFragment);
        // The dependent fragments must already be resolved when this placeholder is evaluated. An
        // unresolved one aborts the value rather than producing a short count.
        if (!output.isResolved()) {
            // The fragment is expected to be resolved. Throw a ValueResolvingException.
            String errorMessage = "Fragment " + depFragment.toString() +
                    " is expected to be resolved but is not";
            throw new ValueResolvingException(errorMessage);
        }

        // This is the resolved value's own length, not the fragment's configured template length.
        long valueLength = output.length();

        return valueLength;
    }


    //------------------------
    // Implementation

    @Override
    protected Long doGetValue(OutputContext context)
    {
        // Sum up the lengths of the dependencies (the fragments contained in the expected content).
        Template template = getTemplate();
        // Only fragments recorded during init are summed. With none, the result is 0.
        List<String> depFragPseudoIds = getDependsOnPseudoIds();
        long totalContentLength = 0;

        for (String pseudoId : depFragPseudoIds) {
            Fragment currFrag = template.getFragmentByPseudoId(pseudoId);
            long currFragContentLen = calcContentLength(context, currFrag);

            // E.g. dependencies resolving to 10 and 25 give a content length of 35.
            totalContentLength += currFragContentLen;
        }

        return totalContentLength;
    }

}
