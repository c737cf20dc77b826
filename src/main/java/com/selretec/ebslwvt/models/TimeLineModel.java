package com.selretec.ebslwvt.models;

/**
 * One entry of an order's status history: what happened, when, and whether it is the order's
 * current status (ACTIVE) or a past one (COMPLETED).
 */
public class TimeLineModel {

    private String message;
    private String date;
    private OrderStatus status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }
}
