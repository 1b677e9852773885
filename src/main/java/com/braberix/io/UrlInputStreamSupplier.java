package com.braberix.io;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An {@link InputStreamSupplier} implementation that wraps a URL, and delivers its input stream
 * using {@link URL#openConnection()} and
 * {@link java.net.URLConnection#getInputStream()}.
 */
public class UrlInputStreamSupplier implements InputStreamSupplier {

  //
  // CLASS FIELDS
  // ============================================
  private static final Class<?> CLASS = UrlInputStreamSupplier.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


  //
  // INSTANCE FIELDS
  // ============================================
  private URL mUrl = null;


  //
  // METHODS
  // ============================================

  /**
   * For subclass use only.
   */
  protected UrlInputStreamSupplier() {
    // nothing to do here
  }

  /**
   * Create object with given URL.
   *
   * @param url cannot be null
   *
   * @throws IllegalArgumentException if specified URL is null
   */
  public UrlInputStreamSupplier(URL url) throws IllegalArgumentException {
    final String WHERE = CLASS_NAME + ".FileInputStreamSupplier(URL)";
    if (url == null) {
      throw new IllegalArgumentException(WHERE + ": " + "null URL argument");
    }
    setUrl(url);
  }

  /**
   * Create object with given URL specification.
   *
   * @param urlSpec cannot be null or empty
   *
   * @throws IllegalArgumentException if specified URL specification string is illegal
   */
  public UrlInputStreamSupplier(String urlSpec) throws IllegalArgumentException {
    final String WHERE = CLASS_NAME + ".UrlInputStreamSupplier(String urlSpec)";
    // Whitespace-only specs are rejected, but the untrimmed spec is what gets parsed.
    if( (urlSpec == null) || (urlSpec.trim().length() <= 0) ) {
      throw new IllegalArgumentException(WHERE + ": " + "null or empty URL specification argument");
    }
    try {
      setUrl(new URL(urlSpec));
    }
    catch (MalformedURLException exc) {
      // The parse failure is wrapped so callers deal only with IllegalArgumentException; the cause
      // is kept.
      throw new IllegalArgumentException(WHERE + ": " + exc, exc);
    }
  }

  /**
   * Returns the URL assigned to this object.
   */
  public URL getUrl() {
    return mUrl;
  }

  /**
   * Initialize this object with given URL or throw exception.
   *
   * @param url cannot be null
   *
   * @throws IllegalArgumentException if specified URL is null
   */
  protected void setUrl(URL url) {
    // Subclasses built with the no-argument constructor must call this before getInput, as mUrl is
    // null until then.
    final String WHERE = CLASS_NAME + ".setUrl(URL)";
    if (url == null) {
      throw new IllegalArgumentException(WHERE + ": " + "null URL argument");
    }
    mUrl = url;
  }

  /**
   * Get input stream from wrapped URL.
   *
   * @return URL connection input stream, or null if any error occurs
   */
  @Override
  public InputStream getInput() {
    // Opens a new connection on every call; the caller owns and closes the stream. On IOException
    // a warning is logged and null returned, so callers must check.
    InputStream is = null;
    try {
      is = mUrl.openConnection().getInputStream();
    }
    catch (IOException ex) {
      if (LOGGER.isWarnEnabled()) {
        // getClass() names the runtime subclass in the log.
        String WHERE = getClass() + ".getInput()";
        LOGGER.warn(WHERE + ": " + "got " + ex + " for URL=" + mUrl);
      }
    }
    return is;
  }

} // class
