package com.braberix.parms;

import com.braberix.context.Context;
import com.braberix.tdm.ListElementsSelector;
import com.braberix.util.Assert;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Returns a specific number of elements (in the form of a {@code List})
 * from a file.
 *
 * Elements may be chosen randomly or sequentially (e.g., 1st 10, last 20, etc
 * depending on underlying implementation.
 *
 * Essentially this is a wrapper on the {@link ListElementsParameter} class
 * that provides the option of getting list elements from the file that is provided
 * by the file parameter given to the constructor.
 *
 * An instance of this class can be created as follows:
 * <blockquote><pre>
 *    Param p = new ListElementsFromFileParameter(new FileParameter(new File("/etc/my.file")), 20);
 * </pre></blockquote>
 * and subsequently invoking the {@code p.getValue()} method will return a
 * {@code List} of 20 elements.
 *
 * <p>Usage of an instance of this class is not thread safe.</p>
 *
 * @see ListElementsParameter
 * @see ListElementsSelector
 */
public class ListElementsFromFileParameter
  extends ParameterBase
{
  private static final Class<?> CLASS = ListElementsFromFileParameter.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Pattern WINDOWS_EOL_PATTERN = Pattern.compile("\r\n", Pattern.LITERAL);
  private static final String LINUX_EOL_REPLACEMENT = Matcher.quoteReplacement("\n");

  private Integer mPickCount = null;
  private final FileParameterBase mFileParameter;

  /**
   * Create a parameter using all rows from a file.
   *
   * @param fileParameter Parameter that provides the file to get the rows from.
   *        Must be non-null.
   */
  public ListElementsFromFileParameter(FileParameterBase fileParameter) {
    this(fileParameter, null);
  }

  /**
   * Create a parameter using rows from a file.
   *
   * @param fileParameter Parameter that provides the file to get the rows from.
   *        Must be non-null.
   * @param pickCount Number of rows to pick. If {@code null}, then all rows.
   */
  public ListElementsFromFileParameter(FileParameterBase fileParameter, Integer pickCount) {
    final String location = CLASS_NAME +
      ".ListElementsFromFileParameter(FileParameterBase, Integer pickCount)";

    Assert.notNull(location, fileParameter, "fileParameter");
    if (pickCount != null) {
      Assert.positive(location, pickCount.intValue(), "pickCount");
      mPickCount = pickCount;
    }
    mFileParameter = fileParameter;
  }

  /**
   * Load list elements from the text content of the file associated with this
   * parameter.
   * 
   * @param context Context from which to get the file.
   * @return the parameter with the list elements.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  private ListElementsParameter loadListFromFile(Context context) {
    final String location = CLASS_NAME +".loadListFromFile(Context)";

    Object content = mFileParameter.getValue(context);
    if (content != null && content instanceof String == false) {
      // Either content is binary or some other type
      throw new IllegalStateException(location +": "+
        "file content isn't text");
    }

    // Text content from file
    String fileText = (String) content;
    String[] lines = null;
    if (fileText != null) {
      // Normalize EOL to Linux format
      Matcher matcher = WINDOWS_EOL_PATTERN.matcher(fileText);
      fileText = matcher.replaceAll(LINUX_EOL_REPLACEMENT);
      // Split text into multiple lines
      lines = fileText.split("\n");
    }

    ListElementsParameter listParm = null;
    if (mPickCount != null) {
      // Pick certain number of rows
      ListElementsSelector selector = new ListElementsSelector(lines, mPickCount.intValue());
      listParm = new ListElementsParameter(selector);
    }
    else {
      // Return all rows
      List list = (lines == null)? null : Arrays.asList(lines);
      listParm = new ListElementsParameter(list);
    }

    return listParm;
  }

  /**
   * If a pick count was provided, this method returns the next list of values
   * from the file's rows.
   *
   * <p>If no pick count was provided, then it returns the whole list.</p>
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions. Must be non-null.
   * @return next list of element from the underlying file.
   *
   */
  @Override
  protected Object doGetValue(Context context) {
    // Create the list parameter and pass off to it to do the job
    ListElementsParameter listParm = loadListFromFile(context);
    return listParm.getValue(context);
  }
}
