/*
 * Click handler bound to one row position, passed on as the picked filter.
 */
package listeners;

import android.view.View;

/**
 * A click on a colour filter row: picks the row's filter.
 */
public class FilterClickListener implements View.OnClickListener {
    private final FilterListener listener;
    private final int position;

    /**
     * The position is fixed for this listener, so a reused row needs a new listener.
     */
    public FilterClickListener(FilterListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        listener.onFilterSelected(position);
    }
}
