/*
 * Defines a step with an id and two final implementations: one carries text, and one is a deferred
 * step with an optional result plus action and onComplete functions. Both implement value-based
 * equals and hashCode over all their fields. Each has an extra constructor whose bit mask replaces
 * the id with a random UUID string. DeferStep can also copy itself while keeping selected fields
 * from the source.
 */
package unnamed;

import static java.util.Objects.requireNonNull;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.uuid.Uuid;

public interface Step {
  public String getId();

  final class NormalStep implements Step {
    public final String id;
    public final String text;

    // Generates a random id when the first bit of the mask is set
    public NormalStep(
        String id,
        String text,
        int mask,
        DefaultConstructorMarker marker) {
      // With mask 1, the given id is discarded and a fresh random UUID string is used. With mask
      // 0, the given id is kept and must be non-null. The marker is not read.
      this((mask & 1) != 0 ? Uuid.Companion.random().toString() : id, text);
    }

    public NormalStep(
        String id,
        String text) {
      // Both values are required; a null fails with the given message.
      this.id = requireNonNull(id, "id cannot be null");
      this.text = requireNonNull(text, "text cannot be null");
    }

    public final String getText() {
      return text;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof NormalStep)) {
        return false;
      }
      NormalStep other = (NormalStep) o;
      if (!Objects.equals(id, other.id)) {
        return false;
      }
      if (!Objects.equals(text, other.text)) {
        return false;
      }
      return true;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public int hashCode() {
      // Example: id "a" and text "b" give 97 * 31 + 98 = 3105.
      return id.hashCode() * 31 + text.hashCode();
    }

    @Override
    public String toString() {
      return "Normal(id=" + id + ", text=" + text + ")";
    }
  }

  final class DeferStep implements Step {
    public final String id;
    public final String result;
    public final Function1 action;
    public final Function1 onComplete;

    public DeferStep(
        String id,
        String result,
        Function1 action,
        Function1 onComplete) {
      this.id = requireNonNull(id, "id cannot be null");
      // result is the only field allowed to be null, and equals and hashCode both handle that
      // case.
      this.result = result;
      this.action = requireNonNull(action, "action cannot be null");
      this.onComplete = requireNonNull(onComplete, "onComplete cannot be null");
    }

    // Generates a random id when the first bit of the mask is set
    public DeferStep(
        String id,
        String result,
        Function1 action,
        Function1 onComplete,
        int mask,
        DefaultConstructorMarker marker) {
      // Only bit 1 of the mask is examined; any other bits are ignored.
      this((mask & 1) != 0 ? Uuid.Companion.random().toString() : id, result, action, onComplete);
    }

    // Each set bit of the mask keeps the corresponding value of the given step
    public static DeferStep copyWithDefaults(
        DeferStep step,
        String id,
        String result,
        Function1 action,
        Function1 onComplete,
        int mask,
        Object unused) {
      // Example: mask 5 (bits 1 and 4) keeps the source's id and action and takes result and
      // onComplete from the arguments. Mask 0 takes all four from the arguments, so id, action and
      // onComplete must then be non-null. The last parameter is not read.
      return step.copy(
          (mask & 1) != 0 ? step.id : id,
          (mask & 2) != 0 ? step.result : result,
          (mask & 4) != 0 ? step.action : action,
          (mask & 8) != 0 ? step.onComplete : onComplete);
    }

    public final DeferStep copy(
        String id,
        String result,
        Function1 action,
        Function1 onComplete) {
      return new DeferStep(id, result, action, onComplete);
    }

    public final String getResult() {
      return result;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof DeferStep)) {
        return false;
      }
      DeferStep other = (DeferStep) o;
      if (!Objects.equals(id, other.id)) {
        return false;
      }
      if (!Objects.equals(result, other.result)) {
        return false;
      }
      // Functions compare by their own equals, which is identity for objects that do not override
      // it.
      if (!Objects.equals(action, other.action)) {
        return false;
      }
      if (!Objects.equals(onComplete, other.onComplete)) {
        return false;
      }
      return true;
    }

    @Override
    public String getId() {
      return id;
    }

    @Override
    public int hashCode() {
      int hash = id.hashCode() * 31;
      // Folds the four hashes as ((id * 31 + result) * 31 + action) * 31 + onComplete, with a null
      // result counting as 0.
      return ((hash + (result == null ? 0 : result.hashCode())) * 31 + action.hashCode()) * 31
          + onComplete.hashCode();
    }

    @Override
    public String toString() {
      return "Defer(id=" + id + ", result=" + result + ", action=" + action + ", onComplete=" + onComplete + ")";
    }
  }
}
