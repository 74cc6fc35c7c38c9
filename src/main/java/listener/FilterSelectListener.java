/*
 * Callback for a filter list row, given both its position and its filter.
 */
package listener;

import gl.GlFilter;

/**
 * Told which entry of a filter list was picked.
 */
public interface FilterSelectListener {
    void onFilterSelected(int position, GlFilter filter);
}
