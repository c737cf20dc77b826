/*
 * Holds the fields of one dashboard entry as plain values with getters and setters, and does no
 * checks and derives no values. The fields cover a produce name, quantity, images, audio, content
 * text and view and sale counts. Either constructor fills only the thumbnail, quantity, name and,
 * in one case, the image URL. Everything else is set afterward through setters, and any field
 * never set reads back as 0 or null.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class
 * This class is used to instantiate values for a variety of dashboard data.
 *
 */
public class DashBoard {
    private int thumbnail;
    /**
     * Quantity and weight are kept as text, so any arithmetic on them needs the caller to parse
     * them first.
     */
    private String quantity;
    private String produceName;
    private String imgUrl;
    private int cropId;
    private String audioUrl;

    private String languageId;

    private String content;

    private String weight;

    private int views;

    private int sells;

    private String qualityStandards;

    public DashBoard() {
    }

    /**
     * Sets only these three fields, so imgUrl, cropId, audioUrl and the rest stay null or 0.
     */
    public DashBoard(int thumbnail, String quantity, String produceName) {
        this.thumbnail = thumbnail;
        this.quantity = quantity;
        this.produceName = produceName;
    }

    /**
     * Same as the three-argument constructor plus imgUrl, which comes first here, so the int
     * thumbnail is the second argument, not the first.
     */
    public DashBoard(String imgUrl, int thumbnail, String quantity, String produceName){
        this.thumbnail = thumbnail;
        this.imgUrl = imgUrl;
        this.quantity = quantity;
        this.produceName = produceName;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduceName() {
        return produceName;
    }

    public void setProduceName(String produceName) {
        this.produceName = produceName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getSells() {
        return sells;
    }

    public void setSells(int sells) {
        this.sells = sells;
    }

    public String getQualityStandards() {
        return qualityStandards;
    }

    public void setQualityStandards(String qualityStandards) {
        this.qualityStandards = qualityStandards;
    }
}
