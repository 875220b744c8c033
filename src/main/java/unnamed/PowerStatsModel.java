/*
 * Plain data holder for counters and times. It has up, down, ping and pong counts plus a duration
 * for an off group and an on group, start and end times, and the ints xmsfVc and androidVc. Each
 * of the fourteen public fields has a getter and a setter that read or write it directly, and
 * toString prints them all. No method computes or checks anything.
 */
package unnamed;

/**
 * equals and hashCode are not overridden, so two instances with identical field values are still
 * unequal under equals and hash independently.
 */
public class PowerStatsModel {
    /**
     * The counters are ints starting at 0; setters store any value, negatives included, with no
     * range check.
     */
    public int offUpCount;
    public int offDownCount;
    public int offPingCount;
    public int offPongCount;
    /**
     * offDuration, onDuration, startTime and endTime are longs, and no method here relates them.
     * endTime is never compared with startTime, and no duration is derived from the two.
     */
    public long offDuration;
    public int onUpCount;
    public int onDownCount;
    public int onPingCount;
    public int onPongCount;
    public long onDuration;
    public long startTime;
    public long endTime;
    /**
     * Stored exactly as given; within this class only the getters and toString read them.
     */
    public int xmsfVc;
    public int androidVc;


    public int getAndroidVc() {
        return androidVc;
    }

    /**
     * Setters only assign, so writing a public field directly and calling its setter have the same
     * effect.
     */
    public void setAndroidVc(int androidVc) {
        this.androidVc = androidVc;
    }

    public int getOffUpCount() {
        return offUpCount;
    }

    public long getOffDuration() {
        return offDuration;
    }

    public void setOffUpCount(int offUpCount) {
        this.offUpCount = offUpCount;
    }

    public void setOffDuration(long offDuration) {
        this.offDuration = offDuration;
    }

    public int getOffDownCount() {
        return offDownCount;
    }

    public long getOnDuration() {
        return onDuration;
    }

    public void setOffDownCount(int offDownCount) {
        this.offDownCount = offDownCount;
    }

    public void setOnDuration(long onDuration) {
        this.onDuration = onDuration;
    }

    public int getOffPingCount() {
        return offPingCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setOffPingCount(int offPingCount) {
        this.offPingCount = offPingCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getOffPongCount() {
        return offPongCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setOffPongCount(int offPongCount) {
        this.offPongCount = offPongCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOnUpCount() {
        return onUpCount;
    }

    public void setOnUpCount(int onUpCount) {
        this.onUpCount = onUpCount;
    }

    public int getOnDownCount() {
        return onDownCount;
    }

    public void setOnDownCount(int onDownCount) {
        this.onDownCount = onDownCount;
    }

    public int getOnPingCount() {
        return onPingCount;
    }

    public void setOnPingCount(int onPingCount) {
        this.onPingCount = onPingCount;
    }

    public int getOnPongCount() {
        return onPongCount;
    }

    public void setOnPongCount(int onPongCount) {
        this.onPongCount = onPongCount;
    }

    public int getXmsfVc() {
        return xmsfVc;
    }

    public void setXmsfVc(int xmsfVc) {
        this.xmsfVc = xmsfVc;
    }

    /**
     * Prints all fourteen fields in declaration order; a new instance gives offUpCount=0 through
     * androidVc=0, with every value 0.
     */
    @Override
    public String toString() {
        return "PowerStatsModel{" +
                "offUpCount=" + offUpCount +
                ", offDownCount=" + offDownCount +
                ", offPingCount=" + offPingCount +
                ", offPongCount=" + offPongCount +
                ", offDuration=" + offDuration +
                ", onUpCount=" + onUpCount +
                ", onDownCount=" + onDownCount +
                ", onPingCount=" + onPingCount +
                ", onPongCount=" + onPongCount +
                ", onDuration=" + onDuration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", xmsfVc=" + xmsfVc +
                ", androidVc=" + androidVc +
                '}';
    }
}
