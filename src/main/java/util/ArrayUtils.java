package util;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Returns the argument, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
