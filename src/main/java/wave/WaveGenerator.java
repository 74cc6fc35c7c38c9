/*
 * getSamples recomputes the 120-value buffer from the time since class load and returns a copy.
 * Both methods lock the class, so a reader never sees a half-written buffer.
 */
package wave;

/**
 * The moving wave the disco shaders read from their "wave" uniform: a 2 Hz beat shaping two sines
 * that travel along the buffer, moved on to the current time at each update.
 */
public final class WaveGenerator {
    private static final int SIZE = 120;
    private static final float[] samples = new float[SIZE];
    private static final long start = System.currentTimeMillis();

    private WaveGenerator() {
    }

    public static synchronized void update() {
        float t = (System.currentTimeMillis() - start) / 1000f;
        // |sin| repeats every half second, so beat swings from 0.5 to 1 twice a second; at t =
        // 0.25 s it is 1.
        float beat = 0.5f + 0.5f * (float) Math.abs(Math.sin(2 * Math.PI * t));
        for (int i = 0; i < SIZE; i++) {
            float x = i / (float) SIZE;
            samples[i] = beat * (0.6f * (float) Math.sin(2 * Math.PI * (3 * x + t))
                    + 0.4f * (float) Math.sin(2 * Math.PI * (7 * x - 1.5f * t)));
        }
    }

    /** The wave at the current time. */
    public static synchronized float[] getSamples() {
        update();
        return samples.clone();
    }
}
