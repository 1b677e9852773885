package com.braberix.match;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The base class for text-based match operations.
 */
public abstract class TextMatchOp {

    private static final String CLASS_NAME = TextMatchOp.class.getName();

    //------------------
    // MatchOp REGISTRY
    //------------------

    // There can only be one TextMatchOp with a given name.
    private static final Map<String, TextMatchOp> REGISTRY = new HashMap<>();

    private static void register(TextMatchOp op) {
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
    public static TextMatchOp valueOf(String name) {
        TextMatchOp op = null;
        if (name != null) {
            // Names are stored lower-cased, so "EQUALSIGNORECASE" finds the op registered as
            // "equalsIgnoreCase".
            name = normalizeOpName(name);
            op = REGISTRY.get(name);
        }
        return op;
    }

    /**
     * Return an iterator for stepping through registered text-based match operations.
     * @return text-based match operation iterator.
     */
    public static Iterator<TextMatchOp> iterator() {
        // Iteration order is that of the HashMap, not declaration order.
        return REGISTRY.values().iterator();
    }

    //--------------
    // Built-in Ops
    //--------------

    /** Does the first text value exist (not null)? */
    public static final TextMatchOp EXISTS = new TextMatchOp("exists") {
        @Override
        public boolean match(String a, String b) {
            // Only the text value is tested; the second argument is ignored.
            return MatchOp.EXISTS.match(a, b);
        }
    };

    /** Are the two text values equal (=)? */
    public static final TextMatchOp EQUALS = new TextMatchOp("equals") {
        @Override
        public boolean match(String a, String b) {
            return MatchOp.EQUALS.match(a, b);
        }
    };

    /** Are the two text values equal (=), ignoring case? */
    public static final TextMatchOp EQUALS_IGNORE_CASE = new TextMatchOp("equalsIgnoreCase") {
        @Override
        public boolean match(String a, String b) {
            boolean result = false;
            // Two nulls match; equalsIgnoreCase returns false for a null second value.
            if (a == null) {
                result = b == null;
            } else {
                result = a.equalsIgnoreCase(b);
            }
            return result;
        }
    };

    /** Does the first text value contain the second text value? */
    public static final TextMatchOp CONTAINS = new TextMatchOp("contains") {
        @Override
        public boolean match(String a, String b) {
            boolean result = false;
            if (a == null) {
                // Two nulls count as containment; a non-null text never contains a null value.
                result = b == null;
            } else if (b == null) {
                result = false;
            } else {
                // Every string contains the empty string, so "abc" with "" matches.
                result = a.contains(b);
            }
            return result;
        }
    };

    /** Does the first text value start with the second text value? */
    public static final TextMatchOp STARTS_WITH = new TextMatchOp("startsWith") {
        @Override
        public boolean match(String a, String b) {
            boolean result = false;
            if (a == null) {
                result = b == null;
            } else {
                result = b != null && a.startsWith(b);
            }
            return result;
        }
    };

    /** Does the first text value end with the second text value? */
    public static final TextMatchOp ENDS_WITH = new TextMatchOp("endsWith") {
        @Override
        public boolean match(String a, String b) {
            boolean result = false;
            if (a == null) {
                result = b == null;
            } else {
                result = b != null && a.endsWith(b);
            }
            return result;
        }
    };

    /** Are the two text values <b>NOT</b> equal (!=)? */
    public static final TextMatchOp NOT_EQUALS = new TextMatchOp("notEquals") {
        @Override
        public boolean match(String a, String b) {
            // Negation of EQUALS: a null against a non-null value counts as not equal; two nulls
            // do not.
            return !TextMatchOp.EQUALS.match(a, b);
        }
    };

    /** Are the two text values <b>NOT</b> equal (!=), ignoring case? */
    public static final TextMatchOp NOT_EQUALS_IGNORE_CASE = new TextMatchOp("notEqualsIgnoreCase") {
        @Override
        public boolean match(String a, String b) {
            // Negation of EQUALS_IGNORE_CASE, with the same null handling.
            return !TextMatchOp.EQUALS_IGNORE_CASE.match(a, b);
        }
    };

    /** Does the text value match a regex pattern? */
    public static final TextMatchOp LIKE = new TextMatchOp("like") {
        @Override
        public boolean match(String a, String b) {
            boolean result = false;
            if (a == null) {
                // A null text matches only a null pattern.
                result = b == null;
            } else {
                // The regex must match the whole text, not part of it: "abc" matches ".*b.*" but
                // not "b". An invalid pattern throws PatternSyntaxException.
                result = b != null && a.matches(b);
            }
            return result;
        }
    };

    //----------
    // Instance
    //----------

    private String mOpName = null;

    protected TextMatchOp(final String opName) {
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

    public abstract boolean match(String a, String b);

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TextMatchOp)) {
            return false;
        }
        TextMatchOp other = (TextMatchOp)obj;
        return mOpName.equals(other.mOpName);
    }

    @Override
    public String toString() {
        return mOpName;
    }
}
