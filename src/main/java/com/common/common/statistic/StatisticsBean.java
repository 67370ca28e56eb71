/*
 * A plain bean whose ten fields match StatisticsDao's columns in name and order. The boxed Long
 * and Integer fields can hold null, which StatisticsDao writes and reads back as SQL NULL. status
 * is a primitive, so a bean whose status is never set carries 0.
 */
package com.common.common.statistic;

/**
 * One recorded event or duration, as a row of StatisticsDao's table and as an entry of the upload.
 * status 1: not uploaded yet; upid: the batch that the row was last sent in.
 */
public class StatisticsBean {
    private String uuid;
    private String upid;
    private String event;
    private String label;
    /**
     * StatisticsDbHelper's queries sort rows by this value, ascending.
     */
    private Long tstamp;
    private String date;
    /**
     * Holds 0 until set, because the field is a primitive int.
     */
    private int status;
    private String ver;
    /**
     * times and du can be null, and they are stored as NULL and read back as null rather than 0.
     */
    private Integer times;
    private Long du;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUpid() {
        return upid;
    }

    public void setUpid(String upid) {
        this.upid = upid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getTstamp() {
        return tstamp;
    }

    public void setTstamp(Long tstamp) {
        this.tstamp = tstamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Long getDu() {
        return du;
    }

    public void setDu(Long du) {
        this.du = du;
    }
}
