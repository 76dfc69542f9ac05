package com.oblatia.seeyoubaby.circle.bean;

/**
 * One running timer of a baby's record event (feeding, sleep...) that the float ball shows: the web
 * page starts it (its JSON keys are these field names), the app keeps the list in the prefs. counting
 * is 0 stopped, 1 running, 2 paused; countingNumber the seconds counted before startTime; for event 1
 * countingPos picks the side (1 right, else left) whose countingRight/countingLeft adds to the cap
 * eventMaxTime. usedId is the account that started it. Two beans are the same timer when baby and
 * event match.
 */
public class FloatBallBean {
    private String babyId;
    private String babyName;
    private int eventId;
    private String eventUrl;
    private String eventIconUrl;
    private long eventMaxTime;
    private int counting;
    private long countingNumber;
    private int countingPos;
    private long countingLeft;
    private long countingRight;
    private long startTime;
    private long firstRecordTime;
    private long usedId;

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getEventIconUrl() {
        return eventIconUrl;
    }

    public long getEventMaxTime() {
        return eventMaxTime;
    }

    public int getCounting() {
        return counting;
    }

    public void setCounting(int counting) {
        this.counting = counting;
    }

    public long getCountingNumber() {
        return countingNumber;
    }

    public int getCountingPos() {
        return countingPos;
    }

    public long getCountingLeft() {
        return countingLeft;
    }

    public long getCountingRight() {
        return countingRight;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFirstRecordTime() {
        return firstRecordTime;
    }

    public long getUsedId() {
        return usedId;
    }

    public void setUsedId(long usedId) {
        this.usedId = usedId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FloatBallBean)) {
            return false;
        }
        FloatBallBean other = (FloatBallBean) o;
        return eventId == other.eventId && (babyId == null ? other.babyId == null : babyId.equals(other.babyId));
    }

    @Override
    public int hashCode() {
        return 31 * eventId + (babyId == null ? 0 : babyId.hashCode());
    }
}
