package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link Template} interface.
 */   
abstract class TemplateBase implements Template 
{
    // ---------------------- CLASS
    private static final String
    CLASS_NAME = TemplateBase.class.getName();

    private static final Logger
    LOGGER = LoggerFactory.getLogger(TemplateBase.class);

    /**
     * Compares instead of subtracting, so offsets near Long.MAX_VALUE cannot overflow.
     * Collections.sort is stable, so equal offsets keep insertion order.
     */
    private static final Comparator<Fragment> 
    FRAGMENT_COMPARATOR = new Comparator<Fragment>() {
        public int compare(Fragment o1, Fragment o2) {
        	long offset1 = o1.getOffset();
        	long offset2 = o2.getOffset();
        	if (offset1 < offset2) return -1;
        	if (offset1 > offset2) return 1;
            return 0;
        }
    };

    // ---------------------- INSTANCE

	private boolean
	mInitialized = false;

	private int
	mCounter = 0;

	private List<Fragment>
    mFragments = new ArrayList<Fragment>(32);

    /**
     * Keyed by pseudo-id; validateFragment rejects a second fragment whose id is already present.
     */
    private final Map<String, Fragment>
    mIndexByPseudoId = new HashMap<String, Fragment>();

    /**
     * Protected to prevent instantiation from other packages.
     * This object typically constructed by a Template
     * {@link TemplateBuilder builder}.
     */
    protected TemplateBase() {
    }
    
	/**
	 * Lookup and return a fragment which has the pseudo-id
	 * specified by {@code pseudoId} argument.
     * 
     * @param pseudoId
     * @return the requested fragment. Can return null if no no-null
     * fragment with the requested pseudo-id is found in the template.
     */
    public Fragment getFragmentByPseudoId(String pseudoId) {
        return mIndexByPseudoId.get(pseudoId);
    }

    private void validateFragment(Fragment frag) 
    throws IllegalArgumentException {
    	
        final String METHOD_NAME =
        CLASS_NAME + ".validateFragment(Fragment)";
    	
	    if (frag == null) {
	    	throw new IllegalArgumentException(METHOD_NAME + ": " +
	        "null input fragment");
	    }
	    
	    String pseudoId = frag.getPseudoId();
	    Fragment existingFrag = mIndexByPseudoId.get(pseudoId);
	    if (existingFrag != null) {
	    	throw new IllegalArgumentException(METHOD_NAME + ": " +
	        "fragment with the same offset and length already in template." +
	        " Input fragment " + frag.toString());
	    }
	    
	    // Validate all the offsets and lengths.
	    // Note, that we don't care about pseudo-ids here
	    // (the code above verified that the pseudo-ids are unique
	    // within *this* template.
	    
	    for (Fragment curr : mFragments) {
	        // Each new fragment is checked against every existing one, so adding n fragments costs
	        // O(n²) intersection checks.
	        if (curr.intersects(frag)) {
	            throw new IllegalArgumentException(METHOD_NAME + ": " +
	            "fragment " + frag.toString() + 
	            " intersects with fragment " + curr.toString());
	        }
	    }
    }
    
    /**
     * Validate the fragment and, if everything is okay,
     * append it to this template.
     * 
     * @param frag
     */
    void addFragment(Fragment frag)
    throws IllegalArgumentException {
    	// Validation runs first, so a rejected fragment leaves both the list and the index
    	// unchanged.
    	validateFragment(frag);
    	this.appendFragment(frag);
    }
    
    private void appendFragment(Fragment frag) {
        int idx = mFragments.size();
        insertFragment(idx, frag);
    }

    /**
     * Insert the fragment at the given index of the fragments list.
     * 
     * @param idx
     * @param frag  
     */
    private void insertFragment(int idx, Fragment frag) {

        int keyCounter = mCounter;
        mCounter++;

        insertFragment(idx, keyCounter, frag);
    }

    private void insertFragment(int idx, int keyCounter, Fragment frag) {
        mFragments.add(idx, frag);
        String pseudoId = frag.getPseudoId();
        mIndexByPseudoId.put(pseudoId, frag);
        // Every inserted fragment gets this template via setTemplate, even if another template
        // holds it too, as with SpannerFragment.
        frag.setTemplate(this);
    }

    /**
     * Build (and return) the fragments filling the gaps from {@code offset}
     * to {@code offset + length} exclusive. For each gap between the
     * fragments of this template within that region, a new empty fragment
     * is created and inserted into this template.
     * 
     * @param offset of the beginning of the region
     * @param length of the region
     * @return the list of newly created gap fragments.
     *        Never returns null.
     */
    public List<Fragment> buildContinuousFragmentsList(
    long offset, long length
    ) {

        final String METHOD_NAME =
        CLASS_NAME + ".buildContiniousFragmentsList(long, long)";

        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug(METHOD_NAME + ": " + 
        	"for offset=" + offset + "; " +
            "length=" + length);
        }
        
        List<Fragment> result = new ArrayList<Fragment>(mFragments.size());
        long endOffset = (offset + length);
        long currOffset = offset;
        
        // size() is read again on each pass because gap inserts grow the list.
        for(int i = 0; i < mFragments.size(); i++) {
            // The fragments list is expected to be sorted by offset.
            Fragment currFrag = mFragments.get(i);
            long currFragOffset = currFrag.getOffset();
            long currFragEndOffset = (currFragOffset + currFrag.getLength());
            
            // Relies on offset order: the first fragment at or past the end stops the scan.
            if (endOffset <= currFragOffset) { // fully after end offset
            	break;
            } else if (currFragOffset < offset) {
            	// starts before the region; skip it
            	continue;
            }
            
            // A fragment that starts inside the region but ends past it aborts the whole call.
            if (currFragEndOffset > endOffset) {
                throw new IllegalArgumentException(METHOD_NAME + ": " +
                "fragment goes beyond the end: " +
                "; fragmentEnd=" + currFragEndOffset +
                "; endOffset=" + endOffset);
            } else {
                // E.g. currOffset=0 and a fragment at 15 gives a gap fragment [0,15).
                long currFragLength = (currFragOffset - currOffset);
                // Create a new empty fragment for the gap
                // before the current fragment.
            	if (currFragLength > 0) {
                    Fragment newFrag = new Fragment();
                    newFrag.setOffset(currOffset);
                    newFrag.setLength(currFragLength);
                    // The gap goes in at i and pushes currFrag to i+1. The next pass sees currFrag
                    // again, but currOffset is already at its end, so the gap is negative and
                    // nothing is added.
                    insertFragment(i, newFrag);
                    result.add(newFrag);
            	}
                currOffset = currFragEndOffset;
            }
        }// end for each fragment
        
        // Fill the gap between the last fragment
        // and the end of the region.
    	long currFragLength = (endOffset - currOffset);
        // Fragments past endOffset may still follow, so appending breaks the offset order. The
        // sort afterwards restores it.
        if (currFragLength > 0) {
            Fragment newFrag = new Fragment();
            newFrag.setOffset(currOffset);
            newFrag.setLength(currFragLength);
            this.appendFragment(newFrag);
            result.add(newFrag);
			// restore the ordering by offset after appending
			Collections.sort(mFragments, FRAGMENT_COMPARATOR);
        }
    	
        return result;
    }
    
    /**
     * Initialize this template: sort the fragments, initialize them,
     * fill the gaps between them with empty fragments and initialize
     * streaming. Calling it again after initialization does nothing.
     */
    void init() {

        final String METHOD_NAME =
        CLASS_NAME + ".init()";

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " +
            "entering. initialized=" + mInitialized);
        }
        if (mInitialized) return;
        
		// Sort the fragments by offset
		Collections.sort(mFragments, FRAGMENT_COMPARATOR);
        
    	// Fragments are sorted before init, and init runs before any gap fragments exist.
    	for (int i = 0; i < mFragments.size(); i++) {
    		Fragment curr = mFragments.get(i);
    		curr.init(this);
    	}

    	// Build continuous coverage of the whole template by
    	// creating and initializing empty fragments for the gaps.
        buildEndToEndContinuousFragmentsList();

        // Runs last so the streaming setup also sees the gap fragments.
        initStreaming();
        
        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug(METHOD_NAME + ": fragments list start");
            for (int i = 0; i < mFragments.size(); i++) {
            	Fragment currFrag = mFragments.get(i);
            	LOGGER.debug(METHOD_NAME + ": " + currFrag.toString());
            }
            LOGGER.debug(METHOD_NAME + ": fragments list end");
        }

        // Set only on success; after an exception init can run again.
        mInitialized = true;
     
    }// end init()

    private void buildEndToEndContinuousFragmentsList() {
        // With offset 0 the region ends exactly at Long.MAX_VALUE, so the trailing gap reaches
        // that value.
        List<Fragment> continuousForLength =
        this.buildContinuousFragmentsList(
        0, Long.MAX_VALUE);
        for (int i = 0; i < continuousForLength.size(); i++) {
            Fragment currFrag = continuousForLength.get(i);
            // Gap fragments were created after the init loop above, so they need their own init.
            currFrag.init(this);
        }
    }

    protected void initStreaming() {
        TemplateInitializer tmplInit = getTemplateInitializer();
    	// Passes an iterator over the live ArrayList. An initializer that adds fragments while
    	// iterating gets a ConcurrentModificationException.
    	tmplInit.initStreaming(this, mFragments.iterator());
    }

    public Iterator<Fragment> fragmentsIterator() {
        // Iterates the live list, not a copy, in offset order once init has run.
        return mFragments.iterator();
    }

    public abstract OutputValueCreator getDefaultValueCreator();

    public abstract PlaceholderResolverLocator getPlaceholderResolverLocator();

    protected abstract TemplateInitializer getTemplateInitializer();
}// end TemplateBase
