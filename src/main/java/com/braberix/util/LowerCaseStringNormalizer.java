package com.braberix.util;

import java.util.Locale;

/**
 * A {@link StringNormalizer} that lower-cases strings, so they compare without regard to case.
 * Stateless: one shared instance is handed out by {@link #getNormalizer()}.
 */
public class LowerCaseStringNormalizer implements StringNormalizer {

  private static final StringNormalizer INSTANCE = new LowerCaseStringNormalizer();

  public static StringNormalizer getNormalizer() {
    return INSTANCE;
  }

  private LowerCaseStringNormalizer() {
  }

  @Override
  public String normalize(String s) {
    return (s == null) ? null : s.toLowerCase(Locale.ROOT);
  }
}
