// Stand-in for the Beacon analytics SDK's event type (not served by any registry).
package com.tencent.ydkbeacon.event.open;

public enum EventType {
    NORMAL, REALTIME
}
