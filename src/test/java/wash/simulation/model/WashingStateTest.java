/*
 * Each test drives a fresh WashingState by switching actuators and calling simulate with chosen
 * seconds, then checks the sensors against the rates in simulate.
 */
package wash.simulation.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Rules of the simulated machine: water, failures, temperature, the relay and listeners. */
class WashingStateTest {
  private final WashingState state = new WashingState(50);

  @Test
  void waterFillsAndDrainsThenOverflowSwitchesEverythingOff() {
    state.lock(true);
    state.fill(true);
    // 100 s at 0.1 l/s gives 10 l, and the lock comes first so this water is no door leak.
    state.simulate(100);
    assertEquals(10, state.getWaterLevel(), 1e-9);
    state.fill(false);
    state.drain(true);
    // Draining at 0.2 l/s would remove 20 l, but the level is clamped at 0.
    state.simulate(100);
    assertEquals(0, state.getWaterLevel());
    assertNull(state.getFailureMode());

    state.drain(false);
    state.fill(true);
    state.heat(true);
    state.setSpinMode(2);
    // 201 s take the level to 20.1 l, just over the 20 l limit.
    state.simulate(201);
    assertEquals("overflow", state.getFailureMode());
    assertFalse(state.isFilling() || state.isHeating() || state.isDraining());
    assertEquals(1, state.getSpinMode());
    double time = state.getTime();
    state.simulate(10);
    assertEquals(time, state.getTime());
  }

  @Test
  void waterInAnUnlockedMachineLeaks() {
    state.fill(true);
    state.simulate(1);
    assertEquals("door leak", state.getFailureMode());
  }

  @Test
  void temperatureRisesWhileHeatingAndElseFallsTowardTwenty() {
    state.heat(true);
    state.simulate(100);
    assertEquals(30, state.getTemperature(), 1e-9);
    state.heat(false);
    // Cooling moves 0.001 × (20 − 30) × 10 = −0.1 °C.
    state.simulate(10);
    assertEquals(29.9, state.getTemperature(), 1e-9);
  }

  @Test
  void relayActivationsTooCloseTogetherDamageTheRelay() {
    state.heat(true);
    assertEquals(-1, state.getRelayInterval());
    state.simulate(30);
    state.heat(false);
    // This second off-to-on switch comes 30 s after the first, not under 10 s.
    state.heat(true);
    assertEquals(30, state.getRelayInterval());
    assertFalse(state.isRelayDamaged());

    state.heat(false);
    state.simulate(5);
    // Only 5 s since the last activation, so the relay is damaged and heating is forced off.
    state.heat(true);
    assertEquals(5, state.getRelayInterval());
    assertTrue(state.isRelayDamaged());
    assertFalse(state.isHeating());
  }

  @Test
  void listenersAreCalledAtOnceThenOnChangesInOrder() {
    List<String> calls = new ArrayList<>();
    state.addSwingListener(state::getSpinMode, mode -> calls.add("a" + mode));
    state.addSwingListener(state::getSpinMode, mode -> calls.add("b" + mode));
    // Setting the mode it already has, and filling, leave the spin mode unchanged, so only the
    // switch to 3 calls the listeners, in the order they were added.
    state.setSpinMode(1);
    state.fill(true);
    state.setSpinMode(3);
    assertEquals(List.of("a1", "b1", "a3", "b3"), calls);
  }
}
