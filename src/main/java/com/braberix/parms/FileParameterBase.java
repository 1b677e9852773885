package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.io.AllInMemoryCacheFileLoader;
import com.braberix.io.FileLoader;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Class FileParameterBase provides the base implementation for parameters
 * whose value comes from the text content of a file.
 * <p>
 * It provides all the functionality of its superclasses plus:
 * <ol>
 * <li>The parameter value is obtained from a file specified by a
 * file spec.</li>
 * <li>To get the parameter value, a {@link FileLoader} is used.</li>
 * </ol>
 * The value returned by this parameter varies depending the content of the file.
 * Subclasses need to implement the abstract
 * {@link #getFileSpec(Context)} method.
 * </p>
 * @see FileParameterBase#getFileSpec(Context)
 * @see FileParameterBase#getValue(Context)
 */
public abstract class FileParameterBase
  extends ParameterBase
{
  private static final Class<?> CLASS = FileParameterBase.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  public static final boolean DFLT_BINARY_FLAG = false;
  private static final FileLoader DFLT_FILE_LOADER = new AllInMemoryCacheFileLoader();
  private static final String DFLT_CHARSET_NAME = "UTF-8";
  private static final Charset DFLT_CHARSET = Charset.forName(DFLT_CHARSET_NAME);

  private FileLoader mFileLoader = DFLT_FILE_LOADER;
  private boolean mIsBinary = DFLT_BINARY_FLAG;
  private Charset mCharset = DFLT_CHARSET;

  /**
   * Default constructor.
   */
  protected FileParameterBase() { }

  /**
   * Copy properties to the given parameter.
   * The following properties will be copied from this parameter:
   * <ul>
   *  <li>{@code FileLoader}</li>
   *  <li>{@code Charset} or charset name</li>
   *  <li>{@code isBinary} flag</li>
   * </ul>
   * 
   * @param parameter The copy, must be non-null.
   */
  public void copyPropsTo(FileParameterBase parameter) {
    parameter.setCharsetName(getCharsetName());
    parameter.setFileLoader(getFileLoader());
    parameter.setIsBinary(getIsBinary());
  }

  /**
   * Get the file loader.
   * 
   * @return the loader.
   */
  public FileLoader getFileLoader() {
    return mFileLoader;
  }

  /**
   * Set the file loader.
   * 
   * @param fileLoader Set a file loader. If {@code null} then the current value
   *                   of the file loader property will not be changed.
   */
  public void setFileLoader(FileLoader fileLoader) {
      final String location = CLASS_NAME + ".setFileLoader(FileLoader)";

      if (fileLoader != null) {
          mFileLoader = fileLoader;
      }
      else {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug(location + ": "
              + "disregarding method call with null argument");
        }
      }
  }

  /**
   * Is the file a binary file?
   * 
   * @return true for yes, false otherwise.
   */
  public boolean getIsBinary() {
    return mIsBinary;
  }

  /**
   * <p>
   * Set <em>binary</em> flag.
   * </p>
   * <p>
   * If false, which is the default, the file content will be returned as text,
   * otherwise it will be returned as binary content.
   * If file specified is binary, then you must set this flag to true.
   * </p>
   * 
   * @param isBinary true or false.
   */
  public void setIsBinary(boolean isBinary) {
      mIsBinary = isBinary;
  }

  /**
   * Get charset.
   * 
   * @return the charset.
   */
  protected Charset getCharset() {
    return mCharset;
  }
  
  /**
   * <p>
   * Get charset name.
   * </p>
   * 
   * @return the charset name.
   */
  public String getCharsetName() {
    return mCharset.name();
  }

  /**
   * <p>
   * Set char set value.
   * </p>
   * <p>
   * When the parameter is not set, a default value is used, which is UTF-8.
   * </p>
   * 
   * @param charsetName Charset name or {@code null}. If null, then the current
   *                    value of the charset property will not be changed.
   */
  public void setCharsetName(String charsetName) {
    if (charsetName != null) {
        mCharset = Charset.forName(charsetName);
    }
  }

  /**
   * Subclasses must implement this method to return a file specification value.
   * The value returned by this method will be used to load file content
   * and return it as the result of parameter evaluation.
   * <p>
   * For example, a file path like {@code /etc/hosts} is a file specification.
   * </p>
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions. Must be non-null.
   * @return file spec.
   */
  protected abstract String getFileSpec(Context context);

  /**
   * Get the parameter value from the content of the file returned by the
   * {@link #getFileSpec(Context)} method.
   *
   * @return value which is either a {@code String} or a {@code byte[]} depending
   *         on how the {@code isBinary} property is set.
   *
   */
  @Override
  protected Object doGetValue(Context context) {
    final String location = CLASS_NAME +".doGetValue(Context)";
    
    String fileSpec = getFileSpec(context);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(location +": fileSpec="+ fileSpec);
    }

    FileLoader loader = getFileLoader();
    if (loader == null) {
      throw new IllegalStateException(location +": "
        +"file loader is null."
        +" Was a constructor or setter called with non-null argument?");
    }

    // Load file content into byte array
    byte[] fileBytes = null;
    try {
      fileBytes = loader.loadFile(fileSpec);   
    }
    catch (IOException e) {
      String msg = location +": "+
        "failed to load file in memory for fileSpec="+ fileSpec +" due to "+ e;
      if (LOGGER.isDebugEnabled()) LOGGER.debug(msg, e);
      else LOGGER.debug(msg, e);
      throw new IllegalArgumentException(msg);
    }

    Object retValue = null;
    if (fileBytes == null) { 
      // no content
      retValue = null;
    }
    else if (getIsBinary()) {  // binary content
      retValue = fileBytes;
    }
    else {
      // text content
      Charset charset = getCharset();
      retValue = new String(fileBytes, charset);
    }
    
    return retValue;
  }
}
