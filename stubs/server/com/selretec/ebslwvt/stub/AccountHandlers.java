package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for sign-in, registration, password reset and the places and groups lists the sign-up screens read.
 */
class AccountHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
