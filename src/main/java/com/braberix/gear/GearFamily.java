package com.braberix.gear;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named family of Gear instances. Every instance registers itself by its
 * (case-insensitive) name on creation; names must be unique and can be
 * looked up with valueOf().
 */
public class GearFamily  {

  private static final String CLASS_NAME = GearFamily.class.getSimpleName();

  /**
   * Map of all defined families (by name) that's built up as each instance
   * is created
   */
  private static final Map<String, GearFamily> ENUM_REGISTRY =
                                   new ConcurrentHashMap<String, GearFamily>();

  /**
   * Called from the constructor. ENUM_REGISTRY is declared above the family constants because
   * static fields initialize in textual order, and those constants register themselves on
   * creation.
   */
  private static void register(GearFamily fam) {
    String fn = CLASS_NAME + ".register(GearFamily)";
    if (fam == null) {
      throw new IllegalArgumentException(fn + ": "
          + "the family argument cannot be null");
    }
    // Keys are lower-cased, so "Common" collides with COMMON and is rejected as a duplicate.
    String name = prepareNameForRegistry(fam.mName);
    // put() reports an existing entry, which detects duplicates in a single step.
    GearFamily other = ENUM_REGISTRY.put(name, fam);
    if (other != null) {
      // Restore and throw
      ENUM_REGISTRY.put(name, other);
      throw new IllegalArgumentException(fn + ": "
        + "duplicate family name '" + name + "'");
    }
  }

  public static GearFamily valueOf(String name) {
    if (name == null) {
      // Returns null both for a null name and for an unknown name.
      return null;
    }
    // Lookup is case-insensitive, e.g. "COMMON" finds COMMON.
    name = prepareNameForRegistry(name);
    return ENUM_REGISTRY.get(name);
  }

  /*
   * Registry keys are lower-cased names.
   */
  private static String prepareNameForRegistry(String name) {
    String prep = null;
    if (name != null) {
      prep = name.toLowerCase();
    }
    return prep;
  }

  /**
   * The "common" family is the default gear family.
   */
  public static final GearFamily COMMON = new GearFamily("common");

  public static final GearFamily PARAMETER = new GearFamily("parameter");

  public static final GearFamily PLACEHOLDER = new GearFamily("placeholder");

  private String mName = null;

  /**
   * Creates and registers a family with the given (trimmed) name
   */
  public GearFamily(String name) {
    String fn = CLASS_NAME + ".GearFamily(String name)";
    if (name == null || name.trim().length() == 0) {
      throw new IllegalArgumentException(fn + ": " + "the 'name' "
        + "argument cannot be null or empty string");
    }
    // mName must be set before register(), which reads it.
    mName = name.trim();
    register(this);
  }

  public String getName() {
    return mName;
  }

  /**
   * hashCode() is implemented by just calling the hashCode() method
   * on the name field.
   */
  @Override
  public int hashCode() {
    // mName is never null after construction, because the constructor rejects null and blank
    // names.
    return this.mName.hashCode();
  }

  /**
   * equals() compares the names of the families
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GearFamily)) {
      return false;
    }
    GearFamily other = (GearFamily) obj;
    // Exact, case-sensitive comparison. The registry prevents two families whose names differ only
    // in case.
    return this.mName.equals(other.mName);
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + "=" + mName;
  }
}
