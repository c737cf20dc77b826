/*
 * Holds one household record, each field behind a getter and setter with no checks. The record
 * covers village and officer ids, a vulnerability code, a text position, name and description,
 * plus sync, member-count, head and offline-id fields. The eight-argument constructor fills the
 * first group only. syncStatus, fmrCount, head and locaId stay 0 and offlineID stays null until
 * set.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class
 * This class is responsible for storing data for houseHold data members.
 *
 */
public class HouseHold {

    private int houseHoldId;
    private int villageId;
    private int officerid;
    /**
     * This is an integer code whose values are not defined in this class, and it reads 0 when
     * unset.
     */
    private int vulnerabilty;
    /**
     * Position is stored as text, like Farmer's and unlike MyLocation's doubles.
     */
    private String longitude;
    private String latitude;
    private String hhName;
    private String description;

    private int syncStatus;

    /**
     * fmrCount is stored rather than counted, so it changes only through setFmrCount and nothing
     * here keeps it in line with the farmers recorded.
     */
    private int fmrCount;

    /**
     * head is an int while Farmer marks a head with a Boolean, and nothing here ties the two
     * together.
     */
    private int head;

    /**
     * locaId is kept apart from houseHoldId and offlineID, and the three ids are set
     * independently.
     */
    private int locaId;

    private String offlineID;

    public HouseHold(){

    }

    public HouseHold(int houseHoldId, int villageId, int officerid, int vulnerabilty, String longitude, String latitude, String hhName, String description) {
        this.houseHoldId = houseHoldId;
        this.villageId = villageId;
        this.officerid = officerid;
        this.vulnerabilty = vulnerabilty;
        this.longitude = longitude;
        this.latitude = latitude;
        this.hhName = hhName;
        this.description = description;
    }

    public int getHouseHoldId() {
        return houseHoldId;
    }

    public void setHouseHoldId(int houseHoldId) {
        this.houseHoldId = houseHoldId;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public int getOfficerid() {
        return officerid;
    }

    public void setOfficerid(int officerid) {
        this.officerid = officerid;
    }

    public int getVulnerabilty() {
        return vulnerabilty;
    }

    public void setVulnerabilty(int vulnerabilty) {
        this.vulnerabilty = vulnerabilty;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getHhName() {
        return hhName;
    }

    public void setHhName(String hhName) {
        this.hhName = hhName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getFmrCount() {
        return fmrCount;
    }

    public void setFmrCount(int fmrCount) {
        this.fmrCount = fmrCount;
    }

    public int getHead() {
        return head;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public int getLocaId() {
        return locaId;
    }

    public void setLocaId(int locaId) {
        this.locaId = locaId;
    }

    public String getOfflineID() {
        return offlineID;
    }

    public void setOfflineID(String offlineID) {
        this.offlineID = offlineID;
    }
}
