/*
 * Lets the editor's timeline report touches, moved times and trim bounds to one listener, all as
 * longs.
 */
package callbacks;

/**
 * What the editor's timeline reports: a touch on it, the time it was moved to, and the trimmed range.
 */
public interface TimelineCallback {
    void onTouchDown(long time);

    void onTimeChanged(long time);

    void onRangeChanged(long trimStart, long trimEnd);
}
