package com.braberix.security;

/**
 * Holds file specifications for a PEM certificate and its key, plus the key password. Every value
 * is stored as given, without validation, and stays null until set.
 */
public class PemCertAndKeyConfig {
    /**
     * Certificate file (.PEM format) file specification.
     */
    private String mCertFileSpec = null;

    /**
     * Key file (.PEM format) file specification.
     */
    private String mKeyFileSpec = null;

    /**
     * Password for the key.
     */
    private String mKeyPassword = null;


    /**
     * Returns the certificate file specification.
     * @return the certificate file specification.
     */
    public String getCertSpec() {
        return mCertFileSpec;
    }


    /**
     * Sets the certificate file specification.
     * @param certFileSpec the certificate file specification.
     */
    public void setCertFileSpec(String certFileSpec) {
        mCertFileSpec = certFileSpec;
    }


    /**
     * Returns the key file specification.
     * @return the key file specification.
     */
    public String getKeyFileSpec() {
        return mKeyFileSpec;
    }


    /**
     * Sets the key file specification.
     * @param keyFileSpec the key file specification.
     */
    public void setKeyFileSpec(String keyFileSpec) {
        mKeyFileSpec = keyFileSpec;
    }


    /**
     * Returns the key password.
     * @return the key password.
     */
    public String getKeyPassword() {
        return mKeyPassword;
    }


    /**
     * Sets the key password.
     * @param keyPassword the key password.
     */
    public void setKeyPassword(String keyPassword) {
        // Null is stored as is.
        mKeyPassword = keyPassword;
    }
}
