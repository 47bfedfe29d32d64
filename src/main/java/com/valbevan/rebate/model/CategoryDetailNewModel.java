/*
 * Read-only category record with an id, name, URL, logo, MaxRebate, speed text, a speedtimes int
 * and timesImg; each getter returns its field as stored.
 */
package com.valbevan.rebate.model;

public class CategoryDetailNewModel {
    private int Id;
    /**
     * This one declaration creates five String fields.
     */
    private String Name, Url, logo, MaxRebate, speed;
    private int speedtimes;
    private String timesImg;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }

    public String getLogo() {
        return logo;
    }

    public String getMaxRebate() {
        return MaxRebate;
    }

    public String getSpeed() {
        return speed;
    }

    public int getSpeedtimes() {
        return speedtimes;
    }

    public String getTimesImg() {
        return timesImg;
    }
}
