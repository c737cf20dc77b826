package com.selretec.ebslwvt.models;

/**
 * This class contains different statues of the orders
 *
 */
public enum OrderStatus {

    /**
     * ordinal() follows declaration order, so reordering these constants changes the values 0, 1
     * and 2.
     */
    COMPLETED,
    ACTIVE,
    INACTIVE,

}
