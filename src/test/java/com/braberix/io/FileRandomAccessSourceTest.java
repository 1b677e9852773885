/*
 * Opens a source on a 10-byte file, then rewrites the file to 4 bytes before reading. The chunk
 * iterator must then finish within five seconds and give back only the 4 bytes the file still
 * holds.
 */
package com.braberix.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Iterator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileRandomAccessSourceTest {

  @Test
  void aFileShortenedAfterOpeningGivesWhatItStillHolds(@TempDir Path dir) throws Exception {
    Path file = Files.write(dir.resolve("reply.txt"), new byte[10]);
    FileRandomAccessSource source = new FileRandomAccessSource(file.toFile());
    Files.write(file, new byte[] {1, 2, 3, 4});

    ByteArrayOutputStream read = new ByteArrayOutputStream();
    // Runs the read in another thread and aborts it after 5 s, so a loop that keeps waiting for
    // the missing bytes fails the test instead of hanging it.
    assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
      Iterator<byte[]> chunks = source.chunkIterator(0, source.length());
      while (chunks.hasNext()) {
        read.write(chunks.next());
      }
    });
    source.close();
    assertArrayEquals(new byte[] {1, 2, 3, 4}, read.toByteArray());
  }
}
