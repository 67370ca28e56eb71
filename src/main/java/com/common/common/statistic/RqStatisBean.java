/*
 * Holds the request body: setters fill each field, and only appId can be read back. Gson writes
 * the private fields by reflection with their names as JSON keys, so renaming a field, site_id
 * included, changes the key the server receives. With Gson's default settings a field left null is
 * left out of the JSON. data holds the batch of StatisticsBean rows.
 */
package com.common.common.statistic;

import java.util.List;

/**
 * The upload request: the app and device it comes from and one batch of events. Gson writes it
 * with these field names.
 */
public class RqStatisBean {
    private String uuid;
    private String appId;
    private String adId;
    private String pkg;
    private String chnl;
    private String oriChnl;
    private String appVer;
    private String devType;
    private String osVer;
    private String deviceId;
    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    private String oaid;
    private String afid;
    private String camp;
    /**
     * The underscore is part of the JSON key as written.
     */
    private String site_id;
    private String media;
    private String fstTime;
    private String installVer;
    private String proxy;
    /**
     * setData stores the caller's list itself, so changes made to that list before serialization
     * appear in the upload.
     */
    private List<StatisticsBean> data;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * appId is the only field with a getter, so it is the only one that can be read back from a
     * built request.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setFstTime(String fstTime) {
        this.fstTime = fstTime;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setData(List<StatisticsBean> data) {
        this.data = data;
    }
}
