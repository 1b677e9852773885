package com.braberix.proxy;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.CaseInsensitiveHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <b>Description:</b> Aggregates proxy configurations for potentially several different types of proxies (for example, HTTP, SOCKS, etc.).
 *
 * <p><b>Examples:</b>
 * <ul>
 * <li><b>Example No Proxy Hosts With Suffix Match</b>
 * <pre>
 * <code>
 * .simulator.example
 * </code>
 * </pre>
 * </li>
 * <li><b>Example No Proxy Hosts With Exact Match</b>
 * <pre>
 * <code>
 * test.example,test41.production.example,service.dv.local
 * </code>
 * </pre>
 * </li>
 * </ul>
 *
 * @see ProxyConfig
 */
public class ProxyConfigs {
    // STATIC

    private static final Class<?> CLASS = ProxyConfigs.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * Keys are uppercased so "http" and "HTTP" share one entry. Both add and get must go through
     * here.
     */
    private static String configKey(String proxyType) {
        return (proxyType != null) ? proxyType.toUpperCase() : null;
    }

    /**
     * ConcurrentHashMap rejects null keys, which is why add and get return early on a null type.
     */
    private Map<String, ProxyConfig> mConfigs = new ConcurrentHashMap<>();
    private String mNonProxyHosts = null;
    /**
     * Exact hosts compare case-insensitively through this set. Suffixes are lowercased when added
     * and matched against a lowercased host.
     */
    private Set<String> mNonProxyExactMatchHosts = new CaseInsensitiveHashSet();
    private List<String> mNonProxySuffixMatchHosts = new ArrayList<>(16);

    // CONSTRUCTORS
    // NONE

    // ACCESSORS

    public String getNoProxyHosts() {
        return mNonProxyHosts;
    }

    /**
     * Sets the non-proxied host names or IP addresses using a delimiter-separated list. The delimiter is a comma.
     * @param noProxyHosts Host names with or without whitespace after the comma. For example ("localhost,test.example, dv,.simulator.example,203.0.113.151").
     * If a host does not start with '.', then the host is evaluated as an exact-match value.<br>
     * Examples:
     * <ul>
     * <li>Suffix Value - .simulator.example</li>
     * <li>Exact Match - 'www.somehost.example'</li>
     * </ul>
     * Optionally, provide a "*" to disable all connections using a proxy configuration.
     */
    public void setNoProxyHosts(String noProxyHosts) {
        // Repeated calls replace the raw string and both host collections, so entries from
        // earlier calls no longer apply.
        if (noProxyHosts != null && noProxyHosts.trim().length() > 0) {
            mNonProxyHosts = noProxyHosts;
            mNonProxyExactMatchHosts.clear();
            mNonProxySuffixMatchHosts.clear();

            // Evaluate the non-proxied hosts entry
            String[] tokens = mNonProxyHosts.split(",");
            for (String host : tokens) {
                // An empty token, as in "a,,b", is stored as an exact entry but never matches,
                // because shouldProxy rejects blank hosts.
                host = host.trim();
                if (host.startsWith(".")) {
                    mNonProxySuffixMatchHosts.add(host.toLowerCase());
                } else {
                    mNonProxyExactMatchHosts.add(host);
                }
            }
        } else {
            // Clearing the raw string makes shouldProxy return true for every host, even though
            // the parsed entries are kept.
            mNonProxyHosts = null;
        }
    }

    // METHODS

    /**
     * @param host The host to check for non-proxied match.
     * @return true if host is <b>not</b> in the list of non-proxied hosts; return false if a non-proxied host.
     * Note: A host that matches a suffix match will be ignored in the proxy list. If nonProxiedHosts is null, return true.
     * If null host argument, return false. Also returns false if param host equals a suffix host without its leading dot.
     * For example, param host is "simulator.example" and suffix host is ".simulator.example". If '*' is in the non proxy
     * hosts list, do not proxy (return false).
     */
    public boolean shouldProxy(String host) {
        if (mNonProxyHosts == null) {
            return true; // Default is to proxy always
        } else {
            // Only this emptiness test trims. The matches below use host exactly as passed.
            if ((host != null) && (host.trim().length() > 0)) {
                // Disallow proxy if the value contains the wildcard value
                if (mNonProxyExactMatchHosts.contains("*")) {
                    // '*' counts only as a whole token. "*.example" is treated as an ordinary
                    // exact host name.
                    return false;
                }

                // Check for exact match first since it could contain a host that ends with a suffix
                if (mNonProxyExactMatchHosts.contains(host)) {
                    return false; // Host is not intended to be proxied
                }

                // Check for suffix match
                String lowerCaseHost = host.toLowerCase();
                for (String suffix : mNonProxySuffixMatchHosts) {
                    // This is a plain endsWith check. ".simulator.example" matches
                    // "api.simulator.example" but not "mysimulator.example".
                    if (lowerCaseHost.endsWith(suffix)) {
                        return false; // Host is not intended to be proxied
                    }

                    // Check if host is the suffix match without its leading dot
                    if (suffix.substring(1).equals(lowerCaseHost)) {
                        // The host must equal the suffix without its leading dot.
                        // ".simulator.example" therefore excludes "simulator.example", but not a
                        // prefix such as "sim".
                        return false; // Do not proxy
                    }
                }

                // If here then the proxy should be configured
                return true;
            } else {
                return false; // No host means proxy is not intended for host and so return false
            }
        }
    }

    public void add(ProxyConfig config) {
        String method = CLASS_NAME + ".add(ProxyConfig)";
        if (config == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(method + ": " + "null proxy config so exiting");
            return;
        } else {
            // Use proxy type as the key in Map<String, ProxyConfig> mConfigs
            String type = config.getType();
            // A config without a type is dropped, which includes anything taken straight from
            // ProxyConfig.parse.
            if (type == null) {
                if (LOGGER.isDebugEnabled())
                    LOGGER.debug(method + ": " + "null for proxy type so exiting");
                return;
            }

            // Use the configKey since keys are standardized (uppercase)
            String key = configKey(type);
            // A later config of the same type replaces the earlier one.
            mConfigs.put(key, config);
        }
    }

    public int count() {
        return mConfigs.size();
    }

    /**
     * Initialize the config with multiple proxy configs in one call. If invoked multiple calls, the proxy configs will be merged.
     * @param configs The proxy configurations, specified for each proxy type.
     */
    public void setConfigs(Iterable<ProxyConfig> configs) {
        String method = CLASS_NAME + ".setConfigs(Iterable<ProxyConfig> configs)";
        if (configs == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(method + ": "
                        + "null configs argument so exiting");
            return;
        } else {
            // Null elements are skipped by add, not rejected.
            for (ProxyConfig config : configs) {
                add(config);
            }
        }
    }

    public Iterable<ProxyConfig> getConfigs() {
        // This is a read-only live view: later add calls show through it, and iterating it does
        // not throw on concurrent change.
        return Collections.unmodifiableCollection(mConfigs.values());
    }

    /**
     * Gets the proxy configuration value associated with the proxy type.
     * @param proxyType The proxy type (for example, http, HTTP, or socks).
     * @return Returns the entry for the proxy type or null if not found.
     */
    public ProxyConfig get(String proxyType) {
        String method = CLASS_NAME + ".get(String proxyType)";
        // The guard is required because ConcurrentHashMap.get throws on a null key.
        if (proxyType == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(method + ": "
                        + "null proxyType argument so returning null");
            return null;
        }
        String key = configKey(proxyType);
        return mConfigs.get(key);
    }

}
