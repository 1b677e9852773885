/*
 * Builds a server-side Netty SslContext from a certificate file and a private key file named in a
 * PemCertAndKeyConfig, then stores it on the parent. Both files are opened as streams, handed to
 * SslContextBuilder.forServer with the optional key password, and closed whether or not building
 * succeeds. SSLException and IllegalArgumentException are captured during the build and rethrown
 * as BuilderException only after the streams are closed.
 */
package com.braberix.netty.tls;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.BuilderException;
import com.braberix.io.FileInputStreamSupplier;
import com.braberix.security.PemCertAndKeyConfig;

import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;

/**
 * TLS context factory subclass that uses server certificate and private key
 * loaded from PEM-formatted files.
 * 
 */
public class PemCertTlsHandlerFactory extends TlsHandlerFactorySupport {

   private static final Class<?> CLASS = PemCertTlsHandlerFactory.class;
   private static final String CLASS_NAME = CLASS.getName();
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

   public PemCertTlsHandlerFactory(PemCertAndKeyConfig pemConfig)
           throws BuilderException {
      this(pemConfig, DFLT_BYTEBUF_ALLOCATOR);
   }

   public PemCertTlsHandlerFactory(PemCertAndKeyConfig pemConfig,
                                   ByteBufAllocator alloc)
           throws BuilderException {
      super(alloc);

      final String LM = CLASS_NAME + ".PemCertTlsHandlerFactory(PemCertAndKeyConfig, ByteBufAllocator)";

      // Get PEM file specs and password
      String certSpec = pemConfig.getCertSpec();
      String keySpec = pemConfig.getKeyFileSpec();
      String keyPassword = pemConfig.getKeyPassword();

      // Build the SSL context
      SslContext sslCtx = null;
      SSLException ssle = null;
      IllegalArgumentException iae = null;
      InputStream certIn = null;
      InputStream keyIn = null;
      try {
         certIn = new FileInputStreamSupplier(certSpec).getInput();
         keyIn = new FileInputStreamSupplier(keySpec).getInput();
         // keyPassword may be null for an unencrypted key; Netty reports unparsable certificate or
         // key input as IllegalArgumentException.
         SslContextBuilder builder = SslContextBuilder.forServer(certIn, keyIn, keyPassword);
         sslCtx = this.buildSslContext(builder);
      } catch (SSLException e) {
         ssle = e;
      } catch (IllegalArgumentException e) {
         iae = e;
      } finally {
         // Close failures are ignored so they cannot replace the build result or a captured
         // exception.
         if (certIn != null) {
            try {
               certIn.close();
            } catch (IOException e) {
               // ignore
            }
         }
         if (keyIn != null) {
            try {
               keyIn.close();
            } catch (IOException e) {
               // ignore
            }
         }
      }

      // Check error results
      if (ssle != null || iae != null) {
         // Only one catch clause can run per attempt, so at most one of the two is set; this just
         // picks the non-null one.
         Exception e = (ssle != null) ? ssle : iae;
         // The cause is attached only when debug logging is on.
         if (LOGGER.isDebugEnabled()) {
            throw new BuilderException(LM + ": " + e, e);
         } else {
            throw new BuilderException(LM + ": " + e);
         }
      }

      // Set the SslContext on the parent
      setSslContext(sslCtx);
   }

}
