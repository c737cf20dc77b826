package com.selretec.ebslwvt.models;

import com.google.gson.annotations.SerializedName;

/**
 * Bean Class
 * One choice in a spinner or list: an id and the name shown for it.
 */
public class Item {
    public Item() {
    }

    public Item(int itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    /** Spinners show an item through toString(). */
    @Override
    public String toString() {
        return itemName;
    }

    /** Read from a list of groups (S4Ts) under the names the server gives them. */
    @SerializedName("id")
    private int itemId;
    @SerializedName("name")
    private String itemName;
    private String itemDescription;
    @SerializedName("member_count")
    private int itemCount;
    private String offlineID;
    @SerializedName("group_leader")
    private int hh_head;
    private int reg_type;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getOfflineID() {
        return offlineID;
    }

    public void setOfflineID(String offlineID) {
        this.offlineID = offlineID;
    }

    public int getHh_head() {
        return hh_head;
    }

    public void setHh_head(int hh_head) {
        this.hh_head = hh_head;
    }

    public int getReg_type() {
        return reg_type;
    }

    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }
}
