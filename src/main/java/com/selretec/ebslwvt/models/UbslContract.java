/*
 * Carries one contract record as a mutable bean of private fields, each reached only through its
 * getter and setter, with no validation or derived values. Dates, times, units and officer details
 * are kept as raw strings with no parsing, so their format is whatever the code that fills the
 * object supplies. Numeric fields are plain ints, so an unset value cannot be told apart from a
 * real zero.
 */
package com.selretec.ebslwvt.models;

public class UbslContract {
    private String buyer_name ;
    private String buyer_id ;
    private String supplier ;
    /**
     * A primitive int, so a contract whose id was never set reports 0 rather than null.
     */
    private int contractId ;
    private String units ;
    /**
     * Kept as text together with delivery_time; nothing here checks that either value parses or
     * that the two agree.
     */
    private String delivery_date ;
    private String delivery_time ;
    private String crop_name ;
    private String variety ;
    private String grade ;
    private String package_type ;
    /**
     * Whole numbers only, like contract_price and contract_quantity below, so fractional values
     * cannot be held and larger values wrap past the int range of about 2.1 billion.
     */
    private int package_weight ;
    private int contract_price ;
    private int contract_quantity ;
    private String contracting_officer ;
    private String delivery_frequency ;
    private String delivery_town ;
    private String order_company ;
    /**
     * The start and end dates are independent strings; nothing enforces that the end comes after
     * the start.
     */
    private String contract_start_date ;
    private String contract_end_date;
    /**
     * Holds whatever image reference the caller stores; the object neither loads nor checks it.
     */
    private String productimage;
    /**
     * An int that defaults to 0 when never set.
     */
    private int quotation;

    /**
     * Returns the message field declared further down; field order in a Java class does not affect
     * access, so this works wherever the field sits.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared between accessors rather than with the other fields at the top, but it behaves like
     * any other private field.
     */
    private String message;

    public String getProductimage() {
        return productimage;
    }

    public int getQuotation() {
        return quotation;
    }

    public void setQuotation(int quotation) {
        this.quotation = quotation;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public String getContracting_officer() {
        return contracting_officer;
    }

    public void setContracting_officer(String contracting_officer) {
        this.contracting_officer = contracting_officer;
    }

    public String getDelivery_frequency() {
        return delivery_frequency;
    }

    public void setDelivery_frequency(String delivery_frequency) {
        this.delivery_frequency = delivery_frequency;
    }

    public String getDelivery_town() {
        return delivery_town;
    }

    public void setDelivery_town(String delivery_town) {
        this.delivery_town = delivery_town;
    }

    public String getOrder_company() {
        return order_company;
    }

    public void setOrder_company(String order_company) {
        this.order_company = order_company;
    }

    public String getContract_start_date() {
        return contract_start_date;
    }

    public void setContract_start_date(String contract_start_date) {
        this.contract_start_date = contract_start_date;
    }

    public String getContract_end_date() {
        return contract_end_date;
    }

    public void setContract_end_date(String contract_end_date) {
        this.contract_end_date = contract_end_date;
    }

    public int getPackage_weight() {
        return package_weight;
    }

    public void setPackage_weight(int package_weight) {
        this.package_weight = package_weight;
    }

    public int getContract_price() {
        return contract_price;
    }

    public void setContract_price(int contract_price) {
        this.contract_price = contract_price;
    }

    public int getContract_quantity() {
        return contract_quantity;
    }

    public void setContract_quantity(int contract_quantity) {
        this.contract_quantity = contract_quantity;
    }


    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    /**
     * Unlike the snake_case fields above, this property uses camelCase, so code that maps names to
     * fields has to expect both styles on this class.
     */
    public String getContractingOfficerPosition() {
        return contractingOfficerPosition;
    }

    public void setContractingOfficerPosition(String contractingOfficerPosition) {
        this.contractingOfficerPosition = contractingOfficerPosition;
    }

    /**
     * Like message, this field sits after its accessors; its default is null until the setter is
     * called.
     */
    private String contractingOfficerPosition;

}
