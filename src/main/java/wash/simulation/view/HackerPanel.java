/*
 * Provides a hidden debug panel for the washing simulation. Toggle buttons drive the machine state
 * directly (heat, fill, drain, lock and four spin modes). A row of step labels shows the
 * supervisor's current program, with progress filling each label. Heating steps get relay-interval
 * indicators, and the speedup factor is painted in the corner. All updates come through
 * getter/consumer pairs registered with state.addSwingListener. onCurrentProgramChanged builds
 * stepLabels and relayLabels; until it runs, stepLabels is null and relayLabels is empty, so step,
 * progress and relay updates do nothing. A global key dispatcher toggles visibility with H and
 * prints the supervisor's status report with S.
 */
package wash.simulation.view;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import se.lth.cs.util.GraphicsSettings;
import se.lth.cs.util.SwingAccess;

import wash.simulation.model.ProgramStep;
import wash.simulation.model.WashingState;
import wash.simulation.model.WashingSupervisor;

public class HackerPanel extends JPanel {
  public static final Rectangle SIZE = new Rectangle(500, 100);

  private final ButtonGroup buttonGroup = new ButtonGroup();
  private final JPanel programStateBox = new JPanel(new GridBagLayout());
  private final JLabel relayPeriodLabel = new JLabel("  seconds between relay activations", SwingConstants.LEFT);
  /**
   * Built once from state.speed in the constructor, so a later speed change is not reflected in
   * the painted text.
   */
  private final String rateString;
  private final List<JLabel> relayLabels = new ArrayList<>();

  private static final Font PROGRESS_FONT =
    SwingAccess.fontWithTracking(new Font("SansSerif", Font.BOLD, 10), 0.06);

  private final WashingState state;
  private final WashingSupervisor supervisor;
  /**
   * steps, stepLabels and relayLabels are replaced together on each program change, and
   * currentStep indexes all three.
   */
  private ProgramStep[] steps;
  private ProgressLabel[] stepLabels;
  private int currentStep;

  public HackerPanel(WashingState state, WashingSupervisor supervisor) {
    super(new BorderLayout());
    this.state = state;
    this.supervisor = supervisor;
    setBackground(Color.BLACK);
    setBorder(new CompoundBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY),
                                 new MatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY)));

    rateString = "speedup: " + state.speed + "x";

    programStateBox.setOpaque(false);
    add(programStateBox, BorderLayout.NORTH);

    JPanel buttonsPanel = new JPanel(new GridLayout(2, 4));
    AbstractButton heatButton = createOnOffButton("Heat", state::heat, state::isHeating);
    // Only the heat button gets this extra enable rule, on top of the failure-mode rule added in
    // createOnOffButton.
    state.addSwingListener(
        state::isRelayDamaged, /* disable the heat button while the relay is damaged */
        (damaged) -> heatButton.setEnabled(!damaged));
    buttonsPanel.add(heatButton);
    buttonsPanel.add(createOnOffButton("Fill", state::fill, state::isFilling));
    buttonsPanel.add(createOnOffButton("Drain", state::drain, state::isDraining));
    buttonsPanel.add(createOnOffButton("Lock", state::lock, state::isLocked));
    // spin modes: 1 = off, 2 = left, 3 = right, 4 = fast
    buttonsPanel.add(createRadioButton("Spin OFF", 1, true));
    buttonsPanel.add(createRadioButton("Spin LEFT", 2, false));
    buttonsPanel.add(createRadioButton("Spin RIGHT", 3, false));
    buttonsPanel.add(createRadioButton("Spin FAST", 4, false));
    add(buttonsPanel, BorderLayout.CENTER);

    // Starts hidden; pressing H anywhere in the window shows it.
    setVisible(false);
    setOpaque(true);

    state.addSwingListener(supervisor::getCurrentProgram, this::onCurrentProgramChanged);
    state.addSwingListener(supervisor::getCurrentStep, this::onCurrentStepChanged);
    state.addSwingListener(supervisor::getProgressWithinStep, this::onProgressWithinStep);
    state.addSwingListener(state::getRelayInterval, this::onNewRelayInterval);

    // Registered with the global focus manager, so H and S work whichever component has focus.
    // Returning true consumes the key press so the focused component never sees it.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
        new KeyEventDispatcher() {
          @Override
          public boolean dispatchKeyEvent(KeyEvent e) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
              switch (e.getKeyCode()) {
                case KeyEvent.VK_H -> {
                  setVisible(!isVisible());
                  return true;
                }
                case KeyEvent.VK_S -> {
                  System.err.println(supervisor.getStatusReport());
                  return true;
                }
                default -> {
                }
              }
            }
            return false;
          }
        });
  }

  private AbstractButton createOnOffButton(String label,
                                           Consumer<Boolean> setter,
                                           BooleanSupplier getter) {
    JToggleButton res = new JToggleButton(label);
    res.setFocusPainted(false);
    // Pushes the user's click into the state, while the listener below pulls state changes back
    // into the button, so the two stay in sync in both directions.
    res.addActionListener(e -> setter.accept(res.isSelected()));
    state.addSwingListener(getter::getAsBoolean, res::setSelected);
    // Disabled whenever any failure mode is set, and enabled again when it clears.
    state.addSwingListener(() -> state.getFailureMode() == null, res::setEnabled);
    return res;
  }

  private AbstractButton createRadioButton(String label, int mode, boolean selected) {
    JToggleButton res = new JToggleButton(label, selected);
    res.setFocusPainted(false);
    res.addActionListener(e -> state.setSpinMode(mode));
    // Selection follows the state's spin mode rather than only the click, and the ButtonGroup
    // keeps at most one spin button selected.
    state.addSwingListener(() -> state.getSpinMode() == mode, res::setSelected);
    state.addSwingListener(() -> state.getFailureMode() == null, res::setEnabled);
    buttonGroup.add(res);
    return res;
  }

  private void onCurrentProgramChanged(ProgramStep[] steps) {
    this.steps = steps;
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;

    // The box is rebuilt from scratch for each program.
    programStateBox.removeAll();
    c.weightx = 1.0;
    c.ipady = 4;
    c.gridy = 0;
    c.gridx = 0;
    c.insets = new Insets(1, 0, 0, 0);
    // With one or two steps, empty filler labels of weight 1 on both sides centre the row instead
    // of stretching the labels. Here the step labels get weight 0, and the first one gets 10
    // pixels of extra width.
    if (steps.length <= 2) {
      programStateBox.add(new JLabel(), c);
      c.gridx++;
      c.weightx = 0.0;
      c.ipadx = 10;
    }

    stepLabels = new ProgressLabel[steps.length];
    for (int i = 0; i < steps.length; i++) {
      stepLabels[i] = new ProgressLabel(steps[i].toMnemonic());
      programStateBox.add(stepLabels[i], c);
      c.gridx++;
      // After the first label, a 1-pixel left inset separates neighbours and the extra padding is
      // dropped.
      c.insets.left = 1;
      c.ipadx = 0;
    }
    if (steps.length <= 2) {
      c.weightx = 1.0;
      programStateBox.add(new JLabel(), c);
    }
    c.gridx = 0;
    c.gridy++;
    // Black on the black background keeps the caption invisible until onNewRelayInterval first
    // turns it light gray.
    relayPeriodLabel.setForeground(Color.BLACK);
    c.insets.left = 0;
    c.insets.bottom = 1;

    relayLabels.clear();
    boolean anyRelay = false;
    // Only heating steps get a relay indicator; the list is indexed by step, null where a step
    // does not heat.
    for (ProgramStep step : steps) {
      JLabel l = null;
      if (step.usesHeating()) {
        anyRelay = true;
        l = new JLabel("▪▪▪", SwingConstants.CENTER);
        l.setFont(WashingView.INDICATOR_FONT);
        l.setForeground(Color.GRAY);
        programStateBox.add(l, c);
        c.gridx++;
      }
      relayLabels.add(l);
    }

    if (anyRelay) {
      // The caption spans the columns left of the remaining width. For example, 5 steps with 2
      // heating steps gives gridx 2 and a width of 5 - 2 - 2 = 1.
      c.gridwidth = steps.length - c.gridx - 2;
      c.insets.left = c.insets.right = 0;
      c.ipadx = 0;
      c.weightx = 0.0;
      c.anchor = GridBagConstraints.WEST;
      programStateBox.add(relayPeriodLabel, c);
    } else {
      // A blank label keeps the second row's height when no step heats.
      programStateBox.add(new JLabel(" "), c);
    }
    // Needed after removeAll and add so the new labels are laid out and drawn.
    programStateBox.revalidate();
    programStateBox.repaint();

    // A new program starts at step 0, which also pulls the current progress into the first label.
    onCurrentStepChanged(0);
  }

  /**
   * Highlights the relay indicator of the new step, if that step heats. It then fetches the
   * progress at once, so the new label does not wait for the next progress change.
   */
  private void onCurrentStepChanged(int step) {
    currentStep = step;
    // highlight the relay indicator of the current step
    if (step < relayLabels.size() && relayLabels.get(step) != null) {
      if (!relayLabels.get(step).getForeground().equals(WashingView.INDICATOR_COLOR)) {
        relayLabels.get(step).setForeground(WashingView.INDICATOR_COLOR);
      }
    }
    if (stepLabels != null && currentStep < stepLabels.length) { // Update status
      onProgressWithinStep(supervisor.getProgressWithinStep());
    }
  }

  /**
   * A negative progress marks the current step as failed. For example, with 4 steps and
   * currentStep 1, labels 2 and 3 turn red as steps that will not run.
   */
  private void onProgressWithinStep(int progress) {
    if (stepLabels != null && currentStep < stepLabels.length) {
      stepLabels[currentStep].setProgress(progress);
      if (progress < 0) {
        for (int i = currentStep + 1; i < stepLabels.length; i++) {
          stepLabels[i].previousStepFailed();
        }
      }
    }
  }

  private void onNewRelayInterval(int interval) {
    // Only the current step's indicator is updated; negative intervals and non-heating steps are
    // ignored.
    if (interval >= 0 && currentStep < relayLabels.size() && relayLabels.get(currentStep) != null) {
      if (currentStep < steps.length) {
        int limit = steps[currentStep].relayIntervalLimit();
        JLabel lbl = relayLabels.get(currentStep);
        lbl.setText(Integer.toString(interval));
        // An interval below the step's limit is shown white on red. The label must be made opaque
        // for the red background to appear. For example, with limit 10, an interval of 7 is red
        // and 12 is green on black.
        boolean inDanger = interval < limit;
        lbl.setForeground(inDanger ? Color.WHITE : Color.GREEN);
        lbl.setBackground(inDanger ? Color.RED : Color.BLACK);
        lbl.setOpaque(inDanger);
        relayPeriodLabel.setForeground(Color.LIGHT_GRAY);
      }
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The speedup text is measured with fm, taken from g's current font.
    setFont(relayPeriodLabel.getFont());
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    FontMetrics fm = g.getFontMetrics();
    Rectangle2D r = fm.getStringBounds(rateString, g);
    // Right-aligns the text 10 pixels from the box's right edge, and sits it 2 pixels above the
    // bottom, allowing for the font's descent.
    int x = programStateBox.getX() + programStateBox.getWidth() - (int) r.getWidth() - 10;
    int y = programStateBox.getY() + programStateBox.getHeight() - fm.getDescent() - 2;
    g.setColor(Color.LIGHT_GRAY);
    g.drawString(rateString, x, y);
  }

  /**
   * A step label with three looks: failed (progress below 0, white on red), done (100 or more,
   * black on green), or partly filled from the left in proportion to progress.
   */
  private class ProgressLabel extends JLabel {
    private int progress = 0;
    private Rectangle bounds = new Rectangle();
    private BufferedImage completedBuffer, remainingBuffer;

    private ProgressLabel(String s) {
      super(s, SwingConstants.CENTER);
      setFont(PROGRESS_FONT);
      setForeground(Color.GRAY);
      setBackground(Color.BLACK);
    }

    private int progressToX(int progress) {
      // For example, a width of 80 at progress 25 gives 20. Negative progress is clamped to 0.
      return Math.max(progress * this.bounds.width / 100, 0);
    }

    private void previousStepFailed() {
      this.setForeground(Color.RED);
    }

    /**
     * Repaints only the strip between the old and new fill edges. For example, at width 80, going
     * from 25 to 30 repaints x 20 to 24.
     */
    public void setProgress(int progress) {
      int old = this.progress;
      this.progress = progress;
      if (progress < 0) {
        this.setForeground(Color.WHITE);
        this.setBackground(Color.RED);
        this.setOpaque(true);
      } else if (progress >= 100) {
        this.setForeground(Color.BLACK);
        this.setBackground(Color.GREEN);
        this.setOpaque(true);
      } else {
        if (!this.getForeground().equals(WashingView.INDICATOR_COLOR)) {
          this.setForeground(WashingView.INDICATOR_COLOR);
        }
        this.getBounds(bounds);
        int oldX = progressToX(old);
        int newX = progressToX(progress);
        if (oldX != newX) {
          this.repaint(Math.min(oldX, newX), 0, Math.abs(newX - oldX), bounds.height);
        }
      }
    }

    @Override
    public void paintComponent(Graphics graphics) {
      this.getBounds(bounds);
      if (progress > 0 && progress < 100) {
        // On pixel-doubled displays the buffers are twice the label size and their graphics are
        // scaled by 2, so the text stays sharp.
        int w = GraphicsSettings.PIXEL_DOUBLE_DISPLAY_DETECTED ? 2 * bounds.width : bounds.width;
        int h = GraphicsSettings.PIXEL_DOUBLE_DISPLAY_DETECTED ? 2 * bounds.height : bounds.height;

        // Buffers are rebuilt only when the size changes, so repainting during progress just blits
        // the cached images.
        if (completedBuffer == null ||
            completedBuffer.getWidth() != w ||
            completedBuffer.getHeight() != h) {
          completedBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB_PRE);
          remainingBuffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB_PRE);
          Graphics2D g1 = completedBuffer.createGraphics();
          if (GraphicsSettings.PIXEL_DOUBLE_DISPLAY_DETECTED) {
            g1.scale(2, 2);
          }
          g1.setColor(WashingView.INDICATOR_COLOR);
          g1.fillRect(0, 0, bounds.width, bounds.height);
          // The XOR composite clears pixels where the text overlaps the opaque fill. The glyphs
          // become holes that drawImage fills with the background colour.
          g1.setComposite(AlphaComposite.getInstance(AlphaComposite.XOR));
          super.paintComponent(g1);
          g1.dispose();

          Graphics2D g2 = remainingBuffer.createGraphics();
          if (GraphicsSettings.PIXEL_DOUBLE_DISPLAY_DETECTED) {
            g2.scale(2, 2);
          }
          super.paintComponent(g2);
          g2.dispose();
        }
        int x = progressToX(progress);
        // The left part up to the fill edge comes from the filled image, and the rest from the
        // plain rendering.
        graphics.setClip(0, 0, x, bounds.height);
        graphics.drawImage(completedBuffer, 0, 0, bounds.width, bounds.height, this.getBackground(), null);
        graphics.setClip(x, 0, bounds.width - x, bounds.height);
        graphics.drawImage(remainingBuffer, 0, 0, bounds.width, bounds.height, this.getBackground(), null);
      } else {
        // Progress 0, 100 or more, or below 0 is drawn as an ordinary label, with the colours set
        // in setProgress.
        super.paintComponent(graphics);
      }
    }
  }
}
