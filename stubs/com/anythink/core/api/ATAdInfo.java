// Stand-in for TopOn's shown-ad info (com.anythink.core.api.ATAdInfo), which no registry serves:
// the stand-in ads earn nothing, so the eCPM is 0.
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public double getEcpm() {
        return 0;
    }

    public String getCurrency() {
        return "CNY";
    }

    @Override
    public String toString() {
        return "ATAdInfo " + placementId;
    }
}
