/*
 * Renders a fixed text through plain fragments and test placeholders. It checks that each
 * placeholder's value replaces its span while the plain spans come through unchanged.
 */
package com.braberix.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.braberix.output.Fragment;
import com.braberix.testing.TextTemplateRenderingTestUtil.TestPlaceholder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Plain fragments over a text source come out as its chunks, the four renderings agree. */
class TextTemplateRenderingTestUtilTest {

  /**
   * Sets the span in place and returns the same fragment, so it can be built inline.
   */
  private static <F extends Fragment> F at(F fragment, long offset, long length) {
    fragment.setOffset(offset);
    fragment.setLength(length);
    return fragment;
  }

  @Test
  void rendersFragmentsAndPlaceholdersOverATextSource() throws Exception {
    String input = "Dear NAME, you owe SUM euro.";
    // The spans tile the 28-character input: 0–5 "Dear ", 5–9 NAME, 9–19 ", you owe ", 19–22 SUM
    // and 22–28 " euro.".
    List<Fragment> parts = Arrays.asList(at(new Fragment(), 0, 5), at(new TestPlaceholder("who", "Ann Lee"), 5, 4),
        at(new Fragment(), 9, 10), at(new TestPlaceholder("sum", "42"), 19, 3), at(new Fragment(), 22, 6));

    assertEquals("Dear Ann Lee, you owe 42 euro.",
        TextTemplateRenderingTestUtil.runRenderingTest(input, parts, new HashMap<>(), new ArrayList<>()));
    // An extra expected text that does not match the rendering makes the check fail.
    assertThrows(AssertionError.class, () -> TextTemplateRenderingTestUtil.runRenderingTest(
        input, parts, new HashMap<>(), new ArrayList<>(), "Dear Bob"));
  }
}
