package com.braberix.output;

import com.braberix.common.type.Named;
import com.braberix.context.ValueGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of the different types of Placeholders.
 * <p>See {@link Template}.</p>
 */
public abstract class Placeholder extends Fragment
    implements ValueGetter<Object, OutputContext>, Named
{
    // Class variables

    /**
     * This class name as a String. For messages.
     */
    private static final String CLASS_NAME = Placeholder.class.getName();

    /**
     * Name of this Placeholder.
     */
    private String mName = "";

    /**
     * The pseudoIds of the Fragments this Placeholder depends on. This Placeholder
     * is resolved only after the output values of all those Fragments are resolved.
     */
    private List<String> mDependsOnPseudoIds = createDependsOnFragmentsList();

    /**
     * Bean getter for {@link #mName}.
     */
    @Override
    public String getName() {
        // Stays "" until setName is called. setName never stores null or a blank value.
        return mName;
    }

    /**
     * Bean setter for {@link #mName}.
     */
    public void setName(String name) {

        String prefix = CLASS_NAME + ".setName(String)";

        // Blank names are rejected, but an accepted name is stored untrimmed, so " a" and "a"
        // compare unequal.
        if (name == null || name.trim().length() <= 0)
            throw new IllegalArgumentException(prefix + ": " +
                "invalid null, empty, or all spaces input argument");

        this.mName = name;
    }

    @Override
    public boolean equals(Object object) {

        if (! super.equals(object))
            return false;

        if (object instanceof Placeholder == false)
            return false;

        Placeholder pHolder = (Placeholder) object;

        // mName is never null (initialised to "" and setName rejects null), so no null check is
        // needed.
        if (!this.mName.equals(pHolder.mName))
            return false;

        return true;
    }

    @Override
    protected CharSequence doSpecificPropsToString()
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append(super.doSpecificPropsToString());
        boolean isFirst = false;

        // name
        String name = getName();
        sb.append(",").append("name:'").append(name).append("'");
        isFirst = false;

        // dependsOnFragments
        Iterator itDependsOn = mDependsOnPseudoIds.iterator();
        // The dependsOnFragments section is left out entirely when the list is empty.
        if (itDependsOn.hasNext()) {
            sb.append(",").append("dependsOnFragments:[");
            isFirst = true;
            String pseudoId = null;
            while (itDependsOn.hasNext()) {
                pseudoId = (String) itDependsOn.next();
                if (!isFirst)
                    sb.append(",");
                sb.append(pseudoId);
                isFirst = false;
            }
            sb.append("]");
        }

        // formatter
        OutputValueFormatter formatter = getFormatter();
        sb.append(",").append("formatter:");
        sb.append((formatter != null) ? formatter.toString() : "null");

        return sb.toString();
    }

    /**
     * @return a new instance of a List for the pseudoIds of the fragments that
     * this Placeholder depends upon.
     */
    protected List<String> createDependsOnFragmentsList() {
        // This is called from a field initialiser, which runs before any subclass constructor
        // body, so an override must not rely on subclass fields.
        return new ArrayList<String>();
    }

    /**
     * @return The dependency List: a List of pseudoIds for each Fragment that
     * this Placeholder instance depends on.
     *
     * @see #mDependsOnPseudoIds
     */
    public List<String> getDependsOnPseudoIds() {
        // Returns the live list, not a copy. Entries added through it bypass addDependency, so
        // neither dependency flag is set.
        return mDependsOnPseudoIds;
    }

    /**
     * Add a dependency. A dependency without a pseudoId is ignored.
     *
     * @param dependency The dependency. It is flagged as being a dependency,
     * and this Placeholder as having a dependency.
     */
    protected void addDependency(Fragment dependency) {

        // A null dependency throws NullPointerException here.
        String pseudoId = dependency.getPseudoId();

        // Blank pseudoIds are dropped because resolve() looks dependencies up by pseudoId.
        // Duplicates are not filtered, so a repeated pseudoId is counted twice while unresolved.
        if (pseudoId == null || pseudoId.trim().length() <= 0)
            return;

        // Lazy initialization of dependency list
        if (mDependsOnPseudoIds == null)
            mDependsOnPseudoIds = createDependsOnFragmentsList();

        mDependsOnPseudoIds.add(pseudoId);

        // Set the dependent fragment's 'is-a-dependency' flag
        this.hasDependency(true);  // This dependent fragment has dependencies
        // Both flags are set only after the pseudoId has been recorded; a dependency that was
        // ignored leaves them unchanged.
        dependency.isDependency(true);  // The dependency is a dependency
    }

    /**
     * The strategy used to format the value returned by the Placeholder's <tt>getValue()</tt>
     * method before that value is output.
     */
    private OutputValueFormatter mValueFormatter = null;
    public OutputValueFormatter getFormatter() {
        return mValueFormatter;
    }
    public void setFormatter(OutputValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    /**
     * The strategy for encoding the formatted value before that value is output.
     */
    private OutputValueEncoder mValueEncoder = null;
    public OutputValueEncoder getEncoder() {
        return mValueEncoder;
    }
    public void setEncoder(OutputValueEncoder encoder) {
        this.mValueEncoder = encoder;
    }

    /**
     * If true, <tt>getValue()</tt> returns the raw value previously stored in the
     * output context under this Placeholder's pseudoId, if there is one, instead of
     * invoking <tt>doGetValue()</tt>.
     * <p>Default: true</p>
     */
    private boolean mIsSnapshot = true;
    public boolean getIsSnapshot() {
        return mIsSnapshot;
    }
    public void setIsSnapshot(boolean isSnapshot) {
        mIsSnapshot = isSnapshot;
    }

    /**
     * Resolves this Placeholder once all of its dependencies are resolved: gets the
     * value, formats it, encodes it and appends it to this Placeholder's output value.
     *
     * @return The number of dependencies not yet resolved; 0 if this Placeholder
     * was resolved.
     */
    @Override
    public final int resolve(OutputContext outputContext)
        throws ValueResolvingException
    {
        String prefix = CLASS_NAME + ".resolve(OutputContext)";

        Object value = null;
        Template template = getTemplate();
        int numToBeResolved = 0;
        List<String> dependencies = getDependsOnPseudoIds();
        Fragment dependency = null;
        OutputValue outputValue = null;

        // Iterate over the dependency list looking for unresolved values
        if (dependencies.size() > 0) {
            Iterator<String> itDependsOn = dependencies.iterator();
            String pseudoId = null;

            while (itDependsOn.hasNext()) {
                pseudoId = itDependsOn.next();
                // Every listed pseudoId must name a fragment of this same template. A missing one
                // fails at once rather than counting as unresolved.
                dependency = template.getFragmentByPseudoId(pseudoId);
                if (dependency == null) {
                    String pHolderDesc = this.toString();
                    throw new ValueResolvingException(prefix + ": " +
                        pHolderDesc + ": " +
                        "depends on unexisting fragment with pseudoId=" + pseudoId);
                }

                // Is this dependency not yet resolved?
                if (!outputContext.retrieveValue(dependency).isResolved())
                    numToBeResolved++;
            }
        }

        // Nothing is appended while dependencies are outstanding; for example, 2 of 3 still
        // unresolved returns 2, and the caller must try again later.
        if (numToBeResolved > 0)
            return numToBeResolved;

        ///////////////////////////////////////
        // All dependencies resolved.
        // Begin the resolution process
        ///////////////////////////////////////

        // Total resolution process
        //   step 1: Get raw unformatted value
        //   step 2: transform using formatter
        //   step 3: encode using encoder
        //   step 4: append it to the output value
        value = getValue(outputContext);
        // Order matters: the formatter sees the raw value, and the encoder sees the formatted one.
        value = formatValue(outputContext, value);
        value = encodeValue(outputContext, value);

        outputValue = getOutputValue(outputContext);
        // endAppend() runs in finally, so the compound append is closed even when append throws,
        // e.g. for an unsupported value type.
        outputValue.startAppend();
        try {
            // With an OutputValueBase implementation, a null value here appends nothing.
            outputValue.append(value);
        }
        finally {
            outputValue.endAppend();
        }

        // Always 0 here, since any earlier non-zero count has already returned.
        return numToBeResolved;
    }

    /**
     * Retrieve this Placeholder's output value from the output context.
     *
     * @param outputContext
     *
     * @return
     */
    protected OutputValue getOutputValue(OutputContext outputContext) {

        return outputContext.retrieveValue(this);
    }

    /**
     * Store the given non-null raw value in the given output context under this
     * Placeholder's pseudoId.
     *
     * @param outputContext
     * @param value
     */
    protected void putRawValue(OutputContext outputContext, Object value) {

        if (value == null)
            return;

        // Null values are never stored, so in snapshot mode a null from doGetValue is recomputed
        // on every call.
        outputContext.put(getPseudoId(), value);

        return;
    }

    /**
     * Get the raw value stored in the output context for the given Placeholder.
     *
     * @param outputContext
     * @param pHolder
     *
     * @return
     */
    protected Object getRawValue(OutputContext outputContext, Placeholder pHolder) {

        Object value = null;

        if (pHolder != null)
            value = outputContext.get(pHolder.getPseudoId());

        return value;
    }

    /**
     * Encode the value using the configured encoder, if any.
     */
    protected Object encodeValue(OutputContext outputContext, Object value) {

        OutputValueEncoder encoder = getEncoder();

        if (encoder != null)
            value = encoder.encode(outputContext, value);

        return value;
    }

    /**
     * Format the value using the configured formatter, if any.
     */
    protected Object formatValue(OutputContext outputContext, Object value) {

        OutputValueFormatter formatter = getFormatter();

        if (formatter != null)
            value = formatter.format(outputContext, value);

        return value;
    }

    /**
     * Returns the stored raw value if {@link #mIsSnapshot} is set and one exists;
     * otherwise gets the value from <tt>doGetValue()</tt> and stores it.
     */
    @Override
    public final Object getValue(OutputContext outputContext)
        throws ValueResolvingException
    {
        Object value = null;

        // In snapshot mode the first non-null raw value is reused for later calls with the same
        // output context, so repeated uses of this placeholder get the same value.
        if (getIsSnapshot()) {

            value = getRawValue(outputContext, this);

            if (value != null)
                return value;
        }

        value = doGetValue(outputContext);

        // Stored even when snapshot mode is off, so getRawValue can still read the latest value.
        putRawValue(outputContext, value);

        return value;
    }

    /**
     * Subclass implementation of the getter of this Placeholder's raw value.
     */
    protected abstract Object doGetValue(OutputContext outputContext)
        throws ValueResolvingException;
}
