/*
 * Lists one hex colour string per effect id, read by index; entry 0 carries its own alpha digits
 * while the others give only colour.
 */
package filters;

/**
 * The colour the timeline marks each effect's segments with, by effect id.
 */
public class FilterPalette {
    public static String[] colors = {
            "#80ffffff", "#ff3a53", "#ff9800", "#ffeb3b", "#8bc34a", "#4caf50", "#009688", "#00bcd4", "#03a9f4",
            "#2196f3", "#3f51b5", "#673ab7", "#9c27b0", "#e91e63", "#f44336", "#795548", "#9e9e9e", "#607d8b",
            "#cddc39"
    };
}
