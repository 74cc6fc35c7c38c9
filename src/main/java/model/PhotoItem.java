/*
 * Holds one saved photo's path and whether it is selected in the list.
 */
package model;

/**
 * A saved photo in My Creations: its path and whether it is selected.
 */
public class PhotoItem {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
