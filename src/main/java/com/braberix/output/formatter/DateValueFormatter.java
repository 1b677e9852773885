package com.braberix.output.formatter;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.output.OutputContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a Long value containing epoch time to a String formatted 
 * time value. Formatting uses the local time zone by default, but 
 * caller may use {@link #setTimeZone(TimeZone)} to use another time 
 * zone.
 * <p>
 * If value is a data structure type other than Long, formatter returns 
 * value without conversion or formatting applied.
 */
public class DateValueFormatter extends OutputValueFormatterBase {

    private static final Class<?> CLASS = DateValueFormatter.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    public static final String DFLT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Captured once at class load. Later changes to the JVM default zone are not reflected here,
     * unlike in setTimeZoneID.
     */
    public static final TimeZone DFLT_TIME_ZONE = TimeZone.getDefault();
    /**
     * Controls month and day names; e.g. pattern "MMM" gives "Jan" regardless of the JVM locale.
     */
    public static final Locale DFLT_LOCALE = Locale.ENGLISH;

    /**
     * Field defaults matter, because the setters ignore null or blank input and then leave these
     * values in place.
     */
    private String mPattern = DFLT_PATTERN;
    private TimeZone mTimeZone = DFLT_TIME_ZONE;
    private Locale mLocale = DFLT_LOCALE;

    // ------------------------------------------------------- Constructors

    public DateValueFormatter() {
        this(DFLT_PATTERN, DFLT_TIME_ZONE, DFLT_LOCALE);
    }

    /**
     * @param pattern The date/time format pattern; e.g. yyyy-MM-dd HH:mm:ss.SSS.
     */
    public DateValueFormatter(String pattern) {
        this(pattern, DFLT_TIME_ZONE, DFLT_LOCALE);
    }

    /**
     * @param pattern The date/time format pattern; e.g. yyyy-MM-dd HH:mm:ss.SSS.
     * @param timeZone The time zone to be applied to the value being formatted. 
     *                 Default: local time zone.
     */
    public DateValueFormatter(String pattern, TimeZone timeZone) {
        this(pattern, timeZone, DFLT_LOCALE);
    }

    /**
     * @param pattern The date/time format pattern; e.g. yyyy-MM-dd HH:mm:ss.SSS.
     * @param timeZone The time zone to be applied to the value being formatted. 
     *                 Default: local time zone.
     * @param locale The locale to be applied to the value being formatted.
     *               Default: {@link Locale#ENGLISH English}.
     */
    public DateValueFormatter(String pattern, TimeZone timeZone, Locale locale) {
        // Null or blank arguments keep the defaults. Pattern syntax is not checked here; a bad
        // pattern throws IllegalArgumentException from SimpleDateFormat at format time.
        setPattern(pattern);
        setTimeZone(timeZone);
        setLocale(locale);
    }

    /**
     * @param toCopy The formatter to copy properties from.
     */
    public DateValueFormatter(DateValueFormatter toCopy) {
        // A null toCopy leaves all defaults. The TimeZone and Locale references are shared, not
        // copied.
        if (toCopy != null) {
            this.setLocale(toCopy.getLocale());
            this.setPattern(toCopy.getPattern());
            this.setTimeZone(toCopy.getTimeZone());
        }
    }

    // ------------------------------------------- public config methods

    /**
     * @return The date/time format pattern; e.g. yyyy-MM-dd HH:mm:ss.SSS.
     */
    public String getPattern() {
        return mPattern;
    }

    /**
     * @param pattern The date/time format pattern; e.g. yyyy-MM-dd HH:mm:ss.SSS.
     */
    public void setPattern(String pattern) {
        // Null or whitespace-only patterns are ignored and the previous pattern stays.
        if (pattern != null && pattern.trim().length() > 0) {
            this.mPattern = pattern;
        }
    }

    /**
     * @return The time zone to be applied to the value being formatted. 
     */
    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * @param timeZone The time zone to be applied to the value being formatted. 
     *                 Default: local time zone.
     */
    public void setTimeZone(TimeZone timeZone) {
        // A null zone is ignored, keeping the current zone; it is only logged at debug level.
        if (timeZone != null) {
            this.mTimeZone = timeZone;
        }
        else {
            String MTHD = CLASS_NAME + ".setTimeZone(TimeZone)";
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(MTHD + ": " + 
                        "attempt to set null for time zone. Using " + mTimeZone + 
                        " instead");
            }
        }
    }

    /**
     * @return The ID string of the underlying time zone. 
     */
    public String getTimeZoneID() {
        return mTimeZone.getID();
    }

    /**
     * @param timeZoneID The ID string of the underlying time zone. 
     */
    public void setTimeZoneID(String timeZoneID) {
        // TimeZone.getTimeZone returns GMT for an unrecognized ID rather than failing. A blank ID
        // picks the JVM default as of this call.
        if (timeZoneID != null && timeZoneID.trim().length() > 0) {
            mTimeZone = TimeZone.getTimeZone(timeZoneID);
        }
        else {
            mTimeZone = TimeZone.getDefault();
        }
    }

    /**
     * @return The locale to be applied to the value being formatted.
     */
    public Locale getLocale() {
        return mLocale;
    }

    /**
     * @param locale The locale to be applied to the value being formatted.
     *               Default: {@link Locale#ENGLISH English}.
     */
    public void setLocale(Locale locale) {
        // A null locale is ignored, keeping the current one; it is only logged at debug level.
        if (locale != null) {
            this.mLocale = locale;
        }
        else {
            String MTHD = CLASS_NAME + ".setLocale(Locale)";
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(MTHD + ": " + 
                        "attempt to set null for locale. Using " + mLocale + " instead");
            }
        }
    }

    /**
     * @param language A lower case, two-letter ISO-639 code.
     */
    public void setLocale(String language) {
        // Unlike setLocale(Locale), there is no null check; the Locale constructor throws
        // NullPointerException on null.
        mLocale = new Locale(language);
    }

    /**
     * @param language A lower case, two-letter ISO-639 code.
     * 
     * @param country An upper case, two-letter ISO-3166 code.
     */
    public void setLocale(String language, String country) {
        // A null language or country throws NullPointerException from the Locale constructor.
        mLocale = new Locale(language, country);
    }

    /**
     * @param language A lower case, two-letter ISO-639 code.
     * 
     * @param country An upper case, two-letter ISO-3166 code.
     * 
     * @param variant A vendor or browser-specific code.
     */
    public void setLocale(String language, String country, String variant) {
        mLocale = new Locale(language, country, variant);
    }

    // ------------------------------------------------------------------

    @Override
    public String toString() {
        // Example output: DateValueFormatter={format:'yyyy-MM-dd
        // HH:mm:ss.SSS',locale:'en',timeZone:'UTC'}.
        StringBuilder buf = new StringBuilder(64);
        buf.append(this.getClass().getSimpleName());
        buf.append("={");

        String pattern = getPattern();
        buf.append("format:").append("'").append(pattern).append("'");

        Locale locale = getLocale();
        buf.append(",").append("locale:").append("'").append(locale).append("'");

        String timeZoneID = getTimeZoneID();
        buf.append(",").append("timeZone:").append("'").append(timeZoneID).append("'");

        buf.append("}");

        return buf.toString();
    }

    @Override
    protected Object doFormat(OutputContext ctx, Object value) {
        // Only Long input is formatted; Integer, Date and other types are returned unchanged.
        Object fmtddValue = value;

        // Ensure long type for input.
        if (value instanceof Long) {
            // A fresh SimpleDateFormat per call means no instance is shared, since
            // SimpleDateFormat is not thread-safe.
            Long epochMillis = (Long) value;

            // Format using pattern.
            DateFormat fmt = new SimpleDateFormat(mPattern, mLocale);

            // Convert to output time zone
            fmt.setTimeZone(mTimeZone);

            // Example: 0L with zone UTC and the default pattern gives "1970-01-01 00:00:00.000".
            fmtddValue = fmt.format(new Date(epochMillis));
        }

        return fmtddValue;
    }

}
