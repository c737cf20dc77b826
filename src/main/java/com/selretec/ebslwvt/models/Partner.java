/*
 * Holds one partner record as four mutable fields with plain getters and setters and no checks. An
 * unset id reads as 0 and unset text fields read as null.
 */
package com.selretec.ebslwvt.models;

public class Partner {
    /**
     * Fields are package-private, so other code in this package can read or change them without
     * the accessors.
     */
    int partnetid;
    String partnetname;
    String partner_logo_url;
    String description;
    public int getPartnetid() {
        return partnetid;
    }

    public void setPartnetid(int partnetid) {
        this.partnetid = partnetid;
    }

    public String getPartnetname() {
        return partnetname;
    }

    public void setPartnetname(String partnetname) {
        this.partnetname = partnetname;
    }

    public String getPartner_logo_url() {
        return partner_logo_url;
    }

    public void setPartner_logo_url(String partner_logo_url) {
        this.partner_logo_url = partner_logo_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
