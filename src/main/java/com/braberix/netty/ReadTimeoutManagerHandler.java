/*
 * Arms a Netty ReadTimeoutHandler, inserted directly after this handler under a fixed pipeline
 * name, when this handler is added to an active channel or when a read completes. It removes that
 * handler again on the next outbound write, so the timer runs only from arming until the next
 * write. The mReadTimeoutHandlerAdded flag records whether this instance has put the timer in the
 * pipeline. The mReadCompleteCount counter separates two cases: a connection whose first read
 * never completed is closed outright, while later timeouts go to the overridable onReadTimeout
 * hook. A timeout of zero or less disables the mechanism.
 */
package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.timeout.ReadTimeoutException;
import io.netty.handler.timeout.ReadTimeoutHandler;

public class ReadTimeoutManagerHandler extends ChannelDuplexHandler {

    private static final Class<?> CLASS = ReadTimeoutManagerHandler.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
    private static final String READ_TIMEOUT_HANDLER_NAME = "braberix.readTimeoutHandler";

    private final static int MIN_TIMEOUT_SECS = 0;

    private int mTimeoutSecs = 0;
    private boolean mCloseChannelOnTimeout = false;
    /**
     * Only whether this is zero matters: it tells the timeout callback whether the first read has
     * finished.
     */
    private long mReadCompleteCount = 0;
    /**
     * True while this instance's timer is in the pipeline. Adding checks it so a read completion
     * does not re-arm a running timer, and write checks it before removing.
     */
    private boolean mReadTimeoutHandlerAdded = false;

    public ReadTimeoutManagerHandler(int timeoutSecs) {
        // Negative values are raised to MIN_TIMEOUT_SECS, so -5 becomes 0. Both add paths require
        // mTimeoutSecs > 0, so a value of 0 never adds a timer.
        this.mTimeoutSecs = Math.max(timeoutSecs, MIN_TIMEOUT_SECS);
    }

    public int getTimeoutSecs() {
        return this.mTimeoutSecs;
    }

    public boolean getCloseChannelOnTimeout() {
        return mCloseChannelOnTimeout;
    }

    public void setCloseChannelOnTimeout(boolean b) {
        mCloseChannelOnTimeout = b;
    }

    /**
     * Runs for a timeout after at least one completed read. It raises ReadTimeoutException onward
     * from the given context and closes the channel only if setCloseChannelOnTimeout(true) was
     * called, so by default the connection stays open.
     */
    protected void onReadTimeout(ChannelHandlerContext ctx) throws Exception {
        ctx.fireExceptionCaught(ReadTimeoutException.INSTANCE);
        if (mCloseChannelOnTimeout) ctx.close();
    }

    private ChannelHandler createReadTimeoutHandler() {
        // Each arming builds a fresh instance, so _timedOutAlready starts false and one timeout is
        // acted on per armed period, not once per connection.
        return new ReadTimeoutHandler(mTimeoutSecs) {
            private boolean _timedOutAlready = false;

            @Override
            protected void readTimedOut(ChannelHandlerContext ctx) throws Exception {
                // Only the first call on this instance acts; any later call does nothing.
                if (!_timedOutAlready) {
                    if (mReadCompleteCount <= 0) {
                        // No read has completed yet on this connection - close it.
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug(CLASS_NAME + ": "
                                    + "the first read didn't complete within the read timeout="
                                    + mTimeoutSecs + " seconds. Closing the connection for channel id="
                                    + ctx.channel().id());
                        }
                        ctx.close();
                    }
                    else {
                        // The qualified call lets subclass overrides of onReadTimeout take effect.
                        ReadTimeoutManagerHandler.this.onReadTimeout(ctx);
                    }
                    _timedOutAlready = true;
                }
            }
        };
    }

    private void addReadTimeoutHandler(ChannelHandlerContext ctx) {
        final String METHOD_NAME = CLASS_NAME
                + ".addReadTimeoutHandler(ChannelHandlerContext)";

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());
        }

        // Only add the handler if the channel is still active
        if (!ctx.channel().isActive()) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(METHOD_NAME + ": "
                        + "channel id=" + ctx.channel().id()
                        + "; detected channel not active - not adding read timeout handler");
            // Leaving mReadTimeoutHandlerAdded false lets the next channelReadComplete try again,
            // which covers handlerAdded running before the channel became active.
            return;
        }

        ChannelPipeline pipeline = ctx.pipeline();
        // Netty's addAfter rejects a duplicate name, so an existing entry under this name is kept
        // and the flag is left unchanged.
        if (pipeline.get(READ_TIMEOUT_HANDLER_NAME) != null) {
            if (LOGGER.isTraceEnabled())
                LOGGER.trace(METHOD_NAME + ": "
                        + "channel id=" + ctx.channel().id()
                        + "; read timeout handler already in the pipeline");
            return;
        }

        ChannelHandler handler = createReadTimeoutHandler();
        // Placed right after this handler, so inbound reads pass through here before reaching the
        // timer.
        pipeline.addAfter(ctx.name(), READ_TIMEOUT_HANDLER_NAME, handler);
        mReadTimeoutHandlerAdded = true;
        if (LOGGER.isDebugEnabled())
            LOGGER.debug(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id()
                    + "; added read timeout handler");
    }

    private void removeReadTimeoutHandler(ChannelHandlerContext ctx) {
        final String METHOD_NAME = CLASS_NAME
                + ".removeReadTimeoutHandler(ChannelHandlerContext)";

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());
        }

        ChannelPipeline pipeline = ctx.pipeline();
        if (pipeline.get(READ_TIMEOUT_HANDLER_NAME) != null) {
            // Removing the timer stops it; a later channelReadComplete adds a new instance, which
            // is how the timeout restarts after each write.
            pipeline.remove(READ_TIMEOUT_HANDLER_NAME);
            mReadTimeoutHandlerAdded = false;
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(METHOD_NAME + ": "
                        + "channel id=" + ctx.channel().id()
                        + "; removed read timeout handler");
        }
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        final String METHOD_NAME = CLASS_NAME
                + ".handlerAdded(ChannelHandlerContext)";
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());
        }

        // Arms the timer for the first read. On an inactive channel this adds nothing, and
        // channelReadComplete arms it later.
        if (mTimeoutSecs > 0 && !mReadTimeoutHandlerAdded) {
            // Add the handler to the pipeline
            addReadTimeoutHandler(ctx);
        }

        super.handlerAdded(ctx);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        final String METHOD_NAME = CLASS_NAME
                + ".channelReadComplete(ChannelHandlerContext)";
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());
        }

        // Re-arms after a write removed the timer; while the timer is still present this is
        // skipped.
        if (mTimeoutSecs > 0 && !mReadTimeoutHandlerAdded) {
            // Reset by adding it back to the pipeline
            addReadTimeoutHandler(ctx);
        }

        // Incremented after arming, so a timer armed here that later fires is treated as a later
        // timeout, not a first-read failure.
        mReadCompleteCount++; // For the first read test
        // Let next handler(s) know that read completed
        super.channelReadComplete(ctx);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise)
            throws Exception {
        // Any outbound write disarms the timer until the next read completion adds it back.
        if (mReadTimeoutHandlerAdded) {
            // Remove it from the pipeline
            removeReadTimeoutHandler(ctx);
        }
        super.write(ctx, msg, promise);
    }
}
