/*
 * Holds one quotation or order record as plain fields, each with a getter and setter that store
 * and return the value unchanged. Nothing here checks ranges or keeps related fields in step, so
 * ints read 0 and strings read null until set. Money, weights and counts are ints and hold whole
 * numbers only, while dates, times and validity are kept as unparsed text.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class
 * A quotation (an aggregation offered for sale) or an order on one.
 */
public class Quotation {
    /**
     * The field name is kept as spelled; its accessors are getActiviyId and setActiviyId.
     */
    private int activiyId;
    /**
     * A second id held apart from activiyId; the two are set independently.
     */
    private int localId;
    private int userId;
    private int farmerId;
    private int cpgId;
    /**
     * Sits beside cpgId; nothing here ties this text to that id.
     */
    private String cpg;
    private int cropId;
    private int siteId;
    private int villageId;
    /**
     * The order form uses seller type 1 for farmer and 2 for enterprise; this field only stores
     * the int.
     */
    private int seller_type;
    private String productName;
    private String title;
    private String content;
    private String description;
    private String variety;
    /**
     * Read and written through getPGrade and setPGrade.
     */
    private String pGrade;
    private String packageType;
    /**
     * packageWeight, weight and tonnage are separate ints, and none is derived from another here.
     */
    private int packageWeight;
    private int weight;
    /**
     * unit and unit_ID are stored separately, just as the order form sends both a unit name and
     * its id.
     */
    private String unit;
    private int unit_ID;
    /**
     * An int, so a price such as 12.50 cannot be held unless the caller rounds it first.
     */
    private int price;
    /**
     * The order form refuses price type id 0 before sending.
     */
    private int priceType;
    private String taxType;
    private int paymentMethod;
    /**
     * A whole number here, while the order form sends the credit period as the typed text.
     */
    private int creditPeriod;
    private int quantitySold;
    private int tonnage;
    /**
     * availabilityDate, availabilityTime, expiryDate, validity and date are strings stored as
     * given; no format is parsed or checked.
     */
    private String availabilityDate;
    private String availabilityTime;
    private String expiryDate;
    private String validity;
    private String deliveryPickupLocation;
    private String supplier;
    private String supplierCode;
    private String vesselNum;
    private String date;
    /**
     * Up to four image URLs, one per field; an unset one reads null.
     */
    private String image1_url;
    private String image2_url;
    private String image3_url;
    private String image4_url;

    public int getActiviyId() {
        return activiyId;
    }

    public void setActiviyId(int activiyId) {
        this.activiyId = activiyId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(int farmerId) {
        this.farmerId = farmerId;
    }

    public int getCpgId() {
        return cpgId;
    }

    public void setCpgId(int cpgId) {
        this.cpgId = cpgId;
    }

    public String getCpg() {
        return cpg;
    }

    public void setCpg(String cpg) {
        this.cpg = cpg;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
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

    public int getSeller_type() {
        return seller_type;
    }

    public void setSeller_type(int seller_type) {
        this.seller_type = seller_type;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getPGrade() {
        return pGrade;
    }

    public void setPGrade(String pGrade) {
        this.pGrade = pGrade;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public int getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(int packageWeight) {
        this.packageWeight = packageWeight;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUnit_ID() {
        return unit_ID;
    }

    public void setUnit_ID(int unit_ID) {
        this.unit_ID = unit_ID;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Stores any int, including zero or a negative number, with no check.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getCreditPeriod() {
        return creditPeriod;
    }

    public void setCreditPeriod(int creditPeriod) {
        this.creditPeriod = creditPeriod;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(int quantitySold) {
        // Nothing here limits this value against weight or tonnage.
        this.quantitySold = quantitySold;
    }

    public int getTonnage() {
        return tonnage;
    }

    public void setTonnage(int tonnage) {
        this.tonnage = tonnage;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    public String getAvailabilityTime() {
        return availabilityTime;
    }

    public void setAvailabilityTime(String availabilityTime) {
        this.availabilityTime = availabilityTime;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDeliveryPickupLocation() {
        return deliveryPickupLocation;
    }

    public void setDeliveryPickupLocation(String deliveryPickupLocation) {
        this.deliveryPickupLocation = deliveryPickupLocation;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getVesselNum() {
        return vesselNum;
    }

    public void setVesselNum(String vesselNum) {
        this.vesselNum = vesselNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage1_url() {
        return image1_url;
    }

    public void setImage1_url(String image1_url) {
        this.image1_url = image1_url;
    }

    public String getImage2_url() {
        return image2_url;
    }

    public void setImage2_url(String image2_url) {
        this.image2_url = image2_url;
    }

    public String getImage3_url() {
        return image3_url;
    }

    public void setImage3_url(String image3_url) {
        this.image3_url = image3_url;
    }

    public String getImage4_url() {
        return image4_url;
    }

    public void setImage4_url(String image4_url) {
        this.image4_url = image4_url;
    }
}
