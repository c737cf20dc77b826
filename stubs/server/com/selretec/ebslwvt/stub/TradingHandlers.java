package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for agri-trading: quotations, orders, invoices, payments, receipts and contracts.
 */
class TradingHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
