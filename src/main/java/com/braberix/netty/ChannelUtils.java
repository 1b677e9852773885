package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

/**
 * Provides functionality common to the use of Netty {@link Channel}s.
 */
public class ChannelUtils {

    // *****************************************************************************************************************
    // Fields
    // *****************************************************************************************************************

	// Final Values
    private static final Class<?> CLASS = ChannelUtils.class;
	private static final String CLASS_NAME = CLASS.getName();

	// Loggers
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
	
	// shared Listeners/Callbacks

    public static final ChannelFutureListener CLOSE_CHANNEL_FUTURE_LISTENER = new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture channelFuture) {
            // Closes the channel whether the write succeeded or failed, because the future's
            // outcome is not checked.
            Channel channel = channelFuture.channel();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(CLASS_NAME + ": " + "closing channel with id=" + channel.id()
                        + ", remoteAddress=" + channel.remoteAddress());
            }
            // A listener on the close future is attached only when debug logging is on, and only
            // to log completion.
            if (LOGGER.isDebugEnabled()) {
                ChannelFuture closeFuture = channel.close();
                closeFuture.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        LOGGER.debug(CLASS_NAME + ": "
                                + "channel closed; channel id=" + channel.id() + ", remoteAddress=" + channel.remoteAddress());

                    }
                });
            }
            else {
                channel.close();
            }
        }
    };
	
	// *****************************************************************************************************************
	// Constructors
	// *****************************************************************************************************************
	
	private ChannelUtils( ) { }
	
	// *****************************************************************************************************************
	// Methods
	// *****************************************************************************************************************

    /**
     * Writes the given buffer to the given channel handler context, using the channel's void promise when
     * {@code closeAfter} is {@code false}. When {@code closeAfter} is {@code true}, the channel is closed in a
     * non-blocking way once the write completes.
     *
     * @param handlerContext channel handler context for caller returned from callbacks like {@code channelActive()}
     * @param buf byte buffer to be written
     * @param flush indicates whether or not a flush should be issued
     * @param closeAfter indicates a whether or not channel closure should be issued
     * @return result of channel write as a {@link ChannelFuture}
     */
    public static ChannelFuture output(ChannelHandlerContext handlerContext, ByteBuf buf, boolean flush, boolean closeAfter) {
        ChannelFuture channelFuture = null;
        if (flush) {
            if (closeAfter) {
                // A real future is needed here so CLOSE_CHANNEL_FUTURE_LISTENER can be attached
                // below.
                channelFuture = handlerContext.writeAndFlush(buf);
            }
            else {
                // The void promise avoids allocating a future, but it rejects listeners, so it is
                // used only when no close follows.
                channelFuture = handlerContext.writeAndFlush(buf, handlerContext.channel().voidPromise());
            }
        }
        else {
            if (closeAfter) {
                // a real future is needed so that CLOSE_CHANNEL_FUTURE_LISTENER can be attached
                channelFuture = handlerContext.write(buf);
            }
            else {
                channelFuture = handlerContext.write(buf, handlerContext.channel().voidPromise());
            }
        }
        if (closeAfter) {
            // The close runs after the write completes, so the buffer is handed to the channel
            // before closing.
            channelFuture.addListener(CLOSE_CHANNEL_FUTURE_LISTENER);
        }

        // When closeAfter is false this is the void promise, which cannot take listeners or be
        // awaited.
        return channelFuture;
    }

    public static void flushAndClose(Channel channel) {
        if (channel != null && channel.isActive()) {
            // Flushing an empty buffer pushes out earlier pending writes, and closing in its
            // listener lets them go first. A null or inactive channel is left alone.
            channel.writeAndFlush(Unpooled.EMPTY_BUFFER)
                    .addListener(CLOSE_CHANNEL_FUTURE_LISTENER);
        }
    }

}
