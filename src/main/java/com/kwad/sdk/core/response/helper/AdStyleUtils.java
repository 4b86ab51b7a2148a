/*
 * Reads display settings from an ad template's style info, which is reached through its ad info by
 * getAdStyleInfo. The public getters accept a null template and then return a neutral value (0, an
 * empty string or false) without touching the style info. The two call-description getters report
 * an empty description to ElementMonitor. Each uses its own element key, which tells play-detail
 * from play-end, yet still returns the empty value.
 */
package com.kwad.sdk.core.response.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.core.monitor.ElementMonitor;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public final class AdStyleUtils {
    public static long getCallButtonShowTime(@Nullable AdTemplate adTemplate) {
        return adTemplate == null ? 0 : getAdStyleInfo(adTemplate).playDetailInfo.detailTopToolBarInfo.callButtonShowTime;
    }

    public static String getPlayDetailCallDescription(@Nullable AdTemplate adTemplate) {
        if (adTemplate == null) {
            return "";
        }
        String str = getAdStyleInfo(adTemplate).playDetailInfo.detailTopToolBarInfo.callButtonDescription;
        if (TextUtils.isEmpty(str)) {
            ElementMonitor.reportEmptyElement(adTemplate, "ELEMENT_PLAY_DETAIL_CALL_IMPRESSION");
        }
        return str;
    }

    public static String getPlayEndCallDescription(@Nullable AdTemplate adTemplate) {
        if (adTemplate == null) {
            return "";
        }
        String str = getAdStyleInfo(adTemplate).playEndInfo.endTopToolBarInfo.callButtonDescription;
        if (TextUtils.isEmpty(str)) {
            ElementMonitor.reportEmptyElement(adTemplate, "ELEMENT_PLAY_END_CALL_IMPRESSION");
        }
        return str;
    }

    public static boolean isSlideClick(@Nullable AdTemplate adTemplate) {
        // Templates that are not ads also yield false, so style info is read only for ads.
        return adTemplate == null || !AdTemplateHelper.isAd(adTemplate) ? false : getAdStyleInfo(adTemplate).slideClick;
    }

    @NonNull
    private static AdStyleInfo getAdStyleInfo(@NonNull AdTemplate adTemplate) {
        return AdTemplateHelper.getAdInfo(adTemplate).adStyleInfo;
    }

    public static List<String> getExposeTagTexts(@NonNull AdTemplate adTemplate) {
        AdStyleInfo adStyleInfo = getAdStyleInfo(adTemplate);
        List<String> arrayList = new ArrayList();
        // Any exception while walking the tag list, such as a null extraDisplayInfo or a null
        // list, is swallowed. The texts gathered before it are returned, so the result may be
        // empty but is never null.
        try {
            for (AdStyleInfo.ExposeTagInfo exposeTagInfo : adStyleInfo.extraDisplayInfo.exposeTagInfoList) {
                arrayList.add(exposeTagInfo.text);
            }
        } catch (Exception e) {
        }
        return arrayList;
    }
}
