package com.braberix.security;

/**
 * Key store configuration data used to specify file and password parameters.
 */
public class KeyStoreConfig {
    /**
     * File specification for the key store file.
     */
    private String mKeyStoreFileSpec = null;

    /**
     * Password for the key store file.
     */
    private String mKeyStorePassword = null;

    /**
     * Password for the key stored in the key store.
     */
    private String mKeyPassword = null;


    /**
     * Returns the key store file specification of the key store file to use when creating the <tt>KeyStore</tt>.
     * @return the value of key store file specification.
     */
    public String getKeyStoreFileSpec() {
        return mKeyStoreFileSpec;
    }


    /**
     * Sets the key store file specification of the key store file to use when creating the <tt>KeyStore</tt>.
     * @param keyStoreFileSpec the value to which the key store file specification will be set.
     */
    public void setKeyStoreFileSpec(String keyStoreFileSpec) {
        // No validation is done here. KeyManagerFactoryBuilder copies these values when it is
        // constructed, so later changes do not reach an existing builder.
        mKeyStoreFileSpec = keyStoreFileSpec;
    }


    /**
     * Returns the key store password.
     * @return the key store password.
     */
    public String getKeyStorePassword() {
        return mKeyStorePassword;
    }


    /**
     * Sets the key store password.
     * @param keyStorePassword the value to which the key store password will be set.
     */
    public void setKeyStorePassword(String keyStorePassword) {
        // Null is allowed; the builder then passes null to KeyStore.load.
        mKeyStorePassword = keyStorePassword;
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
     * @param keyPassword the value to which the key password will be set.
     */
    public void setKeyPassword(String keyPassword) {
        // Null is allowed; the builder then passes null to KeyManagerFactory.init.
        mKeyPassword = keyPassword;
    }
}
