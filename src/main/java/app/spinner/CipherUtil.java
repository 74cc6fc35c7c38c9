/*
 * decrypt throws UnsupportedOperationException whatever its arguments, so every caller must catch
 * it and keep the shader it already has.
 */
package app.spinner;

/**
 * The filters' shader texts are encrypted, with a key the app's native library holds. That library
 * is not part of this build, so decrypting refuses and each filter keeps its default shader.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        throw new UnsupportedOperationException("the shader key is not available in this build");
    }
}
