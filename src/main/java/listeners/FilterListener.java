/*
 * Callback receiving a colour filter's row position as its type.
 */
package listeners;

/**
 * The colour filter list's call: a filter picked.
 */
public interface FilterListener {
    void onFilterSelected(int filterType);
}
