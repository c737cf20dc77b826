package com.selretec.ebslwvt.stub;

/**
 * Stub server paths for the dashboards' home page, weather, information pages and profile.
 */
class DashboardHandlers {

    static void register(StubServer s) throws java.io.IOException {
    }
}
