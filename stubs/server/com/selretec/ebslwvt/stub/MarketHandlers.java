package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for market information: categories, crops, articles, prices and projections.
 */
class MarketHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
