// Stand-in for the maker's utility library se.lth.cs.util, which no registry serves.
package se.lth.cs.util;

import java.awt.GraphicsEnvironment;

/** Display facts the view adapts its drawing to. */
public class GraphicsSettings {
  /** True when the default screen scales by 2 or more, so buffers are drawn at double size. */
  public static final boolean PIXEL_DOUBLE_DISPLAY_DETECTED =
    !GraphicsEnvironment.isHeadless() &&
    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
        .getDefaultConfiguration().getDefaultTransform().getScaleX() >= 2;
}
