package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.util.IntValueAccumulator;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Resolves the template Fragments using the specified context.
 * This step basically grabs all these raw bytes that are described by
 * {@link Fragment#getOffset() mOffset} and {@link Fragment#getLength() mLength}
 * and maps them to a {@link OutputValue Value} of this fragment. It does not
 * do any rendering and/or processing present in the raw bytes (e.g. it does
 * not process Velocity expressions, which is done by a different step).
 */
public class JustResolveTemplateRenderingStep extends ResolveTemplateRenderingStepBase {

    private static final String CLASS_NAME;

    private static final Logger LOGGER;

    static {
        CLASS_NAME = JustResolveTemplateRenderingStep.class.getName();

        LOGGER = LoggerFactory.getLogger( JustResolveTemplateRenderingStep.class );
    }

    /**
     * Name of this rendering step.
     */
    public static final String STEP_NAME = "resolve-template";


    /**
     * Gets the name of this rendering step.
     *
     * @return  the name of this rendering step.
     */
    public String getStepName() {
        return STEP_NAME;
    }

    /**
     * Resolves the template fragments using the specified context.
     *
     * @param context   - context for resolving the template.
     * @param template  - template to resolve.
     */
    protected void doExecute( OutputContext context, Template template )
        throws TemplateRenderingException {
        resolve( context, template );
    }

    /**
     * Resolves/binds the template Fragments using the specified context.
     * This method calls {@code resolveFragment(...)}
     * for all fragments in the template.
     *
     * @param context   - binder used for resolving values.
     * @param template  - the template to resolve/bind using the specified context.
     */
    private void resolve( OutputContext context, Template template ) {
        String location = CLASS_NAME + ".resolve(OutputContext, Template)";

        final boolean debugEnabled = LOGGER.isDebugEnabled();

        // Seeded with -1 so the no-progress check cannot fire before the first pass, because -1
        // never equals the initial 0.
        int lastTotalUnresolvedCount = -1;
        int totalUnresolvedCount = 0;
        IntValueAccumulator countHolder = new IntValueAccumulator( 0 );

        // Set to hold the list of unresolved fragments for debugging
        Set<Fragment> unresolvedFragments = null;
        if( debugEnabled ) {
            unresolvedFragments = new LinkedHashSet<>();
        }

        // Fragments are resolved by their order in the template, in repeated passes,
        // until no fragment reports unresolved values.

        int pass = 0;
        boolean possibleInfiniteLoop = false;

        do {
            // Infinite-loop check (based on no-progress)
            if( lastTotalUnresolvedCount == totalUnresolvedCount ) {
                possibleInfiniteLoop = true;
                break;
            }

            // Each pass counts from zero, so totals are compared per pass, not cumulatively.
            countHolder.reset();
            ++pass;
            Iterator<Fragment> it = template.fragmentsIterator();
            while( it.hasNext() ) {
                Fragment fragment = it.next();
                // A fragment reporting 0 adds nothing. Only positive counts keep the loop going.
                int unresolvedCount = resolveFragment( context, fragment );
                if( unresolvedCount > 0 ) {
                    if( debugEnabled ) {
                        // The set accumulates across passes, so the logged set may include
                        // fragments that a later pass resolved.
                        unresolvedFragments.add( fragment );
                    }
                    countHolder.add( unresolvedCount );
                }
            }

            lastTotalUnresolvedCount = totalUnresolvedCount;
            totalUnresolvedCount = countHolder.getValue();
            if( debugEnabled ) {
                String msg = String.format(
                    "pass=%d; lastTotalUnresolvedCount=%d; totalUnresolvedCount=%d",
                    pass, lastTotalUnresolvedCount, totalUnresolvedCount
                );
                LOGGER.debug( location + ": " + msg);
            }
        } while( totalUnresolvedCount > 0 );

        if( possibleInfiniteLoop ) {
            String msg = location + ": " +
                String.format(
                    "DETECTED INFINITE LOOP at pass=%d; totalUnresolvedCount=%d.",
                        pass, totalUnresolvedCount
                ) +
                ((debugEnabled) ? " Unresolved fragments {" + unresolvedFragments +"}" : "")
            ;

            LOGGER.error( msg );
            // Thrown as IllegalStateException, not TemplateRenderingException. The unresolved
            // fragment list appears in the message only when debug logging is on.
            throw new IllegalStateException( msg );
        }
    }
}
