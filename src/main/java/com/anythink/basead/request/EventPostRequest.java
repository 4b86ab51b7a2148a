/*
 * Posts a gzip-compressed JSON event to the tracking url supplied by UrlManager and never retries.
 * getRequestUrl parses the body from the postBody string and merges in postParams, so it must run
 * before getRequestBody or addScenario can see a body. When the load fails, the url, headers and
 * body are saved with FailedRequestManager and a network error is reported. Responses are ignored.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.util.UserAgentPolicy;
import com.anythink.core.api.AdError;
import com.anythink.core.common.FailedRequestManager;
import com.anythink.core.common.UrlManager;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.ErrorCodeText;
import com.anythink.core.common.entity.OfferRequestSetting;
import com.anythink.core.common.net.BaseRequest;
import com.anythink.core.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EventPostRequest extends BaseRequest {

    /**
     * Refreshed on every getRequestUrl call and read by the error report in handleLoadError.
     */
    String finalUrl;
    /**
     * Stays null until getRequestUrl parses a non-empty bodyJson, and is rebuilt from bodyJson on
     * each later call.
     */
    JSONObject body;

    int format;
    AdSourceInfo adSource;
    String bodyJson;

    Map<String, Object> extraParams;

    public EventPostRequest(int format, AdSourceInfo adSource, String postBody, Map<String, Object> postParams) {
        this.format = format;
        this.adSource = adSource;
        this.extraParams = postParams;
        bodyJson = postBody;
    }

    /**
     * Only takes effect after getRequestUrl has built the body. Before that, body is null and the
     * NullPointerException is caught and printed, so the scenario is lost. A later getRequestUrl
     * call rebuilds the body and drops it again.
     */
    public final void addScenario(String scenario) {
        try {
            if (!TextUtils.isEmpty(scenario)) {
                body.put("scenario", scenario);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final int getRequestType() {
        return 1;
    }

    @Override
    protected final String getRequestUrl() {
        try {
            if(!TextUtils.isEmpty(bodyJson)) {
                body = new JSONObject(bodyJson);
                // Params overwrite keys with the same name: {"a":1} with a=2 and b=3 gives
                // {"a":2,"b":3}. A null extraParams throws here and is caught, which leaves only
                // the parsed JSON.
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    String key = entry.getKey();
                    body.put(key, entry.getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UrlManager.getInstance();
        finalUrl = UrlManager.getTrackingUrl();
        return finalUrl;
    }

    @Override
    protected final Map<String, String> getRequestHeaders() {
        Map<String, String> header = new HashMap<>();
        // Declares the gzip encoding that compress applies in getRequestBody.
        header.put("Content-Encoding", "gzip");
        header.put("Content-Type", "application/json;charset=utf-8");

        if (adSource != null) {
            OfferRequestSetting offerDetail = adSource.getOfferRequestSetting();
            if (offerDetail != null && UserAgentPolicy.shouldAddUserAgent(format, offerDetail)) {
                String ua = DeviceUtils.getUserAgent();
                if (!TextUtils.isEmpty(ua)) {
                    header.put("User-Agent", ua);
                }
            }
        }

        return header;
    }

    @Override
    protected final byte[] getRequestBody() {
        // Uses the body built by getRequestUrl; an empty string is sent when none was built.
        return compress(body != null ? body.toString() : "");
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
    protected final String getPlacementId() {
        return null;
    }

    @Override
    protected final Map<String, Object> getExtraParams() {
        return null;
    }

    @Override
    protected final void notifyLoadError(AdError mAdError) {

    }

    @Override
    protected final Object parseResponse(Object mRequestObj) {
        return null;
    }

    @Override
    protected final void handleLoadError(AdError adError) {
        // Copies the request headers into a JSON object for the saved record, and ignores any
        // failure while copying.
        JSONObject headerObj = new JSONObject();
        Map<String,String> headMap = getRequestHeaders();

        if(headMap != null) {
            try {
                for (String key : headMap.keySet()) {
                    headerObj.put(key, headMap.get(key));
                }
            } catch (Exception ex) {
            }
        }

        String headerJson = headerObj.toString();
        // The body is captured before getRequestUrl runs again below. That call re-parses
        // bodyJson, so a scenario added earlier is still in this saved copy.
        String bodyJson = body != null ? body.toString() : "";
        String url = getRequestUrl();
        String errorInfo = ErrorCodeText.of(1000);

        FailedRequestManager.getInstance().saveFailedRequest(1, url, headerJson, bodyJson, errorInfo);
        // finalUrl was just refreshed by the getRequestUrl call above.
        com.anythink.core.common.report.AgentEventReporter.reportNetworkError("tk",
                adError.getPlatformCode(),
                adError.getPlatformMSG(),
                finalUrl, "",
                "1",
                "");
    }
}
