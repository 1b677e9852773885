/*
 * Checks file loading from disk and from the classpath. DefaultFileLoader returns a file's bytes
 * for a path with a "./" segment and throws IOException for a missing file. InMemoryFileLoader and
 * FileLoadingUtils must both read a resource packed in the JUnit jar.
 */
package com.braberix.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.braberix.util.FileLoadingUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultFileLoaderTest {

  @Test
  void loadsAFileAndFailsWithIOExceptionForAMissingOne(@TempDir Path dir) throws Exception {
    Path file = Files.write(dir.resolve("reply.txt"), new byte[] {1, 2, 3});
    FileLoader loader = new DefaultFileLoader();

    assertArrayEquals(new byte[] {1, 2, 3}, loader.loadFile(dir.resolve("./reply.txt").toString()));
    assertThrows(IOException.class, () -> loader.loadFile(dir.resolve("none.txt").toString()));
  }

  @Test
  void readsAClasspathResourcePackedInAJar() throws Exception {
    // The name relative to Test.class resolves to the same resource as the absolute,
    // slash-separated name below, which has no leading slash.
    byte[] expected = Test.class.getResourceAsStream("Test.class").readAllBytes();
    String name = "org/junit/jupiter/api/Test.class";

    assertArrayEquals(expected, InMemoryFileLoader.readClasspathFileAsBArray(name));
    assertArrayEquals(expected, FileLoadingUtils.readClasspathFileAsBArray(name));
  }
}
