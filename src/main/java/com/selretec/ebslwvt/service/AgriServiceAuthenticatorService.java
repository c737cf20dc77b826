/*
 * Binds callers to an account authenticator whose every operation answers null, so the account
 * type exists for the system without any credentials, tokens or features behind it.
 */
package com.selretec.ebslwvt.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hands the system the authenticator of the crops sync account type (res/xml/crops_authenticator.xml),
 * which the AccountManager needs before the app may add that account. It authenticates nothing.
 */
public class AgriServiceAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // A new authenticator is built on each bind and only its binder is returned; the anonymous
        // class keeps no state, so separate instances behave the same.
        return new AbstractAccountAuthenticator(this) {
            public Bundle editProperties(AccountAuthenticatorResponse r, String type) { return null; }
            // Returning null here hands the AccountManager no result bundle, so this authenticator
            // shows and stores nothing when an account is added.
            public Bundle addAccount(AccountAuthenticatorResponse r, String type, String tokenType, String[] features, Bundle options) { return null; }
            public Bundle confirmCredentials(AccountAuthenticatorResponse r, Account account, Bundle options) { return null; }
            public Bundle getAuthToken(AccountAuthenticatorResponse r, Account account, String tokenType, Bundle options) { return null; }
            public String getAuthTokenLabel(String tokenType) { return null; }
            public Bundle updateCredentials(AccountAuthenticatorResponse r, Account account, String tokenType, Bundle options) { return null; }
            public Bundle hasFeatures(AccountAuthenticatorResponse r, Account account, String[] features) { return null; }
        }.getIBinder();
    }
}
