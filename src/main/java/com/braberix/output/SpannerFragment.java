package com.braberix.output;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A fragment that spans a continuous set of other fragments.
 * The fragments passed in via {@link #setFragments(Iterable)} must be
 * fully contained in this fragment. On initialization, a template is
 * built from them (filling any gaps with empty fragments) and the
 * resulting continuous list of fragments, clipped to the bounds of this
 * fragment, is what this fragment resolves.
 */  
public class SpannerFragment extends Fragment {

    private static final Class<?>
    CLASS = SpannerFragment.class;

    private static final String
    CLASS_NAME = CLASS.getName();

    /**
     * The references fragments covered by this spanning 
     * {@code SpannerFragment}.
     */
    private Iterable<Fragment>
    mFragments = null;

    /**
     * The flat list of all the continuous fragments from {@link #mFragments}
     * initialized in the {@link #doInit(Template)} method.
     */
    private List<Fragment>
    mContinuousFragments = null;

	public SpannerFragment() {
    }

    public Iterable<Fragment> getFragments() {
        return mFragments;
    }

    public void setFragments(Iterable<Fragment> fragments) {
    	mFragments = fragments;
    }

    @Override
    protected void doInit(Template template) {

        final String METHOD_NAME =
        CLASS_NAME + ".doInit(Template)";

        // Returns early once mInitialized is set, so a second call skips both super.doInit and the
        // rebuild of mContinuousFragments.
        if (mInitialized)
            return;
        super.doInit(template);
        // Build a template with the same settings as the given one.
        TemplateBuilder tmplBldr =
        new TemplateBuilder(template);

        // With fragments that are inside this collapsed fragment.
        Iterable<Fragment> fragments = getFragments();

        // Null entries are skipped. Any other fragment that is not fully inside this one aborts
        // initialization. The builder does not copy the template initializer, so build() falls
        // back to StreamedTemplateInitializer.
        if (fragments != null) {
            for (Fragment curr : fragments) {
                if (curr == null) continue;
                if (contains(curr)) {
                	tmplBldr.addFragment(curr);
                } else {
                    // Note: curr might overlap with this fragment,
                    // but definitely not completely contained in it.
                    throw new IllegalArgumentException(
                    METHOD_NAME + ": " +
                    "content fragment " + curr.toString() + 
                    " is not fully contained in this placeholder " +
                    toString());
                }
            }
        }

        // The built template may also contain gap-filling
        // fragments in addition to the ones we have just added.
        Template t = tmplBldr.build();

        // build() fills the nested template from 0 to Long.MAX_VALUE with gap fragments, so the
        // first and last entries usually reach past this fragment and are clipped below. E.g.
        // this=[10,30) holding [15,20): the template yields [0,15), [15,20), [20,MAX), and the
        // result is [10,15), [15,20), [20,30). With no fragments, the single gap [0,MAX) is
        // clipped to exactly this range.
        long offset = getOffset();
        long length = getLength();
        long endOffset = offset + length;

        mContinuousFragments = new LinkedList<Fragment>();

        Iterator<Fragment>
        iter = t.fragmentsIterator();

        while (iter.hasNext()) {
            Fragment currFrag = iter.next();

            // A fragment with exactly this range passes this test first and is kept unchanged.
            // Every passed-in fragment passed contains() above, so only gap fragments reach the
            // clipping branches, which change them in place.
            if (contains(currFrag)) {
            	mContinuousFragments.add(currFrag);
            } else if (currFrag.contains(this)) {
                // The fragment covers this placeholder;
                // clip it to this placeholder's bounds.
                currFrag.setOffset(offset);
                currFrag.setLength(length);
                mContinuousFragments.add(currFrag);
            } else {
                // Now account for the fact that currFrag could
                // intersect with this placeholder.
                long currLength = currFrag.getLength();
                long currOffset = currFrag.getOffset();
                long currEndOffset = currOffset + currLength;
                if (this.isOffsetAfter(currFrag)) {
                    // A non-positive len means currFrag ends at or before this fragment's start,
                    // so it is dropped.
                    long len = currEndOffset - offset;
                    if (len > 0) {
                        currFrag.setLength(len);
                        currFrag.setOffset(offset);
                        mContinuousFragments.add(currFrag);
                    }
                } else if (this.isOffsetBefore(currFrag)) {
                    // A non-positive len means currFrag starts at or after this fragment's end, so
                    // it is dropped.
                    long len = endOffset - currOffset;
                    if (len > 0) {
                        // No need to adjust the offset
                        // since the fragment starts
                        // within this placeholder.
                        currFrag.setLength(len);
                        mContinuousFragments.add(currFrag);
                    }
                } else { // Not possible
                    throw new IllegalStateException(
                    METHOD_NAME + ": " +
                    "this can't be!" + 
                    " We should have covered all intersection cases" +
                    " for this placeholder " + toString() +
                    " and fragment " + currFrag);
                }
            }
        }// end while
        
    }// end doInit()

    @Override
    protected CharSequence doSpecificPropsToString() {

        StringBuilder toString = new StringBuilder(128);
        toString.append(super.doSpecificPropsToString());

        toString.append(",");

        toString.append("continuousFragments:");
        toString.append("[");
        int i = 0;

    	// Before doInit the list is null, and only the brackets are printed.
    	if (mContinuousFragments != null) {
            for (Fragment frag : mContinuousFragments) {
                if (i > 0) toString.append(",");
                toString.append(frag);
                i++;
            }
    	}

        toString.append("]");

        return toString;
    }

    /**
     * Just call {@link Fragment#resolve(OutputContext)} on the spanned
     * fragment. Subclasses can override this method to perform other
     * operations around resolving the spanned fragment.
     * 
     * @param outputCtx
     * @param spannedFrag one of the spanned fragments which
     *        are resolved by this fragment.
     * @return the value of resolved length
     */
    protected int resolveSpannedFragment(OutputContext outputCtx, Fragment spannedFrag) {
        return spannedFrag.resolve(outputCtx);
    }

    /**
     * This method resolves all the {@link #mContinuousFragments}.
     * Every one of these spanned fragments is resolved
     * using {@link #resolveSpannedFragment(OutputContext, Fragment)}.
     * @param outputCtx 
     * @return total resolved length of all the spanned fragments
     * @throws ValueResolvingException 
     */
    protected int resolveAll(OutputContext outputCtx) 
    throws ValueResolvingException {

        int totalResolvedLength = 0;

    	// Before doInit the list is null, so nothing is resolved and 0 is returned.
    	if (mContinuousFragments != null) {
            for (Fragment spannedFrag : mContinuousFragments) {
                int len = resolveSpannedFragment(outputCtx, spannedFrag);
                totalResolvedLength += len;
            }
    	}

        return totalResolvedLength;
    }

    /**
     * Resolve the whole fragment (spanner fragment resolves only the spanned
     * fragments {@link #mContinuousFragments}).
     */
    public int resolve(OutputContext outputCtx) throws ValueResolvingException {
        // Does not call super.resolve; the output comes only from the spanned pieces, in offset
        // order.
        return this.resolveAll(outputCtx);
    }

}// end SpannerFragment
