/*
 * Collects keyframe fractions and values for each property, then build turns each set into a
 * keyframe PropertyValuesHolder. All holders go into one ObjectAnimator on the target, which
 * shares one duration, repeat count and interpolator. Defaults are infinite repeat, 2000 ms and a
 * start offset of 0. setIntValues always targets Spinner.ALPHA and setFloatValues always targets
 * Spinner.SCALE.
 */
package app.spinner;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.animation.Interpolator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class KeyframeAnimatorBuilder {
  private Spinner target;
  private int repeatCount;
  private long duration;
  private Interpolator interpolator;
  /**
   * Keyed by property name, so values supplied again for the same property replace the earlier
   * set.
   */
  private Map<String, Keyframes> valueHolders;
  /**
   * Index of the keyframe that build shifts to time zero; the constructor sets it to 0.
   */
  private int startOffset;

  class Keyframes<T> {
    float[] fractions;
    Property property;
    T[] values;

    public Keyframes(float[] fractions, Property property, T[] values) {
      this.fractions = fractions;
      this.property = property;
      this.values = values;
    }
  }

  class IntKeyframes extends Keyframes<Integer> {

    public IntKeyframes(float[] fractions, Property property, Integer[] values) {
      super(fractions, property, values);
    }
  }

  class FloatKeyframes extends Keyframes<Float> {

    public FloatKeyframes(float[] fractions, Property property, Float[] values) {
      super(fractions, property, values);
    }
  }

  public KeyframeAnimatorBuilder(Spinner target) {
    this.target = target;
    repeatCount = ValueAnimator.INFINITE;
    duration = 2000L;
    startOffset = 0;
    valueHolders = new HashMap<>();
  }

  /**
   * Each keyframe needs exactly one fraction; a mismatch throws IllegalStateException before
   * anything is stored.
   */
  private void checkLengths(int fractionsLength, int valuesLength) {
    if (fractionsLength != valuesLength) {
      throw new IllegalStateException(
          String.format(Locale.getDefault(), "The fractions."
              + "length must equal values."
              + "length, fraction.length[%d], values.length[%d]", fractionsLength,
              valuesLength));
    }
  }

  private void putFloatValues(float[] fractions, Property property, Float[] values) {
    checkLengths(fractions.length, values.length);
    valueHolders.put(property.getName(), new FloatKeyframes(fractions, property, values));
  }

  private void putIntValues(float[] fractions, Property property, Integer[] values) {
    checkLengths(fractions.length, values.length);
    valueHolders.put(property.getName(), new IntKeyframes(fractions, property, values));
  }


  public ObjectAnimator build() {
    PropertyValuesHolder[] holders = new PropertyValuesHolder[valueHolders.size()];
    int holderIndex = 0;
    for (Map.Entry<String, Keyframes> entry : valueHolders.entrySet()) {
      Keyframes keyframes = entry.getValue();
      // Create keyframes with the correct values
      Keyframe[] frames = new Keyframe[keyframes.fractions.length];

      // Shifts every fraction so the keyframe at startOffset lands at time zero; with offset 0 and
      // a first fraction of 0, the fractions stay unchanged.
      int startIndex = startOffset;
      float offset = keyframes.fractions[startIndex];
      // Runs values.length times, filling frames 0 to n-1; frames has the same length because
      // checkLengths enforced it.
      for (int i = startIndex; i < (startOffset + keyframes.values.length); i++) {
        int index = i - startOffset;
        // The modulo wraps the index back to the first values once i passes the end.
        int valIndex = i % keyframes.values.length;

        float fraction = keyframes.fractions[valIndex] - offset;
        // A fraction earlier than the offset wraps by adding the last fraction, e.g. offset 0.4
        // and fraction 0.0 give -0.4 + 1.0 = 0.6.
        if (fraction < 0) {
          fraction += keyframes.fractions[keyframes.fractions.length - 1];
        }

        // The runtime subclass chooses the Keyframe type, because the generic values are stored
        // boxed.
        if (keyframes instanceof IntKeyframes) {
          frames[index] = Keyframe.ofInt(fraction, (Integer) keyframes.values[valIndex]);
        } else if (keyframes instanceof FloatKeyframes) {
          frames[index] = Keyframe.ofFloat(fraction, (Float) keyframes.values[valIndex]);
        } else {
          frames[index] = Keyframe.ofObject(fraction, keyframes.values[valIndex]);
        }
      }

      holders[holderIndex++] = PropertyValuesHolder.ofKeyframe(keyframes.property, frames);
    }

    // A null interpolator makes ValueAnimator fall back to linear timing.
    final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, holders);
    animator.setDuration(duration);
    animator.setRepeatCount(repeatCount);
    animator.setInterpolator(interpolator);
    return animator;
  }

  public KeyframeAnimatorBuilder setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Replaces any earlier interpolator with one that PathInterpolators builds from the given
   * points.
   */
  public KeyframeAnimatorBuilder setPath(float... controlPoints) {
    this.setInterpolator(PathInterpolators.create(controlPoints));
    return this;
  }

  public KeyframeAnimatorBuilder setInterpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
    return this;
  }

  public KeyframeAnimatorBuilder setIntValues(float[] fractions, Integer... values) {
    putIntValues(fractions, Spinner.ALPHA, values);
    return this;
  }

  public KeyframeAnimatorBuilder setFloatValues(float[] fractions, Float... values) {
    putFloatValues(fractions, Spinner.SCALE, values);
    return this;
  }

}
