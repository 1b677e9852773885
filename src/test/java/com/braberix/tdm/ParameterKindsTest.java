/*
 * Builds number, dateTime and list value generators, either directly or through the DSL-to-gear
 * converters, and checks their values by repeated sampling or against the clock. Gears made from
 * the DSL go through bean(), which turns them into Spring XML and back into live objects, so the
 * tests use the same loading path as simlet gears.
 */
package com.braberix.tdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberix.dsl.common.DateTimeDependencyDslToGear;
import com.braberix.dsl.common.DateTimeGeneratorDslToGear;
import com.braberix.gear.Gear;
import com.braberix.gear.spring.Gear2SpringBean;
import com.braberix.spring.beans.jaxb.Beans;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import javax.xml.bind.JAXBContext;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

/** The rules of the number, dateTime and list parameter kinds, built as the DSL builds them. */
class ParameterKindsTest {

  /** The gear as a Spring bean, the way simlet gears are loaded. */
  private static Object bean(Gear gear) throws Exception {
    // The fixed name lets getBean at the end look the object up after the round trip.
    gear.setName("it");
    Beans beans = new Gear2SpringBean().convertToBeans(List.of(gear));
    StringWriter xml = new StringWriter();
    // Marshalling to XML and reading it back with a bean factory shows the gear survives
    // serialization, not just construction.
    JAXBContext.newInstance(Beans.class).createMarshaller().marshal(beans, xml);
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(factory);
    // With validation off, the marshalled XML is read without being checked against a schema or
    // DTD.
    reader.setValidating(false);
    reader.loadBeanDefinitions(new ByteArrayResource(xml.toString().getBytes(StandardCharsets.UTF_8)));
    return factory.getBean("it");
  }

  @Test
  void numberStaysInItsRange() {
    Set<Long> seen = new HashSet<>();
    // The second generator takes its bounds reversed, and the shared expected set shows that both
    // orders give 3 to 5 inclusive. With 600 draws over three values, missing one is practically
    // impossible.
    for (ValueGenerator<Long> g : List.of(new NumberGenerator(3, 5), new NumberGenerator(5, 3))) {
      for (int i = 0; i < 300; i++) {
        seen.add(g.generateValue());
      }
    }
    assertEquals(Set.of(3L, 4L, 5L), seen);
  }

  @Test
  void dateTimeRangesFollowNow() throws Exception {
    long day = TimeUnit.DAYS.toMillis(1);
    // Each case pairs a DSL range with bounds as offsets from now. The third case has a fixed
    // start date, so it has no relative low bound.
    Object[][] cases = { // range, lowest and highest offset from now
        {Map.of("min", -2, "max", -1, "timeUnit", "days"), -2 * day, -day},
        {Map.of("max", 3, "timeUnit", "day"), 0L, 3 * day},
        {Map.of("min", "2020-01-01", "format", "yyyy-MM-dd"), null, 0L}};
    long start = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2020-01-01").getTime();
    for (Object[] c : cases) {
      @SuppressWarnings("unchecked")
      DateTimeGenerator g = (DateTimeGenerator) bean(DateTimeGeneratorDslToGear.toGear(
          0, "dt", Map.of("range", (Map<String, Object>) c[0])));
      // Reading the clock on both sides of generateValue brackets whatever "now" the generator
      // used.
      long before = System.currentTimeMillis();
      long value = g.generateValue();
      long after = System.currentTimeMillis();
      // A null low offset means the low bound is the 2020-01-01 start, parsed with
      // SimpleDateFormat in the default time zone.
      long lo = (c[1] == null) ? start : before + (Long) c[1];
      assertTrue(lo <= value && value <= after + (Long) c[2], c[0] + " gave " + value);
    }

    Gear dep = new Gear();
    DateTimeDependencyDslToGear.toGear(dep, 0, "dep", Map.of("kind", "time", "amount", 2, "unit", "day"));
    RelativeDateTimeFunction shift = (RelativeDateTimeFunction) bean((Gear) dep.getProps().get("dependency"));
    // A 2-day shift adds 2 × 86,400,000 ms, so 1000 becomes 172,801,000.
    assertEquals(1000L + 2 * day, shift.apply(1000L));
  }

  @Test
  @SuppressWarnings("unchecked")
  void listSelectionFollowsItsPickRule() throws Exception {
    List<Object> list = List.of("a", "b", "c", "d");
    // Picking as many elements as the list holds returns the whole list in its order.
    assertEquals(list, new ListElementsSelector<Object>(list, list.size()).generateValue()); // all
    List<Object> any = new ListElementsSelector<Object>(list, 1).generateValue();
    assertTrue(any.size() == 1 && list.contains(any.get(0)), "any gave " + any);

    Gear gear = new Gear(); // as the DSL builds it for pick: 2
    gear.setType(ListElementsSelector.class.getName());
    gear.addArg(list);
    gear.addArg(2);
    ValueGenerator<List<Object>> two = (ValueGenerator<List<Object>>) bean(gear);
    Set<List<Object>> seen = new HashSet<>();
    // 300 draws make it near certain that each of the six pairs appears.
    for (int i = 0; i < 300; i++) {
      seen.add(two.generateValue());
    }
    // two distinct elements in list order: every one of the 6 pairs comes up
    assertEquals(Set.of(List.of("a", "b"), List.of("a", "c"), List.of("a", "d"), List.of("b", "c"),
        List.of("b", "d"), List.of("c", "d")), seen);
  }

  @Test
  void missingRequiredDslFieldIsReportedByName() {
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> DateTimeDependencyDslToGear.toGear(new Gear(), 0, "dep", Map.of("kind", "time", "unit", "day")));
    // The message must name the missing field in quotes.
    assertTrue(e.getMessage().contains("'amount'"), e.getMessage());
  }
}
