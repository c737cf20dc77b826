/*
 * Holds one enterprise record as plain mutable fields, each with a getter and setter and no checks
 * or derived values, so every field reads as Java's default, 0 or null, until it is set.
 */
package com.selretec.ebslwvt.models;

/**
 * One enterprise or company of the officer's lists. The server id is kept through setEnterpriseId and
 * the farmer group (for a company, the market) through setCpgId.
 */
public class Enterprise {
    /**
     * Reads 0 until setEnterpriseId is called.
     */
    private int enterpriseId;
    private String name;
    private String phone;
    private String profilePhoto;
    private String idNumber;
    private int cpgId;
    private String address;
    /**
     * A plain int with no range check here; any value given is kept.
     */
    private int type;
    /**
     * Held apart from type; the two are set and read independently.
     */
    private int reg_type;
    private String owner;
    /**
     * Assets and employees are held as text, so no number is parsed or checked here.
     */
    private String assets;
    private String employees;
    /**
     * Stored as given; no address format is checked.
     */
    private String emailAddress;

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getCpgId() {
        return cpgId;
    }

    public void setCpgId(int cpgId) {
        this.cpgId = cpgId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReg_type() {
        return reg_type;
    }

    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
