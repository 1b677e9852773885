/*
 * Checks that a trailing '$' with nothing after it stays literal: the parser returns a single
 * token holding the whole text.
 */
package com.braberix.output.txt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.braberix.io.txt.MultiMarkCharReader;
import java.io.StringReader;
import java.util.List;
import org.junit.jupiter.api.Test;

class TextTemplateParserTest {

  @Test
  void aReplyEndingInADelimiterCharIsPlainText() throws Exception {
    List<TextTemplateParser.Token> tokens =
        new TextTemplateParser().parse(new MultiMarkCharReader(new StringReader("Total: 5$")));
    assertEquals(1, tokens.size());
    assertEquals("Total: 5$", tokens.get(0).getValue());
  }
}
