package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for the farmer registry: farmers, groups, households, children, S4Ts and their records.
 */
class FarmerHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
