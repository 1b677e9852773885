package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.util.FileLoadingUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * RandomAccessSource implementation that:
 *  - loads input as a whole file, after the initial request to access its data
 *  - support random chunks access to its in memory data.
 *
 */
public class StringRandomAccessFileSource extends StringRandomAccessSource {

  //
  // CLASS FIELDS
  // ============================================
  private static final Class<?> CLASS = StringRandomAccessFileSource.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
  private static final String ZERO_LENGTH_STRING = "";
  private static final String DFLT_CHARSET_NAME;
  static {
    // Resolved once at class load and used whenever no charset name is given.
    DFLT_CHARSET_NAME = Charset.defaultCharset().displayName();
  }

  /**
   * Default value for the {@code lazyLoad} property: {@code true}
   */
  public static final boolean DFLT_LAZY_LOAD = true;


  //
  // INSTANCE FIELDS
  // ============================================
  private File mFile = null;
  private volatile boolean mLoaded = false;
  private String mCharsetName = DFLT_CHARSET_NAME;



  //
  // METHODS
  // ============================================

  /**
   * <p>
   * Create with provided file name, and properties set to default values.
   * </p>
   *
   * @param fileName awaiting char sequence
   *
   * @throws IllegalArgumentException if input is null
   *
   * @throws IOException if failed to read file
   */
  public StringRandomAccessFileSource(String fileName) throws IOException, IllegalArgumentException {
    this(fileName, DFLT_CHARSET_NAME);
  }

  /**
   * <p>
   * Create with provided file name and lazy flag set to {@code true}.
   * </p>
   *
   * @param fileName awaiting char sequence
   *
   * @param charsetName name of a supported charset
   *
   * @throws IllegalArgumentException if fileName is null or empty, or the charset is unsupported
   *
   * @throws IOException if failed to read file
   */
  public StringRandomAccessFileSource(String fileName, String charsetName) throws IOException, IllegalArgumentException {
    this(fileName, charsetName, DFLT_LAZY_LOAD);
  }

  /**
   * Create source instance.
   *
   * @param fileName  file name with char sequence contents.
   *
   * @param charsetName name of a supported charset
   *
   * @param lazyLoad  when {@code true}, the file whole content is loaded
   *                  into memory at first attempt to access input data.
   *
   * @throws IllegalArgumentException if fileName is null or empty, or the charset is unsupported
   *
   * @throws IOException if failed to read file
   */
  public StringRandomAccessFileSource(String fileName, String charsetName, boolean lazyLoad) throws IOException, IllegalArgumentException {
    this(new File(fileName), charsetName, lazyLoad);
  }

  /**
   * <p>
   * Create with provided file, and properties set to default values.
   * </p>
   *
   * @param file awaiting char sequence
   *
   * @throws IllegalArgumentException if input is null
   *
   * @throws IOException if failed to read file
   */
  public StringRandomAccessFileSource(File file) throws IOException, IllegalArgumentException {
    this(file, DFLT_CHARSET_NAME);
  }

  /**
   * <p>
   * Create with provided file and lazy flag set to {@code true}.
   * </p>
   *
   * @param file awaiting char sequence
   *
   * @param charsetName name of a supported charset
   *
   * @throws IllegalArgumentException if fileName is null or empty, or the charset is unsupported
   *
   * @throws IOException if failed to read file
   */
  public StringRandomAccessFileSource(File file, String charsetName) throws IOException, IllegalArgumentException {
    this(file, charsetName, DFLT_LAZY_LOAD);
  }

  /**
   * Create source instance.
   *
   * @param file  file with char sequence contents.
   *
   * @param charsetName the name of a supported charset
   *
   * @param lazy  when {@code true}, the file whole content is loaded
   *              into memory at first attempt to access input data.
   *
   * @throws IllegalArgumentException if input is null, or the charset is unsupported
   *
   * @throws IOException if failed to read the file contents
   */
  public StringRandomAccessFileSource(File file, String charsetName, boolean lazy) throws IOException, IllegalArgumentException {
    // Lazy mode hands the superclass an empty string, so no I/O happens here; eager mode reads the
    // whole file before the check below runs.
    super(lazy ? ZERO_LENGTH_STRING : FileLoadingUtils.readFileAsString(file, charsetName));

    final String WHERE = CLASS_NAME + ".StringRandomAccessFileSource(File, String charsetName, boolean lazyLoad)";

    // Make sure input file is not null. If lazyLoad is true, it is not being read
    FileLoadingUtils.checkFile(WHERE, file);

    mFile = file;
    mCharsetName = charsetName;
    // contents already read when not lazy
    mLoaded = !lazy;
  }

  /**
   * Returns the length in chars of the file's text, loading it first when lazy.
   */
  @Override
  public long length() {
    if( ! mLoaded ) {
      loadFileLazily();
    }
    return super.length();
  }

  /**
   * Make sure input data is loaded in memory for random access if it had not been so.
   */
  private synchronized void loadFileLazily() {
    // Synchronized, and mLoaded is tested again inside it, so concurrent first accesses load the
    // file once.
    final String WHERE = CLASS_NAME + ".loadFileLazily()";

    // Get out if file had already been loaded
    if(mLoaded) {
      return;
    }

    if(LOGGER.isDebugEnabled()) LOGGER.debug(WHERE + ": lazily loading in memory file " + mFile);

    try {
      mInput = FileLoadingUtils.readFileAsString(mFile, mCharsetName);
      // Set only after a successful read, so a failed load is attempted again on the next access.
      mLoaded = true;
    }
    catch (IOException exc) {
      String errMsg = WHERE + ": " + "failed to load file '" + mFile + "': " + exc;
      // The IOException is attached as cause only when debug logging is on; otherwise only its
      // text in the message remains.
      if (LOGGER.isDebugEnabled() ) {
        throw new RuntimeException(errMsg, exc);
      }
      else {
        throw new RuntimeException(errMsg);
      }
    }
  }

  @Override
  protected String getChunk(long offset, long length) {
    //
    // Lazy load file contents to memory is the implementation's strategy
    // to support random access to input char sequence
    if( ! mLoaded ) {
      // Unlocked test as a fast path once loaded; loadFileLazily repeats the test under its lock.
      loadFileLazily();
    }

    return super.getChunk(offset, length);
  }

} // class
