package com.kwad.sdk.core.monitor;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class ElementMonitor {
    // Reports an ad element that the ad's data left empty.
    public static void reportEmptyElement(AdTemplate adTemplate, String element) {
        Logger.w("ElementMonitor", "empty element " + element + " in ad style " + adTemplate.adStyle);
    }
}
