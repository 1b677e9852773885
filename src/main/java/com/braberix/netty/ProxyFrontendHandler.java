package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.proxy.NetworkProxyFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.proxy.ProxyHandler;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

/**
 * <p>
 * This is a channel handler that serves as the forward or input end of a
 * forward proxy. Messages read from the inbound channel are written to an
 * outbound channel to the destination; a {@link ProxyBackendHandler} on that
 * outbound channel relays the responses back to the inbound channel.
 * </p>
 */
public class ProxyFrontendHandler extends ChannelInboundHandlerAdapter
{
//
//  Class constants
///
    /** The class. */
    private static final Class<?> CLASS = ProxyFrontendHandler.class;
    /** The class name. */
    private static final String CLASS_NAME = CLASS.getName();
    /** The class' logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

//
//  Instance attributes
///
    /** Destination server address to which this forward proxy as client will connect
     *  to deliver client requests. */
    private final InetSocketAddress mDestAddress;
    /** The factory to use when requesting a proxy instance for cases where the
     *  outbound traffic goes through an upstream proxy. */
    private NetworkProxyFactory<ProxyHandler> mProxyFactory = null;
    /** Whether to use TLS on the connection to the destination server. */
    private final boolean mUseTls;
    /** The outbound or downstream channel that this inbound handler forwards
     *  traffic to */
    private volatile Channel mOutboundChannel;
    /** The future of the connection attempt to the destination server. Methods
     *  <code>connectToBackendServer</code> and <code>isConnected</code> consult
     *  this to detect whether a connection was started or has succeeded. */
    private volatile ChannelFuture mConnectingFuture = null;
    /** This flag is set by method <code>connectToBackendServer</code> to avoid it
     *  to be executed while a connection effort is already under way. */
    private boolean mIsConnecting = false;

//
//  Constructors
///
    /**
     * Build a forward-proxy server for handling inbound traffic.
     * @param destAddress the destination address for the proxy's outbound traffic
     * @param useTls whether to use TLS on the connection to the destination
     */
    public ProxyFrontendHandler(InetSocketAddress destAddress, boolean useTls)
    {
        String spec = CLASS_NAME + ".ProxyFrontendHandler(InetSocketAddress, boolean useTls)";
        // The destination is required. useTls applies only to the hop to the destination.
        if (destAddress == null)
            throw new IllegalArgumentException(spec + ": "
                + "null destination address");
        mDestAddress = destAddress;
        mUseTls = useTls;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(spec + ": "
                +"destAddress=" + mDestAddress + ", useTls=" + mUseTls);
        }
    }

//
//  Methods
///
    protected void connectToBackendServer(final ChannelHandlerContext ctx)
    {
        // One attempt per handler. mIsConnecting covers an attempt still pending, and
        // mConnectingFuture any attempt ever started, so a failed attempt is never retried here.
        if (mIsConnecting) {
            // Connection effort has started and has not completed.
            return;
        }
        if (mConnectingFuture != null) {
            // A connecting future has already been created.
            // this call to method connect is ignored.
            return;
        }
        // If we're here we can start a new connecting phase

        mIsConnecting = true;

        final Channel inboundChannel = ctx.channel();
        // Start the connection attempt.
        Bootstrap bootstrap = new Bootstrap();
        // Sharing the inbound channel's event loop runs both channels on one thread, so callbacks
        // on either side need no cross-thread handoff.
        bootstrap.group(inboundChannel.eventLoop());
        // The outbound channel uses the same transport class as the inbound one.
        bootstrap.channel(ctx.channel().getClass());
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel channel) throws Exception
            {
                String spec = CLASS_NAME + "$proxyToServerBootstrap" +
                        ".initChannel(SocketChannel)";
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(spec + ": " +
                        "[" +Thread.currentThread().getName() + "]" + ": " +
                        "initializing channel=" + channel);
                }

                ChannelPipeline pipeline = channel.pipeline();

                // Add TLS handler; an upstream proxy handler, if any, goes in front of it.
                if (mUseTls) {
                    SslContextBuilder builder = SslContextBuilder.forClient();

                    // getHostString() gives the host as configured without a reverse lookup, and
                    // it is passed with the port as the TLS peer.
                    SslHandler sslHandler = builder.build().newHandler(channel.alloc(),
                            mDestAddress.getHostString(), mDestAddress.getPort());
                    SSLEngine sslEngine = sslHandler.engine();
                    SSLParameters sslParams = sslEngine.getSSLParameters();
                    // The HTTPS identification algorithm makes the handshake check that the server
                    // certificate matches the destination host; without it only the certificate
                    // chain is validated.
                    sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                    sslEngine.setSSLParameters(sslParams);

                    pipeline.addLast("client-tls", sslHandler);
                }

                // Add the forward proxy handler to the client channel to enable
                // traffic through an upstream outbound proxy.
                NetworkProxyFactory<ProxyHandler> proxyFactory = getProxyFactory();
                if (proxyFactory != null) {
                    // A null proxy means this destination is reached directly.
                    ProxyHandler proxy = proxyFactory.getProxy(mDestAddress, mUseTls);
                    if (proxy != null) {
                        pipeline.addFirst("forwardProxy", proxy);
                    }
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(spec + ": " +
                            (proxy == null ? "not using a proxy"
                                    : "using a proxy=" + proxy.proxyAddress() + " for address=" + mDestAddress));
                    }
                }

                // Add protocol codec to the client channel, if any.
                addCodec(channel);

                // Add last by default.
                pipeline.addLast(new ProxyBackendHandler(inboundChannel));
            }
        });
        // The destination channel reads only on request: first in
        // ProxyBackendHandler.channelActive(), then after each relayed write.
        bootstrap.option(ChannelOption.AUTO_READ, false);

        // connect() returns at once, with a channel that is not yet active. Messages read before
        // it connects are queued by writeOutboundMessage().
        mConnectingFuture = bootstrap.connect(mDestAddress);
        // Create reference to newly created channel.
        mOutboundChannel = mConnectingFuture.channel();
        mConnectingFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {

                String spec = CLASS_NAME + "$ConnectingFuture" +
                        ".operationComplete(ChannelFuture)";

                if (future.isSuccess()) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(spec + ": " +
                                "connected channel=" + future.channel() + " for destination address="
                                + mDestAddress);
                    }
                    // Connection complete; write queued messages, then start to read data
                    writePendingOutboundMessages(ctx);
                    // Hook to customize on connect success.
                    connectAttemptSucceeded(ctx);
                    // Inbound reading resumes only after the queued messages are written, so the
                    // client's data reaches the destination in arrival order.
                    inboundChannel.read();
                } else {
                    // Close the connection if the connection attempt has failed.
                    String failureMessage =
                            String.format("Failed to connect channel=%s to %s; cause=%s",
                                    future.channel(), mDestAddress.toString(), future.cause());
                    // On failure the queue is discarded. By default connectAttemptFailed() then
                    // closes the client channel.
                    LOGGER.error(spec + ": " + failureMessage);
                    // Clean up any pending outbound buffers.
                    purgePendingOutboundMessages();
                    // Hook to customize on connect failure.
                    connectAttemptFailed(ctx);
                }

                // Cleared on both outcomes. mConnectingFuture stays set, so
                // connectToBackendServer() will not start another attempt.
                mIsConnecting = false;
            }
        });
    }

    /**
     * Method is called just as a client channel <em>connect attempt</em> is successful.
     */
    protected void connectAttemptSucceeded(ChannelHandlerContext context) {
        // No-op; subclass hook
    }

    /**
     * Method is called just as a client channel <em>connect attempt</em> has failed.
     */
    protected void connectAttemptFailed(ChannelHandlerContext context) {
        // Close the inbound channel.
        context.channel().close();
    }

    /**
     * Test whether the client channel is connected; i.e.&nbsp; on the output end of a
     * forward proxy.
     * @return true is client channel is connected; otherwise, false
     */
    protected boolean isConnected() {
        // False while the attempt is pending or after it failed; true only after a successful
        // connect.
        return ((mConnectingFuture != null) && mConnectingFuture.isSuccess());
    }

    /**
     * Method is called just as a downstream/output channel to a back-end service has
     * been created.
     */
    protected void addCodec(SocketChannel channel) {
        // No-op; subclass hook
    }

    /**
     * Get the factory that builds network forward proxies.
     * @return the proxy factory that creates proxies for forwarding this
     *         client's requests through an upstream proxy
     */
    public NetworkProxyFactory<ProxyHandler> getProxyFactory() {
        return mProxyFactory;
    }

    /**
     * Set the factory to use to get a forward proxy to deliver this client's requests
     * through an upstream proxy.
     * @param proxyFactory the proxy factory
     */
    public void setProxyFactory(NetworkProxyFactory<ProxyHandler> proxyFactory) {
        // Must be set before the connection starts, because the outbound channel's initChannel
        // reads it when the channel is built.
        mProxyFactory = proxyFactory;
    }

    @Override
    public void handlerAdded(ChannelHandlerContext context) throws Exception
    {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(CLASS_NAME + ".handlerAdded(ChannelHandlerContext)" + ": "
                    + "channel=" + context.channel());
        }
        // handlerAdded and channelActive may both fire for one channel. The guards here and in
        // connectToBackendServer() let only the first call connect.
        if ((!mIsConnecting) && (!isConnected())) {
            // Start the connection attempt.
            connectToBackendServer(context);
        }
    }

    @Override
    public void channelActive(final ChannelHandlerContext context) throws Exception
    {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(CLASS_NAME + ".channelActive(ChannelHandlerContext)" + ": "
                    + "channel=" + context.channel());
        }
        if ((!mIsConnecting) && (!isConnected())) {
            connectToBackendServer(context);
        }
        // Passes the event on to the next handler.
        super.channelActive(context);
    }

    //
    // Messages read while the outbound channel is not yet active are queued here
    // and written once it becomes active.
    //
    private volatile Queue<Object> mOutboundMessages = new ConcurrentLinkedQueue<>();
    private void purgePendingOutboundMessages() {
        // Drains the queue, releasing each message. poll() returns null once it is empty.
        Object msg;
        while ((msg = mOutboundMessages.poll()) != null) { ReferenceCountUtil.release(msg); }
    }
    private void writePendingOutboundMessages(ChannelHandlerContext context) throws Exception
    {
        String spec = CLASS_NAME + ".writePendingOutboundMessages(ChannelHandlerContext)";
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(spec + ": "
                    + "entry");
        }
        // i counts messages written without flushing. Sending an empty buffer through
        // writeOutboundMessage() flushes them all and, on success, requests the next inbound read.
        int i = 0;
        Object message = null;
        // Stops if the destination goes inactive. Any messages left stay queued in order.
        while (mOutboundChannel.isActive() && ((message = mOutboundMessages.poll()) != null)) {
            // The void promise creates no per-message future, so a failure is reported through the
            // outbound pipeline's exceptionCaught rather than to a listener.
            mOutboundChannel.write(message, mOutboundChannel.voidPromise());
            i++;
        }
        // Now flush messages.
        if (i > 0) {
            // we had messages.
            writeOutboundMessage(context, Unpooled.EMPTY_BUFFER);
        }
    }

    /**
     * Writes an outbound message to the client's output channel that in turn is delivered to
     * destination. If the output channel is not active, store the message in a queue for
     * deferred processing when the channel becomes active.
     * @param ctx the current handler's context
     * @param msg the message to write
     *
     * @throws Exception
     */
    private void writeOutboundMessage(final ChannelHandlerContext ctx, final Object msg) throws Exception
    {
        final String spec = CLASS_NAME + ".writeOutboundMessage(ChannelHandlerContext, Object msg)";
        // While the destination is inactive the message is queued, and no further inbound read is
        // requested here.
        if (mOutboundChannel.isActive()) {
            mOutboundChannel.writeAndFlush(msg).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future)
                    throws Exception
                {
                    String specHandler = spec + "$OutboundChannel.writeAndFlush" +
                            ".operationComplete(ChannelFuture)";
                    if (future.isSuccess()) {
                        // Message was successfully written. Read the next inbound message.
                        ctx.channel().read();
                    } else {
                        String failureMessage = String.format("failure caused by %s", future.cause());
                        LOGGER.error(specHandler + ": " + failureMessage + ": closing the outbound channel");
                        // future.channel() is the outbound channel. Closing it fires
                        // ProxyBackendHandler.channelInactive(), which closes the client channel
                        // as well.
                        future.channel().close();
                    }

                }
            });
        } else {
            // we can't write to the output channel just yet. it isn't active ...
            mOutboundMessages.add(msg);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(spec + ": " +
                    "[" +Thread.currentThread().getName() + "]" + ": " +
                    "tried to write a message but the outbound channel is not active!" +
                    " Queued up the message");
            }
        }

    }

    @Override
    public void channelRead(final ChannelHandlerContext context, Object msg) throws Exception
    {
        // Queued messages go first so this one follows them in arrival order.
        writePendingOutboundMessages(context);
        writeOutboundMessage(context, msg);
    }

    public void channelInactive(ChannelHandlerContext context) throws Exception
    {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(CLASS_NAME + ".channelInactive(ChannelHandlerContext)" + ": "
                    + "channel=" + context.channel());
        }
        // The client is gone, so queued messages are dropped and the destination channel is
        // closed.
        purgePendingOutboundMessages();

        ChannelUtils.flushAndClose(mOutboundChannel);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable e) throws Exception
    {
        String spec = CLASS_NAME + ".exceptionCaught(ChannelHandlerContext, Throwable)";
        String destAddress = mDestAddress != null ? mDestAddress.toString() : "unknown";
        String message = spec + ": "
                + "destination address=" + destAddress + ": "
                + e;
        // The stack trace is logged only at debug level; otherwise just the message, still at
        // error level.
        if (LOGGER.isDebugEnabled()) LOGGER.error(message, e);
        else LOGGER.error(message);

        // Closing the client channel fires channelInactive above, which closes the destination
        // channel too.
        ChannelUtils.flushAndClose(context.channel());
    }

}
