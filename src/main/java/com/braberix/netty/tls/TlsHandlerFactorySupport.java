package com.braberix.netty.tls;

import com.braberix.common.type.BuilderException;
import com.braberix.netty.ChannelHandlerBuilder;

import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import javax.net.ssl.SSLException;

/**
 * Base of the TLS handler factories. A subclass builds the {@link SslContext} in its constructor,
 * through {@link #buildSslContext(SslContextBuilder)}, and sets it with
 * {@link #setSslContext(SslContext)}; {@link #build()} then makes a new SSL handler for each
 * channel.
 */
public abstract class TlsHandlerFactorySupport implements ChannelHandlerBuilder {

   protected static final ByteBufAllocator DFLT_BYTEBUF_ALLOCATOR = ByteBufAllocator.DEFAULT;

   private final ByteBufAllocator mAlloc;
   private SslContext mSslContext = null;

   protected TlsHandlerFactorySupport(ByteBufAllocator alloc) {
      mAlloc = alloc;
   }

   /**
    * Builds the context from the builder. Subclasses may override it to add protocol, cipher or
    * provider settings first.
    */
   protected SslContext buildSslContext(SslContextBuilder builder) throws SSLException {
      return builder.build();
   }

   protected void setSslContext(SslContext sslContext) {
      mSslContext = sslContext;
   }

   public SslContext getSslContext() {
      return mSslContext;
   }

   /**
    * A new handler on every call: an SSL handler holds the state of one connection.
    */
   @Override
   public ChannelHandler build() throws BuilderException {
      return mSslContext.newHandler(mAlloc);
   }
}
