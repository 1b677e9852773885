package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.disruption.OutputDisruptor;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandler;

import java.util.Map;

/**
 * <p>
 * Class {@code OutputDisruptorsServerExchangeCallback} is responsible for adding
 * a {@link NettyOutputDisruptor} that is a channel outbound handler into the server
 * channel handler pipeline at the start of the outbound portion of each server
 * request/response cycle or <em>exchange</em>. And, for removing it at the start
 * of the next inbound portion.
 */
public class OutputDisruptorsServerExchangeCallback
            extends ServerExchangeCallbackSupport
{
    //
    //  Class constants
    //
    private static final Class<?> CLASS = OutputDisruptorsServerExchangeCallback.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);


    //
    //  Instance attributes
    //
    private Map<Integer, NettyOutputDisruptor> mOutputDisruptors = null;


    //
    //  Helper methods
    //
    private static String disruptorHandlerName(OutputDisruptor<?, ?> disruptor) {
        // The simple class name serves as the handler name in the pipeline.
        return disruptor.getClass().getSimpleName();
    }


    //
    //  Interface implementation methods
    //
    @Override
    public void onInboundStart(ChannelHandlerContext context) throws Exception
    {
        String spec = CLASS_NAME + ".onInboundStart(ChannelHandlerContext)";
        if (LOGGER.isTraceEnabled())
            LOGGER.trace(spec + ": " + "channel id=" + context.channel().id());

        // A null map means nothing was added for the previous exchange. Resetting it to null below
        // lets the next onOutboundStart() read the channel attribute again.
        if (mOutputDisruptors != null)
        {
            // Remove the channel handler added for the previous exchange
            // in method onOutboundStart().
            NettyOutputDisruptor disruptor = mOutputDisruptors.get(-1);
            // The key -1 and type test must match those in onOutboundStart(). The pipeline throws
            // on remove(name) when no handler has that name.
            if (disruptor != null && disruptor instanceof ChannelOutboundHandler)
            {
                // The name comes from the simple class name, as in onOutboundStart(), so this
                // removes exactly the handler added there.
                String handlerName = disruptorHandlerName(disruptor);
                context.pipeline().remove(handlerName);
                if (LOGGER.isDebugEnabled())
                    LOGGER.debug(spec + ": " + "channel id=" + context.channel().id()
                        + "; removed disruptor channel handler " + handlerName);
            }

            // Cleanup after setup done in method onOutboundStart().
            mOutputDisruptors = null;
        }
    }

    /**
     * Can be called more than once per exchange. Once the map is loaded, later calls return early
     * until onInboundStart() clears it.
     */
    @Override
    public void onOutboundStart(ChannelHandlerContext context) throws Exception
    {
        String spec = CLASS_NAME + ".onOutboundStart(ChannelHandlerContext)";
        if (LOGGER.isTraceEnabled())
            LOGGER.trace(spec + ": " + "channel id=" + context.channel().id());

        // Already set up for this exchange.
        if (mOutputDisruptors != null)
            return;

        // Pick up the output disruptors attached to this connection.
        mOutputDisruptors = (Map) context.channel().attr(ChannelAttribs.ATTRIB_CONN_DISRUPTOR).get();

        // Insert the disruptor at key -1 that is a channel outbound handler into
        // the channel's pipeline just ahead of the current handler. It is removed
        // at the start of the next exchange in onInboundStart().
        if (mOutputDisruptors != null && NoOpNettyOutputDisruptor.INSTANCE != mOutputDisruptors)
        {
            NettyOutputDisruptor disruptor = mOutputDisruptors.get(-1);
            if (disruptor != null && disruptor instanceof ChannelOutboundHandler)
            {
                String handlerName = disruptorHandlerName(disruptor);
                // Outbound events from this handler's context flow toward the head, so a handler
                // placed before it sees every write made from here. A second handler with the same
                // simple class name would be rejected by the pipeline.
                context.pipeline().addBefore(context.name(),
                                            handlerName,
                                            (ChannelOutboundHandler)disruptor);
                if (LOGGER.isDebugEnabled())
                    LOGGER.debug(spec + ": " + "channel id=" + context.channel().id()
                            + "; added disruptor channel handler " + handlerName);
            }
        }
        else
        {
            // Also reached when the channel carries no disruptor map. The field stays null, so the
            // next onInboundStart() removes nothing.
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(spec + ": " + "channel id=" + context.channel().id()
                        + "; no disruptors");
        }
    }

}
