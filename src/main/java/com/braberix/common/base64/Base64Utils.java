package com.braberix.common.base64;

import java.io.UnsupportedEncodingException;

/**
 * The <code>Base64Utils</code> class exposes static utility methods that deal
 * with Base64 data.
 *
 */
public class Base64Utils {
    /**
     * Used only to build CLASS_NAME, the prefix of the exception messages thrown here.
     */
    private static final Class<?> CLASS = Base64Utils.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * Default Base64Encoder is not to use URL_SAFE or ORDERED dialects. and not
     * to break encoded strings into lines.
     */
    private static final Base64Encoder clBase64Encoder = new Base64Encoder(Base64Encoder.DONT_BREAK_LINES);

    /**
     * Default Base64Decoder, not to use URL_SAFE or ORDERED dialects.
     */
    private static final Base64Decoder clBase64Decoder = new Base64Decoder();

    /**
     * Encode a byte array to a Base64-encoded string.
     * @param bytes The byte[] to be encoded.
     * @return The encoded String. Cannot be <code>null</code>.
     *      <b>Note:</b> if byte array argument is <code>null</code> or empty
     *      then an empty String (i.e. <code>""</code>) is returned.
     */
    public static String encode(byte[] bytes) {
        // Encode, then convert the encoded bytes to an ASCII string.
        byte[] b64EncodedBytes = clBase64Encoder.encode(bytes);
        // The encoder returns null for a null array, and toString turns that into "". So null and
        // empty input both give "".
        return clBase64Encoder.toString(b64EncodedBytes);
    }

    /**
     * Encode a String to a Base64-encoded string.  The bytes of the String
     * in the given character set are encoded.
     * @param str The String to be encoded.
     * @param charsetName Character set name to use for encoding.
     * @return The encoded ASCII String. Returns <code>null</code> if the
     *      argument <code>str</code> is <code>null</code>.
     *      <b>Note:</b> if <code>str</code> is empty (i.e. <code>new String()</code>
     *      or <code>""</code>), then an empty ASCII String (i.e. <code>""</code>)
     *      is returned.
     * @throws Base64EncoderException The following exception may be thrown:
     *      <ul>
     *          <li>The character set name given as an argument is not supported.</li>
     *      </ul>
     */
    public static String encode(String str, String charsetName) throws Base64EncoderException {
        final String RTN_NAME = CLASS_NAME + ".encode(String source, String charsetName)";

        // Null maps to null here, unlike encode(byte[]), which returns "" for null.
        if (str == null) {
            return null;
        }

        try {
            // An unsupported charsetName fails here and is rethrown as Base64EncoderException. An
            // empty string gives an empty array, which encodes to "".
            byte[] strBytes = str.getBytes(charsetName);
            // Encode, then convert the encoded bytes to an ASCII string.
            byte[] b64EncodedBytes = clBase64Encoder.encode(strBytes);
            String b64EncodedStr = clBase64Encoder.toString(b64EncodedBytes);
            return b64EncodedStr;
        } catch (UnsupportedEncodingException e) {
            throw new Base64EncoderException(RTN_NAME + ": " + e, e);
        }
    }

    /**
     * Decode a Base64-encoded ASCII String.
     * @param b64EncodedStr
     * @return The decoded byte array.
     *      <b>Note:</b> if {@code b64EncodedStr} is {@code null} then {@code null}
     *              is returned; if {@code b64EncodedStr} is "", then an empty
     *              array is returned.
     * @throws Base64DecoderException
     */
    public static byte[] decode(String b64EncodedStr) throws Base64DecoderException {
        // Null gives null, and "" gives a fresh empty array.
        return clBase64Decoder.decode(b64EncodedStr);
    }

    /**
     * Decode a Base64-encoded ASCII String, but return the result as a String
     * using the character set encoding specified with string parameter
     * {@code charsetName}.
     * @param b64EncodedStr
     * @param charsetName Character set name to use for decoding.
     * @return The decoded byte array cast as a {@code String}.
     *      <b>Note:</b> if {@code b64EncodedStr} is {@code null} then {@code null}
     *              is returned; if {@code b64EncodedStr} is "", then an empty
     *              String is returned.
     * @throws Base64DecoderException
     */
    public static String decode(String b64EncodedStr, String charsetName) throws Base64DecoderException {
        final String RTN_NAME = CLASS_NAME + ".decode(String base64Encoded, String charsetName)";
        // This is checked before decoding because decode(String) returns null for null, and the
        // String constructor would then receive a null array.
        if (b64EncodedStr == null) {
            return null;
        }

        byte[] decodedBytes = clBase64Decoder.decode(b64EncodedStr);
        try {
            // charsetName is passed as given; unlike the byte[] overload, no UTF-8 default
            // applies. An empty decoded array gives "".
            String result = new String(decodedBytes, charsetName);
            return result;
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is rethrown as Base64DecoderException, even though the
            // decoding itself succeeded.
            throw new Base64DecoderException(RTN_NAME + ": " + e, e);
        }

    }

    /**
     * Decode Base64-encoded bytes, but return the result as a String using
     * the character set encoding specified with string parameter
     * {@code charsetName}.
     * @param b64EncodedBytes Base64-encoded byte array.
     * @param charsetName Character set name to use for decoding; UTF-8 is
     *      used if it is {@code null} or empty.
     * @return The decoded byte array cast as a {@code String}.
     *      <b>Note:</b> if {@code b64EncodedBytes} is {@code null} then {@code null}
     *              is returned; if the byte array is '{@code new byte[0]}' then
     *               an empty String (i.e. {@code ""} or new {@code String() } is
     *               returned.
     * @throws Base64DecoderException
     */
    public static String decode(byte[] b64EncodedBytes, String charsetName) throws Base64DecoderException {
        final String RTN_NAME = CLASS_NAME + ".decode(byte[] base64Encoded, String charsetName)";
        // This is checked before decoding so that null maps to null rather than reaching the
        // String constructor.
        if (b64EncodedBytes == null) {
            return null;
        }

        // If input byte array is empty, then this step will
        // return an empty byte array.
        byte[] decodedBytes = clBase64Decoder.decode(b64EncodedBytes);

        // If the input byte array is empty, then creating a String
        // from the byte array results in the conversion retaining its
        // empty-ness, that is, an empty byte array will be converted into
        // an empty String.
        String charset = (charsetName == null || charsetName.isEmpty()) ? "UTF-8" : charsetName;
        try {
            // The charset falls back to UTF-8 when charsetName is null or empty. An empty input
            // decodes to the same empty array and gives "".
            String result = new String(decodedBytes, charset);
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new Base64DecoderException(RTN_NAME + ": " + e, e);
        }
    }

    /**
     * The class has static methods only, and the private constructor prevents instantiation.
     */
    private Base64Utils() {
        // intentionally blank
    }
}
