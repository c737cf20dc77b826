/*
 * Holds the signed-in user's identity, contact details and the ids of the places the user belongs
 * to, with one getter and setter per field and no other logic. PrefManager stores it as Gson JSON
 * and reads back a new, empty User before anyone has saved one, so every int field then reads 0
 * and every String null.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class
 * The signed-in user, as the login and sign-up answers give it.
 */
public class User {
    /**
     * 0 in an empty User; the login tests take a user id of 0 to mean nothing was stored.
     */
    private int userId;
    private int usertype;
    private String phone;
    private String firstname;
    private String lastname;
    private String email;
    private String photo;
    /**
     * Gson names each JSON key after its field, so renaming a field such as this one makes a user
     * saved before the change read back 0 or null for it.
     */
    private int counntryId;
    private int siteId;
    private int villageId;
    private int marketId;
    private int townId;
    private String ref_key;
    private String commodities;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getCounntryId() {
        return counntryId;
    }

    public void setCounntryId(int counntryId) {
        this.counntryId = counntryId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getRef_key() {
        return ref_key;
    }

    public void setRef_key(String ref_key) {
        this.ref_key = ref_key;
    }

    public String getCommodities() {
        return commodities;
    }

    public void setCommodities(String commodities) {
        this.commodities = commodities;
    }
}
