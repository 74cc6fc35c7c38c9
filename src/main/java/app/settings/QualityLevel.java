/*
 * Maps four quality levels to percentages, from HARD at 20 up to NONE at 100, returned by
 * getPercent.
 */
package app.settings;

public enum QualityLevel {
    HARD(20),
    MEDIUM(50),
    SOFT(80),
    NONE(100);

    private final int percent;

    QualityLevel(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
