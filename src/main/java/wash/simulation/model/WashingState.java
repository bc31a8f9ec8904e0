package wash.simulation.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The simulated machine: actuators set by hand, sensors advanced by simulate. All times are
 * simulated seconds.
 */
public class WashingState {
  public static final double MAX_WATER_LEVEL = 20;

  public final int speed;

  private boolean heating, filling, draining, locked;
  private int spinMode = 1;
  private double time;
  private double waterLevel;
  private double temperature = 20;
  private double lastActivation = Double.NaN;
  private int relayInterval = -1;
  private boolean relayDamaged;
  private String failureMode;
  private final List<Runnable> listeners = new ArrayList<>();

  public WashingState(int speed) {
    this.speed = speed;
  }

  public void heat(boolean on) {
    if (on && !heating) {
      // An off-to-on switch is a relay activation; two too close together damage the relay.
      if (!Double.isNaN(lastActivation)) {
        relayInterval = (int) (time - lastActivation);
        relayDamaged |= time - lastActivation < 10;
      }
      lastActivation = time;
    }
    heating = on && !relayDamaged;
    changed();
  }

  public void fill(boolean on) {
    filling = on;
    changed();
  }

  public void drain(boolean on) {
    draining = on;
    changed();
  }

  public void lock(boolean on) {
    locked = on;
    changed();
  }

  /** Spin modes: 1 off, 2 left, 3 right, 4 fast. */
  public void setSpinMode(int mode) {
    spinMode = mode;
    changed();
  }

  public boolean isHeating() {
    return heating;
  }

  public boolean isFilling() {
    return filling;
  }

  public boolean isDraining() {
    return draining;
  }

  public boolean isLocked() {
    return locked;
  }

  public int getSpinMode() {
    return spinMode;
  }

  public double getTime() {
    return time;
  }

  public double getWaterLevel() {
    return waterLevel;
  }

  public double getTemperature() {
    return temperature;
  }

  /** Whole seconds between the last two relay activations, -1 before the second one. */
  public int getRelayInterval() {
    return relayInterval;
  }

  public boolean isRelayDamaged() {
    return relayDamaged;
  }

  /** The failure's name, null while there is none. */
  public String getFailureMode() {
    return failureMode;
  }

  /** Advances the machine by the given seconds; a failed machine stands still. */
  public void simulate(double seconds) {
    if (failureMode == null) {
      time += seconds;
      if (filling) {
        waterLevel += 0.1 * seconds;
      }
      if (draining) {
        waterLevel = Math.max(0, waterLevel - 0.2 * seconds);
      }
      temperature += heating ? 0.1 * seconds : 0.001 * (20 - temperature) * seconds;
      if (waterLevel > MAX_WATER_LEVEL) {
        failureMode = "overflow";
      } else if (waterLevel > 0 && !locked) {
        failureMode = "door leak";
      }
      if (failureMode != null) {
        heating = filling = draining = false;
        spinMode = 1;
      }
    }
    changed();
  }

  /**
   * Calls the listener now with the getter's value, then after each later change whenever the
   * value differs from the last one passed.
   */
  public <T> void addSwingListener(Supplier<T> getter, Consumer<T> listener) {
    T first = getter.get();
    Object[] last = { first };
    listener.accept(first);
    listeners.add(() -> {
      T value = getter.get();
      if (!Objects.equals(value, last[0])) {
        last[0] = value;
        listener.accept(value);
      }
    });
  }

  private void changed() {
    for (Runnable r : listeners) {
      r.run();
    }
  }
}
