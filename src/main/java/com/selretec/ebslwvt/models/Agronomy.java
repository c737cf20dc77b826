/*
 * Holds one content item as mutable properties, covering images, an audio link, view and sell
 * counts, language, crop and article ids, and ordering. The three constructors fill different
 * subsets of these fields and leave the rest at their defaults. Every accessor stores or returns
 * its field unchanged.
 */
package com.selretec.ebslwvt.models;

public class Agronomy {


    private String imgUrl;
    /**
     * An int stored as given and separate from imgUrl; the five-argument constructor sets both at
     * once.
     */
    private int thumbnail;
    /**
     * Starts empty rather than null, unlike the other String fields, so getAudioUrl never returns
     * null unless null is set explicitly.
     */
    private String audioUrl="";
    private String quantity;
    private String produceName;
    private int views;
    private int languageId;
    private int cropId;
    private int articleId;
    private int extension;
    private int extensionGroup;
    private int module_category;

    private String content;
    private String article_category;
    /**
     * order and views are plain ints with no range checks here, so any value, including a negative
     * one, is stored.
     */
    private int order;
    private int trans_id;
    private int sells;



    /**
     * Leaves every field at its default: ints are 0, audioUrl is empty and the other strings are
     * null.
     */
    public Agronomy() {
        }

    /**
     * Sets only thumbnail, quantity and produceName; imgUrl stays null and views stays 0.
     */
    public Agronomy(int thumbnail, String quantity, String produceName) {
        this.thumbnail = thumbnail;
        this.quantity = quantity;
        this.produceName = produceName;
    }

    /**
     * Adds imgUrl and views to the three-argument fields. The argument order differs from the
     * field order, with imgUrl first.
     */
    public Agronomy(String imgUrl, int thumbnail, String quantity, String produceName,int views) {
        this.thumbnail = thumbnail;
        this.imgUrl = imgUrl;
        this.quantity = quantity;
        this.produceName = produceName;
        this.views = views;
    }
    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * quantity is text here, so this class does no arithmetic on it.
     */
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

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(int trans_id) {
        this.trans_id = trans_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getArticle_category() {
        return article_category;
    }

    public void setArticle_category(String article_category) {
        this.article_category = article_category;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getExtension() {
        return extension;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

    public int getExtensionGroup() {
        return extensionGroup;
    }

    public void setExtensionGroup(int extensionGroup) {
        this.extensionGroup = extensionGroup;
    }

    public int getModule_category() {
        return module_category;
    }

    public void setModule_category(int module_category) {
        this.module_category = module_category;
    }
}
