/*
 * Runs a Netty server socket for the simulator. The constructor fixes host and port, and setters
 * supply the event loop groups, the server channel class name, the child channel initializer and
 * the option maps. start() turns all of these into a ServerBootstrap and binds. The setters must
 * be called before start(), because init() reads them only then. start() blocks until the bind
 * finishes and rethrows any failure, and stop() shuts down both groups, boss first, waiting
 * briefly for each.
 */
package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.simulator.SimulatorServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.ServerChannel;

import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class NettySimulatorServer implements SimulatorServer {
  ////////////////////////////////
  // static fields
  ////////////////////////////////

  private static final String CLASS_NAME = NettySimulatorServer.class.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(NettySimulatorServer.class);
  /**
   * Wildcard address, used when the host is null or blank, so the server listens on all local IPv4
   * interfaces.
   */
  private static final String DFLT_HOST = "0.0.0.0";


  ////////////////////////////////
  // data members
  ////////////////////////////////

  private final String mHost;
  private final int mPort;

  // Configurable properties:
  private ServerBootstrap mServerBootstrap = null;
  /**
   * The boss group accepts connections and the worker group serves the accepted child channels;
   * stop() shuts both down.
   */
  private EventLoopGroup mBossGroup = null;
  private EventLoopGroup mWorkerGroup = null;
  /**
   * Fully qualified name of a ServerChannel implementation, loaded by reflection in
   * getChannelClass().
   */
  private String mChannelClassName = null;
  private ChannelInitializer<?> mChannelInitializer = null;
  /**
   * Keys are Netty ChannelOption constant names; options apply to the listening channel, and child
   * options apply to each accepted connection.
   */
  private Map<String, Object> mOptions = null;
  private Map<String, Object> mChildOptions = null;



  ////////////////////////////////
  // constructors
  ////////////////////////////////

  public NettySimulatorServer(int port) {
    // Passes a null host, which the two-argument constructor replaces with the wildcard address.
    this((String)null, port);
  }

  public NettySimulatorServer(String host, int port) {
    super();
    final String methodSpec = CLASS_NAME + ".NettySimulatorServer(String host, int port)";
    if (host != null && host.trim().length() > 0) {
      mHost = host;
    }
    else {
      mHost = DFLT_HOST;
    }

    // Only zero and negative ports are rejected here.
    if (port <= 0) {
      throw new IllegalArgumentException(methodSpec + ": "
        + "expected a postitive port number argument but got '" + port + "'");
    }

    mPort = port;
  }


  ////////////////////////////////
  // getters/setters
  ////////////////////////////////

  public EventLoopGroup getBossGroup() {
    return mBossGroup;
  }

  public void setBossGroup(EventLoopGroup bossGroup) {
    mBossGroup = bossGroup;
  }

  public EventLoopGroup getWorkerGroup() {
    return mWorkerGroup;
  }

  public void setWorkerGroup(EventLoopGroup workerGroup) {
    mWorkerGroup = workerGroup;
  }

  public String getChannelClassName() {
    return mChannelClassName;
  }

  public void setChannelClassName(String channelClassName) {
    mChannelClassName = channelClassName;
  }

  public ChannelInitializer<?> getChannelInitializer() {
    return mChannelInitializer;
  }

  public void setChannelInitializer(ChannelInitializer<?> initializer) {
    mChannelInitializer = initializer;
  }

  public Map<String, Object> getOptions() {
    return mOptions;
  }

  public void setOptions(Map<String, Object> options) {
    mOptions = options;
  }

  public Map<String, Object> getChildOptions() {
    return mChildOptions;
  }

  public void setChildOptions(Map<String, Object> childOptions) {
    mChildOptions = childOptions;
  }

  public String getHost() {
    return mHost;
  }

  public int getPort() {
    return mPort;
  }

  @SuppressWarnings("unchecked")
  public Class<? extends ServerChannel> getChannelClass() {
    final String methodSpec = CLASS_NAME + ".getChannelClass()";
    Class<? extends ServerChannel> channelClass = null;

    try {
      // Reflection loads the class by name; a missing class is reported as an
      // IllegalArgumentException that carries the original exception.
      channelClass = (Class<? extends ServerChannel>)Class.forName(mChannelClassName);
    }
    catch (ClassNotFoundException e) {
      throw new IllegalArgumentException(methodSpec + ": " + mChannelClassName
        + " class not found - " + e, e);
    }

    return channelClass;
  }


  ////////////////////////////////
  // public methods
  ////////////////////////////////

  protected void init() throws Exception {
    final String methodSpec = CLASS_NAME + ".init()";

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodSpec + ": initializing Netty...");
    }

    // Resolving the class first makes a bad class name fail before any bootstrap is built.
    Class<? extends ServerChannel> channelClass = getChannelClass();

    // Configure the Netty server:
    mServerBootstrap = new ServerBootstrap();
    mServerBootstrap.group(mBossGroup, mWorkerGroup);
    mServerBootstrap.channel(channelClass);
    // Each accepted connection gets its pipeline from this initializer.
    mServerBootstrap.childHandler(mChannelInitializer);

    Map<String, Object> options = getOptions();
    if (options != null) {
      for (Map.Entry<String, Object> opt : options.entrySet()) {
        // ChannelOption.valueOf finds the option by its constant name, for example SO_BACKLOG, and
        // the value is passed on as given.
        ChannelOption<Object> channelOption = ChannelOption.valueOf(opt.getKey());
        Object val = opt.getValue();
        mServerBootstrap.option(channelOption, val);
      }
    }

    Map<String, Object> childOptions = getChildOptions();
    if (childOptions != null) {
      for (Map.Entry<String, Object> opt : childOptions.entrySet()) {
        ChannelOption<Object> channelOption = ChannelOption.valueOf(opt.getKey());
        Object val = opt.getValue();
        mServerBootstrap.childOption(channelOption, val);
      }
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodSpec + ": Netty initialized: " + mServerBootstrap.toString());
    }
  }

  @Override
  public void start() throws Exception {
    final String methodSpec = CLASS_NAME + ".start()";

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodSpec + ": entry");
    }

    init();

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodSpec + ": binding to " + mHost + ":" + mPort + "...");
    }

    // bind runs asynchronously and the listener only logs the outcome; the sync() call below makes
    // start() block until binding ends and rethrows a bind failure to the caller.
    final var future = mServerBootstrap.bind(mHost, mPort);
    future.addListener(new ChannelFutureListener() {
      @Override
      public void operationComplete(ChannelFuture future) throws Exception {

         if (future.isSuccess()) {
           if (LOGGER.isInfoEnabled()) {
             LOGGER.info(methodSpec + ": listening on " + mHost + ":" + mPort);
           }
         }
         else {
          // Output failure:
           Throwable cause = future.cause();
           LOGGER.error(methodSpec + ": binding to " + mHost + ":" + mPort
             + " failed due to " + cause);
        }
      }
    });

    // Wait until the bind completes.
    future.sync();
  }

  @Override
  public void stop() {
    final String methodSpec = CLASS_NAME + ".stop()";

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodSpec + ": stopping " + mHost + ":" + mPort + " listener...");
    }

    // A quiet period of 0 and a 200 ms timeout let the group stop at once. An interrupt or a
    // rejected execution while waiting is ignored, so the worker group is still shut down
    // afterwards.
    var bossFuture = mBossGroup.shutdownGracefully(0, 200, TimeUnit.MILLISECONDS);
    try {
      bossFuture.sync();
    }
    catch (InterruptedException | RejectedExecutionException ignore) { }

    var workerFuture = mWorkerGroup.shutdownGracefully(0, 200, TimeUnit.MILLISECONDS);
    try {
      workerFuture.sync();
    }
    catch (InterruptedException | RejectedExecutionException ignore) { }

    if (LOGGER.isInfoEnabled()) {
      LOGGER.info(methodSpec + ": listener on " + mHost + ":" + mPort + " stopped");
    }
  }
}
