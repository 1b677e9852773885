package com.braberix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.jupiter.api.Test;

/**
 * Starts the simulator on examples/simlets as the README does, calls it with the API client and
 * stops it with -stop.
 */
class BrabeRixEndToEndTest {

  private static final String SIMLETS = new File("examples/simlets").getAbsolutePath();
  private static final File REQUESTS = new File("examples/requests");
  private static final String SCRIPT_SIMLETS = new File("src/test/resources/script-simlets").getAbsolutePath();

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
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    new APIClient("127.0.0.1", port, false).callApi(request, reply);
    return reply.toString(StandardCharsets.UTF_8);
  }

  private void stop(String adminPort) {
    launch("-stop", "-admin_port", adminPort);
    assertEquals(0, mExits.remove());
  }

  @Test
  void answersEachRequestWithItsSimletAndStops() throws Exception {
    int port = freePort();
    String adminPort = String.valueOf(freePort());
    launch("-s", SIMLETS, "-h", "127.0.0.1", "-p", String.valueOf(port), "-admin_port", adminPort);
    assertTrue(mExits.isEmpty(), "start failed: " + mExits);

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
    launch("-s", SIMLETS, "-h", "127.0.0.1", "-p", String.valueOf(port), "-admin_port", adminPort, "-d", "hello");
    assertTrue(mExits.isEmpty(), "start failed: " + mExits);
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
    launch("-s", SCRIPT_SIMLETS, "-h", "127.0.0.1", "-p", String.valueOf(port), "-admin_port", adminPort,
        "-scripts", SCRIPT_SIMLETS + "/scripts");
    assertTrue(mExits.isEmpty(), "start failed: " + mExits);
    assertEquals("Hello ANN!, [JS!]\n", call(port, new File("src/test/resources/greet-request.txt")));
    stop(adminPort);
  }
}
