/*
 * Holds one saved video's path, its duration text and whether it is selected.
 */
package model;

/**
 * A saved video in My Creations: its path, its "mm:ss" duration and whether it is selected.
 */
public class VideoItem {
    private String path;
    private String duration;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The duration is display text and is not parsed anywhere here.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
