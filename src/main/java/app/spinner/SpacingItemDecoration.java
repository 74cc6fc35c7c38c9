/*
 * RecyclerView decoration that puts the same pixel gap on all four sides of every item, so two
 * adjacent items end up twice the spacing apart.
 */
package app.spinner;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(Context context, int resId) {
        // Resolves the dimension resource to whole pixels before delegating to the other
        // constructor.
        this(context.getResources().getDimensionPixelSize(resId));
    }

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever offsets super set with the fixed spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
