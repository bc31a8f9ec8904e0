/*
 * Drives a WashingState with simulate calls and reads how WashingSupervisor, whose time listener
 * runs inside each state change, advances, completes and fails steps; the helpers set up washing
 * conditions by hand.
 */
package wash.simulation.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The supervisor's step rules, failures and report. */
class WashingSupervisorTest {
  private final WashingState state = new WashingState(50);
  private final WashingSupervisor supervisor = new WashingSupervisor(state);

  /** Locked, 10 l of water and spinning left: all a washing step needs besides its heat. */
  private void prepareWash() {
    state.lock(true);
    state.fill(true);
    // 100 s of filling at 0.1 l/s reach the 10 l a washing step needs.
    state.simulate(100);
    state.fill(false);
    state.setSpinMode(2);
  }

  /** Keeps the water between 59 and 61 °C, relay switches far apart, until the step is done. */
  private void holdSixtyDegreesUntilDone() {
    // Heating at 0.1 °C/s crosses from 59 to 61 in about 20 s and cooling at about 0.04 °C/s takes
    // about 50 s back, so activations stay far over 10 s apart and the water within 2 °C of 60.
    while (supervisor.getProgressWithinStep() < 100) {
      if (state.getTemperature() < 59) {
        state.heat(true);
      } else if (state.getTemperature() > 61) {
        state.heat(false);
      }
      state.simulate(1);
    }
  }

  @Test
  void socksProgramRunsFromFirstStepToLast() {
    supervisor.startProgram(new ProgramStep[] { ProgramStep.WASH_60, ProgramStep.RINSE, ProgramStep.SPIN });
    prepareWash();
    holdSixtyDegreesUntilDone();
    // 100 s of filling, 380 s of heating to 58 °C, then the step takes 30 minutes.
    assertEquals(100 + 380 + 1800, state.getTime(), 2);
    // A step that just reached 100 stays current until the next update.
    assertEquals(0, supervisor.getCurrentStep());
    state.heat(false);
    state.simulate(1);
    assertEquals(1, supervisor.getCurrentStep());
    assertEquals(0, supervisor.getProgressWithinStep());

    // RINSE lasts 5 minutes, so 150 of its 300 s are 50 percent.
    state.simulate(150);
    assertEquals(50, supervisor.getProgressWithinStep());
    state.simulate(150);
    state.simulate(1);
    assertEquals(2, supervisor.getCurrentStep());
    state.drain(true);
    state.setSpinMode(4);
    // 60 s drain up to 12 l, emptying the drum; conditions are checked after the whole time step,
    // so these 60 s already count toward SPIN.
    state.simulate(60);
    state.simulate(300);
    state.simulate(1);
    assertEquals(2, supervisor.getCurrentStep());
    // SPIN is the last step, so it stays current at 100.
    assertEquals(100, supervisor.getProgressWithinStep());
  }

  @Test
  void heatingStepCountsOnlyNearItsTemperature() {
    supervisor.startProgram(new ProgramStep[] { ProgramStep.WASH_40 });
    prepareWash();
    state.heat(true);
    // 170 s of heating from 20 °C reach 37 °C, over 2 below 40; 18 s more reach 38.8 °C and add 18
    // of 1800 s, 1 percent.
    state.simulate(170);
    assertEquals(0, supervisor.getProgressWithinStep());
    state.simulate(18);
    assertEquals(1, supervisor.getProgressWithinStep());
  }

  @Test
  void stepFailsOnFailureModeAndOnRelayDamage() {
    supervisor.startProgram(new ProgramStep[] { ProgramStep.RINSE });
    state.fill(true);
    state.simulate(1);
    assertEquals(-1, supervisor.getProgressWithinStep());

    WashingState other = new WashingState(50);
    WashingSupervisor heating = new WashingSupervisor(other);
    heating.startProgram(new ProgramStep[] { ProgramStep.WASH_60 });
    other.heat(true);
    other.heat(false);
    // Three calls at one instant give a relay interval of 0 s and damage the relay; they leave the
    // time unchanged, so the supervisor sees it only at the simulate call.
    other.heat(true);
    other.simulate(1);
    assertEquals(-1, heating.getProgressWithinStep());
  }

  @Test
  void reportNamesStepProgressAndFailure() {
    supervisor.startProgram(new ProgramStep[] { ProgramStep.WASH_60, ProgramStep.RINSE });
    state.fill(true);
    state.simulate(1);
    String report = supervisor.getStatusReport();
    assertTrue(report.contains("W60 RINSE"), report);
    assertTrue(report.contains("step: W60, progress -1"), report);
    assertTrue(report.contains("door leak"), report);
  }
}
