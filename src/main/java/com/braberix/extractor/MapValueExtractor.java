package com.braberix.extractor;

import java.util.Map;

/**
 * An extractor that implements the extract() method by extracting map values
 * by key value.
 *
 * @param <K> type parameter
 * @param <V> type parameter
 */
public class MapValueExtractor<K, V> extends ValueExtractorBase<Map<K, V>, K, V> {

  /* Used to fetch canonically-formatted class name for use in exception
   * messages. */
  private static final Class<?> CLASS = MapValueExtractor.class;
  private static final String CLASS_NAME = CLASS.getName();

  @Override
  protected V doExtract(Map<K, V> map, K key) throws IllegalArgumentException {
    String fn = CLASS_NAME + ".doExtract(Map<K, V> map, K key)";
    // A null key is rejected even for maps that accept null keys.
    if (key == null) {
      throw new IllegalArgumentException(fn + ": the key argument is null");
    }
    // A missing key and a key mapped to null both return null.
    return map.get(key);
  }
}
