/*
 * Checks that the multi-value map folds key case, so keys that differ only in case share one entry
 * stored in lower case. It also checks that the accessor adapter and the unmodifiable view read
 * through to the live map, and that the view rejects changes.
 */
package com.braberix.common.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class CaseInsensitiveMultiValueMapTest {

  @Test
  void keysDifferingInCaseShareOneEntry() {
    CaseInsensitiveMultiValueMap<String> map = new CaseInsensitiveMultiValueMap<>();
    map.add("Accept", "text/plain");
    map.add("ACCEPT", "application/json");
    // set replaces all values under a key while add appends, so "host" after "Host" leaves only
    // "b".
    map.set("Host", "a");
    map.set("host", "b");

    assertEquals(List.of("text/plain", "application/json"), map.get("accept"));
    assertEquals("text/plain", map.first("aCCept"));
    // toSingleValueMap keeps the first value of each key, and the keys come out in lower case.
    assertEquals(Map.of("accept", "text/plain", "host", "b"), map.toSingleValueMap());
    // Key order follows first insertion: accept, then host.
    assertEquals(List.of("accept", "host"), List.copyOf(map.keySet()));
  }

  @Test
  void accessorReadsThroughAReadOnlyView() {
    CaseInsensitiveMultiValueMap<String> map = new CaseInsensitiveMultiValueMap<>();
    map.add("Accept", "text/plain");
    // The adapter is made before the second add yet counts two values, so it reads the map live
    // rather than a copy.
    NamedValuesAccessorMapAdapter<String> accessor = new NamedValuesAccessorMapAdapter<>(map);
    map.add("accept", "text/html");

    assertEquals(2, accessor.count("ACCEPT"));
    assertEquals("text/html", accessor.get("Accept", 1));
    assertEquals("text/plain", accessor.first("ACCEPT"));

    UnmodifiableMultiValueMap<String, String> view = new UnmodifiableMultiValueMap<>(map);
    assertThrows(UnsupportedOperationException.class, () -> view.add("accept", "x"));
    // The list that the view's get returns rejects changes as well, not only the view's own
    // methods.
    assertThrows(UnsupportedOperationException.class, () -> view.get("accept").add("x"));
    assertThrows(UnsupportedOperationException.class, () -> view.remove("accept"));
  }
}
