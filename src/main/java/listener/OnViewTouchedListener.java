package listener;

/**
 * Told that a view was touched; the editor's timeline keeps one.
 */
public interface OnViewTouchedListener {
}
