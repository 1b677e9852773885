package com.braberix.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * File and stream helpers.
 */
public final class IOUtils {

  // Class info
  private static final String CLASS_NAME = IOUtils.class.getName();

  /**
   * Checks that a file spec names an existing regular file and returns its normalized path.
   *
   * @param fileSpec the path of the file
   * @return the normalized path of the file
   * @throws FileNotFoundException if the spec is null or names no regular file
   */
  public static String
  initFilePath( String fileSpec ) throws IOException {
    File file = (fileSpec == null) ? null : new File( fileSpec ).toPath().normalize().toFile();
    if ( (file == null) || (! file.isFile()) ) {
      throw new FileNotFoundException( CLASS_NAME + ".initFilePath(String): "
          + "no such file '" + fileSpec + "'" );
    }
    return file.getPath();
  }

  /**
   * Reads a whole file into memory.
   *
   * @param fileSpec the path of the file
   * @return the bytes of the file
   * @throws IllegalArgumentException if the spec is null, names no regular file, or the file is
   *         too big for one array; see {@link FileLoadingUtils#checkFile(String, File)}
   */
  public static byte[]
  loadInMemory( String fileSpec ) throws IOException {
    return FileLoadingUtils.readFileAsBArray( (fileSpec == null) ? null : new File( fileSpec ) );
  }

  /**
   * Closes the closeable, if not null, and ignores any IOException from it.
   */
  public static void
  closeSafely( Closeable c ) {
    if ( c != null ) {
      try {
        c.close();
      }
      catch ( IOException ignore ) { }
    }
  }

  private IOUtils( )
  { }
}
