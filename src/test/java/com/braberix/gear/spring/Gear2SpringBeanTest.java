/*
 * Converts three Gear definitions to JAXB Beans, marshals them to Spring beans XML, and loads that
 * XML into a DefaultListableBeanFactory. The check thus covers the whole path from Gear to live
 * bean: a constructor argument, a list argument that holds a reference, and a property.
 */
package com.braberix.gear.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.braberix.gear.Gear;
import com.braberix.spring.beans.jaxb.Beans;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

class Gear2SpringBeanTest {

  @Test
  void gearsBecomeSpringBeans() throws Exception {
    Gear greeting = new Gear();
    greeting.setName("greeting");
    greeting.setType(String.class.getName());
    greeting.addArg("hello");

    // Has only a reference, with no name or type; inside the list argument it points at the
    // greeting bean.
    Gear ref = new Gear();
    ref.setReference("greeting");
    Gear list = new Gear();
    list.setName("list");
    list.setType(java.util.ArrayList.class.getName());
    // Mixes a string, an integer and a reference; the expected bean holds "7" as text, and the
    // reference resolves to "hello".
    list.addArg(Arrays.asList("a", 7, ref));

    Gear date = new Gear();
    date.setName("date");
    date.setType(Date.class.getName());
    // A property rather than a constructor argument, so Spring sets it through the setter: Date
    // time 42 equals new Date(42L).
    date.addProp("time", 42L);

    Beans beans = new Gear2SpringBean().convertToBeans(List.of(greeting, list, date));
    Marshaller m = JAXBContext.newInstance(Beans.class).createMarshaller();
    // Lets XmlBeanDefinitionReader match the XML to the Spring beans schema when it loads it.
    m.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.springframework.org/schema/beans"
        + " http://www.springframework.org/schema/beans/spring-beans.xsd");
    StringWriter xml = new StringWriter();
    m.marshal(beans, xml);

    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    new XmlBeanDefinitionReader(factory).loadBeanDefinitions(
        new ByteArrayResource(xml.toString().getBytes(StandardCharsets.UTF_8)));

    assertEquals("hello", factory.getBean("greeting"));
    assertEquals(Arrays.asList("a", "7", "hello"), factory.getBean("list"));
    assertEquals(new Date(42L), factory.getBean("date"));
  }
}
