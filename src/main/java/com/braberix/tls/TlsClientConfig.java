package com.braberix.tls;

/**
 * Configuration parameters for applications wishing to make secure (TLS) client 
 * connections to servers.
 */
public class TlsClientConfig {

  // ----- Constants -----

  /*
   * By default not all certificates are trusted. 
   */
  public static final boolean DFLT_TLS_TRUST_ALL_CERTS = false;

  /*
   * Default handshake timeout for client connections.
   */
  public static final long DFLT_HANDSHAKE_TIMEOUT_MILLIS = 5000L; // 5 seconds


  // ----- Member data -----

  /*
   * Determines whether the connection should trust all certificates.
   */
  private boolean mTrustAllCerts = DFLT_TLS_TRUST_ALL_CERTS;

  private long mHandshakeTimeoutMillis = DFLT_HANDSHAKE_TIMEOUT_MILLIS;

  private String mPeerHost = null;

  /**
   * -1 until setPeerPort is called. No range is enforced.
   */
  private int mPeerPort = -1;

  private String[] mAppProtocols = null;


  // ----- Methods -----

  public void copyFrom( TlsClientConfig other ) {
    // A null source leaves this config unchanged.
    if ( other == null ) { return; }

    mTrustAllCerts = other.mTrustAllCerts;
    mHandshakeTimeoutMillis = other.mHandshakeTimeoutMillis;
    mPeerHost = other.mPeerHost;
    mPeerPort = other.mPeerPort;
    // The array reference is shared, so later element changes show in both configs.
    mAppProtocols = other.mAppProtocols;
  }

  public boolean getTrustAllCerts() {
    return mTrustAllCerts;
  }

  public void setTrustAllCerts(boolean trustAll) {
    this.mTrustAllCerts = trustAll;
  }

  public long getHandshakeTimeoutMillis() {
    return mHandshakeTimeoutMillis;
  }

  /**
   * For example, 0 or -1 gives 5000. A value of 1 is kept as 1.
   */
  public void setHandshakeTimeoutMillis(long handshakeTimeoutMillis) {
    // Non-positive values fall back to the default timeout
    this.mHandshakeTimeoutMillis = ( handshakeTimeoutMillis > 0 ) 
        ? handshakeTimeoutMillis : DFLT_HANDSHAKE_TIMEOUT_MILLIS;
  }

  public String getPeerHost() {
    return mPeerHost;
  }

  public void setPeerHost(String peerHost) {
    this.mPeerHost = peerHost;
  }

  public int getPeerPort() {
    return mPeerPort;
  }

  public void setPeerPort(int peerPort) {
    this.mPeerPort = peerPort;
  }

  public String[] getAppProtocols() {
    return mAppProtocols;
  }

  /*
   * The protocol values need to be specified in the order of preference.
   * 
   * @param appProtocols one or more application protocols
   */
  public void setAppProtocols(String[] appProtocols) {
    // Stored as given, without copying or a null check.
    this.mAppProtocols = appProtocols;
  }

}
