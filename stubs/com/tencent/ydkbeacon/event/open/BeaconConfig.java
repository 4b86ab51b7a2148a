// Stand-in for the Beacon analytics SDK's configuration (not served by any registry).
package com.tencent.ydkbeacon.event.open;

public class BeaconConfig {

    private BeaconConfig() {
    }

    public static class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}
