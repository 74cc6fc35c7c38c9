/*
 * Both constructors forward their arguments unchanged to SliderFilter, and nothing is overridden,
 * so all behaviour comes from SliderFilter.
 */
package app.filter;

/**
 * A slider filter of the same shape as SliderFilter: the slider value, a time offset while
 * animated (10 when still) and the shared colour variant.
 */
public class SliderFilter2 extends SliderFilter {
    public SliderFilter2(float sliderValue) {
        super(sliderValue);
    }

    public SliderFilter2(float sliderValue, boolean animated) {
        super(sliderValue, animated);
    }
}
