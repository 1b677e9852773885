package com.braberix.common.type;

import java.util.concurrent.TimeUnit;

/**
 * Allows for retrieving or checking status of a result that will be available at some point in the future.
 *
 * @see Future
 */
public interface FutureResult<T> {

	//------------------------------------------------------------------------------------------------
	// Core Functionality
	//------------------------------------------------------------------------------------------------
	/**
	 * Queries whether the result is done. The result may be done either because it was
	 * successfully completed, an error occurred, or it was cancelled.
	 * @return True if the result has been processed, false otherwise.
	 */
	public boolean isDone();

	/**
	 * Queries whether the result has succeeded.
 	 * @return True means the result was completed successfully. False means failed or still in progress.
	 */
	public boolean isSuccess();
	
	/**
	 * Waits for the result to complete for a set amount of time. Will return early if the result completes
	 * before the timeout period expires.
	 * 
	 * @param timeout the maximum time to wait
	 * @param timeoutUnit the time unit of the timeout argument
	 * @return true if and only if the operation completed within the timeout
	 * @throws InterruptedException if the current thread was interrupted while waiting
	 */
	public boolean await(long timeout, TimeUnit timeoutUnit) throws InterruptedException;

	
	/**
	 * Waits indefinitely for the result to complete.
	 * @return This object. 
	 */
	public FutureResult<T> sync() throws InterruptedException;

	
	//------------------------------------------------------------------------------------------------
	// Getters/Setters
	//------------------------------------------------------------------------------------------------
	/**
	 * Gets the result object.
	 * @return The result object.
	 */
	public T result();

	/**
	 * Sets the result object.
	 * @param value The result object.
	 * @return This object.
	 */
	public FutureResult<T> result(T value);

	
	/**
	 * Gets any failure exception associated with the result.
	 * @return The exception, or null if no exception. 
	 */
	public Throwable failure();
	
	/**
	 * Sets an exeception to associate with the failed result.
	 * @param thr Exception to associate with the failure.
	 * @return This object.
	 */
	public FutureResult<T> failure(Throwable thr);
}
