/*
 * Base class for matchers that compare text against a configured string using a TextMatchOp.
 * Subclasses supply doMatch. The public constructors set negation, then the operation, then the
 * value. setValue runs the validateValue hook before storing, so a subclass can reject a value by
 * throwing.
 */
package com.braberix.match;

import com.braberix.context.Context;

public abstract class TextValueOpMatcherBase extends MatcherBase {

    private static final Class<?> CLASS = TextValueOpMatcherBase.class;
    private static final String CLASS_NAME = CLASS.getName();

    private TextMatchOp mMatchOp = null;
    private String mValue = null;

    protected TextValueOpMatcherBase() {
    }

    public TextValueOpMatcherBase(TextMatchOp op, String str) {
        this(false, op, str);
    }

    public TextValueOpMatcherBase(boolean negate, TextMatchOp op, String str) {
        setNegate(negate);
        setMatchOp(op);
        setValue(str);
    }

    public String getOperation() {
        // Throws NullPointerException if no operation has been set yet, as after the no-argument
        // constructor.
        return mMatchOp.getName();
    }

    public void setOperation(String name) {
        // The name lookup ignores case. An unknown name yields null, which setMatchOp rejects with
        // IllegalArgumentException.
        setMatchOp(TextMatchOp.valueOf(name));
    }

    public TextMatchOp getMatchOp() {
        return mMatchOp;
    }

    public void setMatchOp(TextMatchOp op) {
        final String method = CLASS_NAME + ".setMatchOp(TextMatchOp)";

        if (op == null) {
            throw new IllegalArgumentException(method + ": " + "TextMatchOp arg is null");
        }
        mMatchOp = op;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * The default accepts any value, including null.
     */
    protected void validateValue(String str) throws IllegalArgumentException {}

    public void setValue(String str) {
        validateValue(str);
        mValue = str;
    }

    @Override
    protected abstract boolean doMatch(Context context);


}
