/*
 * Maps a SpinnerType to a new spinner instance, returning null for any type that has no case here.
 */
package app.spinner;

public class SpinnerFactory {
    public static Spinner create(SpinnerType spinnerType) {
        switch (spinnerType) {
            case CHASING_DOTS:
                return new ChasingDots();
            case THREE_BOUNCE:
                return new ThreeBounce();
        }

        return null;
    }
}
