// Stand-in for QuadFlask colorpicker's ColorPickerDialogBuilder (not served): a dialog offering a row
// of swatches, as many hues as the density (the wheel's look is not copied), with the initial colour
// chosen; a tapped swatch becomes the chosen colour, which the positive button hands on.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int color;
    private int density = 8;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, color, new Integer[]{color}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        LinearLayout swatches = new LinearLayout(builder.getContext());
        int size = (int) (32 * builder.getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            // The hues are evenly spaced at full saturation and value, so density 8 gives hues 0,
            // 45, …, 315. The library's flower wheel also offers paler colours towards its centre.
            int swatch = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View view = new View(builder.getContext());
            view.setBackgroundColor(swatch);
            view.setOnClickListener(v -> {
                color = swatch;
                if (selectedListener != null) {
                    selectedListener.onColorSelected(swatch);
                }
            });
            swatches.addView(view, new LinearLayout.LayoutParams(0, size, 1));
        }
        builder.setView(swatches);
        return builder.create();
    }
}
