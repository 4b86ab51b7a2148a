package com.bradedex.demand.agreement.util;

/**
 * The application's settings for the privacy agreement.
 */
public class PrivacyAgreementBuild {

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
