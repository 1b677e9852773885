/*
 * Holds a factory gear's name and the method to call on it, set by setters or read by fromMap from
 * the "name" and "method" map entries; equality and hashing both use just these two strings.
 */
package com.braberix.gear;

import java.util.Map;
import java.util.Objects;

/**
 * Names a factory gear and the factory method to call on it.
 */
public class FactoryGear {

  /**
   * A missing entry leaves that field null, while a non-String value makes the cast throw
   * ClassCastException.
   */
  public static FactoryGear fromMap(Map<String, Object> factoryClientMap) {
    FactoryGear fg = new FactoryGear();
    fg.setName((String) factoryClientMap.get("name"));
    fg.setMethod((String) factoryClientMap.get("method"));
    return fg;
  }

  private String mName = null;
  private String mMethod = null;

  public String getName() {
    return mName;
  }
  public void setName(String name) {
    mName = name;
  }

  public String getMethod() {
    return mMethod;
  }
  public void setMethod(String method) {
    mMethod = method;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (o == this) {
      return true;
    }
    if (!(o instanceof FactoryGear)) {
      return false;
    }
    FactoryGear fg = (FactoryGear) o;
    if (!Objects.equals(this.mName, fg.mName)) {
      return false;
    }
    if (!Objects.equals(this.mMethod, fg.mMethod)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Name, a dot and method are joined, so both null hash as "null.null" and equal instances
    // always hash alike.
    return (""+mName+"."+mMethod).hashCode();
  }
}
