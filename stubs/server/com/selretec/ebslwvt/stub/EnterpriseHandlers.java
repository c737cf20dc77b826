package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for enterprises, companies, event reports, error reports and audios.
 */
class EnterpriseHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
