package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Documented;

/**
 * Marks the SDK version from which a class, method or field is available.
 */
@Documented
public @interface YSDKSupportVersion {
    String value();
}
