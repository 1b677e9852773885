package com.braberix.dsl.common;

public class GearNameValidator {
  /**
   * Validates the Gear name.
   *   
   * @param gearKind the kind of the gear, used in the error message.
   * @param gearName the name of the gear to validate.
   * 
   * @exception IllegalArgumentException if name is not valid.
   */
  public static void validateName(String gearKind, String gearName) {
    boolean valid = false; 
    // A null or empty name is invalid.
    if (gearName != null && gearName.length() > 0) {
      // Character.isLetter also accepts non-ASCII letters. For example, "a_1" is valid, while "1a"
      // and "_a" are not.
      if (Character.isLetter(gearName.charAt(0))) {
        valid = true;   
        for (int i=1; i<gearName.length(); i++) {
          char ch = gearName.charAt(i);
          if (!Character.isLetter(ch) && !Character.isDigit(ch) && '_'!=ch) {
            valid = false;
            break;   
          }
        }
      }
    }
    if (!valid) {
      throw new IllegalArgumentException(
          "Invalid " + gearKind + " name '" + gearName + "'." +
          " Name must start with a letter" +
          " followed by zero or more letters, digits, or underscore character");    
    }
  }
}
