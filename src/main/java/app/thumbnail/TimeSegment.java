/*
 * A mutable record of a track number with a start and end time, readable and replaceable through
 * plain getters and setters.
 */
package app.thumbnail;

public class TimeSegment {
    long startTime,endTime;
    int track;
    /**
     * Stores the values as given, without checking that start comes before end.
     */
    public TimeSegment(int track, long startTime, long endTime) {
        this.track=track;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getTrack() {
        return track;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
