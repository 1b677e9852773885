/*
 * Reads a simlet YAML document into plain maps, lists and scalars, then turns each top-level entry
 * into gears by offering it to a fixed, ordered list of deserializers. readYaml comes first and
 * yields the root map; toGears(root) walks its entries in the map's own order and calls
 * toGears(level, key, value) for each. The first deserializer that returns a non-null list claims
 * the entry, so the order of clDeserializers decides which construct wins whenever two could take
 * the same entry. Errors are IllegalArgumentExceptions, prefixed with the top-level entry's key.
 */
package com.braberix.gear;

import com.braberix.dsl.common.FixedDelayDslToGear;
import com.braberix.dsl.common.MatchingRankDslToGear;
import com.braberix.dsl.common.OutputDslToGear;
import com.braberix.dsl.common.RandomDelayDslToGear;
import com.braberix.dsl.common.ScriptDslToGear;
import com.braberix.dsl.common.ScriptExecutorDslToGear;
import com.braberix.dsl.matcher.MatchesDslToGear;
import com.braberix.dsl.matcher.RefParameterValueTextMatcherDslToGear;
import com.braberix.dsl.parameter.ConstantParameterDslToGear;
import com.braberix.dsl.parameter.CsvParametersProviderDslToGear;
import com.braberix.dsl.parameter.DateTimeParameterDslToGear;
import com.braberix.dsl.parameter.DefaultParametersDslToGear;
import com.braberix.dsl.parameter.ListParameterDslToGear;
import com.braberix.dsl.parameter.NumberParameterDslToGear;
import com.braberix.dsl.parameter.ParameterDependentParameterDslToGear;
import com.braberix.dsl.parameter.RandomTokenParameterDslToGear;
import com.braberix.dsl.parameter.ScriptedParameterDslToGear;
import com.braberix.dsl.parameter.SqlParametersProviderDslToGear;
import com.braberix.dsl.parameter.UUIDParameterDslToGear;
import com.braberix.dsl.placeholder.ContentLengthPlaceholderDslToGear;
import com.braberix.dsl.placeholder.DateTimePlaceholderDslToGear;
import com.braberix.dsl.placeholder.ParameterPlaceholderDslToGear;
import com.braberix.dsl.placeholder.ScriptedPlaceholderDslToGear;
import com.braberix.dsl.placeholder.TextConstantPlaceholderDslToGear;
import com.braberix.dsl.placeholder.UIDPlaceholderDslToGear;
import com.braberix.dsl.placeholder.UUIDPlaceholderDslToGear;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;
import org.yaml.snakeyaml.resolver.Resolver;

/**
 * Walks a uniform structure (a simlet.yaml read into maps and lists) and hands each entry to the
 * first deserializer of the simlet DSL that takes it. An entry that none takes is an error.
 */
public class UniStructWalker {
  private static final String CLASS_NAME = UniStructWalker.class.getName();

  /** The deserializers of com.braberix.dsl, tried in this order; each checks its own discriminator. */
  private static final List<GearDeserializer> clDeserializers = Arrays.<GearDeserializer>asList(
      new ConstantParameterDslToGear(), new ListParameterDslToGear(), new NumberParameterDslToGear(),
      new DateTimeParameterDslToGear(), new UUIDParameterDslToGear(), new RandomTokenParameterDslToGear(),
      new ScriptedParameterDslToGear(), new CsvParametersProviderDslToGear(), new SqlParametersProviderDslToGear(),
      new ParameterDependentParameterDslToGear(), new DefaultParametersDslToGear(),
      new ContentLengthPlaceholderDslToGear(), new DateTimePlaceholderDslToGear(), new ParameterPlaceholderDslToGear(),
      new ScriptedPlaceholderDslToGear(), new TextConstantPlaceholderDslToGear(), new UIDPlaceholderDslToGear(),
      new UUIDPlaceholderDslToGear(), new ScriptDslToGear(), new ScriptExecutorDslToGear(),
      new FixedDelayDslToGear(), new RandomDelayDslToGear(), new MatchingRankDslToGear(),
      new RefParameterValueTextMatcherDslToGear(), new MatchesDslToGear(), new OutputDslToGear());

  /** Keeps dates as text: the Spring model takes no java.util.Date. */
  private static class NoTimestampResolver extends Resolver {
    /**
     * Resolver registers its default implicit types through this method, so skipping the timestamp
     * tag here makes a date-looking scalar resolve as a plain string, while every other implicit
     * type is still registered.
     */
    @Override
    public void addImplicitResolver(Tag tag, Pattern regexp, String first, int limit) {
      if (!Tag.TIMESTAMP.equals(tag)) super.addImplicitResolver(tag, regexp, first, limit);
    }
  }

  /**
   * Reads a YAML document whose root is a map; an empty document gives an empty map.
   */
  @SuppressWarnings("unchecked")
  public static Map<String, Object> readYaml(Reader reader) {
    LoaderOptions loaderOptions = new LoaderOptions();
    DumperOptions dumperOptions = new DumperOptions();
    // SafeConstructor builds only standard YAML types (maps, lists, strings, numbers, booleans),
    // which is what the deserializers' field helpers expect.
    Yaml yaml = new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions),
        dumperOptions, loaderOptions, new NoTimestampResolver());
    Object root = yaml.load(reader);
    // An empty document loads as null, and an empty map makes toGears return an empty list rather
    // than fail.
    if (root == null) return new LinkedHashMap<String, Object>();
    // A root that is a scalar or a list has no named entries to walk, so it is rejected here.
    if (!(root instanceof Map)) {
      throw new IllegalArgumentException(CLASS_NAME + ": " + "the document must be a map of entries");
    }
    return (Map<String, Object>) root;
  }

  /**
   * Converts each top-level entry; a failure names the entry.
   */
  public static List<Gear> toGears(Map<String, Object> root) {
    List<Gear> gears = new ArrayList<Gear>();
    // Entries are handled in the root map's iteration order, which for a loaded YAML map is
    // document order, so the gears come out in that order too.
    for (Map.Entry<String, Object> entry : root.entrySet()) {
      try {
        gears.addAll(toGears(0, entry.getKey(), entry.getValue()));
      } catch (RuntimeException e) {
        // The cause is kept and its message gets the entry key in front, e.g. "entry 'p1':
        // ...missing required field 'value'".
        throw new IllegalArgumentException("entry '" + entry.getKey() + "': " + e.getMessage(), e);
      }
    }
    return gears;
  }

  /**
   * Converts one entry at the given level. A scalar value is handed on as the map {key: value}.
   */
  @SuppressWarnings("unchecked")
  public static List<Gear> toGears(int level, String key, Object value) {
    // Each deserializer is asked in turn; a null answer means "not mine" and the walk goes on to
    // the next one.
    for (GearDeserializer deserializer : clDeserializers) {
      List<Gear> gears;
      if (value == null) {
        gears = deserializer.deserializeNull(level, key);
      } else if (value instanceof Map) {
        gears = deserializer.deserialize(level, key, (Map<String, Object>) value);
      } else if (value instanceof List) {
        gears = deserializer.deserialize(level, key, (List<Object>) value);
      } else {
        // A scalar entry such as "delay: 100" is passed on as the map {delay: 100}, so map-based
        // deserializers can read it with the same field helpers. A fresh map is built for each
        // deserializer.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        gears = deserializer.deserialize(level, key, map);
      }
      // An empty list is non-null, so it still counts as taken and stops the search.
      if (gears != null) return gears;
    }
    throw new IllegalArgumentException("unknown entry: no DSL construct takes it");
  }

  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private UniStructWalker() {
  }
}
