package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.util.concurrent.EventExecutorGroup;

import java.util.Iterator;

/**
 * A ChannelInitializer for registering channel handlers within a 
 * ChannelPipeline. This class has no configuration constructor(s) since it
 * is initialized with a <code>ChannelHandlersFactory</code>.
 * 
 */
public class ConfigurableChannelInitializer
        extends ChannelInitializer<Channel> {
    // ******************************************************
    // Private Constants
    // ******************************************************

    private static final String CLASS_NAME =
        ConfigurableChannelInitializer.class.getName();

    private static final Logger LOGGER =
        LoggerFactory.getLogger(ConfigurableChannelInitializer.class);

    // ******************************************************
    // State Variables
    // ******************************************************

    /**
     * The factory that creates the requested Netty ChannelHandlers that
     * are to be used in initializing the ChannelPipeline.
     */
    private ChannelHandlersFactory mChannelHandlersFactory = null;

    // ******************************************************
    // Public Constructors
    // ******************************************************

    /**
     * Instantiates a new instance with the specified initialization
     * parameters.
     * @param channelHandlersFactory the factory that creates the
     *         requested Netty ChannelHandlers that are to be used in
     *         initializing the ChannelPipeline.
     */
    public ConfigurableChannelInitializer(
                ChannelHandlersFactory channelHandlersFactory) {
        // The factory is not checked for null. A null factory fails only when the first channel is
        // initialized, in getChannelHandlers.
        mChannelHandlersFactory = channelHandlersFactory;
    }

    // ******************************************************
    // Public Methods
    // ******************************************************

    // Logs the exception (with stack trace only in debug mode) before
    // delegating to the default handling
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable e)
            throws Exception {
        final String context = CLASS_NAME +
            ".exceptionCaught(ChannelHandlerContext, Throwable)";
        if (LOGGER.isDebugEnabled())
            LOGGER.error(context + ": " + e, e);
        else
            LOGGER.error(context + ": " + e);
        // After logging, the exception is still passed on, so the inherited handling is kept.
        super.exceptionCaught(ctx, e);
    }

    /**
     * This runs once per registered channel. Each element is appended to the end of the pipeline,
     * so the iterator's order becomes the final handler order.
     */
    public void initChannel(Channel channel)
            throws Exception {
        final String context = CLASS_NAME + ".initChannel(Channel)";

        //this method will be called once the channel is registered. After the
        //method returns this instance will be removed from the ChannelPipeline
        //of the Channel.
        if (LOGGER.isDebugEnabled())
            LOGGER.debug(context + ": " + "entry...");

        ChannelPipeline pipeline = channel.pipeline();

        // The ordering of channel handlers can be implied by the order in
        // which objects were added to the list (by the creator of the list)
        // or can be specified by elements that implement Ordered.
        // Note that we skip the handlers that are NoOpChannelInboundHandler
        // instances, which are just placeholders.
        Iterator<ChannelHandlerElement> chiter = getChannelHandlers();
        while (chiter.hasNext()) {
            ChannelHandlerElement elt = chiter.next();
            // Null elements are skipped rather than failing the setup of the whole channel.
            if (elt == null) {
                continue;
            }

            ChannelHandler ch = elt.getChannelHandler();

            // A placeholder is never added. When the TLS builder falls back to its no-op handler,
            // the pipeline gets no TLS stage and stays plain text.
            if (ch instanceof NoOpChannelInboundHandler) {
                if (LOGGER.isDebugEnabled())
                    LOGGER.debug(context + ": " +
                        "skipping channel handler " + ch);
                continue;
            }

            if (LOGGER.isDebugEnabled())
                LOGGER.debug(context + ": " + "adding channel handler " + ch);

            // The four branches map the two optional settings onto the matching addLast overload.
            // A non-null group makes this handler's events run on that group instead of the
            // channel's event loop.
            EventExecutorGroup eeg = elt.getEventExecutorGroup();
            String handlerName = elt.getName();
            if (handlerName != null) {
                if (eeg != null) {
                    pipeline.addLast(eeg, handlerName, ch);
                } else {
                    pipeline.addLast(handlerName, ch);
                }
            } else {
                if (eeg != null) {
                    pipeline.addLast(eeg, ch);
                } else {
                    pipeline.addLast(ch);
                }
            }
        }
    }

    // ******************************************************
    // Protected Methods
    // ******************************************************

    /**
     * Gets the channel handlers that can be used to initialize the
     * ChannelPipeline. 
     * @return an Iterator over ChannelHandlerElements
     */
    protected Iterator<ChannelHandlerElement> getChannelHandlers() {
        // This is called once per channel and the returned iterator is consumed. Each call
        // therefore needs an iterator that starts at the first element, or later channels get no
        // handlers.
        return mChannelHandlersFactory.getChannelHandlers();
    }

}
