/*
 * Checks how PipelineImpl orders steps and handles failure. clear drops earlier steps, add appends
 * a list of name/step entries in order, addLast appends one more, and forEachStep visits the steps
 * in that order. A PipelineException thrown by the visitor stops the run at that step and reaches
 * the caller with its cause intact.
 */
package com.braberix.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PipelineImplTest {

  @Test
  void stepsRunInOrderAndAFailingStepStopsTheRun() {
    PipelineImpl<String> pipeline = new PipelineImpl<>();
    pipeline.addLast("old", "x");
    // Drops "old", so it does not appear among the steps that ran.
    pipeline.clear();
    List<Map.Entry<String, String>> steps = new ArrayList<>();
    steps.add(new SimpleEntry<>("first", "a"));
    steps.add(new SimpleEntry<>("second", "b"));
    pipeline.add(steps);
    pipeline.addLast("third", "c");

    List<String> ran = new ArrayList<>();
    pipeline.forEachStep((p, name, step) -> ran.add(name + "=" + step));
    assertEquals(List.of("first=a", "second=b", "third=c"), ran);

    ran.clear();
    Exception cause = new Exception("boom");
    PipelineException e = assertThrows(PipelineException.class, () -> pipeline.forEachStep((p, name, step) -> {
      ran.add(name);
      if (name.equals("second")) throw new PipelineException(name, cause);
    }));
    assertSame(cause, e.getCause());
    assertEquals(List.of("first", "second"), ran);
  }
}
