/*
 * Builds a server-side Netty SslContext from a KeyManagerFactory and hands it to the
 * TlsHandlerFactorySupport parent through setSslContext. The two convenience constructors funnel
 * into the three-argument one, filling in a KeyManagerFactoryBuilder for a KeyStoreConfig and the
 * parent's default allocator, and all the work happens during construction.
 */
package com.braberix.netty.tls;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.security.KeyManagerFactoryBuilder;
import com.braberix.security.KeyStoreConfig;

import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLException;

/**
 * TLS context factory subclass that uses a Java Key Store (JKS)
 * to obtain server certificate and private key.
 * 
 */
public class JksBackedTlsHandlerFactory extends TlsHandlerFactorySupport {

   private static final Class<?> CLASS = JksBackedTlsHandlerFactory.class;
   private static final String CLASS_NAME = CLASS.getName();
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

   public JksBackedTlsHandlerFactory(KeyStoreConfig keyStoreConfig)
           throws BuilderException {
      // Key store loading is delegated to KeyManagerFactoryBuilder, whose build runs when the main
      // constructor reaches step 1.
      this(new KeyManagerFactoryBuilder(keyStoreConfig));
   }

   public JksBackedTlsHandlerFactory(Builder<KeyManagerFactory> kmfBuilder)
           throws BuilderException {
      this(kmfBuilder, DFLT_BYTEBUF_ALLOCATOR);
   }

   /**
    * Any exception leaves no context set, because setSslContext is called only after every step
    * succeeds.
    */
   public JksBackedTlsHandlerFactory(Builder<KeyManagerFactory> kmfBuilder,
                                     ByteBufAllocator alloc)
           throws BuilderException {
      super(alloc);

      final String LM = CLASS_NAME + ".JksBackedTlsHandlerFactory(Builder<KeyManagerFactory>, ByteBufAllocator)";
      // Checked before build is called; a failure inside kmfBuilder.build() propagates unchanged
      // as its own BuilderException.
      if (kmfBuilder == null) throw new IllegalArgumentException(LM + ": " +
              "null KeyManagerFactoryBuilder argument");

      // 1. Build the KeyManagerFactory
      KeyManagerFactory kmf = kmfBuilder.build();

      // 2. Build the SslContext from the KeyManagerFactory
      SslContext sslContext = null;
      SSLException ssle = null;
      try {
         SslContextBuilder builder = SslContextBuilder.forServer(kmf);
         sslContext = this.buildSslContext(builder);
      } catch (SSLException e) {
         // The SSLException is chained as the cause only at debug level; otherwise its text
         // survives only in the message.
         if (LOGGER.isDebugEnabled()) {
            throw new BuilderException(LM + ": " + e, e);
         } else {
            throw new BuilderException(LM + ": " + e);
         }
      }

      // 3. Set the SslContext on the parent
      setSslContext(sslContext);
   }

}
