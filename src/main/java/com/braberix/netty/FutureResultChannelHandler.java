package com.braberix.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.DefaultPromise;
import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.Promise;

/**
 * Exposes a promise for a result of type R. A subclass completes it on success. Channel closure or
 * a caught exception fails it.
 */
public abstract class FutureResultChannelHandler<T,R> extends SimpleChannelInboundHandler<T> {

    // *****************************************************************************************************************
    // Fields
    // *****************************************************************************************************************

    // Final Values

    private static final Class<?> CLASS = FutureResultChannelHandler.class;
    private static final String CLASS_NAME = CLASS.getName();

    // Mutable instance variables

    private Promise<R> mPromise = null;

    // *****************************************************************************************************************
    // Constructors
    // *****************************************************************************************************************

    protected FutureResultChannelHandler() {
        super();
    }

    /**
     * With an executor the promise exists at once, so futureResult() can be taken before the
     * handler joins a pipeline. A null executor defers creation to handlerAdded or channelActive.
     */
    protected FutureResultChannelHandler(EventExecutor executor) {
        super();
        if (executor != null) {
            mPromise = this.newPromise(executor);
        }
    }

    // *****************************************************************************************************************
    // Instance Methods
    // *****************************************************************************************************************

    public Promise<R> futureResult() {
        // May be null until the handler is added or the channel becomes active, when it was built
        // without an executor.
        return mPromise;
    }

    private Promise<R> newPromise(EventExecutor executor) {
        return new DefaultPromise<>(executor);
    }

    // *****************************************************************************************************************
    // Inherited Instance Method Overrides
    // *****************************************************************************************************************

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        // Keeps an existing promise, so one already handed out by futureResult() is never
        // replaced.
        if (mPromise == null) {
            mPromise = this.newPromise(ctx.executor());
        }
        super.handlerAdded(ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        if (mPromise == null) {
            // The same lazy creation, in case channelActive runs with no promise yet.
            mPromise = this.newPromise(ctx.executor());
        }
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        final String prefix = CLASS_NAME + ".channelInactive(ChannelHandlerContext)";
        // Only an unfinished promise is failed, because setFailure on a completed promise throws
        // IllegalStateException.
        if (mPromise != null && !mPromise.isDone()) {
            mPromise.setFailure(new RuntimeException(prefix + ": "
                    + "channel with id=" + ctx.channel().id() + " closed before receiving a complete response"));
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if (mPromise != null) {
            // Fails an unfinished promise with the caught cause before the exception is passed on.
            mPromise.tryFailure(cause);
        }
        super.exceptionCaught(ctx, cause);
    }

    /**
     * Your child implementation should make sure that a response from the server was received in its entirety before
     * you call {@code mPromise.setSuccess(<R>)}.  An exception thrown while processing the response will automatically
     * set the promise to failure.
     * @param ctx
     * @param msg
     * @throws Exception
     */
    @Override
    protected abstract void channelRead0(ChannelHandlerContext ctx, T msg) throws Exception;

}
