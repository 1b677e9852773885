package com.braberix.pipeline;

import java.util.List;
import java.util.Map;

/**
 * An ordered list of named steps, which a {@link Callback} visits in order.
 *
 * @param <T> the type of the steps.
 */
public interface Pipeline<T> {

    /**
     * Visits one step of a pipeline.
     */
    interface Callback<T> {
        void handle(Pipeline<T> pipeline, String stepName, T step) throws PipelineException;
    }

    /**
     * Calls the callback for each step, in order. An exception from the callback stops the walk
     * and reaches the caller as thrown.
     */
    void forEachStep(Callback<T> callback) throws PipelineException;

    /**
     * Appends a step at the end.
     */
    void addLast(String stepName, T step);

    /**
     * Appends the named steps at the end, in list order.
     */
    void add(List<Map.Entry<String, T>> steps);

    /**
     * Removes all steps.
     */
    void clear();
}
