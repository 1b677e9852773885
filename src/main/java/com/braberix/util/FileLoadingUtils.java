package com.braberix.util;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Utility methods for loading a file.
 * <p><i>
 * Note: Implementation does not accept files bigger than 
 * {@link Integer#MAX_VALUE} bytes.
 * </i>
 *
 */
public final class FileLoadingUtils {

  // ----- Constants -----

  // Class info
  private static final Class<?> CLASS = FileLoadingUtils.class;
  private static final String CLASS_NAME = CLASS.getName();

  // ----- Static member data -----

  /**
   * LOGGER is for logging activity by this util class.
   */
  private static final Logger LOGGER = 
    LoggerFactory.getLogger(CLASS);


  // ----- Static methods -----

  /**
   * Checks the file params.
   * 
   * <br/><i>Implementation note: accepts files up-to 2^31-1 bytes 
   * and throws exception for files larger than that.</i>
   * 
   * @param context a context of where the method is called from, included 
   *                in the error messages
   * @param file the file to check
   * @throws IllegalArgumentException
   */
  public static void 
  checkFile( String context, File file ) throws IllegalArgumentException {

    // The exists and isFile calls are repeated for the message, so the reported state can differ
    // from the one that failed.
    if ( (file == null) || (! file.exists()) || (! file.isFile()) ) {
      throw new IllegalArgumentException( context + ": " 
          + "problem with file " + file + ": " 
          + ((file != null) 
              ? ( "exists=" + file.exists() + ",isFile=" + file.isFile() ) 
                  : "file is null") );
    }

    long fileLen = file.length();
    // This bound makes the later (int) casts of file.length() lossless.
    if ( fileLen > Integer.MAX_VALUE )  {
      throw new IllegalArgumentException( context + ": " 
          + "File '" + file + "' is too big to load it all in memory. "
          + "Length=" + fileLen );
    }
  }

  /**
   * Shortcut for {@link #readFileAsString(File, String)} with the 
   * default charset for the platform.
   * 
   * @param file the file to be loaded
   * @return the loaded character sequence
   * @throws IOException
   */
  public static String
  readFileAsString( File file ) throws IOException {
    // The default charset's display name is passed as a charset name to the decoder.
    String charsetName = Charset.defaultCharset().displayName();
    return readFileAsString( file, charsetName );
  }

  /**
   * Reads the entire file with the given charset and returns its content 
   * as a string.
   * 
   * @param file the file to be loaded
   * @param charsetName the charset to use for decoding the file
   * @return the loaded character sequence
   * @throws IOException
   */
  public static String
  readFileAsString( File file, String charsetName ) throws IOException {
    return readFileAsCharSequence( file, charsetName ).toString();
  }

  /**
   * The whole file is decoded into one buffer sized by its byte length.
   */
  private static CharSequence
  readFileAsCharSequence( File file, String charsetName ) throws IOException {
    final String CONTEXT = CLASS_NAME 
        + ".readFileAsCharSequence(File, String charsetName)";

    // Check arguments before trying to create the file object
    checkFile( CONTEXT, file );

    if ( LOGGER.isDebugEnabled() ) {
      LOGGER.debug( CONTEXT + ": " + "loading file " + file + "..." );
    }

    Reader r = null;
    try {
      r = new BufferedReader( 
          new InputStreamReader(new FileInputStream(file), charsetName) 
      );

      // The file length in bytes is an upper bound for its length in chars
      CharBuffer cBuff = CharBuffer.allocate( (int)file.length() );
      while ( cBuff.hasRemaining() && r.read( cBuff ) != -1 ) { }
      // The flip limits toString to the characters actually read.
      cBuff.flip();

      CharSequence rc = cBuff.toString();

      return rc;

    } catch (FileNotFoundException e) {
      // A file that disappears or can't be opened after checkFile surfaces as an
      // IllegalArgumentException. Other I/O errors propagate as IOException.
      throw new IllegalArgumentException( CONTEXT + ": " + e.getMessage(), e );

    } finally {
      if ( r != null ) {
        try {
          // Close failures are swallowed, so they never replace the result or the original
          // exception.
          r.close();
        }
        catch (IOException ignore) { }
      }
    }

  }

  /**
   * Reads the entire file into a byte array.
   * 
   * @param file the file to be loaded
   * @return the loaded byte sequence
   * @throws IOException
   */
  public static byte[]
  readFileAsBArray( File file ) throws IOException {
    final String CONTEXT = CLASS_NAME 
        + ".readFileAsBArray(File)";

    // Check arguments before trying to create the file object
    checkFile( CONTEXT, file );

    if ( LOGGER.isDebugEnabled() ) {
      LOGGER.debug( CONTEXT + ": " + "loading file " + file + "..." );
    }

    FileInputStream fs = null;

    try {
      fs = new FileInputStream( file );
      // An empty file gives a zero-length buffer and an empty array.
      int fileLen = (int)file.length(); // see precondition check above

      /*
       * Read the file into a byte buffer and return the buffer's backing 
       * array; if the array isn't accessible, copy the bytes out instead.
       */
      ByteBuffer buffer = ByteBuffer.allocate( fileLen );

      while ( buffer.hasRemaining() && fs.getChannel().read( buffer ) != -1 ) { }
      // flip sets the limit to the bytes read, which the copy fallback relies on.
      buffer.flip();

      byte[] barr;
      try {
        // ByteBuffer.allocate makes a heap buffer, so array() returns the fileLen-long backing
        // array, copied only when fewer bytes were read.
        barr = buffer.array();
        if ( buffer.limit() < barr.length ) {
          barr = Arrays.copyOf( barr, buffer.limit() );
        }
      }
      catch ( UnsupportedOperationException ex ) {
        barr = new byte[ fileLen ];
        buffer.get( barr, 0, fileLen );
      }
      return barr;
    } 
    catch ( FileNotFoundException e ) {
      throw new IllegalArgumentException( CONTEXT + ": " + e.getMessage(), e );
    } 
    finally {
      if ( fs != null ) {
        try {
          // Close failures are ignored so they never mask the returned bytes or a thrown
          // exception.
          fs.close();
        }
        catch (IOException ignore) { }
      }
    }
  }

  /**
   * Loads a file from the classpath into a byte array. The file path 
   * does not start with a slash i.e. "/"; for example, 
   * "com/braberix/samples/example.log".
   * 
   * @param filePath the file path of the file to be loaded excluding the 
   *                starting '/' character
   *                
   * @see ClassLoader#getSystemResource(String)
   */
  public static byte[] 
  readClasspathFileAsBArray( String filePath ) throws IOException {
    final String CONTEXT = CLASS_NAME 
        + ".readClasspathFileAsBArray(String fileName)";

    // Looked up through the system class loader, so a leading "/" would not be found.
    URL resUrl = ClassLoader.getSystemResource( filePath );
    if ( resUrl == null ) {
      throw new FileNotFoundException( CONTEXT + ": " + "File not found on the classpath. " +
          "File=" + filePath );
    }
    URI resUri;
    try {
      resUri = resUrl.toURI();
    } 
    catch ( URISyntaxException e ) {
      // Wrap into an IOException
      throw new IOException( CONTEXT + ": " + "File=" + filePath 
          + ": caused " + e );
    } 

    // The File constructor rejects URI schemes other than file:, so a resource packed inside a
    // jar, with its jar: URL, is read from the URL's stream.
    if ( !"file".equals( resUri.getScheme() ) ) {
      try ( InputStream in = resUrl.openStream() ) {
        return in.readAllBytes();
      }
    }
    File resFile = new File( resUri );
    byte[] rc = readFileAsBArray( resFile );
    return rc;
  }


  // ----- Construction -----

  private FileLoadingUtils( ) 
  { }

}
