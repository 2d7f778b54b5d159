/*
 * Holds a SchedulerConfig's value: a clock plus per-priority config values, both of which must be
 * non-null at construction. equals accepts any SchedulerConfig with an equal clock and equal
 * values, not only this class. hashCode mixes the same two fields, so equal configs hash alike.
 */
package scheduling;

import java.util.Map;

import priority.Priority;
import time.Clock;

final class AutoValueSchedulerConfig extends SchedulerConfig {
  private final Clock clock;
  private final Map<Priority, SchedulerConfig.ConfigValue> values;

  AutoValueSchedulerConfig(final Clock clock, final Map<Priority, SchedulerConfig.ConfigValue> values) {
    if (clock == null) {
      throw new NullPointerException("Null clock");
    }
    this.clock = clock;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
  }

  @Override
  Clock getClock() {
    return clock;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SchedulerConfig) {
      SchedulerConfig that = (SchedulerConfig) o;
      return (this.clock.equals(that.getClock()))
           && (this.values.equals(that.getValues()));
    }
    return false;
  }

  @Override
  Map<Priority, SchedulerConfig.ConfigValue> getValues() {
    return values;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Multiplying by 1000003 and then xoring combines the two field hashes in order, so swapping
    // clock and values would give a different hash.
    h *= 1000003;
    h ^= clock.hashCode();
    h *= 1000003;
    h ^= values.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SchedulerConfig{"
         + "clock=" + clock + ", "
         + "values=" + values
        + "}";
  }

}
