/*
 * Tests whether a remote socket address points at the same local endpoint as a bound socket
 * address. Any null or non-inet input gives false, as does a bound address that is unresolved or
 * names a specific non-loopback host. Otherwise only the ports are compared.
 */
package com.braberix.net;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class NetUtils {

    // *****************************************************************************************************************
    // Constructors
    // *****************************************************************************************************************
    
    private NetUtils() { }
    
    // *****************************************************************************************************************
    // Static Methods
    // *****************************************************************************************************************

    public static boolean isLocalAddressSame(SocketAddress remoteAddr, InetSocketAddress boundAddr) {
        boolean same = false;
        if (remoteAddr == null) {
            return same;
        }
        if (boundAddr == null) {
            return same;
        }
        if (! (remoteAddr instanceof InetSocketAddress)) {
            return same;
        }
        InetSocketAddress remoteISA = (InetSocketAddress) remoteAddr;
        InetAddress inetAddr = boundAddr.getAddress();
        // getAddress() is null when the bound address is unresolved.
        if (inetAddr == null) {
            return same;
        }
        else if (inetAddr.isLoopbackAddress() || inetAddr.isAnyLocalAddress()) {
            if (remoteISA.getPort() == boundAddr.getPort()) {
                same = true;
            }
        }
        return same;
    }

}
