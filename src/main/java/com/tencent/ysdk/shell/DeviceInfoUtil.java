/*
 * Maps numeric carrier codes to labels, and appends device and user identifiers from ConfigCenter
 * to a URL as query parameters.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class DeviceInfoUtil {

    public static String getCarrierType(int carrierCode) {
        // Codes 1, 2 and 3 map to the three named carrier types; any other value, including 0 or a
        // negative number, gets the default label.
        switch (carrierCode) {
            case 1:
                return CarrierType.CN_MOBILE_TYPE.label;
            case 2:
                return CarrierType.CN_UNICOM_TYPE.label;
            case 3:
                return CarrierType.CN_TELECOM_TYPE.label;
            default:
                return CarrierType.DEFAULT_TYPE.label;
        }
    }

    public static void appendDeviceParams(@NonNull StringBuilder urlStringBuilder) {
        // Each pair is prefixed with '&', so the builder must already hold a query start such as
        // "?x=1". The result is then "?x=1&deviceId=…&deviceIdType=…&userId=…&userIdType=…". Both
        // ids are URL-encoded, while the two type values are appended unencoded.
        ConfigCenter configCenter = ConfigCenter.getInstance();
        urlStringBuilder.append("&")
                .append("deviceId")
                .append("=")
                .append(UrlEncoder.encode(configCenter.getDeviceId()));
        urlStringBuilder.append("&")
                .append("deviceIdType")
                .append("=")
                .append(configCenter.getDeviceIdType());
        urlStringBuilder.append("&")
                .append("userId")
                .append("=")
                .append(UrlEncoder.encode(configCenter.getUserId()));
        urlStringBuilder.append("&")
                .append("userIdType")
                .append("=")
                .append(configCenter.getUserIdType());
    }
}
