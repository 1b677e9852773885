/*
 * Checks how a comma-separated no-proxy list is matched: an exact entry and a leading-dot entry
 * both match host names without regard to case, and any other host is still proxied.
 */
package com.braberix.proxy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProxyConfigsTest {

  @Test
  void exactNonProxyHostsMatchWithoutRegardToCase() {
    ProxyConfigs configs = new ProxyConfigs();
    configs.setNoProxyHosts("Api.Example.COM, .sim.example");

    assertFalse(configs.shouldProxy("api.example.com"));
    assertFalse(configs.shouldProxy("API.EXAMPLE.COM"));
    assertFalse(configs.shouldProxy("x.SIM.example"));
    assertTrue(configs.shouldProxy("www.example.com"));
  }
}
