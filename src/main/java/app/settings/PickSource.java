/*
 * Enumerates three pick sources, each paired with a private int code from 0 to 2.
 */
package app.settings;

public enum PickSource {
    CAMERA(0),
    GALLERY(1),
    CAMERA_AND_GALLERY(2);

    private final int source;

    PickSource(int source) {
        this.source = source;
    }
}
