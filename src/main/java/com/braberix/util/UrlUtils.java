package com.braberix.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Some basic URL specific utilities.
 */
public final class UrlUtils {

  /**
   * URL-encodes text as UTF-8 in the form encoding (a space becomes "+"), fit for a query
   * parameter.
   *
   * @param rawText the raw text
   * @return the encoded text; empty for null
   */
  public static String
  encode( String rawText ) {
    return ( rawText == null ) ? "" : URLEncoder.encode( rawText, StandardCharsets.UTF_8 );
  }

  private UrlUtils( )
  { }
}
