/*
 * Runs one simulator for the whole class over the dsl-simlets folder: start launches it once
 * before the tests and stop sends -stop once after them. Each test writes its request text to a
 * file, sends it with the API client and checks the reply by full-match regex or exact text. The
 * port, admin port, exit queue and temp request folder are static and shared by every test. Each
 * call rewrites the same request file, so calls must run one at a time.
 */
package com.braberix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One running simulator over src/test/resources/dsl-simlets, one simlet per family of DSL kinds;
 * each reply is checked against the rules of the kinds it uses.
 */
class SimletDslKindsTest {

  /**
   * Lower-case hex in 8-4-4-4-12 groups, the text form of a random UUID; it is used twice in one
   * reply pattern, so it holds no capture group of its own.
   */
  private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
  private static final BlockingQueue<Integer> clExits = new LinkedBlockingQueue<>();
  private static int clPort;
  private static String clAdminPort;

  @TempDir
  static Path clRequests;

  /**
   * The anonymous subclass records exit statuses instead of ending the VM, and
   * setExitVmUponStop(false) keeps the test VM alive when the -stop launch runs.
   */
  private static void launch(String... args) {
    BrabeRix brabeRix = new BrabeRix(args) {
      @Override protected void exit(int status) { clExits.add(status); }
    };
    brabeRix.setExitVmUponStop(false);
    brabeRix.launch();
  }

  @BeforeAll
  static void start() throws Exception {
    clPort = BrabeRixEndToEndTest.freePort();
    clAdminPort = String.valueOf(BrabeRixEndToEndTest.freePort());
    launch("-s", new File("src/test/resources/dsl-simlets").getAbsolutePath(), "-h", "127.0.0.1",
        "-p", String.valueOf(clPort), "-admin_port", clAdminPort);
    // A status recorded during start means the launch exited at once, so the whole class fails
    // here with the recorded statuses.
    assertTrue(clExits.isEmpty(), "start failed: " + clExits);
  }

  @AfterAll
  static void stop() {
    // Sends -stop to the admin port so that the server started in start shuts down after all
    // tests.
    launch("-stop", "-admin_port", clAdminPort);
  }

  private static String call(String request) throws Exception {
    // Overwrites request.txt in the shared temp folder on each call; Files.writeString writes
    // UTF-8.
    File file = Files.writeString(clRequests.resolve("request.txt"), request).toFile();
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    new APIClient("127.0.0.1", clPort, false).callApi(file, reply);
    return reply.toString(StandardCharsets.UTF_8);
  }

  /**
   * matches() requires the whole reply to fit the regex, not just a part of it, and the reply text
   * is the failure message.
   */
  private static Matcher match(String regex, String reply) {
    Matcher m = Pattern.compile(regex).matcher(reply);
    assertTrue(m.matches(), reply);
    return m;
  }

  @Test
  void parametersFollowTheirKindsRules() throws Exception {
    // Read before the call, so the check on the "near" time below is measured from a moment no
    // later than when the reply was made.
    long before = System.currentTimeMillis();
    // Groups: 1 one of two choices, 2 a number, 3 a January 2020 date, 4 a near time, 5 now, 6 now
    // plus an offset, 7 and 8 two UUIDs.
    Matcher m = match("fixed \\[(red|green)\\] (\\d+) (2020-01-\\d\\d) (\\d+) (\\d+) (\\d+) (" + UUID + ") (" + UUID
        + ") [A-Z]{3}-[0-9]{4} 42 1.5", call("PARMS"));
    int num = Integer.parseInt(m.group(2));
    assertTrue(num >= 10 && num <= 20, m.group(2));
    // day is 86,400,000 ms; the near time may lie up to 2 days plus one minute of slack from
    // before, that is up to 172,860,000 ms.
    long day = 24 * 3600 * 1000L, near = Long.parseLong(m.group(4)), now = Long.parseLong(m.group(5));
    assertTrue(Math.abs(near - before) <= 2 * day + 60000, m.group(4));
    // Exact equality: group 6 must be group 5 plus 172,800,000 ms, so both must come from the same
    // clock reading.
    assertEquals(now + 2 * day, Long.parseLong(m.group(6)));
    // With two uses of a non-snapshot parameter, the two UUIDs must differ.
    assertTrue(!m.group(7).equals(m.group(8)), "isSnapshot: false gives a new value per use");
  }

  @Test
  void dataSourcesGiveTheRowOfTheKey() throws Exception {
    String reply = call("Sources");
    // Splits on a space that is followed by '{', keeping the brace in the next piece, so "{id=2,
    // name=Bob} {id=2, city=Rome}" gives two rows.
    String[] rows = reply.split(" (?=\\{)");
    String[] values = { "name=Bob", "city=Rome", "age=42", "name=Bob" };
    // Four rows are expected, each holding id=2 and its paired value; the last pair repeats
    // name=Bob.
    assertEquals(values.length, rows.length, reply);
    for (int i = 0; i < rows.length; i++) {
      assertTrue(rows[i].contains(values[i]) && rows[i].contains("id=2"), reply);
    }
  }

  @Test
  void placeholdersFormatAndEncode() throws Exception {
    String reply = call("PLACES");
    // HTTP date form, US locale, GMT; the parse at the end throws ParseException unless group 3
    // has that form, and that exception is the check.
    SimpleDateFormat http = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", java.util.Locale.US);
    http.setTimeZone(TimeZone.getTimeZone("GMT"));
    // Group 1 is a length on its own line and group 2 the body after it; the body shows the same
    // text through several encoders (form URL with '+' for space and %26 %3C %22, backslash
    // escaping, two XML entity forms, raw), then a date, a 2021/03 date, a UUID and one more word.
    Matcher m = match("(\\d+)\n(hello a\\+b%26%3C%22 a b&<\\\\\" a b&amp;&lt;&quot; a b&amp;&lt;&quot; a b&<\"  \\| "
        + "(.+ GMT) 2021/03/\\d\\d " + UUID + " \\S+) hello", reply);
    // The length must equal the UTF-8 byte count of the body, not its char count.
    assertEquals(m.group(2).getBytes(StandardCharsets.UTF_8).length, Integer.parseInt(m.group(1)));
    http.parse(m.group(3));
  }

  @Test
  void delaysRankAndDefaultParameters() throws Exception {
    // Delays are timed by the wall clock around each call with lower bounds only (300 ms and 100
    // ms), so a slow machine cannot fail them.
    long start = System.currentTimeMillis();
    assertEquals("fixed", call("DELAY 9"));
    long fixed = System.currentTimeMillis() - start;
    assertTrue(fixed >= 300, fixed + " ms");
    start = System.currentTimeMillis();
    assertEquals("Hello World", call("RANK 9"));
    long random = System.currentTimeMillis() - start;
    assertTrue(random >= 100, random + " ms");
  }

  @Test
  void aTextFileSourceGivesItsText() throws Exception {
    // The expected reply holds a euro sign, so the reply is decoded as UTF-8 and compared exactly.
    assertEquals("From a text source, 42 €: TEXT only\n", call("TEXT only"));
  }
}
