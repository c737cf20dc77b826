/*
 * Holds one payment receipt for an order through plain getters and setters. It records the date,
 * payer, payee, amount, product, message and the quotation and order numbers. The eight-argument
 * constructor takes everything except receipt_id, which stays 0 until setReceipt_id is called. The
 * no-argument constructor leaves all Strings null and all ints 0.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class.
 * this class is responsible for storing the model data for an order receipt.
 *
 */
public class OrderReceipt {

    /**
     * Package-private like the other fields, so code in the same package can set it without
     * setReceipt_id.
     */
    int receipt_id;
    /**
     * Date and amount are text, so formatting is kept as given, and sums or comparisons need
     * parsing by the caller.
     */
    String receipt_date;
    String paid_by;
    String paid_to;
    String receipt_amount;
    String product_name;
    String payment_message;
    int quotation_number;
    int order_number;


    /**
     * Argument order matters: the six Strings come first in field order from receipt_date to
     * payment_message, then quotation_number before order_number, and swapping the two ints
     * compiles without complaint.
     */
    public OrderReceipt(String receipt_date, String paid_by, String paid_to, String receipt_amount,
                        String product_name, String payment_message, int quotation_number, int order_number) {

        this.receipt_date = receipt_date;
        this.paid_by = paid_by;
        this.paid_to = paid_to;
        this.receipt_amount = receipt_amount;
        this.product_name = product_name;
        this.payment_message = payment_message;
        this.quotation_number = quotation_number;
        this.order_number = order_number;

    }

    public OrderReceipt() {
    }

    public int getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(int receipt_id) {
        this.receipt_id = receipt_id;
    }

    public String getReceipt_date() {
        return receipt_date;
    }

    public void setReceipt_date(String receipt_date) {
        this.receipt_date = receipt_date;
    }

    public String getPaid_by() {
        return paid_by;
    }

    public void setPaid_by(String paid_by) {
        this.paid_by = paid_by;
    }

    public String getPaid_to() {
        return paid_to;
    }

    public void setPaid_to(String paid_to) {
        this.paid_to = paid_to;
    }

    public String getReceipt_amount() {
        return receipt_amount;
    }

    public void setReceipt_amount(String receipt_amount) {
        this.receipt_amount = receipt_amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPayment_message() {
        return payment_message;
    }

    public void setPayment_message(String payment_message) {
        this.payment_message = payment_message;
    }

    public int getQuotation_number() {
        return quotation_number;
    }

    public void setQuotation_number(int quotation_number) {
        this.quotation_number = quotation_number;
    }

    public int getOrder_number() {
        return order_number;
    }

    public void setOrder_number(int order_number) {
        this.order_number = order_number;
    }
}
