/*
 * Collects the bytes of a Netty channel read batch into one text request, runs a simulation on it,
 * and streams the simulation's output back through a codec that writes to the channel. channelRead
 * only buffers; channelReadComplete decodes the buffer, builds the stats, the codec and the
 * context attributes, then calls simulate. Whenever anything fails, exceptionCaught logs it and
 * closes the channel. The buffer and the disruptor holder are the only state shared between the
 * read callbacks and the output callbacks.
 */
package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.ValueHolder;
import com.braberix.context.SimAttribute;
import com.braberix.simlet.SimletOutputCodec;
import com.braberix.simlet.SimletOutputStream;
import com.braberix.simlet.SimletStats;
import com.braberix.simulation.Simulation;
import com.braberix.simulation.SimulationContext;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Feeds the bytes of a request to the simulation, which writes the reply to this channel and then
 * closes it. A new instance serves each channel. The client sends its request and waits for the
 * close, so the bytes read so far make a request once a read batch completes.
 */
public class NettySimulationHandler extends ChannelInboundHandlerAdapter {
    private static final String CLASS_NAME = NettySimulationHandler.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(NettySimulationHandler.class);

    private final Simulation mSimulation;
    private final Charset mCharset;
    /**
     * Fills up across channelRead calls and is emptied at each read-complete, so it holds only the
     * current batch.
     */
    private final ByteArrayOutputStream mRequest = new ByteArrayOutputStream();

    public NettySimulationHandler(Simulation simulation, Charset charset) {
        mSimulation = simulation;
        mCharset = charset;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            ByteBuf buf = (ByteBuf) msg;
            // The whole readable part is copied, because the message is released just below and
            // its bytes could not be read afterwards.
            buf.readBytes(mRequest, buf.readableBytes());
        }
        catch (Exception e) {
            exceptionCaught(ctx, e);
        }
        finally {
            // This handler consumes the buffer and passes nothing down the pipeline, so it has to
            // release the buffer itself, whether the read succeeded or failed.
            ReferenceCountUtil.release(msg);
        }
    }

    /**
     * Read-completes without data, such as those of a TLS handshake, are ignored.
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        if (mRequest.size() == 0) {
            return;
        }
        // Each batch is decoded on its own with the handler's charset.
        String input = new String(mRequest.toByteArray(), mCharset);
        // Reset right after copying, so the next batch starts from an empty buffer.
        mRequest.reset();

        SimletStats stats = new SimletStats();
        stats.markStart();
        stats.remoteAddress(String.valueOf(ctx.channel().remoteAddress()));
        stats.localAddress(String.valueOf(ctx.channel().localAddress()));

        // Stays empty until the simulation fills it through the OUTPUT_CONN_DISRUPTOR attribute;
        // output reads it whenever it writes.
        ValueHolder<Object> disruptor = new ValueHolder<>();
        BArrayToByteBufSimletOutputCodec codec = new BArrayToByteBufSimletOutputCodec();
        codec.setCodecOutput(new SimletOutputCodec.CodecOutput<ByteBuf>() {
            @Override
            public void output(ByteBuf data) {
                stats.addToTotalResponseSize(data.readableBytes());
                // The simlet's disruptor, if any, joins the pipeline at the first write of the reply.
                ctx.channel().attr(ChannelAttribs.ATTRIB_CONN_DISRUPTOR).set(disruptor.value() == null ? null
                    : Map.of(NettyOutputDisruptor.HTTP1_DISRUPTOR_STREAM_ID, (NettyOutputDisruptor) disruptor.value()));
                ChannelUtils.output(ctx, data, true, false);
            }

            @Override
            public void beforeLastOutputBatch() {
            }

            @Override
            public void close() {
                // Closing is what ends the reply for a client that waits for the connection to
                // close.
                ChannelUtils.flushAndClose(ctx.channel());
            }
        });
        SimletOutputStream output = new SimletOutputStream();
        output.setOutputCodec(codec);

        try {
            // The context gets the decoded input and the output stream, and the attributes below
            // let the simlet reach the disruptor holder and the stats.
            SimulationContext simCtx = mSimulation.buildContext(input, output);
            simCtx.put(SimAttribute.INPUT, input);
            simCtx.put(SimAttribute.OUTPUT_ID, new ValueHolder<Object>());
            simCtx.put(SimAttribute.OUTPUT_CONN_DISRUPTOR, disruptor);
            simCtx.put(SimAttribute.SIMLET_STATS, stats);
            simCtx.put(SimAttribute.CLOSE_OUTPUT_ON_SHUTDOWN, Boolean.TRUE);
            mSimulation.simulate(simCtx);
        }
        catch (Exception e) {
            // A failure in building the context or in simulating closes the channel, so the client
            // still sees the connection end.
            exceptionCaught(ctx, e);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable e) {
        LOGGER.error(CLASS_NAME + ".exceptionCaught(ChannelHandlerContext, Throwable): " + e, e);
        // Output already written is flushed before the close.
        ChannelUtils.flushAndClose(ctx.channel());
    }
}
