/*
 * Stores steps as immutable name-step entries in an ArrayList, in insertion order. add appends
 * each given entry through addLast, and a repeated name becomes a separate step.
 */
package com.braberix.pipeline;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default {@link Pipeline}: the steps are kept in the order they were added.
 *
 * @param <T> the type of the steps.
 */
public class PipelineImpl<T> implements Pipeline<T> {

    private final List<Map.Entry<String, T>> mSteps = new ArrayList<>();

    public PipelineImpl() {
    }

    @Override
    public void forEachStep(final Callback<T> callback) throws PipelineException {
        for (Map.Entry<String, T> step : mSteps) {
            // If the callback adds or clears steps during the walk, the list iterator throws
            // ConcurrentModificationException.
            callback.handle(this, step.getKey(), step.getValue());
        }
    }

    @Override
    public void addLast(final String stepName, final T step) {
        // The new immutable entry keeps later changes to a caller's entry out of the pipeline.
        mSteps.add(new AbstractMap.SimpleImmutableEntry<>(stepName, step));
    }

    @Override
    public void add(final List<Map.Entry<String, T>> steps) {
        for (Map.Entry<String, T> step : steps) {
            addLast(step.getKey(), step.getValue());
        }
    }

    @Override
    public void clear() {
        mSteps.clear();
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>(mSteps.size());
        for (Map.Entry<String, T> step : mSteps) {
            names.add(step.getKey());
        }
        // Steps named a and b give "PipelineImpl[a, b]".
        return getClass().getSimpleName() + names;
    }
}
