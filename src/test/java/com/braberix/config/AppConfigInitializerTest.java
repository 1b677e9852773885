/*
 * Builds config trees from sim.properties files in temp folders through AppConfigInitializer and
 * checks their precedence. Values set on the root config after init beat the simlets root file,
 * and a simlet folder's file refines the values for that simlet. Extra config folders, given as a
 * comma list, are seen under the simlets once primeConfigData has run.
 */
package com.braberix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apimastery.config.ConfigInspectorSupport;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppConfigInitializerTest {

  @TempDir
  Path tmp;

  /**
   * Creates the folder and its parents under tmp and writes one sim.properties file into it.
   */
  private void props(String dir, String text) throws IOException {
    Path folder = Files.createDirectories(tmp.resolve(dir));
    Files.writeString(folder.resolve("sim.properties"), text);
  }

  @Test
  void commandLineOverridesSimletsRootFileAndSimletLevelsRefineIt() throws IOException {
    props("sims", "braberix.port=1111\nbraberix.host=filehost\nk=root\n");
    props("sims/hello", "k=hello\n");
    props("sims/braberix-simlet-404", "k=404\n");
    AppConfigInitializer initializer = new AppConfigInitializer();
    // A null second argument means there are no extra config folders.
    AppConfigFactory factory = initializer.init(tmp.resolve("sims").toString(), null);
    AppConfig root = factory.getRootAppConfig();
    // Set after init on the root, yet getAppConfig returns them over the file's filehost and 1111,
    // as the command line would.
    SimPropsConfig.setValue(root, "braberix.host", "clihost");
    SimPropsConfig.setValue(root, "braberix.port", "" + 9090);

    AppConfig app = factory.getAppConfig();
    assertEquals("9090", SimPropsConfig.getValue(app, "braberix.port", null));
    assertEquals("clihost", SimPropsConfig.getValue(app, "braberix.host", null));
    assertEquals("root", SimPropsConfig.getValue(app, "k", null));
    // The two-argument getAppConfig gives the config of a named simlet folder below the parent,
    // where k resolves to that folder's own file.
    assertEquals("hello", SimPropsConfig.getValue(factory.getAppConfig(app, "hello"), "k", null));
    assertEquals("404", SimPropsConfig.getValue(factory.getAppConfig(app, "braberix-simlet-404"), "k", null));
  }

  @Test
  void configFoldersAreSeenBelowAndOverriddenNearerTheSimletAfterPriming() throws IOException {
    props("c1", "x=c1\ny=c1\nz=c1\n");
    props("c2", "y=c2\n");
    props("sims/hello", "z=hello\n");
    // c2 comes after c1 in the list, and its y wins below.
    String configs = tmp.resolve("c1") + "," + tmp.resolve("c2");
    AppConfigInitializer initializer = new AppConfigInitializer();
    AppConfigFactory factory = initializer.init(tmp.resolve("sims").toString(), configs);
    // Must run before the inspection: the "hello" level check below relies on it.
    initializer.primeConfigData();

    List<String> levels = new ArrayList<>();
    // Collects the level name of each node the engine visits.
    factory.getConfigEngine().inspectAll(new ConfigInspectorSupport() {
      @Override
      public void begNode(String level, Locale locale, String groupName) {
        levels.add(level);
      }
    });
    assertTrue(levels.contains("hello"), levels.toString());
    AppConfig hello = factory.getAppConfig(factory.getAppConfig(), "hello");
    // x is only in c1; y is in c1 and c2, and c2 wins; z is in c1 and in the simlet's file, and
    // the simlet wins.
    assertEquals("c1", SimPropsConfig.getValue(hello, "x", null));
    assertEquals("c2", SimPropsConfig.getValue(hello, "y", null));
    assertEquals("hello", SimPropsConfig.getValue(hello, "z", null));
  }
}
