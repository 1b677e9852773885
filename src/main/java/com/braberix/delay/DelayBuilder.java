/*
 * Resolves a DelayStrategy from config properties under the braberix.latency prefix and hands it
 * out through build(). The constructor that takes a config factory resolves an app config for the
 * given level and then runs init() once. init() picks a fixed delay when
 * braberix.latency.fixed.initial is positive. Otherwise it picks a random delay when
 * braberix.latency.random.min is positive, and otherwise it keeps the no-delay default. The
 * no-argument constructor skips init(), so build() returns NoDelay.getInstance().
 */
package com.braberix.delay;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;

/**
 * A delay builder which builds a {@link DelayStrategy} object based on config properties.
 * <dl>
 *   <dt>Config Properties:</dt>
 *   <dd>
 *     The config properties used by the builder have the following prefix:<br>
 *     braberix.latency<br>
 *   </dd>
 * </dl>
 */
public class DelayBuilder implements Builder<DelayStrategy> {
  /**
   * The class and its name used on logging and exception messages.
   */
  private static final Class<?> CLASS = DelayBuilder.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  /**
   * The app config to resolve config properties from.
   */
  private AppConfig mAppConfig = null;
  /**
   * The delay object to build.
   */
  private DelayStrategy mDelay = NoDelay.getInstance();

  public DelayBuilder() {
  }

  public DelayBuilder(AppConfigFactory appConfigFactory, String configlevel) {
    final String CLASS_METHOD = CLASS_NAME + ".DelayBuilder(" +
        "AppConfigFactory, String configLevel)";

    if (appConfigFactory == null) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "null for app config factory argument");
    }
    if (configlevel == null) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "null for config level argument");
    }
    // The app config is resolved from the factory's base config and the level. It must be assigned
    // before init(), because every property lookup reads mAppConfig.
    mAppConfig = appConfigFactory.getAppConfig(appConfigFactory.getAppConfig(), configlevel);
    init();
  }

  private String getStringPropValue(String key) {
    return getStringPropValue(key, null);
  }

  private String getStringPropValue(String key, String defaultValue) {
    return SimPropsConfig.getValue(mAppConfig, key, defaultValue);
  }

  /**
   * A missing property defaults to "0", which init() treats as unset because it acts only on
   * positive values. A non-numeric value is rethrown with the key named; for example
   * fixed.initial=abc makes the constructor fail.
   */
  private int getIntPropValue(String key) {
    String value = getStringPropValue(key, "0");
    try {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException nfe) {
      throw new NumberFormatException(CLASS_NAME + ": " +
          " bad integer number=" + value +
          " for property key='" + key + "'");
    }
  }

  private synchronized void init() {
    final String CLASS_METHOD = CLASS_NAME + ".init()";

    String timeUnitStr = getStringPropValue("braberix.latency.time_unit");
    // Without a time unit no strategy is built, even when delay values are present, so the
    // no-delay default stays.
    if (timeUnitStr == null) return;
    int initial = getIntPropValue("braberix.latency.fixed.initial");
    if (initial > 0) {
      int subsequent = getIntPropValue("braberix.latency.fixed.subsequent");
      // For example, initial=500 with subsequent unset reads 0 here, which becomes 500, so every
      // delay is 500 units.
      if (subsequent <= 0) subsequent = initial;
      mDelay = new FixedDelay(timeUnitStr, initial, subsequent);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(CLASS_METHOD + ": " +
            "initialized " + mDelay.getClass().getSimpleName() +
            " with timeUnit=" + timeUnitStr +
            ",initialTime=" + initial +
            ",subsequentTime=" + subsequent);
      }
      return;
    }
    // The random settings are read only when the fixed initial value is not positive. A missing
    // max is passed as 0.
    int min = getIntPropValue("braberix.latency.random.min");
    if (min > 0) {
      int max = getIntPropValue("braberix.latency.random.max");
      mDelay = new RandomDelay(timeUnitStr, min, max);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(CLASS_METHOD + ": " +
            "initialized " + mDelay.getClass().getSimpleName() +
            " with timeUnit=" + timeUnitStr +
            ",min=" + min +
            ",max=" + max);
      }
      return;
    }
  }

  @Override
  public DelayStrategy build() throws BuilderException {
    // The same instance is returned on every call, as chosen by the constructor.
    return mDelay;
  }
}
