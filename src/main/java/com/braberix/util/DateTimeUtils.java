package com.braberix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time related utilities.
 *
 */
public class DateTimeUtils {

  /**
   * Returns true if the current time is within {@code seconds} from the 
   * date that is passed as param.
   * 
   * @param dt the date to check the current time against
   * @param seconds the number of seconds to consider the date valid
   * @param logIfUnexpected if this is true then errors will be displayed
   */
  public static boolean 
  isCurrentTimeWithinSecondsOf( Date dt, int seconds, boolean logIfUnexpected ) {

    // The GMT calendars don't affect the comparison, since getTimeInMillis gives the same epoch
    // millis in any zone.
    final TimeZone TZ = TimeZone.getTimeZone( "GMT" );
    Calendar calendar1 = new GregorianCalendar( TZ );
    calendar1.setTimeInMillis( dt.getTime() );
    Calendar calendar2 = new GregorianCalendar( TZ );
    calendar2.setTimeInMillis( System.currentTimeMillis() );

    long time1 = calendar1.getTimeInMillis();
    long time2 = calendar2.getTimeInMillis();

    // The difference is absolute, so dt may be before or after now. The bound is strict: with
    // seconds=5, 4999 ms apart is true and 5000 ms is false.
    if ( Math.abs(time2 - time1) < (seconds * 1000L) ) {
      return true;
    } 

    if ( logIfUnexpected ) {
      // The current time is not within the given number of seconds of the date
      System.err.println( "UNEXPECTED calendar1 < calendar2!!!;"
          + "calendar1=" + calendar1 + ";calendar2=" + calendar2 );
    }
    return false;
  }

  /**
   * Extract the HTTP Date using "E, dd MMM yyyy HH:mm:ss z" pattern.
   * 
   * @param date
   * @return
   * @throws ParseException
   */
  public static long
  httpDateToEpoc( String date ) throws ParseException {
    return dateToEpoc( date, "E, dd MMM yyyy HH:mm:ss z" );
  } 

  /**
   * Extract epoc millis from a date using the pattern. 
   * 
   * @param date
   * @param pattern
   * @return
   * @throws ParseException
   */
  public static long 
  dateToEpoc( String date, String pattern ) throws ParseException {
    // A new formatter per call, since SimpleDateFormat instances are not thread-safe. The default
    // locale and time zone apply.
    SimpleDateFormat sdf = new SimpleDateFormat( pattern );
    return sdf.parse( date ).getTime();
  }

  /**
   * Converts the specified {@code epochMillis} to a {@code String} using the 
   * specified {@code datePattern} and {@code timeZoneId}.
   *
   * @param epochMillis the system time in milliseconds since January 1, 1970
   * @param datePattern the pattern describing the date and time format
   * @param timeZoneId the given time zone
   * @return the formatted date/time string
   * @see java.text.SimpleDateFormat
   */
  public static String 
  formatEpocToDate( long epochMillis, String datePattern, String timeZoneId ) {
    DateFormat sdf = new SimpleDateFormat(datePattern);
    // TimeZone.getTimeZone maps an unknown ID to GMT rather than failing. For example, 0 with
    // "yyyy-MM-dd" and "UTC" gives "1970-01-01".
    sdf.setTimeZone( TimeZone.getTimeZone(timeZoneId) );
    return sdf.format( new Date(epochMillis) );
  }

  // ----- Methods -----

  /**
   * Converts the given time duration in the given unit to milliseconds.
   * 
   * @param context a context of where the method is called from, included 
   *                in the error messages
   * @param duration the time duration in the given unit
   * @param unitName the string corresponding to a java.util.concurrent.TimeUnit
   *                 name
   * @return milliseconds equals to the given time duration
   */
  public static long 
  toMillis( String context, long duration, String unitName )  {
    if ( unitName == null ) {
      throw new IllegalArgumentException( context + ": "
          + "null for time unit argument" );
    }

    // Only the plural enum names match, in any case. For example, "seconds" gives SECONDS, while
    // "second" makes valueOf throw IllegalArgumentException.
    TimeUnit tu = TimeUnit.valueOf( unitName.toUpperCase() );
    if ( tu == null ) {
      throw new IllegalArgumentException( context + ": "
          + "Unrecognized time unit argument of '" 
          + unitName + "'" );
    }

    // For example, 2 MINUTES gives 120000. TimeUnit saturates at Long.MAX_VALUE or Long.MIN_VALUE
    // on overflow.
    return tu.toMillis( duration );
  }

  /**
   * Parses the given date/time string with the given pattern and returns 
   * its epoch milliseconds.
   * 
   * @param context a context of where the method is called from, included 
   *                in the error message
   * @param datetime the date/time string to parse
   * @param pattern the {@link SimpleDateFormat} pattern of the date/time string
   * @return milliseconds since January 1, 1970 for the parsed date/time
   */
public static long toMillis(String context, String datetime, String pattern)
                               throws IllegalArgumentException {
    java.util.Date date;
    try {
      // parse(String) may stop before the end of the text, so trailing characters do not cause an
      // error.
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      date = format.parse(datetime);
    } catch (ParseException e) {
      String msg = context + ": " + e.toString();
      // The checked ParseException becomes an unchecked IllegalArgumentException carrying the
      // caller context.
      throw new IllegalArgumentException(msg, e);
    }
    return date.getTime();
  }

  private final static Map<String, TimeUnit> clStringToTimeUnit = new HashMap<String, TimeUnit>();

  static {
    // Keys are upper case because lookups use the upper-cased input.
    clStringToTimeUnit.put("DAY",         TimeUnit.DAYS);
    clStringToTimeUnit.put("HOUR",        TimeUnit.HOURS);
    clStringToTimeUnit.put("MINUTE",      TimeUnit.MINUTES);
    clStringToTimeUnit.put("SECOND",      TimeUnit.SECONDS);
    clStringToTimeUnit.put("MILLISECOND", TimeUnit.MILLISECONDS);
  }

  /**
   * Returns null for null or unrecognized input instead of throwing. Both plural and singular
   * names are accepted in any case.
   */
  public static TimeUnit toTimeUnit(String tu) {
    TimeUnit answer = null;

    if (tu == null) return null;

    String tuUpper = tu.toUpperCase();

    try {
      // The enum's plural names are tried first, and the map is consulted only when they don't
      // match.
      answer = TimeUnit.valueOf(tuUpper);
    } catch (IllegalArgumentException ignore) {
        // Fall back to the singular unit names
        answer = clStringToTimeUnit.get(tuUpper);
    }
    return answer;
  }

  /**
   * Prints sample time unit conversions.
   * 
   * @param args
   */
  public static void main(String[] args) {
    // Expected prints: DAYS five times, then null for "DA".
    System.out.println(toTimeUnit("DAYS"));
    System.out.println(toTimeUnit("days"));
    System.out.println(toTimeUnit("day"));
    System.out.println(toTimeUnit("DAY"));
    System.out.println(toTimeUnit("Day"));
    System.out.println(toTimeUnit("DA"));
  }

}
