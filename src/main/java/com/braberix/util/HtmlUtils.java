package com.braberix.util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Some basic Html specific utilities, e.g., a character encoder, to help 
 * when buiding responses for web clients.
 *
 */
public class HtmlUtils {

  // ----- Constants -----

  // Class info
  private static final Class<?> CLASS = HtmlUtils.class;
  private static final String CLASS_NAME = CLASS.getName();


  // ----- Methods -----

  /**
   * Does HTML encoding.
   * 
   * @param rawText the raw text
   * @return the encoded text
   */
  public static String
  encode( String rawText ) {
    StringWriter out = new StringWriter();

    try {
      // StringWriter never throws IOException, so the empty-string branch is never taken in
      // practice.
      encode( rawText, out );
      return out.toString();
    }
    catch ( IOException e ) {
      // Not going to happen
      return "";
    }
  }

  /**
   * Does HTML encoding.
   * 
   * @param rawText the raw text
   * @param out an entity char after it gets encoded is appended to
   *            this writer object
   * @throws IOException
   */
  public static void
  encode( String rawText, Writer out ) throws IOException {
    final String CONTEXT = CLASS_NAME 
        + ".encode(String, Writer)";

    // The writer is checked before the text, so a null writer throws even for null or empty text.
    if ( out == null ) {
      throw new IllegalArgumentException( CONTEXT + ": " 
          + "writer argument is null" );
    }
    else if ( (rawText == null) || (rawText.length() == 0) ) {
      return;
    }

    // Iterate over the characters in the String
    for ( int i = 0; i < rawText.length(); i++ ) {
      // Each char is encoded on its own. Surrogate pairs pass through unchanged, since neither
      // half matches a case.
      char c = rawText.charAt( i );

      encodeChar( c, out );
    }
  }

  private static void 
  encodeChar( char c, Writer out ) throws IOException {
    // The six characters that can end an attribute value or start markup are replaced by entities.
    // The entity for '/' is &#x2F; and for '\'' is &#x27;.
    switch ( c ) {
      case '&':
          out.append("&amp;");
          break;
      case '\"':
          out.append("&quot;");
          break;
      case '\'':
          out.append("&#x27;");
          break;
      case '/':
          out.append("&#x2F;");
          break;
      case '<':
          out.append("&lt;");
          break;
      case '>':
          out.append("&gt;");
          break;
      default:
          // Any other characters are appended as is
          out.append( c );
          break;
    }
  }


  // ----- Construction -----

  private HtmlUtils( ) 
  { }
}
