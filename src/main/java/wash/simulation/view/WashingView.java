package wash.simulation.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import wash.simulation.model.ProgramStep;
import wash.simulation.model.WashingState;
import wash.simulation.model.WashingSupervisor;
import wash.simulation.view.autogen.SparkleData;

/**
 * The simulator window's content: a button per program, the drum with its indicators, and the
 * hidden hacker panel at the bottom.
 */
public class WashingView extends JPanel {
  public static final Font INDICATOR_FONT = new Font(Font.MONOSPACED, Font.BOLD, 14);
  public static final Color INDICATOR_COLOR = new Color(255, 176, 0);

  private static final int DRUM_SIZE = 240;
  private static final int DRUM_TOP = 40;

  /** A sparkle on the laundry, at (x, y) from the drum's corner. */
  public static class Sparkle {
    public final int x, y;

    public Sparkle(int x, int y) {
      this.x = x;
      this.y = y;
    }
  }

  private final WashingState state;
  private final WashingSupervisor supervisor;
  private Sparkle[] sparkles;

  public WashingView(WashingState state, WashingSupervisor supervisor) {
    super(new BorderLayout());
    this.state = state;
    this.supervisor = supervisor;

    JPanel programs = new JPanel();
    programs.add(createProgramButton("Socks 60°", SparkleData.SOCKS_SPARKLE,
                                     ProgramStep.WASH_60, ProgramStep.RINSE, ProgramStep.SPIN));
    programs.add(createProgramButton("Shirts 40°", SparkleData.SHIRT_SPARKLE,
                                     ProgramStep.WASH_40, ProgramStep.RINSE, ProgramStep.SPIN));
    add(programs, BorderLayout.NORTH);

    JPanel drum = new JPanel() {
      @Override
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintDrum(g, (getWidth() - DRUM_SIZE) / 2);
      }
    };
    drum.setBackground(Color.BLACK);
    // Tall enough that the drum stays in view when the hacker panel takes its strip.
    drum.setPreferredSize(new Dimension(HackerPanel.SIZE.width, 2 * DRUM_TOP + DRUM_SIZE + HackerPanel.SIZE.height));
    add(drum, BorderLayout.CENTER);

    HackerPanel hackerPanel = new HackerPanel(state, supervisor);
    hackerPanel.setPreferredSize(HackerPanel.SIZE.getSize());
    add(hackerPanel, BorderLayout.SOUTH);

    state.addSwingListener(state::getTime, time -> repaint());
  }

  private JButton createProgramButton(String label, Sparkle[] table, ProgramStep... program) {
    JButton res = new JButton(label);
    res.setFocusPainted(false);
    res.addActionListener(e -> {
      // A fresh array each time, so the hacker panel sees a new program even on a repeated press.
      supervisor.startProgram(program.clone());
      sparkles = table;
    });
    return res;
  }

  private void paintDrum(Graphics g, int left) {
    String indicators = String.format("%.1f °C  %.1f l", state.getTemperature(), state.getWaterLevel());
    if (state.getFailureMode() != null) {
      indicators += "  " + state.getFailureMode();
    }
    g.setFont(INDICATOR_FONT);
    g.setColor(INDICATOR_COLOR);
    g.drawString(indicators, left, DRUM_TOP - 12);

    int water = (int) (DRUM_SIZE * state.getWaterLevel() / WashingState.MAX_WATER_LEVEL);
    g.setColor(Color.BLUE);
    g.fillRect(left, DRUM_TOP + DRUM_SIZE - water, DRUM_SIZE, water);
    g.setColor(Color.GRAY);
    g.drawRect(left, DRUM_TOP, DRUM_SIZE, DRUM_SIZE);

    ProgramStep[] program = supervisor.getCurrentProgram();
    if (program.length > 0) {
      // Sparkles grow with the program's overall progress, one per percent.
      int n = (supervisor.getCurrentStep() * 100 + Math.max(supervisor.getProgressWithinStep(), 0))
              / program.length;
      g.setColor(Color.WHITE);
      for (int i = 0; i < n; i++) {
        int x = left + sparkles[i].x;
        int y = DRUM_TOP + sparkles[i].y;
        g.drawLine(x - 2, y, x + 2, y);
        g.drawLine(x, y - 2, x, y + 2);
      }
    }
  }

  /** Starts the simulator; the first argument is the speedup, 50 without one. */
  public static void main(String[] args) {
    int speed = args.length > 0 ? Integer.parseInt(args[0]) : 50;
    SwingUtilities.invokeLater(() -> {
      WashingState state = new WashingState(speed);
      WashingSupervisor supervisor = new WashingSupervisor(state);
      JFrame frame = new JFrame("Washing machine");
      frame.add(new WashingView(state, supervisor));
      frame.pack();
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
      new Timer(100, e -> state.simulate(speed / 10.0)).start();
    });
  }
}
