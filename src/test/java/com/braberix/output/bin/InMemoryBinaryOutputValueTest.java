/*
 * Checks that an appended int is written as four big-endian bytes and text in the given charset.
 * 258 (0x00000102) becomes 0,0,1,2, and "ab" adds two bytes, so length() and the count returned by
 * output are both 6.
 */
package com.braberix.output.bin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.jupiter.api.Test;

class InMemoryBinaryOutputValueTest {

  @Test
  void lengthCountsNumbersAndTextAsOutput() throws Exception {
    InMemoryBinaryOutputValue value = new InMemoryBinaryOutputValue("UTF-8");
    value.append(258);
    value.append("ab");
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    assertEquals(6, value.length());
    assertEquals(6, value.output(out));
    assertArrayEquals(new byte[] {0, 0, 1, 2, 'a', 'b'}, out.toByteArray());
  }
}
