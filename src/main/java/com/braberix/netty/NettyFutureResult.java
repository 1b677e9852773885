/*
 * Adapts a Netty Promise to the FutureResult interface, passing every query, wait and completion
 * call to the wrapped promise. The result(T) and failure(Throwable) setters complete the promise
 * and return this for chaining, and the no-argument getters read it without blocking.
 */
package com.braberix.netty;

import com.braberix.common.type.FutureResult;

import io.netty.util.concurrent.Promise;

import java.util.concurrent.TimeUnit;

public class NettyFutureResult<T> implements FutureResult<T> {
  ////////////////////////////////
  // static fields
  ////////////////////////////////

  private static final Class<?> CLASS = NettyFutureResult.class;
  private static final String CLASS_NAME = CLASS.getName();


  ////////////////////////////////
  // data members
  ////////////////////////////////

  private final Promise<T> mPromise;


  ////////////////////////////////
  // constructors
  ////////////////////////////////

  public NettyFutureResult(Promise<T> promise) {
    final String methodSpec = CLASS_NAME + ".NettyFutureResult(Promise<T>)";
    // A null promise is refused up front, so no delegating call can reach a null field.
    if (promise == null) {
      throw new IllegalArgumentException(methodSpec + ": null argument for promise");
    }
    mPromise = promise;
  }


  ////////////////////////////////
  // instance methods
  ////////////////////////////////

  @Override
  public boolean isDone() {
    return mPromise.isDone();
  }

  @Override
  public boolean isSuccess() {
    return mPromise.isSuccess();
  }

  @Override
  public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
    return mPromise.await(timeout, unit);
  }

  @Override
  public FutureResult<T> sync() throws InterruptedException {
    mPromise.sync();
    return this;
  }

  @Override
  public FutureResult<T> result(T result) {
    // Netty's setSuccess throws IllegalStateException if the promise was already completed.
    mPromise.setSuccess(result);
    return this;
  }

  @Override
  public T result() {
    // getNow does not wait; it gives null while the promise is still pending.
    return mPromise.getNow();
  }

  @Override
  public Throwable failure() {
    return mPromise.cause();
  }

  @Override
  public FutureResult<T> failure(Throwable cause) {
    mPromise.setFailure(cause);
    return this;
  } 
}
