package com.braberix.proxy;

/**
 * <b>Description:</b> Specifies the details of a network proxy. A network proxy provides a means for a client's request
 * to reach a destination via the proxy. A proxy network has typically one or more proxy servers, but other devices can
 * participate in a proxy network.
 *
 * <p><b>Example:</b> A proxy configuration can be as simple as specifying the host (hostname or IP address) and port of
 * the proxy. Some proxy networks require user credentials to connect to the proxy.
 *
 * <p><b>Example:</b> A proxy is specified with host and port:<br>
 * <code>proxy.example:3307</code>
 *
 * <p>A proxy that requires a password is specified with user and password:<br>
 * <code>user11:passwd22@proxy.example:3307</code>
 *
 * <p>A user with a blank password:<br>
 * <code>user11:@proxy.example:3307</code>
 *
 * @see ProxyConfigs
 */
public class ProxyConfig {
    // STATIC

    public static ProxyConfig parse(String proxyStr) {
        // Null, empty or all-whitespace input yields null rather than a config.
        if (proxyStr == null) {
            return null;
        } else {
            proxyStr = proxyStr.trim();
            if (proxyStr.length() <= 0)
                return null;
        }

        String user = null;
        String password = null;
        String host = null;
        int port = -1;

        // Parse user:pwd
        String tmp = proxyStr;
        // Only the first '@' separates credentials from the host part. Everything after it is
        // parsed as host:port.
        int index = tmp.indexOf("@");
        if (index >= 0) {
            tmp = proxyStr.substring(0, index);
            if (tmp.indexOf(":") >= 0) {
                // Check to see if user has a blank password
                String[] str = tmp.split(":", 2);
                // The limit of 2 keeps a trailing empty string, so "user:" and ":" both get a blank
                // password. Everything after the first colon is the password, so "a:b:c" yields
                // user "a" and password "b:c".
                switch (str.length) {
                    case 0:
                        user = "";
                        password = "";
                        break;
                    case 1:
                        user = str[0];
                        password = "";
                        break;
                    default:
                        user = str[0];
                        password = str[1];
                        break;
                }
            } else {
                // Without a colon the whole prefix is the user and the password stays null, unlike
                // the blank password of "user:".
                user = tmp;
            }
            tmp = proxyStr.substring(index + 1);
        }

        // Parse host:port
        index = tmp.indexOf(":");
        // The first colon splits host from port. "host:" leaves the port at -1.
        if (index >= 0) {
            host = tmp.substring(0, index);
            String portStr = tmp.substring(index + 1);
            if (portStr != null && portStr.length() > 0) {
                try {
                    // A non-numeric port is rethrown as IllegalArgumentException naming the bad
                    // text.
                    port = Integer.valueOf(portStr);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("port not an integer number=" + portStr);
                }
            }
        } else {
            // Without a colon the port stays -1, the same as the field default.
            host = tmp;
        }

        // parse never sets a type, so the result needs setType before ProxyConfigs.add will keep
        // it.
        ProxyConfig cfg = new ProxyConfig();
        cfg.setUser(user);
        cfg.setPassword(password);
        cfg.setHost(host);
        cfg.setPort(port);
        return cfg;
    }

    private String mType = null; // HTTP, SOCKS, etc
    /**
     * parse always replaces this default, even with an empty string for input such as "user@" or
     * ":8080".
     */
    private String mHost = "127.0.0.1";
    private int mPort = -1;
    private String mUser = null;
    private String mPassword = null;
    private long mConnectTimeoutMillis = -1;  // disable timeout, same as no timeout

    // CONSTRUCTORS

    public ProxyConfig() {

    }

    public ProxyConfig(String host, int port) {
        setHost(host);
        setPort(port);
    }

    /**
     * Copy constructor.
     */
    public ProxyConfig(ProxyConfig config) {
        // A null source leaves every default in place instead of throwing.
        if (config != null) {
            this.setType(config.getType());
            this.setHost(config.getHost());
            this.setPort(config.getPort());
            this.setUser(config.getUser());
            this.setPassword(config.getPassword());
            this.setConnectTimeoutMillis(config.getConnectTimeoutMillis());
        }
    }

    // ACCESSORS

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    /**
     * Case-insensitive.
     * @return uppercase version of mType (for example, "HTTP", "SOCKS", etc.)
     */
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        // Stored uppercase so that type values and ProxyConfigs keys compare without regard to
        // case.
        mType = type != null ? type.toUpperCase() : null;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public long getConnectTimeoutMillis() {
        return mConnectTimeoutMillis;
    }

    public void setConnectTimeoutMillis(long connectTimeoutMillis) {
        // Zero and negative values all become -1, so the getter returns either a positive value or
        // -1.
        if (connectTimeoutMillis > 0)
            mConnectTimeoutMillis = connectTimeoutMillis;
        else
            mConnectTimeoutMillis = -1;
    }

    // METHODS

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type").append(":").append(mType);
        sb.append(",");
        sb.append("host").append(":").append(mHost);
        sb.append(",");
        sb.append("port").append(":").append(mPort);
        sb.append(",");
        sb.append("user").append(":").append(mUser);
        sb.append(",");
        sb.append("password").append(":").append(mPassword);
        sb.append(",");
        sb.append("connectTimeoutMillis").append(":").append(mConnectTimeoutMillis);
        return sb.toString();
    }

}
