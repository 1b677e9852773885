package com.braberix.security;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.io.FileInputStreamSupplier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;

/**
 * Builder class to generate a <tt>KeyManagerFactory</tt>.
 *
 * <p>
 * The <tt>KeyManagerFactoryBuilder</tt> uses key store configuration data, such as
 * the key store file location and the key and key store passwords, to generate the instance
 * of the <tt>KeyManagerFactory</tt> class.
 * The key store type is JKS; the key manager factory algorithm defaults to SunX509.
 * </p>
 */
public class KeyManagerFactoryBuilder implements Builder<KeyManagerFactory> {
    private static final Class<?> CLASS = KeyManagerFactoryBuilder.class;
    private static final String CLASS_NAME = CLASS.getName();

    // Get this class's logger assigned to a logger category corresponding to the fully
    // qualified name of the class itself - not the name of a derived class.
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * The key store type is fixed. KeyStore.getInstance throws KeyStoreException when no provider
     * supports it.
     */
    private static final String KEY_STORE_TYPE = "JKS";

    /**
     * Default value for the algorithm used to create the <tt>KeyManagerFactory</tt>.
     */
    private static final String DFLT_KEY_MANAGER_FACTORY_ALGORITHM = "SunX509";


    /**
     * The setter only replaces this with non-blank values.
     */
    private String mKeyManagerFactoryAlgorithm = DFLT_KEY_MANAGER_FACTORY_ALGORITHM;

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
     * Constructor taking the key store configuration.
     *
     * @param keyStoreConfig initializes all key parameters in a single call; may be <tt>null</tt>.
     */
    public KeyManagerFactoryBuilder(KeyStoreConfig keyStoreConfig) {
        // A null config leaves the file spec null, so build() fails validation.
        if(keyStoreConfig != null) {
            mKeyStoreFileSpec = keyStoreConfig.getKeyStoreFileSpec();
            mKeyStorePassword = keyStoreConfig.getKeyStorePassword();
            mKeyPassword = keyStoreConfig.getKeyPassword();
        }
    }


    /**
     * Returns the key manager factory algorithm to use when creating the <tt>KeyManagerFactory</tt>.
     * @return the value of key manager factory algorithm.
     */
    public String getKeyManagerFactoryAlgorithm() {
        return mKeyManagerFactoryAlgorithm;
    }


    /**
     * Sets the key manager factory algorithm for use when creating the <tt>KeyManagerFactory</tt>.
     * Note that a null or empty string will result in no change to the current value.
     * @param keyManagerFactoryAlgorithm the value to which the key manager factory algorithm will be set.
     */
    public void setKeyManagerFactoryAlgorithm(String keyManagerFactoryAlgorithm) {
        // A blank value keeps the previous one, e.g. "  " leaves "SunX509" in place.
        if((keyManagerFactoryAlgorithm != null) && (keyManagerFactoryAlgorithm.trim().length() > 0)) {
            mKeyManagerFactoryAlgorithm = keyManagerFactoryAlgorithm;
        }
    }


    /**
     * Validator ensures that all required parameters have been specified before building.
     * @throws IllegalArgumentException on argument validation failure.
     */
    protected void validate() throws IllegalArgumentException {
        String methodSpec = CLASS_NAME + ".validate()";

        // The file spec is the only required setting taken from the config; both passwords may
        // stay null.
        if(mKeyStoreFileSpec == null) {
            throw new IllegalArgumentException(methodSpec + ": " + "null or empty key store file specfication");
        }
        if((mKeyManagerFactoryAlgorithm == null) || (mKeyManagerFactoryAlgorithm.trim().length() == 0)) {
            throw new IllegalArgumentException(methodSpec + ": " + "null or empty key manager factory algorithm");
        }
    }


    /**
     * Build and return the <tt>KeyManagerFactory</tt> object.
     *
     * It always validates before building.
     * @return the <tt>KeyManagerFactory</tt> object.
     * @throws BuilderException on construction failure.
     */
    @Override
    public KeyManagerFactory build() throws BuilderException {
        String methodSpec = CLASS_NAME + ".build()";

        // This will throw an IllegalArgumentException on any validation error.
        this.validate();

        KeyManagerFactory keyManagerFactory = null;
        Exception buildError = null;

        // The finally clause and the following variables handle cleanup.
        FileInputStreamSupplier keyStoreFile = null;
        InputStream inStream = null;

        try {
            // Obtain the file input stream used to load the key store.
            keyStoreFile = new FileInputStreamSupplier(mKeyStoreFileSpec);
            // If the supplier yields null, KeyStore.load creates an empty key store instead of
            // failing, and the factory is built with no keys.
            inStream = keyStoreFile.getInput();

            // Initialize the key store.
            // Key store passwords may be null.
            char[] keyStorePassword = (mKeyStorePassword != null) ? mKeyStorePassword.toCharArray() : null;
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(inStream, keyStorePassword);

            // Initialize the key manager factory with the key store and key password.
            char[] keyPassword = (mKeyPassword != null) ? mKeyPassword.toCharArray() : null;
            keyManagerFactory = KeyManagerFactory.getInstance(mKeyManagerFactoryAlgorithm);
            // The key password must unlock the stored keys; a wrong one shows up as
            // UnrecoverableKeyException.
            keyManagerFactory.init(keyStore, keyPassword);

        }
        catch(NoSuchAlgorithmException e) {
            // Checked failures are held back, so the stream is closed before any BuilderException
            // is thrown.
            buildError = e;
        }
        catch(CertificateException e) {
            buildError = e;
        }
        catch(IOException e) {
            buildError = e;
        }
        catch(UnrecoverableKeyException e) {
            buildError = e;
        }
        catch(KeyStoreException e) {
            buildError = e;
        }
        finally {
            if(inStream != null) {
                try {
                    inStream.close();
                }
                catch(IOException e) {
                    // Ignore.
                }
            }
        }

        // The cause is chained only when debug logging is on. Otherwise the error survives only as
        // text in the message.
        if(buildError != null) {
            if(LOGGER.isDebugEnabled()) {
                throw new BuilderException(methodSpec + ": " + buildError, buildError);
            }
            throw new BuilderException(methodSpec + ": " + buildError);
        }
        // This is non-null whenever no error was recorded.
        return keyManagerFactory;
    }
}
