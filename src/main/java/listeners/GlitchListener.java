/*
 * Callback for the effect list's touch events, keyed by effect id.
 */
package listeners;

/**
 * The effect list's calls: the first row (undo) touched, an effect held, and released.
 */
public interface GlitchListener {
    void onFirstItemTouch();

    void onEffectPressed(int effectId);

    void onEffectReleased(int effectId, float dx);
}
