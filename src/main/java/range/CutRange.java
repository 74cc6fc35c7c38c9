/*
 * Keeps start and end as int milliseconds, set separately; nothing here checks that start comes
 * before end.
 */
package range;

/**
 * The part of a video chosen for a cut, in milliseconds.
 */
public class CutRange {
    private int start;
    private int end;

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
