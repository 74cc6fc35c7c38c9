/*
 * Null-tolerant checks on animator state, plus helpers that start, stop or poll a group of
 * spinners in one call. anyRunning returns at the first running spinner, so later spinners are not
 * checked.
 */
package app.spinner;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorUtils {
  public static boolean isRunning(ValueAnimator animator) {
    return animator != null && animator.isRunning();
  }
  public static boolean anyRunning(Spinner ...spinners) {
    for (Spinner s: spinners) {
      if (s.isRunning()) {
        return true;
      }
    }
    return false;
  }
  public static boolean isStarted(ValueAnimator animator) {
    return animator != null && animator.isStarted();
  }
  public static void startAnimator(Animator animator) {
    // Skips an animator that has already started, so calling this again does not restart one
    // midway through its run.
    if (animator != null && !animator.isStarted()) {
      animator.start();
    }
  }
  public static void startAll(Spinner ...spinners) {
    for (Spinner s: spinners) {
      s.start();
    }
  }
  public static void stopAll(Spinner ...spinners) {
    for (Spinner s: spinners) {
      s.stop();
    }
  }
}
