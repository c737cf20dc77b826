package com.selretec.ebslwvt.models;

import com.selretec.ebslwvt.MyApp;

/**
 * A section header of a price list: the month the rows below it belong to. Its title is given as
 * the week, which is what the price adapter shows for a header; it carries no prices.
 */
public class HeaderModel implements MyApp.PriceListItem {

    private String header;

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public String getWeek() {
        return header;
    }

    @Override
    public String getUnits() {
        return null;
    }

    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getVolumeTraded() {
        return null;
    }

    @Override
    public String getStartDate() {
        return null;
    }

    @Override
    public String getEndDate() {
        return null;
    }

    @Override
    public String getFGP() {
        return null;
    }

    @Override
    public String getComments() {
        return null;
    }
}
