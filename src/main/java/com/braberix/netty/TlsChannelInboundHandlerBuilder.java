package com.braberix.netty;

import com.braberix.common.type.BuilderException;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigFactoryUser;
import com.braberix.config.SimPropsConfig;
import com.braberix.netty.tls.JksBackedTlsHandlerFactory;
import com.braberix.netty.tls.PemCertTlsHandlerFactory;
import com.braberix.netty.tls.RuntimeSelfSignedCertTlsHandlerFactory;
import com.braberix.netty.tls.TlsHandlerFactorySupport;
import com.braberix.security.KeyManagerFactoryBuilder;
import com.braberix.security.KeyStoreConfig;
import com.braberix.security.PemCertAndKeyConfig;

import io.netty.channel.ChannelHandler;

/**
 * A ChannelHandlerBuilder for creating a TLS channel inbound ChannelHandler.
 * If the required TLS configuration is not available in the AppConfigFactory
 * used to initialize this builder, then the built ChannelHandler will be a
 * NoOp.
 * 
 */
public class TlsChannelInboundHandlerBuilder
        implements ChannelHandlerBuilder, AppConfigFactoryUser {
    // ******************************************************
    // State Variables
    // ******************************************************

    private AppConfigFactory mAppConfigFactory = null;

    /**
     * This is the actual ChannelHandlerBuilder that this implementation
     * delegates to. It is initialized whenever the
     * <code>AppConfigFactory</code> is set.
     */
    private ChannelHandlerBuilder mChannelHandlerBuilder = null;

    // ******************************************************
    // Public Constructors
    // ******************************************************

    /**
     * Instantiates a new TLS channel inbound channel handler builder where
     * the <code>AppConfigFactory</code> is to be provided at some later time.
     */
    public TlsChannelInboundHandlerBuilder() {
    }

    /**
     * Instantiates a new TLS channel inbound channel handler builder with
     * the specified <code>AppConfigFactory</code>.
     * @param appConfigFactory source of configuration properties
     */
    public TlsChannelInboundHandlerBuilder(AppConfigFactory appConfigFactory) {
        // Setting the factory here chooses the delegate builder at once. The no-argument
        // constructor leaves the delegate null until setAppConfigFactory is called.
        setAppConfigFactory(appConfigFactory);
    }

    // ******************************************************
    // Public Methods - Part of AppConfigFactoryUser interface
    // ******************************************************

    @Override
    public AppConfigFactory getAppConfigFactory() {
        return mAppConfigFactory;
    }

    /**
     * Sets the AppConfigFactory. This method uses the AppConfigFactory
     * to check for the type of TLS implementation to use and initializes
     * this channel handler builder accordingly.
     * @param appConfigFactory source of configuration properties
     */
    @Override
    public synchronized void setAppConfigFactory(
            AppConfigFactory appConfigFactory) {
        /*
           Check for the configuration properties in the following order:
           1) keystore file? or
           2) keystore file is null, then check for self-signed cert FQDN, or
           3) FQDN is null, then check for PEM certificate file
        */

        mAppConfigFactory = appConfigFactory;
        // Properties are read once, when the factory is set. The values are copied into the chosen
        // builder's configuration, so later configuration changes take effect only if this method
        // runs again.
        AppConfig ac = mAppConfigFactory.getAppConfig();

        TlsHandlerFactorySupport tlsHandlerBuilder = null;

        String ksname = SimPropsConfig.getValue(
            ac, "braberix.tls.key_store", null);
        // A keystore setting wins even when the self-signed or PEM properties are also present.
        // Only the first configured option in the order above is used.
        if (ksname != null) {  // use JKS
            String ksp = SimPropsConfig.getValue(
                ac, "braberix.tls.key_store.password", null);
            // The same key_password property is read again in the PEM branch. It serves both as
            // the keystore entry key password and as the PEM private key password.
            String ckp = SimPropsConfig.getValue(
                ac, "braberix.tls.key_password", null);
            KeyStoreConfig config = new KeyStoreConfig();
            config.setKeyStoreFileSpec(ksname);
            config.setKeyStorePassword(ksp);
            config.setKeyPassword(ckp);
            KeyManagerFactoryBuilder builder =
                new KeyManagerFactoryBuilder(config);
            tlsHandlerBuilder = new JksBackedTlsHandlerFactory(builder);
        } else {

            // Now try to create a self-signed certificate

            String fqdn = SimPropsConfig.getValue(
                ac,
                "braberix.tls.self_signed_cert.fqdn",
                null
            );
            // The FQDN is consulted only when no keystore is named. A certificate is then
            // generated at runtime for that name.
            if (fqdn != null) {
                // Creates a self-signed cert for this host/domain
                tlsHandlerBuilder =
                    new RuntimeSelfSignedCertTlsHandlerFactory(fqdn);

            } else {

                // Now try with the PEM-related configuration properties

                String ccname = SimPropsConfig.getValue(
                    ac, "braberix.tls.certificate", null);
                if (ccname != null) {
                    // Only the certificate property enables PEM mode. The private key and the
                    // password may stay null and are passed through unchanged.
                    String pkname = SimPropsConfig.getValue(
                        ac, "braberix.tls.private_key", null);
                    String pw = SimPropsConfig.getValue(
                        ac, "braberix.tls.key_password",
                        null);

                    PemCertAndKeyConfig config = new PemCertAndKeyConfig();
                    config.setCertFileSpec(ccname);
                    config.setKeyFileSpec(pkname);
                    config.setKeyPassword(pw);
                    tlsHandlerBuilder = new PemCertTlsHandlerFactory(config);
                }
            }
        }

        // If none of key_store, self_signed_cert.fqdn or certificate is set, the delegate builds a
        // no-op handler, which ConfigurableChannelInitializer skips.
        if (tlsHandlerBuilder != null) {
            // Use the builder that was selected based on the configuration above
            mChannelHandlerBuilder = tlsHandlerBuilder;
        } else {
            // For no keystore/certificate info, use plain text
            mChannelHandlerBuilder =
                NoOpChannelInboundHandlerBuilder.getInstance();
        }

        return;
    }

    // ******************************************************
    // Public Methods - Part of ChannelHandlerBuilder interface
    // ******************************************************

    @Override
    public ChannelHandler build()
            throws BuilderException {
        // This requires an AppConfigFactory to have been set, through the constructor or the
        // setter, because the delegate is chosen only there.
        return mChannelHandlerBuilder.build();
    }

}
