package com.braberix.tdm;

/**
 * Supplies a date-time as milliseconds since January 1, 1970 00:00:00 GMT.
 */
public interface DateTimeProvider {
  public long getTimeMillis();
}
