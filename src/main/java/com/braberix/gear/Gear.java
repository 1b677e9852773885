/*
 * Describes one gear definition as a mutable record: name, description, scope, type, abstract
 * flag, factory, builder gear, reference, parent, constructor arguments, properties and the family
 * fixed at construction. The args list and props map are created once and owned by the gear; their
 * setters clear and refill them, and the getters hand out the live collections. equals compares
 * every field, treating args as an unordered multiset and list-valued props as unordered, and
 * hashCode stays consistent with that by hashing only order-free summaries of the two collections.
 */
package com.braberix.gear;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Gear {
  private static final Class<?> CLASS = Gear.class;
  private static final String CLASS_NAME = CLASS.getName();

  public static final String SCOPE_SINGLETON = "singleton";
  public static final String SCOPE_PROTOTYPE = "prototype";

  private String mName = null;
  private String mDesc = null;
  private String mScope = null;
  private String mType = null;
  private boolean mAbstract = false;
  private FactoryGear mFactory = null;
  private Gear mBuilder = null;
  private String mReference = null;
  private String mParent = null;

  /**
   * Insertion order is kept for callers, though equals ignores it.
   */
  private List<Object> mArgs = new LinkedList<Object>();

  private Map<String, Object> mProps = new LinkedHashMap<String, Object>();

  // The family this gear belongs to
  private GearFamily mGearFamily = null;

  /**
   * Constructor initializes gear to the common family
   */
  public Gear() {
    // Gears made without a family fall into the shared COMMON family.
    this(GearFamily.COMMON);
  }

  public Gear(GearFamily family) {
    String fn = CLASS_NAME + ".Gear(GearFamily)";
    // The family is only set here, so getFamily never returns null.
    if (family == null) {
      throw new IllegalArgumentException(fn + ": " + "null gear family argument");
    }
    mGearFamily = family;
  }

  public GearFamily getFamily() {
    return mGearFamily;
  }


  /*
   * name attribute
   */

  public String getName() {
    return mName;
  }
  public void setName(String name) {
    mName = name;
  }


  /*
   * desc attribute
   */

  public String getDesc() {
    return mDesc;
  }
  public void setDesc(String desc) {
    mDesc = desc;
  }


  /*
   * scope attribute
   */

  public String getScope() {
    return mScope;
  }
  public void setScope(String scope) {
    mScope = scope;
  }


  /*
   * type attribute
   */

  public String getType() {
    return mType;
  }
  public void setType(String type) {
    mType = type;
  }


  /*
   * constructor args
   */

  public List<Object> getArgs() {
    return mArgs;
  }
  public void setArgs(List<Object> args) {
    // Clearing first means a null argument leaves the gear with no args.
    mArgs.clear();
    if (args != null) {
      mArgs.addAll(args);
    }
  }
  public void addArg(Object arg) {
    mArgs.add(arg);
  }


  /*
   * factory attribute
   */

  public FactoryGear getFactory() {
    return mFactory;
  }
  public void setFactory(FactoryGear factory) {
    mFactory = factory;
  }

  /**
   * Wraps the two names in a new FactoryGear, replacing any earlier factory.
   */
  public void setFactory(String factoryBeanName, String factoryMethodName) {
    FactoryGear fg = new FactoryGear();
    fg.setName(factoryBeanName);
    fg.setMethod(factoryMethodName);
    setFactory(fg);
  }

  /*
   * builder attribute
   */

  public Gear getBuilder() {
    return mBuilder;
  }
  public void setBuilder(Gear builder) {
    mBuilder = builder;
  }

  /*
   * ref attribute
   */

  public String getReference() {
    return mReference;
  }
  public void setReference(String ref) {
    mReference = ref;
  }


  /*
   * parent attribute
   */

  public String getParent() {
    return mParent;
  }
  public void setParent(String parent) {
    mParent = parent;
  }


  /*
   * abstract bean attribute
   */

  public boolean getAbstract() {
    return mAbstract;
  }
  public void setAbstract(boolean abs) {
    mAbstract = abs;
  }


  /*
   * props attribute
   */

  public Map<String, Object> getProps() {
    return mProps;
  }
  public void setProps(Map<String, Object> props) {
    mProps.clear();
    if (props != null) {
      mProps.putAll(props);
    }
  }
  public void addProp(String key, Object val) {
    mProps.put(key, val);
  }
  /**
   * A null value is skipped, so an existing entry under that key stays untouched.
   */
  public void addPropIfNotNull(String key, Object val) {
    if (val != null) {
      addProp(key, val);
    }
  }


  @Override
  public String toString() {
    return new GearPrinter(this).toString(0, false, 2);
  }

  /**
   * Compares the lists as multisets: each element of a must consume one equal element of b. For
   * a=[x,x,y] and b=[x,y,y] the first x removes b's x, the second finds none left, and the result
   * is false.
   */
  public static boolean equalLists(List<Object> a, List<Object> b) {
    if (a == b) {
      return true;
    }

    if (a == null && b != null) {
      return false;
    }
    if (a != null && b == null) {
      return false;
    }

    // With equal sizes and every element of a consuming a distinct element of b, nothing of b can
    // be left over once the loop ends.
    if (a.size() != b.size()) {
      return false;
    }

    // Lists are treated as unordered collections; each item of b is matched at most once
    List<Object> rest = new LinkedList<Object>(b);
    for (Object a1 : a) {
      boolean found = false;
      for (Iterator<Object> it = rest.iterator(); it.hasNext();) {
        if (Objects.equals(a1, it.next())) {
          found = true;
          it.remove();
          break;
        }
      }
      if (!found) {
        // Definite not equal
        return false;
      }
    }

    // Otherwise equal
    return true;
  }

  /**
   * Compares maps, comparing list values as unordered sets
   */
  @SuppressWarnings("unchecked")
  public static boolean equalMaps(Map<String, Object> a, Map<String, Object> b) {
    if (a == b) {
      return true;
    }

    if (a == null && b != null) {
      return false;
    }
    if (a != null && b == null) {
      return false;
    }

    if (a.size() != b.size()) {
      return false;
    }

    try {
      // This nested if tree is a replacement for a.equals(b)
      for (Map.Entry<String, Object> e: a.entrySet()) {
        String k = e.getKey();
        Object v1 = e.getValue();
        Object v2 = b.get(k);

        // A null value in a passes only when b also holds the key.
        if (v1 == null) {
          if (a.get(k) == null&& b.containsKey(k)) {
            continue;
          }
          return false;
        }

        // Lists are compared as unordered sets
        if (v1 instanceof List<?> && v2 instanceof List<?>) {
          if (!equalLists((List<Object>)v1, (List<Object>)v2)) {
            return false;
          }
          continue;
        }

        if (!v1.equals(v2)) {
          return false;
        }
      }
    } catch (ClassCastException e) {
      return false;
    } catch (NullPointerException e) {
      return false;
    }

    return true;
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof is false for null, so a null argument returns false here.
    if (obj instanceof Gear) {
      // Compared field by field below
    } else {
      // Definite not equal
      return false;
    }

    Gear g = (Gear) obj;

    if (!Objects.equals(this.mName, g.getName())) {
      return false;
    }

    if (!Objects.equals(this.mDesc, g.getDesc())) {
      return false;
    }

    if (!Objects.equals(this.mScope, g.getScope())) {
      return false;
    }

    if (!Objects.equals(this.mType, g.getType())) {
      return false;
    }

    if (!Objects.equals(this.mAbstract, g.getAbstract())) {
      return false;
    }

    if (!Objects.equals(this.mFactory, g.getFactory())) {
      return false;
    }

    // Builders are compared with this same method, recursing through nested builder gears.
    if (!Objects.equals(this.mBuilder, g.getBuilder())) {
      return false;
    }

    if (!Objects.equals(this.mReference, g.getReference())) {
      return false;
    }

    if (!Objects.equals(this.mParent, g.getParent())) {
      return false;
    }

    if (!equalLists(this.mArgs, g.getArgs())) {
      return false;
    }

    if (!equalMaps(this.mProps, g.getProps())) {
      return false;
    }

    if (!Objects.equals(this.mGearFamily, g.getFamily())) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Only the args count and the props key set are hashed, since equals ignores args order and
    // list order inside props; equal gears therefore share both, and the key-set hash is a sum
    // that does not depend on order.
    return Objects.hash(mName, mDesc, mScope, mType, mAbstract, mReference, mParent,
        mArgs.size(), mProps.keySet());
  }

}
