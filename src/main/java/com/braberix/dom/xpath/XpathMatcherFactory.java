package com.braberix.dom.xpath;

/**
 * Returns {@code XpathMatcher} singleton instances
 * based on {@code XpathVersion}s.
 */
public class XpathMatcherFactory {


    /** For exception messages */
     private static final String CLASS_NAME = XpathMatcherFactory.class.getSimpleName();


    /**
     * Returns {@code XpathMatcher} for given xpath version.
     *
     * @param xpathVersion {@code String} e.g. "1.0-simple"
     * @return {@code XpathMatcher}
     * @throws IllegalArgumentException if xpath version is unknown
     */
    public static XpathMatcher getInstance(String xpathVersion) {

        final String LOC = CLASS_NAME + ".getInstance(String xpathVersion)";

        // valueOf returns null for any unregistered string, null included, so both cases end in
        // IllegalArgumentException.
        XpathVersion version = XpathVersion.valueOf(xpathVersion);
        if (version == null) {
            throw new IllegalArgumentException(LOC +
                    ": " + "unsupported parm xpathVersion=" + xpathVersion);
        }
        return getInstance(version);
    }


    /**
     * Returns {@code XpathMatcher} for given xpath version.
     * <p>
     * Current xpath versions include:</p>
     * <ul>
     *     <li>{@link XpathVersion#SIMPLE_XPATH_1_0}</li>
     * </ul>
     * @param version The xpath version
     * @return {@code XpathMatcher}
     * @throws IllegalArgumentException if xpath version is unknown
     */
    public static XpathMatcher getInstance(XpathVersion version) {

        final String LOC = CLASS_NAME + ".getInstance(XpathVersion)";
        XpathMatcher matcher = null;

        // Versions are compared by their string through equals, so a null version falls to the
        // else branch and throws. Each new version needs its own branch here.
        if (XpathVersion.SIMPLE_XPATH_1_0.equals(version)) {
            matcher = SimpleJdkXPath10Matcher.getInstance();
        }
        else {
            throw new IllegalArgumentException(LOC +
                    ": " + "unsupported " + version);
        }
        return matcher;
    }
}
