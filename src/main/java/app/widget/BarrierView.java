package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintHelper;

import androidx.constraintlayout.core.widgets.Barrier;

/**
 * A hidden helper that hands its barrier type and gone-widget setting to a Barrier widget.
 */
public class BarrierView extends ConstraintHelper {
    private int type;
    private int effectiveType;
    private Barrier helper;

    public BarrierView(Context context) {
        super(context);
        // The barrier is never drawn, so the view starts out gone.
        super.setVisibility(View.GONE);
    }

    public BarrierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setVisibility(View.GONE);
    }

    /**
     * Reads the barrier attributes from XML and sets up the helper widget.
     *
     * @param attrs The XML attributes, may be null.
     */
    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        // Created before the attribute loop, because setType and setAllowsGoneWidget both write to
        // it.
        helper = new Barrier();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, BarrierStyleable.ATTRS_ALL);
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == BarrierStyleable.ATTRS_ALL_TYPE) {
                    setType(a.getInt(attr, 0));
                } else if (attr == BarrierStyleable.ATTRS_ALL_ALLOWS_GONE_WIDGETS) {
                    helper.setAllowsGoneWidget(a.getBoolean(attr, true));
                }
            }
            a.recycle();
        }
        mHelperWidget = helper;
        validateParams();
    }

    /**
     * Return the type of the Barrier.
     *
     * @return The type as it was set.
     */
    public int getType() {
        // Returns 5 or 6 as given, not the value resolved by layout direction.
        return type;
    }

    /**
     * Set whether gone widgets are taken into account.
     *
     * @param allowsGoneWidgets passed on to the helper widget.
     */
    public void setAllowsGoneWidget(boolean allowsGoneWidgets) {
        helper.setAllowsGoneWidget(allowsGoneWidgets);
    }

    /**
     * Set the type of the Barrier. Types 5 and 6 are mapped to 0 or 1 depending on the layout direction.
     *
     * @param type The type of the Barrier.
     */
    public void setType(int type) {
        this.type = this.effectiveType = type;
        // Direction 1 is right-to-left. There, 5 resolves to 1 and 6 to 0, the reverse of
        // left-to-right. Other types pass through unchanged. The direction is read only here, so a
        // later direction change takes effect only after another setType call.
        if (1 == getResources().getConfiguration().getLayoutDirection()) {
            if (this.type == 5) {
                effectiveType = 1;
            } else if (this.type == 6) {
                effectiveType = 0;
            }
        } else {
            if (this.type == 5) {
                effectiveType = 0;
            } else if (this.type == 6) {
                effectiveType = 1;
            }
        }
        helper.setBarrierType(effectiveType);
    }
}
