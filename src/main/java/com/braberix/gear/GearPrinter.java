package com.braberix.gear;

import java.util.List;
import java.util.Map;

/**
 * Prints a gear tree as indented text, one attribute a line, recursing into
 * nested gears, lists and maps. Empty attributes are left out.
 */
public class GearPrinter {
  private final Gear mGear;

  public GearPrinter(Gear gear) {
    mGear = gear;
  }

  /**
   * @param level  the nesting level the gear starts at
   * @param inline true when the first line follows text already written (a list item or map key),
   *               so it gets no indent of its own
   * @param indent spaces per level
   */
  public String toString(int level, boolean inline, int indent) {
    StringBuilder sb = new StringBuilder();
    print(sb, mGear, level, inline, indent);
    return sb.toString();
  }

  private static void print(StringBuilder sb, Gear gear, int level, boolean inline, int indent) {
    String pad = " ".repeat(level * indent);
    sb.append(inline ? "" : pad).append("gear {\n");
    String in = " ".repeat((level + 1) * indent);
    line(sb, in, "name", gear.getName());
    line(sb, in, "desc", gear.getDesc());
    line(sb, in, "family", gear.getFamily());
    line(sb, in, "scope", gear.getScope());
    line(sb, in, "type", gear.getType());
    line(sb, in, "abstract", gear.getAbstract() ? Boolean.TRUE : null);
    if (gear.getFactory() != null) {
      line(sb, in, "factory", gear.getFactory().getName() + "." + gear.getFactory().getMethod());
    }
    line(sb, in, "reference", gear.getReference());
    line(sb, in, "parent", gear.getParent());
    if (gear.getBuilder() != null) {
      sb.append(in).append("builder: ");
      print(sb, gear.getBuilder(), level + 1, true, indent);
    }
    if (!gear.getArgs().isEmpty()) {
      sb.append(in).append("args: ");
      value(sb, gear.getArgs(), level + 1, indent);
    }
    if (!gear.getProps().isEmpty()) {
      sb.append(in).append("props: ");
      value(sb, gear.getProps(), level + 1, indent);
    }
    sb.append(pad).append("}\n");
  }

  private static void line(StringBuilder sb, String in, String key, Object value) {
    if (value != null) {
      sb.append(in).append(key).append(": ").append(value).append('\n');
    }
  }

  private static void value(StringBuilder sb, Object value, int level, int indent) {
    String pad = " ".repeat(level * indent);
    String in = " ".repeat((level + 1) * indent);
    if (value instanceof Gear) {
      print(sb, (Gear) value, level, true, indent);
    } else if (value instanceof List) {
      sb.append("[\n");
      for (Object item : (List<?>) value) {
        sb.append(in);
        value(sb, item, level + 1, indent);
      }
      sb.append(pad).append("]\n");
    } else if (value instanceof Map) {
      sb.append("{\n");
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        sb.append(in).append(e.getKey()).append(": ");
        value(sb, e.getValue(), level + 1, indent);
      }
      sb.append(pad).append("}\n");
    } else {
      sb.append(value).append('\n');
    }
  }
}
