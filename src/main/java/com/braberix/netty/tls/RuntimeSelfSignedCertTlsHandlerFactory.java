/*
 * Generates a self-signed certificate and private key when constructed and builds a server-side
 * Netty SslContext from them, storing it on the parent. Every public constructor ends in the
 * (allocator, fqdn) one, with the parent's default allocator and a null name filled in where not
 * given. Each construction generates a new certificate and key.
 */
package com.braberix.netty.tls;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.BuilderException;
import com.braberix.security.SelfSignedCertConfig;

import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.util.SelfSignedCertificate;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

/**
 * TLS context factory subclass that uses a runtime-generated
 * self-signed certificate.
 * 
 */
public class RuntimeSelfSignedCertTlsHandlerFactory extends TlsHandlerFactorySupport {

   private static final Class<?> CLASS = RuntimeSelfSignedCertTlsHandlerFactory.class;
   private static final String CLASS_NAME = CLASS.getName();
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

   public RuntimeSelfSignedCertTlsHandlerFactory() throws BuilderException {
      this (DFLT_BYTEBUF_ALLOCATOR, null);
   }

   public RuntimeSelfSignedCertTlsHandlerFactory(SelfSignedCertConfig config)
            throws BuilderException {
      // A null config is treated like an absent name.
      this(config != null ? config.getDomainName() : null);
   }

   public RuntimeSelfSignedCertTlsHandlerFactory(String fqdn)
           throws BuilderException {
      this(DFLT_BYTEBUF_ALLOCATOR, fqdn);
   }

   public RuntimeSelfSignedCertTlsHandlerFactory(ByteBufAllocator alloc)
           throws BuilderException {
      this(alloc, null);
   }

   public RuntimeSelfSignedCertTlsHandlerFactory(ByteBufAllocator alloc, String fqdn)
           throws BuilderException {
      super(alloc);

      final String LM = CLASS_NAME + ".RuntimeSelfSignedCertTlsHandlerFactory(ByteBufAllocator, String domainName)";

      // Build the self-signed certificate and the SSL context
      Exception ex = null;
      SslContext sslCtx = null;
      try {
         // Self-signed
         SelfSignedCertificate ssc = null;
         // Without a name, Netty's SelfSignedCertificate uses its built-in default host name.
         if (fqdn != null) {
            ssc = new SelfSignedCertificate(fqdn);
         } else {
            ssc = new SelfSignedCertificate();
         }
         X509Certificate cert = ssc.cert();
         // The chain holds just the generated certificate, paired with its own key.
         SslContextBuilder builder = SslContextBuilder.forServer(ssc.key(), new X509Certificate[]{cert});
         sslCtx = this.buildSslContext(builder);
      } catch (SSLException | CertificateException e) {
         ex = e;
      }

      // Check error results
      if (ex != null) {
         if (LOGGER.isDebugEnabled()) {
            throw new BuilderException(LM + ": " + ex, ex);
         } else {
            throw new BuilderException(LM + ": " + ex);
         }
      }

      // Set the SslContext on the parent
      setSslContext(sslCtx);
   }

}
