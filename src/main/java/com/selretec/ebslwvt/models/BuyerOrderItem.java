/*
 * Carries one buyer order as mutable properties: product, quantities and prices, payment and
 * credit terms, delivery timing, buyer and supplier identity, and supplier bank and mobile account
 * details. Accessors store and return values unchanged, and nothing is derived or validated.
 * Related fields, such as the three delivery fields or the ordered and accepted amounts, are never
 * kept in step by this class. Ints default to 0, doubles to 0.0, and strings to null, except
 * Units.
 */
package com.selretec.ebslwvt.models;

public class BuyerOrderItem {


    /**
     * quantity, packageWeight and amount are whole numbers, while the accepted values further down
     * are doubles. An accepted quantity of 2.5 can therefore be stored even though the ordered
     * quantity cannot.
     */
    private int orderID;
    private int quantity;
    private int packageWeight;
    private int amount;
    private int cropId;
    /**
     * orderActivity, paymentMethod, status and the other int codes hold whatever the caller sets;
     * their value sets are not defined in this class.
     */
    private int orderActivity;
    private int paymentMethod;
    private String Variety;
    private String grade;
    private int status;
    private String updatedDate;
    private String description;
    private String productImage;
    /**
     * creditPeriod is an int here, while AggregationItem holds its creditPeriod as a String, so
     * copying between the two needs a conversion.
     */
    private int creditPeriod;
    private int PaymentOption;
    private String packageType;
    /**
     * Date and OrderExpiryDate are Strings in whatever format the caller supplies; this class does
     * no parsing or comparison.
     */
    private String Date;
    private String OrderExpiryDate;
    /**
     * Farmer is a String separate from the int supplierId and the String supplierName; none of
     * these is derived from another.
     */
    private String Farmer;
    private String productName;
    /**
     * The only String field with a non-null default: getUnits returns "Kilograms" until setUnits
     * replaces it, and setting null removes that default.
     */
    private String Units = "Kilograms";
    /**
     * deliveryDate, DeliveryTime and deliveryDateTime are three independent fields. Setting the
     * combined value does not split it into the other two, and setting the parts does not update
     * it.
     */
    private String deliveryDate;
    private String DeliveryTime;
    private String buyer;
    private String deliveryDateTime;
    /**
     * The supplier bank and mobile account fields are plain text set by callers, with no format
     * checks.
     */
    private String supplierBank;
    private String supplierBankAccount;
    private String supplierName;
    private String buyerName;
    private String taxType;
    private String SupplierBankAccountName;

    private String supplierMobile;
    private String supplierEmail;
    private String supplierMoileAccount;
    private String supplierMobileprovider;
    private String supplierMoileAccountName;


    /**
     * These identifiers default to 0 until set, so 0 cannot tell an unset id from a stored zero.
     */
    private int supplierId;
    private int staffID;
    private int associationId;
    private int townId;
    private int marketId;


    /**
     * These are doubles, unlike the int quantity and amount, and are independent of them; both
     * default to 0.0.
     */
    private double acceptedQuantity;
    private double acceptedPrice;


    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public int getStaffID() {
        return staffID;
    }

    public void setStaffID(int staffID) {
        this.staffID = staffID;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public String getFarmer() {
        return Farmer;
    }

    public void setFarmer(String farmer) {
        Farmer = farmer;
    }

    public String getUnits() {
        return Units;
    }

    public void setUnits(String units) {
        Units = units;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getCreditPeriod() {
        return creditPeriod;
    }

    public void setCreditPeriod(int creditPeriod) {
        this.creditPeriod = creditPeriod;
    }

    /**
     * PaymentOption is a separate int from paymentMethod; each has its own accessors, and neither
     * is set from the other.
     */
    public int getPaymentOption() {
        return PaymentOption;
    }

    public void setPaymentOption(int paymentOption) {
        PaymentOption = paymentOption;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public double getAcceptedQuantity() {
        return acceptedQuantity;
    }

    public void setAcceptedQuantity(double acceptedQuantity) {
        this.acceptedQuantity = acceptedQuantity;
    }

    public double getAcceptedPrice() {
        return acceptedPrice;
    }

    public void setAcceptedPrice(double acceptedPrice) {
        this.acceptedPrice = acceptedPrice;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    /**
     * The parameter's spelling differs from the field's, but the value is assigned to
     * deliveryDateTime.
     */
    public void setDeliveryDateTime(String daliveryDateTime) {
        this.deliveryDateTime = daliveryDateTime;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierBank() {
        return supplierBank;
    }

    public void setSupplierBank(String supplierBank) {
        this.supplierBank = supplierBank;
    }

    public String getSupplierBankAccount() {
        return supplierBankAccount;
    }

    public void setSupplierBankAccount(String supplierBankAccount) {
        this.supplierBankAccount = supplierBankAccount;
    }

    public String getSupplierMobile() {
        return supplierMobile;
    }

    public void setSupplierMobile(String supplierMobile) {
        this.supplierMobile = supplierMobile;
    }

    public String getSupplierEmail() {
        return supplierEmail;
    }

    public void setSupplierEmail(String supplierEmail) {
        this.supplierEmail = supplierEmail;
    }

    public String getSupplierMoileAccount() {
        return supplierMoileAccount;
    }

    public void setSupplierMoileAccount(String supplierMoileAccount) {
        this.supplierMoileAccount = supplierMoileAccount;
    }

    public String getSupplierMobileprovider() {
        return supplierMobileprovider;
    }

    public void setSupplierMobileprovider(String supplierMobileprovider) {
        this.supplierMobileprovider = supplierMobileprovider;
    }

    public String getSupplierBankAccountName() {
        return SupplierBankAccountName;
    }

    public void setSupplierBankAccountName(String supplierBankAccountName) {
        SupplierBankAccountName = supplierBankAccountName;
    }

    public String getSupplierMoileAccountName() {
        return supplierMoileAccountName;
    }

    public void setSupplierMoileAccountName(String supplierMoileAccountName) {
        this.supplierMoileAccountName = supplierMoileAccountName;
    }

    public int getOrderActivity() {
        return orderActivity;
    }

    public void setOrderActivity(int orderActivity) {
        this.orderActivity = orderActivity;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getVariety() {
        return Variety;
    }

    public void setVariety(String variety) {
        Variety = variety;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returns the int packageWeight, whereas AggregationItem keeps package weight as a String.
     */
    public int getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(int packageWeight) {
        this.packageWeight = packageWeight;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderExpiryDate() {
        return OrderExpiryDate;
    }

    public void setOrderExpiryDate(String orderExpiryDate) {
        OrderExpiryDate = orderExpiryDate;
    }


    /**
     * taxType is a String here, like tax_type in AggregationItem, so it can be copied across
     * without conversion.
     */
    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }
}
