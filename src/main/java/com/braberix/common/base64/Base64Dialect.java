package com.braberix.common.base64;

/**
 * <code>Base64Dialect</code> is an enumerated type that defines the
 * dialects of Base64 supported by <code>net.iharder.Base64</code>.
 *
 */
public enum Base64Dialect {
    /**
     * Each constant maps to one library flag in the encoder and decoder switches. STANDARD maps to
     * none.
     */
    STANDARD, URL_SAFE, ORDERED;
}
