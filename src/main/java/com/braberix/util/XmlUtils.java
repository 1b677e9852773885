package com.braberix.util;

import com.google.common.xml.XmlEscapers;

/**
 * Some basic XML specific utilities.
 */
public final class XmlUtils {

  /**
   * Escapes text for XML content or attribute values: &amp;, &lt;, &gt;, the quotes and the
   * whitespace controls become references, and other control characters are dropped.
   *
   * @param rawText the raw text
   * @return the encoded text; empty for null
   */
  public static String
  encode( String rawText ) {
    return ( rawText == null ) ? "" : XmlEscapers.xmlAttributeEscaper().escape( rawText );
  }

  private XmlUtils( )
  { }
}
