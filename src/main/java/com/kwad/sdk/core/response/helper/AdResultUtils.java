/*
 * Wraps a single ad template into a result object, and reads the first template back out of one.
 * Each builder puts exactly one template in a fresh list.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public final class AdResultUtils {
    /**
     * The cast is unchecked, so the caller's chosen T is not verified here; null input gives null.
     */
    public static <R extends AdResultData, T extends AdTemplate> T getFirstAdTemplate(R r) {
        if (r == null) {
            return null;
        }
        return (T) r.getFirstAdTemplate();
    }

    public static AdResultData wrapTemplate(AdTemplate adTemplate) {
        if (adTemplate == null) {
            return null;
        }
        AdResultData adResultData = new AdResultData();
        List<AdTemplate> arrayList = new ArrayList(1);
        arrayList.add(adTemplate);
        adResultData.setAdTemplateList(arrayList);
        return adResultData;
    }

    public static <T extends AdResultData> AdResultData cloneWithTemplate(AdResultData adResultData, AdTemplate adTemplate) {
        List arrayList = new ArrayList(1);
        arrayList.add(adTemplate);
        // Unlike wrapTemplate, neither argument is null-checked; the clone keeps the source's
        // other data and gets only the given template.
        AdResultData clone = adResultData.clone();
        clone.setAdTemplateList(arrayList);
        return clone;
    }
}
