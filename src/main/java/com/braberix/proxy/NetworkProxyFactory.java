package com.braberix.proxy;

import java.net.InetSocketAddress;

/**
 * <b>Description:</b> Creates and returns network proxy objects. The factory produces objects of type {@code P}.
 *
 * @param <P> The type of a network proxy object, a specific implementation for a type of proxy network.
 */
public interface NetworkProxyFactory<P> {

    /**
     * includeCreds tells the factory whether the returned proxy should carry user credentials.
     */
    P getProxy(InetSocketAddress address, boolean includeCreds);

}
