package com.braberix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberix.netty.ProxyFrontendHandler;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.ssl.util.SelfSignedCertificate;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the simulator on examples/simlets as the README does, calls it with the API client and
 * stops it with -stop.
 */
class BrabeRixEndToEndTest {

  private static final String SIMLETS = new File("examples/simlets").getAbsolutePath();
  private static final File REQUESTS = new File("examples/requests");
  private static final String SCRIPT_SIMLETS = new File("src/test/resources/script-simlets").getAbsolutePath();
  private static final String PASSWORD = "storepw";

  private final BlockingQueue<Integer> mExits = new LinkedBlockingQueue<>();

  /** Launches in-process: exits are recorded instead of ending the VM. */
  private void launch(String... args) {
    BrabeRix brabeRix = new BrabeRix(args) {
      @Override protected void exit(int status) { mExits.add(status); }
    };
    brabeRix.setExitVmUponStop(false);
    brabeRix.launch();
  }

  static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private static String call(int port, String requestFile) throws Exception {
    return call(port, new File(REQUESTS, requestFile));
  }

  private static String call(int port, File request) throws Exception {
    return call(port, request, false);
  }

  private static String call(int port, File request, boolean tls) throws Exception {
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    new APIClient("127.0.0.1", port, tls).callApi(request, reply);
    return reply.toString(StandardCharsets.UTF_8);
  }

  /** Starts the simulator on the simlets folder, on 127.0.0.1 at the given ports, with more options. */
  private void start(String simlets, int port, String adminPort, String... more) {
    launch(Stream.concat(Stream.of("-s", simlets, "-h", "127.0.0.1", "-p", String.valueOf(port),
        "-admin_port", adminPort), Stream.of(more)).toArray(String[]::new));
    assertTrue(mExits.isEmpty(), "start failed: " + mExits);
  }

  private void stop(String adminPort) {
    launch("-stop", "-admin_port", adminPort);
    assertEquals(0, mExits.remove());
  }

  @Test
  void answersEachRequestWithItsSimletAndStops() throws Exception {
    int port = freePort();
    String adminPort = String.valueOf(freePort());
    start(SIMLETS, port, adminPort);

    assertEquals("Hi there, you said: HELLO from Ann\n", call(port, "hello.txt"));
    // The middle dot takes two bytes, so the placeholder after it lands right only with byte offsets.
    String quote = call(port, "quote.txt");
    assertTrue(quote.matches("Daily quotes \u00b7 quote id: [0-9a-f-]{36}\n"), quote);
    assertEquals("NOT FOUND\n", call(port, "bye.txt"));
    // The disruptor of the 'cut' simlet closes the connection after 16 bytes, on every request.
    assertEquals("This reply is cu", call(port, "cut.txt"));
    assertEquals("This reply is cu", call(port, "cut.txt"));

    stop(adminPort);
    assertThrows(ConnectException.class, () -> call(port, "bye.txt"));

    // With -d, a request that matches nothing gets the named simlet's reply.
    start(SIMLETS, port, adminPort, "-d", "hello");
    assertEquals("Hi there, you said: bye\n", call(port, "bye.txt"));
    stop(adminPort);
  }

  /**
   * A Groovy script parameter reads the request for the matcher, 'eval:' reshapes a parameter with
   * a function of the -scripts folder, and a JavaScript placeholder with two libs renders a value.
   */
  @Test
  void scriptsShapeTheReply() throws Exception {
    int port = freePort();
    String adminPort = String.valueOf(freePort());
    start(SCRIPT_SIMLETS, port, adminPort, "-scripts", SCRIPT_SIMLETS + "/scripts");
    assertEquals("Hello ANN!, [JS!]\n", call(port, new File("src/test/resources/greet-request.txt")));
    stop(adminPort);
  }

  /** A JKS holding the key and certificate, or only the certificate, written to a file. */
  private static String keyStore(File file, SelfSignedCertificate cert, boolean withKey) throws Exception {
    KeyStore keyStore = KeyStore.getInstance("JKS");
    keyStore.load(null, null);
    if (withKey) {
      keyStore.setKeyEntry("sim", cert.key(), PASSWORD.toCharArray(), new Certificate[] {cert.cert()});
    } else {
      keyStore.setCertificateEntry("sim", cert.cert());
    }
    try (OutputStream out = new FileOutputStream(file)) {
      keyStore.store(out, PASSWORD.toCharArray());
    }
    return file.getPath();
  }

  /**
   * Serves TLS from a key store made here; the client trusts it through javax.net.ssl.trustStore,
   * as in the README, and without it the call fails.
   */
  @Test
  void answersOverTlsFromAKeyStore(@TempDir File dir) throws Exception {
    SelfSignedCertificate cert = new SelfSignedCertificate("localhost");
    String keys = keyStore(new File(dir, "keys.jks"), cert, true);
    String trusted = keyStore(new File(dir, "trust.jks"), cert, false);
    int port = freePort();
    String adminPort = String.valueOf(freePort());
    start(SIMLETS, port, adminPort,
        "-key_store", keys, "-key_store_password", PASSWORD, "-key_password", PASSWORD);
    try {
      System.setProperty("javax.net.ssl.trustStore", trusted);
      System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
      assertEquals("Hi there, you said: HELLO from Ann\n", call(port, new File(REQUESTS, "hello.txt"), true));

      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
      Exception e = assertThrows(Exception.class, () -> call(port, new File(REQUESTS, "hello.txt"), true));
      assertTrue(e.getMessage().contains("PKIX"), e.getMessage());
    } finally {
      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
      stop(adminPort);
    }
  }

  /** A caller's Netty server holding the proxy relay passes a request to the simulator and its reply back. */
  @Test
  void relaysThroughTheProxyHandlers() throws Exception {
    int port = freePort();
    String adminPort = String.valueOf(freePort());
    start(SIMLETS, port, adminPort);
    int proxyPort = freePort();
    EventLoopGroup group = new NioEventLoopGroup(1);
    try {
      new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
          .childOption(ChannelOption.AUTO_READ, false)
          .childHandler(new ChannelInitializer<SocketChannel>() {
            @Override protected void initChannel(SocketChannel channel) {
              channel.pipeline().addLast(new ProxyFrontendHandler(new InetSocketAddress("127.0.0.1", port), false));
            }
          }).bind("127.0.0.1", proxyPort).sync();
      assertEquals("Hi there, you said: HELLO from Ann\n", call(proxyPort, "hello.txt"));
    } finally {
      group.shutdownGracefully().sync();
      stop(adminPort);
    }
  }
}
