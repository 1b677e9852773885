package com.braberix.match;

import java.util.HashMap;
import java.util.Map;

/**
 * The base class for generic match operations.
 */
public abstract class MatchOp {

    private static final String CLASS_NAME = MatchOp.class.getName();

    //------------------
    // MatchOp REGISTRY
    //------------------

    // There can only be one MatchOp with a given name.
    private static final Map<String, MatchOp> REGISTRY = new HashMap<>();

    private static void register(MatchOp op) {
        // Keys are lower-cased, and a later op with the same name replaces the earlier one.
        REGISTRY.put(op.mOpName.toLowerCase(), op);
    }

    /**
     * Return the registered MatchOp that matches the specified name, ignoring case.
     * @param name  operation name (not case-sensitive)
     * @return registered MatchOp with the specified name or <i>null</i> if none found
     */
    public static MatchOp valueOf(String name) {
        MatchOp op = null;
        if (name != null) {
            op = REGISTRY.get(name.toLowerCase());
        }
        return op;
    }

    //--------------
    // Built-in Ops
    //--------------

    public static final MatchOp EXISTS = new MatchOp("exists") {
        @Override
        public boolean match(Object a, Object b) {
            return a != null;
        }
    };

    public static final MatchOp EQUALS = new MatchOp("equals") {
        @Override
        public boolean match(Object a, Object b) {
            boolean result = false;
            if (a == null) {
                // Two nulls are equal; a null and a non-null value never are.
                result = b == null;
            } else {
                result = a.equals(b);
            }
            return result;
        }
    };

    //----------
    // Instance
    //----------

    private String mOpName = null;

    protected MatchOp(final String opName) {
        final String method = CLASS_NAME + ".MatchOp(String opName)";

        if (opName == null || opName.trim().length() <= 0) {
            throw new IllegalArgumentException(method + ": " + "null or empty operation name");
        }
        mOpName = opName;

        // Every instance, including anonymous subclasses, registers itself on construction.
        register(this);
    }

    public String getName() {
        return mOpName;
    }

    public abstract boolean match(Object a, Object b);

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MatchOp)) {
            return false;
        }
        MatchOp other = (MatchOp)obj;
        // Names compare case-sensitively here, although registry lookup ignores case.
        return mOpName.equals(other.mOpName);
    }

    @Override
    public String toString() {
        return mOpName;
    }
}
