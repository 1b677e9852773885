package com.braberix.config.spring;

import com.braberix.common.type.LongCounter;
import com.braberix.common.type.RankedObjectsComparator;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;
import com.braberix.config.SimletConfig;
import com.braberix.delay.Delay;
import com.braberix.delay.NoDelay;
import com.braberix.disruption.OutputDisruptor;
import com.braberix.input.InputMatcher;
import com.braberix.input.InputMatcherConfig;
import com.braberix.input.MultiInputMatcher;
import com.braberix.io.RandomAccessSource;
import com.braberix.io.StringRandomAccessSource;
import com.braberix.output.DfltTemplateRenderer;
import com.braberix.output.OutputContextBuilder;
import com.braberix.output.OutputRenderingFactory;
import com.braberix.output.OutputSpec;
import com.braberix.output.OutputSpecBean;
import com.braberix.output.Placeholder;
import com.braberix.output.Template;
import com.braberix.output.TemplateBuilder;
import com.braberix.output.TemplateRenderer;
import com.braberix.output.txt.SimletTextTemplateFragmentsGenerator;
import com.braberix.output.txt.TextOutputValueCreator;
import com.braberix.output.txt.TextTemplatePlaceholdersBuilder;
import com.braberix.parms.Parameter;
import com.braberix.parms.ParametersCollector;
import com.braberix.parms.ParametersCollectorFactory;
import com.braberix.parms.ParametersProcessor;
import com.braberix.simlet.SimletCounter;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.GenericBeanDefinition;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads what a simulation needs out of the simlets' Spring bean factories, as loaded by
 * {@link SimletConfig}: the input matchers of all simlets (bean <code>inputMatcher</code>), and
 * per simlet its parameters, its counter (bean <code>simletCounter</code>) and its output: the
 * reply text (bean <code>bodySource</code>) with its <code>${name}</code> placeholders, the delay
 * (bean <code>outputDelay</code>), the default parameters (bean <code>defaultParameters</code>)
 * and the connection disruptor (bean <code>connectionDisruptor</code>).
 */
public class SimletBeanFactoryConfig
    implements InputMatcherConfig, ParametersCollectorFactory, OutputRenderingFactory
{
    private static final String BEAN_INPUT_MATCHER = "inputMatcher";
    private static final String BEAN_SIMLET_COUNTER = "simletCounter";
    private static final String BEAN_BODY_SOURCE = "bodySource";
    private static final String BEAN_OUTPUT_DELAY = "outputDelay";
    private static final String BEAN_DEFAULT_PARAMETERS = "defaultParameters";
    /** A prototype (SimletConfigNodeLoader makes it one), as Netty adds a non-sharable handler once only. */
    public static final String BEAN_CONNECTION_DISRUPTOR = "connectionDisruptor";

    private final AppConfigFactory mAppConfigFactory;
    private final TemplateRenderer mTemplateRenderer = new DfltTemplateRenderer();

    private final Map<AppConfig, InputMatcher> mInputMatchers = new ConcurrentHashMap<>();
    private final Map<ListableBeanFactory, ParametersProcessor> mCollectors = new ConcurrentHashMap<>();
    private final Map<ListableBeanFactory, Template> mTemplates = new ConcurrentHashMap<>();

    public SimletBeanFactoryConfig(AppConfigFactory appConfigFactory)
    {
        mAppConfigFactory = appConfigFactory;
    }

    /**
     * The matchers of every loaded simlet that has one, highest rank first. Only simlets loaded
     * so far take part, which is why simlets are primed at start-up.
     */
    @Override
    public InputMatcher getInputMatcher(AppConfig parent)
    {
        return mInputMatchers.computeIfAbsent(parent, p -> {
            List<InputMatcher> matchers = new ArrayList<>();
            for (ListableBeanFactory bf : mAppConfigFactory.getAppConfigsByName(
                    SimletConfig.getConfigGroup(), SimletConfig.KEY_BEANS, ListableBeanFactory.class)) {
                if (bf.containsBean(BEAN_INPUT_MATCHER)) {
                    matchers.add(bf.getBean(BEAN_INPUT_MATCHER, InputMatcher.class));
                }
            }
            matchers.sort(RankedObjectsComparator.getInstance());
            return new MultiInputMatcher(matchers);
        });
    }

    /**
     * All parameters of the simlet, or null when the simlet has no bean factory.
     */
    @Override
    public ParametersProcessor getParametersCollector(AppConfig simletConfig)
    {
        ListableBeanFactory bf = SimletConfig.getBeanFactory(simletConfig);
        if (bf == null) {
            return null;
        }
        return mCollectors.computeIfAbsent(bf,
            b -> new ParametersCollector(b.getBeansOfType(Parameter.class).values()));
    }

    /**
     * The simlet's counter; a simlet without a bean factory gets a fresh one, so that the missing
     * output is what gets reported.
     */
    @Override
    public LongCounter getSimletCounter(AppConfig simletConfig)
    {
        ListableBeanFactory bf = SimletConfig.getBeanFactory(simletConfig);
        if (bf == null || !bf.containsBean(BEAN_SIMLET_COUNTER)) {
            return new SimletCounter();
        }
        return bf.getBean(BEAN_SIMLET_COUNTER, LongCounter.class);
    }

    /**
     * One output spec, built anew on each call because its output context builder keeps the
     * values of one request. Empty when the simlet has no bean factory or no reply.
     */
    @Override
    public List<OutputSpec> getOutputSpecs(AppConfig simletConfig)
    {
        ListableBeanFactory bf = SimletConfig.getBeanFactory(simletConfig);
        if (bf == null || !bf.containsBean(BEAN_BODY_SOURCE)) {
            return Collections.emptyList();
        }
        String charsetName = String.valueOf(
            SimPropsConfig.getValue(simletConfig, SimPropsConfig.PROP_SIMLET_CHARSET, (Object)"UTF-8"));

        OutputContextBuilder contextBuilder = new OutputContextBuilder()
            .setRawOutput(bf.getBean(BEAN_BODY_SOURCE, RandomAccessSource.class))
            .setCharsetName(charsetName);
        if (bf.containsBean(BEAN_DEFAULT_PARAMETERS)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> dfltParams = bf.getBean(BEAN_DEFAULT_PARAMETERS, Map.class);
            contextBuilder.setDefaultParameters(dfltParams);
        }

        OutputSpecBean spec = new OutputSpecBean();
        spec.setTemplate(mTemplates.computeIfAbsent(bf, b -> buildTemplate(b, charsetName)));
        spec.setTemplateRenderer(mTemplateRenderer);
        spec.setOutputContextBuilder(contextBuilder);
        spec.setDelay(bf.containsBean(BEAN_OUTPUT_DELAY)
            ? bf.getBean(BEAN_OUTPUT_DELAY, Delay.class) : NoDelay.getInstance());
        if (bf.containsBean(BEAN_CONNECTION_DISRUPTOR)) {
            spec.setConnectionDisruptor(bf.getBean(BEAN_CONNECTION_DISRUPTOR, OutputDisruptor.class));
        }

        List<OutputSpec> specs = new ArrayList<>();
        specs.add(spec);
        return specs;
    }

    private static Template buildTemplate(ListableBeanFactory bf, String charsetName)
    {
        TextTemplatePlaceholdersBuilder placeholdersBuilder = new TextTemplatePlaceholdersBuilder();
        RandomAccessSource bodySource = bf.getBean(BEAN_BODY_SOURCE, RandomAccessSource.class);
        placeholdersBuilder.setTemplateText(readText(bodySource, charsetName));
        // Each ${name} needs a placeholder object of its own, at its own offset: this child factory
        // makes a new one from the simlet's bean definition on every call.
        DefaultListableBeanFactory placeholders = new DefaultListableBeanFactory(bf);
        for (String name : bf.getBeanNamesForType(Placeholder.class)) {
            BeanDefinition definition =
                new GenericBeanDefinition(((ConfigurableListableBeanFactory)bf).getMergedBeanDefinition(name));
            definition.setScope(BeanDefinition.SCOPE_PROTOTYPE);
            placeholders.registerBeanDefinition(name, definition);
        }
        placeholdersBuilder.setTemplateFragmentsGenerator(new SimletTextTemplateFragmentsGenerator(
            name -> placeholders.containsBeanDefinition(name) ? placeholders.getBean(name, Placeholder.class) : null,
            bodySource instanceof StringRandomAccessSource ? null : charsetName));

        TemplateBuilder templateBuilder = new TemplateBuilder();
        templateBuilder.setDefaultValueCreator(new TextOutputValueCreator());
        templateBuilder.setDefaultCharsetName(charsetName);
        templateBuilder.setFragments(placeholdersBuilder.build());
        return templateBuilder.build();
    }

    private static String readText(RandomAccessSource source, String charsetName)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            if (source.length() > 0) {
                Iterator<Object> chunks = source.chunkIterator(0, source.length());
                while (chunks.hasNext()) {
                    Object chunk = chunks.next();
                    bytes.writeBytes(chunk instanceof String ? ((String)chunk).getBytes(charsetName) : (byte[])chunk);
                }
            }
            return bytes.toString(charsetName);
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        finally {
            source.close();
        }
    }
}
