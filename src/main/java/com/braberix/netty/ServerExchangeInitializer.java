/*
 * On each inbound start, stamps the channel with a fresh random exchange id and the current start
 * time through ServerExchangeUtils. Later callbacks for the same exchange can then read both from
 * the channel attributes.
 */
package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.channel.ChannelHandlerContext;

public class ServerExchangeInitializer extends ServerExchangeCallbackSupport {

    private static final Class<?> CLASS = ServerExchangeInitializer.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    @Override
    public void onInboundStart(ChannelHandlerContext ctx) {
        final String METHOD_NAME = CLASS_NAME + ".onInboundStart(ChannelHandlerContext)";

        // Start a new exchange: new id and start time on the channel
        String exchangeId = ServerExchangeUtils.genAndSetNewExchangeId(ctx);
        // Milliseconds since the epoch; it replaces the previous exchange's value on the same
        // channel.
        long startTs = ServerExchangeUtils.initAndSetExchangeStartTime(ctx);

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(METHOD_NAME + ": "
                    + ": generated and set new exchangeId=" + exchangeId
                    + " and set startTime=" + startTs);
    }
}
