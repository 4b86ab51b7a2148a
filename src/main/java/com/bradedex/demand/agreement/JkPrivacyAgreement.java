package com.bradedex.demand.agreement;

/**
 * The privacy agreement's listeners.
 */
public class JkPrivacyAgreement {

    /** Told once, in the application, that the user accepted the agreement. */
    public interface ApplicationListener {
        void agreementAccept();
    }

    /** Told by the agreement screen that the user accepted and the agreement closed. */
    public interface JkPrivacyAgreementListener {
        void close();
    }
}
