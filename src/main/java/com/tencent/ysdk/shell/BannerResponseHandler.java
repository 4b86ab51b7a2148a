package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class BannerResponseHandler extends BaseResponse  {

    public AdInfo banner;

    /**
     * Creates banner as soon as "data" exists, so a "data" value that is not a JSON object leaves
     * an empty AdInfo instead of null. Fields missing from data keep their defaults, and any
     * parse exception is caught here.
     */
    private void parseBanner(SafeJsonObject response) {
        try {
            if (response.has("data")) {
                banner = new AdInfo();

                String dataRsp = "";
                JSONObject dataObject = response.optJSONObject("data");
                if (dataObject == null) {
                    dataRsp = "";
                } else {
                    dataRsp = dataObject.toString();
                }

                // Missing or non-object data is treated like an absent "data" key: the response is
                // logged and banner stays empty.
                if (TextUtils.isEmpty(dataRsp) || "null".equals(dataRsp)) {
                    Logger2.error("YSDK_RSP",response.toString());
                    return;
                }
                SafeJsonObject sfObj = new SafeJsonObject(dataRsp);

                if (sfObj.has("pic_url")) {
                    banner.setPicUrl(sfObj.getString("pic_url"));
                }
                if (sfObj.has("action")) {
                    banner.setAction(sfObj.getString("action"));
                }

                if (sfObj.has("start_time")) {
                    banner.setStartTime(sfObj.getLong("start_time"));
                }
                if (sfObj.has("end_time")) {
                    banner.setEndTime(sfObj.getLong("end_time"));
                }

            } else {
                Logger2.error("YSDK_RSP",response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResponse(SafeJsonObject response) {
        super.handleResponse(response);
        // retCode is read after super.handleResponse has processed this response, so a non-zero
        // code skips parsing entirely.
        if (retCode == 0) {
            parseBanner(response);
        } else {
            Logger2.error("YSDK_RSP",response.toString());
        }
    }
}
