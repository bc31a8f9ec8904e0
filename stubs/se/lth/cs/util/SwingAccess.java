// Stand-in for the maker's utility library se.lth.cs.util, which no registry serves.
package se.lth.cs.util;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

/** Font helpers for Swing views. */
public class SwingAccess {
  /** Returns the font with the given letter tracking. */
  public static Font fontWithTracking(Font font, double tracking) {
    return font.deriveFont(Map.of(TextAttribute.TRACKING, tracking));
  }
}
