/*
 * Describes one time slot with an ID, start and end strings and their long counterparts. Natural
 * ordering looks at StartLong alone, so sorting a list orders slots by start, and two slots with
 * equal StartLong compare as 0 even when their other fields differ.
 */
package com.zenreren.iotdevice2.beans;

public class TimeSettingBean implements Comparable<TimeSettingBean> {

    public int ID;
    public String Start;
    public String End;
    /**
     * Nothing here derives StartLong or EndLong from Start and End, and neither has an accessor,
     * so callers set them directly and must keep them in step with the strings.
     */
    public long StartLong;
    public long EndLong;

    @Override
    public String toString() {
        return "TimeSettingBean{"
                + "ID=" + ID
                + ", Start='" + Start + '\''
                + ", End='" + End + '\''
                + ", StartLong=" + StartLong
                + ", EndLong=" + EndLong + '}';
    }

    @Override
    public int compareTo(TimeSettingBean another) {
        // Long.compare gives the right sign for any pair, where subtracting and casting to int
        // could overflow, e.g. 5000000000 against 0.
        return Long.compare(this.StartLong, another.StartLong);
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String Start) {
        this.Start = Start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String End) {
        this.End = End;
    }
}
