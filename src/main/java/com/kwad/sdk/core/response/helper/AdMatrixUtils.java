/*
 * Reads an ad's matrix configuration out of an AdTemplate and turns it into template URLs, delays,
 * interaction styles, shake thresholds and yes-or-no feature checks for the display code. Many
 * lookups follow one path: getMatrixInfo or getAdDataV2 yields the adDataV2 block, a per-scene
 * info object there supplies a templateId, and findMatrixTemplate matches that id in
 * styles.templateList to return its templateUrl, or an empty string when nothing matches. Extra
 * per-template settings are kept as JSON text in adDataV2.templateDataList; findTemplateData
 * resolves them by the same id and a few methods parse them with org.json. Several readers wrap
 * long field chains in try/catch and fall back to fixed values such as 7, 1 or 1500.
 */
package com.kwad.sdk.core.response.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.FeedSlideConf;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.SwitchService;
import com.kwad.sdk.utils.FrequencyUtils;
import com.kwad.sdk.utils.StringUtil;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdMatrixUtils {
    private static Random random = new Random();

    /**
     * Returns the matrix info of the template's AdInfo when AdTemplateHelper reports one,
     * otherwise a freshly built AdMatrixInfo, so callers never get a null for the no-ad case.
     * Nearly every lookup below goes through this method, so a template without ad info yields
     * whatever a default AdMatrixInfo holds.
     */
    @NonNull
    public static AdMatrixInfo getMatrixInfo(@NonNull AdTemplate adTemplate) {
        if (AdTemplateHelper.hasAdInfo(adTemplate)) {
            return AdTemplateHelper.getAdInfo(adTemplate).adMatrixInfo;
        }
        return new AdMatrixInfo();
    }

    /**
     * Returns the list from the matrix styles as is; the caller sees the same list that
     * findMatrixTemplate scans.
     */
    public static List<AdMatrixInfo.MatrixTemplate> getMatrixTemplates(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).styles.templateList;
    }

    /**
     * Goes straight through AdTemplateHelper.getAdInfo without the hasAdInfo test that
     * getMatrixInfo applies, so its result rests on what getAdInfo returns for the template. All
     * the ...TemplateId getters at the end of the class read through this method.
     */
    @NonNull
    public static AdMatrixInfo.AdDataV2 getAdDataV2(@NonNull AdTemplate adTemplate) {
        return AdTemplateHelper.getAdInfo(adTemplate).adMatrixInfo.adDataV2;
    }

    /**
     * Linear scan of styles.templateList that returns the first template whose templateId equals
     * the given id, compared with StringUtil.isEquals. With duplicate ids only the first entry
     * counts; when none match the result is null, which the URL getters below turn into an empty
     * string.
     */
    @Nullable
    public static AdMatrixInfo.MatrixTemplate findMatrixTemplate(@NonNull AdTemplate adTemplate, String templateId) {
        for (AdMatrixInfo.MatrixTemplate matrixTemplate : getMatrixInfo(adTemplate).styles.templateList) {
            if (StringUtil.isEquals(templateId, matrixTemplate.templateId)) {
                return matrixTemplate;
            }
        }
        return null;
    }

    /**
     * Same first-match scan as findMatrixTemplate, but over adDataV2.templateDataList, whose
     * entries carry the delay time and the raw JSON data string for a template id.
     */
    @Nullable
    private static AdMatrixInfo.TemplateData findTemplateData(@NonNull AdTemplate adTemplate, String templateId) {
        for (AdMatrixInfo.TemplateData templateData : getMatrixInfo(adTemplate).adDataV2.templateDataList) {
            if (StringUtil.isEquals(templateId, templateData.templateId)) {
                return templateData;
            }
        }
        return null;
    }

    /**
     * A template id with no entry in templateDataList gives a delay of 0, which
     * isAggregationCardShown treats as "do not show".
     */
    private static long getTemplateDelayTime(@NonNull AdTemplate adTemplate, String templateId) {
        AdMatrixInfo.TemplateData templateData = findTemplateData(adTemplate, templateId);
        if (templateData != null) {
            return templateData.templateDelayTime;
        }
        return 0L;
    }

    /**
     * Finds the template data for the current feed template (the live one for feed-live ads, see
     * getFeedInfo) and reads slideInfo.angle from its JSON. For data
     * {"slideInfo":{"angle":[30,60]}} the result has minRange 30 and maxRange 60. An angle array
     * with fewer than two entries, a missing slideInfo, or missing template data all return null.
     */
    public static FeedSlideConf getFeedSlideConf(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.TemplateData templateData = findTemplateData(adTemplate, getFeedInfo(adTemplate).templateId);
        JSONArray angle = null;
        // With no template data the empty string is parsed, which makes the JSONObject constructor
        // throw; the catch below turns that into a null result.
        String data = templateData != null ? templateData.data : "";
        try {
            JSONObject slideInfo = new JSONObject(data).optJSONObject("slideInfo");
            if (slideInfo != null) {
                angle = slideInfo.optJSONArray("angle");
            }
            if (angle != null && angle.length() > 1) {
                FeedSlideConf feedSlideConf = new FeedSlideConf();
                // The casts need JSON integers; a value such as 30.5 arrives as a non-Integer and
                // the resulting ClassCastException is caught, so the whole config comes back null.
                feedSlideConf.minRange = (Integer) angle.get(0);
                feedSlideConf.maxRange = (Integer) angle.get(1);
                return feedSlideConf;
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * True only when the template data JSON holds an autoCallAppInfo object whose adTitle is
     * non-empty, for example {"autoCallAppInfo":{"adTitle":"x"}}. Missing data, invalid JSON or a
     * missing or empty title all give false.
     */
    private static boolean hasAutoCallAppTitle(@NonNull AdTemplate adTemplate, String templateId) {
        AdMatrixInfo.TemplateData templateData = findTemplateData(adTemplate, templateId);
        String data = templateData != null ? templateData.data : "";
        try {
            JSONObject autoCallAppInfo = new JSONObject(data).optJSONObject("autoCallAppInfo");
            if (autoCallAppInfo != null) {
                if (!TextUtils.isEmpty(autoCallAppInfo.optString("adTitle"))) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Checks the auto-call title in the template data that belongs to the interstitial card's
     * template id.
     */
    public static boolean isAutoCallAppEnabled(@NonNull AdTemplate adTemplate) {
        return hasAutoCallAppTitle(adTemplate, getInterstitialCardInfo(adTemplate).templateId);
    }

    @NonNull
    private static AdMatrixInfo.InterstitialCardInfo getInterstitialCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.interstitialCardInfo;
    }

    /**
     * Resolves the splash action bar template id through findMatrixTemplate; an unmatched id
     * yields an empty string, not null.
     */
    @Nullable
    public static String getSplashActionBarUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getMatrixInfo(adTemplate).adDataV2.splashActionBarInfo.templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    @NonNull
    private static AdMatrixInfo.ActionBarInfoNew getActionBarInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.actionBarInfo;
    }

    /**
     * Picks the action bar template URL by ad type. Feed-live ads always get an empty string. An
     * ad style of 2 or 3 that is also a merchant live reservation uses the reservation template;
     * every other case uses the action bar info's template. For example style 3 with a reservation
     * takes the reservation template, while style 1 with a reservation still takes the action bar
     * template.
     */
    @Nullable
    public static String getActionBarUrl(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        int adStyle = AdTemplateHelper.getAdStyle(adTemplate);
        boolean isReservationStyle = adStyle == 3 || adStyle == 2;
        if (AdInfoHelper.isFeedLiveAd(adInfo)) {
            return "";
        }
        // Both conditions must hold to reach the reservation branch; failing either one falls back
        // to the ordinary action bar template.
        if (!isReservationStyle || !AdInfoHelper.isMerchantLiveReservation(adTemplate)) {
            AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getActionBarInfo(adTemplate).templateId);
            return matrixTemplate != null ? matrixTemplate.templateUrl : "";
        }
        AdMatrixInfo.MatrixTemplate reservationTemplate = findMatrixTemplate(adTemplate, getMerchantLiveReservationInfo(adTemplate).templateId);
        return reservationTemplate != null ? reservationTemplate.templateUrl : "";
    }

    /**
     * Looks up the switch service and asks whether the key is on. Any Exception from the lookup or
     * the query yields false, so an unavailable service reads as "switch off".
     */
    public static boolean checkServiceSwitch(String switchKey) {
        try {
            return ServiceProvider.get(SwitchService.class).isSwitchOn(switchKey);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returned as stored in the action bar info, with no default or clamping applied.
     */
    public static long getActionBarMaxTimeout(@NonNull AdTemplate adTemplate) {
        return getActionBarInfo(adTemplate).maxTimeOut;
    }

    /**
     * True when getActionBarUrl found a template with a non-empty URL; feed-live ads always give
     * false because that method returns an empty string for them.
     */
    public static boolean hasActionBarUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getActionBarUrl(adTemplate));
    }

    @NonNull
    private static AdMatrixInfo.AggregationCardInfo getAggregationCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.aggregationCardInfo;
    }

    /**
     * Matches the aggregation card's template id in the template list; no match gives an empty
     * string.
     */
    @Nullable
    public static String getAggregationCardUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getAggregationCardInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    /**
     * The delay comes from the templateDataList entry for the aggregation card's template id, 0
     * when that entry is absent.
     */
    public static long getAggregationCardDelay(@NonNull AdTemplate adTemplate) {
        return getTemplateDelayTime(adTemplate, getAggregationCardInfo(adTemplate).templateId);
    }

    /**
     * Scales the stored change time by 1000 with a long literal, so the product is computed in
     * long arithmetic; a stored 5 gives 5000.
     */
    public static long getAggregationChangeTime(@NonNull AdTemplate adTemplate) {
        return getAggregationCardInfo(adTemplate).changeTime * 1000L;
    }

    public static int getAggregationMaxTimesPerDay(@NonNull AdTemplate adTemplate) {
        return getAggregationCardInfo(adTemplate).maxTimesPerDay;
    }

    public static long getAggregationIntervalTime(@NonNull AdTemplate adTemplate) {
        return getAggregationCardInfo(adTemplate).intervalTime;
    }

    /**
     * Playable only when the ad is not excluded from playable and AdInfoHelper reports it as
     * playable; either check failing gives false.
     */
    public static boolean isAdPlayable(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return (AdInfoHelper.isPlayableExcluded(adInfo) || !AdInfoHelper.isPlayable(adInfo)) ? false : true;
    }

    /**
     * The card is shown only when a non-empty template URL exists and the configured delay is
     * positive; only then is the daily frequency limit consulted. A delay of 0, which is also the
     * value for a missing template data entry, hides the card regardless of frequency.
     */
    public static boolean isAggregationCardShown(@NonNull AdTemplate adTemplate) {
        if (TextUtils.isEmpty(getAggregationCardUrl(adTemplate)) || getAggregationCardDelay(adTemplate) <= 0) {
            return false;
        }
        return FrequencyUtils.isWithinDailyLimit();
    }

    @NonNull
    private static AdMatrixInfo.BaseMatrixTemplate getHalfCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.halfCardInfo;
    }

    /**
     * Same template-list lookup as the other card URLs, keyed by the half card info's template id.
     */
    @Nullable
    public static String getHalfCardUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getHalfCardInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    @NonNull
    private static AdMatrixInfo.EndCardInfo getEndCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.endCardInfo;
    }

    /**
     * Empty string when the end card's template id does not match any template in the list.
     */
    @Nullable
    public static String getEndCardUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getEndCardInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    public static boolean hasEndCardUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getEndCardUrl(adTemplate));
    }

    /**
     * Resolves the activity middle page template URL from the template list; an id that matches
     * nothing yields an empty string.
     */
    @Nullable
    private static String getMiddlePageUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, AdTemplateHelper.getAdInfo(adTemplate).adMatrixInfo.adDataV2.activityMiddlePageInfo.templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    /**
     * Uses the ad's own landing page URL when the template forces a jump, AdInfoHelper reports a
     * forced landing page, or no activity middle page template id is set; only otherwise does it
     * return the middle page template URL. When the middle page id is set but absent from the
     * template list, the result is an empty string rather than the landing page URL.
     */
    public static String getLandingUrl(@NonNull AdTemplate adTemplate) {
        if (adTemplate.mIsForceJumpLandingPage || AdInfoHelper.isForceLandingPage(adTemplate) || !hasActivityMiddlePage(AdTemplateHelper.getAdInfo(adTemplate))) {
            return AdInfoHelper.getLandingPageUrl(AdTemplateHelper.getAdInfo(adTemplate));
        }
        return getMiddlePageUrl(adTemplate);
    }

    /**
     * Feed-live ads read the union feed live template info, all other ads the plain feed info;
     * getFeedUrl, getFeedSlideConf and the feed interaction getters all follow this choice.
     */
    @NonNull
    private static AdMatrixInfo.FeedInfo getFeedInfo(@NonNull AdTemplate adTemplate) {
        return isUnionFeedLive(adTemplate) ? getMatrixInfo(adTemplate).adDataV2.adUnionFeedLiveTemplateInfo : getMatrixInfo(adTemplate).adDataV2.feedInfo;
    }

    private static boolean isUnionFeedLive(@NonNull AdTemplate adTemplate) {
        return AdInfoHelper.isFeedLiveAd(AdTemplateHelper.getAdInfo(adTemplate));
    }

    /**
     * Unlike getFeedInfo, this always reads the live media info, whatever the ad type.
     */
    @NonNull
    private static AdMatrixInfo.FeedInfo getFeedLiveMediaInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.adUnionFeedLiveMediaInfo;
    }

    /**
     * Template URL for the feed info chosen by getFeedInfo, or an empty string when its id is not
     * in the template list.
     */
    @Nullable
    public static String getFeedUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getFeedInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    private static AdMatrixInfo.FeedTKInfo getFeedTKCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.feedTKCardInfo;
    }

    @Nullable
    public static String getFeedLiveMediaUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getFeedLiveMediaInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    /**
     * Interactive means interaction style 2 on the selected feed info; any other value gives
     * false.
     */
    @Nullable
    public static boolean isFeedInteractive(@NonNull AdTemplate adTemplate) {
        return getFeedInfo(adTemplate).interactionInfo.interactiveStyle == 2;
    }

    /**
     * Reads the flag straight through interactionInfo and shakeInfo with no null checks, unlike
     * getFeedShakeAcceleration below.
     */
    @Nullable
    public static boolean isFeedShakeClickDisabled(@NonNull AdTemplate adTemplate) {
        return getFeedInfo(adTemplate).interactionInfo.shakeInfo.clickDisabled;
    }

    /**
     * Returns 0 when either the interaction info or its shake info is null, otherwise the
     * configured acceleration as stored.
     */
    @Nullable
    public static int getFeedShakeAcceleration(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.AdInteractionInfo adInteractionInfo = getFeedInfo(adTemplate).interactionInfo;
        if (adInteractionInfo != null && adInteractionInfo.shakeInfo != null) {
            return adInteractionInfo.shakeInfo.acceleration;
        }
        return 0;
    }

    /**
     * Reads the height ratio from the ad's style info rather than from the matrix info.
     */
    public static double getFeedHeightRatio(@NonNull AdTemplate adTemplate) {
        return AdTemplateHelper.getAdInfo(adTemplate).adStyleInfo.feedAdInfo.heightRatio;
    }

    /**
     * Checks only that a template id is set; unlike the URL-based has... methods it does not look
     * the id up in the template list.
     */
    public static boolean hasSplashEndCardTK(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.templateId);
    }

    public static boolean isSplashEndCardFullScreenClick(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.endCardFullScreenClick;
    }

    public static boolean hasTopFloorTK(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.topFloorTKInfo.templateId);
    }

    public static boolean hasSplashPlayCardTK(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.splashPlayCardTKInfo.templateId);
    }

    /**
     * Without an activity middle page the header bar is always shown; with one, the middle page's
     * showHeaderBar flag decides.
     */
    public static boolean shouldShowMiddleHeaderBar(@NonNull AdInfo adInfo) {
        if (hasActivityMiddlePage(adInfo)) {
            return adInfo.adMatrixInfo.adDataV2.activityMiddlePageInfo.showHeaderBar;
        }
        return true;
    }

    /**
     * A non-empty middle page template id is the only test; getLandingUrl relies on it to choose
     * between the landing page and the middle page.
     */
    public static boolean hasActivityMiddlePage(@NonNull AdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.activityMiddlePageInfo.templateId);
    }

    public static AdMatrixInfo.DownloadTexts getSplashRotateDownloadTexts(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.rotateInfo.downloadTexts;
    }

    public static AdMatrixInfo.DownloadTexts getSplashSlideDownloadTexts(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.slideInfo.downloadTexts;
    }

    public static String getSplashRotateTitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.rotateInfo.title;
    }

    /**
     * Returned as stored; no fallback is applied for zero or negative timeouts.
     */
    public static long getSplashTkDefaultTimeout(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.tkDefaultTimeout;
    }

    public static String getSplashRotateSubTitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.rotateInfo.subTitle;
    }

    public static AdMatrixInfo.DownloadTexts getSplashActionBarDownloadTexts(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.splashActionBarInfo.downloadTexts;
    }

    public static String getSplashActionBarTitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.splashActionBarInfo.title;
    }

    public static boolean hasFeedUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getFeedUrl(adTemplate));
    }

    /**
     * Checks the feed TK card template id only, without resolving it to a URL.
     */
    public static boolean hasFeedTKCardTemplate(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getFeedTKCardInfo(adTemplate).templateId);
    }

    /**
     * True when the live media template id resolves to a template with a non-empty URL.
     */
    public static boolean hasFeedLiveMediaUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getFeedLiveMediaUrl(adTemplate));
    }

    /**
     * Matches interaction style 2 on the interstitial card; any other style gives false.
     */
    public static boolean isInterstitialInteractive2(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.interactionInfo.interactiveStyle == 2;
    }

    /**
     * Starts from a default of 7 and replaces it with the configured value when the field chain
     * can be read; an Exception along the chain is logged and the default kept. A value of 0 or
     * below is then replaced by 7.0, so a stored 12 gives 12.0 and a stored 0 gives 7.0.
     */
    public static float getInterstitialShakeAcceleration(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        int acceleration = 7;
        try {
            acceleration = adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.interactionInfo.shakeInfo.acceleration;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        if (acceleration > 0) {
            return acceleration;
        }
        return 7.0f;
    }

    /**
     * True only for render type 1; any other value, or an Exception while reading the chain, gives
     * false after logging.
     */
    public static boolean isInterstitialRenderTypeOne(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        try {
            return adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.renderType == 1;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
            return false;
        }
    }

    /**
     * Returned as stored, with no check for an empty or missing URL.
     */
    public static String getCycleCutIconUrl(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.cycleAggregateInfo.cutIconUrl;
    }

    public static String getCycleRefreshIconUrl(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.cycleAggregateInfo.refreshIconUrl;
    }

    public static String getCycleConvertIconUrl(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.interstitialCardInfo.cycleAggregateInfo.convertIconUrl;
    }

    /**
     * Unlike the interstitial variant, only an Exception while reading falls back to 7; a stored 0
     * or negative value is returned unchanged.
     */
    public static float getSplashShakeAcceleration(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        int acceleration = 7;
        try {
            acceleration = adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.shakeInfo.acceleration;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return acceleration;
    }

    /**
     * Returns null when reading the chain throws, after logging; otherwise whatever rotate info is
     * stored.
     */
    public static AdMatrixInfo.RotateInfo getSplashRotateInfo(@NonNull AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        AdMatrixInfo.RotateInfo rotateInfo = null;
        try {
            rotateInfo = adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.rotateInfo;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return rotateInfo;
    }

    /**
     * Only the value 2 passes through; every other stored value, such as 0 or 3, and any read
     * failure map to 1.
     */
    public static int getSplashComponentIndex(@NonNull AdInfo adInfo) {
        try {
            int componentIndex = adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.shakeInfo.componentIndex;
            return componentIndex == 2 ? componentIndex : 1;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
            return 1;
        }
    }

    /**
     * True only when media is disabled and the interaction style is 4; either condition failing
     * gives false.
     */
    public static boolean isSplashMediaDisabledStyle4(@NonNull AdInfo adInfo) {
        if (!adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.isMediaDisable || adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle != 4) {
            return false;
        }
        return true;
    }

    public static boolean isSplashInteractiveStyle2(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle == 2;
    }

    /**
     * The raw style value that the isSplashInteractiveStyleN checks compare against single
     * numbers.
     */
    public static int getSplashInteractiveStyle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle;
    }

    /**
     * The default style value, kept separate from the interactive style and tested by the
     * isSplashDefaultStyleN checks.
     */
    public static int getSplashDefaultStyle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactivityDefaultStyle;
    }

    public static boolean isSplashDefaultStyle2(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactivityDefaultStyle == 2;
    }

    public static boolean isSplashInteractiveStyle1(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle == 1;
    }

    public static boolean isSplashDefaultStyle1(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactivityDefaultStyle == 1;
    }

    public static boolean isSplashInteractiveStyle3(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle == 3;
    }

    public static boolean isSplashInteractiveStyle10(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle == 10;
    }

    public static boolean isSplashDefaultStyle3(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactivityDefaultStyle == 3;
    }

    /**
     * True for style 4 or 9, false for any other value or when reading the chain throws.
     */
    public static boolean isSplashInteractiveStyle4Or9(@NonNull AdInfo adInfo) {
        try {
            if (adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle != 4) {
                if (adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle != 9) {
                    return false;
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isSplashInteractiveStyle4(@NonNull AdInfo adInfo) {
        try {
            return adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.interactiveStyle == 4;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the inverse of clickDisabled; a read failure gives false, so clicks are treated as
     * disabled when the config cannot be read.
     */
    public static boolean isSplashShakeClickEnabled(@NonNull AdInfo adInfo) {
        try {
            return !adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.shakeInfo.clickDisabled;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * A stored switch time of 0 or below, or a read failure, gives 1500; a stored 800 is returned
     * as 800.
     */
    public static long getSplashSwitchTime(@NonNull AdInfo adInfo) {
        try {
            long switchDefaultTime = adInfo.adMatrixInfo.adDataV2.splashInfo.interactionInfo.switchDefaultTime;
            return switchDefaultTime > 0 ? switchDefaultTime : 1500L;
        } catch (Exception ignored) {
            return 1500L;
        }
    }

    /**
     * Same inversion and failure rule as isSplashShakeClickEnabled, applied to the neo video shake
     * info.
     */
    public static boolean isNeoVideoClickEnabled(@NonNull AdInfo adInfo) {
        try {
            return !adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.shakeInfo.clickDisabled;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Enabled only when the reward info's switch is on and the ad is excluded neither from
     * aggregation nor from pre-landing; the interact checks below refuse to show interaction when
     * this is true.
     */
    public static boolean isRecommendAggregateEnabled(@NonNull AdInfo adInfo) {
        return adInfo.adRewardInfo.recommendAggregateSwitch && !AdInfoHelper.isAggregateExcluded(adInfo) && !AdInfoHelper.isPreLandingExcluded(adInfo);
    }

    @NonNull
    private static AdMatrixInfo.BaseMatrixTemplate getComplianceCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.complianceCardInfo;
    }

    /**
     * Compliance card template URL, or an empty string when its id matches nothing in the template
     * list.
     */
    @Nullable
    public static String getComplianceUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getComplianceCardInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    public static boolean hasComplianceUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getComplianceUrl(adTemplate));
    }

    @NonNull
    private static AdMatrixInfo.BaseMatrixTemplate getDownloadConfirmCardInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.downloadConfirmCardInfo;
    }

    /**
     * Download confirm template URL, or an empty string when its id matches nothing in the
     * template list.
     */
    @Nullable
    public static String getDownloadConfirmUrl(@NonNull AdTemplate adTemplate) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = findMatrixTemplate(adTemplate, getDownloadConfirmCardInfo(adTemplate).templateId);
        return matrixTemplate != null ? matrixTemplate.templateUrl : "";
    }

    public static boolean hasDownloadConfirmUrl(@NonNull AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getDownloadConfirmUrl(adTemplate));
    }

    /**
     * getActionBarUrl uses this info's template id for the reservation branch.
     */
    public static AdMatrixInfo.MerchantLiveReservationInfo getMerchantLiveReservationInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.merchantLiveReservationInfo;
    }

    public static AdMatrixInfo.FullScreenInfo getFullScreenInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.fullScreenInfo;
    }

    public static AdMatrixInfo.SplashPlayCardTKInfo getSplashPlayCardTKInfo(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.splashPlayCardTKInfo;
    }

    /**
     * Returned as stored, with no fallback for a zero or negative timeout.
     */
    public static long getSplashPlayCardTimeout(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.splashPlayCardTKInfo.tkTimeout;
    }

    public static int getSplashPlayCardRenderType(@NonNull AdTemplate adTemplate) {
        return getMatrixInfo(adTemplate).adDataV2.splashPlayCardTKInfo.renderType;
    }

    /**
     * Shows full-screen interaction only when none of the blocking conditions hold: recommend
     * aggregation enabled, interaction blocked for the template, action bar card type 4, a
     * positive reward interaction type, or a full-screen interaction style other than 2. Any one
     * of them gives false.
     */
    public static boolean shouldShowFullScreenInteract(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (isRecommendAggregateEnabled(adInfo) || AdTemplateHelper.isInteractionBlocked(adTemplate) || getActionBarInfo(adTemplate).cardType == 4 || AdTemplateHelper.getAdInfo(adTemplate).adStyleInfo2.playDetailInfo.detailCommonInfo.rewardInteractionType > 0 || adInfo.adMatrixInfo.adDataV2.fullScreenInfo.interactionInfo.interactiveStyle != 2) {
            return false;
        }
        return true;
    }

    /**
     * Same gate as shouldShowFullScreenInteract, except that the detail web card type 4 replaces
     * the reward interaction check and the neo video interaction style must be 2.
     */
    public static boolean shouldShowNeoVideoInteract(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (isRecommendAggregateEnabled(adInfo) || AdTemplateHelper.isInteractionBlocked(adTemplate) || getActionBarInfo(adTemplate).cardType == 4 || AdTemplateHelper.getAdInfo(adTemplate).adStyleInfo2.playDetailInfo.detailWebCardInfo.cardType == 4 || adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.interactiveStyle != 2) {
            return false;
        }
        return true;
    }

    /**
     * Falls back to 7 only when reading the chain throws; a stored 0 is returned as 0.
     */
    public static float getFullScreenShakeAcceleration(@NonNull AdInfo adInfo) {
        int acceleration = 7;
        try {
            acceleration = adInfo.adMatrixInfo.adDataV2.fullScreenInfo.interactionInfo.shakeInfo.acceleration;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return acceleration;
    }

    /**
     * Same rule as the full-screen variant, read from the neo video shake info.
     */
    public static float getNeoVideoShakeAcceleration(@NonNull AdInfo adInfo) {
        int acceleration = 7;
        try {
            acceleration = adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.shakeInfo.acceleration;
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        return acceleration;
    }

    public static String getFullScreenShakeTitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.fullScreenInfo.interactionInfo.shakeInfo.title;
    }

    public static String getNeoVideoShakeTitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.shakeInfo.title;
    }

    public static String getFullScreenShakeSubtitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.fullScreenInfo.interactionInfo.shakeInfo.subtitle;
    }

    public static String getNeoVideoShakeSubtitle(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.shakeInfo.subtitle;
    }

    public static AdMatrixInfo.DownloadTexts getFullScreenActionBarDownloadTexts(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.fullScreenInfo.interactionInfo.splashActionBarInfo.downloadTexts;
    }

    public static AdMatrixInfo.DownloadTexts getNeoVideoActionBarDownloadTexts(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.neoVideoInfo.interactionInfo.splashActionBarInfo.downloadTexts;
    }

    /**
     * The first tag whose type is "playEndClose" decides the result; later tags with the same type
     * are ignored, and no matching tag gives false.
     */
    public static boolean isPlayEndCloseHidden(@NonNull AdInfo adInfo) {
        for (AdMatrixInfo.MatrixTag matrixTag : adInfo.adMatrixInfo.tag) {
            if ("playEndClose".equals(matrixTag.type)) {
                return matrixTag.isHide;
            }
        }
        return false;
    }

    public static boolean isNeoTKRenderTypeOne(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.neoTKInfo.renderType == 1;
    }

    /**
     * True only when the ad is not excluded from pre-landing and a pre-landing page template id is
     * set.
     */
    public static boolean hasPreLandingPageTK(@NonNull AdInfo adInfo) {
        return (AdInfoHelper.isPreLandingExcluded(adInfo) || TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.preLandingPageTKInfo.templateId)) ? false : true;
    }

    public static int getPreLandingPageShowType(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.preLandingPageTKInfo.preLandingPageShowType;
    }

    public static String getVideoLiveTemplateId(@NonNull AdInfo adInfo) {
        return adInfo.adMatrixInfo.adDataV2.videoLiveTKInfo.templateId;
    }

    /**
     * Reads through AdTemplateHelper.getAdInfo directly rather than through getMatrixInfo.
     */
    @Nullable
    public static AdMatrixInfo.PreLandingPageTKInfo getPreLandingPageTKInfo(@NonNull AdTemplate adTemplate) {
        return AdTemplateHelper.getAdInfo(adTemplate).adMatrixInfo.adDataV2.preLandingPageTKInfo;
    }

    public static boolean isInstalledActivateCardSwitch(@NonNull AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).installedActivateInfo.cardSwitch;
    }

    /**
     * Clamps zero and negative show times to 0; a stored -5 gives 0 and a stored 3 gives 3.
     */
    public static long getInstalledActivateShowTime(@NonNull AdTemplate adTemplate) {
        long showTime = getAdDataV2(adTemplate).installedActivateInfo.showTime;
        if (showTime <= 0) {
            return 0L;
        }
        return showTime;
    }

    /**
     * Requires both a video image on the ad and a set video image TK template id.
     */
    public static boolean hasVideoImageTK(@NonNull AdInfo adInfo) {
        return AdInfoHelper.hasVideoImage(adInfo) && !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.videoImageTKInfo.templateId);
    }

    /**
     * Each of these template id getters reads a single id through getAdDataV2 and returns it
     * unchanged, without looking it up in the template list.
     */
    public static String getTopBarTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).topBarTKInfo.templateId;
    }

    public static String getTopFloorTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).topFloorTKInfo.templateId;
    }

    public static String getNeoTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).neoTKInfo.templateId;
    }

    public static String getVideoLiveTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).videoLiveTKInfo.templateId;
    }

    public static String getVideoImageTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).videoImageTKInfo.templateId;
    }

    public static String getFullScreenTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).fullScreenInfo.templateId;
    }

    public static String getActionBarTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).actionBarTKInfo.templateId;
    }

    public static String getRewardVideoTaskTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).rewardVideoTaskInfo.templateId;
    }

    public static String getSplashPlayCardTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).splashPlayCardTKInfo.templateId;
    }

    public static String getSplashEndCardTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).splashEndCardTKInfo.templateId;
    }

    public static String getMiddleTKCardTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).middleTKCardInfo.templateId;
    }

    public static String getInterstitialCardTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).interstitialCardInfo.templateId;
    }

    public static String getConfirmTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).confirmTKInfo.templateId;
    }

    public static String getActivityTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).activityTKInfo.templateId;
    }

    public static String getRewardWebTaskCloseTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).rewardWebTaskCloseInfo.templateId;
    }

    public static String getRewardVideoInteractTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).rewardVideoInteractInfo.templateId;
    }

    public static String getPushTKTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).pushTKInfo.templateId;
    }

    public static String getPreLandingPageTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).preLandingPageTKInfo.templateId;
    }

    /**
     * Same id that hasFeedTKCardTemplate tests for being non-empty.
     */
    public static String getFeedTKCardTemplateId(AdTemplate adTemplate) {
        return getAdDataV2(adTemplate).feedTKCardInfo.templateId;
    }
}
