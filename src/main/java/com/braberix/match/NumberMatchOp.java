package com.braberix.match;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The base class for number match operations.
 */
public abstract class NumberMatchOp {

    private static final String CLASS_NAME = NumberMatchOp.class.getName();


    //------------------
    // MatchOp REGISTRY
    //------------------

    // There can only be one MatchOp with a given name.
    private static final Map<String, NumberMatchOp> REGISTRY = new HashMap<>();

    private static void register(NumberMatchOp op) {
        String name = normalizeOpName(op.mOpName);
        REGISTRY.put(name, op);
    }

    public static String normalizeOpName(final String name) {
        if (name == null) {
            return null;
        }
        return name.toLowerCase();
    }

    /**
     * Return the registered MatchOp that matches the specified name, ignoring case.
     * @param name  operation name (case-insensitive)
     * @return registered MatchOp with the specified name or <i>null</i> if none found
     */
    public static NumberMatchOp valueOf(String name) {
        NumberMatchOp op = null;
        if (name != null) {
            // Lookup is case-insensitive: "GTE" and "gte" both find GREATER_THAN_OR_EQUAL.
            name = normalizeOpName(name);
            op = REGISTRY.get(name);
        }
        return op;
    }

    /**
     * Return an iterator for stepping through registered number match operations.
     * @return number match operation iterator.
     */
    public static Iterator<NumberMatchOp> iterator() {
        // Order follows the HashMap and is not the declaration order.
        return REGISTRY.values().iterator();
    }

    //--------------
    // Built-in Ops
    //--------------

    /** Does the first value exist (not null)? */
    public static final NumberMatchOp EXISTS = new NumberMatchOp("exists") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            // Only the first value is checked; the second is ignored.
            return MatchOp.EXISTS.match(a, b);
        }
    };

    /** Are the two numbers semantically equal (==)? */
    public static final NumberMatchOp EQUALS = new NumberMatchOp("eq") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            boolean result = false;
            if (a == null) {
                // Two nulls match; a null first value against a non-null second does not.
                result = b == null;
            } else {
                // Uses compareTo, not equals, so values equal in magnitude match even where equals
                // differs, e.g. BigDecimal 2.0 and 2.00.
                result = b != null && (a.compareTo(b) == 0);
            }
            return result;
        }
    };

    /** Are the two values semantically NOT equal (!=)? */
    public static final NumberMatchOp NOT_EQUALS = new NumberMatchOp("neq") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            // Exact negation of EQUALS: a null and a non-null value are not equal, two nulls are.
            return !NumberMatchOp.EQUALS.match(a, b);
        }
    };

    /** Is the first value semantically less than (<) the second value? */
    public static final NumberMatchOp LESS_THAN = new NumberMatchOp("lt") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            // The first value must be non-null here; a null one throws NullPointerException. The
            // same holds for the other ordering ops.
            return a.compareTo(b) < 0;
        }
    };

    /** Is the first value semantically <= the second value? */
    public static final NumberMatchOp LESS_THAN_OR_EQUAL = new NumberMatchOp("lte") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            return a.compareTo(b) <= 0;
        }
    };

    /** Is the first value semantically greater than (>) the second value? */
    public static final NumberMatchOp GREATER_THAN = new NumberMatchOp("gt") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            return a.compareTo(b) > 0;
        }
    };

    /** Is the first value semantically >= the second value? */
    public static final NumberMatchOp GREATER_THAN_OR_EQUAL = new NumberMatchOp("gte") {
        @Override
        public <N extends Number> boolean match(Comparable<N> a, N b) {
            return a.compareTo(b) >= 0;
        }
    };

    //----------
    // Instance
    //----------

    private String mOpName = null;

    protected NumberMatchOp(final String opName) {
        final String method = CLASS_NAME + ".TextMatchOp(String opName)";

        if (opName == null || opName.trim().length() <= 0) {
            throw new IllegalArgumentException(method + ": " + "null or empty operation name");
        }
        mOpName = opName;

        register(this);
    }

    public String getName() {
        return mOpName;
    }

    public abstract <N extends Number> boolean match(Comparable<N> a, N b);

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NumberMatchOp)) {
            return false;
        }
        NumberMatchOp other = (NumberMatchOp)obj;
        return mOpName.equals(other.mOpName);
    }

    @Override
    public String toString() {
        return mOpName;
    }
}
