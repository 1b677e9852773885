package com.braberix.util;

/**
 * Some basic JSON specific utilities, e.g., a string encoder, to help when building responses.
 */
public final class JsonUtils {

  /**
   * Escapes text to be put between the double quotes of a JSON string: the quote, the backslash
   * and the control characters get escapes; for example, a"b becomes a\"b.
   *
   * @param rawText the raw text
   * @return the encoded text; empty for null
   */
  public static String
  encode( String rawText ) {
    if ( rawText == null ) {
      return "";
    }
    StringBuilder out = new StringBuilder( rawText.length() + 16 );
    for ( int i = 0; i < rawText.length(); i++ ) {
      char c = rawText.charAt( i );
      switch ( c ) {
        case '"':  out.append( "\\\"" ); break;
        case '\\': out.append( "\\\\" ); break;
        case '\b': out.append( "\\b" ); break;
        case '\f': out.append( "\\f" ); break;
        case '\n': out.append( "\\n" ); break;
        case '\r': out.append( "\\r" ); break;
        case '\t': out.append( "\\t" ); break;
        default:
          if ( c < 0x20 ) {
            out.append( String.format( "\\u%04x", (int) c ) );
          } else {
            out.append( c );
          }
          break;
      }
    }
    return out.toString();
  }

  private JsonUtils( )
  { }
}
