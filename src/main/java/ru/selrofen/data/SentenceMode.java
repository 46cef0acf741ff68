/*
 * Maps the single-letter mode field of a sentence to a named mode, and toString gives its readable
 * description.
 */
package ru.selrofen.data;

public enum SentenceMode {

  VALID("A", "valid"), SIMULATOR("S", "simulator mode"), NOT_VALID("N", "not valid");

  private String key;
  private String desc;

  private SentenceMode(String key, String desc) {
    this.key = key;
    this.desc = desc;
  }

  public static SentenceMode parse(String text) {
    // Null or empty text gives null, as does any letter other than A, S or N. Matching ignores
    // case, so "s" gives SIMULATOR, but the whole text must match.
    if (text == null || text.length() < 1) {
      return null;
    }
    for (SentenceMode mode : SentenceMode.values()) {
      if (mode.key.equals(text.toUpperCase())) {
        return mode;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return desc;
  }
}
