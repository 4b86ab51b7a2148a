package com.tencent.ysdk.shell;

/**
 * The answer to a share image upload: {"ret": 0, "image_url": address of the uploaded image}.
 */
public class QqResponse extends BaseResponse {
    public String imageUrl = "";
    public String errorMsg = "";

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        errorMsg = errorMessage;
        if (response != null) {
            imageUrl = response.optString("image_url", "");
        }
    }

    @Override
    public void handleFailure(int statusCode, String message) {
        super.handleFailure(statusCode, message);
        errorMsg = errorMessage;
    }
}
