package com.braberix.netty;

import java.util.Iterator;

/**
 * Creates Netty ChannelHandlers that can be used to initialize
 * a ChannelPipeline.
 * 
 */
public interface ChannelHandlersFactory {
    // ******************************************************
    // Public Methods
    // ******************************************************

    /**
     * Gets the channel handlers that can be used to initialize the
     * ChannelPipeline. The ordering of handlers can be implied by the
     * order in which objects were added to the list or can be specified
     * by elements that implement Ordered.
     * @return an Iterator over ChannelHandlerElements
     */
    Iterator<ChannelHandlerElement> getChannelHandlers();

}
