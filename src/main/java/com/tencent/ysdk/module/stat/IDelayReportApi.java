package com.tencent.ysdk.module.stat;

/**
 * The delayed-report manager as YSDKApi hands it out.
 */
public interface IDelayReportApi {
}
