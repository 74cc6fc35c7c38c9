/*
 * Names the loading animations that can be asked for, one constant each.
 */
package app.spinner;

/**
 * The loading animations by name; SpinnerFactory builds those it has a class for.
 */
public enum SpinnerType {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE,
    WANDERING_CUBES,
    PULSE,
    CHASING_DOTS,
    THREE_BOUNCE
}
