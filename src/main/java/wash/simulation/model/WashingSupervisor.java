package wash.simulation.model;

/** Follows the current program step by step against the machine and reports its progress. */
public class WashingSupervisor {
  private final WashingState state;
  private ProgramStep[] program = new ProgramStep[0];
  private int step;
  private int progress;
  private double stepTime;
  private double lastTime;

  public WashingSupervisor(WashingState state) {
    this.state = state;
    // Added before the view's listeners, so they read the progress of this time step.
    state.addSwingListener(state::getTime, this::onTime);
  }

  public void startProgram(ProgramStep[] program) {
    this.program = program;
    step = 0;
    progress = 0;
    stepTime = 0;
  }

  /** The current program; empty before any program starts. */
  public ProgramStep[] getCurrentProgram() {
    return program;
  }

  public int getCurrentStep() {
    return step;
  }

  /** Percent of the current step done, -1 once the step failed. */
  public int getProgressWithinStep() {
    return progress;
  }

  private void onTime(double time) {
    double dt = time - lastTime;
    lastTime = time;
    if (program.length == 0 || progress < 0) {
      return;
    }
    ProgramStep current = program[step];
    if (progress == 100) {
      // A finished step stays at 100 for one update, so listeners see it before the next starts.
      if (step < program.length - 1) {
        step++;
        progress = 0;
        stepTime = 0;
      }
    } else if (state.getFailureMode() != null || (current.usesHeating() && state.isRelayDamaged())) {
      progress = -1;
    } else if (conditionsHold(current)) {
      stepTime += dt;
      progress = (int) Math.min(100, 100 * stepTime / (current.minutes * 60));
    }
  }

  private boolean conditionsHold(ProgramStep s) {
    if (!state.isLocked()) {
      return false;
    }
    if (s == ProgramStep.SPIN) {
      return state.getWaterLevel() == 0 && state.getSpinMode() == 4;
    }
    return state.getWaterLevel() >= 10
        && (state.getSpinMode() == 2 || state.getSpinMode() == 3)
        && (!s.usesHeating() || Math.abs(state.getTemperature() - s.temperature) <= 2);
  }

  /** A few lines on the program, the step and the machine, printed by the hacker panel. */
  public String getStatusReport() {
    StringBuilder sb = new StringBuilder("program:");
    for (ProgramStep s : program) {
      sb.append(' ').append(s.toMnemonic());
    }
    if (program.length > 0) {
      sb.append("\nstep: ").append(program[step].toMnemonic()).append(", progress ").append(progress);
    }
    sb.append(String.format("\ntime: %.0f s, water: %.1f l, temperature: %.1f °C",
                            state.getTime(), state.getWaterLevel(), state.getTemperature()));
    sb.append("\non:");
    sb.append(state.isHeating() ? " heat" : "").append(state.isFilling() ? " fill" : "");
    sb.append(state.isDraining() ? " drain" : "").append(state.isLocked() ? " lock" : "");
    sb.append(", spin mode ").append(state.getSpinMode());
    sb.append("\nrelay interval: ").append(state.getRelayInterval()).append(" s")
      .append(state.isRelayDamaged() ? ", relay damaged" : "");
    sb.append("\nfailure: ").append(state.getFailureMode() == null ? "none" : state.getFailureMode());
    return sb.toString();
  }
}
