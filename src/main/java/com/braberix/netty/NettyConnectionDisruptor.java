/*
 * Counts the bytes written on a channel and, once a size sampler picks the running total, writes
 * only the bytes up to the threshold and then closes the connection. write() unwraps ByteBuf or
 * ByteBufHolder messages and passes them to disrupt(), and forwards anything else untouched.
 * disrupt() adds each output's length to a shared tally and asks the size sampler. Once the size
 * is reached it asks the instance sampler, and one refusal from that sampler turns the handler off
 * for good. When a cut goes ahead, the tally resets to zero, the trimmed slice is written and
 * flushed, and the close follows once that write completes.
 */
package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.disruption.StopProcessingException;
import com.braberix.sampler.NeverSelectSampler;
import com.braberix.sampler.Sampler;
import com.braberix.sampler.ThresholdValueSampler;
import com.braberix.util.Assert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.util.ReferenceCountUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Disrupts communications by closing an API client connection when a size
 * threshold is reached.
 *
 */
public class NettyConnectionDisruptor extends ChannelOutboundHandlerAdapter
                                        implements NettyOutputDisruptor {
  ////////////////////////////////
  // static fields
  ////////////////////////////////

  private static final Class<?> CLASS = NettyConnectionDisruptor.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);
  /**
   * Message for the StopProcessingException that write() uses to fail the caller's promise and
   * that an inactive channel raises.
   */
  private static final String CLOSED_CONNECTION_MSG = "closed the channel/connection to simulate a fault";


  ////////////////////////////////
  // data members
  ////////////////////////////////

  private Sampler mInstanceSampler = NeverSelectSampler.getInstance();
  /**
   * Starts true and is only overwritten by the instance sampler's answer; once it is false,
   * disrupt() returns false at its first check for every later output.
   */
  private boolean mIsInstanceSelected = true;
  private final ThresholdValueSampler mSizeSampler;
  /**
   * Copied from the size sampler at construction and used to work out how much of the last output
   * still fits.
   */
  private final long mSizeThreshold;
  /**
   * Running byte count over all outputs seen since the last cut; it is reset to zero only when a
   * disruption goes ahead.
   */
  private AtomicLong mSizeTally = new AtomicLong(0);


  ////////////////////////////////
  // constructors
  ////////////////////////////////

  public NettyConnectionDisruptor(Sampler instanceSampler,
                                  ThresholdValueSampler sizeSampler)
  {
    final String methodSpec = CLASS_NAME + ".NettyConnectionDisruptor("
                                + "Sampler instanceSampler, ThresholdValueSampler sizeSampler)";
    // A null instance sampler leaves the default NeverSelectSampler instance in place, while a
    // null size sampler is rejected by the assertion below.
    if (instanceSampler != null) {
      mInstanceSampler = instanceSampler;
    }

    Assert.notNull(methodSpec, sizeSampler, "sizeSampler");
    mSizeSampler = sizeSampler;
    mSizeThreshold = mSizeSampler.getThreshold();
  }


  ////////////////////////////////
  // public methods
  ////////////////////////////////
  @Override
  public boolean disrupt(ChannelHandlerContext context, ByteBuf output) throws IOException, StopProcessingException {
    final String methodSpec = CLASS_NAME + ".disrupt(ChannelHandlerContext, ByteBuf)";
    Channel channel = context.channel();

    // Checked before counting, so once the instance has been refused the tally stops growing.
    if (!mIsInstanceSelected) {
      if (LOGGER.isTraceEnabled()) {
        String callerClassName = this.getClass().getSimpleName();
        LOGGER.trace(methodSpec + ": channel id=" + channel.id()
          + "; " + callerClassName
          + " disruptor is skipping further evaluation - an output for this simlet"
          + " instance was already not selected once so it won't be selected at all");
      }
      return false;
    }

    int outputLen = output.readableBytes();
    // Empty buffers neither add to the tally nor trigger a cut.
    if (outputLen <= 0) {
      return false;
    }
    // The tally includes this whole output, so it can overshoot the threshold; the excess is
    // trimmed further down.
    Long currentSizeTally = mSizeTally.addAndGet(outputLen);

    boolean isDisruptionSelected = mSizeSampler.select(currentSizeTally);
    if (LOGGER.isDebugEnabled()) {
      String callerClassName = this.getClass().getSimpleName();
      if (LOGGER.isTraceEnabled()) {
        // prettyHexDump reads from the reader index without moving it, so logging leaves the
        // output intact for the later write.
        String dump = ByteBufUtil.prettyHexDump(output);
        LOGGER.trace(methodSpec + ": channel id=" + channel.id()
          + "; " + callerClassName
          + " disruptor is processing this output=\n" + dump);
      }

      LOGGER.debug(methodSpec + ": channel id=" + channel.id()
        + "; " + callerClassName
        + " disruptor's size threshold sampler " + mSizeSampler.toString()
        + " returned " + isDisruptionSelected
        + " for size tally=" + currentSizeTally);
    }

    if (!isDisruptionSelected) {
      if (LOGGER.isTraceEnabled()) {
        LOGGER.trace(methodSpec + ": channel id=" + channel.id() + ";"
                 + " no disruption - threshold=" + mSizeThreshold + " not reached");
      }
      return false;
    }

    // Size threshold reached. Now check if we can close this channel.

    mIsInstanceSelected = mInstanceSampler.select();
    // The instance sampler is asked only after the size threshold is reached, and its answer is
    // stored, so a refusal here disables this handler for all remaining outputs.
    if (!mIsInstanceSelected) {
      if (LOGGER.isDebugEnabled()) {
        String callerClassName = this.getClass().getSimpleName();
        LOGGER.debug(methodSpec + ": channel id=" + channel.id()
                + "; " + " no disruption - simlet instance not selected by "
                + mInstanceSampler.getClass().getSimpleName()
                + " for disruption by " + callerClassName);
      }
      return false;
    }

    // Channel can be closed.

    mSizeTally.set(0); // reset the tally.


    // The partial size is the part of this output that fits within the threshold.
    ByteBuf partialOutput = null;
    // Bytes of this output that bring the tally exactly up to the threshold. With threshold 100, a
    // tally of 80 before and a 50-byte output, the tally is 130 and partialLen is min(50 - 30,
    // 100) = 20. With a tally of 100 before and a 10-byte output, it is min(10 - 10, 100) = 0, so
    // nothing is written.
    long partialLen = Math.min(outputLen - (currentSizeTally - mSizeThreshold), mSizeThreshold);

    // retainedSlice shares the output's memory from its reader index and adds a reference of its
    // own, so the slice outlives write() releasing the original message.
    if (partialLen > 0) {
      // output buf is being handed over to us, so we need to increment its ref count:
      partialOutput = output.retainedSlice(output.readerIndex(), (int)partialLen);
    }

    // The "last known" output was 0 bytes, so not much else to do; just close the channel.
    if (partialOutput == null) {
      if (LOGGER.isTraceEnabled()) {
        LOGGER.trace(methodSpec + ": channel id=" + channel.id()
                + "; " + "there's no last output; just closing the channel/connection...");
      }

      // Flushing first pushes out earlier buffered writes before the close.
      context.flush();
      context.close();
      return true;
    }
    // Else there is enough output to write part of it:

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace(methodSpec + ": channel id=" + channel.id()
        + ";" + " threshold=" + mSizeThreshold
        + " reached; write partial output of "
        + partialLen + " bytes="
        + "\n" + ByteBufUtil.prettyHexDump(partialOutput));
    }

    // Write the partial output we got. Then close the connection.

    if (!channel.isActive()) {
      // The channel may have been closed already. Print a debug msg and throw a special
      // exception that tells the upstream code to stop processing.
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(methodSpec + ": channel id=" + channel.id() + "; "
                + "channel not active. May have been closed already");
      }

      // The slice was never handed to a write, so its reference is dropped here; write() then
      // releases the original message when it catches this exception.
      partialOutput.release();
      context.fireExceptionCaught(new StopProcessingException(CLOSED_CONNECTION_MSG));

      throw new StopProcessingException(CLOSED_CONNECTION_MSG);
    }

    // The close is chained to the write's completion so the partial bytes go out first; the
    // listener closes the channel whether the write succeeded or failed.
    context.writeAndFlush(partialOutput, context.newPromise()).addListener(new ChannelFutureListener() {
      @Override
      public void operationComplete(ChannelFuture future) throws Exception {

        if (!future.isSuccess()) {
          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(methodSpec + ": channel id=" + future.channel().id()
                    + "; " + "async write listener got failure: " + future.cause());
          }
        }

        // A second listener that logs the finished close is attached only when debug logging is
        // on.
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug(methodSpec + ": channel id=" + channel.id()
                  + "; closing the channel/connection...");

          ChannelFuture cf = context.close();
          cf.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
              LOGGER.debug(methodSpec + ": channel id=" + future.channel().id()
                      + "; async listener acknowledged - " + CLOSED_CONNECTION_MSG);
            }
          });

        }
        else {
          // Just close it quickly without listeners.
          context.close();
        }
      }
    });

    // True tells write() that the message was consumed here and must not be forwarded.
    return true;
  }

  @Override
  public void write(ChannelHandlerContext context, Object msg, ChannelPromise promise) throws Exception {
    final String methodSpec = CLASS_NAME + ".write(...)";
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace(methodSpec + ": channel id=" + context.channel().id());
    }

    ByteBuf output = null;
    // Plain buffers are used as they are and holders are unwrapped to their content; null or any
    // other type is passed down the pipeline untouched and never reaches the tally.
    if (msg == null || !(msg instanceof ByteBuf)) {
      if (msg == null || !(msg instanceof ByteBufHolder)) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug(methodSpec + ": unsupported message type="
                  + ((msg != null) ? msg.getClass() : "null") + "; pipeline=" + context.pipeline());
        }

        context.write(msg, promise);
        return;
      }

      ByteBufHolder h = (ByteBufHolder) msg;
      output = h.content(); // returns ref counted buf
    }
    else {
      output = (ByteBuf) msg; // returns ref counted buf
    }

    boolean isDisrupted;
    try {
      isDisrupted = disrupt(context, output);
    } catch (StopProcessingException e) {
      // The message will not be written, so it is released before the exception goes up the stack.
      ReferenceCountUtil.release(msg);
      throw e;
    }
    if (isDisrupted) {
      // Drops the reference that came with the message; the partial slice written by disrupt()
      // holds its own.
      ReferenceCountUtil.release(msg);
      // A void promise would report the failure as an exception; the cut is intended.
      if (!promise.isVoid()) {
        promise.tryFailure(new StopProcessingException(CLOSED_CONNECTION_MSG));
      }
      return;
    }

    // The undisrupted path forwards the buffer that was inspected, which for a holder is its
    // content rather than the holder itself.
    context.write(output, promise);
  }

}
