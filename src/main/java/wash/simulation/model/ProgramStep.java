package wash.simulation.model;

/** One step of a washing program, with the conditions the supervisor checks it against. */
public enum ProgramStep {
  WASH_40("W40", 40, 30, 60),
  WASH_60("W60", 60, 30, 60),
  RINSE("RINSE", 0, 5, 0),
  SPIN("SPIN", 0, 5, 0);

  private final String mnemonic;
  final int temperature;
  final int minutes;
  private final int relayIntervalLimit;

  ProgramStep(String mnemonic, int temperature, int minutes, int relayIntervalLimit) {
    this.mnemonic = mnemonic;
    this.temperature = temperature;
    this.minutes = minutes;
    this.relayIntervalLimit = relayIntervalLimit;
  }

  public String toMnemonic() {
    return mnemonic;
  }

  /** A step with a temperature heats the water to it. */
  public boolean usesHeating() {
    return temperature > 0;
  }

  /** Seconds between relay activations below which the relay indicator warns. */
  public int relayIntervalLimit() {
    return relayIntervalLimit;
  }
}
