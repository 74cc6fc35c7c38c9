/*
 * Loads the native library "secrets" on class initialization and exposes its native getKeyEnc,
 * string in and string out; Companion has no behaviour.
 */
package app.com.balint.discolightvideomaker;

public final class Secrets {
    static {
        System.loadLibrary("secrets");
    }

    public final native String getKeyEnc(String key);

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
