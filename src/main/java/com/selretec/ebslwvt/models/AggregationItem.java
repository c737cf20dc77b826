/*
 * Carries the fields of one aggregation entry as plain mutable properties, with no validation,
 * parsing or derived values, so each getter returns exactly what its setter last stored. Numeric
 * ids and codes are ints that read as 0 until set. Text fields read as null until set, and tonnage
 * is a boxed Double that also starts null.
 */
package com.selretec.ebslwvt.models;

public class AggregationItem {


    /**
     * cpgId, amount and quantity are whole numbers, so fractional amounts or quantities cannot be
     * held here.
     */
    private int cpgId;
    private int amount;
    private int quantity;
    /**
     * SellerType and seller_type are two independent fields with separate accessor pairs. Writing
     * one through setSellerType leaves getSeller_type unchanged, and the reverse also holds.
     */
    private int SellerType;
    private String description;
    private String productName;

    /**
     * These int fields hold identifiers and codes whose value sets are not defined here. Because 0
     * is both the unset default and a storable value, 0 alone cannot signal that a field was never
     * set.
     */
    private int farmer;
    private int unit_id;
    private int seller_type;
    private int paymentMethod;
    private int user_id;
    private int price_type;

    private int validity_days;
    private String variety;
    private String unit;
    /**
     * Unlike the other numbers, this one is boxed and so can be null; unboxing getTonnage() into a
     * double before setTonnage is called throws NullPointerException.
     */
    private Double tonnage;

    /**
     * Kept as text, as are the date, time, count and weight fields below. No format is checked, so
     * callers must parse these themselves.
     */
    private String creditPeriod;

    private String availabiltyDate;
    private String vessel_number;
    /**
     * num_packages is a String even though it counts packages, so it cannot be compared with the
     * int quantity without parsing.
     */
    private String num_packages;
    private String availabiltyTime;
    private String tax_type;
    private String delivery_location;
    private String grade;
    private String quotation_expiry_date;
    private String package_type;
    private String packageWeight;
    /**
     * cropId, siteId and villageId default to 0 like the other int ids.
     */
    private int cropId;
    private int siteId;
    private int villageId;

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


    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCpgId() {
        return cpgId;
    }

    public void setCpgId(int cpgId) {
        this.cpgId = cpgId;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Reads SellerType, not seller_type.
     */
    public int getSellerType() {
        return SellerType;
    }

    public void setSellerType(int sellerType) {
        SellerType = sellerType;
    }


    public int getFarmer() {
        return farmer;
    }

    public void setFarmer(int farmer) {
        this.farmer = farmer;
    }



    public int getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(int unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * Reads seller_type, the field separate from the one getSellerType returns.
     */
    public int getSeller_type() {
        return seller_type;
    }

    public void setSeller_type(int seller_type) {
        this.seller_type = seller_type;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public int getValidity_days() {
        return validity_days;
    }

    public void setValidity_days(int validity_days) {
        this.validity_days = validity_days;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns null until a value is set, because the field is a boxed Double.
     */
    public Double getTonnage() {
        return tonnage;
    }

    public void setTonnage(Double tonnage) {
        this.tonnage = tonnage;
    }

    public String getCreditPeriod() {
        return creditPeriod;
    }

    public void setCreditPeriod(String creditPeriod) {
        this.creditPeriod = creditPeriod;
    }

    public String getAvailabiltyDate() {
        return availabiltyDate;
    }

    public void setAvailabiltyDate(String availabiltyDate) {
        this.availabiltyDate = availabiltyDate;
    }


    public String getVessel_number() {
        return vessel_number;
    }

    public void setVessel_number(String vessel_number) {
        this.vessel_number = vessel_number;
    }

    public String getNum_packages() {
        return num_packages;
    }

    public void setNum_packages(String num_packages) {
        this.num_packages = num_packages;
    }

    public String getAvailabiltyTime() {
        return availabiltyTime;
    }

    public void setAvailabiltyTime(String availabiltyTime) {
        this.availabiltyTime = availabiltyTime;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public String getDelivery_location() {
        return delivery_location;
    }

    public void setDelivery_location(String delivery_location) {
        this.delivery_location = delivery_location;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getQuotation_expiry_date() {
        return quotation_expiry_date;
    }

    public void setQuotation_expiry_date(String quotation_expiry_date) {
        this.quotation_expiry_date = quotation_expiry_date;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(String packageWeight) {
        this.packageWeight = packageWeight;
    }

    /**
     * productName is independent of description; setting one does not fill the other.
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
