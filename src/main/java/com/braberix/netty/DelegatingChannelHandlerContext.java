/*
 * Implements ChannelHandlerContext by forwarding each call to one wrapped context, so a subclass
 * can override selected methods and inherit the rest. Queries, futures and promises come straight
 * from the wrapped context. The event-firing methods, read() and flush() return this wrapper
 * instead of the wrapped context's return value. Attribute lookups go through the wrapped
 * context's channel rather than the context itself.
 */
package com.braberix.netty;

import com.braberix.util.Assert;

import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelProgressivePromise;
import io.netty.channel.ChannelPromise;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.EventExecutor;

import java.net.SocketAddress;

/**
 * Delegates all method calls to a given instance of a {@link ChannelHandlerContext} so that derived classes can
 * modify its behavior or add functionality.
 *
 */
public class DelegatingChannelHandlerContext implements ChannelHandlerContext {

    /*
     *  *****************************************************************************************************************
     *  Fields
     *  *****************************************************************************************************************
     */

    // Final Values

    protected final ChannelHandlerContext mDelegatorCtx;

    /*
     *  *****************************************************************************************************************
     *  Constructors
     *  *****************************************************************************************************************
     */

    public DelegatingChannelHandlerContext(ChannelHandlerContext delegatorCtx) {
        // Assert.notNull is the only check on the wrapped context; every forwarding method
        // dereferences mDelegatorCtx without testing it.
        Assert.notNull(delegatorCtx, "ctx");
        mDelegatorCtx = delegatorCtx;
    }

    /*
     *  *****************************************************************************************************************
     *  Inherited Methods
     *  *****************************************************************************************************************
     */

    @Override
    public Channel channel() {
        // Channel, executor, name and handler are those of the wrapped context, so the wrapper
        // reports the pipeline position of the handler it wraps.
        return mDelegatorCtx.channel();
    }

    @Override
    public EventExecutor executor() {
        return mDelegatorCtx.executor();
    }

    @Override
    public String name() {
        return mDelegatorCtx.name();
    }

    @Override
    public ChannelHandler handler() {
        return mDelegatorCtx.handler();
    }

    @Override
    public boolean isRemoved() {
        // Removing the wrapped context from its pipeline does not change what this wrapper
        // forwards to, since the field is final.
        return mDelegatorCtx.isRemoved();
    }

    @Override
    public ChannelHandlerContext fireChannelRegistered() {
        mDelegatorCtx.fireChannelRegistered();
        // Returning this keeps chained calls such as
        // ctx.fireChannelRead(m).fireChannelReadComplete() on the wrapper, so any subclass
        // overrides in the chain still run.
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelUnregistered() {
        mDelegatorCtx.fireChannelUnregistered();
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelActive() {
        mDelegatorCtx.fireChannelActive();
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelInactive() {
        mDelegatorCtx.fireChannelInactive();
        return this;
    }

    @Override
    public ChannelHandlerContext fireExceptionCaught(Throwable throwable) {
        mDelegatorCtx.fireExceptionCaught(throwable);
        return this;
    }

    @Override
    public ChannelHandlerContext fireUserEventTriggered(Object o) {
        mDelegatorCtx.fireUserEventTriggered(o);
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelRead(Object o) {
        // Inbound events start from the wrapped context, so they reach the handler after it in the
        // pipeline, not the wrapped handler itself.
        mDelegatorCtx.fireChannelRead(o);
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelReadComplete() {
        mDelegatorCtx.fireChannelReadComplete();
        return this;
    }

    @Override
    public ChannelHandlerContext fireChannelWritabilityChanged() {
        mDelegatorCtx.fireChannelWritabilityChanged();
        return this;
    }

    @Override
    public ChannelFuture bind(SocketAddress socketAddress) {
        // Outbound operations likewise start at the wrapped context and travel toward the pipeline
        // head; the future returned is the wrapped context's own.
        return mDelegatorCtx.bind(socketAddress);
    }

    @Override
    public ChannelFuture connect(SocketAddress socketAddress) {
        return mDelegatorCtx.connect(socketAddress);
    }

    @Override
    public ChannelFuture connect(SocketAddress socketAddress, SocketAddress socketAddress1) {
        return mDelegatorCtx.connect(socketAddress, socketAddress1);
    }

    @Override
    public ChannelFuture disconnect() {
        return mDelegatorCtx.disconnect();
    }

    @Override
    public ChannelFuture close() {
        return mDelegatorCtx.close();
    }

    @Override
    public ChannelFuture deregister() {
        return mDelegatorCtx.deregister();
    }

    @Override
    public ChannelFuture bind(SocketAddress socketAddress, ChannelPromise channelPromise) {
        return mDelegatorCtx.bind(socketAddress, channelPromise);
    }

    @Override
    public ChannelFuture connect(SocketAddress socketAddress, ChannelPromise channelPromise) {
        return mDelegatorCtx.connect(socketAddress, channelPromise);
    }

    @Override
    public ChannelFuture connect(SocketAddress socketAddress, SocketAddress socketAddress1, ChannelPromise channelPromise) {
        return mDelegatorCtx.connect(socketAddress, socketAddress1, channelPromise);
    }

    @Override
    public ChannelFuture disconnect(ChannelPromise channelPromise) {
        return mDelegatorCtx.disconnect(channelPromise);
    }

    @Override
    public ChannelFuture close(ChannelPromise channelPromise) {
        return mDelegatorCtx.close(channelPromise);
    }

    @Override
    public ChannelFuture deregister(ChannelPromise channelPromise) {
        return mDelegatorCtx.deregister(channelPromise);
    }

    @Override
    public ChannelHandlerContext read() {
        mDelegatorCtx.read();
        return this;
    }

    @Override
    public ChannelFuture write(Object o) {
        // A write only queues the message in the outbound buffer; nothing reaches the socket until
        // flush() or writeAndFlush() is called.
        return mDelegatorCtx.write(o);
    }

    @Override
    public ChannelFuture write(Object o, ChannelPromise channelPromise) {
        // The caller's promise is handed through as is, so passing a void promise gives back a
        // future that cannot take listeners.
        return mDelegatorCtx.write(o, channelPromise);
    }

    @Override
    public ChannelHandlerContext flush() {
        mDelegatorCtx.flush();
        return this;
    }

    @Override
    public ChannelFuture writeAndFlush(Object o, ChannelPromise channelPromise) {
        return mDelegatorCtx.writeAndFlush(o, channelPromise);
    }

    @Override
    public ChannelFuture writeAndFlush(Object o) {
        return mDelegatorCtx.writeAndFlush(o);
    }

    @Override
    public ChannelPipeline pipeline() {
        // The pipeline is the channel's whole pipeline, shared with every other handler, not a
        // view limited to the wrapped handler.
        return mDelegatorCtx.pipeline();
    }

    @Override
    public ByteBufAllocator alloc() {
        // Buffers allocated here come from the wrapped channel's allocator; the caller owns them
        // until they are written or released.
        return mDelegatorCtx.alloc();
    }

    @Override
    public ChannelPromise newPromise() {
        // New promises and futures are bound to the wrapped context's channel and executor, so
        // their listeners run on that event loop.
        return mDelegatorCtx.newPromise();
    }

    @Override
    public ChannelProgressivePromise newProgressivePromise() {
        return mDelegatorCtx.newProgressivePromise();
    }

    @Override
    public ChannelFuture newSucceededFuture() {
        return mDelegatorCtx.newSucceededFuture();
    }

    @Override
    public ChannelFuture newFailedFuture(Throwable throwable) {
        return mDelegatorCtx.newFailedFuture(throwable);
    }

    @Override
    public ChannelPromise voidPromise() {
        // The void promise saves a future allocation but reports no outcome, so operations given
        // it cannot be observed for success or failure.
        return mDelegatorCtx.voidPromise();
    }

    /**
     * Reads the channel's attribute map, the same one ChannelAttribs.get and getAndSet use, so a
     * value set through either is seen by both.
     */
    public <T> Attribute<T> attr(AttributeKey<T> attributeKey) {
        return mDelegatorCtx.channel().attr(attributeKey);
    }

    /**
     * Tests for the existence of an attribute with the given key in the channel.
     *
     * @param attributeKey
     * @param <T>
     * @return true if attribute key exists, otherwise false
     */
    public <T> boolean hasAttr(AttributeKey<T> attributeKey) {
        // Reports whether the channel holds an attribute for the key, without creating one as
        // attr(key) would.
        return mDelegatorCtx.channel().hasAttr(attributeKey);
    }

}
