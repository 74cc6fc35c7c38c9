// Stand-in for QuadFlask colorpicker's OnColorSelectedListener (not served).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
