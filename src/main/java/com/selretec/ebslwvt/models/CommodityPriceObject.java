/*
 * Supplies one commodity price entry through MyApp.PriceListItem. Every value, from week and price
 * to the date range, volume, FGP and comments, is stored and returned as a String exactly as set.
 */
package com.selretec.ebslwvt.models;

import com.selretec.ebslwvt.MyApp;

public class CommodityPriceObject implements MyApp.PriceListItem {

    private String week;
    private String Units;
    private String Price;
    private String volumeTraded;
    private String startDate;
    private String endDate;
    private String FGP;
    private String comments;

    @Override
    public String getUnits() {
        return Units;
    }

    public void setUnits(String units) {
        Units = units;
    }

    /**
     * Returns false for every instance, so this type never reports itself as a header item.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Price stays as text; any numeric formatting or parsing is left to callers.
     */
    @Override
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    @Override
    public String getVolumeTraded() {
        return volumeTraded;
    }

    public void setVolumeTraded(String volumeTraded) {
        this.volumeTraded = volumeTraded;
    }

    /**
     * startDate and endDate are independent strings; nothing checks that the start comes before
     * the end.
     */
    @Override
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getFGP() {
        return FGP;
    }

    public void setFGP(String FGP) {
        this.FGP = FGP;
    }

    @Override
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
