package com.braberix.io;

import com.braberix.common.base64.Base64DecoderException;
import com.braberix.common.base64.Base64Utils;

import java.io.StringReader;

/**
 * A {@link StringReader} that provides a String source that is also
 * Base64 decoded. For example, if you have an encoded source in a
 * {@link String} object whose local name is source, then you might
 * provide downstream components with a reference to a new
 * Base64EncodedStringReader {@code Reader reader = new Base64EncodedStringReader(source, "ASCII")}.
 *
 * @see java.io.StringReader
 */
public class Base64EncodedStringReader extends StringReader {

    ///////////////////////////////////////////////////////////////////////
    // CTORs
    ///////////////////////////////////////////////////////////////////////

    /**
     * Construct a new reader for a Base64 encoded String.
     *
     * @param source
     * @param charsetName
     *
     * @throws Base64DecoderException if source is illegal or cannot be decoded
     */
    public Base64EncodedStringReader(String source, String charsetName)
            throws Base64DecoderException{

        // Decoding happens once, here, with charsetName passed to the decoder. A malformed source
        // therefore fails at construction rather than on read, and the reader serves only the
        // decoded text.
        super(Base64Utils.decode(source, charsetName));

    }

}
