package com.braberix.security;

/**
 * Configuration parameters for creating a self-signed certificate.
 */
public class SelfSignedCertConfig {
    /**
     * Null until set; no format check is made on the domain name.
     */
    private String mDomainName = null;

    /**
     * Returns the domain name for the self-signed certificate.
     * @return the domain name for the self-signed certificate.
     */
    public String getDomainName() {
        return mDomainName;
    }


    /**
     * Sets the domain name for the self-signed certificate.
     * @param domainName the domain name for the self-signed certificate.
     */
    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }
}
