package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.util.ReferenceCountUtil;

/**
 * Turns Netty read, write and flush events into exchange callbacks. The last state is kept in a
 * field of this instance, so one instance serves one channel.
 */
public class ServerExchangeChannelHandler extends ChannelDuplexHandler {

    private static final Class<?> CLASS = ServerExchangeChannelHandler.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * END is terminal, so after channelInactive no further read or write callbacks are sent.
     */
    private enum STATE { START, END, READ, WRITE, FLUSH };

    private boolean mIsInitialized = false;
    private final ServerExchangeCallback<ByteBuf> mServerExchangeCallback;

    public ServerExchangeChannelHandler(
            ServerExchangeCallback<ByteBuf> serverExchangeCallback) {

        final String METHOD_NAME = CLASS_NAME
                + ".ServerExchangeChannelHandler(ServerExchangeCallback)";

        if (serverExchangeCallback == null)
            throw new IllegalArgumentException(METHOD_NAME + ": "
                    + "exchangeCallback argument is null");

        mServerExchangeCallback = serverExchangeCallback;
    }

    private STATE mLastState = STATE.START;

    /**
     * The context is not used, because the state lives in this instance.
     */
    private final STATE lastState(ChannelHandlerContext ctx) {
        return mLastState;
    }

    private final void lastState(ChannelHandlerContext ctx, STATE newLastState) {
        mLastState = newLastState;
    }

    /**
     * START and END count as neither inbound nor outbound.
     */
    private static boolean isStateForInbound(STATE state) {
        switch(state) {
            case READ:
                return true;

            default:
                return false;
        }
    }

    private static boolean isStateForOutbound(STATE state) {
        switch(state) {
            case WRITE:
            case FLUSH:
                return true;

            default:
                return false;
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        final String METHOD_NAME = CLASS_NAME
                + ".channelActive(ChannelHandlerContext)";

        if (LOGGER.isTraceEnabled())
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());

        // The flag is set only after init returns, so if init throws, channelRead calls it again.
        mServerExchangeCallback.init(ctx);
        mIsInitialized = true;
        lastState(ctx, STATE.START);

        // Pass the event down the pipeline
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {

        final String METHOD_NAME = CLASS_NAME
                + ".channelInactive(ChannelHandlerContext)";

        if (LOGGER.isTraceEnabled())
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());

        // Demarcate the end of the outbound (if any)
        if (isStateForOutbound(lastState(ctx))) {
            // Only a WRITE or FLUSH state gets onOutboundEnd here; an inbound still in READ gets
            // no onInboundEnd before done.
            mServerExchangeCallback.onOutboundEnd(ctx);
        }
        // End the exchange handling
        mServerExchangeCallback.done(ctx);
        lastState(ctx, STATE.END); // terminal state

        // Pass the event down the pipeline
        ctx.fireChannelInactive();
    }

    /**
     * Handle the key events and states like below.
     * <p>
     * type of event          | last state     | next state
     * ----------------------------------------------------
     * channelActive          | any            | START
     * channelInactive        | any            | END
     * channelRead            | other than END | READ
     * write                  | other than END | WRITE
     * flush                  | WRITE          | FLUSH
     * <p>
     * <p>
     * <b>Note</b>:
     * <ul>
     * <li>The channelReadComplete event is ignored</li>
     * <li>An inbound start first ends a preceding outbound; an outbound start
     * first ends a preceding inbound.</li>
     * </ul>
     * </p>
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        final String METHOD_NAME = CLASS_NAME
                + ".channelRead(ChannelHandlerContext, Object msg)";

        if (LOGGER.isTraceEnabled())
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());

        // If the channel became active before handlers were added
        if (!mIsInitialized) {
            mServerExchangeCallback.init(ctx);
            mIsInitialized = true;
            lastState(ctx, STATE.START);
        }

        // We have started a new exchange or we are tracking one?
        STATE lastState = lastState(ctx);
        switch(lastState) {

            case END:
                // Send no event callback.
                break;

            default:
                boolean isOutb = isStateForOutbound(lastState);
                // A new inbound starts only after START or an outbound, and further reads in READ
                // add data to the same inbound. For example, read, read, write, flush, read gives
                // inbound start, read, read, inbound end, outbound start, write, flush, outbound
                // end, inbound start, read.
                if (isOutb || STATE.START == lastState) {
                    if (isOutb) {
                        // Need to notify the callback that outbound end as needed when state is for outbound
                        mServerExchangeCallback.onOutboundEnd(ctx);
                    }
                    // Notify the callback that the inbound start of new exchange.
                    mServerExchangeCallback.onInboundStart(ctx);

                }

                // Pass the content bytes, if any, to the callback
                if (null != msg) {
                    // Other message types still move the state to READ but are not passed to
                    // onInboundRead.
                    if (msg instanceof ByteBuf) {
                        mServerExchangeCallback.onInboundRead(ctx, (ByteBuf) msg);
                    }
                    else if (msg instanceof ByteBufHolder) {
                        mServerExchangeCallback.onInboundRead(
                                ctx, ((ByteBufHolder) msg).content());
                    }
                }

                // Track the new state.
                lastState(ctx, STATE.READ);
        }

        // Continue processing this message, in the pipeline.
        ctx.fireChannelRead(msg);
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {

        final String METHOD_NAME = CLASS_NAME
                + ".write(ChannelHandlerContext, Object, ChannelPromise)";

        if (LOGGER.isTraceEnabled())
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id() + "; "
                    + "msg type=" + (null != msg ? msg.getClass().getName() : "null")
                    + (msg instanceof ByteBuf ? ", byte count=" + ((ByteBuf) msg).readableBytes() : ""));

        boolean discard = false;

        // When a start or end condition occurs notify the callback.
        STATE lastState = lastState(ctx);
        switch(lastState) {

            case END:
                // Send no event callback.
                break;

            default:
                boolean isOutb = isStateForOutbound(lastState);
                // Any state other than WRITE or FLUSH starts a new outbound. onInboundEnd comes
                // first only when the last state was READ, so a write straight after START gets no
                // inbound end.
                if (!isOutb || STATE.START == lastState) {
                    // Need to notify the callback that inbound end.
                    if (isStateForInbound(lastState)) {
                        mServerExchangeCallback.onInboundEnd(ctx);
                    }
                    // Notify the callback that the outbound start of new exchange.
                    mServerExchangeCallback.onOutboundStart(ctx);
                }
                // Pass the content bytes, if any, to the callback
                if (null != msg) {
                    ByteBuf buf = null;
                    if (msg instanceof ByteBuf) {
                        buf = (ByteBuf) msg;
                    }
                    else if (msg instanceof ByteBufHolder) {
                        buf = ((ByteBufHolder) msg).content();
                    }
                    if (null != buf) {
                        // A true return means neither the message nor its promise is passed on
                        // from here.
                        discard = mServerExchangeCallback.onOutboundWrite(ctx, buf);
                    }
                }

                // Track the new state.
                lastState(ctx, STATE.WRITE);
        }

        // Continue processing this write unless the callback consumed it
        if (!discard) {
            // Writes are still forwarded in the END state, only without callbacks.
            ctx.write(msg, promise);
        }
        else {
            ReferenceCountUtil.release(msg);
            promise.trySuccess();
        }
    }

    @Override
    public void flush(ChannelHandlerContext ctx) throws Exception {

        final String METHOD_NAME = CLASS_NAME + ".flush(ChannelHandlerContext)";

        if (LOGGER.isTraceEnabled())
            LOGGER.trace(METHOD_NAME + ": "
                    + "channel id=" + ctx.channel().id());

        STATE st = lastState(ctx);
        // Only the first flush after a write triggers onOutboundWriteFlush. A later write moves
        // back to WRITE without a new onOutboundStart.
        if (STATE.WRITE == st) {
            // Notify the callback that the outbound writing is flushing.
            mServerExchangeCallback.onOutboundWriteFlush(ctx);

            // Update the last state
            lastState(ctx, STATE.FLUSH);
        }

        // The flush is forwarded whatever the state.
        ctx.flush();
    }
}
