package com.braberix.gear;

import java.util.List;
import java.util.Map;

/**
 * An implementation of this interface is responsible for deserializing
 * Gear definitions from maps and lists.
 *
 */
public interface GearDeserializer {

  /**
   * Overloads for map and list values. A null value goes to deserializeNull() instead. Each call
   * returns a list of gears.
   */
  public List<Gear> deserialize(final int level,
                                         final String key,
                                         Map<String, Object> map);

  public List<Gear> deserialize(final int level,
                                         final String key,
                                         List<Object> list);

  // This method is called when the value of a map or list entry is null
  public List<Gear> deserializeNull(int level, String key);
}
