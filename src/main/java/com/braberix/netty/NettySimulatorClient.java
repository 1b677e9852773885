package com.braberix.netty;

import com.braberix.simulator.SimulatorClient;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.NotSslRecordException;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * API simulator client/call implementation that uses the Netty library.
 *
 */
public class NettySimulatorClient extends SimulatorClient {
  ////////////////////////////////
  // data members
  ////////////////////////////////

  private String mRemoteHost = null;
  private int mRemotePort = -1;
  private boolean mUseSsl = false;


  ////////////////////////////////
  // constructors
  ////////////////////////////////

  public NettySimulatorClient(String remoteHost, int remotePort, boolean useSsl) {
    super();
    mRemoteHost = remoteHost;
    mRemotePort = remotePort;
    mUseSsl = useSsl;
  }


  ////////////////////////////////
  // public methods
  ////////////////////////////////

  protected void writeInput(InputStream input, Channel channel) throws Exception {
    // Reads the input in 4096-byte blocks and writes each one as a separate channel message
    // without flushing. The caller flushes once after every block is queued.
    debug(">> Reading the input and submitting request...\n");
    int inputBlockCount = 0;
    ByteBuf buf = Unpooled.buffer(4096);
    try {
      byte[] bytes = new byte[4096];
      int len = -1;
      while ((len = input.read(bytes)) != -1) {
        if (inputBlockCount == 0) {
          debug(">> Submitting request:\n");
        }

        inputBlockCount++;
        buf.writeBytes(bytes, 0, len);
        // A copy is written because buf is cleared and refilled on the next pass. Writing buf
        // itself could let the next read overwrite bytes not yet sent.
        channel.write(buf.copy()); // write a copy of the buffer contents to the channel.
        // This echo decodes with the platform default charset. A multibyte character split across
        // two blocks can print garbled, but the bytes sent are unaffected.
        debug("%s", new String(bytes, 0, len));
        buf.clear(); // prepare the buffer for the next reading.
      }
    }
    finally {
      debug("\n>> Request submitted in %d block%s.\n", inputBlockCount, (inputBlockCount > 1) ? "s" : "");
    }
  }

  /**
   * Each call creates its own event loop group and always shuts it down in the finally block, so
   * no threads outlive the call.
   */
  @Override
  public void callApi(InputStream input, OutputStream output) throws Exception {
    // The EventLoopGroup will provide a thread to be used by the Channel.
    EventLoopGroup workerGroup = new NioEventLoopGroup();
    // The first error seen on the channel; it is thrown once the channel is closed.
    AtomicReference<Throwable> failure = new AtomicReference<>();

    try {
      Bootstrap b = new Bootstrap();
      b.group(workerGroup);
      b.channel(NioSocketChannel.class);
      // With AUTO_READ, response data is read as it arrives without explicit read calls.
      b.option(ChannelOption.AUTO_READ, true);

      b.handler(new ChannelInitializer<SocketChannel>() {
        @Override
        protected void initChannel(SocketChannel ch) throws Exception {
          ChannelPipeline p = ch.pipeline();

          if (mUseSsl) {
            // Create a new client context that verifies certificates using the default trust store.
            SslContextBuilder sslCtxBuilder = SslContextBuilder.forClient();

            // Dynamically add it to the channel pipeline.
            SslContext sslCtx = sslCtxBuilder.build();
            // The remote host and port are passed to the SSL engine as the peer address.
            SslHandler sslHandler = sslCtx.newHandler(ch.alloc(), mRemoteHost, mRemotePort);
            // A failed handshake closes the channel before the error reaches the handler below,
            // so it is recorded here.
            sslHandler.handshakeFuture().addListener(hs -> {
              if (!hs.isSuccess()) {
                failure.compareAndSet(null, hs.cause());
              }
            });
            p.addLast("TLS", sslHandler);
          }

          p.addLast("handler", new SimpleChannelInboundHandler<ByteBuf>() {
            private boolean _exceptionCaught = false;
            private int _chunkCount = 0;

            @Override
            public void channelActive(ChannelHandlerContext context) throws Exception {
              debug("<< Ready for a response.\n");
              super.channelActive(context);
            }

            @Override
            public void channelInactive(ChannelHandlerContext context) throws Exception {
              super.channelInactive(context);

              // A close with no data and no exception is reported as no response. A TLS client
              // talking to a plain server can end this way.
              if (_chunkCount == 0 && !_exceptionCaught) {
                printError("\n<< No response was received. Check the server log, if possible."
                  + " If the server is configured for TLS/SSL, make sure the client is too.\n");
              }
              else {
                debug("\n<< Response received in %d block%s.\n", _chunkCount, (_chunkCount > 1) ? "s" : "");
              }
            }

            @Override
            public void channelReadComplete(ChannelHandlerContext context) throws Exception {
              // Flush any buffered output.
              context.flush();
            }

            @Override
            protected void channelRead0(ChannelHandlerContext context, ByteBuf msg) throws Exception {
              if (_chunkCount == 0) {
                debug("<< Response follows:\n");
              }
              // Data can come back in separate chunks and may even be empty, so just count them.
              _chunkCount++;

              // Copies every readable byte straight to the caller's stream.
              // SimpleChannelInboundHandler releases msg after this method returns.
              msg.readBytes(output, msg.readableBytes());
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext context, Throwable cause) throws Exception {
              _exceptionCaught = true;

              if (mDebug) {
                cause.printStackTrace();
              }
              failure.compareAndSet(null, cause);

              // Close the channel:
              context.close();
            }
          });
        }
      });

      // Connect to remote host:
      debug(">> Connecting to %s:%s...\n", mRemoteHost, mRemotePort);
      ChannelFuture f = b.connect(mRemoteHost, mRemotePort);
      f.addListener(new ChannelFutureListener() {
        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
          if (future.isSuccess()) {
            debug(">> Connected.\n");
          }
          else {
            debug(">> Failed to connect!\n");
          }
        }
      });

      // sync rethrows a connect failure, so input is written only on a connected channel.
      Channel channel = f.sync().channel();

      if (channel.isActive()) {
        writeInput(input, channel);
        // Flush any buffered output.
        channel.flush();
      }

      // Wait until the connection is closed.
      f = channel.closeFuture().sync();

      // Thrown so that the caller prints the message and exits non-zero.
      Throwable cause = failure.get();
      if (cause instanceof NotSslRecordException || (cause != null && cause.getCause() instanceof NotSslRecordException)) {
        throw new Exception("The client connection is configured to use TLS/SSL but it seems that the server isn't.", cause);
      }
      if (cause != null) {
        throw new Exception(cause.getMessage(), cause);
      }
    }
    finally {
      // Shutdown the EventLoopGroup:
      workerGroup.shutdownGracefully(0, 200, TimeUnit.MILLISECONDS);
    }
  }
}
