package com.braberix.netty;

import com.braberix.common.type.Ordered;

import io.netty.channel.ChannelHandler;
import io.netty.util.concurrent.EventExecutorGroup;

/**
 * Contains a ChannelHandler and its necessary configuration info such as the
 * handler order within the ChannelHandler list. Also contains additional
 * optional ChannelHandler configuration info such as handler name, and an
 * EventExecutorGroup assigned to the ChannelHandler (per
 * <code>ChannelPipeline.addLast(EventExecutorGroup,
 * ChannelHandler...)</code> and
 * <code>ChannelPipeline.addLast(EventExecutorGroup,
 * String, ChannelHandler)</code>).
 *
 */
public class ChannelHandlerElement
        implements Ordered {
    /**
     * Order of the ChannelHandler within the ChannelHandler list. The list
     * itself may require the handlers to be ordered based on a value assigned
     * to each handler.
     */
    private int mOrder = 0;

    /**
     * The ChannelHandler's assigned name, if any. If specified, this name
     * must be unique to every ChannelInboundHandler in the ChannelHandler
     * list. (This name may be required by added to the ChannelPipeline.)
     */
    private String mName = null;

    /**
     * The ChannelHandler itself, which may be optionally assigned a
     * name and/or added to an EventExecutorGroup as part of its
     * configuration.
     */
    private ChannelHandler mChannelHandler = null;

    /**
     * An EventExecutorGroup to assign to the ChannelHandler. If null, then
     * a thread from Netty's I/O-bound worker thread pool is used.
     */
    private EventExecutorGroup mEventExecutorGroup = null;

    // ******************************************************
    // Public Constructors
    // ******************************************************

    /**
     * Instantiates a new <code>ChannelHandlerElement</code>
     * instance with the specified initialization parameters.
     * @param order handler order within the ChannelHandler list
     * @param channelHandler ChannelHandler to be assigned to
     *         this element
     */
    public ChannelHandlerElement(int order, ChannelHandler channelHandler) {
        // A null name means the initializer uses the unnamed addLast overloads, and Netty then
        // generates a name.
        this(order, null, channelHandler);
    }

    /**
     * Instantiates a new <code>ChannelHandlerElement</code>
     * instance with the specified initialization parameters.
     * @param order handler order within the ChannelHandler list
     * @param name optional name for the ChannelHandler
     * @param channelHandler ChannelHandler to be assigned to
     *         this element
     */
    public ChannelHandlerElement(int order, String name,
            ChannelHandler channelHandler) {
        // The executor group is not a constructor parameter. It stays null until
        // setEventExecutorGroup is called, so by default the handler runs on the channel's own
        // event loop.
        mOrder = order;
        mName = name;
        mChannelHandler = channelHandler;
    }

    // ******************************************************
    // Public Methods - Part of Ordered interface
    // ******************************************************

    @Override
    public int getOrder() { return mOrder; }

    /**
     * Values can change after construction. ConfigurableChannelInitializer reads them only when it
     * sets up a pipeline.
     */
    public void setOrder(int order) { mOrder = order; }

    // ******************************************************
    // Public Methods
    // ******************************************************

    public String getName() { return mName; }

    /**
     * A non-null name selects the named addLast overloads. A name already present in the same
     * pipeline makes Netty's addLast throw IllegalArgumentException.
     */
    public void setName(String name) { mName = name; }

    public ChannelHandler getChannelHandler() { return mChannelHandler; }

    public void setChannelHandler(ChannelHandler channelHandler) {
        mChannelHandler = channelHandler;
    }

    public EventExecutorGroup getEventExecutorGroup() {
        return mEventExecutorGroup;
    }

    public void setEventExecutorGroup(EventExecutorGroup eventExecutorGroup) {
        mEventExecutorGroup = eventExecutorGroup;
    }

    /**
     * The executor group is left out of the string form.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("order").append(":").append(mOrder);
        sb.append(",");
        sb.append("name").append(":").append(mName);
        sb.append(",");
        sb.append("handler").append(":").append(mChannelHandler);
        sb.append("}");
        return sb.toString();
    }

}
