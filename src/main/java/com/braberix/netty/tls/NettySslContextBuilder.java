/*
 * Chooses one TLS context source from application properties and builds the resulting Netty
 * SslContext once, in the constructor. Properties are read through SimPropsConfig with null
 * defaults, and the first family present wins: a key store, then a self-signed certificate name,
 * then a PEM certificate, then a default key store. The matching TlsHandlerFactorySupport subclass
 * builds its context eagerly, so configuration errors surface here rather than later, and build
 * only returns the stored result.
 */
package com.braberix.netty.tls;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;
import com.braberix.security.KeyManagerFactoryBuilder;
import com.braberix.security.KeyStoreConfig;
import com.braberix.security.PemCertAndKeyConfig;

import io.netty.handler.ssl.SslContext;

/**
 * Builds a Netty {@link SslContext} instance, based on the runtime configuration properties
 * available at the time of instantiation.
 * <p>
 * Builds a concrete {@link TlsHandlerFactorySupport} object for the correct use case,
 * either based on simulator properties, or falling back to a default configuration.
 * 
 */
public class NettySslContextBuilder implements Builder<SslContext> {

   private static final Class<?> CLASS = NettySslContextBuilder.class;
   private static final String CLASS_NAME = CLASS.getName();
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME); 

   /**
    * Null when none of the four trigger properties is set; never reassigned after construction.
    */
   private final SslContext mSslContext;

   public NettySslContextBuilder(AppConfigFactory appConfigFactory) {
      final String LM = CLASS_NAME + ".NettySslContextBuilder(AppConfigFactory)";
      if (appConfigFactory == null) throw new IllegalArgumentException(LM + ": " +
         "AppConfigFactory argument is null");
      AppConfig appConfig = appConfigFactory.getAppConfig();
      
      // Evaluate properties with fall-through precedence:
      //   1. key store
      //   2. self-signed cert
      //   3. pem certificate
      //   4. default key store
      //   (if nothing, none of the below executed and tlsFactory will be null)
      TlsHandlerFactorySupport tlsFactory = null;

      // Check key store
      String keyStoreFileSpec = SimPropsConfig.getValue(appConfig, "braberix.tls.key_store", null);
      // Only the key store path decides this branch; both passwords may stay null and are passed
      // as-is into KeyStoreConfig. If braberix.tls.key_store and braberix.tls.certificate are both
      // set, this branch runs and the PEM properties are never read.
      if (keyStoreFileSpec != null) {
         String keyStorePassword = SimPropsConfig.getValue(appConfig, "braberix.tls.key_store.password", null);
         // braberix.tls.key_password is shared with the PEM branch below.
         String keyPassword = SimPropsConfig.getValue(appConfig, "braberix.tls.key_password", null);
         KeyStoreConfig keyStoreConfig = new KeyStoreConfig();
         keyStoreConfig.setKeyStoreFileSpec(keyStoreFileSpec);
         keyStoreConfig.setKeyStorePassword(keyStorePassword);
         keyStoreConfig.setKeyPassword(keyPassword);
         KeyManagerFactoryBuilder kmfBuilder = new KeyManagerFactoryBuilder(keyStoreConfig);
         tlsFactory = new JksBackedTlsHandlerFactory(kmfBuilder);
         if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(LM + ": " + "created JKS-backed TLS context factory");
         }
      } else {
         // Check self-signed cert domain name
         String fqdn = SimPropsConfig.getValue(appConfig, "braberix.tls.self_signed_cert.fqdn", null);
         // Reached only when no key store path is set; the name is passed on to a certificate
         // generated when the factory is constructed.
         if (fqdn != null) {
            tlsFactory = new RuntimeSelfSignedCertTlsHandlerFactory(fqdn);
            if (LOGGER.isDebugEnabled()) {
               LOGGER.debug(LM + ": " + "created runtime self-signed cert TLS context factory");
            }
         } else {
            String certSpec = SimPropsConfig.getValue(appConfig, "braberix.tls.certificate", null);
            if (certSpec != null) {
               // The certificate path alone selects PEM; the key path and the password are
               // separate lookups and may be null.
               String keySpec = SimPropsConfig.getValue(appConfig, "braberix.tls.private_key", null);
               String keyPassword = SimPropsConfig.getValue(appConfig, "braberix.tls.key_password", null);
               PemCertAndKeyConfig pemConfig = new PemCertAndKeyConfig();
               pemConfig.setCertFileSpec(certSpec);
               pemConfig.setKeyFileSpec(keySpec);
               pemConfig.setKeyPassword(keyPassword);
               tlsFactory = new PemCertTlsHandlerFactory(pemConfig);
               if (LOGGER.isDebugEnabled()) {
                  LOGGER.debug(LM + ": " + "created PEM cert TLS context factory");
               }
            } else {
               // Fall back on the default key store, if configured
               String keyStoreFileSpecDfltTls = SimPropsConfig.getValue(appConfig, "braberix.tls.default.key_store", null);
               // Last resort, with its own braberix.tls.default.* properties; if this is unset
               // too, tlsFactory stays null.
               if (keyStoreFileSpecDfltTls != null) {
                  String keyStorePasswordDfltTls = SimPropsConfig.getValue(appConfig, "braberix.tls.default.key_store.password", null);
                  String keyPasswordDfltTls = SimPropsConfig.getValue(appConfig, "braberix.tls.default.key_password", null);
                  KeyStoreConfig keyStoreConfig = new KeyStoreConfig();
                  keyStoreConfig.setKeyStoreFileSpec(keyStoreFileSpecDfltTls);
                  keyStoreConfig.setKeyStorePassword(keyStorePasswordDfltTls);
                  keyStoreConfig.setKeyPassword(keyPasswordDfltTls);
                  KeyManagerFactoryBuilder kmfBuilder = new KeyManagerFactoryBuilder(keyStoreConfig);
                  tlsFactory = new JksBackedTlsHandlerFactory(kmfBuilder);
                  if (LOGGER.isDebugEnabled()) {
                     LOGGER.debug(LM + ": " + "falling back on the default JKS-based TLS context factory");
                  }
               }
            }
         }
      }

      // Set the ssl context
      mSslContext = (tlsFactory != null) ? tlsFactory.getSslContext() : null;
   }

   /**
    * Returns the same instance, or null, on every call; configuration changes after construction
    * have no effect.
    */
   @Override
   public SslContext build() throws BuilderException {
      return mSslContext;
   }

}
