/*
 * Makes any Spinner set as the indeterminate drawable animate at once, because a Spinner only
 * changes while its animator runs. Other drawables are passed through untouched.
 */
package app.com.gradientview.custom.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.spinner.Spinner;

/**
 * A progress bar whose indeterminate drawable is a spinner, started as soon as it is set.
 */
public class DiscoVideoMaker_SpinKitView extends ProgressBar {
    public DiscoVideoMaker_SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indeterminate from the start, so the bar shows its drawable rather than a progress
        // level.
        setIndeterminate(true);
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        super.setIndeterminateDrawable(drawable);
        if (drawable instanceof Spinner) {
            ((Spinner) drawable).start();
        }
    }
}
