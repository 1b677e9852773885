package com.braberix.config;

import com.apimastery.config.ConfigEngine;
import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigHierarchy;
import com.apimastery.config.ConfigNodeLoader;
import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.config.spring.SimletBeanFactoryConfig;
import com.braberix.gear.Gear;
import com.braberix.gear.UniStructWalker;
import com.braberix.gear.spring.Gear2SpringBean;
import com.braberix.input.MatchAllInputMatcher;
import com.braberix.simlet.SimletCounter;
import com.braberix.simulation.impl.StringInputId;
import com.braberix.spring.beans.jaxb.Beans;
import com.braberix.util.XmlUtils;

import java.io.File;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

/**
 * Loads the node of a simlet folder: its simlet-config.xml (Spring beans), or else its simlet.yaml
 * (the simlet DSL, turned into Spring beans), into a bean factory kept under
 * {@link SimletConfig#KEY_BEANS}. The simlet's default beans are loaded first, so that its own
 * beans may replace them. {{Group:key}} tokens, such as the {{SimProps:braberix.simlets.path}}
 * written for ${simlets.path}, take the group's value at this level or the levels above.
 */
class SimletConfigNodeLoader implements ConfigNodeLoader
{
    private static final String CLASS_NAME = SimletConfigNodeLoader.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(SimletConfigNodeLoader.class);

    static final String SIMLET_YAML = "simlet.yaml";
    private static final Pattern TOKEN = Pattern.compile("\\{\\{([^:{}]+):([^{}]+)\\}\\}");
    private static final String SCHEMA_LOCATION = "http://www.springframework.org/schema/beans " +
            "http://www.springframework.org/schema/beans/spring-beans.xsd";

    private final String mConfigRoot;
    private final ConfigLevelToFolderStrategy mFolderStrategy;


    SimletConfigNodeLoader(String configRoot, ConfigLevelToFolderStrategy folderStrategy)
    {
        mConfigRoot = configRoot;
        mFolderStrategy = folderStrategy;
    }


    /**
     * Returns null when the folder has neither file. Any failure stops with a message that names
     * the simlet folder.
     */
    @Override
    public Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale,
            ConfigGroup cfgGrp, String resourceName)
    {
        String level = hierarchy.get(levelPos);
        File dir = PropertyConfigNodeLoader2.resolveFolder(mConfigRoot, mFolderStrategy, levelPos, level);
        File xmlFile = new File(dir, resourceName);
        File yamlFile = new File(dir, SIMLET_YAML);
        if (!xmlFile.isFile() && !yamlFile.isFile()) {
            return null;
        }
        try {
            DefaultListableBeanFactory beanFactory = new DefaultListableBeanFactory();
            XmlBeanDefinitionReader reader = new XmlBeanDefinitionReader(beanFactory);
            loadBeans(reader, toXml(defaultGears(level)), "defaults of " + dir);
            String text;
            if (xmlFile.isFile()) {
                text = new String(Files.readAllBytes(xmlFile.toPath()), StandardCharsets.UTF_8);
            } else {
                try (Reader yaml = Files.newBufferedReader(yamlFile.toPath(), StandardCharsets.UTF_8)) {
                    text = toXml(UniStructWalker.toGears(UniStructWalker.readYaml(yaml)));
                }
            }
            text = resolveTokens(text, engine, hierarchy.subList(0, levelPos + 1));
            loadBeans(reader, text, dir.getPath());
            if (beanFactory.containsBeanDefinition(SimletBeanFactoryConfig.BEAN_CONNECTION_DISRUPTOR)) {
                // A fresh disruptor for each reply
                beanFactory.getBeanDefinition(SimletBeanFactoryConfig.BEAN_CONNECTION_DISRUPTOR)
                    .setScope(BeanDefinition.SCOPE_PROTOTYPE);
            }
            // Creates the singletons now, so that a broken simlet stops the start.
            beanFactory.preInstantiateSingletons();
            return Collections.<String, Object>singletonMap(SimletConfig.KEY_BEANS, beanFactory);
        } catch (Exception e) {
            String msg = "simlet folder '" + dir + "': " + e.getMessage();
            LOGGER.error(CLASS_NAME + ": " + msg);
            throw new IllegalArgumentException(msg, e);
        }
    }


    /**
     * The beans every simlet has: the parent of its 'inputMatcher', which carries the simlet id
     * and matches with the bean 'matchers' (empty unless the simlet gives its own), and its counter.
     */
    static List<Gear> defaultGears(String simletId)
    {
        Gear inputId = new Gear();
        inputId.setType(StringInputId.class.getName());
        inputId.addArg(simletId);
        Gear matchersRef = new Gear();
        matchersRef.setReference("matchers");

        Gear matchAll = new Gear();
        matchAll.setName("abstract.inputMatcherMatchAll");
        matchAll.setAbstract(true);
        matchAll.setType(MatchAllInputMatcher.class.getName());
        matchAll.addProp("inputId", inputId);
        matchAll.addProp("matcherList", matchersRef);

        Gear matchers = new Gear();
        matchers.setName("matchers");
        matchers.setType(ArrayList.class.getName());

        Gear counter = new Gear();
        counter.setName("simletCounter");
        counter.setType(SimletCounter.class.getName());
        return Arrays.asList(matchAll, matchers, counter);
    }


    private static String toXml(List<Gear> gears) throws JAXBException
    {
        Beans beans = new Gear2SpringBean().convertToBeans(gears);
        Marshaller marshaller = JAXBContext.newInstance(Beans.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, SCHEMA_LOCATION);
        StringWriter writer = new StringWriter();
        marshaller.marshal(beans, writer);
        return writer.toString();
    }


    private static void loadBeans(XmlBeanDefinitionReader reader, String xml, String description)
    {
        reader.loadBeanDefinitions(new ByteArrayResource(xml.getBytes(StandardCharsets.UTF_8), description));
    }


    /**
     * Replaces each {{Group:key}} of a registered group with its value, XML-escaped. Tokens of
     * other groups and keys without a value stay as they are.
     */
    private static String resolveTokens(String text, ConfigEngine engine, final List<String> levels)
    {
        ConfigHierarchy hierarchy = new ConfigHierarchy() {
            public List<String> getHierarchy(ConfigGroup cfgGrp) { return levels; }
            public Locale getLocale() { return null; }
        };
        Matcher matcher = TOKEN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Object value = null;
            for (ConfigGroup group : ConfigGroup.getConfigGroupRegistry()) {
                if (group.getGroupName().equals(matcher.group(1))) {
                    value = engine.getValue(hierarchy, group, matcher.group(2), null);
                }
            }
            String replacement = (value == null) ? matcher.group() : XmlUtils.encode(String.valueOf(value));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
