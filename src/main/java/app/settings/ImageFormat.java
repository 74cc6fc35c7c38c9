/*
 * Lists two image formats, each carrying a file extension with its leading dot, returned by
 * getExtension.
 */
package app.settings;

public enum ImageFormat {
    PNG(".png"),
    JPG(".jpg");

    private final String extension;

    ImageFormat(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
