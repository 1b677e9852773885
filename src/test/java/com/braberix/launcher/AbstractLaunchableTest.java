/*
 * Drives AbstractLaunchable through a test subclass that fixes the command, the admin host, port
 * and key, and the target, and records exit statuses. One instance starts a Target and serves the
 * admin port; later instances send STOP with a wrong or right key, and the test checks the
 * target's state and each exit status. A second test checks that CLI arguments are typed and
 * checked when parsed.
 */
package com.braberix.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberix.BrabeRixArgs;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class AbstractLaunchableTest {

  /** A launcher that records its exits instead of ending the VM. */
  static class TestLauncher extends AbstractLaunchable {
    final BlockingQueue<Integer> exits = new LinkedBlockingQueue<>();
    final Launchable.Command command;
    final int port;
    final String key;
    final Launchable target;

    TestLauncher(Launchable.Command command, int port, String key, Launchable target) {
      super(new String[0]);
      this.command = command;
      this.port = port;
      this.key = key;
      this.target = target;
    }

    @Override protected String getLoggingName() { return "test"; }
    /**
     * Ignores the args and returns the fixed command, so launch takes the START or the STOP path.
     */
    @Override protected Launchable.Command doInit(String[] args) { return command; }
    @Override protected Launchable getLaunchable() { return target; }

    @Override
    protected AdminServer.InitContext initAdminServer() {
      AdminServer.InitContext context = new AdminServer.InitContext();
      context.setHost("127.0.0.1");
      context.setPort(port);
      context.setAuthKey(key);
      return context;
    }

    @Override protected void exit(int status) { exits.add(status); }

    /**
     * Launches, then takes the recorded exit status; remove throws if no status was recorded.
     */
    int stop() {
      launch();
      return exits.remove();
    }
  }

  static class Target implements Launchable {
    /**
     * volatile so the test thread sees a change made on whatever thread the launcher calls start
     * or stop.
     */
    volatile boolean running;
    @Override public void start() { running = true; }
    @Override public void stop() { running = false; }
  }

  @Test
  void stopNeedsTheAdminKey() throws Exception {
    int port;
    // Port 0 gets a free port from the OS; the socket closes before the launcher binds it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    Target target = new Target();
    TestLauncher server = new TestLauncher(Launchable.Command.START, port, "s3cret", target);
    server.launch();
    assertTrue(target.running);

    // A wrong key gives status 1 and leaves the target running.
    assertEquals(1, new TestLauncher(Launchable.Command.STOP, port, "nope", null).stop());
    assertTrue(target.running);

    // The right key gives 0 and stops the target, and the serving launcher then records 0 within 5
    // seconds.
    assertEquals(0, new TestLauncher(Launchable.Command.STOP, port, "s3cret", null).stop());
    assertFalse(target.running);
    assertEquals(0, server.exits.poll(5, TimeUnit.SECONDS));

    // Once the server is down, another STOP gives 1.
    assertEquals(1, new TestLauncher(Launchable.Command.STOP, port, "s3cret", null).stop());
  }

  @Test
  void argsAreTypedAndCheckedWhenParsed() {
    CliLauncherArgs args = BrabeRixArgs.getLauncherArgs("BrabeRix");
    args.parse(new String[] {"-stop", "-admin_port", "6290"});
    assertEquals(6290, args.getValue(BrabeRixArgs.AdminPortArg));
    assertTrue(args.isPresent(BrabeRixArgs.StopArg));
    // Both a non-numeric -p and an unknown option make parse throw.
    assertThrows(CliLauncherArgsException.class, () -> args.parse(new String[] {"-p", "abc"}));
    assertThrows(CliLauncherArgsException.class, () -> args.parse(new String[] {"-bogus"}));
  }
}
