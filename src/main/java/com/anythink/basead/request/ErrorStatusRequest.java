/*
 * Sends a request with an empty body to a url whose {key} placeholders are filled from urlParams,
 * and never retries. The User-Agent header is added only when the ad source's request setting
 * allows it for this format. When setCheckErrorStatus(true) has been called, an HTTP code that
 * ErrorStatusManager flags is reported with the unitId, the ad source id and the request headers
 * as JSON. Load errors and response bodies are ignored.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.util.UserAgentPolicy;
import com.anythink.core.api.AdError;
import com.anythink.core.common.ErrorStatusManager;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.OfferRequestSetting;
import com.anythink.core.common.net.BaseRequest;
import com.anythink.core.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrorStatusRequest extends BaseRequest {

    private static String TAG = ErrorStatusRequest.class.getSimpleName();

    String url;

    int format;

    AdSourceInfo adSource;

    Map<String, Object> urlParams;

    /**
     * Defaults to false, so handleErrorStatusCode does nothing unless setCheckErrorStatus(true) is
     * called before the request runs.
     */
    boolean checkErrorStatus = false;

    public ErrorStatusRequest(int format, String url, AdSourceInfo adSource, Map<String, Object> urlParams) {
        this.format = format;
        this.url = url;
        this.adSource = adSource;
        this.urlParams = urlParams;
    }

    public final void setCheckErrorStatus(boolean checked) {
        checkErrorStatus = checked;
    }

    @Override
    protected final int getRequestType() {
        return 2;
    }

    @Override
    protected final String getRequestUrl() {
        // With no params or an empty url, the url is returned as given, which may be null.
        if (urlParams == null || TextUtils.isEmpty(url)) {
            return url;
        }

        // Replace every {key} placeholder in the url with its value
        try {
            for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                String key = entry.getKey();
                // The url field itself is overwritten, so the substitution is kept across calls.
                // For example, "a/{id}/b" with id = "7" becomes "a/7/b". A value that is not a
                // String fails the cast, and that exception stops the loop with the earlier
                // replacements kept.
                url = url.replaceAll("\\{" + key + "\\}", (String) entry.getValue());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected final Map<String, String> getRequestHeaders() {
        // Without an ad source the headers are null rather than an empty map. Any failure turning
        // them into JSON in handleErrorStatusCode falls back to an empty object.
        if (adSource != null) {
            Map<String, String> header = new HashMap<>();
            OfferRequestSetting offerDetail = adSource.getOfferRequestSetting();

            if (offerDetail != null && UserAgentPolicy.shouldAddUserAgent(format, offerDetail)) {
                String ua = DeviceUtils.getUserAgent();
                if (!TextUtils.isEmpty(ua)) {
                    header.put("User-Agent", ua);
                }
            }

            return header;
        }

        return null;
    }

    @Override
    protected final byte[] getRequestBody() {
        return new byte[0];
    }

    @Override
    protected final boolean shouldRetry(int responseCode) {
        return false;
    }

    @Override
    protected final String getAppId() {
        return null;
    }

    @Override
    protected final Context getContext() {
        return null;
    }

    @Override
    protected final String getRequestTag() {
        return "";
    }

    @Override
    protected final void handleLoadError(AdError adError) {

    }

    @Override
    protected final void handleErrorStatusCode(int httpCode) {
        if (checkErrorStatus) {
            // debug message, built but not logged
            new StringBuilder("handleErrorStatusCode, start to check, url: ").append(url);

            // Only codes that ErrorStatusManager classifies as error statuses are reported. The ad
            // source id is passed as null when there is no ad source.
            if (ErrorStatusManager.getInstance().isErrorStatus(httpCode)) {
                String headerStr;
                try {
                    headerStr = new JSONObject(getRequestHeaders()).toString();
                } catch (Throwable e) {
                    headerStr = new JSONObject().toString();
                }
                ErrorStatusManager.getInstance().reportErrorStatus(unitId, headerStr,
                        adSource != null ? adSource.getAdSourceId() : null);
            }
        }

    }

    @Override
    protected final void notifyLoadError(AdError mAdError) {

    }

    @Override
    protected final Object parseResponse(Object mRequestObj) {
        return null;
    }

    @Override
    protected final String getPlacementId() {
        return null;
    }

    @Override
    protected final Map<String, Object> getExtraParams() {
        return null;
    }

    /**
     * Reports the headers without checking the status code, and calls adSource.getAdSourceId()
     * directly, so adSource must be non-null here.
     */
    private void reportHeaders() {
        String headerStr;
        try {
            headerStr = new JSONObject(getRequestHeaders()).toString();
        } catch (Throwable e) {
            headerStr = new JSONObject().toString();
        }
        ErrorStatusManager.getInstance().reportErrorStatus(unitId, headerStr, adSource.getAdSourceId());
    }
}
