/*
 * Builds a WashingView around a state at speed 200 and its supervisor, finds components by type
 * and text, and works them with clicks and key events while direct simulate calls move time in
 * place of the Swing timer. Assertions read the model, the hacker panel's labels and colours,
 * standard error and pixels painted into images.
 */
package wash.simulation.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import wash.simulation.model.ProgramStep;
import wash.simulation.model.WashingState;
import wash.simulation.model.WashingSupervisor;

/** The jobs of the window, driven through its buttons and keys as a user would. */
class WashingViewTest {
  private final WashingState state = new WashingState(200);
  private final WashingSupervisor supervisor = new WashingSupervisor(state);
  private WashingView view;
  private HackerPanel hacker;

  @BeforeEach
  void setUp() {
    // A fresh focus manager drops the key dispatchers of earlier tests' panels, which would take
    // H and S first.
    KeyboardFocusManager.setCurrentKeyboardFocusManager(null);
    view = new WashingView(state, supervisor);
    // The view adds one HackerPanel, so the first match is it.
    hacker = find(view, HackerPanel.class).get(0);
  }

  /**
   * Searches depth first; a match that is also a container is both collected and searched.
   */
  private static <T> List<T> find(Container parent, Class<T> type) {
    List<T> res = new ArrayList<>();
    for (Component c : parent.getComponents()) {
      if (type.isInstance(c)) {
        res.add(type.cast(c));
      }
      if (c instanceof Container) {
        res.addAll(find((Container) c, type));
      }
    }
    return res;
  }

  private AbstractButton button(String text) {
    // Matches the whole text; get throws when no button has it, which fails the test.
    return find(view, AbstractButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
  }

  private JLabel label(String text) {
    return find(hacker, JLabel.class).stream().filter(l -> l.getText().equals(text)).findFirst().get();
  }

  /** Presses a program button; the panel follows at the next timer tick. */
  private void choose(String program) {
    button(program).doClick(0);
    // Pressing the button changes no WashingState value, so a small time step fires the time
    // listeners that update the panel.
    state.simulate(0.1);
  }

  private void press(int key) {
    // Dispatching through the focus manager reaches its key dispatchers without the window having
    // focus.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
        new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
  }

  /** Locked, 10 l of water and spinning left, by hand. */
  private void prepareWash() {
    button("Lock").doClick(0);
    // 100 s at 0.1 l/s give 10 l; the second Fill click switches filling off again.
    button("Fill").doClick(0);
    state.simulate(100);
    button("Fill").doClick(0);
    button("Spin LEFT").doClick(0);
  }

  /** Works the Heat button to keep the water near 60 °C until the step reaches the progress. */
  private void heatUntil(int progress) {
    while (supervisor.getProgressWithinStep() < progress) {
      // Clicks only to switch the heater on below 59 °C or off above 61 °C, so relay activations
      // stay far apart.
      if (state.isHeating() ? state.getTemperature() > 61 : state.getTemperature() < 59) {
        button("Heat").doClick(0);
      }
      state.simulate(1);
    }
  }

  /** Heats for the seconds, then switches the heater off and on: one more relay activation. */
  private void reactivateRelayAfter(double seconds) {
    state.simulate(seconds);
    button("Heat").doClick(0);
    button("Heat").doClick(0);
  }

  @Test
  void hackerPanelShowsTheSpeedup() {
    hacker.setVisible(true);
    // The panel sits in no window, so its size and layout are set by hand before painting.
    hacker.setSize(HackerPanel.SIZE.getSize());
    hacker.doLayout();
    BufferedImage image = new BufferedImage(hacker.getWidth(), hacker.getHeight(), BufferedImage.TYPE_INT_RGB);
    // The first paint sets the caption's font on the panel, and the window paints again in it.
    hacker.paint(image.createGraphics());
    hacker.paint(image.createGraphics());

    // The text is right-aligned 10 px from the edge of the top box, below its border.
    Component box = hacker.getComponent(0);
    // Starting at the box's width lets the minimum find the leftmost lit pixel; rows start 2 px
    // down to skip the border.
    int left = box.getWidth();
    for (int y = box.getY() + 2; y < box.getY() + box.getHeight(); y++) {
      for (int x = 0; x < box.getWidth(); x++) {
        // Any pixel that is not black counts, ignoring the alpha byte.
        if ((image.getRGB(x, y) & 0xffffff) != 0) {
          left = Math.min(left, x);
        }
      }
    }
    int width = hacker.getFontMetrics(hacker.getFont()).stringWidth("speedup: 200x");
    assertEquals(box.getWidth() - 10 - width, left, 2);
  }

  @Test
  void programButtonGivesOneLabelPerStep() {
    choose("Socks 60°");
    List<String> texts = find(hacker, JLabel.class).stream().map(JLabel::getText).toList();
    // More labels follow the four compared here.
    assertEquals(List.of("W60", "RINSE", "SPIN", "▪▪▪"), texts.subList(0, 4));
    choose("Shirts 40°");
    texts = find(hacker, JLabel.class).stream().map(JLabel::getText).toList();
    // A second program replaces the step labels rather than adding to them.
    assertEquals(List.of("W40", "RINSE", "SPIN", "▪▪▪"), texts.subList(0, 4));
  }

  @Test
  void hShowsAndHidesThePanelAndSPrintsTheReport() {
    press(KeyEvent.VK_H);
    assertTrue(hacker.isVisible());
    press(KeyEvent.VK_H);
    assertFalse(hacker.isVisible());

    choose("Socks 60°");
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush puts the report into the buffer at once, and finally restores the stream even if
    // dispatch throws.
    System.setErr(new PrintStream(out, true));
    try {
      press(KeyEvent.VK_S);
    } finally {
      System.setErr(err);
    }
    // strip drops whitespace and line endings around the printed text.
    assertEquals(supervisor.getStatusReport(), out.toString().strip());
  }

  @Test
  void switchesDriveTheMachineAndFollowIt() {
    String[] names = { "Heat", "Fill", "Drain", "Lock" };
    List<BooleanSupplier> getters = List.of(state::isHeating, state::isFilling, state::isDraining, state::isLocked);
    List<Consumer<Boolean>> setters = List.of(state::heat, state::fill, state::drain, state::lock);
    for (int i = 0; i < names.length; i++) {
      button(names[i]).doClick(0);
      assertTrue(getters.get(i).getAsBoolean(), names[i]);
      setters.get(i).accept(false);
      // Switching the machine off directly must also unselect the button, so the buttons follow
      // the model as well as drive it.
      assertFalse(button(names[i]).isSelected(), names[i]);
    }
  }

  @Test
  void spinButtonsSetOneModeAtATime() {
    button("Spin LEFT").doClick(0);
    assertEquals(2, state.getSpinMode());
    state.setSpinMode(4);
    // Selecting FAST through the model also deselects LEFT.
    assertTrue(button("Spin FAST").isSelected());
    assertFalse(button("Spin LEFT").isSelected());
  }

  @Test
  void stepLabelFillsAndTurnsGreenWhenDone() {
    choose("Socks 60°");
    prepareWash();
    heatUntil(50);
    assertEquals(WashingView.INDICATOR_COLOR, label("W60").getForeground());
    heatUntil(100);
    assertEquals(Color.GREEN, label("W60").getBackground());
    // The finished step moves to RINSE on this update.
    state.simulate(1);
    assertEquals(WashingView.INDICATOR_COLOR, label("RINSE").getForeground());
  }

  @Test
  void relayIndicatorWarnsUnderTheLimitAndDamageDisablesHeat() {
    choose("Socks 60°");
    AbstractButton heat = button("Heat");
    heat.doClick(0);
    reactivateRelayAfter(70);
    // The interval is 70 s, at or over WASH_60's limit of 60.
    assertEquals(Color.GREEN, label("70").getForeground());

    reactivateRelayAfter(30);
    // 30 s is under the limit of 60 but not under 10, so it warns while Heat stays enabled.
    assertEquals(Color.WHITE, label("30").getForeground());
    assertEquals(Color.RED, label("30").getBackground());
    assertTrue(heat.isEnabled());

    heat.doClick(0);
    // Off and on at once give 0 s, damaging the relay.
    heat.doClick(0);
    assertFalse(heat.isEnabled());
    assertFalse(state.isHeating());
  }

  @Test
  void relayIndicatorFollowsAHeatingStepThatDoesNotLead() {
    supervisor.startProgram(new ProgramStep[] { ProgramStep.RINSE, ProgramStep.WASH_60 });
    prepareWash();
    assertEquals(Color.GRAY, label("▪▪▪").getForeground());
    // 301 s exceed RINSE's 300 s, so it reaches 100 and the next time step, inside
    // reactivateRelayAfter, moves on to WASH_60.
    state.simulate(301);
    button("Heat").doClick(0);
    reactivateRelayAfter(70);
    assertEquals(Color.GREEN, label("70").getForeground());
  }

  @Test
  void failureDisablesControlsAndFailsTheStep() {
    choose("Socks 60°");
    // Filling an unlocked machine for 1 s is a door leak.
    button("Fill").doClick(0);
    state.simulate(1);
    for (String name : List.of("Heat", "Fill", "Drain", "Lock", "Spin OFF", "Spin LEFT", "Spin RIGHT", "Spin FAST")) {
      assertFalse(button(name).isEnabled(), name);
    }
    assertEquals(Color.RED, label("W60").getBackground());
    assertEquals(Color.RED, label("RINSE").getForeground());
    assertEquals(Color.RED, label("SPIN").getForeground());
  }

  /** Counts the drum's pixels of the colour in the given columns. */
  private int countPixels(Color color, int fromX, int toX) {
    // The drum is the BorderLayout's center component.
    Component drum = ((BorderLayout) view.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    // A width of 500 puts the 240 px drum's left edge at (500 − 240) / 2 = 130.
    drum.setSize(500, 420);
    BufferedImage image = new BufferedImage(500, 420, BufferedImage.TYPE_INT_RGB);
    drum.paint(image.createGraphics());
    int n = 0;
    for (int x = fromX; x < toX; x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  void drumShowsWaterAndSparklesGrowingWithProgress() {
    choose("Socks 60°");
    // The indicator text is drawn, but at 0 progress the sparkle count is 0.
    assertTrue(countPixels(WashingView.INDICATOR_COLOR, 0, 500) > 0);
    assertEquals(0, countPixels(Color.WHITE, 0, 500));
    prepareWash();
    // 10 of 20 litres fill half of the 240 px drum, whose left edge is at 130.
    assertEquals(120, countPixels(Color.BLUE, 131, 132));
    heatUntil(10);
    int few = countPixels(Color.WHITE, 0, 500);
    heatUntil(40);
    // With three steps, 10 percent draws 10 / 3 = 3 sparkles and 40 percent 40 / 3 = 13.
    assertTrue(few > 0 && countPixels(Color.WHITE, 0, 500) > few);
  }
}
