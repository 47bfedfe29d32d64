/*
 * Holds one shop activity: a description, begin and end times, and the current and previous
 * maximum rebate, all as text returned unchanged.
 */
package com.valbevan.rebate.model;

/**
 * 商家活动
 */

public class WebActivityModel {

    /**
     * description : test
     * BeginTime : 2017-04-05T22:22:22
     * EndTime : 2017-04-05T22:22:22
     * MaxRebate : 13.8%
     * oldMaxRebate : 13.8%
     */
    private String description;
    private String BeginTime;
    private String EndTime;
    private String MaxRebate;
    private String oldMaxRebate;

    public String getDescription() {
        return description;
    }

    /**
     * Keeps any T separator, since no replacement is done here; the MaxRebate values also keep
     * their percent sign.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getMaxRebate() {
        return MaxRebate;
    }

    public String getOldMaxRebate() {
        return oldMaxRebate;
    }
}
