/*
 * Reads the server settings from the app config, then wires a four-step simulation (match input,
 * map input to output, populate parameters, render output) around one shared simlet bean factory.
 * It wraps that simulation and the TLS and exchange handlers into a Netty server with NIO event
 * loops. The render executor made here outlives this method and is shut down only by the server's
 * stop. The server is returned unstarted, so the caller must call start.
 */
package com.braberix.netty;

import com.braberix.SimulatorConfig;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigFactoryLocator;
import com.braberix.config.SimPropsConfig;
import com.braberix.config.spring.SimletBeanFactoryConfig;
import com.braberix.simulation.Simulation;
import com.braberix.simulation.SimulationStep;
import com.braberix.simulation.impl.DefaultSimulationBuilder;
import com.braberix.simulation.impl.DirectInputToOutputMappingStrategy;
import com.braberix.simulation.impl.MapInputToOutputSimulationStep;
import com.braberix.simulation.impl.MatchInputSimulationStep;
import com.braberix.simulation.impl.PopulateParametersSimulationStep;
import com.braberix.simulation.impl.RenderOutputSimulationStep;
import com.braberix.simulation.impl.SimulationContextInitializerBuilder;
import com.braberix.simulator.SimulatorServer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.nio.charset.Charset;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The simulator server found through <code>META-INF/services/com.braberix.SimulatorConfig</code>:
 * a Netty server on <code>braberix.host</code>:<code>braberix.port</code> whose channels get the TLS
 * handler, when TLS is set, the exchange handlers, which put the simlet's connection disruptor in
 * the pipeline for its reply, and a handler that runs each request through the simulation.
 */
public class NettySimulatorConfig implements SimulatorConfig {
    private static final String DFLT_PORT = "6090";
    private static final String DFLT_CHARSET = "UTF-8";

    @Override
    public SimulatorServer getSimulatorServer(AppConfig appConfig) {
        // When the factory id property is unset, the locator is given null.
        String factoryUid = SimPropsConfig.getValue(appConfig, SimPropsConfig.PROP_APP_CONFIG_FACTORY_ID, null);
        AppConfigFactory factory = new AppConfigFactoryLocator(factoryUid).getAppConfigFactory();

        // Kept as an Object; a missing host is still null when handed to the server below.
        Object host = SimPropsConfig.getValue(appConfig, SimPropsConfig.PROP_SIM_HOST, null);
        // The command line stores the port as text, and so does a properties file.
        int port = Integer.parseInt(String.valueOf(
            SimPropsConfig.getValue(appConfig, SimPropsConfig.PROP_SIM_PORT, (Object) DFLT_PORT)).trim());
        // The mapping strategy gets this simlet name.
        String dfltSimlet = String.valueOf(SimPropsConfig.getValue(appConfig,
            SimPropsConfig.PROP_SIMLET_DEFAULT, (Object) SimPropsConfig.DEFAULT_SIMLET));
        // An unknown or malformed charset name makes Charset.forName throw, so a bad property
        // fails here, before any server is built.
        Charset charset = Charset.forName(String.valueOf(
            SimPropsConfig.getValue(appConfig, SimPropsConfig.PROP_SIMLET_CHARSET, (Object) DFLT_CHARSET)));

        // Match, map and populate all take this one instance, so every step sees the same set of
        // simlets.
        SimletBeanFactoryConfig simlets = new SimletBeanFactoryConfig(factory);
        MapInputToOutputSimulationStep mapStep = new MapInputToOutputSimulationStep(simlets);
        mapStep.setAppConfigFactory(factory);
        mapStep.setMappingStrategy(new DirectInputToOutputMappingStrategy(dfltSimlet));
        // One thread per available processor, from the simulator's own thread factory; nothing
        // here stops the pool except the stop override below.
        ScheduledExecutorService renderExecutor = Executors.newScheduledThreadPool(
            Runtime.getRuntime().availableProcessors(), new NettySimulationThreadFactory());
        // List.of keeps this order and rejects nulls; the steps reach the context initializer in
        // exactly this sequence, so rendering comes after parameters are populated.
        List<Map.Entry<String, SimulationStep>> steps = List.of(
            new SimpleEntry<>("match-input", new MatchInputSimulationStep(simlets)),
            new SimpleEntry<>("map-input-to-output", mapStep),
            new SimpleEntry<>("populate-parameters", new PopulateParametersSimulationStep(simlets)),
            new SimpleEntry<>("render-output", new RenderOutputSimulationStep(renderExecutor)));

        SimulationContextInitializerBuilder contextInitializer = new SimulationContextInitializerBuilder();
        contextInitializer.setPipelineElements(steps);
        DefaultSimulationBuilder simulationBuilder = new DefaultSimulationBuilder();
        simulationBuilder.setAppConfigFactory(factory);
        simulationBuilder.setContextInitializerBuilder(contextInitializer);
        // Both setters must run before build, which reads the factory and the context initializer.
        Simulation simulation = simulationBuilder.build();

        TlsChannelInboundHandlerBuilder tls = new TlsChannelInboundHandlerBuilder(factory);
        // Each call of this lambda makes a new set of handler objects, including a fresh TLS
        // handler from tls.build(), rather than sharing one set; the indexes 0 to 3 give their
        // order.
        ChannelHandlersFactory handlers = () -> List.of(
            new ChannelHandlerElement(0, "tls", tls.build()),
            new ChannelHandlerElement(1, "exchange", new ServerExchangeChannelHandler(new ServerExchangeInitializer())),
            new ChannelHandlerElement(2, "disruptors",
                new ServerExchangeChannelHandler(new OutputDisruptorsServerExchangeCallback())),
            new ChannelHandlerElement(3, "simulation", new NettySimulationHandler(simulation, charset))).iterator();

        // Anonymous subclass that ties the render executor's lifetime to the server's.
        NettySimulatorServer server = new NettySimulatorServer(host == null ? null : host.toString(), port) {
            @Override
            public void stop() {
                super.stop();
                // Runs after super.stop(); shutdown lets queued render tasks finish but accepts no
                // new ones.
                renderExecutor.shutdown();
            }
        };
        // A single-thread group for accepting connections; the worker group takes Netty's default
        // thread count.
        server.setBossGroup(new NioEventLoopGroup(1));
        server.setWorkerGroup(new NioEventLoopGroup());
        server.setChannelClassName(NioServerSocketChannel.class.getName());
        server.setChannelInitializer(new ConfigurableChannelInitializer(handlers));
        return server;
    }
}
