package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.util.IOUtils;

import java.io.File;
import java.io.IOException;

/**
 * Class FileParameter provides a parameter whose value comes from the
 * text content of a file.
 * <p>
 * It provides all the functionality of its superclasses plus:
 * <ol>
 * <li>The parameter value is obtained from a file specified by a java {@link java.io.File}
 * object.</li>
 * </ol>
 * The value returned by this parameter varies depending the content of the file.
 * An instance of this class can be created as follows:
 * <blockquote><pre>
 *    Param p = new FileParameter(fileObj);
 * </pre></blockquote>
 * and subsequently invoking the {@link #getValue(Context)} method will return the file's
 * text content.
 * </p>
 * @see FileParameterBase
 * @see FileParameterBase#getValue(Context)
 */
public class FileParameter
  extends FileParameterBase
{
  private static final Class<?> CLASS = FileParameter.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
  
  private File mFile = null;

  /**
   * Create a parameter w/ a file.
   *
   * @param file the file to get the parameter content from.
   */
  public FileParameter(File file) {
    final String location = CLASS_NAME +".FileParameter(File)";

    if (file == null) {
      throw new IllegalArgumentException(location +": "
        +"null for file argument");
    }

    // Before proceeding any further, check if the file exists
    String filePath = file.toString();
    try {
      IOUtils.initFilePath(filePath);
    }
    catch (IOException e) {
      String msg = location +": "+ e;
      if (LOGGER.isDebugEnabled()) LOGGER.error(msg, e);
      else LOGGER.error(msg);
      throw new IllegalArgumentException(location +": "
        +"file doesn't exist for file='"+ file +"'");
    }
    
    mFile = file;
  }

  /**
   * Get the file.
   * 
   * @return the file.
   */
  public File getFile() {
    return mFile;
  }

  /**
   * Get the file specification, which in this case is the full path
   * to the file.
   *
   * @return file path.
   */
  @Override
  protected String getFileSpec(Context context) {
    final String location = CLASS_NAME +".getFileSpec(Context)";

    File f = getFile(); 
    if (f == null) {
      throw new IllegalStateException(location +": "
        +"file is null."
        +" Was a constructor or setter called with non-null argument?");
    }
    
    return f.getPath();
  }
}
