/*
 * Holds the six collaborators an output spec exposes: matcher, template, template renderer, output
 * context builder, delay and connection disruptor. Each is kept in a mutable field that a bean
 * setter writes and the matching OutputSpec getter reads. Only setMatcher checks its argument; it
 * ignores null, so the matcher keeps its last non-null value. toString reads each field through
 * its getter and joins them into one brace-wrapped, comma-separated line.
 */
package com.braberix.output;

import com.braberix.delay.Delay;
import com.braberix.disruption.OutputDisruptor;
import com.braberix.match.MatchAlwaysMatcher;
import com.braberix.match.Matcher;

/**
 * A java bean that implements all of bean style getters and setters of {@link OutputSpec}
 */
public class OutputSpecBean implements OutputSpec
{
    /**
     * The only field with a non-null starting value, and setMatcher never overwrites it with null.
     */
    private Matcher mMatcher = MatchAlwaysMatcher.INSTANCE;
    /**
     * These collaborators start as null, and each getter returns null until its setter is called;
     * the setters store null as given.
     */
    private Template mTemplate = null;
    private TemplateRenderer mTemplateRenderer = null;
    private OutputContextBuilder mOutputContextBuilder = null;
    private Delay mDelay = null;
    private OutputDisruptor<?, ?> mConnectionDisruptor = null;

    /**
     * Get the matcher.
     */
    @Override
    public Matcher getMatcher() {
        return mMatcher;
    }

    /**
     * Set the matcher. A null matcher is ignored.
     */
    public void setMatcher(Matcher matcher) {
        // A null argument is dropped rather than stored, so the current matcher stays in place,
        // for example the initial MatchAlwaysMatcher.INSTANCE.
        if (matcher != null) {
            this.mMatcher = matcher;
        }
    }

    /**
     * Get the template.
     */
    @Override
    public Template getTemplate() {
        return mTemplate;
    }

    /**
     * Set the template.
     */
    public void setTemplate(Template template) {
        this.mTemplate = template;
    }

    /**
     * Get the template renderer.
     */
    @Override
    public TemplateRenderer getTemplateRenderer() {
        return mTemplateRenderer;
    }

    /**
     * Set the template renderer.
     */
    public void setTemplateRenderer(TemplateRenderer renderer) {
        this.mTemplateRenderer = renderer;
    }

    /**
     * Get the output context builder.
     */
    @Override
    public OutputContextBuilder getOutputContextBuilder() {
        return mOutputContextBuilder;
    }

    /**
     * Set the output context builder.
     */
    public void setOutputContextBuilder(OutputContextBuilder outputContextBuilder) {
        this.mOutputContextBuilder = outputContextBuilder;
    }

    /**
     * Get the delay.
     */
    @Override
    public Delay getDelay() {
        return  mDelay;
    }

    /**
     * Set the delay.
     */
    public void setDelay(Delay delay) {
        this.mDelay = delay;
    }

    /**
     * Get the connection disruptor.
     */
    @Override
    public  OutputDisruptor<?, ?> getConnectionDisruptor() {
        return mConnectionDisruptor;
    }

    /**
     * Set the connection disruptor.
     */
    public void setConnectionDisruptor(OutputDisruptor<?, ?> connectionDisruptor) {
        this.mConnectionDisruptor = connectionDisruptor;
    }

    @Override
    public String toString() {

        StringBuilder outputSpecSB = new StringBuilder();
        Object value = null;
        // isFirst controls the comma separator: it is true after the opening brace and false after
        // each field, so every field after the first gets a leading comma.
        boolean isFirst = false;

        outputSpecSB.append("{");
        isFirst = true;

        value = getMatcher();
        // The label is predicateMatcher, not matcher, so the output keys do not all match the
        // getter names.
        outputSpecSB.append("predicateMatcher=").append(value);
        isFirst = false;

        value = getTemplate();
        if (!isFirst) outputSpecSB.append(",");
        // StringBuilder.append(Object) writes a null field as the text null, so an unset template
        // shows as template=null.
        outputSpecSB.append("template=").append(value);
        isFirst = false;

        value = getTemplateRenderer();
        if (!isFirst) outputSpecSB.append(",");
        outputSpecSB.append("templateRenderer=").append(value);
        isFirst = false;

        value = getOutputContextBuilder();
        if (!isFirst) outputSpecSB.append(",");
        outputSpecSB.append("outputContextBuilder=").append(value);
        isFirst = false;

        value = getDelay();
        if (!isFirst) outputSpecSB.append(",");
        outputSpecSB.append("delay=").append(value);
        isFirst = false;

        value = getConnectionDisruptor();
        if (!isFirst) outputSpecSB.append(",");
        outputSpecSB.append("connectionDisruptor=").append(value);
        isFirst = false;

        // With only the matcher set, the result reads {predicateMatcher=<matcher
        // text>,template=null,templateRenderer=null,outputContextBuilder=null,delay=null,connectionDisruptor=null}.
        outputSpecSB.append("}");

        return outputSpecSB.toString();
    }
}
