package com.braberix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.handler.ssl.util.SelfSignedCertificate;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the simulator on examples/simlets with a key store made here, and calls it with the API
 * client over TLS, trusting the certificate through javax.net.ssl.trustStore as the README does.
 */
class BrabeRixTlsTest {

  private static final String SIMLETS = new File("examples/simlets").getAbsolutePath();
  private static final File HELLO = new File("examples/requests/hello.txt");
  private static final String PASSWORD = "storepw";

  @TempDir
  File mDir;

  private final BlockingQueue<Integer> mExits = new LinkedBlockingQueue<>();

  private void launch(String... args) {
    BrabeRix brabeRix = new BrabeRix(args) {
      @Override protected void exit(int status) { mExits.add(status); }
    };
    brabeRix.setExitVmUponStop(false);
    brabeRix.launch();
  }

  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  private File store(KeyStore keyStore, String name) throws Exception {
    File file = new File(mDir, name);
    try (OutputStream out = new FileOutputStream(file)) {
      keyStore.store(out, PASSWORD.toCharArray());
    }
    return file;
  }

  private static String call(int port) throws Exception {
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    new APIClient("localhost", port, true).callApi(HELLO, reply);
    return reply.toString(StandardCharsets.UTF_8);
  }

  @Test
  void answersOverTlsFromAKeyStoreAndFailsForAClientThatDoesNotTrustIt() throws Exception {
    SelfSignedCertificate cert = new SelfSignedCertificate("localhost");
    KeyStore keys = KeyStore.getInstance("JKS");
    keys.load(null, null);
    keys.setKeyEntry("sim", cert.key(), PASSWORD.toCharArray(), new Certificate[] {cert.cert()});
    KeyStore trusted = KeyStore.getInstance("JKS");
    trusted.load(null, null);
    trusted.setCertificateEntry("sim", cert.cert());
    String keyStore = store(keys, "keys.jks").getPath();
    String trustStore = store(trusted, "trust.jks").getPath();

    int port = freePort();
    String adminPort = String.valueOf(freePort());
    launch("-s", SIMLETS, "-h", "127.0.0.1", "-p", String.valueOf(port), "-admin_port", adminPort,
        "-key_store", keyStore, "-key_store_password", PASSWORD, "-key_password", PASSWORD);
    assertTrue(mExits.isEmpty(), "start failed: " + mExits);
    try {
      System.setProperty("javax.net.ssl.trustStore", trustStore);
      System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
      assertEquals("Hi there, you said: HELLO from Ann\n", call(port));

      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
      Exception e = assertThrows(Exception.class, () -> call(port));
      assertTrue(e.getMessage().contains("PKIX"), e.getMessage());
    } finally {
      System.clearProperty("javax.net.ssl.trustStore");
      System.clearProperty("javax.net.ssl.trustStorePassword");
      launch("-stop", "-admin_port", adminPort);
      assertEquals(0, mExits.remove());
    }
  }
}
